/*
 * Loads one image file through a FileLoader and keeps the decoded bitmap in a BitmapHandle. A
 * later call uploads it into a GL TextureImage and frees the bitmap's RAM copy. Loading advances
 * one step per loadTextureImage or getTextureImage call, so callers must keep calling until
 * isLoaded or isError reports an end. An int state records progress: 1 initialized, 2 loading
 * encoded, 3 aborted, 4 error, 5 loaded, 6 auth error (error code 403). abortLoading and unload
 * cancel the loader and release whichever of texture or bitmap is held.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/*
	Loads an Image from file/url
	and provides an underlying texture to the renderer
*/
public class ImageResource extends ScriptObject
{
	
	private String fileExtension;
	/**
	 * One of the state codes 1 to 6, readable by script as m_state or through getState.
	 */
	public int state;
	public int sizeY;
	public int sizeX;
	public FileLoader fileLoader;
	/**
	 * Copied onto the texture when it is created. Script sets it through setPartOfTiledImage.
	 */
	public boolean partOfTiledImage;
	/**
	 * Non-null from a successful loadImage until the upload frees it. If the bitmap reports an
	 * error it is kept, and each later call re-checks that error.
	 */
	private BitmapHandle decodedImage;
	/**
	 * Passed to TextureImage.update when the bitmap is uploaded.
	 */
	private int destinationFormat;
	private int loadingPriority;
	private String filename;
	private UrlTemplate dataDir;
	private TextureImage textureImage;
	
	public ImageResource() { super(); }
	
	/**
	 * All field setup lives in the static init.
	 */
	public ImageResource(String filename, String type, UrlTemplate dataDir, int destinationFormat, int loadingPriority)
	{
		ImageResource.init(this, filename, type, dataDir, destinationFormat, loadingPriority);
	}
	
	/**
	 * Leaves the loader, bitmap and texture null, so the first loadTextureImage call starts a
	 * load. Sizes stay 0 until an upload reads the real size.
	 */
	public static void init(ImageResource this_, String filename, String type, UrlTemplate dataDir, int destinationFormat, int loadingPriority)
	{
		this_.partOfTiledImage = false;
		this_.state = 1; // STATE_INITIALIZED;
		this_.state = 1; // STATE_INITIALIZED;
		this_.filename = filename;
		this_.fileExtension = type;
		this_.dataDir = dataDir;
		this_.destinationFormat = destinationFormat;
		this_.loadingPriority = loadingPriority;
		this_.sizeX = 0;
		this_.sizeY = 0;
	}
	
	@Override
	public String toString()
	{
		return "ImageResource: " +
			"name: " + filename + (fileExtension != null ? "." + fileExtension : "") +
			"   size: " + sizeX + " x " + sizeY +
			"    state: " + state
		;
	}
	
	/**
	 * Advances loading by one step, then returns the texture once it is uploaded, or null while
	 * loading or after an error.
	 */
	public final TextureImage getTextureImage(GL gl)
	{
		/* returns non-null value when loading was successful. */
		loadTextureImage(gl);
		
		if (textureImage != null) return textureImage;
		return null;
	}
	
	/**
	 * Cancels any load first, which also sets state 3. It then frees the texture if one exists,
	 * otherwise the bitmap. Both cannot be held at once because the upload frees the bitmap.
	 * Because state 3 is not an error state, a later loadTextureImage starts a fresh load.
	 */
	public final boolean unload(GL gl)
	{
		abortLoading();
		
		if (textureImage != null)
		{
			textureImage.unload(gl);
			textureImage = null;
			return true;
		}
		
		if (decodedImage != null)
		{
			decodedImage.free();
			decodedImage = null;
			return true;
		}
		
		return true;
		
	}
	
	/**
	 * Sets state 3 even when no loader was active, and always returns true.
	 */
	public final boolean abortLoading()
	{
		if (fileLoader != null)
		{
			fileLoader.cancel();
			fileLoader = null;
		}
		
		state = 3; // STATE_ABORTED;
		
		return true;
	}
	
