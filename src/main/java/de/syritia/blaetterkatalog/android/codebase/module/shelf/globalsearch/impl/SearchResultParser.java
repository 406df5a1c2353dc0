/*
 * Turns a search reply in XML into a SearchResultImpl. parse walks the document with a pull parser
 * and copies top-level header elements into the result. When it reaches a resultcatalogs element,
 * it hands the parser to parseCatalogs, which consumes events up to that element's end tag.
 * parseCatalogs builds catalog and product objects as their tags open and close. sortCatalogs then
 * orders the catalogs before they are stored. Numeric and parser errors are thrown to the caller.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import android.util.Xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class SearchResultParser {

    /**
     * Parse the data stream. Creates a new search-result instance. The
     * parsed data is stored in this instance. The parsed search result instance
     * is returned.
     *
     * @param inputStream  the input stream to read from
     * @return the search result
     * @throws IOException              from parser
     * @throws XmlPullParserException   from parser
     */
    static SearchResult parse(InputStream inputStream) throws XmlPullParserException, IOException {
        // Relaxed mode makes the pull parser more lenient with input that is not strictly
        // well-formed.
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        SearchResultImpl searchResult = new SearchResultImpl();
        // Each header tag is handled by stepping once to the next event and taking its text. This
        // expects the value to be the text directly after the start tag.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("version")) {
                    parser.next();
                    searchResult.setVersion(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("code")) {
                    parser.next();
                    // A non-numeric value throws NumberFormatException out of parse.
                    searchResult.setCode(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("queryID")) {
                    parser.next();
                    searchResult.setQueryId(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("query_term")) {
                    parser.next();
                    searchResult.setQueryTerm(parser.getText());
                } else if (parser.getName().equalsIgnoreCase("time")) {
                    parser.next();
                    searchResult.setTime(Float.parseFloat(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("nof_hits")) {
                    parser.next();
                    searchResult.setNofHits(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("catalogcount")) {
                    parser.next();
                    searchResult.setCatalogCount(Integer.parseInt(parser.getText()));
                } else if (parser.getName().equalsIgnoreCase("resultcatalogs")) {
                    // parseCatalogs returns while still on the closing resultcatalogs tag. The
                    // parser.next call below then moves past it.
                    Set<SearchResultCatalog> catalogSet = parseCatalogs(parser);
                    // The catalogs come back in an unordered HashSet, so they are sorted here and
                    // copied into a list.
                    List<SearchResultCatalog> catalogList = new ArrayList<>(sortCatalogs(catalogSet));
                    searchResult.setCatalogs(catalogList);
                }
            }
            event = parser.next();
        }
        return searchResult;
    }

    /**
     * Sorts with the catalogs' own compareTo, which puts the highest page count first. The
     * LinkedHashSet keeps that sorted order.
     */
    private static Set<SearchResultCatalog> sortCatalogs(Set<SearchResultCatalog> catalogs) {
        List<SearchResultCatalog> list = new ArrayList<>(catalogs);
        Collections.sort(list);
        return new LinkedHashSet<>(list);
    }

    /**
     * Called while the parser sits on the resultcatalogs start tag. It works as a small state
     * machine: the current catalog and the current product are replaced each time a catalog or
     * product start tag opens. A catalog is added to the set when its end tag closes, and a
     * product is attached to the current catalog when its end tag closes. Field tags that appear
     * before any catalog or product has opened are skipped. The loop stops on the resultcatalogs
     * end tag or at the end of the document, and in both cases it does not advance past that
     * event.
     */
    private static Set<SearchResultCatalog> parseCatalogs(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean run = true;
        SearchResultCatalogImpl searchResultCatalog = null;
        Product searchProduct = null;
        // A HashSet does not keep insertion order, which is why parse sorts the set afterwards.
        Set<SearchResultCatalog> catalogs = new HashSet<>();
        while (run) {
            switch (parser.getEventType()) {
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("resultcatalogs")) {
                        run = false;
                    } else if (parser.getName().equalsIgnoreCase("catalog")) {
                        if (searchResultCatalog != null) {
                            // Adds the same object that was filled while its tags were open, so
                            // the catalog is complete at this point.
                            catalogs.add(searchResultCatalog);
                        }
                    } else if (parser.getName().equalsIgnoreCase("product")) {
                        // A product is attached only when both a catalog and a product are open.
                        // Otherwise it is dropped.
                        if (searchResultCatalog != null && searchProduct != null) {
                            searchResultCatalog.addProduct(searchProduct);
                        }
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    run = false;
                    break;
                case XmlPullParser.START_TAG:
                    // Each catalog start tag begins a fresh object, so fields never carry over
                    // from the previous catalog.
                    if (parser.getName().equalsIgnoreCase("catalog")) {
                        searchResultCatalog = new SearchResultCatalogImpl();
                    } else if (parser.getName().equalsIgnoreCase("cat_id") && searchResultCatalog != null) {
                        // As in parse, the value is taken from the event directly after the start
                        // tag. The shared parser.next at the end of the loop then moves on to the
                        // end tag.
                        parser.next();
                        searchResultCatalog.setCatId(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("group_id") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setGroupId(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("nof_cat_hits") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setCatHits(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("nof_page_hits") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setPageHits(Integer.parseInt(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("cat_name") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setCatName(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("text") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setDescription(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("permitted") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setPermitted(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("purchased") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setPurchased(Boolean.parseBoolean(parser.getText()));
                    } else if (parser.getName().equalsIgnoreCase("element") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.addElement(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cat_url") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setCatUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_url") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setCoverUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("cover_small_url") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setCoverSmallUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("search_url") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setSearchUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("preview_url") && searchResultCatalog != null) {
                        parser.next();
                        searchResultCatalog.setPreviewUrl(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("product")) {
                        // A fresh Product starts at each product start tag. The catalog check at
                        // its end tag decides whether the product is kept.
                        searchProduct = new Product();
                    } else if (parser.getName().equalsIgnoreCase("info") && searchProduct != null) {
                        parser.next();
                        searchProduct.setInfo(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("prod_ident") && searchProduct != null) {
                        parser.next();
                        searchProduct.setProductIdent(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("valid_duration") && searchProduct != null) {
                        parser.next();
                        searchProduct.setValidDuration(parser.getText());
                    } else if (parser.getName().equalsIgnoreCase("consumable") && searchProduct != null) {
                        parser.next();
                        String consumableText = parser.getText();
                        // Accepts "1" or "true" in any letter case as consumable. For example,
                        // "TRUE" gives true, while "0" or "yes" gives false.
                        boolean isConsumable = "1".equals(consumableText) || Boolean.parseBoolean(consumableText);
                        searchProduct.setConsumable(isConsumable);
                    }
                    break;
            }
            if (run) {
                // The parser is advanced only while the loop continues, so on exit it stays on the
                // event that stopped the loop.
                parser.next();
            }
        }
        return catalogs;
    }
}
