// Stand-in for Checkout's Products (obfuscated org.solovyev.android.checkout.aa): the SKUs the app sells, by product type.
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class aa {
    private final Map<String, List<String>> skus = new LinkedHashMap<>();

    public static aa a() {
        return new aa();
    }

    /** Adds a product type with its SKUs. */
    public aa a(String product, List<String> skus) {
        this.skus.put(product, new ArrayList<>(skus));
        return this;
    }

    Iterable<String> types() {
        return skus.keySet();
    }

    List<String> skus(String product) {
        List<String> list = skus.get(product);
        return list == null ? Collections.<String>emptyList() : list;
    }
}
