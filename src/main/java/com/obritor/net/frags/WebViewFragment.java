/*
 * Hosts a WebView that loads the url passed in the fragment arguments. onCreate reads the url, and
 * onCreateView configures the WebView and loads that url. The pause, resume and destroy callbacks
 * each forward through killWebView to the WebView's own method of the same name. Links clicked in
 * the page are logged and open inside the same WebView.
 */
package com.obritor.net.frags;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import android.support.v4.app.Fragment;

import app.AppSession;

import com.obritor.net.R;

import java.lang.reflect.Method;

public class WebViewFragment extends Fragment {
    /**
     * Read from the "url" argument in onCreate, and stays null when the fragment has no arguments.
     */
    public String url;
    public WebView webView;

    public interface OnFragmentInteractionListener {
    }

    public WebViewFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("WebViewFragment", "onDestroy: ");

        // Calls WebView.destroy after the fragment itself is destroyed.
        killWebView("destroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        killWebView("onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        AppSession.initialize();

        webView = (WebView) view.findViewById(R.id.web_view);

        webView = (WebView) view.findViewById(R.id.web_view);

        // Pinch zoom is on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // onCreate runs before onCreateView, so url already holds the argument here.
        webView.loadUrl(url);

        return view;
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("WebViewFragment", "Host = " + Uri.parse(url).getHost());
            Log.i("WebViewFragment", "Url = " + url);

            // Returning false lets the WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else
            // the exception is only created, not thrown
            new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    /**
     * Looks up a public no-argument WebView method by the given name and calls it on webView, so
     * "onPause" calls webView.onPause().
     */
    public void killWebView(String method) {
        Log.d("WebViewFragment", "killWebView: ");

        try {
            // call the method from its name
            Method methStop =
                    Class.forName("android.webkit.WebView").getMethod(method);
            // Any exception, such as an unknown method name or a null webView before onCreateView,
            // is caught and ignored, so it does not reach the calling lifecycle callback.
            methStop.invoke(webView);
        } catch (Exception exc) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("WebViewFragment", "onPause: ");

        // Runs on every fragment pause; onResume resumes the WebView.
        killWebView("onPause");
    }
}
