/*
 * Collects ints as a set, storing them as HashMap keys with empty values, so duplicates collapse;
 * getList copies the keys into an array in HashMap iteration order.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.HashMap;

public class IntMap
{
    HashMap<Integer, String> nativeMap = new HashMap<Integer, String>();
    
    public void put(int i)
    {
        nativeMap.put(i, "");
    }
    
    public int [] getList()
    {
        int [] result = new int[nativeMap.size()];
        int i = 0;
        for(Integer data : nativeMap.keySet())
        {
            result[i] = data.intValue();
            i++;
        }
        
        return result;
    }
}
