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

import b.h.e.g;
import b.h.e.i;

import c.b.a.b_2;
import c.b.a.j;
import c.b.a.o.n.k;
import c.c.c.i.c_2;

import app.client.core.AppSession;
import app.model.Notice;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Random;

public class FirebaseService extends FirebaseMessagingService {
    public Notice notice = null;
    public int notificationId = 0;

    public final void showNotification(Intent intent, String title, String message, Bitmap picture) {
        if (picture == null) {
            picture = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }

        i notificationBuilder = new i(getApplicationContext(), getString(R.string.app_name));
        notificationBuilder.a(-1);
        notificationBuilder.N.icon = R.drawable.icon;
        notificationBuilder.b(title);
        notificationBuilder.a(message);
        notificationBuilder.N.tickerText = i.d(message);
        notificationBuilder.a(picture);
        notificationBuilder.l = 0;
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.f = pending;
        notificationBuilder.a(16, true);

        if (notice.getType().equals("all")) {
            g bigPictureStyle = new g();
            bigPictureStyle.e = picture;
            notificationBuilder.a(bigPictureStyle);
        }

        Notification notification = notificationBuilder.a();
        int id = notificationId;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.app_name),
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify("MessagingService", id, notification);
    }

    @Override
    public void a(c_2 remoteMessage) {
        super.a(remoteMessage);
        Log.d("MessagingService", "onMessageReceived: ");

        // Check if message contains a data payload.
        notice = null;
        try {
            if (remoteMessage.b().get("data") != null) {
                notice = AppSession.gson().a(remoteMessage.b().get("data"), Notice.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notice == null) return;

        try {
            Random rand = new Random();
            notificationId = rand.nextInt(1000);
            if (notice.getType().equals("all")) {
                showTopicNotification();
            } else if (notice.getType().equals("one")) {
                showMainNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMainNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showNotification(intent, notice.getTitle(), notice.getMessage(), null);
    }

    public void showTopicNotification() {
        Log.d("MessagingService", "topicNoti: " + notice.getUrl());

        Intent intent = null;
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
        final Intent clickIntent = intent;

        if (notice.getImageUrl() != null && !notice.getImageUrl().isEmpty()) {
            j<Bitmap> request = (j<Bitmap>) b_2.b(this).d().a(k.a);
            request.a(notice.getImageUrl());
            request.a(new c.b.a.s.j.c_2() {
                @Override
                public void a(Object obj, c.b.a.s.k.b_2 transition) {
                    Bitmap bitmap = (Bitmap) obj;
                    showNotification(clickIntent, title, message, bitmap);
                }

                @Override
                public void c(Drawable errorDrawable) {
                    showNotification(clickIntent, title, message, null);
                }
            });
        } else {
            showNotification(clickIntent, title, message, null);
        }
    }
}
