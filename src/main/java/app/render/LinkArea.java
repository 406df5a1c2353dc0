/*
 * Specialises ClickArea for link areas whose click behaviour is one of three keywords, each of
 * which requires its own target field: url, page or artNr. Scripts fill a link through setters
 * called by name. setCoords turns a coordinate string into a rect or polygon area and enlarges the
 * rectangle used for hit tests. checkValid then confirms the required fields and marks the area
 * valid, so containsPoint starts answering. Only the byte-flag constructor runs initialize, and
 * unmatched script names fall back to ClickArea.
 */
package app.render;

public class LinkArea extends ClickArea {
    /**
     * The allowed keyword list, used for both the click and the highlight behaviour checks.
     */
    private ValueList validBehaviours;
    /**
     * Per-instance copy of INCREASE_TOUCH_SIZE_FACTOR, set by initialize; setCoords multiplies it
     * with lineWidth to enlarge the hit rectangle.
     */
    private int increaseTouchSizeFactor;

    public String id;
    public String clickBehaviour;
    public String url;
    public String page;
    public String artNr;

    public DataMap additionalData;
    private String highlightBehaviour;

    /**
     * Leaves every field at its Java default, including a null validBehaviours and a lineWidth of
     * 0, so initialize must run before checkValid or setCoords.
     */
    public LinkArea() {
        super();
    }

    /**
     * The flag value is not read; any byte selects the initializing constructor.
     */
    public LinkArea(final byte initFlag) {
        super();
        LinkArea.initialize(this);
    }

    /**
     * The ClickArea defaults are applied here as well, so lineWidth is 1.8 afterwards.
     */
    public static void initialize(final LinkArea linkArea) {
        linkArea.increaseTouchSizeFactor = LinkArea.INCREASE_TOUCH_SIZE_FACTOR;
        linkArea.validBehaviours = new ValueList(new String[]{"gotolink", "jump2page",
                "add2cart"});
        ClickArea.initialize(linkArea);
        linkArea.additionalData = null;
    }

    /**
     * Returns null and sets valid on success, otherwise a message naming the first failed check; a
     * failure leaves valid unchanged. The checks run in order: area present, click behaviour
     * listed, highlight behaviour listed, then the target field that the click behaviour needs. An
     * empty area array, from a rect with lineWidth at or below 0, still passes the first check.
     */
    public final String checkValid() {
        if (area == null) {
            return "coords missing"; //NON-NLS
        }
        boolean validClickBehaviour = false;
        for (int i = 0; i < this.validBehaviours.length; i++) {
            final String behaviour = (String) this.validBehaviours.get(i);
            if (ValueConverter.isEqual(this.clickBehaviour, behaviour)) {
                validClickBehaviour = true;
            }
        }
        if (!validClickBehaviour) {
            return "clickbehaviour invalid: " + this.clickBehaviour; //NON-NLS
        }
        boolean validHighlightBehaviour = false;
        // The highlight behaviour is checked against the same three keywords as the click
        // behaviour.
        for (int i = 0; i < this.validBehaviours.length; i++) {
            final String behaviour = (String) this.validBehaviours.get(i);
            if (ValueConverter.isEqual(this.highlightBehaviour, behaviour)) {
                validHighlightBehaviour = true;
            }
        }
        if (!validHighlightBehaviour) {
            return "highlightbehaviour invalid: " + this.highlightBehaviour; //NON-NLS
        }
        // Only the target field of the chosen behaviour is required; the other two may stay null.
        if (ValueConverter.isEqual(this.clickBehaviour, "gotolink") && this.url == null) {
            return "gotolink url missing"; //NON-NLS
        }
        if (ValueConverter.isEqual(this.clickBehaviour, "jump2page") && this.page == null) {
            return "jump2page page missing"; //NON-NLS
        }
        if (ValueConverter.isEqual(this.clickBehaviour, "add2cart") && this.artNr == null) {
            return "add2cart artnr missing"; //NON-NLS
        }
        this.valid = true;
        return null;
    } //checkValid

    /**
     * Lower-cased so checkValid and toString match mixed-case input; behaviour must be non-null.
     */
    public final void setClickBehaviour(final String behaviour) {
        this.clickBehaviour = behaviour.toLowerCase();
    }

    /**
     * Lower-cased for the same keyword comparison in checkValid; behaviour must be non-null.
     */
    public final void setHighlightBehaviour(final String behaviour) {
        this.highlightBehaviour = behaviour.toLowerCase();
    }

    /**
     * form is compared case-insensitively, and any value other than rect or poly changes nothing,
     * leaving area as it was. Both arguments must be non-null.
     */
    public final void setCoords(final String coords, final String form) {
        final String lowerForm = form.toLowerCase();
        if (ValueConverter.isEqual("rect", lowerForm)) {
            // If parsing yields null, rect becomes null and area is left untouched.
            this.rect = UrlTemplate.parseBounds(coords);
            if (this.rect != null) {
                // Runs before the enlargement, so the drawn outline follows the parsed bounds
                // while containsPoint, which prefers rect, tests the larger rectangle.
                this.initAreaForRect(this.rect);
                // With factor 2 and the default lineWidth 1.8, move receives -3.6 on both axes and
                // grow receives 7.2 on both.
                this.rect = this.rect.move(-this.increaseTouchSizeFactor * this.lineWidth,
                        -this.increaseTouchSizeFactor * this.lineWidth);
                this.rect = this.rect.grow(this.increaseTouchSizeFactor * 2 * this.lineWidth,
                        this.increaseTouchSizeFactor * 2 * this.lineWidth);
            }
        } else if (ValueConverter.isEqual("poly", lowerForm)) {
            Strings.split(coords, ",");
            // Splits on commas into the string list that initAreaForPoly expects.
            final ValueList points = Strings.split(coords, ",");
            this.initAreaForPoly(points);
        }
    } //setCoords

