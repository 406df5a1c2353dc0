/*
 * Counts the sub-elements of container elements on background threads and hands changed counts
 * back through a listener. countGroups builds a new thread pool on each call, creates one
 * CountSubElementsTask per wrapper and then shuts the pool down, so the tasks already submitted
 * still run but the pool takes no new ones. Each task asks the repository for a page count in
 * doInBackground. In onPostExecute, which runs on the main thread, publishResult decides whether
 * to report. When it does, publishProgress puts the count on a copy of the group, wraps the copy
 * in an enabled ElementWrapper and passes it to the listener.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupCounter {

    public static void countGroups(Iterator<ElementWrapper> containers,
                                   Shelf shelf, ShelfRepository repository,
                                   ShelfFilter filter,
                                   ProgressListener listener) {
        int NUMBER_OF_CORES =
                Runtime.getRuntime().availableProcessors();
        final int KEEP_ALIVE = 30;
        // Core size is one less than the core count, clamped to the range 2..4. For example, 8
        // cores give min(7, 4) = 4 and 2 cores give max(2, 1) = 2.
        final int CORE_POOL_SIZE = Math.max(2, Math.min(NUMBER_OF_CORES - 1, 4));
        // With a bounded queue of 512, ThreadPoolExecutor starts threads beyond the core size only
        // once the queue is full. A call that submits more tasks than the queue plus
        // MAXIMUM_POOL_SIZE can hold has the rest rejected. For example, 8 cores give a maximum of
        // 17.
        final int MAXIMUM_POOL_SIZE = NUMBER_OF_CORES * 2 + 1;

        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // The counter belongs to the factory built on this call, so thread numbering
                // starts again at 1 for each countGroups call.
                return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
            }
        };

        // Threads above the core size end after 30 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>
                                                      (512),
                threadFactory);

        // walk through each group and count and update asynchronously
        while (containers.hasNext()) {
            // The iterator is used up here, on the calling thread, before this method returns, so
            // the background tasks never touch the caller's collection through it.
            ElementWrapper wrapper = containers.next();
            new CountSubElementsTask(
                    wrapper, shelf, repository,
                    filter, listener).executeOnExecutor(executor);
        }
        // Without shutdown the core threads of every call's pool would stay alive; after it the
        // pool ends once all queued tasks are done.
        executor.shutdown();
    }

    /**
     * Works on a copy of the group, so the group held by the task keeps its old count text.
     * Because the new wrapper is enabled, a later count for that wrapper is published even when
     * the number has not changed.
     */
    static void publishProgress(Shelf shelf, ProgressListener listener,
                                Group group, Integer count) {
        timber.log.Timber.v("Publish progress of group %s in shelf %s",
                group.getIdentifier(), shelf.getIdentifier());
        Group g = group.copyGroup();
        g.setNumberOfSubElements(count.toString());
        ElementWrapper wrapper = new ElementWrapper(g);
        wrapper.setEnabled(true);
        listener.onProgress(wrapper);

    }

    /**
     * Receives the rebuilt wrapper from publishProgress, which reaches it from onPostExecute on
     * the main thread.
     */
    public interface ProgressListener {
        void onProgress(ElementWrapper element);
    }

    public static class CountSubElementsTask extends AsyncTask<Void, Void, Integer> {

        final ElementWrapper container;
        final Shelf shelf;
        final ShelfRepository repository;
        /**
         * Set only in doInBackground and only for container elements; it stays null for other
         * elements, and publishResult uses that to report nothing.
         */
        Group group = null;
        final ShelfFilter filterFlags;
        final ProgressListener listener;


        CountSubElementsTask(ElementWrapper container, Shelf shelf,
                             ShelfRepository repository,
                             ShelfFilter filterFlags,
                             ProgressListener listener) {
            this.container = container;
            this.shelf = shelf;
            this.repository = repository;
            this.filterFlags = filterFlags;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Non-container elements yield 0 without a repository call.
            Integer numberOfSubElements = 0;
            if (container.getElement().isContainer())
            {
                group = (Group) container.getElement();
                // The selected filter bits are passed on with the bit value 8 always added.
                numberOfSubElements = repository.countPages(
                        group, shelf,
                        filterFlags.getSelectedFilter() | 8);

                timber.log.Timber.v("Found %d sub elementContainers of group %s in shelf %s",
                        numberOfSubElements,
                        group.getIdentifier(), shelf.getIdentifier());

            }
            return numberOfSubElements;
        }

        protected void onPostExecute(Integer numberOfSubElements) {
            publishResult(numberOfSubElements);
        }

        /**
         * Reports when the count text differs from the group's stored text, or when the wrapper is
         * already enabled. For example, stored "3" and a new count of 3 on a disabled wrapper
         * report nothing, while a new count of 4 reports.
         */
        protected void publishResult(Integer numberOfSubElements) {
            // update if the number has changed or the container is enabled
            if (group != null && (
                    !group.getNumberOfSubElements().equals(
                            numberOfSubElements.toString()) ||
                            container.getEnabled()))
            {
                timber.log.Timber.v(
                        "Updated %d sub elementContainers of group %s in shelf %s",
                        numberOfSubElements,
                        group.getIdentifier(), shelf.getIdentifier());
                GroupCounter.publishProgress(shelf, listener, group,
                        numberOfSubElements);
            }
        }
    }

}
