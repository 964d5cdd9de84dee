// Stand-in for Play Billing's logging and bundle helper (the library is not served here).
package com.android.billingclient.util;

import android.os.Bundle;
import android.util.Log;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    /** The response code in a store answer; 6 (error) when there is none. */
    public static int getResponseCodeFromBundle(Bundle answer, String tag) {
        // A missing code gives 6 here, but Play Billing reads a missing code as 0 (OK).
        return answer == null ? 6 : answer.getInt("RESPONSE_CODE", 6);
    }

    public static String getDebugMessageFromBundle(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }
}
