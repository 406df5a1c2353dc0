/*
 * Shows a progress view while a search runs by inflating a fixed layout, with no arguments or
 * state; SearchController adds and removes it under its tag.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.xcore.android.R;

public class SearchProgressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_progress_fragment, container, false);
    }

}
