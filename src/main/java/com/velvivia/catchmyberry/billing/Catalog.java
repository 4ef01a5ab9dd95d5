/*
 * Holds purchasable items and finds one by an exact getSku match, scanning from the end so a later
 * duplicate wins; returns null when nothing matches.
 */
package com.velvivia.catchmyberry.billing;

import java.util.ArrayList;

public final class Catalog<T extends Purchasable> extends ArrayList<T>
{
    public final T findBySku(String sku)
    {
        int i = size() - 1;

        while (i >= 0)
        {
            final T purchasable = get(i);

            if (purchasable.getSku().equals(sku))
                return purchasable;

            i--;
        }

        return null;
    }
}
