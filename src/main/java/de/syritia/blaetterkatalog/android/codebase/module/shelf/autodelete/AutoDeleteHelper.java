/*
 * Decides when stored shelf downloads exceed a configured count and asks the user, through an
 * alert dialog, to remove the excess. Each public entry point reads the active downloads from
 * ShelfRepository and works out how many are over the limit. It then picks that many from a copy
 * sorted by DownloadPriorityComparator and shows a dialog only when the pick is non-empty.
 * Confirming the dialog hands each picked element to ShelfElementListener.onElementChanged, while
 * postponing does nothing. The limit comes from a preference string parsed as an integer, and the
 * feature needs an app-wide flag plus either the logged argument or a user preference.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.AnkoContext;

/**
 * Helper class providing functionality for auto-deleting issues.
 */
public final class AutoDeleteHelper {
    private final Settings appSettings;
    private final LocalizationSettings localizer;
    private final ShelfRepository shelfService;
    /**
     * Removal itself is delegated: the confirm buttons pass each chosen element to this listener.
     */
    private final ShelfElementListener downloadRemover;

    /**
     * constructor using factory
     *
     * @param appSettings application settings
     * @param shelfService download service
     * @param localizer translator
     */
    public AutoDeleteHelper(Settings appSettings, LocalizationSettings localizer, ShelfRepository shelfService, ShelfElementListener downloadRemover) {
        this.appSettings = appSettings;
        this.localizer = localizer;
        this.shelfService = shelfService;
        this.downloadRemover = downloadRemover;

    }

    /**
     * Determines whether auto-delete is enabled or not.
     *
     * @param ctx    [Context]
     * @return true if auto-delete is enabled
     */
    public final boolean isAutoDeleteEnabled(boolean logged, Context ctx) {
        // Both conditions are needed: the app-wide flag auto_delete.enabled must be true, and then
        // either the caller passes logged as true or the user preference, stored as a string,
        // equals "true" ignoring case. A missing preference reads as "false", so without logged
        // the feature stays off.
        return appSettings.getBooleanOrDefault("auto_delete.enabled", "false")
                && (logged || StringsKt.equals(appSettings.getStringOrDefault(ctx.getString(R.string.pref_auto_delete), "false"), "true", true));
    }

    /**
     * Checks whether the auto-delete storage limit will have been exceeded after downloading a
     * number of new issues.
     *
     * @param ctx           [Context]
     * @param requestCount  Number of issues that are about to be downloaded
     * @return true if the limit will have been exceeded
     */
    public final boolean isLimitExceeded(Context ctx, int requestCount) {
        // Passes false for logged, so only the user preference can turn the check on. Example with
        // 4 active downloads, 1 requested and a limit of 3: 4 + 1 - 3 = 2, which is above zero, so
        // the result is true.
        return isAutoDeleteEnabled(false, ctx)
                && shelfService.getActiveDownloads().size()
                    + requestCount
                    - getAutoDeleteLimit(ctx)
                    > 0;
    }

    /**
     * Enforces the issue storage limit.
     *
     * @param activity      Acticity, must not be null
     * @param requestCount  Number of issues that are about to be downloaded
     * @param callback      Action that will be executed once the deletion is finished
     */
    public final void enforceLimit(final Activity activity, int requestCount, final Callback callback) {
        final List<Element2> downloadedElements = shelfService.getActiveDownloads();

        // Unlike isLimitExceeded, this does not check whether auto-delete is enabled. The value is
        // the number of elements to remove, e.g. 4 + 1 - 3 = 2; zero or a negative value selects
        // nothing, so no dialog appears and the callback is not called.
        final int allowedWithLimitedDownloads = downloadedElements.size() + requestCount - getAutoDeleteLimit(activity);
        final List<Element2> downloadsToDelete = selectElementsToDelete(downloadedElements, allowedWithLimitedDownloads);
        // The callback runs only after the user confirms deletion; choosing to postpone never
        // invokes it.
        showDeleteDialog(downloadsToDelete, activity, callback);
    }

