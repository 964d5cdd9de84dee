// Stand-in for Play Billing's purchase (the library is not served here), under the member names
// that the app uses.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class r {
    /** The purchase as the store sent it. */
    public final String a;
    /** The store's signature of it. */
    public final String b;
    /** The purchase, parsed. */
    public final JSONObject c_4;

    public r(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c_4 = new JSONObject(json);
    }

    /** The purchase token. */
    public String a() {
        return c_4.optString("purchaseToken");
    }

    /** The product id. */
    public String b() {
        return c_4.optString("productId");
    }
}
