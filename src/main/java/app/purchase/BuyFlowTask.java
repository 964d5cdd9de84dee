package app.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import c.a.a.a.BillingClientImpl;
import c.a.a.a.BillingFlowParams;
import c.a.a.a.BillingResult;
import c.a.a.a.i;
import c.a.a.a.j;
import c.a.a.a.k;
import c.a.a.a.o;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runnable that launches the purchase flow for one SKU, using the activity and billing client held
 * by the BillingManager.
 */
public class BuyFlowTask implements Runnable{
    public final BillingManager client;
    public final String sku;

    public BuyFlowTask(BillingManager client, String sku)
    {
        this.client = client;
        this.sku = sku;
    }

    /**
     * Each failure is reported once. A non-zero response code goes through onPurchasesUpdated, and
     * every other failure goes through billingClient.a(result).
     */
    public void run()
    {
        SkuDetails item = null;
        // The first detail whose getSku() equals sku wins. An empty list leaves item null.
        for(int i = 0; i< client.skuDetailsList.size(); ++i)
            if(client.skuDetailsList.get(i).getSku().equals(sku)) {
                item = client.skuDetailsList.get(i);
                break;
            }
        BillingFlowParams params;
        // Only a matched detail supplies a SKU id and type. With no match, params.a stays null and
        // the launch stops at the null-SKU check.
        if(item != null) {
            params = new BillingFlowParams();
            params.a = item;
            params.b = null;
        } else {
            String sku = this.sku;
            params = new BillingFlowParams();
            params.a = null;
            params.b = sku;
        }
        // These stay empty, so hasExtraParams below is false and only a reward token needs
        // extra-param support.
        params.c = null;
        params.d = false;
        params.e = 0;
        params.f = null;

        Activity activity = client.activity;
        BillingClientImpl billingClient = (BillingClientImpl) client.billingClient;
        BillingResult result;
        // Launches the purchase flow; every failure falls through to the error report below
        launch: {
            // When c() is false, nothing is sent and o.l is reported.
            if (!billingClient.c()) {
                result = o.l;
                break launch;
            }
            SkuDetails details = params.a;
            String skuType = details == null ? null : details.getType();
            String skuId = details == null ? null : details.getSku();
            boolean hasRewardToken = details != null && details.b.has("rewardToken");
            if (skuId == null) {
                c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
                result = o.i;
                break launch;
            }
            if (skuType == null) {
                c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
                result = o.j;
                break launch;
            }
            if (skuType.equals("subs") && !billingClient.j) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions.");
                result = o.n_2;
                break launch;
            }
            boolean isUpdate = params.b != null;
            if (isUpdate && !billingClient.k) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
                result = o.o;
                break launch;
            }
            boolean hasExtraParams = params.d || params.c != null || params.f != null || params.e != 0;
            if ((hasExtraParams || hasRewardToken) && !billingClient.l) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                result = o.f;
                break launch;
            }
            c.a.a.b.a_2.b("BillingClient", "Constructing buy intent for " + skuId + ", item type: " + skuType);
            Callable callable;
            // Flag l picks the Bundle-based call i. Without it, j or k is used and no extras are
            // sent.
            if (billingClient.l) {
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", billingClient.b);
                if (params.e != 0) {
                    extras.putInt("prorationMode", params.e);
                }
                if (!TextUtils.isEmpty(params.c)) {
                    extras.putString("accountId", params.c);
                }
                if (params.d) {
                    extras.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(params.b)) {
                    extras.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{params.b})));
                }
                if (!TextUtils.isEmpty(params.f)) {
                    extras.putString("developerId", params.f);
                }
                if (billingClient.n_2 && billingClient.o_2) {
                    extras.putBoolean("enablePendingPurchases", true);
                }
                // details cannot be null here, because a null details gives a null skuId, which
                // already ended the launch.
                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                    extras.putString("skuDetailsToken", details.b.optString("skuDetailsToken"));
                }
                if (hasRewardToken) {
                    extras.putString("rewardToken", details.b.optString("rewardToken"));
                    if (billingClient.f != 0) {
                        extras.putInt("childDirected", billingClient.f);
                    }
                    if (billingClient.g != 0) {
                        extras.putInt("underAgeOfConsent", billingClient.g);
                    }
                }
                // For example, n_2 true gives 9. Otherwise params.d, always false here, gives 6.
                int apiVersion = billingClient.n_2 ? 9 : params.d ? 7 : 6;
                callable = new i(billingClient, apiVersion, skuId, skuType, extras);
            } else {
                callable = isUpdate ? new j(billingClient, params, skuId) : new k(billingClient, skuId, skuType);
            }
            // Submitting and waiting are each bounded by 5000 ms. A timeout or cancellation
            // reports o.m, and any other exception reports o.l.
            Future future = billingClient.a(callable, 5000L, null);
            try {
                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = c.a.a.b.a_2.b(bundle, "BillingClient");
                String debugMessage = c.a.a.b.a_2.a(bundle, "BillingClient");
                // A non-zero code goes straight to the listener with null purchases and returns,
                // so billingClient.a is not called.
                if (responseCode != 0) {
                    c.a.a.b.a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    BillingResult.Builder builder = BillingResult.a();
                    builder.a = responseCode;
                    builder.b = debugMessage;
                    BillingResult error = builder.a();
                    ((BillingManager) billingClient.d.b.a).onPurchasesUpdated(error, null);
                    return;
                }
                // On code 0 the flow continues in ProxyBillingActivity, which is given the buy
                // PendingIntent and the receiver q.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", billingClient.q);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                c.a.a.b.a_2.c("BillingClient",
                        "Time out while launching billing flow: ; for sku: " + skuId + "; try to reconnect");
                result = o.m;
                break launch;
            } catch (Exception e) {
                c.a.a.b.a_2.c("BillingClient",
                        "Exception while launching billing flow: ; for sku: " + skuId + "; try to reconnect");
                result = o.l;
                break launch;
            }
            BillingResult ok = o.k;
            return;
        }
        // Reached only by a break from the block above. The success and error-code paths return
        // earlier.
        billingClient.a(result);
    }
}