    /**
     * Enforces the issue storage limit, if setting enabled
     *
     * @param ctx    [Context]
     */
    public final void deleteIfNeeded(boolean logged, Activity ctx) {
        if (isAutoDeleteEnabled(logged, ctx)) {
            final List<Element2> downloadedElements = shelfService.getActiveDownloads();

            // No pending request count is added here: with 5 active downloads and a limit of 3,
            // the two elements ranked first by the comparator are offered for deletion.
            final int allowedExpired = downloadedElements.size() - getAutoDeleteLimit(ctx);
            final List<Element2> elementsToDelete = selectElementsToDelete(downloadedElements, allowedExpired);
            showDeleteDialogWithoutCallback(elementsToDelete, ctx);
        }
    }

    /**
     * Works like deleteIfNeeded, but the caller supplies how many downloads to keep instead of the
     * limit preference, and logged is fixed to false.
     */
    public final void deleteOverflow(int numberToKeep, Activity ctx) {
        if (!isAutoDeleteEnabled(false, ctx)) {
            return;
        }

        // We want to delete the oldest downloads -> list shall be sorted by date
        final List<Element2> downloadedElements = shelfService.getActiveDownloads();
        // With 6 active downloads and numberToKeep 2, four are selected; a numberToKeep at or
        // above the count yields an empty list and no dialog.
        final int allowedExpired = downloadedElements.size() - numberToKeep;
        final List<Element2> elementsToDelete = selectElementsToDelete(downloadedElements, allowedExpired);
        showDeleteDialogWithoutCallback(elementsToDelete, ctx);
    }