    /**
     * Null keys or values are ignored, and the map is created on the first accepted pair, so
     * additionalData stays null until then.
     */
    public final void addAdditionalData(final String key, final String value) {
        if (key == null || value == null) {
            return;
        }
        if (this.additionalData == null) {
            this.additionalData = new DataMap();
        }
        this.additionalData.put(key, value);
    } //addAdditionalData

    @Override
    public String toString() {
        // Describes the link by its click behaviour and target; an unset or unlisted behaviour
        // gives the fixed fallback text.
        if (ValueConverter.isEqual(this.clickBehaviour, "gotolink")) {
            return "gotolink " + this.url; //NON-NLS
        }
        if (ValueConverter.isEqual(this.clickBehaviour, "jump2page")) {
            return "jump2page " + this.page; //NON-NLS
        }
        if (ValueConverter.isEqual(this.clickBehaviour, "add2cart")) {
            return "add2cart " + this.artNr; //NON-NLS
        }
        return "unknown linkarea"; //NON-NLS
    }

    /**
     * setUrl, setId, setArtNr and setPage have no Java setters; invokeMethod assigns those fields
     * directly.
     */
    @Override
    public Object getProperty(final String name,
                              final boolean superObject,
                              final boolean defineField,
                              final boolean declaredOnly) {
        switch (name) {
            case "_INCREASE_TOUCH_SIZE_FACTOR":
                return this.increaseTouchSizeFactor;
            case "_clickBehaviour":
                return this.clickBehaviour;
            case "_highlightBehaviour":
                return this.highlightBehaviour;
            case "_url":
                return this.url;
            case "_page":
                return this.page;
            case "_artnr":
                return this.artNr;
            case "_id":
                return this.id;
            case "_additionalData":
                return this.additionalData;
            case "validBehaviours":
                return this.validBehaviours;
            case "checkValid":
                return new LuaMethodRef(this, "checkValid");
            case "toString":
                return new LuaMethodRef(this, "toString");
            case "setHighlightBehaviour":
                return new LuaMethodRef(this, "setHighlightBehaviour");
            case "setClickBehaviour":
                return new LuaMethodRef(this, "setClickBehaviour");
            case "setUrl":
                return new LuaMethodRef(this, "setUrl");
            case "setCoords":
                return new LuaMethodRef(this, "setCoords");
            case "setId":
                return new LuaMethodRef(this, "setId");
            case "setArtNr":
                return new LuaMethodRef(this, "setArtNr");
            case "setPage":
                return new LuaMethodRef(this, "setPage");
            case "addAdditionalData":
                return new LuaMethodRef(this, "addAdditionalData");
        }
        return super.getProperty(name, superObject, defineField, declaredOnly);
    }

    @Override
    public final double getNumberProperty(final String name,
                                          final boolean superObject,
                                          final boolean declaredOnly) {
        switch (name) {
            case "_INCREASE_TOUCH_SIZE_FACTOR":
                return this.increaseTouchSizeFactor;
        }
        return super.getNumberProperty(name, superObject, declaredOnly);
    }

    /**
     * Own field names are added first, then ClickArea's.
     */
    @Override
    public void listProperties(final ValueList list) {
        list.add("_additionalData"); //NON-NLS
        list.add("_artnr"); //NON-NLS
        list.add("_page"); //NON-NLS
        list.add("_url"); //NON-NLS
        list.add("_highlightBehaviour"); //NON-NLS
        list.add("_clickBehaviour"); //NON-NLS
        list.add("_INCREASE_TOUCH_SIZE_FACTOR"); //NON-NLS
        list.add("_id"); //NON-NLS
        list.add("validBehaviours"); //NON-NLS
        super.listProperties(list);
    } //listProperties

    /**
     * Setter names store converted string arguments, and only checkValid and toString produce a
     * result. Unmatched names go to ClickArea.invokeMethod.
     */
    @Override
    public Object invokeMethod(final String name, final ValueList args) {
        boolean moveUnhandledCallToSuper = false;
        Object _function_returnvalue_ = null;
        switch (name) {
            case "checkValid": {
                _function_returnvalue_ = this.checkValid();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "toString": {
                _function_returnvalue_ = this.toString();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "setHighlightBehaviour": {
                this.setHighlightBehaviour(ValueConverter.toStr(args.get(0)));
                break;
            }
            case "setClickBehaviour": {
                this.setClickBehaviour(ValueConverter.toStr(args.get(0)));
                break;
            }
            case "setUrl": {
                this.url = ValueConverter.toStr(args.get(0));
                break;
            }
            case "setCoords": {
                // The first argument is the coordinate string and the second the form keyword.
                final String url = ValueConverter.toStr(args.get(0));
                this.setCoords(url, ValueConverter.toStr(args.get(1)));
                break;
            }
            case "setId": {
                this.id = ValueConverter.toStr(args.get(0));
                break;
            }
            case "setArtNr": {
                this.artNr = ValueConverter.toStr(args.get(0));
                break;
            }
            case "setPage": {
                this.page = ValueConverter.toStr(args.get(0));
                break;
            }
            case "addAdditionalData": {
                this.addAdditionalData(ValueConverter.toStr(args.get(0)),
                        ValueConverter.toStr(args.get(1)));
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

    /**
     * Default touch enlargement multiplier, copied into each instance by initialize.
     */
    private static final int INCREASE_TOUCH_SIZE_FACTOR = 2;
}
