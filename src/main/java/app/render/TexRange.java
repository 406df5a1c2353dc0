/*
 * Describes a run of count entries starting at position that belongs to a codebook page. It keeps
 * the page's numeric id and, once a caller assigns it, the page object itself. Scripts read the
 * fields under snake_case names. They can also call clearCodeBookPage and toString through method
 * references returned by getProperty.
 */
package app.render;

public final class TexRange extends ScriptObject
{
    public int position;
    public int count;
    public int codebookPageId;
    public CodebookPage codebookPage; // codebook page of the range (null until assigned)


    
    
    //constructor
    public TexRange(int position, int range, int codebookPageId)
    {
        super();
        this.position=position;
        // The constructor argument named range is stored as count.
        this.count=range;
        this.codebookPageId=codebookPageId;
        this.codebookPage=null;
    }
    
    /* Returns debug info for the texture range 
     */
    @Override
    public final String toString()
    {
        String retVal;
        
        // String.valueOf prints null while no page is set; for example, position 4, count 10 and
        // id 2 give "texrange 4 10 2 null".
        retVal="texrange "+position+" "+count+" "+codebookPageId+" "+String.valueOf(codebookPage);
        
        return retVal;
    }

    @Override
    public final Object getProperty(String name, boolean checkExtensions, boolean includeInherited, boolean includeProto)
    {
        switch(name)
        {
        case "clearCodeBookPage":
            return new LuaMethodRef(this, "clearCodeBookPage");
        case "codebook_page_id":
            return codebookPageId;
        case "toString":
            return new LuaMethodRef(this, "toString");
        case "count":
            return count;
        case "position":
            return position;
        case "codebook_page":
            return codebookPage;
        }
        return super.getProperty(name, checkExtensions, includeInherited, includeProto);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkExtensions, boolean includeInherited)
    {
        switch(name)
        {
        case "count":
            return count;
        case "position":
            return position;
        case "codebook_page_id":
            return codebookPageId;
        }
        return super.getNumberProperty(name, checkExtensions, includeInherited);
    }

    @Override
    public final Object callMethod(String name, ValueList params)
    {
        switch(name)
        {
        case "clearCodeBookPage":
            // Only the object reference is dropped; codebookPageId keeps its value.
            codebookPage=null;
            break;
        case "toString":
            // Script calls get the same debug string that Java code gets from toString.
            return this.toString();
        default:
            return super.callMethod(name, params);
        }
        return null;
    }

    @Override
    public final void registerProperties(ValueList props)
    {
        props.add("codebook_page");
        props.add("codebook_page_id");
        props.add("count");
        props.add("position");
        super.registerProperties(props);
    }
}
