/*
 * Turns incoming push messages into system notifications. onMessageReceived parses the message's
 * "data" entry as JSON into a Notice, stores it and a random id in the fields, then dispatches on
 * the notice type: "one" opens MainActivity, and "all" opens the notice URL when some app can
 * handle it and may first load an image with Glide. Both paths end in showNotification, which
 * builds and posts the notification. The show methods read the two fields, so they only work after
 * onMessageReceived has set them.
 */
package com.obritor.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import android.support.v4.app.NotificationCompat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.messaging.RemoteMessage;

import app.AppSession;
import app.model.Notice;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Random;

public class FirebaseService extends FirebaseMessagingService {
    /**
     * Reset to null and refilled for each message; showMainNotification and showTopicNotification
     * read it, so they depend on a successful parse first.
     */
    public Notice notice = null;
    /**
     * A fresh value in 0..999 for each message. It is used both as the notification id and as the
     * PendingIntent request code, so two messages that draw the same value share one notification
     * slot and one PendingIntent.
     */
    public int notificationId = 0;

    /**
     * A null picture falls back to the app icon, so the large icon and the big picture always get
     * a bitmap.
     */
    public final void showNotification(Intent intent, String title, String message, Bitmap picture, Notice notice, int notificationId) {
        if (picture == null) {
            picture = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), getString(R.string.app_name));
        // -1 is Notification.DEFAULT_ALL, which turns on default sound, vibration and lights;
        // priority 0 below is the default priority.
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setSmallIcon(R.drawable.icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setTicker(message);
        notificationBuilder.setLargeIcon(picture);
        notificationBuilder.setPriority(0);
        // Because the request code is the notification id, different ids keep separate
        // PendingIntents, and FLAG_UPDATE_CURRENT replaces the extras of an existing one that has
        // the same code.
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pending);
        notificationBuilder.setAutoCancel(true);

        // Only "all" notices expand to show the picture in big-picture style; other types show it
        // as the large icon only.
        if (notice.getType().equals("all")) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(picture);
            notificationBuilder.setStyle(bigPictureStyle);
        }

        Notification notification = notificationBuilder.build();
        int id = notificationId;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification needs an existing channel whose id matches the
        // builder's channel id, here the app name string; creating a channel that already exists
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.app_name),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The tag together with the id identifies the notification, so a later post with the same
        // random id replaces this one.
        notificationManager.notify("MessagingService", id, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("MessagingService", "onMessageReceived: ");

        // Check if message contains a data payload.
        notice = null;
        try {
            // A message without a "data" entry leaves notice null, and a parse failure is caught
            // and logged, so either case ends at the early return below.
            if (remoteMessage.getData().get("data") != null) {
                notice = AppSession.getSerializer().fromJson(remoteMessage.getData().get("data"), Notice.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notice == null) return;

        try {
            Random rand = new Random();
            notificationId = rand.nextInt(1000);
            // Types other than "all" and "one" post nothing.
            if (notice.getType().equals("all")) {
                showTopicNotification();
            } else if (notice.getType().equals("one")) {
                showMainNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens MainActivity in a new task when tapped, with no picture.
     */
    public void showMainNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showNotification(intent, notice.getTitle(), notice.getMessage(), null, notice, notificationId);
    }

    public void showTopicNotification() {
        Log.d("MessagingService", "topicNoti: " + notice.getUrl());

        Intent intent = null;
        // A URL is used only when some installed activity can view it; otherwise the intent falls
        // back to MainActivity.
        if (notice.getUrl() != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl()));
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        //Variables can be used in inner class. You should be final for passing in inner classes
        final String title = notice.getTitle();
        final String message = notice.getMessage();
        // The fields are copied into finals so that the Glide callback, which runs later, uses
        // this message's values even if another message overwrites the fields first.
        final Intent clickIntent = intent;
        final Notice shown = notice;
        final int shownId = notificationId;

        // With an image URL, the notification is posted from the Glide callback only after the
        // load finishes; without one it is posted at once with the icon fallback.
        if (notice.getImageUrl() != null && !notice.getImageUrl().isEmpty()) {
            RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL);
            request.load(notice.getImageUrl());
            // Success and failure both post the notification, so a broken image URL still gives a
            // notification, just without its picture.
            request.into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object obj, Transition transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    showNotification(clickIntent, title, message, bitmap, shown, shownId);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    showNotification(clickIntent, title, message, null, shown, shownId);
                }
            });
        } else {
            showNotification(clickIntent, title, message, null, shown, shownId);
        }
    }
}
