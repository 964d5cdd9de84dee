/*
 * Ends the loading state when it runs. It shows the session-failed toast only if a user is signed
 * in, so a start with no account ends without a message.
 */
package app.client.core;

import android.widget.Toast;

import app.AppSession;

import com.obritor.net.R;

/**
 * Posted at start: unless the session became ready first (AppSession.onSessionReady takes it
 * off), it ends the loading state and tells a signed-in user that the session failed.
 */
public class StartupTimeout implements Runnable {
    @Override
    public void run() {
        AppSession.hideLoading();
        if (AppSession.isLoggedIn()) {
            Toast.makeText(AppSession.context, R.string.session_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
