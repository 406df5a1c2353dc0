package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.view.View;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ExpandableMenuItem;

/**
 * Top-level drawer entry that holds the login form (a LoginView) itself. It is shown only when
 * "login.enabled" is set. As a hidden item it keeps its view, so typed input survives a refresh
 * of the drawer list, and tapping it leaves the drawer open.
 */
public class LoginMenuItem extends BaseNavigationItem {

    private final BkApplication app;
    private final Settings settings;
    private final LocalizationSettings localization;
    private final Bus bus;
    private final LoginPresenter presenter;
    private LoginView loginView;

    public LoginMenuItem(BkApplication app, Settings settings, LocalizationSettings localization, Bus bus, LoginPresenter presenter) {
        this.app = app;
        this.settings = settings;
        this.localization = localization;
        this.bus = bus;
        this.presenter = presenter;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.lock;
    }

    @Override
    public String getTitle() {
        return localization.getTexts().getText(R.string.sidebar_menu_item_login);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_menu_login_item;
    }

    /**
     * The login view is set up once per inflated view, and only while an activity is attached.
     */
    @Override
    public void bindView(View view) {
        this.view = view;
        LoginView boundView = (LoginView) view.findViewById(R.id.drawer_menu_login_view);
        if (boundView != loginView && getActivity() != null) {
            boundView.initialize(settings, getActivity(), bus, localization, presenter);
            loginView = boundView;
        }
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && settings.getBooleanOrDefault("login.enabled", "false");
    }

    @Override
    public void onSelected() {
        // The form handles its own clicks.
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        // First entry of the drawer.
        return 0;
    }
}
