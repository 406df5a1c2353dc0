/*
 * Keeps an axis-aligned rectangle as an origin vector and a size vector; right and bottom are the
 * origin plus the size. Methods come in two kinds. move and grow return a new Rectangle with new
 * vectors, while moveBy, growBy, setValues and moveInto change existing vectors in place. The
 * corner accessors do not allocate: each one overwrites its own cached Vector2D and returns it, so
 * a corner a caller keeps changes on the next call of that accessor. Scripts reach all of this
 * through getProperty and invokeProperty.
 */
package app.render;

public final class
Rectangle
    extends ScriptObject
{
    /**
     * The four corner vectors are created once in the constructor and then reused. The underscore
     * corner properties return these caches as last written, so _topLeft read before any topLeft()
     * call gives (0, 0).
     */
    private Vector2D cachedTopLeft;
    private Vector2D cachedTopRight;
    private Vector2D cachedBottomLeft;
    private Vector2D cachedBottomRight;

    public Vector2D origin;
    public Vector2D size;

    /**
     * The given vectors are stored by reference, so later in-place changes such as setValues or
     * moveBy also show up in the caller's vectors.
     */
    public
    Rectangle(Vector2D aOrigin, Vector2D aSize) {
        this.origin            = aOrigin; this.size      = aSize;
        this.cachedTopLeft     = new Vector2D(0.0, 0.0);
        this.cachedTopRight    = new Vector2D(0.0, 0.0);
        this.cachedBottomLeft  = new Vector2D(0.0, 0.0);
        this.cachedBottomRight = new Vector2D(0.0, 0.0);
    }

    /**
     * Writes into the current origin and size objects instead of replacing them. A negative width
     * or height is stored as given.
     */
    public final void setValues(double x1, double y1, double width,double height) {
        this.origin.set(x1,y1);
        this.size.set(width,height);
    }

    /**
     * Copies component values rather than vector references, so the two rectangles do not share
     * vectors afterwards unless they already did.
     */
    public final void setValuesFrom(Rectangle aOther) {
        this.origin.set(aOther.origin.x, aOther.origin.y);
        this.size.set(aOther.size.x, aOther.size.y);
    }

    /**
     * This rectangle is left unchanged. For example, origin (10, 20) and size (5, 5) moved by (3,
     * -2) give a new rectangle at (13, 18) with size (5, 5).
     */
    public final Rectangle
    move(double toX, double toY) {
        return new Rectangle( new Vector2D( this.origin.x + toX,
                this.origin.y + toY),
            new Vector2D( this.size.x, this.size.y ));
    }

    /**
     * Fills aOther's existing vectors so nothing is allocated. Passing this as aOther translates
     * in place, because each origin component is read before set writes it.
     */
    public final void
    moveInto(final Rectangle aOther, double toX, double toY) {
        aOther.origin.set( this.origin.x + toX, this.origin.y + toY);
        aOther.size.set( this.size.x, this.size.y );
    }


    public final void
    moveBy(double toX, double toY) {
        this.origin.move(toX,toY);
    }

    /**
     * The origin stays fixed. Negative amounts shrink the rectangle, and nothing stops the size
     * from going below zero.
     */
    public final Rectangle
    grow(double toW, double toH) {
        return new Rectangle( new Vector2D( this.origin.x, this.origin.y ),
            new Vector2D( this.size.x + toW,
                this.size.y + toH ));
    }

    public final void
    growBy(double toW, double toH) {
        this.size.move(toW,toH);
    }

    public final double top() { return this.origin.y; }
    /**
     * For origin (10, 20) and size (30, 40), bottom is 60 and right is 40.
     */
    public final double bottom() {
        return this.origin.y + this.size.y;
    }
    public final double left() { return this.origin.x; }
    public final double right() {
        return this.origin.x + this.size.x;
    }

    public final double width()         { return this.size.x; }
    public final double height()        { return this.size.y; }

    /**
     * The returned vector is shared, so copy it if it must survive another topLeft() call.
     */
    public final Vector2D topLeft()     {
        this.cachedTopLeft.set(this.origin.x,this.origin.y);
        return this.cachedTopLeft;
    }
    public final Vector2D bottomLeft()  {
        this.cachedBottomLeft.set(this.origin.x, bottom());
        return this.cachedBottomLeft;
    }

    public final Vector2D bottomRight() {
        this.cachedBottomRight.set(this.origin.x + this.size.x,
            this.origin.y + this.size.y);
        return this.cachedBottomRight;
    }

    /**
     * Private in Java, but scripts can still call it through the topRight case in invokeProperty.
     */
    private Vector2D topRight() {
        this.cachedTopRight.set(this.origin.x + this.size.x, this.origin.y);
        return this.cachedTopRight;
    }


    /**
     * The test is half-open: left and top edges count as inside, right and bottom edges do not.
     * With origin (0, 0) and size (10, 10), the point (0, 0) is inside and (10, 5) is outside. A
     * zero width or height contains nothing.
     */
    public final boolean contains(Vector2D aPoint) {
        return aPoint.x >= left() && aPoint.y >= top()
            && aPoint.x < right() && aPoint.y < bottom();
    }

    @Override
    public final String
    toString() {
        // The int casts truncate toward zero, so origin (1.9, -1.9) prints as "1,-1".
        return (int)origin.x + "," + (int)origin.y + "  "
            + (int)size.x + "," + (int)size.y;
    }

    @Override
    public final Object
    getProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar, final boolean aWantConst) {
        switch(aPropName)
        {
            case "toString":        return new LuaMethodRef(this, "toString");
            case "setValuesFrom":   return new LuaMethodRef(this, "setValuesFrom");
            case "bottomLeft":      return new LuaMethodRef(this, "bottomLeft");
            case "intersects":      return new LuaMethodRef(this, "intersects");
            case "bottom":          return new LuaMethodRef(this, "bottom");
            // Returns the cached corner without recomputing it, so the value reflects the last
            // bottomRight() call.
            case "_bottomRight":  return this.cachedBottomRight;
            case "growBy":          return new LuaMethodRef(this, "growBy");
            case "height":          return new LuaMethodRef(this, "height");
            case "topLeft":         return new LuaMethodRef(this, "topLeft");
            case "moveBy":          return new LuaMethodRef(this, "moveBy");
            case "origin":          return new LuaMethodRef(this, "origin");
            case "topRight":        return new LuaMethodRef(this, "topRight");
            case "_topRight":     return this.cachedTopRight;
            case "bottomRight":     return new LuaMethodRef(this, "bottomRight");
            case "_bottomLeft":   return this.cachedBottomLeft;
            case "contains":        return new LuaMethodRef(this, "contains");
            case "moveInto":        return new LuaMethodRef(this, "moveInto");
            case "top":             return new LuaMethodRef(this, "top");
            case "grow":            return new LuaMethodRef(this, "grow");
            case "left":            return new LuaMethodRef(this, "left");
            case "move":            return new LuaMethodRef(this, "move");
            case "size":            return new LuaMethodRef(this, "size");
            // _size and _origin return the live vectors, so changing them through a script changes
            // this rectangle.
            case "_size":         return this.size;
            case "right":           return new LuaMethodRef(this, "right");
            case "width":           return new LuaMethodRef(this, "width");
            case "setOrigin":       return new LuaMethodRef(this, "setOrigin");
            case "setValues":       return new LuaMethodRef(this, "setValues");
            case "_topLeft":      return this.cachedTopLeft;
            case "_origin":       return this.origin;
            case "setSize":         return new LuaMethodRef(this, "setSize");
        }
        return super.getProperty(aPropName, aWantFunc, aWantVar, aWantConst);
    }

    @Override
    public final Object
    invokeProperty(final String aPropName, final ValueList aArgs) {
        boolean useSuper = false;
        switch(aPropName)
        {
            case "toString":        return this.toString();
            case "setValuesFrom":
                // The argument is cast to Rectangle, so a value of any other type throws
                // ClassCastException.
                this.setValuesFrom((Rectangle) aArgs.get(0));
                break;
            case "bottomLeft":      return this.bottomLeft();
            case "intersects":
                // intersects has no Java method of its own; it is computed only here.
                final Rectangle other = (Rectangle) aArgs.get(0);

                // true when any point of the other rectangle, its edges included, lies inside this
                // one (as for contains, this one's right and bottom edges lie outside)
                return other.left() < right() && other.right() >= left()
                        && other.top() < bottom() && other.bottom() >= top();
            case "bottom":          return this.bottom();
            case "growBy":
                this.growBy( ValueConverter.toDouble(aArgs.get(0)),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            case "height":          return this.height();
            case "topLeft":         return this.topLeft();
            case "moveBy":
                this.moveBy( ValueConverter.toDouble(aArgs.get(0)),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            case "origin":          return this.origin;
            case "topRight":        return this.topRight();
            case "bottomRight":     return this.bottomRight();
            case "contains":
                return this.contains((Vector2D) aArgs.get(0));
            case "moveInto":
                this.moveInto(
                    (Rectangle) aArgs.get(0),
                    ValueConverter.toDouble(aArgs.get(1)), ValueConverter.toDouble(aArgs.get(2)));
                break;
            case "top":           return this.top();
            case "grow":
                return this.grow(
                    ValueConverter.toDouble(aArgs.get(0)), ValueConverter.toDouble(aArgs.get(1)));
            case "left":            return this.left();
            case "move":
                return this.move(
                    ValueConverter.toDouble(aArgs.get(0)), ValueConverter.toDouble(aArgs.get(1)));
            case "size":            return this.size;
            case "right":           return this.right();
            case "width":           return this.width();
            // setOrigin and setSize replace the reference, so the rectangle then shares the
            // script's vector. setValues, by contrast, copies numbers into the current vectors.
            case "setOrigin":       this.origin = (Vector2D) aArgs.get(0); break;
            case "setValues":
                this.setValues(
                    ValueConverter.toDouble(aArgs.get(0)), ValueConverter.toDouble(aArgs.get(1)),
                    ValueConverter.toDouble(aArgs.get(2)), ValueConverter.toDouble(aArgs.get(3))
                );
                break;
            case "setSize":         this.size = (Vector2D) aArgs.get(0); break;
            default:                useSuper = true;
        }
        // Every in-place operation leaves the switch by break and returns null to the script.
        return useSuper? super.invokeProperty(aPropName, aArgs) : null;
    }   

    @Override
    public final void
    listPropertyNames(final ValueList aNameDest) {
        // Only underscore names are listed; the method names resolve but are not advertised.
        aNameDest.add("_bottomRight");
        aNameDest.add("_bottomLeft");
        aNameDest.add("_topRight");
        aNameDest.add("_topLeft");
        aNameDest.add("_size");
        aNameDest.add("_origin");
        super.listPropertyNames(aNameDest);
    }
}
