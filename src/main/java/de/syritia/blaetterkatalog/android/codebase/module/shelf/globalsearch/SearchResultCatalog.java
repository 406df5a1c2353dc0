/*
 * Describes one catalog in search results through read-only getters for its metadata, cover and
 * thumbnail URLs, keywords and products; implementers must also be Parcelable and implement the
 * raw Comparable type, so compareTo accepts any Object.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch;

import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;

import java.util.List;

public interface SearchResultCatalog extends Parcelable, Comparable {

  public String getTitle();

  public String getSubtitle();

  public int getPageCount();

  public int getYear();

  public String getPublisher();

  public String getCoverUrl();

  public boolean isPublished();

  public List<String> getKeywords();

  public String getIsbn();

  public String getLanguage();

  public String getCategory();

  public String getThumbnailUrl();

  public List<Product> getProducts();

}
