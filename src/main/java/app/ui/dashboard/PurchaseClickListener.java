/*
 * Starts an in-app purchase of the clicked SKU through the activity's billing manager. A
 * BuyFlowTask for that SKU runs at once when the service is connected, or is handed to
 * startServiceConnection otherwise.
 */
package app.ui.dashboard;

import android.util.Log;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

import app.AppSession;
import app.purchase.BillingManager;
import app.purchase.BuyFlowTask;
import com.obritor.net.MainActivity;

import com.obritor.net.frags.CreditFragment;

public class PurchaseClickListener implements View.OnClickListener {
    public PurchaseClickListener(CreditFragment.CreditAdapter CreditAdapter, SkuDetails item) {
       this.item = item;
    }

    public final SkuDetails item;

    @Override
    public void onClick(View view) {
        MainActivity purchaseFlow = AppSession.activity;
        BillingManager manager = purchaseFlow.getBillingManager();
        // Nothing happens, not even the log line, while responseCode is below zero; a code of 0 or
        // more lets the purchase go ahead.
        if (manager.responseCode > -1) {
            String sku = item.getSku();
            Log.d("Billing_Manager", "initiatePurchaseFlow: " + sku + " " + item.getType());
            Runnable task = new BuyFlowTask(manager, sku);
            // Run now when the billing service is connected, otherwise once it connects
            if (manager.serviceConnected) {
                task.run();
            } else {
                manager.startServiceConnection(task);
            }
        }
    }
}
