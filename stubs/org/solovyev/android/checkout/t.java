// Stand-in for Checkout's Inventory (obfuscated org.solovyev.android.checkout.t): the store's SKUs and purchases of the app's product types.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class t {
    public interface a {
        void a(c products);
    }

    /** The loaded products by type. */
    public interface c {
        b a(String product);
    }

    /** A product type: b tells whether billing supports it. */
    public static final class b {
        public final boolean b;
        private final List<aq> skus;
        private final List<ab> purchases;

        b(boolean supported, List<aq> skus, List<ab> purchases) {
            this.b = supported;
            this.skus = skus;
            this.purchases = purchases;
        }

        /** The SKUs the store has details of. */
        public List<aq> a() {
            return Collections.unmodifiableList(skus);
        }

        /** The purchase of the SKU in the given state, or null. */
        public ab a(String sku, ab.a state) {
            for (ab purchase : purchases) {
                if (purchase.a_4.equals(sku) && purchase.state == state)
                    return purchase;
            }
            return null;
        }
    }

    private final k checkout;
    private final List<a> listeners = new ArrayList<>();
    private c products;

    t(k checkout) {
        this.checkout = checkout;
    }

    /** Loads again; listeners are told when it is done. */
    public t b() {
        products = null;
        checkout.handler.post(() -> {
            products = load();
            List<a> waiting = new ArrayList<>(listeners);
            listeners.clear();
            for (a listener : waiting)
                listener.a(products);
        });
        return this;
    }

    /** Tells the listener once loaded. */
    public void a(a listener) {
        if (products == null) {
            listeners.add(listener);
        } else {
            final c loaded = products;
            checkout.handler.post(() -> listener.a(loaded));
        }
    }

    private c load() {
        final Map<String, b> byType = new HashMap<>();
        for (String product : checkout.products.types()) {
            List<aq> skus = new ArrayList<>();
            List<ab> purchases = new ArrayList<>();
            for (String sku : checkout.products.skus(product)) {
                aq details = checkout.billing.skus.get(sku);
                if (details != null)
                    skus.add(details);
                ab purchase = checkout.billing.purchases.get(sku);
                if (purchase != null)
                    purchases.add(purchase);
            }
            byType.put(product, new b(true, skus, purchases));
        }
        return product -> {
            b found = byType.get(product);
            return found != null ? found : new b(false, new ArrayList<aq>(), new ArrayList<ab>());
        };
    }
}
