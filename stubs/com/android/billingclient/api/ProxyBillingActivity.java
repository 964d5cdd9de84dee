// Stand-in for Play Billing's purchase-flow activity (the library is not served here): it takes
// the store stand-in's answer to the pending purchase to the client's result receiver.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        // Answers at once, where Play Billing first shows the store's purchase screen.
        Bundle answer = PlayStore.of(this).answer();
        receiver.send(answer.getInt("RESPONSE_CODE"), answer);
        finish();
    }
}
