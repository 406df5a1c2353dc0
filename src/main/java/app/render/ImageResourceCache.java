/*
 * Sets up a ResourceCache that creates images through ImageResourceFromFilename, with a single
 * level whose key carries the given local and online paths.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class ImageResourceCache extends ResourceCache
{
	
	public ImageResourceCache(String path, String onlinePath)
	{
		super();
		
		var sem = NullSentinel.EMPTY;
		
		var ifatory = new ImageResourceFromFilename();
		
		ResourceCache.init(this, ifatory);
		
		Log.debug("ImageResourceCache", "Setup additional Image Cache for Overlay Buttons");
		var key = new ImageResourceLevelKey(0, path, onlinePath);
		
		addLevel(key, 1, 64);
	}
	
}
