/*
 * Shows the signed-in user's referral details and the app version, and lets the user vote, share
 * an invite or set a referrer. onCreateView inflates the layout, initializes AppSession, binds the
 * views, fills in the texts and wires each button, and every later click reads or writes the user
 * held by AppSession. The referral row is shown only while that user has no referrer. Both OK and
 * Cancel hide the row, store 0 locally and post the choice to the server, whose returned user then
 * replaces the session user.
 */
package com.obritor.net.frags;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.AppSession;
import app.HttpRequest;
import app.model.User;

import com.obritor.net.R;

public class ProfileFragment extends Fragment {

    public TextView refInfoText;
    public TextView refCodeText;
    public TextView versionText;
    public Button inviteButton;
    public Button voteButton;
    public Button okButton;
    public Button cancelButton;
    public EditText refUserIdInput;
    public LinearLayout refLineLayout;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // AppSession is initialized before any view is filled because the texts and the referral
        // row below read the session user.
        AppSession.initialize();

        refInfoText = (TextView) view.findViewById(R.id.ref_info);
        refCodeText = (TextView) view.findViewById(R.id.ref_code);
        versionText = (TextView) view.findViewById(R.id.version);
        inviteButton = (Button) view.findViewById(R.id.invite_friend);
        voteButton = (Button) view.findViewById(R.id.vote);
        okButton = (Button) view.findViewById(R.id.ok);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        refUserIdInput = (EditText) view.findViewById(R.id.ref_user_id);
        refLineLayout = (LinearLayout) view.findViewById(R.id.ref_line);

        refInfoText.setText(getString(R.string.ref_info, new Object[]{"1"}));
        // The referral code is the session user's numeric id, so an id of 42 is formatted into
        // ref_code as "42".
        refCodeText.setText(getString(R.string.ref_code, new Object[]{String.valueOf(AppSession.getUser().getId())}));

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppSession.getVoteUrl()));
                startActivity(intent);
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The shared text is the session share text, a space, the ref_code_ label, a colon
                // and the user id; share text T, label L and id 42 give "T L: 42".
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppSession.getShareText() + " " + AppSession.context.getString(R.string.ref_code_) + ": " + AppSession.getUser().getId());
                shareIntent.setType("text/plain");//mimetype for shared data
                Intent chooser = Intent.createChooser(shareIntent, AppSession.context.getString(R.string.share));
                // The chooser is started only when some app resolves the text/plain send intent,
                // which avoids an ActivityNotFoundException on a device with no share target.
                if (shareIntent.resolveActivity(AppSession.context.getPackageManager()) != null) {
                    AppSession.context.startActivity(chooser);
                }
            }
        });

        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            // If the app's own package is not found, the version text keeps its layout value.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionText.setText("version:" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // the referral input is only shown while no referrer is set
        refLineLayout.setVisibility(AppSession.getUser().getRefId() == null ?  View.VISIBLE : View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input shorter than 6 characters does nothing and gives no feedback: "12345" is
                // ignored, while "123456" is sent.
                if (refUserIdInput.getText().toString().length() >= 6) {

                    refLineLayout.setVisibility(View.GONE);
                    // Setting refId to 0 instead of null counts as a decided referrer, so the
                    // refId == null check hides the row on later inflations even before the server
                    // replies.
                    AppSession.getUser().setRefId(0);

                    HttpRequest<User> http = new HttpRequest<>("https://service" +
                            ".example/api/post.php", User.class, new HttpRequest.ResponseCallback() {
                        @Override
                        public void onResponse(Object response) {
                            final User u = (User) response;
                            if (u != null) {
                                // A null response leaves the current session user in place.
                                AppSession.setUser(u);
                            }
                        }
                    });
                    http.addParam("type", "ref");
                    http.addParam("ref_id", refUserIdInput.getText().toString());
                    http.execute(false);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel behaves like a successful OK, except that it sends 0 as the referrer
                // instead of the typed text.
                refLineLayout.setVisibility(View.GONE);
                AppSession.getUser().setRefId(0);

                HttpRequest<User> http = new HttpRequest<>("https://service" +
                        ".example/api/post.php", User.class, new HttpRequest.ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        final User u = (User) response;
                        if (u != null) {
                            AppSession.setUser(u);
                        }
                    }
                });
                http.addParam("type", "ref");
                http.addParam("ref_id", 0);
                http.execute(false);
            }
        });

        return view;
    }

}
