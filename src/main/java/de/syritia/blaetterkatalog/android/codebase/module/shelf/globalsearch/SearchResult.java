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
  SearchResult EMPTY = new Empty();

  /**
   * The class of EMPTY, named so that it holds the CREATOR that unparceling looks up; a parcel
   * gives EMPTY back.
   */
  final class Empty implements SearchResult {
    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
      @Override
      public SearchResult createFromParcel(Parcel source) {
        return EMPTY;
      }

      @Override
      public SearchResult[] newArray(int size) {
        return new SearchResult[size];
      }
    };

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
  }

  List<SearchResultCatalog> getCatalogs();
}
