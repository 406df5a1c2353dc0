/*
 * Holds an XML syntax error's message, source text and character offset, and works out a 1-based
 * line number and 0-based column once, in the constructor. Script code reads these values by name
 * through the property, numeric and member lookups, and any name not handled here is passed to the
 * parent class.
 */
package app.render;

public final class XmlSyntaxError extends ScriptObject {
    private String xml;
    private String message;
    private int position;
    private int lineNumber;
    private int positionAtLine;

    public XmlSyntaxError(String message, String xml, int position) {
        this.xml = xml;
        this.message = message;
        this.position = position;
        lineNumber = 1;
        positionAtLine = 0;

        // Work out the line and column of the error position; '\r' does not count as a column.
        for(int index = 0; index < position; ++index) {
            int ch = index < xml.length() ? xml.charAt(index) : -1;
            if (ch == 10) {
                ++lineNumber;
                positionAtLine = 0;
            } else if (ch != 13) {
                ++positionAtLine;
            }
        }

    }

    @Override
    public final String toString() {
        return ObjectNames.typeName(ObjectNames.typeOf(this)) + ": " + message + " at line " + lineNumber + " char " + positionAtLine;
    }

    @Override
    public final Object getProperty(String name, boolean flag1, boolean flag2, boolean flag3) {
        switch(name) {
            case "lineNumber":
                return lineNumber;
            case "position":
                return position;
            case "xml":
                return xml;
            case "message":
                return message;
            case "toString":
                // Reading "toString" as a property returns a method reference bound to this
                // object, whereas getMember calls it directly and returns the text.
                return new LuaMethodRef(this, "toString");
            case "positionAtLine":
                return positionAtLine;
            default:
                return super.getProperty(name, flag1, flag2, flag3);
        }
    }

    @Override
    public final double getNumericProperty(String name, boolean flag1, boolean flag2) {
        switch(name) {
            case "position":
                return position;
            case "lineNumber":
                return lineNumber;
            case "positionAtLine":
                return positionAtLine;
            default:
                return super.getNumericProperty(name, flag1, flag2);
        }
    }

    @Override
    public final Object getMember(String name, ValueList args) {
        switch(name) {
            case "toString":
                return this.toString();
            default:
                return super.getMember(name, args);
        }
    }

    @Override
    public final void listPropertyNames(ValueList names) {
        // Own names are added before the parent's, so they come first in the list.
        names.add((Object) "xml");
        names.add((Object) "position");
        names.add((Object) "positionAtLine");
        names.add((Object) "lineNumber");
        names.add((Object) "message");
        super.listPropertyNames(names);
    }
}
