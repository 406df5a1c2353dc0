package app.render;

/**
 * The base of the engine's classes: reading a field, reading it as a number, calling a method and
 * listing the field names, each by name. Subclasses override these under several names; each name
 * here hands on to the next one of its kind, so that a lookup entering at the first name passes
 * every override of its kind in the class chain before it ends here.
 */
public class ScriptObject implements Scriptable {

    // Reading a field: getProperty, getField, getAttribute, getObjectProperty, getMember, getValue.

    public Object getProperty(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getField(name, throwErrors, isCheck, handleProperties);
    }

    public Object getField(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getAttribute(name, throwErrors, isCheck, handleProperties);
    }

    public Object getAttribute(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getObjectProperty(name, throwErrors, isCheck, handleProperties);
    }

    public Object getObjectProperty(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getMember(name, throwErrors, isCheck, handleProperties);
    }

    @Override
    public Object getMember(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getValue(name, throwErrors, isCheck, handleProperties);
    }

    public Object getValue(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        return getValue(name, throwErrors, isCheck);
    }

    /**
     * No class declares the field: null.
     */
    public Object getValue(String name, boolean throwErrors, boolean isCheck) {
        return null;
    }

    // Reading a field as a number: getNumberProperty, getNumericProperty, getFieldDouble,
    // getFieldAsDouble, getNumber, getNumberMember.

    public double getNumberProperty(String name, boolean throwErrors, boolean handleProperties) {
        return getNumericProperty(name, throwErrors, handleProperties);
    }

    public double getNumericProperty(String name, boolean throwErrors, boolean handleProperties) {
        return getFieldDouble(name, throwErrors, handleProperties);
    }

    public double getFieldDouble(String name, boolean throwErrors, boolean handleProperties) {
        return getFieldAsDouble(name, throwErrors, handleProperties);
    }

    public double getFieldAsDouble(String name, boolean throwErrors, boolean handleProperties) {
        return getNumber(name, throwErrors, handleProperties);
    }

    public double getNumber(String name, boolean throwErrors, boolean handleProperties) {
        return getNumberMember(name, throwErrors, handleProperties);
    }

    public double getNumberMember(String name, boolean throwErrors, boolean handleProperties) {
        return getNumber(name, throwErrors);
    }

    /**
     * No class declares a numeric field of this name: the field read as an object, as a number.
     */
    public double getNumber(String name, boolean throwErrors) {
        return ValueConverter.toDouble(getProperty(name, throwErrors, false, true));
    }

    // Calling a method: callMethod, invokeMethod, invokeField, invoke, invokeProperty, callMember,
    // getMember.

    public Object callMethod(String name, ValueList args) {
        return invokeMethod(name, args);
    }

    public Object invokeMethod(String name, ValueList args) {
        return invokeField(name, args);
    }

    public Object invokeField(String name, ValueList args) {
        return invoke(name, args);
    }

    public Object invoke(String name, ValueList args) {
        return invokeProperty(name, args);
    }

    public Object invokeProperty(String name, ValueList args) {
        return callMember(name, args);
    }

    public Object callMember(String name, ValueList args) {
        return getMember(name, args);
    }

    /**
     * No class declares the method: the field of that name is called when it holds a function.
     */
    public Object getMember(String name, ValueList args) {
        Object field = getProperty(name, true, false, false);
        if (field instanceof LuaFunction) {
            return ((LuaFunction) field).call(args);
        }
        throw new IllegalArgumentException("no method " + getClass().getSimpleName() + "." + name);
    }

    // Listing the field names: registerProperties, listProperties, declareFields, registerFields,
    // getFields, listPropertyNames, collectMembers, collectKeys, getFieldNames, collectFields,
    // declareProperties.

    public void registerProperties(ValueList names) {
        listProperties(names);
    }

    public void listProperties(ValueList names) {
        declareFields(names);
    }

    public void declareFields(ValueList names) {
        registerFields(names);
    }

    public void registerFields(ValueList names) {
        getFields(names);
    }

    public void getFields(ValueList names) {
        listPropertyNames(names);
    }

    public void listPropertyNames(ValueList names) {
        collectMembers(names);
    }

    @Override
    public void collectMembers(ValueList names) {
        collectKeys(names);
    }

    public void collectKeys(ValueList names) {
        getFieldNames(names);
    }

    public void getFieldNames(ValueList names) {
        collectFields(names);
    }

    public void collectFields(ValueList names) {
        declareProperties(names);
    }

    public void declareProperties(ValueList names) {
    }
}
