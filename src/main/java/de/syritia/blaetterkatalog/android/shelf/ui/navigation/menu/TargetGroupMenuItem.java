/*
 * Root drawer entry with the localized target-group title and a people icon. It is shown only when
 * the localization offers more than one target group. As an ExpandableMenuItem, it can have
 * children listed on a page of their own.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * Navigation item for switching the target group.
 */
public class TargetGroupMenuItem extends ExpandableMenuItem {

  private final BkApplication application;
  private final LocalizationSettings localization;

  public TargetGroupMenuItem(BkApplication application, LocalizationSettings localization) {
    this.application = application;
    this.localization = localization;
  }

  @Override
  public ExpandableMenuItem getParent() {
    return null;
  }

  @Override
  protected BkApplication getAppContext() {
    return application;
  }

  @Override
  public int getIconRes() {
    return R.drawable.people;
  }

  @Override
  public int getOrder() {
    // Sorted ascending, so 10 puts it ahead of root items with higher orders, such as the imprint
    // entry at 80.
    return 10;
  }

  @Override
  public String getTitle() {
    return localization.getTexts().getString(R.string.sidebar_menu_item_target_group);
  }

  @Override
  public boolean isVisible() {
    // Needs the base visibility plus a non-null target group list with more than one entry; for
    // example, exactly one group hides the item.
    return super.isVisible() && localization.getTargetGroups() != null && localization.getTargetGroups().getGroups() != null && localization.getTargetGroups().getGroups().size() > 1;
  }
}
