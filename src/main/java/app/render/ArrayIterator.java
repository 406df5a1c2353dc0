package app.render;

public final class ArrayIterator extends ScriptObject
{
    // Iterator over an ArgList. Provides len, i, arr, hasNext and next.

    private ArgList array;
    private int length;
    private int index;
    
    /**
     * The length is captured here, so elements pushed to the list afterwards are not visited.
     */
    public ArrayIterator(ArgList arr)
    {
        super();
        this.array=arr;
        this.length=arr.length;
        this.index=0;
    }

    @Override
    public final Object getProperty(String name, boolean checkExtensions, boolean includeInherited, boolean includeProto)
    {
        switch(name)
        {
        case "hasNext":
            return new BoundMethod(this, "hasNext");
        case "next":
            return new BoundMethod(this, "next");
        case "len":
            return length;
        case "i":
            // i is the index of the element the next call to next() will return.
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
    public final Object callMethod(String name, ArgList params)
    {
        switch(name)
        {
        case "hasNext":
            // Call before next(): next() itself does no bounds check.
            return index<length;
        case "next":
            // Post-increment returns the current element and then advances, so i always points one
            // past it.
            return array.get(index++);
        }
        
        return super.callMethod(name, params);
    }

    @Override
    public final void registerProperties(ArgList props)
    {
        props.push("i");
        props.push("len");
        props.push("arr");
        super.registerProperties(props);
    }
    
}
