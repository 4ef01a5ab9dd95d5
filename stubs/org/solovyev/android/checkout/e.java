// Stand-in for Checkout's Billing (obfuscated org.solovyev.android.checkout.e): the app's billing and its store of SKU details and purchases.
package org.solovyev.android.checkout;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class e {
    /** The configuration: a() gives the app's public key. The store stand-in signs nothing, so nothing is verified with it. */
    public abstract static class c {
        public abstract String a();
    }

    // The billing of the running application.
    static e current;

    final Context context;
    final c configuration;
    final Map<String, aq> skus = new LinkedHashMap<>();
    final Map<String, ab> purchases = new LinkedHashMap<>();
    final List<PurchaseFlow> startedFlows = new ArrayList<>();

    public e(Context context, c configuration) {
        this.context = context;
        this.configuration = configuration;
        current = this;
    }
}
