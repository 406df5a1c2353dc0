/*
 * Shows the catalog settings screen in one of two modes, chosen by a boolean in the arguments that
 * createInstance writes. In side-panel mode it shows its own header with a translated title.
 * Otherwise it hides that header and, if the activity is an AppCompatActivity with an action bar,
 * uses that bar for the title and up navigation.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import javax.inject.Inject;

public class CatalogSettingContainerFragment extends DaggerFragment {

  public static final String TAG = "xcore_catalogsettingscontainer_fragment";

  /**
   * Arguments key read in onCreateView. A missing key reads as false, which selects action-bar
   * mode.
   */
  private static final String KEY_SHOWS_IN_SIDEPANEL = "showsInSidePanel";
  @Inject TextLookup translator;
  /**
   * Android recreates fragments through a public no-argument constructor, so any configuration has
   * to come from the arguments.
   */
  public CatalogSettingContainerFragment() {}

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.catalog_settings_fragment, container, false);

    // getArguments() is dereferenced without a check, so instances must be created through
    // createInstance.
    boolean showInSidePanel =
        getArguments().getBoolean(CatalogSettingContainerFragment.KEY_SHOWS_IN_SIDEPANEL);

    View headerComp = rootView.findViewById(R.id.side_panel_header);
    if (showInSidePanel) {
      headerComp.setVisibility(View.VISIBLE);
      TextView headerTitle = (TextView) headerComp.findViewById(R.id.side_panel_header_label);
      headerTitle.setText(translator.getStringById(R.string.app_settings_section_view_sub_header));
    } else {
      headerComp.setVisibility(View.GONE);
      // Both checks guard the action-bar calls. With a non-AppCompat activity or no action bar,
      // only the header is hidden.
      if (getActivity() instanceof AppCompatActivity
          && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity())
            .getSupportActionBar()
            .setTitle(translator.getStringById(R.string.app_settings_section_view_sub_header));
      }
    }

    return rootView;
  }

  /**
   * Stores the mode in the arguments rather than a field, so it survives recreation of the
   * fragment.
   */
  public static CatalogSettingContainerFragment createInstance(boolean showInSidePanel) {
    CatalogSettingContainerFragment fragment = new CatalogSettingContainerFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(KEY_SHOWS_IN_SIDEPANEL, showInSidePanel);
    fragment.setArguments(bundle);
    return fragment;
  }
}
