package app.ui.dashboard;

import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;

import app.model.User;
import app.AppSession;
import app.HttpRequest;

import com.obritor.net.R;
import com.obritor.net.frags.BonusFragment;

/**
 * Runs on an HTTP response. The bonus value shown in the toast comes from source.getAmount(), not from the
 * returned user.
 */
public class BonusCallback implements HttpRequest.ResponseCallback {

    public final BonusFragment.BonusOwner owner;
    public final RewardItem source;

    public BonusCallback(BonusFragment.BonusOwner owner, RewardItem source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onResponse(Object data) {
        User user = (User) data;
        AppSession.setUser(user);
        // setUser is called before this check, so it also gets a null user. Only a non-null user
        // shows the toast.
        if (user != null) {
            Toast.makeText(owner.outer.getContext(), owner.outer.getString(R.string.bonus_info_suc, String.valueOf(source.getAmount())), Toast.LENGTH_SHORT).show();
        }
    }
}
