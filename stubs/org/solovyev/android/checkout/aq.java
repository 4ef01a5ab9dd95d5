// Stand-in for Checkout's Sku (obfuscated org.solovyev.android.checkout.aq): a product's store details.
package org.solovyev.android.checkout;

public final class aq {
    /** A price: b is the amount in micros, c the currency code. */
    public static final class a {
        public final long b;
        public final String c;

        a(long amountMicros, String currency) {
            this.b = amountMicros;
            this.c = currency;
        }
    }

    /** The SKU. */
    public final String b;
    /** The price as shown. */
    public final String c;
    public final a d;
    /** The title. */
    public final String e;
    /** The description. */
    public final String f;

    aq(String sku, String displayPrice, a price, String title, String description) {
        this.b = sku;
        this.c = displayPrice;
        this.d = price;
        this.e = title;
        this.f = description;
    }

    @Override
    public String toString() {
        return "Sku{" + b + ", " + c + "}";
    }
}
