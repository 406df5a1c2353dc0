package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchHighlights {

    List<int[]> rects;


    public SearchHighlights(List<int[]> rects) {

        // The key is the four values as decimal text joined by commas, so a later equal rect replaces
        // an earlier one.
        Map<String, int[]> uniqueMap = new LinkedHashMap<>(); // put all received rects into a map to avoid duplicates.

        for (int[] rect : rects) {
            uniqueMap.put("" + rect[0] + "," + rect[1] + "," + rect[2] + "," + rect[3], rect);
        }

        // Iteration follows the received list; a duplicate keeps the place of its first occurrence.
        this.rects = new ArrayList<>();

        Set<String> keySet = uniqueMap.keySet();
        for (String key : keySet) {
            this.rects.add(uniqueMap.get(key));
        }
    }

    public int getHighlightCount() {
        return rects == null ? 0 : rects.size();
    }

    public int[] getHighlightRect(int index) {
        return rects == null ? null
                : (index >= 0 && index < rects.size()) ? rects.get(index)
                : null;
    }

}
