// Stand-in for Checkout's BillingRequests (obfuscated org.solovyev.android.checkout.f): consume and purchase requests to the store.
package org.solovyev.android.checkout;

public final class f {
    private static final int RESPONSE_ITEM_NOT_OWNED = 8;

    private final k checkout;

    f(k checkout) {
        this.checkout = checkout;
    }

    /** Consumes the purchase of the token; ITEM_NOT_OWNED if the store has none. */
    public void c(String token, aj<Object> listener) {
        ab consumed = null;
        for (ab purchase : checkout.billing.purchases.values()) {
            if (purchase.g.equals(token))
                consumed = purchase;
        }
        if (consumed != null) {
            checkout.billing.purchases.remove(consumed.a_4);
            final ab result = consumed;
            checkout.handler.post(() -> listener.a(result));
        } else {
            checkout.handler.post(() -> listener.a(RESPONSE_ITEM_NOT_OWNED, new Exception("Item not owned: " + token)));
        }
    }

    /** Purchases the SKU through the flow. */
    public void a(aq sku, PurchaseFlow flow) {
        flow.start(sku);
    }
}
