/*
 * First-run wizard shown either as a dialog or as an embedded page: a ViewPager with an indicator
 * and skip, continue and start buttons. setupPages chooses the pages from settings and
 * localization data. Every indicator page change resets target group selection and refreshes the
 * buttons. Bus events for login success and target group changes can advance the pager or finish
 * the wizard, and finishing records the wizard as shown before dismissing it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.android.support.DaggerAppCompatDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.app.CatalogUrlBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager.ViewPagerIndicator;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.TargetGroupChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.LoginFragment;
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder;

public class WizardDialogFragment extends DaggerAppCompatDialogFragment {

    protected ViewPager viewPager;
    protected ViewPagerIndicator pagerIndicator;
    protected View startButton;
    private View skipButton;

    protected PagerAdapter pagerAdapter;

    protected Settings settings;
    protected LocalizationSettings localization;
    protected CatalogUrlBuilder helpContent;
    Bus bus;
    private View continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_fragment_main, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        pagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.view_pager_indicator);
        skipButton = view.findViewById(R.id.skip_button);

        // Skip and start share one listener that ends the wizard.
        View.OnClickListener finishClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWizard();
            }
        };

        skipButton.setOnClickListener(finishClickListener);

        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(finishClickListener);
        continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastPage())
                    goToNextPage();
            }
        });

        setupPages();
        return view;
    }

    protected void setupPages() {
        WizardPagesBuilder pagesBuilder = new WizardPagesBuilder(getChildFragmentManager());

        // Page order is one of two forms. Either a login page with welcome text alone, or a help
        // HTML page followed by a login page when login is enabled. After that comes a target
        // group selector if there is more than one target group, then a catalog language selector
        // if there is more than one catalog language.
        if (settings.getAssetStringOrDefault("wizard.login.welcome", "false").equalsIgnoreCase("true")) {
            pagesBuilder.addLoginPage(true);
        } else {
            String url = helpContent.buildUrl("help/{display-language}/assistant.html", true);
            // The color int is ARGB, so 0xFF3366CC becomes "ff3366cc", and dropping the first two
            // characters leaves "3366cc", which the script applies to h4 headings and the
            // separator border.
            String colorString = Integer.toHexString(ContextCompat.getColor(getContext(), R.color.base_tint_color));
            String colorHex = colorString.substring(2, colorString.length());

            String js = "$('h4').css('color', '" + colorHex + "'); $('.trenner').css('border-top', '1px dotted " + colorHex + "');";
            pagesBuilder.addHtmlPage(url, js);

            if (settings.getAssetStringOrDefault("login.enabled", "false").equalsIgnoreCase("true")) {
                pagesBuilder.addLoginPage(false);
            }
        }


        if (localization.getTargetGroups() != null && localization.getTargetGroups().getItems() != null && localization.getTargetGroups().getItems().size() > 1) {
            pagesBuilder.addLastPage();
        }

        if (localization.getCatalogLanguages() != null && localization.getCatalogLanguages().getItems() != null && localization.getCatalogLanguages().getItems().size() > 1) {
            pagesBuilder.addCatalogLanguagePage();
        }

        startButton.setAlpha(0);
        startButton.setVisibility(View.GONE);

        pagerAdapter = pagesBuilder.build();
        viewPager.setAdapter(pagerAdapter);
        updateButtons();

        pagerIndicator.setUpWithPager(viewPager, pagerAdapter);
        pagerIndicator.setOnPagerChangeListener(new ViewPagerIndicator.OnPagerChangeListener() {
            @Override
            public void onPageChanged(int page) {
                onPageSelected(page);
                updateButtons();
            }
        });

    }

    /**
     * Resets the selection of a target group selector whenever it becomes the shown page; other
     * page types are left alone.
     */
    protected void onPageSelected(final int page) {
        if (pagerAdapter instanceof WizardPagerAdapter) {
            if (((WizardPagerAdapter) pagerAdapter).getItem(page) instanceof TargetGroupSelectorFragment) {
                ((TargetGroupSelectorFragment) ((WizardPagerAdapter) pagerAdapter).getItem(page)).resetSelection();
            }
        }
    }

    /**
     * True when at least one target group exists and a permissions URL setting is present; in that
     * case a login success does not advance the pager.
     */
    private boolean shouldShowPermissions() {
        return localization.getTargetGroups() != null
                && localization.getTargetGroups().getItems() != null
                && localization.getTargetGroups().getItems().size() > 0
                && settings.getString("permissions.url") != null;
    }

    @Subscribe
    public void onAuthenticationSucceeded(ResultHolder authResult) {
        // On the final page a login finishes the wizard; on other pages it moves to the next page
        // unless permissions apply.
        if (isLastPage()) {
            finishWizard();
        } else {
            if (!shouldShowPermissions()) {
                advancePage();
            }
        }
    }

    @Subscribe
    public void onTargetgroupChanged(TargetGroupChange t) {
        // Advances only while a login page is showing, so a target group change on any other page
        // keeps the current page.
        if (pagerAdapter instanceof WizardPagerAdapter) {
            final Fragment currentPage = ((WizardPagerAdapter) pagerAdapter).getItem(viewPager.getCurrentItem());
            if (currentPage instanceof LoginFragment) {
                advancePage();
            }
        }
    }

    /**
     * Moves one page forward and runs the same target group reset that a page change from the
     * indicator runs.
     */
    private void advancePage() {
        if (viewPager != null) {
            int nextPage = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextPage);
            onPageSelected(nextPage);
        }
    }

    protected void updateButtons() {
        boolean lastPage = isLastPage();

        startButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
        continueButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);

        animateButton(continueButton, !lastPage);
        animateButton(startButton, lastPage);
        animateButton(skipButton, !lastPage);
    }

    /**
     * With three pages, index 2 is the last; the count check also treats a single page as last.
     * With no pages neither test holds, so the result is false.
     */
    boolean isLastPage() {
        return (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) || (pagerAdapter.getCount() == 1);
    }

    /**
     * Any running fade is cancelled first so it can't override the new target; clickability and
     * focus switch at once, not when the fade ends.
     */
    private void animateButton(final View button, final boolean show) {
        float targetAlpha = show ? 1 : 0;

        button.animate().cancel();
        button.animate().alpha(targetAlpha).start();

        button.setClickable(show);
        button.setFocusable(show);
    }

    /**
     * Sizes the dialog window from dimension resources; when the wizard is embedded as a page
     * there is no dialog, and only bus registration happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            getDialog().setCancelable(Boolean.TRUE);
            if (getDialog().getWindow() != null) {
                int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
                int height = getResources().getDimensionPixelSize(R.dimen.wizard_dialog_height);
                getDialog().getWindow().setLayout(width, height);
            }

        }
        // Paired with unregister in onPause, so login and target group events are handled only
        // while the wizard is resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }


    void goToNextPage() {
        if (!isLastPage()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    void finishWizard() {
        // The marker is saved before dismissal, so WizardLauncher.shouldShowWizard returns false
        // from then on.
        WizardLauncher.markWizardShown(settings);
        dismissWizard();
    }

    private void dismissWizard() {
        // As a dialog, dismissal reaches onDismiss, which posts the dismissed event. Without a
        // dialog, the activity's back handling runs and the event is posted here instead.
        if (getDialog() != null) {
            getDialog().dismiss();
        } else {
            getActivity().onBackPressed();
            bus.post(new WizardDismissedEvent());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        bus.post(new WizardDismissedEvent());
    }


}
