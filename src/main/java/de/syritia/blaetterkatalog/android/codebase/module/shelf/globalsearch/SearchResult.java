package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * The result of a global search: the catalogs that hold hits.
 */
public interface SearchResult extends Parcelable {
  /**
   * The result without any catalog, reported when a response cannot be read.
   */
  SearchResult EMPTY = new SearchResult() {
    @Override
    public List<SearchResultCatalog> getCatalogs() {
      return Collections.emptyList();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  };

  List<SearchResultCatalog> getCatalogs();
}
