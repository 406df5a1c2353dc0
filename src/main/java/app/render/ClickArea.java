/*
 * Holds a clickable region of a page, either as a rectangle or as a list of outline points, and
 * answers whether a point falls inside it. The static initialize fills defaults from the
 * application config. initAreaForRect or initAreaForPoly then builds the point list, which is read
 * back through points, getPoint and getDrawCommand. containsPoint requires valid to be true,
 * prefers rect when one is set, and otherwise counts edge crossings in the point list.
 * getProperty, getNumberProperty, listProperties and invokeMethod expose fields and methods to
 * scripts by string name and pass any unknown name to ScriptObject.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public class ClickArea extends ScriptObject {
    /**
     * True only after initAreaForPoly has built a closed point list, and initialize resets it to
     * false; while true, getDrawCommand returns 2 whatever the line width.
     */
    private boolean polygon;
    private Color color;
    private Color activeColor;
    private ApplicationConfig applicationConfig;
    /**
     * Gate for containsPoint: while false, every hit test returns false. initialize clears it, and
     * LinkArea.checkValid is what sets it.
     */
    public boolean valid;
    /**
     * When non-null, containsPoint tests against this rectangle and ignores area entirely.
     */
    public Rectangle rect;
    /**
     * Outline points from initAreaForRect or initAreaForPoly. Null when nothing was built or
     * polygon parsing failed, and an empty array when a rect was built with lineWidth at or below
     * 0.
     */
    public Vector2D[] area;
    /**
     * In initAreaForRect each outline band reaches lineWidth to either side of a rectangle edge;
     * exactly 1.0 switches to a plain four-corner outline instead.
     */
    public double lineWidth;
    /**
     * Selects activeColor over color in getColor.
     */
    public boolean touchActive;
    public boolean visible;

    /**
     * Without this call color and activeColor stay null and lineWidth stays 0. Defaults set here:
     * lineWidth 1.8, visible, not touched, not valid, no points, and both colors read from the
     * application config.
     */
    public static void initialize(final ClickArea clickArea) {
        clickArea.applicationConfig = Application.getConfig();
        clickArea.valid = false;
        clickArea.area = null;
        clickArea.polygon = false;
        clickArea.lineWidth = 1.8;
        clickArea.color = clickArea.applicationConfig.getLinkColor();
        clickArea.activeColor = clickArea.applicationConfig.getLinkActiveColor();
        clickArea.touchActive = false;
        clickArea.visible = true;
    }

    public final Color getColor() {
        if (this.touchActive) {
            return this.activeColor;
        }
        return this.color;
    }

    /**
     * Only a valid area can be hit. A set rect takes precedence over the point list, and with
     * neither set the result is false.
     */
    public final boolean containsPoint(final Vector2D point) {
        if (!this.isValid()) {
            return false;
        }
        if (this.rect != null) {
            return this.rect.contains(point);
        } else if (this.area != null) {
            // ray casting: count the edges that cross the vertical line through the point
            // below it; an odd count means the point is inside, a point on an edge counts
            // as inside.
            final int size = this.area.length;
            int offset = 0;
            final double testPointX = point.x;
            final double testPointY = point.y;

            // edges join consecutive points
            for (int i = 0, j = size - 1; i < j; i++) {
                // Strict comparisons: an edge counts only when the point's x lies strictly between
                // its ends, so vertical edges never count and neither does an end whose x equals
                // the point's.
                if ((this.area[i].x < testPointX && testPointX < this.area[i + 1].x)
                        || (this.area[i].x > testPointX && testPointX > this.area[i + 1].x)) {
                    // t is the weight of area[i] at the point's x, and the edge's y there is
                    // t*y[i] + (1-t)*y[i+1]. Example: edge (0,0)-(10,10) and point (4,7) give t =
                    // (4-10)/(0-10) = 0.6 and edge y = 0.6*0 + 0.4*10 = 4.
                    final double t = (testPointX - this.area[i + 1].x)
                            / (this.area[i].x - this.area[i + 1].x);
                    // Exact floating-point equality, so only a point lying precisely on the
                    // computed edge y returns true early.
                    final boolean hit = testPointY
                            == t * this.area[i].y + (1 - t) * this.area[i + 1].y;
                    if (hit) {
                        return true;
                    }
                    // Continuing the example, 7 > 4, so this edge adds one to offset.
                    if (testPointY > t * this.area[i].y + (1 - t) * this.area[i + 1].y) {
                        offset += 1;
                    }
                }
            }
            // An odd crossing count means inside; zero fails both tests.
            return offset != 0 && offset % 2 == 1;
        }
        return false;
    }

    /**
     * Overridable; containsPoint calls this rather than reading valid directly.
     */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * i must lie in 0..points()-1 and area must be non-null, since the index is not range-checked
     * here.
     */
    public final Vector2D getPoint(final int i) {
        return this.area[i];
    }

    /**
     * Zero when no point list has been built.
     */
    public final int points() {
        return this.area != null ? this.area.length : 0;
    }

    /**
     * Returns 2 for a polygon or for a rect outline built with lineWidth exactly 1.0 (the
     * four-corner form), and 4 otherwise, which includes the 24-point band outline.
     */
    public final int getDrawCommand() {
        if (this.polygon) {
            return 2;
        }
        return this.lineWidth == 1.0 ? 2
                : 4;

    }

    /**
     * Bounds are read from this.rect, so rect must be set first; the argument is only checked for
     * null, and a null argument leaves area null. The width branches here match the lineWidth ==
     * 1.0 test in getDrawCommand.
     */
    public final void initAreaForRect(final Rectangle corners) {
        this.area = null;
        if (corners == null) {
            return;
        }
        final double left = this.rect.left();
        final double top = this.rect.top();
        final double right = this.rect.right();
        final double bottom = this.rect.bottom();
        // A zero or negative width gives an empty but non-null list.
        if (this.lineWidth <= 0.0) {
            this.area = new Vector2D[0];
        } else if (this.lineWidth == 1.0) {
            this.area = new Vector2D[4];
            this.area[0] = new Vector2D(left, top);
            this.area[1] = new Vector2D(right, top);
            this.area[2] = new Vector2D(right, bottom);
            // x, y
            this.area[3] = new Vector2D(left, bottom);
        } else {
            // The 24 points form eight consecutive triples, and each two triples cover one band
            // 2*lineWidth thick centred on a rectangle edge: bottom 0-5, right 6-11, top 12-17,
            // left 18-23. Example: left 10, top 20, right 50, bottom 40 and width 1.8 give a
            // bottom band spanning x 8.2..51.8 and y 38.2..41.8. Several slots share one Vector2D
            // instance (area[3] is area[0]), so changing such an object moves every triple that
            // uses it.
            this.area = new Vector2D[24];
            // x, y
            this.area[0] = new Vector2D(left - this.lineWidth, bottom - this.lineWidth);
            this.area[1] = new Vector2D(left - this.lineWidth, bottom + this.lineWidth);
            this.area[2] = new Vector2D(right + this.lineWidth, bottom + this.lineWidth);
            this.area[3] = this.area[0];
            this.area[4] = this.area[2];
            this.area[5] = new Vector2D(right + this.lineWidth, bottom - this.lineWidth);
            this.area[6] = this.area[5];
            this.area[7] = new Vector2D(right + this.lineWidth, top - this.lineWidth);
            this.area[8] = new Vector2D(right - this.lineWidth, top - this.lineWidth);
            this.area[9] = this.area[8];
            this.area[10] = new Vector2D(right - this.lineWidth, bottom - this.lineWidth);
            this.area[11] = this.area[6];
            this.area[12] = this.area[8];
            this.area[13] = new Vector2D(left - this.lineWidth, top - this.lineWidth);
            this.area[14] = new Vector2D(left - this.lineWidth, top + this.lineWidth);
            this.area[15] = this.area[14];
            this.area[16] = new Vector2D(right - this.lineWidth, top + this.lineWidth);
            this.area[17] = this.area[12];
            this.area[18] = this.area[14];
            this.area[19] = new Vector2D(left - this.lineWidth, bottom - this.lineWidth);
            this.area[20] = new Vector2D(left + this.lineWidth, bottom - this.lineWidth);
            this.area[21] = this.area[14];
            this.area[22] = this.area[20];
            this.area[23] = new Vector2D(left + this.lineWidth, top + this.lineWidth);
        }
    } //initAreaForRect

    /**
     * coords holds strings x0,y0,x1,y1,...; a trailing odd value is ignored, and fewer than four
     * values leave area null. The first point is stored once, each middle point twice and the last
     * point once, then area[0] is repeated to close the shape, giving 2*parts-1 slots. Example:
     * "0,0,10,0,10,10" gives parts 3 and [p0,p1,p1,p2,p0].
     */
    public final void initAreaForPoly(final ValueList coords) {
        this.area = null;
        if (coords == null || coords.length < 4) {
            return;
        }
        int i = 0, j = 0;
        final int size = coords.length;
        int parts = size / 2;
        this.area = new Vector2D[2 * parts - 1];
        double x, y;
        // Each element is cast to String, so the list must hold strings. A NaN from any value
        // aborts the whole build with area null, and polygon keeps its previous value.
        x = NumberParser.parseDouble((String) coords.get(i++));
        y = NumberParser.parseDouble((String) coords.get(i++));
        if (Double.isNaN(x) || Double.isNaN(y)) {
            Log.debug("LinkArea", "invalid poly coord: "
                    + coords.get(i - 2) + ","
                    + coords.get(i - 1)); //NON-NLS
            this.area = null;
            return;
        }
        this.area[j++] = new Vector2D(x, y);
        // Each pass consumes two values, one through the i++ in the body and one through the
        // update. It runs parts-2 times over indices 2 to 2*parts-3; for two points it does not
        // run, and area becomes [p0,p1,p0].
        for (; i / 2 < parts - 1; i++) {
            x = NumberParser.parseDouble((String) coords.get(i++));
            y = NumberParser.parseDouble((String) coords.get(i));
            if (Double.isNaN(x) || Double.isNaN(y)) {
                Log.debug("LinkArea", "invalid poly coord: "
                        + coords.get(i - 1) + "," + coords.get(i));
                this.area = null;
                return;
            }
            this.area[j++] = new Vector2D(x, y);
            this.area[j++] = new Vector2D(x, y);
        }
        // The last pair is read by fixed index, so a trailing odd value never shifts it.
        x = NumberParser.parseDouble((String) coords.get(2 * parts - 2));
        y = NumberParser.parseDouble((String) coords.get(2 * parts - 1));
        if (Double.isNaN(x) || Double.isNaN(y)) {
            Log.debug("LinkArea", "invalid poly coord end: " + coords.get(2 * parts - 2)
                    + "," + coords.get(2 * parts - 1));
            this.area = null;
            return;
        }
        this.area[j++] = new Vector2D(x, y);
        //close polygon
        this.area[j] = this.area[0];
        this.polygon = true;
    } //initAreaForPoly

    /**
     * Field names return the current value, and method names return a LuaMethodRef carrying the
     * same name that invokeMethod dispatches on. Any other name goes to ScriptObject.
     */
    @Override
    public Object getProperty(final String name,
                              final boolean superObject,
                              final boolean defineField,
                              final boolean declaredOnly) {
        switch (name) {
            case "visible":
                return this.visible;
            case "touchActive":
                return this.touchActive;
            case "_applicationConfig":
                return this.applicationConfig;
            case "_activeColor":
                return this.activeColor;
            case "_color":
                return this.color;
            case "_lineWidth":
                return this.lineWidth;
            case "_polygon":
                return this.polygon;
            case "_area":
                return this.area;
            case "_rect":
                return this.rect;
            case "_valid":
                return this.valid;
            case "containsPoint":
                return new LuaMethodRef(this, "containsPoint");
            case "initAreaForPoly":
                return new LuaMethodRef(this, "initAreaForPoly");
            case "initAreaForRect":
                return new LuaMethodRef(this, "initAreaForRect");
            case "getPoint":
                return new LuaMethodRef(this, "getPoint");
            case "points":
                return new LuaMethodRef(this, "points");
            case "getDrawCommand":
                return new LuaMethodRef(this, "getDrawCommand");
            case "getColor":
                return new LuaMethodRef(this, "getColor");
            case "isValid":
                return new LuaMethodRef(this, "isValid");
        }
        return super.getProperty(name, superObject, defineField, declaredOnly);
    }

    /**
     * _lineWidth is the only numeric property answered here; every other name goes to the parent.
     */
    @Override
    public double getNumberProperty(final String name,
                                    final boolean superObject,
                                    final boolean declaredOnly) {
        switch (name) {
            case "_lineWidth":
                return this.lineWidth;
        }
        return super.getNumberProperty(name, superObject, declaredOnly);
    }

    /**
     * Lists field names only, not the method names getProperty also answers, then appends the
     * parent's names.
     */
    @Override
    public void listProperties(final ValueList list) {
        list.add("visible"); //NON-NLS
        list.add("touchActive"); //NON-NLS
        list.add("_applicationConfig"); //NON-NLS
        list.add("_activeColor"); //NON-NLS
        list.add("_color"); //NON-NLS
        list.add("_lineWidth"); //NON-NLS
        list.add("_polygon"); //NON-NLS
        list.add("_area"); //NON-NLS
        list.add("_rect"); //NON-NLS
        list.add("_valid"); //NON-NLS
        super.listProperties(list);
    } //listProperties

    /**
     * Arguments are cast or converted from args by position, and the two void build calls leave
     * the result null. An unmatched name sets the flag and is handed to ScriptObject.invokeMethod.
     */
    @Override
    public Object invokeMethod(final String name, final ValueList args) {
        boolean moveUnhandledCallToSuper = false;
        Object _function_returnvalue_ = null;
        switch (name) {
            case "containsPoint": {
                _function_returnvalue_ = this.containsPoint((Vector2D) args.get(0));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "initAreaForPoly": {
                this.initAreaForPoly((ValueList) args.get(0));
                break;
            }
            case "initAreaForRect": {
                this.initAreaForRect((Rectangle) args.get(0));
                break;
            }
            case "getPoint": {
                _function_returnvalue_ = this.getPoint(ValueConverter.toInt(args.get(0)));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "points": {
                _function_returnvalue_ = this.points();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getDrawCommand": {
                _function_returnvalue_ = this.getDrawCommand();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getColor": {
                _function_returnvalue_ = this.getColor();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "isValid": {
                _function_returnvalue_ = this.isValid();
                moveUnhandledCallToSuper = false;
                break;
            }
            default: {
                moveUnhandledCallToSuper = true;
            }
        }
        if (moveUnhandledCallToSuper) {
            _function_returnvalue_ = super.invokeMethod(name, args);
        }
        return _function_returnvalue_;
    }
}