	/**
	 * Performs at most one step per call: start a load, detect an error, wait for data, wait for a
	 * free upload slot, or upload.
	 */
	public final void loadTextureImage(GL gl)
	{
		
		if (textureImage != null) return;
		
		// No bitmap yet, so only start the load. Any upload happens on a later call.
		if (decodedImage == null)
		{
			loadImage();
			return;
		}
		
		// Error code 403 becomes auth error 6, and any other error becomes 4. Because the bitmap
		// is kept, later calls repeat this check.
		if (decodedImage.hasError())
		{
			if (decodedImage.getErrorCode() == 403)
			{
				state = 6; // STATE_AUTH_ERROR
			} else
			{
				state = 4; // STATE_ERROR
			}
			
			return;
		}
		
		
		// Data is still arriving, so the same check runs again on the next call.
		if (!decodedImage.available()) return;
		
		// The data has arrived, so the loader reference is dropped.
		fileLoader = null;
		
		// Uploads are rationed per frame. The bitmap is kept and the upload is retried on a later
		// call.
		if (!gl.canDoAnotherGPUUploadInThisFrame()) return;
		
		// image data is available and another GPU upload is allowed in this frame
		
		var imsize = decodedImage.size();
		
		if (imsize == null)
		{
			Log.error("ImageResource", "image was loaded without error but has no size - this really should not happen");
			decodedImage = null;
			state = 4; // STATE_ERROR
			return;
		}
		
		// The real size replaces the 0 x 0 that init set.
		this.sizeX = imsize.x;
		this.sizeY = imsize.y;
		
		// create texture + upload to GPU :
		
		textureImage = new TextureImage(imsize.x, imsize.y);
		
		if (this.partOfTiledImage) textureImage.partOfTiled = true;
		
		textureImage.update(gl, decodedImage, destinationFormat);
		
		decodedImage.free(); // !! release RAM data !!
		decodedImage = null;
		
		state = 5; // STATE_LOADED;
		
	}
	
	/**
	 * Needs fileLoader to be set first, which loadImage does. Without it the method logs and
	 * returns null. A null result makes loadImage record an error.
	 */
	public Bitmap loadBitmap(String uri, int loadingPriority)
	{
		if (fileLoader == null)
		{
			Log.error("ImageResource", "loadBitmap state error - no fileloader");
			return null;
		}
		
		return fileLoader.loadBitmap(uri, loadingPriority);
		
	}
	
	/**
	 * States 4 and 6 block further requests, so a failed image is not fetched again on every call.
	 * State 3 (aborted) does allow a restart.
	 */
	private void loadImage()
	{
		
		if (state == 4) return; // STATE_ERROR
		if (state == 6) return; // STATE_AUTH_ERROR
		
		if (decodedImage != null) return; // still loading
		
		fileLoader = FileLoaderFactory.getFileLoader();
		
		// Adds a dot before the extension only when one is set. Example: filename p1 with
		// extension jpg gives p1.jpg, and a null extension leaves p1.
		var uri = filename + (fileExtension != null ? "." + fileExtension : "");
		
		var bitmap = loadBitmap(uri, loadingPriority);
		
		if (bitmap != null)
		{
			// State stays 2 until loadTextureImage finds the bitmap available.
			decodedImage = new BitmapHandle();
			decodedImage.bitmap = bitmap;
			state = 2; // STATE_LOADING_ENCODED;
			return;
		}
		
		Log.error("ImageResource", "error loading bitmap from url " + uri);
		state = 4; // STATE_ERROR;
	}
	
	public final boolean isAuthError()
	{
		return state == 6;
	}
	
	public final boolean isLoaded()
	{
		return state == 5;
	}
	
	/**
	 * Besides reading state, this applies a bitmap error that loadTextureImage has not yet seen,
	 * using the same 403 rule, so calling it can change state.
	 */
	public final boolean isError()
	{
		if (state == 4) return true;
		if (state == 6) return true;
		
		if (decodedImage != null && decodedImage.hasError()) state = decodedImage.getErrorCode() == 403 ? 6 : 4;
		
		if (state == 4) return true;
		return state == 6;
	}
	
	public final boolean isAborted()
	{
		return state == 3;
	}
	
