// Stand-in for Checkout's Checkout (obfuscated org.solovyev.android.checkout.k): the store answers unpaid; only a test's markPurchased makes a purchase.
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class k {
    /** Told when billing is ready: a(requests), and per product type whether billing supports it. */
    public interface a {
        void a(f requests);

        void a(f requests, String product, boolean billingSupported);
    }

    /** A listener that only wants a(requests). */
    public abstract static class b implements a {
        @Override
        public void a(f requests, String product, boolean billingSupported) {
        }
    }

    private static int orderCount;

    final e billing;
    final aa products;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final f requests = new f(this);
    private final List<a> readyListeners = new ArrayList<>();
    private boolean started;

    k(e billing, aa products) {
        this.billing = billing;
        this.products = products;
    }

    /** The application's checkout. */
    public static k a(e billing, aa products) {
        return new k(billing, products);
    }

    /** A checkout for an activity, on the application's one. */
    public static org.solovyev.android.checkout.a a(Activity activity, k checkout) {
        return new org.solovyev.android.checkout.a(activity, checkout);
    }

    /** Starts: the listener hears that billing is ready and supports each product type. */
    public void a(a listener) {
        started = true;
        handler.post(() -> {
            if (!started)
                return;
            for (String product : products.types())
                listener.a(requests, product, true);
            listener.a(requests);
        });
        List<a> waiting = new ArrayList<>(readyListeners);
        readyListeners.clear();
        for (a waiter : waiting)
            b(waiter);
    }

    /** Stops; listeners still waiting are dropped. */
    public void a() {
        started = false;
        readyListeners.clear();
    }

    /** Calls the listener once billing is ready. */
    public void b(a listener) {
        if (!started) {
            readyListeners.add(listener);
            return;
        }
        handler.post(() -> {
            if (started)
                listener.a(requests);
        });
    }

    /** Loads the inventory. */
    public t c() {
        return new t(this).b();
    }

    /**
     * For tests only: marks a purchase of the SKU as made and paid, at the given price. A purchase flow started for it
     * completes; otherwise the store tells of updated purchases, as it does for a purchase made elsewhere.
     */
    public static ab markPurchased(String sku, String currency, long priceMicros) {
        e store = e.current;
        if (store == null)
            throw new IllegalStateException("No billing made yet");
        String displayPrice = String.format(Locale.US, "%s %.2f", currency, priceMicros / 1e6);
        int order = ++orderCount;
        String token = "token." + order + "." + sku;
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "order." + order);
            data.put("packageName", store.context.getPackageName());
            data.put("productId", sku);
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("purchaseToken", token);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        ab purchase = new ab(sku, token, data.toString(), "", ab.a.PURCHASED);
        store.skus.put(sku, new aq(sku, displayPrice, new aq.a(priceMicros, currency), sku, ""));
        store.purchases.put(sku, purchase);

        for (PurchaseFlow flow : new ArrayList<>(store.startedFlows)) {
            if (flow.complete(purchase))
                return purchase;
        }
        store.context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        return purchase;
    }
}
