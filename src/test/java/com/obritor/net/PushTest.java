/*
 * Robolectric tests that hand FirebaseService.onMessageReceived a RemoteMessage whose "data" entry
 * holds a JSON payload, then read what the shadow NotificationManager has posted. The picture
 * cases serve or refuse an image over a loopback HttpServer, so they poll with AppRule.waitFor
 * until the notification shows up. The remaining tests sign in through the AppRule rule. They
 * compare the kept push token, the backend's user 1 record and the topic set of FirebaseMessaging
 * before and after the delayed VIP check.
 */
package com.obritor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import app.AppSession;
import app.model.User;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Push messages, push token, topics and the VIP check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Each call builds and creates a fresh service. It returns every notification posted in the
     * app so far, not only those of this message. A null payload sends a message with no entries
     * at all.
     */
    private static List<Notification> push(String data) {
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data == null ? Map.of() : Map.of("data", data)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AppRule.waitFor(() -> true);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void oneMessageOpensTheApp() {
        // Type "one" posts a single notification whose title and text come from the payload's
        // "title" and "message" fields.
        List<Notification> posted = push("{\"type\":\"one\",\"title\":\"Yeni tahmin\",\"message\":\"Derbi eklendi\"}");
        assertEquals(1, posted.size());
        assertEquals("Yeni tahmin", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Derbi eklendi", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The content intent targets MainActivity, so tapping the notification opens the app.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void allMessageShowsItsPicture() throws Exception {
        // A 40 by 20 opaque red image, encoded as PNG in memory, is what the loopback server
        // returns for /kupon.png.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, and getAddress().getPort() then gives the real
        // one that goes into image_url.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/kupon.png", exchange -> {
            // The length sent is the exact PNG byte count, so the body is complete when the
            // exchange closes.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
            service.onMessageReceived(new RemoteMessage(Map.of("data", "{\"type\":\"all\",\"title\":\"Kupon\",\"message\":\"Günün kuponu\","
                    + "\"image_url\":\"http://127.0.0.1:" + images.getAddress().getPort() + "/kupon.png\"}")));
            // A second message arrives while the picture loads; the picture stays with its own.
            service.onMessageReceived(new RemoteMessage(Map.of("data", "{\"type\":\"one\",\"title\":\"Yeni tahmin\"}")));
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is picked by its "Kupon" title rather than by position, because the
            // second message can post before the picture has loaded.
            Supplier<Notification> kupon = () -> shadowOf(manager).getAllNotifications().stream()
                    .filter(shown -> "Kupon".equals(shown.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
            // The picture is fetched away from the calling path, so the test polls until the
            // notification appears.
            AppRule.waitFor(() -> kupon.get() != null);
            Bitmap picture = kupon.get().extras.getParcelable(Notification.EXTRA_PICTURE);
            // Width 40 and the red pixel at (5, 5) show that the served image itself reached
            // EXTRA_PICTURE, not some other bitmap.
            assertEquals(40, picture.getWidth());
            assertEquals(0xffff0000, picture.getPixel(5, 5));
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void allMessageWhosePictureFailsStillPosts() throws Exception {
        // The server is bound and at once stopped only to learn a loopback port that nothing
        // listens on, so the image request fails.
        HttpServer closed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        int port = closed.getAddress().getPort();
        closed.stop(0);
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("data",
                "{\"type\":\"all\",\"title\":\"Kupon\",\"image_url\":\"http://127.0.0.1:" + port + "/yok.png\"}")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting waits for the failed download, so the test polls, and the notification must
        // still come with its title.
        AppRule.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("Kupon", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void badMessagesPostNothing() {
        // Both pushes share one app, so the second list would also hold anything the first posted.
        // Both being empty means neither the broken JSON nor the missing payload posted anything.
        assertTrue(push("{not json").isEmpty());
        assertTrue(push(null).isEmpty());
    }

    @Test
    public void pushTokenAndTopicsFollowTheUser() {
        // Signing in stores a push token in the preferences and sends it to the backend, where
        // user 1 must carry the same value.
        app.startSignedIn();
        String token = AppSession.prefs.getString("push_token");
        assertNotNull(token);
        assertEquals(token, app.backend.user(1).get("push_token").getAsString());
        // List.copyOf keeps the topic collection's iteration order, so this also checks that
        // sub_all comes before sub_normal and that a non-VIP user has no sub_vip.
        assertEquals(List.of("sub_all", "sub_normal"), List.copyOf(FirebaseMessaging.getInstance().topics));
    }

    @Test
    public void vipWithoutSubscriptionLosesVipAfterTheCheck() {
        // An earlier session left the user VIP; the store holds no subscription now.
        app.startSignedIn();
        // The user is changed through setUser so that the app reads is_vip 1 when the activity
        // starts.
        User vip = AppSession.getUser();
        vip.setIsVip(1);
        AppSession.setUser(vip);
        MainActivity activity = app.start();
        // vipHandler is set once the activity has set up its VIP handling. The asserts that follow
        // describe the state before the subscription check has run.
        AppRule.waitFor(() -> activity.vipHandler != null);
        // Before the check, the backend also holds is_vip 1 for user 1, the VIP predictions tab
        // lists two entries and sub_vip is subscribed.
        assertEquals(1, app.backend.user(1).get("is_vip").getAsInt());
        assertEquals(2, PredictionsTest.tab(activity, 1, "vip").listView.getAdapter().getItemCount());
        assertTrue(AppSession.getUser().isVip());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("sub_vip"));

        // Advancing the main looper's clock by five seconds runs the tasks delayed up to then. The
        // test relies on the subscription check being among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With no subscription found, the user loses VIP in the session, in the activity and on
        // the backend (is_vip 0). The topics fall back to the two non-VIP ones.
        AppRule.waitFor(() -> !AppSession.getUser().isVip());
        assertFalse(activity.isVip());
        assertEquals(0, app.backend.user(1).get("is_vip").getAsInt());
        assertEquals(List.of("sub_all", "sub_normal"), List.copyOf(FirebaseMessaging.getInstance().topics));
    }
}
