/*
 * Wraps one native Bitmap for script code and answers status and size queries with neutral results
 * when no bitmap is held. Scripts reach it through getAttribute, which hands out bound method
 * references plus the raw "_bitmap" field, and through callMethod, which runs the named method.
 * setBitmap installs a bitmap; free releases it and empties the handle.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;

public final class BitmapHandle extends ScriptObject {
    /**
     * Null means empty, and every query below checks for it first: an empty handle reports no
     * error, error code 0 and not available.
     */
    public Bitmap bitmap;

    public final boolean hasError() {
        return this.bitmap != null ? this.bitmap.hasError() : false;
    }

    public final int getErrorCode() {
        return this.bitmap != null ? this.bitmap.getErrorCode() : 0;
    }

    public final boolean available() {
        return this.bitmap != null ? this.bitmap.available() : false;
    }

    public final IntPoint size() {
        // Returns null both when no bitmap is held and when one is held but not yet available; an
        // available 800 by 600 bitmap yields IntPoint(800, 600).
        return !this.available() ? null : new IntPoint(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    public final void free() {
        if (this.bitmap != null) {
            this.bitmap.free();
            // Clearing the field makes a second free a no-op and returns later queries to their
            // empty results.
            this.bitmap = null;
        }
    }

    @Override
    public final Object getAttribute(String name, boolean onlyDefined, boolean create, boolean storeResult) {
        switch (name) {
        case "available":
            return new LuaMethodRef(this, "available");

        case "free":
            return new LuaMethodRef(this, "free");

        case "size":
            return new LuaMethodRef(this, "size");

        case "setBitmap":
            return new LuaMethodRef(this, "setBitmap");

        case "hasError":
            return new LuaMethodRef(this, "hasError");

        case "getBitmap":
            return new LuaMethodRef(this, "getBitmap");

        case "getErrorCode":
            return new LuaMethodRef(this, "getErrorCode");

        case "_bitmap":
            return this.bitmap;

        default:
            return super.getAttribute(name, onlyDefined, create, storeResult);
        }
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "available":
            return this.available();

        case "free":
            this.free();
            return null;

        case "size":
            return this.size();

        case "setBitmap":
            // Stores the argument as is and does not free any bitmap held before.
            this.bitmap = (Bitmap)args.get(0);
            return null;

        case "hasError":
            return this.hasError();

        case "getBitmap":
            return this.bitmap;

        case "getErrorCode":
            return this.getErrorCode();

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList fieldNames) {
        fieldNames.add((Object)"_bitmap");
        super.declareFields(fieldNames);
    }
}
