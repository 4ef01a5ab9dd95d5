// Stand-in for Checkout's Purchase (obfuscated org.solovyev.android.checkout.ab): a made purchase as the store reports it.
package org.solovyev.android.checkout;

public final class ab {
    /** The purchase state. */
    public enum a {
        PURCHASED
    }

    /** The SKU. */
    public final String a_4;
    /** The purchase token. */
    public final String g;
    /** The purchase data as JSON. */
    public final String i;
    /** The store's signature of the data; empty, the store stand-in signs nothing. */
    public final String j;
    final a state;

    ab(String sku, String token, String data, String signature, a state) {
        this.a_4 = sku;
        this.g = token;
        this.i = data;
        this.j = signature;
        this.state = state;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + a_4 + ", state=" + state + ", token=" + g + "}";
    }
}
