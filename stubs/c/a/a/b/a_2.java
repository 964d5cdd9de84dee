// Stand-in for Play Billing's logging and bundle helper (the library is not served here), under
// the names that app.purchase.BuyFlowTask uses.
package c.a.a.b;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Logs a warning. */
    public static void c(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a detail. */
    public static void b(String tag, String message) {
        Log.v(tag, message);
    }

    /** The response code in a store answer; 6 (error) when there is none. */
    public static int b(Bundle answer, String tag) {
        return answer == null ? 6 : answer.getInt("RESPONSE_CODE", 6);
    }

    /** The debug message in a store answer. */
    public static String a(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }
}
