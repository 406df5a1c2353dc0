/*
 * Decides from stored settings whether the first-run wizard is due, and shows it either as a
 * dialog or as a page in the shelf activity. The wizard calls markWizardShown when it finishes,
 * which stores the marker that makes shouldShowWizard return false afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.module.wizard;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfTab;

public class WizardLauncher {
    protected final ShelfActivity activity;
    private final Settings settings;


    public WizardLauncher(ShelfActivity activity, Settings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void showWizard(boolean isDialog) {
        final WizardDialogFragment wizard = new WizardDialogFragment();

        if (isDialog) {
            wizard.setStyle(0, R.style.Dialog);
            wizard.show(activity.getSupportFragmentManager(), "wizard");
        } else {
            // Embedded mode hands the same wizard instance to the shelf as a tab titled with the
            // app name.
            activity.openPage(new ShelfTab() {
                @Override
                public Fragment getFragment() {
                    return wizard;
                }

                @Override
                public String getTitle2() {
                    return activity.getResources().getString(R.string.app_name);
                }
            });
        }


    }

    private boolean isWizardNeverShown() {
        return getLastShownVersion() < 0;
    }

    public boolean shouldShowWizard() {
        // The asset flag defaults to showing; unlike the wizard's own checks, both flags need the
        // exact lowercase string true.
        final boolean showAfterMigration = settings.getAssetStringOrDefault("wizard.show_after_migration", "true").equals("true");
        final boolean migratedCredentials = settings.getStringOrDefault("MIGRATED_CREDENTIALS", "false").equals("true");

        timber.log.Timber.i("Wizard has never been shown? %b, Has migrated credentials? %b, Show wizard after migration? %b", isWizardNeverShown(), migratedCredentials, showAfterMigration);

        // After credential migration the asset flag must also allow it; for example, never shown
        // plus migrated plus a false flag gives false.
        if (migratedCredentials) {
            return (isWizardNeverShown() && showAfterMigration);
        } else {
            return isWizardNeverShown();
        }
    }


    static void markWizardShown(Settings settings) {
        // Any stored value counts as shown; the value 1 is written to shared preferences and
        // committed at once.
        settings.put("wizardLastShownOnVersion", "1", Settings.Storage.SHARED_PREFS);
        settings.commit();
    }

    private int getLastShownVersion() {
        final String lastShown = settings.getString("wizardLastShownOnVersion");
        // An absent value means never shown (-1); a stored value must parse as an integer, or
        // parseInt throws NumberFormatException.
        if (lastShown != null) {
            return Integer.parseInt(lastShown);
        } else {
            return -1;
        }
    }



}
