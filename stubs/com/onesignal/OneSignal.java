// Stand-in for OneSignal (not served here). There is no push service behind it: it keeps its
// settings, and no ids ever become available.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder settings;
    public static IdsAvailableHandler idsHandler;

    /** How a notification shows while the app is in front. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    /** Told the user and push ids once they are available. */
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /** The settings of the start. */
    public static class Builder {
        public final Context context;
        public boolean unsubscribeWhenNotificationsAreDisabled;
        /** Whether an earlier start's display option is kept; nothing here reads it. */
        public boolean displayOptionCarryOver;
        public OSInFocusDisplayOption displayOption;

        Builder(Context context) {
            this.context = context;
        }

        /** Starts with these settings. */
        public void init() {
            settings = this;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Keeps the handler of the ids. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        idsHandler = handler;
    }
}