    private void showDeleteDialog(final List<Element2> elements, Activity ctx, final Callback callback) {
        if (!elements.isEmpty()) {
            final String message = buildDownloadListMessage(elements);
            // The Anko context serves only to supply the Context passed to the alert builder.
            final AnkoContext<Context> builder = AnkoContext.Companion.create(ctx, false);
            // Anko applies this function to the new AlertBuilder, and show then displays the
            // dialog.
            AndroidDialogsKt.alert(builder.getCtx(), new Function1<AlertBuilder<? extends DialogInterface>, Unit>() {
                @Override
                public Unit invoke(AlertBuilder<? extends DialogInterface> alertBuilder) {
                    buildDialog(alertBuilder);
                    return Unit.INSTANCE;
                }

                public final void buildDialog(AlertBuilder<? extends DialogInterface> alertBuilder) {
                    alertBuilder.setMessage((CharSequence) message);
                    String deleteNow = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_option_delete_now);
                    alertBuilder.positiveButton(deleteNow, new Function1<DialogInterface, Unit>() {
                        @Override
                        public Unit invoke(DialogInterface it) {
                            deleteAll(it);
                            return Unit.INSTANCE;
                        }

                        // Runs on the positive button: each selected element is logged by name and
                        // passed to the listener in sorted order, and only after all of them is
                        // the callback told that deletion finished.
                        public final void deleteAll(DialogInterface it) {
                            for (Element2 expired : elements) {
                                timber.log.Timber.i("Removing download on element %s", expired.getName());
                                downloadRemover.onElementChanged(expired);
                            }

                            callback.onCompleted();
                        }

                    });
                    String deleteLater = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_option_delete_later);
                    // The double cast lets the raw NoOpDialogListener singleton fit the typed
                    // parameter; pressing this button leaves every download in place.
                    alertBuilder.negativeButton(deleteLater, (Function1<? super DialogInterface, Unit>) (Function1) NoOpDialogListener.INSTANCE);
                }
            }).show();
        }
    }

    private String buildDownloadListMessage(List<Element2> elements) {
        // The translated heading is followed by one line per element name, so with elements A and
        // B the message is heading, newline, A, newline, B.
        String message = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_message_download_limit_exceeded_android);

        for (Element2 element : elements) {
            message += "\n" + element.getName();
        }

        return message;
    }

    /**
     * Same dialog as showDeleteDialog, but with a count-aware message and nothing to run after
     * deletion.
     */
    private void showDeleteDialogWithoutCallback(final List<Element2> elements, Activity ctx) {
        if (!elements.isEmpty()) {
            final String message = buildSummaryMessage(elements);
            final AnkoContext<Context> builder = AnkoContext.Companion.create(ctx, false);
            AndroidDialogsKt.alert(builder.getCtx(), new Function1<AlertBuilder<? extends DialogInterface>, Unit>() {
                @Override
                public Unit invoke(AlertBuilder<? extends DialogInterface> alertBuilder) {
                    buildDialog(alertBuilder);
                    return Unit.INSTANCE;
                }

                public final void buildDialog(AlertBuilder<? extends DialogInterface> alertBuilder) {
                    alertBuilder.setMessage((CharSequence) message);
                    String deleteNow = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_option_delete_now);
                    alertBuilder.positiveButton(deleteNow, new Function1<DialogInterface, Unit>() {
                        @Override
                        public Unit invoke(DialogInterface it) {
                            deleteAll(it);
                            return Unit.INSTANCE;
                        }

                        public final void deleteAll(DialogInterface it) {
                            for (Element2 expired : elements) {
                                timber.log.Timber.i("Removing download on element %s", expired.getName());
                                downloadRemover.onElementChanged(expired);
                            }
                        }

                    });
                    String deleteLater = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_option_delete_later);
                    alertBuilder.negativeButton(deleteLater, (Function1<? super DialogInterface, Unit>) (Function1) NoOpDialogListenerAlt.INSTANCE);
                }
            }).show();
        }
    }

    private String buildSummaryMessage(List<Element2> elements) {
        String message;

        if (elements.size() == 1) {
            message = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_message_single_issue);
        } else {
            message = localizer.getTexts().translate(R.string.auto_issue_deletion_alertview_message_multiple_issues);
            // Only the multiple-issue text gets its literal %s replaced, case-sensitively, with
            // the count; for 3 elements a text containing %s gets 3 in its place.
            message = StringsKt.replace(message, "%s", String.valueOf(elements.size()), false);
        }

        for (Element2 element : elements) {
            message += "\n" + element.getName();
        }

        return message;
    }

    /**
     * Returns the first howMuchToDelete elements of a sorted copy, without reordering the input
     * list. A zero or negative count gives an empty list, and a count above the size gives all
     * elements.
     */
    private List<Element2> selectElementsToDelete(List<Element2> downloadedElements, int howMuchToDelete) {
        final Comparator<Element2> comparator = DownloadPriorityComparator.INSTANCE;
        Iterable sorted = CollectionsKt.sortedWith((Iterable) downloadedElements, comparator);
        Collection expiredToDelete = (Collection) (new ArrayList());
        int position = 0;

        for (Object item : sorted) {
            int index = position++;
            Element2 it = (Element2) item;
            // True for positions 0 through howMuchToDelete minus one, so those leading elements
            // are collected for removal.
            boolean shalKeep = index < howMuchToDelete;
            if (shalKeep) {
                expiredToDelete.add(item);
            }
        }

        return (List) expiredToDelete;
    }

    private int getAutoDeleteLimit(Context context) {
        // The preference is stored as a string, and when it is absent the default "3" is used. A
        // non-numeric value makes parseInt throw NumberFormatException.
        String limitIdx = appSettings.getStringOrDefault(context.getString(R.string.pref_auto_delete_value), "3");
        return Integer.parseInt(limitIdx);
    }

    /**
     * Notified by showDeleteDialog once every confirmed element has been passed to the listener.
     */
    public interface Callback {
        void onCompleted();
    }
}
