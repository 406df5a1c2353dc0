/*
 * Describes a named rectangular click area with a size, a position, an optional button and an
 * optional inline image URL, and it is also exposed to scripts by name. initArea fills the fields
 * and then calls initRect. initRect builds the hit rectangle from x, y, width and height, and
 * enlarges it on each side by touchSizeFactor times lineWidth so that it is easier to touch. setX
 * and setY only store the position, so initRect has to run again after the area moves for its
 * rectangle to follow.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public class TemplateArea extends ClickArea {

    /**
     * Set to 2 by initArea; an area made with the no-argument constructor keeps 0 until initArea
     * runs, so its rectangle is not enlarged.
     */
    private int touchSizeFactor;

    private ButtonArea   button;
    public int          x;
    public int          y;
    private int          height;
    private int         width;
    public String       name;
    public String       inlineImageUrl;
    /**
     * Visibility flag, exposed to scripts as _visible and isVisible.
     */
    public boolean          visible2;

    /**
     * Leaves every field at its default; initArea has to be called to give it a name, a size and a
     * rectangle.
     */
    public TemplateArea() {
        super();
    }

    public TemplateArea(String areaName, ButtonArea buttonArea, int width, int height) {
        super();
       TemplateArea.initArea(this, areaName, buttonArea, width, height);
    }

    /**
     * Base click-area state is set up before the fields are filled, and valid is set to true
     * directly rather than through isValid.
     */
    static public void initArea(TemplateArea template, final String areaName, ButtonArea buttonArea, int width, int height) {
        template.touchSizeFactor = 2;
        ClickArea.initialize(template);
        Log.debug("TemplateArea",
                "parse templatearea with " + areaName);

        template.name = areaName;
        template.button = buttonArea;
        template.width = width;
        template.height = height;

        // Position starts at 0,0, so the first rectangle sits at the origin until setX/setY and
        // initRect move it.
        template.x = 0;
        template.y = 0;

        template.valid = true;
        template.visible2 = true;

        template.initRect();
    }

    /**
     * width and height must parse to positive integers; an unparsable value counts as 0 and is
     * rejected.
     */
    public static boolean isAreaElement(XmlNode templateAreaNode) {
        return (templateAreaNode != null &&
                templateAreaNode.has.resolve("name") &&
                templateAreaNode.has.resolve("width") &&
                ValueConverter.toIntOr(NumberParser.parseInt(templateAreaNode
                        .att.resolve("width")), 0) > 0 &&
                templateAreaNode.has.resolve("height") &&
                ValueConverter.toIntOr(NumberParser.parseInt(templateAreaNode
                        .att.resolve("height")), 0) > 0);
    }

    @Override
    public boolean isValid() {
        // Checks the stored name and size, independently of the valid flag set in initArea.
        return
                this.name != null &&
                this.name.length() > 0 && this.width > 0
                && this.height > 0;
    }

    /**
     * Builds the area rectangle, enlarged on every side to ease touching it.
     */
    public final void initRect() {

        // The second vector holds the size, not a second corner.
        this.rect = new Rectangle(new Vector2D(this.x, this.y), new Vector2D(
                this.width, this.height));

        // The base click area is set up from the rectangle before it is enlarged.
        initAreaForRect(this.rect);

        // Moving by minus f times lineWidth and growing by twice that keeps the enlargement
        // centred: with factor 2 and lineWidth 3 the rectangle shifts by -6 on each axis and grows
        // by 12.
        this.rect = this.rect.move(-this.touchSizeFactor
                * this.lineWidth, -this.touchSizeFactor
                * this.lineWidth);

        this.rect = this.rect.grow(2 * this.touchSizeFactor
                * this.lineWidth, 2 * this.touchSizeFactor
                * this.lineWidth);
    }

    /**
     * An inline image takes precedence over the button image; the result is null when there is
     * neither.
     */
    public final String getImageResourceUrl() {
        if (this.inlineImageUrl != null) {
            return this.inlineImageUrl;
        } else {
            return this.button != null ? this.button.buttonUrl : null;
        }
    }

    /**
     * Does not rebuild rect; call initRect afterwards.
     */
    public final int setX(int x2) {
        this.x = x2;

        return this.x;
    }

    public final int setY(int y2) {
        this.y = y2;

        return this.y;
    }
    /**
     * "_" names return field values, including _INCREASE_TOUCH_SIZE_FACTOR; other names return a
     * LuaMethodRef that invokeMethod runs later. Unknown names go to ClickArea.
     */
    @Override
    public Object getProperty(final String name, final boolean fail,
            final boolean stopAtScriptObjects, final boolean stopAtProxies) {

        switch(name) {
        case "_visible":
            return this.visible2; 
        case "_width":
            return this.width; 
        case "getImageResourceUrl":
            return new LuaMethodRef(this, "getImageResourceUrl");
        case "_INCREASE_TOUCH_SIZE_FACTOR":
            return this.touchSizeFactor; 
        case "isVisible":
            return new LuaMethodRef(this, "isVisible");
        case "getName":
            return new LuaMethodRef(this, "getName");
        case "_x":
            return this.x; 
        case "_y":
            return this.y; 
        case "getX":
            return new LuaMethodRef(this, "getX");
        case "getY":
            return new LuaMethodRef(this, "getY");
        case "setX":
            return new LuaMethodRef(this, "setX");
        case "setY":
            return new LuaMethodRef(this, "setY");
        case "_name":
            return this.name; 
        case "initRect":
            return new LuaMethodRef(this, "initRect");
        case "_inlineImageUrl":
            return this.inlineImageUrl; 
        case "_button":
            return this.button; 
        case "_height":
            return this.height; 
        case "setInlineImageUrl":
            return new LuaMethodRef(this, "setInlineImageUrl");
        case "isValid":
            return new LuaMethodRef(this, "isValid");
        }
        return super.getProperty(name, fail, stopAtScriptObjects, stopAtProxies);
    }
    @Override
    public double getNumberProperty(String name, boolean fail,
            boolean lastCall) {
        switch (name) {
        case "_width":
            return width;
        case "_INCREASE_TOUCH_SIZE_FACTOR":
            return this.touchSizeFactor; 
        case "_x":
            return this.x; 
        case "_y":
            return this.y; 
        case "_height":
            return this.height;
        }
        return super.getNumberProperty(name, fail, lastCall);
    }
    @Override
    public Object invokeMethod(final String name, ValueList args) {
        switch (name) {
        case "getImageResourceUrl":
            return getImageResourceUrl();
        case "isVisible":
            return this.visible2;
        case "getName":
            return this.name;
        case "getX":
            return this.x;
        case "getY":
            return this.y;
        case "setX":
            return setX(ValueConverter.toInt(args.get(0)));
        case "setY":
            return setY(ValueConverter.toInt(args.get(0)));
        case "initRect":
            initRect();
            break;
        // Overrides the button image for getImageResourceUrl; cases ending in break return null.
        case "setInlineImageUrl":
            inlineImageUrl = ValueConverter.toStr(args.get(0));
            break;
        case "isValid":
            return ValueConverter.callMethod(this, name, args);
            default:
                return super.invokeMethod(name, args);
        }
        return null;
    }

    @Override
    public void listProperties(ValueList list) {
        list.add("_visible");
        list.add("_y");
        list.add("_x");
        list.add("_height");
        list.add("_width");
        list.add("_name");
        list.add("_inlineImageUrl");
        list.add("_button");
        list.add("_INCREASE_TOUCH_SIZE_FACTOR");
        super.listProperties(list);
    }

}