	@Override
	public Object getObjectProperty(String key, boolean isDot, boolean isSafe, boolean isSuper)
	{
		
		// Keys starting with m_, plus _isPartOfTiledImage, return field values. The other keys
		// return a LuaMethodRef, which is later run through invokeMethod.
		switch (key)
		{
			case "loadTextureImage": return new LuaMethodRef(this, "loadTextureImage");
			case "toString": return new LuaMethodRef(this, "toString");
			case "textureImage": return new LuaMethodRef(this, "textureImage");
			case "m_size_x": return this.sizeX;
			case "m_size_y": return this.sizeY;
			case "active": return new LuaMethodRef(this, "active");
			case "m_loading_priority": return this.loadingPriority;
			case "prefetch": return new LuaMethodRef(this, "prefetch");
			case "m_file_extension": return this.fileExtension;
			case "extract_filename": return new LuaMethodRef(this, "extract_filename");
			case "setPartOfTiledImage": return new LuaMethodRef(this, "setPartOfTiledImage");
			case "unload": return new LuaMethodRef(this, "unload");
			case "loadBitmap": return new LuaMethodRef(this, "loadBitmap");
			case "extract_fileextension": return new LuaMethodRef(this, "extract_fileextension");
			case "is_loaded": return new LuaMethodRef(this, "is_loaded");
			case "m_filename": return this.filename;
			case "m_decoded_image": return this.decodedImage;
			case "sizeX": return new LuaMethodRef(this, "sizeX");
			case "sizeY": return new LuaMethodRef(this, "sizeY");
			case "is_error": return new LuaMethodRef(this, "is_error");
			case "m_destinationFormat": return this.destinationFormat;
			case "is_aborted": return new LuaMethodRef(this, "is_aborted");
			case "is_auth_error": return new LuaMethodRef(this, "is_auth_error");
			case "m_fileloader": return this.fileLoader;
			case "m_state": return this.state;
			case "m_texture_image": return this.textureImage;
			case "loadImage": return new LuaMethodRef(this, "loadImage");
			case "abortLoading": return new LuaMethodRef(this, "abortLoading");
			case "_isPartOfTiledImage": return this.partOfTiledImage;
			case "m_data_dir": return this.dataDir;
			case "getState": return new LuaMethodRef(this, "getState");
		}
		
		return super.getObjectProperty(key, isDot, isSafe, isSuper);
	}
	
	@Override
	public double getNumericProperty(String key, boolean isDot, boolean isSafe)
	{
		switch (key)
		{
			case "m_size_x": return this.sizeX;
			case "m_size_y": return this.sizeY;
			case "m_loading_priority": return this.loadingPriority;
			case "m_destinationFormat": return this.destinationFormat;
			case "m_state": return this.state;
		}
		
		return super.getNumericProperty(key, isDot, isSafe);
	}
	
	@Override
	public final Object invokeMethod(String key, ValueList args)
	{
		boolean failed = false;
		
		switch (key)
		{
			case "loadTextureImage": loadTextureImage((GL) (args.get(0))); break;
			case "toString": return toString();
			case "textureImage": return getTextureImage((GL) (args.get(0)));
			// Always reports true.
			case "active": return true;
			case "prefetch":
			{
				var gl = (GL) (args.get(0));
				loadTextureImage(gl);
				break;
			}
			case "extract_filename":
			{
				var fn = ValueConverter.toStr(args.get(0));
				// Keeps the part before the last dot. Example: a.b.png gives a.b. With no dot the
				// result is an empty string, not the whole name.
				var lastDot = Strings.lastIndexOf(fn, ".", null);
				if (lastDot != -1) return Strings.substring(fn, 0, lastDot);
				return "";
			}
			case "setPartOfTiledImage": this.partOfTiledImage = true; break;
			case "unload": return unload((GL) (args.get(0)));
			case "loadBitmap":
			{
				var uri = ValueConverter.toStr(args.get(0));
				var loadingPriority = ValueConverter.toInt(args.get(1));
				return loadBitmap(uri, loadingPriority);
			}
			case "extract_fileextension":
			{
				var fn = ValueConverter.toStr(args.get(0));
				var lastDot = Strings.lastIndexOf(fn, ".", null);
				// Keeps the dot itself, so a.b.png gives .png. With no dot the result is empty.
				if (lastDot != -1) return Strings.substring(fn, lastDot, null);
				return "";
			}
			case "is_loaded": return isLoaded();
			case "sizeX": return this.sizeX;
			case "sizeY": return this.sizeY;
			case "is_error": return isError();
			case "is_aborted": return isAborted();
			case "is_auth_error": return isAuthError();
			case "loadImage": loadImage(); break;
			case "abortLoading": return abortLoading();
			case "getState": return this.state;
			default: failed = true; break;
		}
		
		if (failed) return super.invokeMethod(key, args);
		
		return null;
	}
	
	@Override
	public void registerProperties(ValueList props)
	{
		// Registers the twelve field names that script can read as properties, then lets the
		// superclass add its own.
		props.add("_isPartOfTiledImage");
		props.add("m_destinationFormat");
		props.add("m_size_y");
		props.add("m_size_x");
		props.add("m_loading_priority");
		props.add("m_data_dir");
		props.add("m_file_extension");
		props.add("m_filename");
		props.add("m_texture_image");
		props.add("m_decoded_image");
		props.add("m_fileloader");
		props.add("m_state");
		super.registerProperties(props);
	}
	
}
