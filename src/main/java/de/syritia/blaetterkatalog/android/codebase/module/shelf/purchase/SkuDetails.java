/*
 * Holds a sku and its price; toString shows only the sku after a fixed prefix.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

public class SkuDetails
{
	private String	sku;
	private String	price;

	public String getPrice()
	{
		return price;
	}

	@Override
	public String toString()
	{
		return "SkuDetails:" + sku;
	}
}
