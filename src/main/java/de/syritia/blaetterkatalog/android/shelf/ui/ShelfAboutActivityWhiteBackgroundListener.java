/*
 * Gives the about-screen views a white background by painting each view white both before and
 * after the library creates it, then returning the same view.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.graphics.Color;
import android.view.View;

import com.mikepenz.aboutlibraries.LibsConfiguration;

public final class ShelfAboutActivityWhiteBackgroundListener implements LibsConfiguration.LibsUIListener {
    ShelfAboutActivityWhiteBackgroundListener() {
    }

    @Override
    public View preOnCreateView(View view) {
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public View postOnCreateView(View view) {
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
