/*
 * A navigation-drawer panel that shows either a login form or the signed-in user's details, and
 * rebuilds itself whenever the login state may have changed. initialize must run first: it stores
 * the settings, bus, localization and presenter, hooks this view into the activity's DrawerLayout
 * and does the first refreshView. refreshView asks the presenter's user-info provider whether the
 * user is enabled, inflates the matching layout, and then updateTexts fills in the localized
 * labels. attemptLogin trims and validates the form input before it calls presenter.login.
 * Outcomes come back as Otto events (ResultHolder, Marker, ErrorMessage), and they reach the
 * @Subscribe methods only while the drawer is open, because opening and closing register and
 * unregister this view on the bus.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorMessage;
import de.syritia.blaetterkatalog.android.codebase.security.Marker;
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.codebase.security.client.SimpleCredentials;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Contents of this menu.
 */
public class LoginView extends LinearLayout implements DrawerLayout.DrawerListener {

    /**
     * Each LoginView creates and reuses its own dialog, which keeps the context of this view.
     */
    AlertDialog alertDialog;

    /**
     * Set by initialize. The inflate methods read it for the target group and the
     * forgotten-password URL, so inflation needs initialize to have run first.
     */
    protected Settings settings;

    /**
     * Registered with this view only between onDrawerOpened and onDrawerClosed.
     */
    public Bus bus;

    public LocalizationSettings localization;

    /**
     * Decides which layout is shown, supplies the user name, and receives login and logout.
     * refreshView uses it without a null check.
     */
    public LoginPresenter presenter;

    LinearLayout loggedOutTitleContainer;

    protected TextView loggedOutTitle;

    ImageView loggedOutIcon;

    protected TextInputLayout usernameLayout;

    protected TextInputLayout passwordLayout;

    protected LinearLayout loggedInTitleContainer;

    protected TextView loggedInTitle;

    protected ImageView loggedInIcon;

    protected TextView loggedInUsername;

    protected TextView loggedInUsernameInfo;

    protected Button loginButton;

    protected Button forgotButton;

    protected Button logoutButton;

    TextView userRoleText;

    Button changeUserRoleButton;

    /**
     * Stays null when no attributes were read, for example in edit mode or when attrs is null.
     * Only an explicit false hides the title containers, since the check is Boolean.FALSE.equals.
     */
    protected Boolean showTitle;

    /**
     * Set by initialize and queried in onDrawerStateChanged for the DrawerLayout.
     */
    private ShelfActivity shelfActivity;

    /**
     * Created lazily and then reused, so on each inflation the same instance can be removed before
     * it is added again.
     */
    private TextWatcher usernameWatcher = null;

    private TextWatcher passwordWatcher = null;

