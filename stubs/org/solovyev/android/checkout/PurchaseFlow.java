// Stand-in for Checkout's purchase flow: starts the purchase screen, which nothing answers; completes only when a test marks the purchase.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public final class PurchaseFlow {
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_ITEM_ALREADY_OWNED = 7;

    private final e store;
    private final Activity activity;
    private final int requestCode;
    private final aj<ab> listener;
    private final Handler handler;
    private String pendingSku;

    PurchaseFlow(e store, Activity activity, int requestCode, aj<ab> listener, Handler handler) {
        this.store = store;
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
        this.handler = handler;
    }

    // An owned SKU answers ITEM_ALREADY_OWNED; otherwise the purchase screen starts and waits.
    void start(aq sku) {
        if (store.purchases.containsKey(sku.b)) {
            handler.post(() -> listener.a(RESPONSE_ITEM_ALREADY_OWNED, new Exception("Item already owned: " + sku.b)));
            return;
        }
        pendingSku = sku.b;
        if (!store.startedFlows.contains(this))
            store.startedFlows.add(this);
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku.b).putExtra("type", "inapp"), requestCode);
    }

    // The purchase screen closed: the pending purchase is made if the store has it, else it was cancelled.
    void onActivityResult(int resultCode) {
        String sku = pendingSku;
        if (sku == null)
            return;
        ab purchase = resultCode == Activity.RESULT_OK ? store.purchases.get(sku) : null;
        if (purchase == null || !complete(purchase))
            finish(() -> listener.a(RESPONSE_USER_CANCELED, new Exception("Purchase cancelled: " + sku)));
    }

    // Completes the pending purchase of this SKU; false if this flow waits for another.
    boolean complete(ab purchase) {
        if (!purchase.a_4.equals(pendingSku))
            return false;
        finish(() -> listener.a(purchase));
        return true;
    }

    void cancel() {
        pendingSku = null;
        store.startedFlows.remove(this);
    }

    private void finish(Runnable report) {
        cancel();
        handler.post(report);
    }
}
