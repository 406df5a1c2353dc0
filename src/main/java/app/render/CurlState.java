/*
 * Holds the geometry of one page curl in public fields that Java code sets directly, and exposes
 * them to scripts under snake_case names. The three numeric values are also served through
 * getNumberProperty for numeric lookups. The class defines no callable methods of its own.
 */
package app.render;

public final class CurlState extends ScriptObject
{
    public double normRadius;
    public Vector2D dragPosition;
    public Vector2D modifiedDragPosition;
    public Vector2D startPosition;
    public ClipLine curlLineA;
    public ClipLine curlLineB;
    /**
     * Radius and diameter are separate fields set by callers; nothing here derives one from the
     * other.
     */
    public double curlRadius;
    public double curlDiameter;
    /**
     * The constructor sets nothing, so the vector and line fields stay null and the numbers stay 0
     * until the owner assigns them.
     */
    public CurlState()
    {
        super();
    }

    @Override
    public final Object getProperty(String name, boolean checkExtensions, boolean includeInherited, boolean includeProto)
    {
        switch(name)
        {
            case "norm_radius":
                return this.normRadius;
            case "start_position":
                return this.startPosition;
            case "curl_diameter":
                return this.curlDiameter;
            case "modified_drag_position":
                return this.modifiedDragPosition;
            case "curl_line_a":
                return this.curlLineA;
            case "curl_line_b":
                return this.curlLineB;
            case "curl_radius":
                return this.curlRadius;
            case "drag_position":
                return this.dragPosition;
        }
        return super.getProperty(name, checkExtensions, includeInherited, includeProto);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkExtensions, boolean includeInherited)
    {
        switch(name)
        {
            case "norm_radius":
                return this.normRadius;
            case "curl_diameter":
                return this.curlDiameter;
            case "curl_radius":
                return this.curlRadius;
        }
        return super.getNumberProperty(name, checkExtensions, includeInherited);
    }

    @Override
    public final void registerProperties(ValueList props)
    {
        // All eight script names are registered, matching the names that getProperty answers.
        props.add("norm_radius");
        props.add("modified_drag_position");
        props.add("curl_diameter");
        props.add("curl_radius");
        props.add("curl_line_b");
        props.add("curl_line_a");
        props.add("start_position");
        props.add("drag_position");
        super.registerProperties(props);
    }
}
