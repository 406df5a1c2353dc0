/*
 * Collects glyph bindings keyed by string and hands them out sorted by codebook page id, then by
 * render order. Only the first value set for a key is kept: the map detects repeated keys, while
 * the list keeps insertion order until asSortedArray sorts it. After clear, both collections are
 * null, so any later call on the same instance throws a NullPointerException.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Map with keys of type String
 */
public class RasterfariGlyphParserMap {

	HashMap<String, RasterfariGlyphBinding> _map = new HashMap<>();
	ArrayList<RasterfariGlyphBinding> _array = new ArrayList<>();

	public void set(String key, RasterfariGlyphBinding value) {
		if(!_map.containsKey(key)) {
			_map.put(key, value);
			_array.add(value);
		}
	}

	public int size() {
		return _map.size();
	}

	public RasterfariGlyphBinding[] asSortedArray() {

		Collections.sort(_array, new Comparator<RasterfariGlyphBinding>() {
			@Override
			public int compare(RasterfariGlyphBinding binding, RasterfariGlyphBinding binding1) {
				if (binding.getCodebookPageId() == binding1.getCodebookPageId()) {
					if (binding.getRenderOrder() == binding1.getRenderOrder()) {
						return 0;
					} if (binding.getRenderOrder() > binding1.getRenderOrder()) {
						return 1;
					} else {
						return -1;
					}
				} else if (binding.getCodebookPageId() > binding1.getCodebookPageId()) {
					return 1;
				} else {
					return -1;
				}
			}
		});

		// The sort reorders the internal list itself, so later calls start from the sorted order.
		return _array.toArray(new RasterfariGlyphBinding[_array.size()]);
	}

	public void clear() {
		_array.clear();
		_map.clear();
		_array = null;
		_map = null;
	}

}
