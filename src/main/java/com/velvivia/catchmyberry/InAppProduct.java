/*
 * Lists the sellable products as enum constants, each with a store id, a flag and a default price
 * string, and serves them through the Purchasable interface. Enum constants are single shared
 * instances, so a price or purchase set on one constant is seen everywhere in the process.
 */
package com.velvivia.catchmyberry;

import com.velvivia.catchmyberry.billing.Purchasable;

import java.util.ArrayList;

import org.solovyev.android.checkout.aq;

public enum InAppProduct
		implements Purchasable
{
	COINPACK1( "com.velvivia.catchmyberry.purchase.coinpack1", false, "USD 2.00" ),
	COINPACK2( "com.velvivia.catchmyberry.purchase.coinpack2", false, "USD 4.00" ),
	COINPACK3( "com.velvivia.catchmyberry.purchase.coinpack3", false, "USD 4.99" ),
	COINPACK4( "com.velvivia.catchmyberry.purchase.coinpack4", false, "USD 12.00" ),
	COINPACK5( "com.velvivia.catchmyberry.purchase.coinpack5", false, "USD 29.00" ),
	ADREMOVAL( "com.velvivia.catchmyberry.purchase.adfree", true, "USD 2.99" );

	/**
	 * Cached once because values() returns a new array on every call; getProductIds walks it in
	 * declaration order.
	 */
	private static InAppProduct[] values = InAppProduct.values();

	public static ArrayList<String> getProductIds()
	{
		final ArrayList<String> productIds = new ArrayList<String>();
		for( int i = 0; i < values.length; i++ )
		{
			productIds.add( values[ i ].productId );
		}

		return productIds;
	}

	@Override
	public final void setPurchase( final aq purchase )
	{
		// Only the first purchase is kept and later calls are ignored; that first call also
		// replaces the default price with the purchase's c field.
		if( this.purchase == null )
		{
			this.price = purchase.c;
			this.purchase = purchase;
		}
	}

	@Override
	public final aq getPurchase()
	{
		return purchase;
	}

	@Override
	public final boolean isOwned()
	{
		// Returns the constructor flag, true only for ADREMOVAL, whether or not a purchase has
		// been set.
		return consumable;
	}

	@Override
	public final String getSku()
	{
		return productId;
	}

	public final String getPrice()
	{
		return price;
	}


	private final String productId;
	private String price;
	private final boolean consumable;
	private aq purchase;

	InAppProduct( final String productId, final boolean consumable, final String price )
	{
		this.productId = productId;
		this.consumable = consumable;
		this.price = price;
	}
}
