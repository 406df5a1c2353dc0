/*
 * Extends LinkArea with three script-visible strings: a JSON URL, a data URL and a tooltip.
 * Scripts look names up through getProperty, which returns a field's current value for the
 * underscore names and a LuaMethodRef for the accessor names. Calling such a ref runs
 * invokeProperty, which reads or writes the matching field. Names this class does not handle fall
 * through to LinkArea.
 */
package app.render;

public final class
ArticleLink
    extends LinkArea
{
    public String jsonUrl;
    public String dataUrl;
    public String tooltip;

    public
    ArticleLink() {
        super();
        LinkArea.initialize(this);
        this.setClickBehaviour(      "articlelink");
        this.setHighlightBehaviour(  "articlelink");
    }

    @Override
    public final boolean
    isValid() {
        // A link needs both area and id. If url is set, that is enough. Without url, both jsonUrl
        // and dataUrl must be set: for example, url null, jsonUrl set and dataUrl null gives
        // false.
        if(this.area != null && this.id != null) {
            if(this.url == null) {
                if(this.jsonUrl != null) {
                    if(this.dataUrl != null) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Object
    getProperty(final String aPropName, final boolean aWantFunc, final boolean aWantVar, final boolean aWantConst) {
        // The three flag parameters are not examined here; they are only handed on to the
        // superclass for names this switch does not match.
        switch(aPropName)
        {
            case "getDataUrl":  return new LuaMethodRef(this, "getDataUrl");
            case "_dataUrl":  return this.dataUrl;
            case "getJsonUrl":  return new LuaMethodRef(this, "getJsonUrl");
            case "getTooltip":  return new LuaMethodRef(this, "getTooltip");
            case "getId":       return new LuaMethodRef(this, "getId");
            case "setDataUrl":  return new LuaMethodRef(this, "setDataUrl");
            case "_jsonUrl":  return this.jsonUrl;
            case "_tooltip":  return this.tooltip;
            case "setJsonUrl":  return new LuaMethodRef(this, "setJsonUrl");
            case "setTooltip":  return new LuaMethodRef(this, "setTooltip");
            case "isValid":     return new LuaMethodRef(this, "isValid");
        }
        return super.getProperty(aPropName, aWantFunc, aWantVar, aWantConst);
    }

    @Override
    public final Object
    invokeProperty(final String aPropName, final ValueList aArgs) {
        boolean useSuper = false;
        switch(aPropName)
        {
            case "getDataUrl": return this.dataUrl;
            case "getJsonUrl": return this.jsonUrl;
            case "getTooltip": return this.tooltip;
            case "getId":      return this.id;
            // Values pass through ValueConverter.asString before being stored. Setters return null to the
            // script.
            case "setDataUrl": this.dataUrl = ValueConverter.toStr(aArgs.get(0)); break;
            case "setJsonUrl": this.jsonUrl = ValueConverter.toStr(aArgs.get(0)); break;
            case "setTooltip": this.tooltip = ValueConverter.toStr(aArgs.get(0)); break;
            case "isValid":    return ValueConverter.callMethod(this, aPropName, aArgs);
            default:           useSuper = true;
        }
        // Only the default branch sets useSuper, so the three setters, which leave the switch by
        // break, return null.
        return useSuper ? super.invokeProperty(aPropName, aArgs) : null;
    }

    @Override
    public final void
    listPropertyNames(final ValueList aNameDest) {
        // Only the raw field names are advertised; the accessor names resolve through getProperty
        // but are not listed.
        aNameDest.add("_tooltip");
        aNameDest.add("_dataUrl");
        aNameDest.add("_jsonUrl");
        super.listPropertyNames(aNameDest);
    }
}
