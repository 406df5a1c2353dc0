/*
 * Immutable record of one search response: result code, query id, hit count, server version,
 * server time and the pages with hits. The fields are public and final, but the pages array is
 * stored as given, so its elements can still be replaced.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class SearchResult {

	public final int resultCode;
	public final String queryId;
	public final int hits;
	public final String serverVersion;
	public final double serverTime;
	public final SearchResultPage[] resultPages;

	public SearchResult(int resultCode,
			String queryId,
			int hits,
			String serverVersion,
	        double serverTime,
	        SearchResultPage[] resultPages
	) {
		this.resultCode = resultCode;
		this.queryId = queryId;
		this.hits = hits;
		this.serverVersion = serverVersion;
		this.serverTime = serverTime;
		this.resultPages = resultPages;
	}

}
