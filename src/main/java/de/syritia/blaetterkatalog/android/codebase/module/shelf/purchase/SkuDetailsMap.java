/*
 * Looks up SkuDetails by sku in a package-private map; an unknown sku yields null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import java.util.Map;

public class SkuDetailsMap
{
	Map<String, SkuDetails>	skuDetails;

	public SkuDetails getSkuDetails(String sku)
	{
		return skuDetails.get(sku);
	}
}
