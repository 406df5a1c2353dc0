/*
 * Holds the settings for one kind of page image (name, expected pixel size, detail level, loading
 * priority) and turns them into a SinglePageImage for a given page. If an overlay description is
 * set, it builds its own image for the same page, and that image is attached to the result. Fields
 * are filled by the static init, which takes the target object as its first argument. Script code
 * reaches fields and methods by string key through getObjectProperty, getNumericProperty and
 * invokeMethod, and any key not handled here falls through to the superclass.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

/*
	Describes one image, from which a page image resource can be created.
*/
public class ImageDescription extends ScriptObject implements CacheLevelKey
{
	
	/**
	 * Passed unchanged into every SinglePageImage this description creates.
	 */
	public int loadingPriority;
	public String name;
	public int expectedSizeX;
	public int expectedSizeY;
	/**
	 * Returned by getId as this description's cache-level id and changed by the script call
	 * setLevel. It is independent of computeDetailLevel, which createResourceForPage uses instead.
	 */
	public int detailLevel;
	/**
	 * Set only through the script call setOverlay. When it is non-null, createAddOverlay attaches
	 * the overlay's own image to each created image.
	 */
	private ImageDescription overlay;
	
	/**
	 * loadingPriority is first zeroed and then overwritten, so the loading_priority argument is
	 * what remains.
	 */
	public static void init(ImageDescription this_, int detail_level, String name, int expected_size_x, int expected_size_y, int loading_priority)
	{
		this_.loadingPriority = 0;
		this_.name = name;
		this_.expectedSizeX = expected_size_x;
		this_.expectedSizeY = expected_size_y;
		this_.loadingPriority = loading_priority;
		this_.detailLevel = detail_level;
	}
	
	/**
	 * Creates the image for the page at pagerequest.pageIndex with the size-based level from
	 * computeDetailLevel, not the detailLevel field. It then passes the image through
	 * createAddOverlay so any overlay is attached before return.
	 */
	public PageImage createResourceForPage(PageModel pagerequest)
	{
		String x = "xx";
		String y = "yy";
		int id = pagerequest.pageIndex;
		
		var pr = new UrlTemplate();
		
		var img = new SinglePageImage(name, id, expectedSizeX, expectedSizeY, x, y, pr, this.computeDetailLevel(), loadingPriority);
		return createAddOverlay(pagerequest, img);
	}
	
	/**
	 * The base version always returns null, so resolveUrl yields null unless this is
	 * overridden.
	 */
	public String resolveUrl(String relativeUrl)
	{
		return null;
	}
	
	/**
	 * Returns the same img it was given. The overlay's createResourceForPage calls this method
	 * again for its own overlay, so a chain of descriptions yields a matching chain of images.
	 */
	public final PageImage createAddOverlay(PageModel pagerequest, PageImage img)
	{
		if (overlay != null)
		{
			Log.debug("ImageDescription", "create and setOverlay for " + this.toString());
			img.overlay = overlay.createResourceForPage(pagerequest);
		}
		
		return img;
	}
	
	@Override
	public final int getId() { return detailLevel; }
	
	/**
	 * Returns 1 only when both expected sizes are below 200. Example: 150 x 180 gives 1, while 150
	 * x 250 gives 0.
	 */
	public final int computeDetailLevel()
	{
		if (expectedSizeX < 200 && expectedSizeY < 200) return 1;
		else return 0;
	}
	
	@Override
	public String toString()
	{
		return "ImageDescription: " + name + " (" + detailLevel + ")  expected_size: " + expectedSizeX + " x " + expectedSizeY;
	}
	
	@Override
	public Object getObjectProperty(String key, boolean isDot, boolean isSafe, boolean isSuper)
	{
		// Keys starting with m_ return field values. The other keys return a LuaMethodRef, which
		// script later calls through invokeMethod under the same key.
		switch (key)
		{
			case "m_expected_size_x": return this.expectedSizeX;
			case "m_expected_size_y": return this.expectedSizeY;
			case "toString": return new LuaMethodRef(this, "toString");
			case "createAddOverlay": return new LuaMethodRef(this, "createAddOverlay");
			case "m_loading_priority": return this.loadingPriority;
			case "m_overlay_desc": return this.overlay;
			case "m_name": return this.name;
			case "updateExpectedSize": return new LuaMethodRef(this, "updateExpectedSize");
			case "m_detail_level": return this.detailLevel;
			case "createResourceForPage": return new LuaMethodRef(this, "createResourceForPage");
			case "getName": return new LuaMethodRef(this, "getName");
			case "getPreferredImageDestinationFormat": return new LuaMethodRef(this, "getPreferredImageDestinationFormat");
			case "getResourceUri": return new LuaMethodRef(this, "getResourceUri");
			case "expectedSizeX": return new LuaMethodRef(this, "expectedSizeX");
			case "expectedSizeY": return new LuaMethodRef(this, "expectedSizeY");
			case "setLevel": return new LuaMethodRef(this, "setLevel");
			case "setOverlay": return new LuaMethodRef(this, "setOverlay");
			case "getLevel": return new LuaMethodRef(this, "getLevel");
		}
		
		return super.getObjectProperty(key, isDot, isSafe, isSuper);
	}
	
	@Override
	public double getNumericProperty(String key, boolean isDot, boolean isSafe)
	{
		switch (key)
		{
			case "m_expected_size_x": return this.expectedSizeX;
			case "m_expected_size_y": return this.expectedSizeY;
			case "m_loading_priority": return this.loadingPriority;
			case "m_detail_level": return this.detailLevel;
		}
		
		return super.getNumericProperty(key, isDot, isSafe);
	}
	
	@Override
	public Object invokeMethod(String key, ValueList args)
	{
		// Set only in the default branch, so only unknown keys reach the superclass. Setter-style
		// cases break out and return null.
		boolean failed = false;
		
		switch (key)
		{
			case "toString": return toString();
			case "createAddOverlay": return createAddOverlay((PageModel) (args.get(0)), (PageImage) (args.get(1)));
			// Replaces both expected sizes, which changes the level that computeDetailLevel gives
			// for images created afterwards.
			case "updateExpectedSize":
			{
				var oldw = ValueConverter.toInt(args.get(0));
				var oldh = ValueConverter.toInt(args.get(1));
				this.expectedSizeX = oldw;
				this.expectedSizeY = oldh;
				break;
			}
			case "createResourceForPage": return createResourceForPage((PageModel) (args.get(0)));
			case "getName": return this.name;
			// Script sees the size-based level under this name.
			case "getPreferredImageDestinationFormat": return computeDetailLevel();
			case "getResourceUri":
			{
				var specifier = ValueConverter.toStr(args.get(0));
				
				var url = resolveUrl(specifier);
				
				return url;
			}
			case "expectedSizeX": return this.expectedSizeX;
			case "expectedSizeY": return this.expectedSizeY;
			case "setLevel": this.detailLevel = ValueConverter.toInt(args.get(0)); break;
			case "setOverlay": this.overlay = (ImageDescription) (args.get(0)); break;
			case "getLevel": return this.detailLevel;
			default: failed = true; break;
		}
		
		if (failed) return super.invokeMethod(key, args);
		
		return null;
	}
	
	@Override
	public void registerProperties(ValueList props)
	{
		props.add("m_overlay_desc");
		props.add("m_detail_level");
		props.add("m_expected_size_y");
		props.add("m_expected_size_x");
		props.add("m_loading_priority");
		props.add("m_name");
		super.registerProperties(props);
	}
	
}
