package app.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.BuyIntentCall;
import com.android.billingclient.api.BuyIntentExtraParamsCall;
import com.android.billingclient.api.BuyIntentToReplaceSkusCall;
import com.android.billingclient.util.BillingHelper;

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
     * every other failure goes through billingClient.notifyFailure(result).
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
        // Only a matched detail supplies a SKU id and type. With no match, params.skuDetails stays null and
        // the launch stops at the null-SKU check.
        if(item != null) {
            params = new BillingFlowParams();
            params.skuDetails = item;
            params.oldSku = null;
        } else {
            String sku = this.sku;
            params = new BillingFlowParams();
            params.skuDetails = null;
            params.oldSku = sku;
        }
        // These stay empty, so hasExtraParams below is false and only a reward token needs
        // extra-param support.
        params.accountId = null;
        params.vrPurchaseFlow = false;
        params.replaceSkusProrationMode = 0;
        params.developerId = null;

        Activity activity = client.activity;
        BillingClientImpl billingClient = (BillingClientImpl) client.billingClient;
        BillingResult result;
        // Launches the purchase flow; every failure falls through to the error report below
        launch: {
            // When the client is not ready, nothing is sent and SERVICE_DISCONNECTED is reported.
            if (!billingClient.isReady()) {
                result = BillingResults.SERVICE_DISCONNECTED;
                break launch;
            }
            SkuDetails details = params.skuDetails;
            String skuType = details == null ? null : details.getType();
            String skuId = details == null ? null : details.getSku();
            boolean hasRewardToken = details != null && details.parsedJson.has("rewardToken");
            if (skuId == null) {
                BillingHelper.logWarn("BillingClient", "Please fix the input params. SKU can't be null.");
                result = BillingResults.NULL_SKU;
                break launch;
            }
            if (skuType == null) {
                BillingHelper.logWarn("BillingClient", "Please fix the input params. SkuType can't be null.");
                result = BillingResults.NULL_SKU_TYPE;
                break launch;
            }
            if (skuType.equals("subs") && !billingClient.subscriptionsSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
                break launch;
            }
            boolean isUpdate = params.oldSku != null;
            if (isUpdate && !billingClient.subscriptionUpdateSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions update.");
                result = BillingResults.SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
                break launch;
            }
            boolean hasExtraParams = params.vrPurchaseFlow || params.accountId != null || params.developerId != null || params.replaceSkusProrationMode != 0;
            if ((hasExtraParams || hasRewardToken) && !billingClient.extraParamsSupported) {
                BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
                break launch;
            }
            BillingHelper.logVerbose("BillingClient", "Constructing buy intent for " + skuId + ", item type: " + skuType);
            Callable callable;
            // Extra-params support picks the Bundle-based call. Without it, the replace or plain
            // call is used and no extras are sent.
            if (billingClient.extraParamsSupported) {
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", billingClient.libraryVersion);
                if (params.replaceSkusProrationMode != 0) {
                    extras.putInt("prorationMode", params.replaceSkusProrationMode);
                }
                if (!TextUtils.isEmpty(params.accountId)) {
                    extras.putString("accountId", params.accountId);
                }
                if (params.vrPurchaseFlow) {
                    extras.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(params.oldSku)) {
                    extras.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{params.oldSku})));
                }
                if (!TextUtils.isEmpty(params.developerId)) {
                    extras.putString("developerId", params.developerId);
                }
                if (billingClient.iabV9Supported && billingClient.pendingPurchasesEnabled) {
                    extras.putBoolean("enablePendingPurchases", true);
                }
                // details cannot be null here, because a null details gives a null skuId, which
                // already ended the launch.
                if (!details.parsedJson.optString("skuDetailsToken").isEmpty()) {
                    extras.putString("skuDetailsToken", details.parsedJson.optString("skuDetailsToken"));
                }
                if (hasRewardToken) {
                    extras.putString("rewardToken", details.parsedJson.optString("rewardToken"));
                    if (billingClient.childDirected != 0) {
                        extras.putInt("childDirected", billingClient.childDirected);
                    }
                    if (billingClient.underAgeOfConsent != 0) {
                        extras.putInt("underAgeOfConsent", billingClient.underAgeOfConsent);
                    }
                }
                // API 9 support gives 9. Otherwise vrPurchaseFlow, always false here, gives 6.
                int apiVersion = billingClient.iabV9Supported ? 9 : params.vrPurchaseFlow ? 7 : 6;
                callable = new BuyIntentExtraParamsCall(billingClient, apiVersion, skuId, skuType, extras);
            } else {
                callable = isUpdate ? new BuyIntentToReplaceSkusCall(billingClient, params, skuId) : new BuyIntentCall(billingClient, skuId, skuType);
            }
            // Submitting and waiting are each bounded by 5000 ms. A timeout or cancellation
            // reports SERVICE_TIMEOUT, and any other exception reports SERVICE_DISCONNECTED.
            Future future = billingClient.executeAsync(callable, 5000L, null);
            try {
                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = BillingHelper.getResponseCodeFromBundle(bundle, "BillingClient");
                String debugMessage = BillingHelper.getDebugMessageFromBundle(bundle, "BillingClient");
                // A non-zero code goes straight to the listener with null purchases and returns,
                // so billingClient.notifyFailure is not called.
                if (responseCode != 0) {
                    BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    BillingResult.Builder builder = BillingResult.newBuilder();
                    builder.responseCode = responseCode;
                    builder.debugMessage = debugMessage;
                    BillingResult error = builder.build();
                    billingClient.broadcastManager.receiver.listener.onPurchasesUpdated(error, null);
                    return;
                }
                // On code 0 the flow continues in ProxyBillingActivity, which is given the buy
                // PendingIntent and the result receiver.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", billingClient.resultReceiver);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                BillingHelper.logWarn("BillingClient",
                        "Time out while launching billing flow: ; for sku: " + skuId + "; try to reconnect");
                result = BillingResults.SERVICE_TIMEOUT;
                break launch;
            } catch (Exception e) {
                BillingHelper.logWarn("BillingClient",
                        "Exception while launching billing flow: ; for sku: " + skuId + "; try to reconnect");
                result = BillingResults.SERVICE_DISCONNECTED;
                break launch;
            }
            return;
        }
        // Reached only by a break from the block above. The success and error-code paths return
        // earlier.
        billingClient.notifyFailure(result);
    }
}
