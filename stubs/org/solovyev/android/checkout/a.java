// Stand-in for Checkout's ActivityCheckout (obfuscated org.solovyev.android.checkout.a): an activity's checkout with its purchase flows.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public final class a extends k {
    private final Activity activity;
    private final SparseArray<PurchaseFlow> flows = new SparseArray<>();

    a(Activity activity, k checkout) {
        super(checkout.billing, checkout.products);
        this.activity = activity;
    }

    /** Hands an activity result to the purchase flow of its request code; false when there is none. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        PurchaseFlow flow = flows.get(requestCode);
        if (flow == null)
            return false;
        flow.onActivityResult(resultCode);
        return true;
    }

    /** Creates the purchase flow of a request code; throws IllegalArgumentException if it exists. */
    public void a(int requestCode, aj<ab> listener) {
        if (flows.get(requestCode) != null)
            throw new IllegalArgumentException("Purchase flow for request code " + requestCode + " exists already");
        flows.put(requestCode, new PurchaseFlow(billing, activity, requestCode, listener, handler));
    }

    /** The purchase flow of a request code. */
    public PurchaseFlow a(int requestCode) {
        PurchaseFlow flow = flows.get(requestCode);
        if (flow == null)
            throw new IllegalArgumentException("No purchase flow for request code " + requestCode);
        return flow;
    }

    /** Stops, ending the purchase flows. */
    @Override
    public void a() {
        super.a();
        for (int i = 0; i < flows.size(); i++)
            flows.valueAt(i).cancel();
        flows.clear();
    }
}
