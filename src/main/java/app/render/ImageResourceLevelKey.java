/*
 * Cache-level key holding a local path and an online path. The level field is never reassigned
 * after its initializer, so getId and getLevel always give 0 for every key of this type.
 * ImageResourceFromFilename prepends the public path to each image URL. Script reads the three
 * fields through underscore-prefixed keys and the getter methods.
 */
package app.render;

public final class ImageResourceLevelKey extends ScriptObject implements CacheLevelKey
{
	
	private String onlinePath;
	public String path;
	private int level = 0;
	
	/**
	 * Only path and onlinePath are stored. The level keeps its initial 0.
	 */
	public ImageResourceLevelKey(int i, String path, String onlinePath)
	{
		super();
		this.path = path;
		this.onlinePath = onlinePath;
	}
	
	@Override
	public final int getId() { return this.level; }
	
	@Override
	public final String toString()
	{
		return "ImageResourceLevelKey (dummy) with level " + this.level;
	}
	
	@Override
	public final Object getObjectProperty(String key, boolean isDot, boolean isSafe, boolean isSuper)
	{
		
		switch (key)
		{
			case "toString": return new LuaMethodRef(this, "toString");
			case "_level": return this.level;
			case "getOnlinePath": return new LuaMethodRef(this, "getOnlinePath");
			case "_online_path": return this.onlinePath;
			case "getPath": return new LuaMethodRef(this, "getPath");
			case "_path": return this.path;
			case "getLevel": return new LuaMethodRef(this, "getLevel");
		}
		
		return super.getObjectProperty(key, isDot, isSafe, isSuper);
	}
	
	@Override
	public final double getNumericProperty(String key, boolean isDot, boolean isSafe)
	{
		switch (key)
		{
			case "_level": return this.level;
		}
		
		return super.getNumericProperty(key, isDot, isSafe);
	}
	
	@Override
	public final Object invokeMethod(String key, ValueList args)
	{
		// Unknown keys go straight to the superclass from the default branch. getLevel always
		// yields 0.
		switch (key)
		{
			case "toString": return toString();
			case "getOnlinePath": return this.onlinePath;
			case "getPath": return this.path;
			case "getLevel": return this.level;
			default: return super.invokeMethod(key, args);
		}
	}
	
	/**
	 * Registers the three underscore-prefixed field names, then lets the superclass add its own.
	 */
	@Override
	public final void registerProperties(ValueList props)
	{
		props.add("_online_path");
		props.add("_path");
		props.add("_level");
		super.registerProperties(props);
	}
	
}
