/*
 * Defines what a search controller needs from its host: a container id with a fragment manager for
 * result fragments, the query field, the component view, and page-label toggles.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

public interface SearchUiProvider {

  int provideFragmentContainerResId();

  FragmentManager provideFragmentManager();

  EditText provideQueryInputField();

  View provideComponentView();

  void hidePageLabel();

  void showPageLabel();
}
