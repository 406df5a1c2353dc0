/*
 * PurchaseView implementation in which each method throws a RuntimeException with the same
 * message, so every call, getters included, fails at runtime. It can be supplied wherever a
 * PurchaseView is required, as PurchaseViewFactory does, but code holding it must not call any of
 * its methods. loadProducts in particular returns no task and starts no loading, so a
 * ProductsCallback passed to it is never invoked. Replacing the stub means giving each of the
 * interface methods a working body.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;

import java.util.List;

public class PurchaseViewStub implements PurchaseView
{
  @Override
  public void reset()
  {
    throw new RuntimeException("Method not implemented.");
  }

	@Override
	public void showPurchases(List<Catalog> items)
	{
    throw new RuntimeException("Method not implemented.");
  }
	@Override
	public void setGroupIds(List<String> newGroupIds)
	{
    throw new RuntimeException("Method not implemented.");
  }

	@Override
	public void onPurchaseFinished(Product product, Catalog catalog, boolean downloadCatalog)
	{
    throw new RuntimeException("Method not implemented.");
  }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    throw new RuntimeException("Method not implemented.");
  }

  @Override
  public String getAppKey()
  { throw new RuntimeException("Method not implemented."); }

	@Override
	public void showProgress()
	{
    throw new RuntimeException("Method not implemented.");
  }
  @Override
  public String getPublicKey()
  { throw new RuntimeException("Method not implemented."); }

	@Override
	public String getSku()
	{
    throw new RuntimeException("Method not implemented.");
  }

	@Override
	public String getPackageName()
	{
    throw new RuntimeException("Method not implemented.");
  }

	@Override
	public ProductLoadTask loadProducts(ProductsCallback callback, Boolean useGroupFilter)
	{
    throw new RuntimeException("Method not implemented.");
  }
}
