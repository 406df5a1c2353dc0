package app.render;

/**
 * An object whose fields can be read and listed by name (what ScriptObject gives every engine
 * class).
 */
public interface Scriptable {

    Object getMember(String name, boolean throwErrors, boolean isCheck, boolean handleProperties);

    void collectMembers(ValueList names);
}
