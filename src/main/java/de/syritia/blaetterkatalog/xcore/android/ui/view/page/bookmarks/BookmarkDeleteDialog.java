/*
 * Shows a two-button confirmation alert for deleting a bookmark, with its title, message and
 * button texts looked up through the TextLookup. Only the positive button carries the caller's
 * listener. The negative button gets null, so pressing it just dismisses the dialog without any
 * callback.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

public class BookmarkDeleteDialog {

    public static void createAndShow(Context context,
                                     TextLookup translator,
                                     DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(translator.getStringById(R.string.bookmarks_delete_alert_view_title));
        builder.setMessage(translator.getStringById(R.string.bookmarks_delete_alert_view_message));
        builder.setNegativeButton(translator.getStringById(R.string.common_button_cancel), null);
        builder.setPositiveButton(translator.getStringById(R.string.common_button_ok), listener);
        builder.show();
    }
}
