/*
 * Wraps a ValueList so scripts can walk it one element at a time. getProperty hands out hasNext
 * and next as method references, which then run in callMethod. The cursor and the size can also be
 * read as i and len.
 */
package app.render;

public final class ArrayIterator extends ScriptObject
{
    // Iterator over an ValueList. Provides len, i, arr, hasNext and next.

    private ValueList array;
    private int length;
    private int index;
    
    public ArrayIterator(ValueList arr)
    {
        super();
        this.array=arr;
        // The length is copied once here, so elements added to the list afterwards are never
        // reached by this iterator.
        this.length=arr.length;
        this.index=0;
    }

    @Override
    public final Object getProperty(String name, boolean checkExtensions, boolean includeInherited, boolean includeProto)
    {
        switch(name)
        {
        case "hasNext":
            return new LuaMethodRef(this, "hasNext");
        case "next":
            return new LuaMethodRef(this, "next");
        case "len":
            return length;
        case "i":
            return index;
        case "arr":
            return array;
        }
        return super.getProperty(name, checkExtensions, includeInherited, includeProto);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkExtensions, boolean includeInherited)
    {
        switch(name)
        {
        case "len":
            return length;
        case "i":
            return index;
        }
        return super.getNumberProperty(name, checkExtensions, includeInherited);
    }

    @Override
    public final Object callMethod(String name, ValueList params)
    {
        switch(name)
        {
        case "hasNext":
            return index<length;
        case "next":
            // Post-increment returns the element at the old index, so the first call gives element
            // 0. No bounds test is made here, so hasNext is the guard callers rely on.
            return array.get(index++);
        }
        
        return super.callMethod(name, params);
    }

    @Override
    public final void registerProperties(ValueList props)
    {
        props.add("i");
        props.add("len");
        props.add("arr");
        super.registerProperties(props);
    }
    
}
