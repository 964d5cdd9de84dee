package app.ui.dashboard;

import android.widget.Toast;

import c.c.b.a.g.a.w6;

import app.model.User;
import app.AppSession;
import app.HttpRequest;

import com.obritor.net.R;
import com.obritor.net.frags.BonusFragment;

/**
 * Runs on an HTTP response. The bonus value shown in the toast comes from source.a(), not from the
 * returned user.
 */
public class BonusCallback implements HttpRequest.ResponseCallback {

    public final BonusFragment.BonusOwner owner;
    public final w6 source;

    public BonusCallback(BonusFragment.BonusOwner owner, w6 source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onData(Object data) {
        User user = (User) data;
        AppSession.saveUser(user);
        // saveUser is called before this check, so it also gets a null user. Only a non-null user
        // shows the toast.
        if (user != null) {
            Toast.makeText(owner.outer.getContext(), owner.outer.getString(R.string.bonus_info_suc, String.valueOf(source.a())), Toast.LENGTH_SHORT).show();
        }
    }
}
