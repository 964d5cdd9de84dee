/*
 * JUnit rule that starts a BackendServer with port 0 before each test and sets app.backend to its
 * url, so HttpRequest sends every request there. Afterwards it stops the server and clears the
 * property. Helpers build the main activity, sign in by answering the Google sign-in request with
 * a prepared result, and poll with waitFor. waitFor alternates running the main looper with short
 * sleeps, because answers come back from HttpRequest's worker threads. The other helpers finish
 * drawer slides, bind list rows and collect the visible texts for checks.
 */
package com.obritor.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.HttpRequest;
import backend.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh backend stand-in for each test, points the app's requests at it, and drives the
 * app as a user would: start, sign in, wait for the backend's answers.
 */
public class AppRule extends ExternalResource {
    public BackendServer backend;
    public ActivityController<MainActivity> controller;

    @Override
    public void before() throws IOException {
        backend = BackendServer.start(0);
        // Set before any activity starts; HttpRequest reads the property each time it builds a
        // target.
        System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url());
    }

    @Override
    public void after() {
        backend.stop();
        // Cleared so that code running after this rule sends requests to the URLs as written.
        System.clearProperty(HttpRequest.BACKEND_PROPERTY);
    }

    public MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Drawer items arrive from the backend asynchronously. Returning only once some have
        // arrived means the start request has finished.
        waitFor(() -> !activity.navItems.isEmpty());
        return activity;
    }

    /** Taps the Google button and answers the sign-in screen with this account. */
    public void signIn(MainActivity activity, String googleId, String name, String email) {
        // The Google button starts the sign-in screen for a result; that request is taken here so
        // its intent can be answered.
        activity.findViewById(R.id.google).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Also takes the next plain started activity off the queue, so later
        // getNextStartedActivity calls in tests return only what starts after sign-in.
        shadowOf(activity).getNextStartedActivity();
        // The result carries the account's id, name and email, plus a photo address built from the
        // id.
        Intent account = new Intent().putExtra("id", googleId).putExtra("name", name).putExtra("email", email)
                .putExtra("photo", "https://www.example.org/" + googleId + ".png");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        // Waits for the activity's loaded flag, so the backend's sign-in answer has been applied
        // before the test goes on.
        waitFor(() -> activity.loaded);
    }

    /** Starts the app and signs a new user in; the user ends on the home tabs. */
    public MainActivity startSignedIn() {
        MainActivity activity = start();
        signIn(activity, "g-100", "Ayşe Yılmaz", "ayse@example.org");
        return activity;
    }

    /** Runs the main looper, while the backend answers, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, checked after each pass, so a condition that never holds
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks queued on the main looper, including the callbacks HttpRequest posts
            // from its worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after idling, so waitFor(() -> true) simply runs the looper once.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause lets the worker threads and the backend make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void openDrawer(MainActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the drawer's slide, which the looper alone does not run. */
    public static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms advance the clock by one second in all. computeScroll moves the
        // drawer toward its target at each step, and idle runs what that posts.
        for (int step = 0; step < 50; step++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Binds a row of a list as the list shows it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Always creates a holder of view type 0 and binds the given position into it. This gives
        // the row as the list would show it, without any layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the shown text views under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown, because it or a parent is hidden, adds nothing, and neither
        // does anything beneath it.
        if (!view.isShown()) {
            return texts;
        }
        // Empty texts are skipped. Children are visited depth first in child order, so the list
        // reads in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(index)));
            }
        }
        return texts;
    }
}
