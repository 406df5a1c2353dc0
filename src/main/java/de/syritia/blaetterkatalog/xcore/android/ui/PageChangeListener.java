/*
 * Callback interface for changes to the catalog's page list and to the currently displayed page
 * numbers.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import de.syritia.blaetterkatalog.xcore.binding.Page;

public interface PageChangeListener
{
  void onPageListChanged(Page[] pageList);

  void onDisplayedPagesChanged(int[] pageNumbers);
}
