/*
 * Holds a mutable triple of doubles for scripts. Only set, addPointAndMul and normMe are public
 * Java methods. The dot product, add, mul, sub, norm and mulTo exist only as cases in
 * invokeProperty, and each returns a new Vector3D. set, setX, setY, setZ, normMe and
 * addPointAndMul change this vector in place. Unlike Vector2D, constructions are not counted.
 */
package app.render;

public final class
Vector3D
    extends ScriptObject
{
    public double  x, y, z;

    public
    Vector3D(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    public final void set(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
    }

    /**
     * Adds the scaled other vector to this one. For example, (1, 1, 1) plus (2, 0, 4) scaled by
     * 0.5 gives (2, 1, 3).
     */
    public final void
    addPointAndMul(final Vector3D aOther, final double aMul) {
        this.x = this.x + aOther.x * aMul;
        this.y = this.y + aOther.y * aMul;
        this.z = this.z + aOther.z * aMul;
    }

    /**
     * Private in Java, but scripts can still reach it through the square case in invokeProperty.
     */
    private double
    square() { return this.x * this.x + this.y * this.y + this.z * this.z; }

    /**
     * Normalises in place. For example, (2, 3, 6) has length 7 and becomes (2/7, 3/7, 6/7). A
     * length under 1e-11 zeroes all three components instead of dividing.
     */
    public final void
    normMe() {
        final double lenMe = Math.sqrt(this.square());
        if(lenMe > 0.00000000001) {
            this.x /= lenMe;
            this.y /= lenMe;
            this.z /= lenMe;
        } else { this.x = 0.0; this.y = 0.0; this.z = 0.0; }
    }


    @Override
    public final Object
    getProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar, final boolean aWantConst) {
        switch(aPropName)
        {
            case "mulToFloat":  return new LuaMethodRef(this, "mulToFloat");
            case "normMe":      return new LuaMethodRef(this, "normMe");
            case "square":      return new LuaMethodRef(this, "square");
            case "x":           return new LuaMethodRef(this, "x");
            case "y":           return new LuaMethodRef(this, "y");
            case "z":           return new LuaMethodRef(this, "z");
            case "_x":        return this.x;
            case "_y":        return this.y;
            case "_z":        return this.z;
            case "add":         return new LuaMethodRef(this, "add");
            case "mul":         return new LuaMethodRef(this, "mul");
            case "set":         return new LuaMethodRef(this, "set");
            case "sub":         return new LuaMethodRef(this, "sub");
            case "norm":        return new LuaMethodRef(this, "norm");
            case "setX":        return new LuaMethodRef(this, "setX");
            case "setY":        return new LuaMethodRef(this, "setY");
            case "setZ":        return new LuaMethodRef(this, "setZ");
            case "sqrt":        return new LuaMethodRef(this, "sqrt");
            case "mulTo":       return new LuaMethodRef(this, "mulTo");
            case "addPointAndMul":
                return new LuaMethodRef(this, "addPointAndMul");
        }
        return super.getProperty(aPropName, aWantFunc, aWantVar, aWantConst);
    }

    @Override
    public final double
    getNumberProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar) {
        switch(aPropName)
        {
            case "_x":  return this.x;
            case "_y":  return this.y;
            case "_z":  return this.z;
        }
        return super.getNumberProperty(aPropName, aWantFunc, aWantVar);
    }
    
    @Override
    public final Object
    invokeProperty(final String aPropName, final ValueList aArgs) {
        boolean useSuper = false;
        switch(aPropName)
        {
            // Returns the dot product: (1, 2, 3) with (4, 5, 6) gives 32.
            case "mulToFloat":
                final Vector3D other = (Vector3D) aArgs.get(0);
                return this.x * other.x + this.y * other.y
                    + this.z * other.z;
            case "normMe":
                this.normMe();
                break;
            case "square":
                return this.square();
            case "x":
                return this.x;
            case "y":
                return this.y;
            case "z":
                return this.z;
            case "add":
                Vector3D other2 = (Vector3D) aArgs.get(0);
                return new Vector3D(this.x + other2.x, this.y + other2.y,
                    this.z + other2.z);
            case "mul":
                double fact = ValueConverter.toDouble(aArgs.get(0));
                return new Vector3D( this.x * fact, this.y * fact,
                    this.z * fact );
            case "set":
                this.set( ValueConverter.toDouble( aArgs.get(0)),
                    ValueConverter.toDouble( aArgs.get(1)),
                    ValueConverter.toDouble( aArgs.get(2)));
                break;
            case "sub":
                Vector3D sub = (Vector3D) aArgs.get(0);
                return new Vector3D( this.x - sub.x, this.y - sub.y,
                    this.z - sub.z);
            // Returns a new unit vector and leaves this one unchanged, unlike normMe, which works
            // in place.
            case  "norm":
                final double myLen = Math.sqrt(square());
                if(myLen > 0.00000000001) {
                    return new Vector3D(x / myLen, y / myLen, z / myLen);
                } else { return new Vector3D( 0.0, 0.0, 0.0 ); }
            case "setX":
                this.x = ValueConverter.toDouble( aArgs.get(0));
                break;
            case "setY":
                this.y = ValueConverter.toDouble( (aArgs.get(0)));
                break;
            case "setZ":
                this.z = ValueConverter.toDouble( aArgs.get(0));
                break;
            case "sqrt":
                return Math.sqrt(this.square());
            // Multiplies component by component into a new vector: (1, 2, 3) with (4, 5, 6) gives
            // (4, 10, 18).
            case "mulTo":
                final Vector3D other3 = (Vector3D) aArgs.get(0);
                return new Vector3D(this.x * other3.x, this.y * other3.y,
                    this.z * other3.z);
            case  "addPointAndMul":
                this.addPointAndMul((Vector3D) aArgs.get(0),
                    ValueConverter.toDouble(aArgs.get(1)));
                break;
            default: useSuper = true;
        }
        // Mutating cases leave the switch by break and return null to the script.
        return useSuper ? super.invokeProperty(aPropName, aArgs) : null;
    }

    @Override
    public final void
    listPropertyNames(final ValueList aNameDest) {
        // Only the underscore field names are advertised; the method names resolve through
        // getProperty but are not listed.
        aNameDest.add("_z");
        aNameDest.add("_y");
        aNameDest.add("_x");
        super.listPropertyNames(aNameDest);
    }

}
