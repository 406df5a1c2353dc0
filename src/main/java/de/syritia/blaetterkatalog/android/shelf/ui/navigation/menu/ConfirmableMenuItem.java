/*
 * Drawer items built on this base ask before they act. Selecting one shows a yes/no dialog built
 * from the subclass's title, message and localized button texts. Only the positive button runs
 * performAction; any other button goes to onDenied, which only logs. Subclasses supply the action,
 * the message and the localization source.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import app.logging.Logger;

public abstract class ConfirmableMenuItem extends BaseNavigationItem {

    @Override
    public void onSelected() {
        // One listener serves both buttons, so the switch on which tells them apart. A click that
        // reports anything but BUTTON_POSITIVE, such as the no button, counts as a denial.
        DialogInterface.OnClickListener onClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button
                        performAction();
                        break;
                    default:
                        //No button
                        onDenied();
                        break;
                }
            }
        };

        // The builder uses getActivity() as the dialog's context, so an activity must be available
        // when the item is selected.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setTitle(getDialogTitle())
                .setNegativeButton(getLocalization().getTexts().getText(R.string.common_button_no), onClickListener)
                .setPositiveButton(getLocalization().getTexts().getText(R.string.common_button_yes), onClickListener);
        builder.show();
    }

    /**
     * Defaults to the menu item's own title; a subclass can override it to show a different dialog
     * heading.
     */
    protected String getDialogTitle() {
        return getTitle();
    }

    void onDenied() {
        Logger.log("%s denied", getClass().getSimpleName());
    }

    protected abstract void performAction();

    protected abstract String getMessage();

    protected abstract LocalizationSettings getLocalization();
}
