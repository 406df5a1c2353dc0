package de.syritia.blaetterkatalog.xcore.binding;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPage implements Comparable<SearchResultPage> {

	/**
	 * Zero means no count was given; getHitsPerPage then falls back to the number of stored hits.
	 */
	private int hitsPerPageFromXCore = 0;

	public Page page;

	public String originalQuery;

	public String htmlText;

	// a page has many hits
	final List<SearchResultHit> searchResultHits = new ArrayList<>();

	public SearchResultPage(Page page, int hitsPerPageFromXCore, String htmlText) {
        this.page = page;
        this.hitsPerPageFromXCore = hitsPerPageFromXCore;
        this.htmlText = htmlText;
	}

	public SearchResultPage(Page page, String originalQuery) {
		this.page = page;
		this.originalQuery = originalQuery;
	}

	public void addHits(final SearchResultPage searchResultPage) {

	    if (searchResultPage == null) {
			return;
		}

		for (SearchResultHit searchResultHit : searchResultPage.getSearchResultHits()) {
			addHit(searchResultHit);
		}
	}

	public void addHit(final SearchResultHit hit) {

		// an existing hit whose coords are contained in the new hit's coords gets updated from it
		SearchResultHit updateHit = getHitContainedInCoordinates(hit.getCoordsAsString());

		// Without a matching hit the new one is appended, so the list keeps arrival order.
		if (updateHit == null) {
			this.searchResultHits.add(hit);
		}
		else {
			updateHit.updateFromHit(hit);
		}
	}

	public int getHitsPerPage() {
		return this.hitsPerPageFromXCore != 0 ? this.hitsPerPageFromXCore
                : getSearchResultHits().size();
	}

	// returns either null or the first local hit whose coords are contained in the given coords
	private SearchResultHit getHitContainedInCoordinates(String coords) {

		for (SearchResultHit hit : searchResultHits) {
			// This is a substring test on the serialized coords that only matches whole numbers. For
			// example, "1,2,3,4" is found in "1,2,3,4;5,6,7,8", so the new hit overwrites that one
			// instead of being added, but it is not found in "11,2,3,45".
			if (containsWholeNumbers(coords, hit.getCoordsAsString())) {
				return hit;
			}
		}

		return null;
	}

	private static boolean containsWholeNumbers(String coords, String part) {
		// A hit without coords (a V1 index) matches nothing, so each such hit is kept.
		if (part.isEmpty()) {
			return false;
		}
		int idx = coords.indexOf(part);
		while (idx >= 0) {
			int end = idx + part.length();
			boolean startOk = idx == 0 || !isNumberChar(coords.charAt(idx - 1));
			boolean endOk = end == coords.length() || !isNumberChar(coords.charAt(end));
			if (startOk && endOk) {
				return true;
			}
			idx = coords.indexOf(part, idx + 1);
		}
		return false;
	}

	private static boolean isNumberChar(char c) {
		return Character.isDigit(c) || c == '.' || c == '-';
	}

	public List<SearchResultHit> getSearchResultHits() {
		return searchResultHits;
	}

	@Override
    public String toString() {
		return "SearchResultPage "
                + (this.page != null ? this.page : "null page")
                + "  hits: " + getHitsPerPage() + "  text: " + originalQuery;
	}

	public int getMinHitId() {

		Integer ret = null;

		for (SearchResultHit hit : this.searchResultHits) {

			// Negative ids are ignored; with no non-negative id the result is 0.
			if (hit.getId() >= 0) {
				if( ret != null) {
					ret = Math.min(ret, hit.getId());
				}
				else {
					ret = hit.getId();
				}
			}
		}

		return ret == null ? 0 : ret;
	}

	public int getMaxHitId() {

		// Starts at 0, so negative ids never lower the result and an empty page yields 0.
		int ret = 0;

		for (SearchResultHit hit : this.searchResultHits) {
			ret = Math.max(ret, hit.getId());
		}

		return ret;
	}

	@Override
    public int compareTo(final SearchResultPage searchResultPage) {
		// Pages whose page is null sort before all others. Page ids are compared as integers, with
		// null or non-numeric ids counting as 0.
		if (searchResultPage.page == null && this.page == null) {
			return 0;
		}
		else if (this.page == null) {
			return -1;
		}
		else if (searchResultPage.page == null) {
			return 1;
		}

		return pageIdAsInteger(this.page.getPageId()) - pageIdAsInteger(searchResultPage.page.getPageId());
	}

	private static int pageIdAsInteger(String pageId) {
		int ret = 0;
		if (pageId == null)
			return ret;
		try {
			ret = Integer.valueOf(pageId);
		} catch (NumberFormatException e) {
			Logger.e("Could not format %s as integer.", pageId);
		}
		return ret;
	}

}
