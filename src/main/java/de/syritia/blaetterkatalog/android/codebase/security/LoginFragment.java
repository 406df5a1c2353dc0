/*
 * Shows the login screen: it inflates a layout with an optional welcome text, fills headline and
 * help text from the localizer and hands the embedded LoginView its collaborators and the bus. The
 * welcome flag travels through fragment arguments and saved state so it survives re-creation. The
 * LoginView is registered on the bus when the view is built and unregistered when the view is
 * destroyed.
 */
package de.syritia.blaetterkatalog.android.codebase.security;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.view.LoginView;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

public class LoginFragment extends DaggerFragment
{
    protected ShelfActivity shelfActivity;
    protected Bus bus;
    protected Settings settings;
    protected LocalizationSettings strings;
    protected LoginPresenter loginService;
    protected TextLookup localizer;
    protected boolean welcomeTextEnabled;
    private LoginView loginView;

    /**
     * Stores the flag in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static LoginFragment newInstance(boolean welcomeTextEnabled)
    {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("loginfragment_welcome_text_enabled", welcomeTextEnabled);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments; with neither present the flag keeps its
        // default false.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("loginfragment_welcome_text_enabled")))
        {
            this.welcomeTextEnabled = savedInstanceState.getBoolean("loginfragment_welcome_text_enabled");
        }
        else if ((getArguments() != null) && (getArguments().containsKey("loginfragment_welcome_text_enabled"))) {
            this.welcomeTextEnabled = getArguments().getBoolean("loginfragment_welcome_text_enabled");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        TextView welcomeView = (TextView)rootView.findViewById(R.id.login_welcome);
        TextView headline = (TextView)rootView.findViewById(R.id.headline);
        TextView loginDescription = (TextView)rootView.findViewById(R.id.login_description);
        // With the welcome text on, headline and description are hidden (8 is View.GONE) and the
        // welcome view is shown (0 is View.VISIBLE); Html.fromHtml interprets markup in the
        // localized text.
        if (this.welcomeTextEnabled)
        {
            Spanned text = Html.fromHtml(this.localizer.getStringById(R.string.welcome_screen_text));
            welcomeView.setText(text);
            headline.setVisibility(8);
            loginDescription.setVisibility(8);
            welcomeView.setVisibility(0);
        }
        else
        {
            welcomeView.setVisibility(8);
        }
        // Headline and description receive their text in both branches, even while hidden.
        headline.setText(this.localizer.getStringById(R.string.login_dialog_title));

        loginDescription.setText(this.localizer.getStringById(R.string.sidebar_menu_item_login_help_text));

        this.loginView = ((LoginView)rootView.findViewById(R.id.drawer_menu_login_view));
        // Each newly built view registers here, and onDestroyView undoes it, so register and
        // unregister stay paired per view.
        this.loginView.register(this.bus);
        this.loginView.initialize(this.settings, this.shelfActivity, this.bus, this.strings, this.loginService);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Null when onCreateView never ran for this instance, in which case there is nothing to
        // unregister.
        if (this.loginView != null) {
            this.loginView.unregister(this.bus);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the current flag so onCreate restores it ahead of the arguments.
        outState.putBoolean("loginfragment_welcome_text_enabled", this.welcomeTextEnabled);
    }
}
