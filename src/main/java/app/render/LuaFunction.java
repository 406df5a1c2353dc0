package app.render;

/**
 * A function value: LuaMethodRef binds a method of an object, and the hasNext/next closures of
 * DataMap's iterators are functions of no arguments. A subclass overrides call or invoke.
 */
public abstract class LuaFunction {

    /**
     * The arity and kind are those of the compiled function; the engine calls every function the
     * same way, so they are not kept.
     */
    public LuaFunction(int arity, int type) {
    }

    /**
     * Calls the function with args (null for none); a function of no arguments ignores them.
     */
    public Object call(ValueList args) {
        return invoke();
    }

    public Object invoke() {
        return call(null);
    }
}
