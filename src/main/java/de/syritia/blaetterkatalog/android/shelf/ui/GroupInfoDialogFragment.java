/*
 * Dialog showing a group's headline and text. The caller sets both strings through the setters
 * before the dialog is displayed, and onCreateView copies them into the layout.
 * onSaveInstanceState and onCreate carry the strings across recreation, so a rebuilt fragment
 * shows the same content.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class GroupInfoDialogFragment extends android.support.v7.app.AppCompatDialogFragment {
    private static final String GROUP_INFO_HEADLINE = "GROUP_INFO_HEADLINE";
    private static final String GROUP_INFO_TEXT = "GROUP_INFO_TEXT";

    /**
     * Both start empty, so the views show blank text when no setter was called.
     */
    private String headline = "";
    private String text = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the strings before any view exists, so that onCreateView can already read them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(GROUP_INFO_HEADLINE)) {
                setHeadline(savedInstanceState.getString(GROUP_INFO_HEADLINE));
            }
            if (savedInstanceState.containsKey(GROUP_INFO_TEXT)) {
                setText(savedInstanceState.getString(GROUP_INFO_TEXT));
            }
        }
        // Style 0 is DialogFragment's normal style; only the theme is replaced.
        setStyle(0, R.style.Dialog);
        setHasOptionsMenu(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both the back action and taps outside the dialog dismiss it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.web_viewer_alternate_title_groupinfo);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_info, container, false);
        if (view != null) {
            TextView headline = (TextView) view.findViewById(R.id.group_info_headline);
            TextView text = (TextView) view.findViewById(R.id.group_info_text);
            // The text is copied only here, so calling a setter after the view exists does not
            // change what is shown until the view is recreated.
            headline.setText(this.headline);
            text.setText(this.text);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(GROUP_INFO_HEADLINE, headline);
        outState.putString(GROUP_INFO_TEXT, text);
    }

    public void setHeadline(final String headline) {
        this.headline = headline;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
