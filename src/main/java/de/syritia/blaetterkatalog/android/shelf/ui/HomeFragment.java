/*
 * Builds a home screen with two areas: a single-element detail view made by an EditionDetailUi,
 * and a newsfeed area filled with a child fragment from the navigator. The element id is read in
 * onCreate from saved state or arguments and passed into the EditionDetailUi, which builds its
 * view in onCreateView. onSaveInstanceState writes the id back under the same key so a recreated
 * fragment finds it. The injected presenter must already be set when onCreate runs, because the
 * EditionDetailUi is built from it there.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;

import java.util.HashMap;

public final class HomeFragment extends DaggerFragment {

   /**
    * Shared instance built through the marker constructor with a null marker; it holds no state.
    */
   public static final Companion companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker)null);
   private ViewGroup newsfeedContainer;
   /**
    * Protected rather than private so HomeFragment_MembersInjector in the same package can assign
    * it; onViewCreated uses it to create the newsfeed fragment.
    */
   protected ShelfNavigator fragmentFactory;
   private ViewGroup singleViewContainer;
   protected ShelfRepository shelfStore;
   protected ShelfElementPresenter editionDetailPresenter;
   /**
    * Null when neither saved state nor arguments exist, empty when the key is missing from both.
    */
   private String elementId;
   private EditionDetailUi singleViewPresenter;
   private HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The id must be read first, since the EditionDetailUi constructor below takes it.
      this.readElementIdArgument(savedInstanceState);
      ShelfElementPresenter presenter = this.editionDetailPresenter;
      this.singleViewPresenter = new EditionDetailUi(presenter, this.elementId);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_home, container, false);
      this.singleViewContainer = (ViewGroup)view.findViewById(R.id.home_singleview_container);
      ViewGroup singleContainer = this.singleViewContainer;
      if(singleContainer != null) {
         View singleView = null;
         EditionDetailUi presenter = this.singleViewPresenter;
         if(presenter != null) {
            org.jetbrains.anko.AnkoContext.Companion factory = org.jetbrains.anko.AnkoContext.Companion;
            Context context = this.getContext();
            // The Anko context is created with the inflated root as owner; the view it yields is
            // then added to the single-view container by hand.
            singleView = presenter.createView(factory.create(context, view, false));
         }

         singleContainer.addView(singleView);
      }

      // Only stored here; the newsfeed fragment is placed in it later, in onViewCreated.
      this.newsfeedContainer = (ViewGroup)view.findViewById(R.id.home_newsfeed_container);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ShelfNavigator navigator = this.fragmentFactory;
      // Asks the navigator for a fragment in HOMEVIEW mode; null when no navigator was injected.
      Fragment habitantFragment = navigator != null?navigator.createFragment(ShelfNavigator.LaunchMode.HOMEVIEW):null;
      ViewGroup _newsfeedContainer = this.newsfeedContainer;
      if(_newsfeedContainer != null) {
         // The child fragment manager ties the newsfeed fragment to this fragment's lifecycle, and
         // replace on the container id swaps out any fragment already held there.
         this.getChildFragmentManager().beginTransaction().replace(_newsfeedContainer.getId(), habitantFragment).commit();
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // Passing null skips saved state and reads the arguments directly, so elementId becomes the
      // argument's id, or empty or null if the arguments lack one.
      this.readElementIdArgument((Bundle)null);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      if(outState != null) {
         // Same key that readElementIdArgument reads, so a recreated fragment restores this id
         // before looking at its arguments.
         outState.putString("ARG_HOME_FRAGMENT_ELEMENT_ID", this.elementId);
      }

      super.onSaveInstanceState(outState);
   }

   // Falls back to the fragment arguments when the saved state holds no usable id.
   private final void readElementIdArgument(Bundle savedInstanceState) {
      // The "" default turns a missing key into an empty string, which the blank check below
      // treats like null; a null bundle gives null.
      this.elementId = savedInstanceState != null ? savedInstanceState.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "") : null;
      CharSequence currentId = (CharSequence)this.elementId;
      // Blank also covers whitespace-only ids, so an id of "  " falls back to the arguments too.
      if(currentId == null || kotlin.text.StringsKt.isBlank(currentId)) {
         Bundle arguments = this.getArguments();
         // No further fallback: absent arguments leave the id null, and arguments without the key
         // leave it empty.
         this.elementId = arguments != null ? arguments.getString("ARG_HOME_FRAGMENT_ELEMENT_ID", "") : null;
      }

   }

   /**
    * Empties the cache map only if one exists; onDestroyView calls this after the superclass has
    * run.
    */
   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public static final class Companion {

      private Companion() {
      }

      /**
       * Delegates to the private constructor and ignores the marker; the static field passes null.
       */
      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }
   }
}
