/*
 * Signs the user in with a Google account and registers that account with the backend.
 * onCreateView builds the sign-in client with email access, then either reloads the stored session
 * through the activity or shows the sign-in buttons. A tap on the Google button opens the sign-in
 * screen and waits for its result. onActivityResult takes the account for that request code, hides
 * the buttons and posts a register request with the account's name, id, email and photo URL; the
 * response goes to LoginCallback along with this fragment.
 */
package com.obritor.net.frags;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import app.AppSession;
import app.HttpRequest;
import app.model.User;
import app.ui.dashboard.LoginCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.obritor.net.R;

public class LoginFragment extends Fragment {

    public GoogleSignInClient signInClient;
    public Button googleButton;
    public LinearLayout buttonsLayout;
    /**
     * Marks the sign-in result in onActivityResult; results with any other request code are
     * ignored there.
     */
    public int signInRequestCode = 335;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LoginFragment", "onActivityResult: 2 " + requestCode + " " + resultCode);
        if (requestCode == signInRequestCode) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            Log.d("LoginFragment", "handleSignInResult: ");
            try {
                // Throws ApiException when sign-in failed or was cancelled; the catch below then
                // logs the status code.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A null account sends nothing and leaves the buttons as they are.
                if (account != null) {
                    Uri personPhoto = account.getPhotoUrl();
                    // An account without a profile photo sends a null image_url.
                    String imageUrl = personPhoto != null ? personPhoto.toString() : null;

                    // Hidden before the request so a second sign-in cannot start while
                    // registration is pending; nothing in this file shows them again.
                    buttonsLayout.setVisibility(View.GONE);

                    HttpRequest<User> request = new HttpRequest<>("https://backend.example/api/post.php", User.class, new LoginCallback(this));
                    request.addParam("type", "register");
                    request.addParam("name", account.getDisplayName());
                    request.addParam("google_id", account.getId());
                    request.addParam("email", account.getEmail());
                    request.addParam("image_url", imageUrl);
                    request.execute(false);
                }

            } catch (ApiException e) {
                // Only logs the error; the buttons stay visible, so the user can try again.
                Log.e("LoginFragment", "handleSignInResult: " + e.toString());
                Log.e("LoginFragment", "handleSignInResult: " + e.getLocalizedMessage());
                Log.e("LoginFragment", "handleSignInResult: " + e.getMessage());
                Log.e("LoginFragment", "handleSignInResult: " + e.getStatusMessage());
                Log.e("LoginFragment", "handleSignInResult: " + e.getStatusCode());

                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        googleButton = v.findViewById(R.id.google);
        buttonsLayout = v.findViewById(R.id.buttons);

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signInClient is read at tap time, so it has already been built further down by
                // then.
                startActivityForResult(signInClient.getSignInIntent(), signInRequestCode);
            }
        });


        // Default sign-in plus email access, because the register request sends the account's
        // email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(getContext(), gso);

        // With a stored session the buttons are skipped and the session is reloaded right away.
        if (AppSession.isLoggedIn()) {
            AppSession.activity.reloadSession();
        } else {
            buttonsLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
