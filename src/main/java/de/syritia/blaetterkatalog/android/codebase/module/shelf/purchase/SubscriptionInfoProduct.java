/*
 * Response model for one product; ProductLoadTask keeps it only when all three strings are
 * non-null and non-empty.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

class SubscriptionInfoProduct
{
	private String	product_identifier;
	private String	info;
	private String	valid_duration;

	public String getProductIdentifier()
	{
		return product_identifier;
	}

	public String getInfo()
	{
		return info;
	}

	public String getValidDuration()
	{
		return valid_duration;
	}
}
