/*
 * Plain holder pairing a product id with whether that product is subscribed.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class PurchaseState
{
	String	productId;
	boolean	subscribed;

	public String getProductId()
	{
		return productId;
	}

	public boolean isSubscribed()
	{
		return subscribed;
	}
}
