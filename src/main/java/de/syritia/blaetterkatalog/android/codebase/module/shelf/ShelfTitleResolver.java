/*
 * Chooses between an element's catalog URL and its preview URL, based on the access state that
 * LoginPresenter reports.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

public class ShelfTitleResolver
{
    private LoginPresenter securityManager;
    private boolean useAlternateTitle;

    public ShelfTitleResolver(LoginPresenter securityManager, boolean useAlternateTitle)
    {
        this.securityManager = securityManager;
        this.useAlternateTitle = useAlternateTitle;
    }

    /**
     * Returns the preview URL only if it is non-null, the element is neither available nor public,
     * useAlternateTitle is set, and either the element is a Catalog with products or the user info
     * result is not enabled. In every other case it returns the catalog URL.
     */
    public String resolveTitle(Element2 element)
    {
        String title = element.getCatUrl();
        if (element.getPreviewUrl() != null && !element.isAvailable() && useAlternateTitle && !element.isPublic()) {
            // Because of short-circuit evaluation, the security manager is queried only when the
            // element has no products.
            if (hasGroupChildren(element) || isSecurityLocked()) {
                title = element.getPreviewUrl();
            }
        }
        return title;
    }

    private boolean isSecurityLocked()
    {
        return !securityManager.getUserInfoProvider().getResult().isEnabled();
    }

    private static boolean hasGroupChildren(Element2 element)
    {
        if (element instanceof Catalog) {
            Catalog catalog = (Catalog) element;
            if (catalog.getProducts() != null && catalog.getProducts().size() > 0)
                return true;
        }
        return false;
    }
}
