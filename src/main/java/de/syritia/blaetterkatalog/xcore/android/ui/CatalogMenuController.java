/*
 * Shows or hides the tabs of a menu view, each found by id, and wires each shown tab to one
 * callback of CatalogMenuListener. A tab is shown only when MenuConfig enables that feature, the
 * caller says it is available now, and the view exists in the layout. Otherwise it is hidden and
 * its click listener removed. The constructor hides every tab, so the owner must enable the ones
 * it wants afterwards. Each setter may be called again and replaces the tab's click listener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.view.View;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.MenuConfig;

public class CatalogMenuController
{
    /**
     * May be null; each click handler checks it when the click happens, so clicks are then
     * ignored.
     */
    private final CatalogMenuListener listener;
    private final View menuView;
    private final MenuConfig config;

    public CatalogMenuController(MenuConfig config, View menuView, CatalogMenuListener listener)
    {
        this.config = config;
        this.menuView = menuView;
        this.listener = listener;

        // All nine tabs start hidden until the owner reports what the current context offers.
        setOverviewEnabled(false);
        setTocEnabled(false);
        setBookmarksEnabled(false);
        setSearchEnabled(false);
        setShoppingCartEnabled(false);
        setSettingsEnabled(false);
        setShareEnabled(false);
        setArticleviewEnabled(false);
        setAdditionalContentEnabled(false);
    }

    public void setOverviewEnabled(boolean isAvailableInContext)
    {
        // A layout without this id gives null; the tab then counts as disabled and
        // disableAndHideView does nothing, so layouts may leave tabs out.
        View view = menuView.findViewById(R.id.tab_nav_overview);
        // Example: config enables the overview but isAvailableInContext is false, so the tab goes
        // to GONE and loses its listener; a later call with true shows it again.
        if (config.isOverviewEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onOverviewClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    public void setTocEnabled(boolean isAvailableInContext)
    {
        // Same pattern as the overview tab, with the table-of-contents id and config flag.
        View view = menuView.findViewById(R.id.tab_nav_contents);
        if (config.isTocEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onTableOfContentsClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }

    }

    public void setBookmarksEnabled(boolean isAvailableInContext)
    {
        // Bookmarks tab follows the same three-way check, using isBookmarkEnabled.
        View view = menuView.findViewById(R.id.tab_nav_bookmarks);
        if (config.isBookmarkEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onBookmarksClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    public void setSearchEnabled(boolean isAvailableInContext)
    {
        View view = menuView.findViewById(R.id.tab_nav_search);
        if (config.isSearchEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // This tab always opens search with no pre-filled query and asks for the
                        // keyboard to be shown.
                        listener.onSearchClicked(null, true);
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }


    }

    public void setShoppingCartEnabled(boolean isAvailableInContext)
    {
        // The cart tab's visibility depends on isCartEnabled, not on a shopping-cart named flag.
        View view = menuView.findViewById(R.id.tab_nav_cart);
        if (config.isCartEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onCartClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    public void setSettingsEnabled(boolean isAvailableInContext)
    {
        View view = menuView.findViewById(R.id.tab_nav_settings);
        // Same check as the other tabs.
        if (config.isSettingsEnabled() && isAvailableInContext
                && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onSettingsClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }

    }

    public void setShareEnabled(boolean isAvailableInContext)
    {
        // Share tab, same visibility rules.
        View view = menuView.findViewById(R.id.tab_nav_share);
        if (config.isShareEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onShareClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    public void setArticleviewEnabled(boolean isAvailableInContext)
    {
        // Article view tab, same visibility rules.
        View view = menuView.findViewById(R.id.tab_nav_articleview);
        if (config.isArticleviewEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onArticleviewClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    public void setAdditionalContentEnabled(boolean isAvailableInContext)
    {
        // Additional content tab, same visibility rules.
        View view = menuView.findViewById(R.id.tab_nav_additional_content);
        if (config.isAdditionalContentEnabled() && isAvailableInContext && view != null)
        {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onAdditionalContentClicked();
                    }
                }
            });
        }
        else
        {
            disableAndHideView(view);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden tab takes no space. Clearing the listener leaves no
     * callback attached to a disabled tab.
     */
    private void disableAndHideView(View v)
    {
        if (v != null)
        {
            v.setVisibility(View.GONE);
            v.setOnClickListener(null);
        }
    }

    /**
     * One callback per tab. onSearchClicked takes a query and a keyboard flag, but the tab in this
     * class always passes null and true.
     */
    public interface CatalogMenuListener
    {
        void onOverviewClicked();

        void onTableOfContentsClicked();

        void onBookmarksClicked();

        void onSearchClicked(String preFilledQuery, boolean showKeyboard);

        void onCartClicked();

        void onSettingsClicked();

        void onShareClicked();

        void onArticleviewClicked();

        void onAdditionalContentClicked();
    }

}
