/*
 * Finishes a login request. A non-null user is logged and stored in the session, and the activity
 * reloads its session in every case, including a failed login.
 */
package app.ui.dashboard;

import android.util.Log;

import app.model.User;
import app.AppSession;
import app.HttpRequest;

import com.obritor.net.frags.LoginFragment;

public class LoginCallback implements HttpRequest.ResponseCallback {

    public LoginCallback(LoginFragment loginFragment) {

    }

    @Override
    public void onResponse(Object data) {
        User user = (User) data;
        if (user != null) {
            Log.d("LoginFragment", "onData: " + user.getName());
            AppSession.setUser(user);
        }
        AppSession.activity.reloadSession();
    }
}
