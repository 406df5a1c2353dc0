/*
 * Exposes two int fields to scripts. Names starting with an underscore read a coordinate directly,
 * through getProperty or through the numeric path getNumberProperty. Plain names such as x or setX
 * return a LuaMethodRef, and invoking it runs invokeProperty. Any unmatched name goes on to
 * ScriptObject.
 */
package app.render;

/**
 * A script-visible point with integer coordinates. Script setters pass their argument through
 * ValueConverter.toInt, so the fields always stay int.
 */
public final class
IntPoint
    extends ScriptObject
{
    /**
     * The fields are public, so Java callers can assign them directly without any conversion.
     */
    public int x,y;

    public
    IntPoint( int x, int y) {
        this.x = x; this.y = y;
    }

    /**
     * For x = 3 and y = 4 this gives "Point2D 3 x 4".
     */
    public final String
    toString() { return "Point2D " + this.x + " x " + this.y; }

    @Override
    public final Object
    getProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar, final boolean aWantConst) {
        switch(aPropName)
        {
            case "toString":    return new LuaMethodRef(this, "toString");
            case "x":           return new LuaMethodRef(this, "x");
            case "y":           return new LuaMethodRef(this, "y");
            case "_x":        return this.x;
            case "_y":        return this.y;
            case "setX":        return new LuaMethodRef(this, "setX");
            case "setY":        return new LuaMethodRef(this, "setY");
        }
        return super.getProperty(aPropName, aWantFunc, aWantVar, aWantConst);
    }

    @Override
    public final double
    getNumberProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar) {
        switch(aPropName)
        {
            // This numeric path returns the int coordinate widened to double, so no boxing is
            // needed.
            case "_x":      return this.x;
            case "_y":      return this.y;
        }
        return super.getNumberProperty(aPropName, aWantFunc, aWantVar);
    }

    @Override
    public final Object
    invokeProperty(final String aPropName, final ValueList aArgs) {
        boolean useSuper = false;
        switch(aPropName)
        {
            case "toString":    return this.toString();
            case "x":           return this.x;
            case "y":           return this.y;
            // The setters take only the first argument and return null to the script, because they
            // leave the switch by break.
            case "setX":        this.x = ValueConverter.toInt(aArgs.get(0)); break;
            case "setY":        this.y = ValueConverter.toInt(aArgs.get(0)); break;
            default:            useSuper = true; break;
        }
        return useSuper ? super.invokeProperty(aPropName, aArgs) : null;
    }

    @Override
    public final void listPropertyNames(final ValueList aNameDest) {
        aNameDest.add("_y");
        aNameDest.add("_x");
        super.listPropertyNames(aNameDest);
    }
}
