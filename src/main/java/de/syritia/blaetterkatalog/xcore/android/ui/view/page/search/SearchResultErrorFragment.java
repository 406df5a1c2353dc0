/*
 * Shows the empty-result message by filling a text view in its layout with the localized
 * empty-result text. The translator field is set by dagger member injection during attach, before
 * onCreateView reads it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

public class SearchResultErrorFragment extends DaggerFragment {

    /**
     * Package-private so the members injector can assign it; it stays null until injection runs.
     */
    TextLookup translator;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_result_error_fragment, container, false);
        updateLocalizedErrorText(view);
        return view;
    }

    private void updateLocalizedErrorText(View rootView) {
        // The text is set only if the view exists and is a TextView, so a layout without it shows
        // no message.
        if ((rootView != null) && (rootView.findViewById(R.id.search_result_no_results) instanceof TextView)) {
            ((TextView) rootView.findViewById(R.id.search_result_no_results)).setText(translator.getStringById(R.string.search_msg_emptyResult));
        }
    }
}