    /**
     * In the layout editor's preview the attributes are not read, which leaves showTitle null.
     */
    public LoginView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        if (!isInEditMode()) {
            readAttributes(attrs);
        }
    }

    /**
     * When show_title is absent the value defaults to true. When it is present its value is used,
     * so false later hides both title containers.
     */
    private void readAttributes(final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LoginView, 0, 0);

            if (ta.hasValue(R.styleable.LoginView_show_title)) {
                showTitle = ta.getBoolean(R.styleable.LoginView_show_title, true);
            }
            else {
                showTitle = true;
            }

            // The Android API requires a TypedArray to be recycled after use.
            ta.recycle();
        }
    }

    /**
     * Otto registration that ignores a null bus, as does unregister below.
     */
    public void register(Bus bus) {
        if (bus != null) {
            bus.register(this);
        }
    }

    public void unregister(Bus bus) {
        if (bus != null) {
            bus.unregister(this);
        }
    }

    /**
     * Throws away the current children and builds the content again, so the layout matches the
     * login state at the moment of the call.
     */
    protected void refreshView() {
        removeAllViewsInLayout();

        KeyboardUtils.hideKeyboard(getContext(), this);


        // A LoggedInUserInfo reports enabled and a LoggedOutUserInfo does not, so a session that
        // holds credentials gets the logged-in layout.
        if (presenter.getUserInfoProvider().getResult().isEnabled()) {
            inflateLoggedInView();
        }
        else {
            inflateLoggedOutView();
        }
    }

    /**
     * Inflates the signed-in layout and binds each widget that exists with the expected type. An
     * id that is absent or has another type is skipped, and its field keeps whatever it held
     * before.
     */
    protected void inflateLoggedInView() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (vi != null) {
            // Inflated with attachToRoot false so that this parent's layout params apply, then
            // added explicitly.
            View v = vi.inflate(R.layout.drawer_menu_logged_in, this, false);

            addView(v);

            if (v.findViewById(R.id.drawer_menu_loggedin_titlecontainer) instanceof LinearLayout) {
                this.loggedInTitleContainer = (LinearLayout) v.findViewById(R.id.drawer_menu_loggedin_titlecontainer);

                if (Boolean.FALSE.equals(showTitle)) {
                    loggedInTitleContainer.setVisibility(GONE);
                }
            }

            if (v.findViewById(R.id.drawer_menu_loggedin_title) instanceof TextView) {
                this.loggedInTitle = (TextView) v.findViewById(R.id.drawer_menu_loggedin_title);
            }

            if (v.findViewById(R.id.drawer_menu_loggedin_icon) instanceof ImageView) {
                this.loggedInIcon = (ImageView) v.findViewById(R.id.drawer_menu_loggedin_icon);

                // wrap followed by mutate gives this icon its own drawable state, so tinting it
                // with colorPrimary does not change other users of the same resource drawable.
                Drawable drawable =
                        DrawableCompat.wrap(loggedInIcon.getDrawable()).mutate();

                DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(
                        getContext(), R.color.colorPrimary));

                loggedInIcon.setImageDrawable(drawable);

            }

            if (v.findViewById(R.id.drawer_menu_loggedin_username_text) instanceof TextView) {
                this.loggedInUsername = (TextView) v.findViewById(R.id.drawer_menu_loggedin_username_text);
            }

            if (v.findViewById(R.id.drawer_menu_loggedin_username_info) instanceof TextView) {
                this.loggedInUsernameInfo = (TextView) v.findViewById(R.id.drawer_menu_loggedin_username_info);
            }

            if (v.findViewById(R.id.drawer_menu_loggedin_user_role) instanceof TextView) {
                this.userRoleText = (TextView) v.findViewById(R.id.drawer_menu_loggedin_user_role);
            }

            if (v.findViewById(R.id.drawer_menu_button_change_user_role) instanceof Button) {

                this.changeUserRoleButton = (Button) v.findViewById(R.id.drawer_menu_button_change_user_role);
                // The value is read under a fixed key with an empty default, so a missing key acts
                // like an empty value and hides the button.
                String targetGroup = settings.getStringOrDefault("bririlin.targetGroups", "");
                // The role button is only offered for target groups starting with EM
                if (settings == null || targetGroup == null || targetGroup.isEmpty() || !(targetGroup.startsWith("EM"))) {
                    this.changeUserRoleButton.setVisibility(GONE);
                } else {
                    // Only a qualifying target group gets a click handler, and the handler opens
                    // BririlinWebviewActivity.
                    this.changeUserRoleButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startWebview();
                        }
                    });
                }
            }

            if (v.findViewById(R.id.drawer_menu_button_logout) instanceof Button) {
                this.logoutButton = (Button) v.findViewById(R.id.drawer_menu_button_logout);
                // Logout goes through the presenter. The layout changes later, when the logout
                // Marker reaches onDeAuthenticationSucceeded or the drawer next settles.
                logoutButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.logout();
                        }
                    }
                });
            }
        }

        // Also runs when no inflater was available, and labels whatever widgets are bound.
        updateTexts();

    }


    /**
     * Starts BririlinWebviewActivity from this view's context with no extras.
     */
    void startWebview() {
        Intent loginMessage = new Intent(getContext(), BririlinWebviewActivity.class);
        getContext().startActivity(loginMessage);
    }

    /**
     * Builds the login form with the same bind-if-present pattern as the logged-in layout. It also
     * attaches input validation and the login, Enter-key and forgotten-password actions.
     */
    protected void inflateLoggedOutView() {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (vi != null) {
            View v = vi.inflate(R.layout.drawer_menu_logged_out, this, false);

            addView(v);

            if (v.findViewById(R.id.drawer_menu_loggedout_titlecontainer) instanceof LinearLayout) {
                this.loggedOutTitleContainer = (LinearLayout) v.findViewById(R.id.drawer_menu_loggedout_titlecontainer);

                if (Boolean.FALSE.equals(showTitle)) {
                    loggedOutTitleContainer.setVisibility(GONE);
                }
            }

            if (v.findViewById(R.id.drawer_menu_loggedout_title) instanceof TextView) {
                loggedOutTitle = (TextView) v.findViewById(R.id.drawer_menu_loggedout_title);
            }

            if (v.findViewById(R.id.drawer_menu_loggedout_icon) instanceof ImageView) {
                loggedOutIcon = (ImageView) v.findViewById(R.id.drawer_menu_loggedout_icon);

                Drawable drawable =
                        DrawableCompat.wrap(loggedOutIcon.getDrawable()).mutate();

                DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(
                        getContext(), R.color.colorPrimary));

                loggedOutIcon.setImageDrawable(drawable);

            }

            if (v.findViewById(R.id.drawer_menu_loggedout_username_layout) instanceof TextInputLayout) {
                this.usernameLayout = (TextInputLayout) v.findViewById(R.id.drawer_menu_loggedout_username_layout);

                if (usernameLayout.getEditText() != null) {
                    // The watcher instance is cached, so removing it first keeps the EditText from
                    // getting the same watcher twice.
                    usernameLayout.getEditText().removeTextChangedListener(getUsernameTextWatcher());
                    usernameLayout.getEditText().addTextChangedListener(getUsernameTextWatcher());
                }

            }

            if (v.findViewById(R.id.drawer_menu_loggedout_password_layout) instanceof TextInputLayout) {
                this.passwordLayout = (TextInputLayout) v.findViewById(R.id.drawer_menu_loggedout_password_layout);

                if (passwordLayout.getEditText() != null) {
                    passwordLayout.getEditText().removeTextChangedListener(getPasswordTextWatcher());
                    passwordLayout.getEditText().addTextChangedListener(getPasswordTextWatcher());

                    // Pressing Enter in the password field submits the form.
                    passwordLayout.getEditText().setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            // Only the key-down half of Enter starts a login, so one press does
                            // not submit twice. That event is consumed, and all other keys pass
                            // through.
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                                attemptLogin();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            if (v.findViewById(R.id.drawer_menu_button_login) instanceof Button) {
                // Looked up from this view rather than v. After refreshView has cleared the
                // layout, v is its only child, so this finds the same button.
                this.loginButton = (Button) findViewById(R.id.drawer_menu_button_login);
                loginButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptLogin();
                    }
                });

            }

            if (v.findViewById(R.id.drawer_menu_button_forgot) instanceof Button) {
                // With the empty default, a missing entry means no forgotten-password link is
                // configured.
                String forgotUrl = settings.getAssetStringOrDefault("password.forgotten.url", "");
                this.forgotButton = (Button) findViewById(R.id.drawer_menu_button_forgot);

                // A configured URL makes the button visible. Otherwise the visibility is whatever
                // the layout declares, and a click does nothing because openUrl ignores an empty
                // URL.
                if (!forgotUrl.isEmpty()) {
                    this.forgotButton.setVisibility(VISIBLE);
                }
                forgotButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(forgotUrl);
                    }
                });
            }
        }

        updateTexts();
    }

    /**
     * Puts localized text on every bound widget and runs after each inflation. Each widget is
     * null-checked because the two layouts bind different subsets.
     */
    public void updateTexts() {
        // Without localization nothing is labeled, and the layout's own texts stay.
        if (localization == null) {
            return;
        }

        if (passwordLayout != null) {
            passwordLayout.setHint(localization.getTexts().getText(R.string.login_dialog_password_section_textfield_placeholder));
        }

        if (usernameLayout != null) {
            usernameLayout.setHint(localization.getTexts().getText(R.string.login_dialog_username_section_textfield_placeholder));
        }

        if (loggedOutTitle != null) {
            loggedOutTitle.setText(localization.getTexts().getText(R.string.login_dialog_title));
        }

        if (loginButton != null) {
            loginButton.setText(localization.getTexts().getText(R.string.login_dialog_title));
        }

        if (forgotButton != null) {
            forgotButton.setText(localization.getTexts().getText(R.string.login_fragment_btn_pwforgotten));
        }

        if (loggedInTitle != null) {
            loggedInTitle.setText(localization.getTexts().getText(R.string.login_dialog_title));
        }

        if (loggedInUsername != null) {
            loggedInUsername.setText(localization.getTexts().getText(R.string.login_dialog_logout_view_title));
        }

        // The info line shows the real user name from a freshly built provider, while
        // loggedInUsername above gets a fixed localized title.
        if (loggedInUsernameInfo != null && presenter.getUserInfoProvider() != null) {
            loggedInUsernameInfo.setText(presenter.getUserInfoProvider().getResult().getName());
        }

        if (logoutButton != null) {
            logoutButton.setText(localization.getTexts().getText(R.string.login_dialog_logout_button_title));
        }

        if (changeUserRoleButton != null) {
            changeUserRoleButton.setText(localization.getTexts()
                            .getText(R.string.login_dialog_edit_user_role_section_button_title));
        }
    }

    /**
     * Creates one watcher per view on first use. Only onTextChanged does anything: it validates
     * the username again on every edit, so the error appears or clears while the user types.
     */
    protected TextWatcher getUsernameTextWatcher() {
        if (usernameWatcher == null) {
            usernameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

                }

                @Override
                public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                    validateUsername();
                }

                @Override
                public void afterTextChanged(final Editable editable) {

                }
            };
        }

        return usernameWatcher;
    }


    /**
     * Same lazy pattern as the username watcher, validating the password again on every edit.
     */
    protected TextWatcher getPasswordTextWatcher() {
        if (passwordWatcher == null) {
            passwordWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

                }

                @Override
                public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                    validatePassword();
                }

                @Override
                public void afterTextChanged(final Editable editable) {

                }
            };
        }

        return passwordWatcher;
    }

    /**
     * Losing focus hides the soft keyboard before the usual focus handling runs.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            KeyboardUtils.hideKeyboard(getContext(), this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Returns the trimmed field text, or an empty string when the field is not bound, as in the
     * logged-in layout. For example, "  user1 " becomes "user1".
     */
    private String getUsername() {
        String displayUserName = "";
        if (this.usernameLayout != null && usernameLayout.getEditText() != null) {
            displayUserName = usernameLayout.getEditText().getText().toString().trim();
        }

        return displayUserName;
    }

    /**
     * The password is trimmed too, so leading and trailing spaces are never sent, and an entry of
     * only spaces counts as empty.
     */
    private String getPassword() {
        String password = "";
        if (this.passwordLayout != null && passwordLayout.getEditText() != null) {
            password = passwordLayout.getEditText().getText().toString().trim();
        }

        return password;
    }
    
    /**
     * Both checks only require a non-empty value, and since the getters trim first, an entry of
     * only spaces fails.
     */
    private boolean isValidUsername(String username) {
        return username != null && !username.isEmpty();
    }

    private boolean isValidPassword(String password) {
        return password != null && !password.isEmpty();
    }

    /**
     * Submits the form. Without a network it only shows a toast. Otherwise it validates both
     * fields to show any errors and logs in only when both are non-empty.
     */
    void attemptLogin() {

        // Check if Internet is available and inform the user
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), localization.getTexts()
                    .getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {

            // Both validations run before the check, so each empty field shows its own error
            // instead of only the first.
            validateUsername();
            validatePassword();

            String username = getUsername();
            String password = getPassword();

            if (isValidUsername(username) && isValidPassword(password)) {
                // presenter.login posts BooleanResult(true) before it hands these credentials to
                // the session.
                presenter.login(new SimpleCredentials(username, password));
            }
        }
    }

    /**
     * Sets or clears the error on the password field, and does nothing when that field is not
     * bound.
     */
    void validatePassword() {

        String password = getPassword();

        if (passwordLayout != null) {
            if (isValidPassword(password)) {
                // A null error removes any message shown before.
                passwordLayout.setError(null);
            } else {
                passwordLayout.setError(localization.getTexts().getText(R.string.login_dialog_alertview_no_password));
            }
        }
    }

    void validateUsername() {
        String username = getUsername();
        if (usernameLayout != null) {
            if (isValidUsername(username)) {
                usernameLayout.setError(null);
            } else {
                usernameLayout.setError(localization.getTexts().getText(R.string.login_dialog_alertview_no_username));
            }
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent, and ignores a null or empty URL.
     */
    void openUrl(String url) {
        if (url != null && !url.isEmpty()) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(i);
        }
    }

    /**
     * Handles the ResultHolder that the presenter posts after a successful login by rebuilding
     * into the logged-in layout.
     */
    @Subscribe
    public void onAuthenticationSucceeded(ResultHolder ca) {
        KeyboardUtils.hideKeyboard(getContext(), this);
        refreshView();
    }

    /**
     * Handles the Marker posted on logout by switching back to the login form.
     */
    @Subscribe
    public void onDeAuthenticationSucceeded(Marker evt) {
        refreshView();
    }

    /**
     * Reuses this view's dialog: one that is showing is cancelled and gets the new message. The
     * caller must call show.
     */
    private AlertDialog showMessageDialog(String message) {
        if (alertDialog != null) {

            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }

            alertDialog.setMessage(message);

        } else {
            // Built once per view with an OK button that only dismisses. Later calls reuse it and
            // only replace the message.
            alertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        return alertDialog;
    }

    /**
     * Handles a failed login by turning the ErrorMessage's error into text. An empty result falls
     * back to the generic wrong-username-or-password message.
     */
    @Subscribe
    public void onAuthenticationFailed(ErrorMessage ca) {

        String errorMessage = ErrorMessage.resolveMessage(getContext(), ca.getError());

        if (errorMessage.isEmpty()) {
            showMessageDialog(localization.getTexts().getText(R.string.login_dialog_alertview_username_or_pw_wrong)).show();
        } else {
            showMessageDialog(errorMessage).show();
        }
    }

    /**
     * Bus events arrive only while the drawer is open.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        register(bus);
    }

    /**
     * Closing stops event delivery and clears the field errors, so the next opening starts without
     * old messages.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        unregister(bus);

        if (usernameLayout != null) {
            usernameLayout.setError(null);
        }

        if (passwordLayout != null) {
            passwordLayout.setError(null);
        }

    }

    @Override
    public void onDrawerStateChanged(int newState) {

        // 2: the drawer is settling
        if (newState == 2) {

            // Rebuilds the content while the START drawer is not reported open, so a login state
            // that changed while this view was unregistered gets shown. This needs shelfActivity
            // from initialize.
            if (shelfActivity.getDrawerLayout() != null && !shelfActivity.getDrawerLayout().isDrawerOpen(Gravity.START)) {
                refreshView();
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }


    /**
     * Must be called before the view is used. It stores the collaborators, listens to the
     * activity's drawer if there is one, and builds the first content, while bus registration
     * waits until the drawer opens.
     */
    public void initialize(Settings settings, ShelfActivity shelfActivity, Bus bus,
                           LocalizationSettings localization, LoginPresenter presenter) {

        this.settings = settings;
        this.bus = bus;
        this.localization = localization;
        this.presenter = presenter;
        this.shelfActivity = shelfActivity;

        if (shelfActivity.getDrawerLayout() != null) {
            shelfActivity.getDrawerLayout().addDrawerListener((DrawerLayout.DrawerListener) this);
        }

        refreshView();
    }

}
