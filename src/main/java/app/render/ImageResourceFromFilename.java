/*
 * Cache factory that turns an image URL key into a SinglePageImage. If either key has an
 * unexpected type, it logs and returns null. Otherwise it replaces the first [image_path]
 * placeholder in the URL with the configured multimedia image path, if one is set, and prefixes
 * the level key's path.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ImageResourceFromFilename extends ScriptObject implements ResourceFactory
{
	
	@Override
	public final Resource createResource(ResourceKey key, CacheLevelKey levelKey)
	{
		if (!(key instanceof ImageResourceUrlKey))
		{
			Log.error("ImageResourceFromFilename", "fatal error unexpected key " + key.toString());
			return null;
		}
		
		if (!(levelKey instanceof ImageResourceLevelKey))
		{
			Log.error("ImageResourceFromFilename", "fatal error unexpected levelKey " + levelKey.toString());
			return null;
		}
		
		var img = (ImageResourceUrlKey) key;
		var imgLvl = (ImageResourceLevelKey) levelKey;
		
		
		var fileName = img.imageUrl;
		// Example: level path img/, URL [image_path]/b.png and configured path media give
		// img/media/b.png. With no configured path the placeholder is left in place.
		if (Application.getConfig().getMultimediaImagePath() != null) fileName = UrlTemplate.replaceFirst(fileName, "[image_path]", Application.getConfig().getMultimediaImagePath());
		
		
		var uri = imgLvl.path + fileName;
		
		Log.debug("ImageResourceFromFilename", "construct url for singlepageimage: " + fileName);
		
		// Page index and both expected sizes are 0. The URI goes in the position where
		// ImageDescription passes its x string, with null for the following two arguments.
		var res = new SinglePageImage("inline image or button", 0, 0, 0, uri, null, null, 1, 0);
		return res;
	}
	
	@Override
	public final Object getObjectProperty(String key, boolean isDot, boolean isSafe, boolean isSuper)
	{
		switch (key)
		{
			case "createResource": return new LuaMethodRef(this, "createResource");
		}
		
		return super.getObjectProperty(key, isDot, isSafe, isSuper);
	}
	
	@Override
	public final Object invokeMethod(String key, ValueList args)
	{
		boolean failed = false;
		
		switch (key)
		{
			// Both arguments are cast without checks here. createResource then logs and returns
			// null for wrong key types.
			case "createResource": return createResource((ResourceKey) (args.get(0)), (CacheLevelKey) (args.get(1)));
			default: failed = true; break;
		}
		
		if (failed) return super.invokeMethod(key, args);
		
		return null;
	}
	
}
