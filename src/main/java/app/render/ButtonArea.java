package app.render;

/**
 * Holds the data to draw a button on the pagemodel
 */
public final class ButtonArea extends ScriptObject {

    /** Identification string for button to reference from config file */
    private String buttonId;
    /** Url to download button image latter for draw */
    public String buttonUrl;

    /** buttons width */
    private int width;

    /** buttons height */
    private int height;

    /** x position where to draw button */
    private int x;

    /** y position where to draw button */
    private int y;

    /**
     * Initialize button with identification and buttonurl
     * 
     * @param id
     *            button identification
     * @param url
     *            url of the button image
     */
    private ButtonArea(final String id, final String url) {
        // Private: instances only come from fromXml, which checks the size first.
        this.buttonId = id;
        this.buttonUrl = url;

        this.width = 0;
        this.height = 0;

        // The position starts at 0,0 and changes only through the script setters.
        this.x = 0;
        this.y = 0;
    }

    /**
     * Parse configuration data from catalog xml structure
     * 
     * @param config
     *            button node
     * @return null if no button found else ButtonArea
     */
    public static ButtonArea fromXml(final XmlNode config) {
        // check config data
        final boolean isButtonNode = config != null
                && config.has.resolve("button_id")
                && config.has.resolve(
                        "button_url")
                && config.has.resolve("width")
                && ValueConverter.toIntOr(NumberParser.parseInt(config
                        .att.resolve("width")), 0) > 0
                && config.has.resolve("height")
                && ValueConverter.toIntOr(NumberParser.parseInt(config
                        .att.resolve("height")), 0) > 0;

        // Returns null unless button_id and button_url are present and width and height parse to
        // positive integers.
        if (!isButtonNode) {

            return null;
        }

        final ButtonArea button = new ButtonArea(config
                .att.resolve("button_id"), config
                .att.resolve("button_url"));

        // Parsed again here; the check above guarantees that both values are positive.
        button.setWidth(ValueConverter.toInt(NumberParser.parseInt(config
                .att.resolve("width"))));
        button.setHeight(ValueConverter.toInt(NumberParser.parseInt(config
                .att.resolve("height"))));

        return button;
    }

    /**
     * Set the button width
     * 
     * @param buttonWidth
     * @return new width of button
     */
    private int setWidth(final int buttonWidth) {
        this.width = buttonWidth;
        return this.width;
    }

    /**
     * Set the button height
     * 
     * @param buttonHeight
     * @return new height of button
     */
    private int setHeight(final int buttonHeight) {
        this.height = buttonHeight;
        return this.height;
    }
    @Override
    public Object getProperty(final String name, final boolean fail,
            final boolean stopAtScriptObjects, final boolean stopAtProxies) {
        switch (name) {
        // Script names repeat the XML attribute names, such as "_button_id" and "_button_url".
        case "_button_id":
            return this.buttonId; 
        case "_width":
            return this.width; 
        case "_x":
            return this.x; 
        case "_y":
            return this.y; 
        case "getButtonUrl":
            return new LuaMethodRef(this, "getButtonUrl");
        case "getX":
            return new LuaMethodRef(this, "getX");
        case "getY":
            return new LuaMethodRef(this, "getY");
        case "setX":
            return new LuaMethodRef(this, "setX");
        case "setY":
            return new LuaMethodRef(this, "setY");
        case "setHeight":
            return new LuaMethodRef(this, "setHeight");
        case "getHeight":
            return new LuaMethodRef(this, "getHeight");
        case "getButtonId":
            return new LuaMethodRef(this, "getButtonId");
        case "setWidth":
            return new LuaMethodRef(this, "setWidth");
        case "_button_url":
            return this.buttonUrl; 
        case "_height":
            return this.height; 
        case "getWidth":
            return new LuaMethodRef(this, "getWidth");
        }
        return super.getProperty(name, fail, stopAtScriptObjects, stopAtProxies);
    }

    @Override
    public double getNumberProperty(String name, boolean fail,
            boolean lastCall) {
        switch (name) {
        case "_width":
            return width;
        case "_x":
            return this.x; 
        case "_y":
            return this.y; 
        case "_height":
            return height;
        }
        return super.getNumberProperty(name, fail, lastCall);
    }

    @Override
    public Object invokeMethod(final String name, final ValueList args) {
        // Setters called from script skip the positive-size check of fromXml and return the stored
        // value.
        switch (name) {
        case "getButtonUrl":
            return buttonUrl;
        case "getX":
            return x;
        case "getY":
            return y;
        case "setX":
            x = ValueConverter.toInt(args.get(0));
            return x;
        case "setY":
            y = ValueConverter.toInt(args.get(0));
            return y;
        case "setHeight":
            return setHeight(ValueConverter.toInt(args.get(0)));
        case "getHeight":
            return height;
        case "getButtonId":
            return buttonId;
        case "setWidth":
            return setWidth(ValueConverter.toInt(args.get(0)));
        case "getWidth":
            return width;
        default:
            return super.invokeMethod(name, args);
        }
        
    }
    @Override
    public void listProperties(ValueList list) {
        // Must list the same "_" names that getProperty answers.
        list.add("_y");
        list.add("_x");
        list.add("_height");
        list.add("_width");
        list.add("_button_url");
        list.add("_button_id");
        super.listProperties(list);
    }

}
