/*
 * One search hit, made of an id, the matched word and a list of rectangles stored as int arrays.
 * createCoordsFromString turns the text form (groups split by ';', numbers split by ',') into that
 * list, and getCoordsAsString writes it back. updateFromHit overwrites every field in place from
 * another hit, so anyone holding this object sees the new values.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SearchResultHit {

	private int id;
	private String matchedWord;
	private List<int[]> coordinateTuples = new ArrayList<>(); // list of 4-tuples, each describing a rect

	public SearchResultHit(int id, String matchedWord, List<int[]> coordinates) {
		this.id = id;
		this.matchedWord = matchedWord;

		if (coordinates != null) {
			this.coordinateTuples.addAll(coordinates);
		}
	}

	/*
		copies all values from hit
	 */
	public void updateFromHit(final SearchResultHit hit) {
		this.id = hit.getId();
		this.matchedWord = hit.getMatchedWord();
		this.coordinateTuples.clear();
		this.coordinateTuples.addAll(hit.getCoordinateTuples());
	}

	/*
		creates the structured coords list out of a string of ';'-separated,
		','-separated 4-tuples, optionally prefixed with "rect:"
	 */
	public static List<int[]> createCoordsFromString(String coords) {
		final List<int[]> ret = new ArrayList<>(); // list of 4-tuples.
		final StringTokenizer st = new StringTokenizer(coords, ";");

		while (st.hasMoreTokens()) {
			String coord = st.nextToken();
			StringTokenizer stt = new StringTokenizer(coord, ",");

			int ix = 0;
			int[] rect = new int[4];
			// Reads at most four numbers per group. Extra numbers are ignored and missing ones
			// stay 0, so "5,6" gives {5,6,0,0}.
			while (ix < 4 && stt.hasMoreTokens()) {
				String y = stt.nextToken();
				// The prefix is stripped from each token, so "rect:1,2,3,4" gives {1,2,3,4}. A
				// token that is not a number makes parseInt throw NumberFormatException.
				y = y.startsWith("rect:") ? y.substring(5) : y;
				rect[ix++] = Integer.parseInt(y);

			}
			ret.add(rect);
		}

		return ret;
	}

	public int getId() {
		return id;
	}

	public String getMatchedWord() {
		return matchedWord;
	}

	public List<int[]> getCoordinateTuples() {
		return coordinateTuples;
	}

	public String getCoordsAsString() {
		String ret = "";

		for (int[] rect : this.coordinateTuples) {
			for (int ix = 0; ix < rect.length; ix++) {
				int x = rect[ix];
				ret += String.valueOf(x);
				ret += ",";
			}
			// Drops each rect's trailing comma, so {1,2,3,4} and {5,6,7,8} end up as
			// "1,2,3,4;5,6,7,8" after the final ';' is trimmed.
			ret = ret.substring(0, ret.length() - 1);
			ret += ";";
		}

		return ret.isEmpty() ? ret : ret.substring(0, ret.length() - 1);
	}
}
