package app.ui.dashboard;

import android.util.Log;
import android.view.View;

import c.a.a.a.t;

import app.AppSession;
import app.purchase.BillingManager;
import app.purchase.BuyFlowTask;
import app.purchase.PurchaseFlow;

import com.obritor.net.frags.CreditFragment;

public class PurchaseClickListener implements View.OnClickListener {
    public PurchaseClickListener(CreditFragment.CreditAdapter CreditAdapter, t item) {
       this.item = item;
    }

    public final t item;

    @Override
    public void onClick(View view) {
        PurchaseFlow purchaseFlow = AppSession.activity.billingProvider();
        t details = item;
        BillingManager manager = purchaseFlow.getBillingManager();
        // A negative responseCode makes the click do nothing. Only zero or above starts the buy
        // flow.
        if (manager.responseCode > -1) {
            String sku = details.b();
            Log.d("Billing_Manager", "initiatePurchaseFlow: " + sku + " " + details.c());
            // The task captures the manager and SKU now, so a connection that finishes later still
            // buys this item.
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
