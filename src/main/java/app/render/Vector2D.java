/*
 * Holds a mutable pair of doubles for Java code and for scripts. Some operations change this
 * vector in place: set, move, addTo, div, addPointAndMul and setSubNorm. Others return a new
 * Vector2D: sub, rotate, and the script-only add___, mul___, mulTo___ and norm___. Every
 * construction increments a static counter. Script calls resolve through getProperty to a
 * LuaMethodRef and then run in invokeProperty.
 */
package app.render;

public final class
Vector2D
    extends ScriptObject
{
    public double  x, y;
    /**
     * Counts constructions across all instances, including the ones made by sub, rotate and
     * Rectangle's corner caches. It is never decremented in this class.
     */
    public static int instanceCount;

    public
    Vector2D(double x, double y) {
        instanceCount++;
        this.x = x; this.y = y;
    }

    public final void set(double ax, double ay) {
        this.x = ax;
        this.y = ay;
    }

    public final void move(double dx, double dy) {
        this.x += dx;
        this.y += dy;
    }

    public final void addTo(Vector2D aOther) {
        this.x += aOther.x;
        this.y += aOther.y;
    }

    /**
     * Has the same effect as move.
     */
    public final void addToXY(double ax, double ay) {
        this.x += ax;
        this.y += ay;
    }

    /**
     * Division follows IEEE rules, so dividing (1, 0) by 0 gives (Infinity, NaN).
     */
    public final void div(double aScalar) {
        this.x /= aScalar;
        this.y /= aScalar;
    }


    /**
     * Adds the scaled other vector to this one. For example, (1, 1) plus (2, 3) scaled by 0.5
     * gives (2, 2.5).
     */
    public final void
    addPointAndMul(final Vector2D aOther, final double aMul) {
        this.x = this.x + aOther.x * aMul;
        this.y = this.y + aOther.y * aMul;
    }

    /**
     * Returns the dot product: (1, 2) with (3, 4) gives 11.
     */
    public final double
    mulToFloat(final Vector2D aOther) {
        return this.x * aOther.x + this.y * aOther.y;
    }

    public final Vector2D
    sub(final Vector2D aOther) {
        return new Vector2D( this.x - aOther.x, this.y - aOther.y );
    }


    /**
     * Returns the squared length, which avoids a square root when only comparing lengths.
     */
    public final double
    square() { return this.x*this.x + this.y * this.y; }

    /**
     * Returns the Euclidean distance: from (0, 0) to (3, 4) it is 5.
     */
    public final double
    subsqrt(final Vector2D aOther) {
        return Math.sqrt(
            (this.x - aOther.x) * (this.x - aOther.x) +
            (this.y - aOther.y) * (this.y - aOther.y));
    }


    /**
     * Sets this to the unit vector pointing from aOther to aThis. A length under 1e-11 counts as
     * zero and gives (0, 0), which avoids dividing by a near-zero value. For example, aThis (4, 3)
     * and aOther (1, -1) give (3, 4), which has length 5, so the result is (0.6, 0.8). Either
     * argument may be this, because x is written before y is read and y reads only y components.
     */
    public final void
    setSubNorm(Vector2D aThis, Vector2D aOther) {
        this.x = aThis.x - aOther.x;
        this.y = aThis.y - aOther.y;
        final double lenMe = Math.sqrt(this.square());
        if(lenMe > 0.00000000001) {
            this.x /= lenMe;
            this.y /= lenMe;
        } else { this.x = 0.0; this.y = 0.0; }
    }

    /**
     * The result has length aMul, or is (0, 0) when the two points are closer than the threshold.
     */
    public final void
    setSubNormMul(Vector2D aThis, Vector2D aOther, double aMul) {
        this.setSubNorm(aThis, aOther);
        this.x *= aMul;
        this.y *= aMul;
    }


    /**
     * Applies the matrix [cos sin; -sin cos]. Rotating (1, 0) by pi/2 gives about (0, -1), and
     * this vector is left unchanged.
     */
    public final Vector2D
    rotate(double aRadians) {
        final double   sinus  = Math.sin(aRadians);
        final double   cosine = Math.cos(aRadians);
        return new Vector2D( cosine * this.x + sinus * this.y,
            -sinus * this.x + cosine * this.y);
    }


    public final String
    toString() {
        // Each component is truncated toward zero at two decimals, so 1.239 shows as 1.23 and
        // -1.239 as -1.23.
        return "(" + ValueConverter.toStr( (int)(100.0*this.x)/100.0 )
            + " , " + ValueConverter.toStr( (int)(100.0*this.y)/100.0 ) + ")";
    }

    @Override
    public final Object
    getProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar, final boolean aWantConst) {
        switch(aPropName)
        {
            // Several names here, such as addMul, add___, equals, mul___, setX, sqrt, mulTo___ and
            // norm___, have no Java method and are handled only in invokeProperty.
            case "subsqrt":     return new LuaMethodRef(this, "subsqrt");
            case "toString":    return new LuaMethodRef(this, "toString");
            case "addMul":      return new LuaMethodRef(this, "addMul");
            case "add___":      return new LuaMethodRef(this, "add___");
            case "equals":      return new LuaMethodRef(this, "equals");
            case "mulToFloat":  return new LuaMethodRef(this, "mulToFloat");
            case "addToXY":     return new LuaMethodRef(this, "addToXY");
            case "mul___":      return new LuaMethodRef(this, "mul___");
            case "rotate":      return new LuaMethodRef(this, "rotate");
            case "square":      return new LuaMethodRef(this, "square");
            case "x":           return new LuaMethodRef(this, "x");
            case "y":           return new LuaMethodRef(this, "y");
            case "_x":        return this.x;
            case "_y":        return this.y;
            case "div":         return new LuaMethodRef(this, "div");
            case "set":         return new LuaMethodRef(this, "set");
            case "sub":         return new LuaMethodRef(this, "sub");
            case "move":        return new LuaMethodRef(this, "move");
            case "setX":        return new LuaMethodRef(this, "setX");
            case "setY":        return new LuaMethodRef(this, "setY");
            case "sqrt":        return new LuaMethodRef(this, "sqrt");
            case "addTo":       return new LuaMethodRef(this, "addTo");

            case "addPointAndMul":
                return new LuaMethodRef(this, "addPointAndMul");
            case "mulTo___":    return new LuaMethodRef(this, "mulTo___");
            case "setSubNorm":  return new LuaMethodRef(this, "setSubNorm");
            case "setSubNormMul":
                return new LuaMethodRef(this, "setSubNormMul");
            case "norm___":     return new LuaMethodRef(this, "norm___");
        }
        return super.getProperty(aPropName, aWantFunc, aWantVar, aWantConst);
    }

    @Override
    public final double
    getNumberProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar) {
        switch(aPropName)
        {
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
            case "subsqrt":
                return this.subsqrt((Vector2D) aArgs.get(0));
            case "toString":
                return this.toString();
            // Scales this vector in place by the factor; nothing is added.
            case "addMul":
                final double fact = ValueConverter.toDouble(aArgs.get(0));
                this.x *= fact;
                this.y *= fact;
                break;
            case "add___":
                Vector2D other = ((Vector2D) aArgs.get(0));
                return new Vector2D(this.x + other.x, this.y + other.y);
            case "equals":
                Vector2D other2 = ((Vector2D) aArgs.get(0));
                // Compares the doubles exactly, so tiny rounding differences make two vectors
                // unequal.
                return (this.x == other2.x && this.y == other2.y);
            case  "mulToFloat":
                return this.mulToFloat((Vector2D) aArgs.get(0));
            case  "addToXY":
                this.addToXY(ValueConverter.toDouble(aArgs.get(0)), ValueConverter.toDouble(aArgs.get(1)));
                break;
            case "mul___":
                double fact2 = ValueConverter.toDouble(aArgs.get(0));
                return new Vector2D(this.x * fact2, this.y * fact2);
            case "rotate":
                return this.rotate(
                    ValueConverter.toDouble(aArgs.get(0)));
            case "square":
                return this.square();
            case "x":
                return this.x;
            case "y":
                return this.y;
            case "div":
                this.div( ValueConverter.toDouble(aArgs.get(0)));
                break;
            case "set":
                this.set( ValueConverter.toDouble(aArgs.get(0)),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            case "sub":
                return this.sub((Vector2D) aArgs.get(0));
            case "move":
                this.move( ValueConverter.toDouble(aArgs.get(0)),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            case "setX":
                this.x = ValueConverter.toDouble( aArgs.get(0));
                break;
            case "setY":
                this.y = ValueConverter.toDouble( aArgs.get(0));
                break;
            // Returns the length, the square root of square().
            case "sqrt":
                return Math.sqrt(this.square());
            case "addTo":
                this.addTo((Vector2D) aArgs.get(0));
                break;

            case "addPointAndMul":
                this.addPointAndMul((Vector2D) aArgs.get(0),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            // Multiplies component by component into a new vector: (2, 3) with (4, 5) gives (8,
            // 15).
            case "mulTo___":
                final Vector2D other3 = (Vector2D) aArgs.get(0);
                return new Vector2D(this.x * other3.x, this.y * other3.y);

            case "setSubNorm":
                this.setSubNorm((Vector2D) aArgs.get(0), (Vector2D) aArgs.get(1));
                break;
            case "setSubNormMul":
                this.setSubNormMul((Vector2D) aArgs.get(0), (Vector2D) aArgs.get(1),
                    ValueConverter.toDouble(aArgs.get(2)));
                break;
            // Uses the same 1e-11 threshold as setSubNorm, but returns a new vector and leaves
            // this one unchanged.
            case "norm___":
                final double myLen = Math.sqrt(square());
                if (myLen > 0.00000000001) {
                    return new Vector2D( x / myLen, y / myLen );
                } else { return new Vector2D(0.0, 0.0 ); }
            default: useSuper = true;
        }
        // In-place operations leave the switch by break and return null to the script.
        return useSuper ? super.invokeProperty(aPropName, aArgs) : null;
    }

    @Override
    public final void
    listPropertyNames(final ValueList aNameDest) {
        aNameDest.add("_y");
        aNameDest.add("_x");
        super.listPropertyNames(aNameDest);
    }
}
