/*
 * Contract every catalog item meets: a SKU to match, a stored aq value and an owned flag.
 */
package com.velvivia.catchmyberry.billing;

import org.solovyev.android.checkout.aq;

public interface Purchasable
{
    public String getSku();

    public aq getPurchase();

    public void setPurchase(aq value);

    public boolean isOwned();
}
