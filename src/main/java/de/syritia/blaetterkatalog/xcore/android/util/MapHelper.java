package de.syritia.blaetterkatalog.xcore.android.util;

import java.util.HashMap;
import java.util.Map;

public class MapHelper
{
    /**
     * Build a map from parallel key and value arrays. Null keys are skipped,
     * null values become empty strings; missing or mismatched arrays give an empty map.
     * @param keys the keys
     * @param values the values
     * @return the resulting map
     */
    public static Map<String, String> convertMap(String[] keys, String[] values)
    {
        // Each early return gives a new, modifiable map.
        if (keys == null)
            return new HashMap<String, String>();

        if (values == null)
            return new HashMap<String, String>();

        if (keys.length != values.length)
            return new HashMap<String, String>();

        HashMap<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i] != null)
            {
                String value = values[i];
                if (value == null)
                    value = "";
                // With duplicate keys, the later value replaces the earlier one.
                map.put(keys[i], value);
            }
        }

        return map;
    }
}
