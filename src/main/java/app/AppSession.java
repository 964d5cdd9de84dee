/*
 * Keeps the app-wide session state in static fields that the activity fills in at start: the
 * preferences, activity, context, navigator, main-thread handler and loading flag. The signed-in
 * user is read lazily from the preferences under the key "user" as JSON, through one shared Gson.
 * The user is read again whenever a different SessionPrefs instance has been assigned to prefs.
 * setUser writes the user back and notifies the activity. onSessionReady clears everything queued
 * on handler and ends the loading state. prefs must be set before setUser runs, because setUser
 * writes through it without a null check.
 */
package app;

import android.content.Context;
import android.os.Handler;

import app.client.core.NavigatorHost;
import app.client.core.SessionPrefs;
import app.model.User;

import com.google.gson.Gson;
import com.obritor.net.MainActivity;
import com.obritor.net.R;

/**
 * The app's session: the signed-in user (kept in the preferences, so a restart stays signed in),
 * the Gson that reads the backend's answers, and the activity with its helpers.
 */
public class AppSession {
    public static SessionPrefs prefs;
    public static MainActivity activity;
    public static Context context;
    public static NavigatorHost navigator;
    /**
     * Set to false by hideLoading, which both onSessionReady and the startup timeout call.
     */
    public static boolean refreshing;
    public static Handler handler;

    private static Gson serializer;
    private static User user;
    // The preferences the user was read from; new preferences (a new start) read it again.
    private static SessionPrefs userSource;

    public static void initialize() {
        // The identity check, not equals, makes any newly assigned SessionPrefs force a fresh
        // read, even if it wraps the same storage. A null prefs leaves the cached user unchanged.
        if (prefs != null && userSource != prefs) {
            userSource = prefs;
            String json = prefs.getString("user");
            // A missing entry comes back as null and gives no user, so isLoggedIn answers false.
            user = json == null ? null : getSerializer().fromJson(json, User.class);
        }
    }

    public static Gson getSerializer() {
        if (serializer == null) {
            serializer = new Gson();
        }
        return serializer;
    }

    public static User getUser() {
        initialize();
        return user;
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * Replaces the user, in memory and in the preferences, and tells the activity; a null user
     * ends the session.
     */
    public static void setUser(User newUser) {
        initialize();
        user = newUser;
        // A null user stores null, which SharedPreferences treats as removing the key, so the next
        // fresh read finds no user either.
        prefs.setString("user", newUser == null ? null : getSerializer().toJson(newUser));
        if (activity != null) {
            activity.onUserLoaded(newUser);
        }
    }

    /**
     * The session is refreshed: the startup timeout is called off and the drawer is filled for
     * the user.
     */
    public static void onSessionReady() {
        // Passing null removes every callback and message queued on this handler, not only the
        // posted startup timeout.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        activity.syncMenus();
    }

    public static void hideLoading() {
        refreshing = false;
    }

    public static String getVoteUrl() {
        // Built from the running package name, so it always points at the store page of the
        // package that is installed.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getShareText() {
        return context.getString(R.string.share_text, getVoteUrl());
    }
}
