/*
 * Places one SinglePageImage at an integer x/y position and exposes both to scripts. isLoaded
 * exists only as a script call through callMethod. It is false without an image and otherwise
 * equals the image's isValid result, so an aborted image counts as loaded and an errored one does
 * not.
 */
package app.render;

public final class Tile extends ScriptObject {

    public int positionX;
    public int positionY;
    public SinglePageImage image;

    /**
     * The image may be null; isLoaded handles that, and toString then prints "null".
     */
    public Tile(int x_, int y_, SinglePageImage image_) {
        positionX = x_;
        positionY = y_;
        image = image_;
    }

    @Override
    public final String toString() {
        // Produces text such as "Tile 2 x 3  with  SinglePageImage::  ...", with the image's own
        // toString at the end.
        return "Tile " + positionX + " x " + positionY + "  with  " + image;
    }

    @Override
    public final Object getProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance, boolean global) {
        switch (name) {

            case "toString":
                return new LuaMethodRef(this, "toString");
            case "isLoaded":
                return new LuaMethodRef(this, "isLoaded");
            case "image":
                return image;
            case "position_x":
                return positionX;
            case "position_y":
                return positionY;

            default:
                break;
        }

        return super.getProperty(name, checkForPermittedFunctions, prevent_inheritance, global);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance) {
        switch (name) {
            case "position_x":
                return positionX;
            case "position_y":
                return positionY;

            default:
                break;
        }

        return super.getNumberProperty(name, checkForPermittedFunctions, prevent_inheritance);
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
            case "toString":
                return toString();
            case "isLoaded":
                // Guards against a missing image before asking it for validity.
                return image == null ? false : image.isValid();
            default:
                break;
        }

        return super.callMethod(name, args);

    }

    @Override
    public final void registerProperties(ValueList dynamic_properties) {
        dynamic_properties.add("image");
        dynamic_properties.add("position_y");
        dynamic_properties.add("position_x");
        super.registerProperties(dynamic_properties);
    }

} // end class Tile
