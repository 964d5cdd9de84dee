// Stand-in for OneSignal (not served here), under the names that MainActivity uses. There is no
// push service behind it: it keeps its settings, and no ids ever become available.
package c.e;

import android.content.Context;

public class h1 {
    public static h settings;
    public static l idsHandler;

    /** How a notification shows while the app is in front. */
    public enum q {
        None, InAppAlert, Notification
    }

    /** Told the user and push ids once they are available. */
    public interface l {
        void a(String userId, String registrationId);
    }

    /** The settings of the start. */
    public static class h {
        public final Context context;
        /** Unsubscribe when notifications are disabled. */
        public boolean g;
        /** A start flag that nothing here reads. */
        public boolean i;
        /** How a notification shows while the app is in front. */
        public q j;

        h(Context context) {
            this.context = context;
        }

        /** Starts with these settings. */
        public void a() {
            settings = this;
        }
    }

    /** Begins the start's settings. */
    public static h d(Context context) {
        return new h(context);
    }

    /** Keeps the handler of the ids. */
    public static void a(l handler) {
        idsHandler = handler;
    }
}
