/*
 * Contract for the view side of in-app purchases: it sets group ids, starts a ProductLoadTask with
 * a callback and a group-filter flag, shows catalogs and progress, receives activity results and
 * finished purchases, and exposes package name, app key, public key and sku.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;

import java.util.List;

public interface PurchaseView
{
	public void setGroupIds(List<String> newGroupIds);
	public ProductLoadTask loadProducts(ProductsCallback callback, Boolean useGroupFilter);
	public void showPurchases(List<Catalog> catalogs);
	public void onPurchaseFinished(final Product product, final Catalog catalog, boolean downloadCatalog);
	public void showProgress();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void reset();
	public String getPackageName();
	String getAppKey();
	public String getPublicKey();
	public String getSku();
}
