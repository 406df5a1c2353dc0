/*
 * Describes a create button: whether it is shown, its label, its target URL and its icon resource.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.createbutton;

public interface CreateButtonInfo {
    boolean isEnabled();

    String getLabel();

    String getUrl();

    int getIconRes();
}
