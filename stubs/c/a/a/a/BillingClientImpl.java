// Stand-in for Play Billing's client (the library is not served here). It keeps the member names
// that app.purchase.BuyFlowTask uses and talks to PlayStore, the store's stand-in.
package c.a.a.a;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {
    /** Library version sent with a buy intent. */
    public final String b = "2.0.3";
    /** Subscriptions, subscription updates and extra buy-intent params are supported. */
    public boolean j = true;
    public boolean k = true;
    public boolean l = true;
    /** Pending purchases are not enabled. */
    public boolean n_2 = false;
    public boolean o_2 = false;
    /** Child-directed and under-age-of-consent flags: unset. */
    public int f = 0;
    public int g = 0;
    /** The chain BuyFlowTask reads the purchases listener through: d.b.a. */
    public final Node d = new Node();
    /** Takes the purchase flow's answer from ProxyBillingActivity to the listener. */
    public final ResultReceiver q = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle answer) {
            listener().onPurchasesUpdated(BillingResult.of(code, c.a.a.b.a_2.a(answer, "BillingClient")), purchases(answer));
        }
    };

    public final PlayStore store;
    private boolean connected;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });

    public static class Node {
        public Object a;
        public Node b;
    }

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        store = PlayStore.of(context);
        d.b = new Node();
        d.b.a = listener;
    }

    private PurchasesUpdatedListener listener() {
        return (PurchasesUpdatedListener) d.b.a;
    }

    /** Connects to the store; answers the response code (0 when connected). */
    public int startConnection() {
        connected = true;
        return 0;
    }

    /** Whether the client is connected. */
    public boolean c() {
        return connected;
    }

    /** Runs a call to the store off the calling thread. */
    public Future a(Callable callable, long timeoutMillis, Runnable onTimeout) {
        return executor.submit(callable);
    }

    /** Reports a failed launch to the listener. */
    public void a(BillingResult result) {
        listener().onPurchasesUpdated(result, null);
    }

    public List<SkuDetails> querySkuDetails(String type, List<String> skus) {
        return store.details(type, skus);
    }

    public int consume(String purchaseToken) {
        return store.consume(purchaseToken);
    }

    public List<r> queryPurchases(String type) {
        return purchases(store.purchases(type));
    }

    private static List<r> purchases(Bundle answer) {
        List<r> list = new ArrayList<>();
        ArrayList<String> data = answer == null ? null : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = answer == null ? null : answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null) {
            return null;
        }
        try {
            for (int index = 0; index < data.size(); index++) {
                list.add(new r(data.get(index), signatures.get(index)));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }
}
