/*
 * Presents one large page image as a grid of separately loaded SinglePageImage tiles and forwards
 * the page operations to each tile. initialize lays out the grid. render draws every tile at its
 * pixel offset, optionally scaled by the inverse render scale. Two cached flags spare re-checking
 * all tiles: cachedWouldRender is set by render or wouldRender and cleared by matches and isDirty,
 * while cachedLoaded is set once every tile is valid and is reset only in initialize. Every loop
 * skips tiles whose image is null.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;

public class TiledPageImage extends PageImage {

	/**
	 * Leaves tiles unset, so initialize must run before any method that loops over them.
	 */
	public TiledPageImage()
	{ super(); }

	private String filename, fileExtension;
	private int tileSize, numXTiles, numYTiles;

	private boolean cachedWouldRender, cachedLoaded;
	private Tile[] tiles;
	private double renderScaleInverse;

	private int startTime;

	public TiledPageImage(String filenameWithoutExtension,int index,
			int width,int height,
			int tileSize,double renderScale,
			String filename,String fileExtension,
			UrlTemplate urlTemplate,int thumbsize)
	{
		super();
		initialize(this, filenameWithoutExtension, index, width, height, tileSize,
				renderScale, filename, fileExtension, urlTemplate, thumbsize);
	}

	// splits the image into tiles of tileSize pixels; "[tindex]" in filename is replaced by the tile number
	public static void initialize(TiledPageImage self,
			String filenameWithoutExtension,int index,
			int width,int height,
			int tileSize,double renderScale,
			String filename,String fileExtension,
			UrlTemplate urlTemplate,int thumbsize)
	{
		// The base page data comes first. Every field below is then reassigned, so a second call
		// rebuilds the grid from scratch.
		initPage(self, filenameWithoutExtension, index, width, height);

		self.startTime = GL.getTime();
		self.cachedWouldRender = self.cachedLoaded = false;
		// A renderScale of 2 gives 0.5, which render applies through glScalef. A value of 1 means
		// no scaling.
		self.renderScaleInverse = 1.0 / renderScale;
		self.filename = filename;
		self.fileExtension = fileExtension;
		self.tileSize = tileSize;
		// Ceiling division: width 1000 with tileSize 256 gives (1000+255)/256 = 4 columns.
		self.numXTiles = (width + tileSize -1 )/tileSize;
		self.numYTiles = (height + tileSize -1)/tileSize;
		self.tiles = new Tile[self.numXTiles * self.numYTiles];

		// Tiles are stored row by row, so column x of row y has index y*numXTiles+x. That index is
		// the number put into the file name.
		int tileIndex = 0;

		int y = 0, numY = self.numYTiles; for ( ;y<numY; ++y) {
			int x = 0, numX = self.numXTiles; for (; x<numX; ++x) {
				int thisWidth;
				int thisHeight;

				final int posX = x * tileSize;
				final int posY = y * tileSize;
				// Edge tiles are trimmed to the image. In the 1000-wide example the last column
				// starts at 768 and is 232 wide.
				if ((posX + tileSize) > width) {
					thisWidth = (width - posX);
				} else {
					thisWidth = tileSize;
				}

				if ((posY + tileSize) > height) {
					thisHeight = (height - posY);
				} else {
					thisHeight = (tileSize);
				}

				SinglePageImage tile = self.createTile(
						filenameWithoutExtension,index, thisWidth, thisHeight, posX, posY, tileSize,
						UrlTemplate.replaceFirst(filename,"[tindex]", NumberParser.toText(tileIndex)), urlTemplate, thumbsize);
				tile.setPartOfTiledImage();
				self.tiles[tileIndex] = new Tile(posX, posY, tile);
				++tileIndex;
	}}}

	/* OVERRIDABLE */
	public SinglePageImage createTile(String filenameWithoutExtension, int imgIndex, int width, int height, int x, int y, int tileSize, String filename, UrlTemplate urlTemplate, int thumbsize) {
		// x, y and tileSize are not forwarded. The tile's offset lives in Tile and is applied at
		// render time.
		return new SinglePageImage(
				filenameWithoutExtension, imgIndex,
				width, height,
				filename, null, urlTemplate,
				1, thumbsize);
	}

	@Override
	public String toString() {
		return "TiledPageImage with " + tiles.length + " ("
				+ numXTiles + " x " + numYTiles
				+ ") of size "+ tileSize
				+ " : " + super.toString();
	}


	// draws every tile at its offset; true only if all tiles were drawn
	@Override
	public final boolean render(GL gl,RenderState surface,Rectangle clipRegion,double zoom,double maxzoom,boolean fit,double alpha)
	{

		// Set on every call, whether or not the tiles draw.
		visible = true;
		// Exact comparison, so only a renderScale of exactly 1 skips the extra push. The pop below
		// uses the same test, so the matrix stack stays balanced.
		if (renderScaleInverse != 1)
		{
			gl.glPushMatrix();
			gl.glScalef(renderScaleInverse, renderScaleInverse);
		}

		int renderedTiles = 0;

		int numTiles = 0;

		for (Tile tile:tiles) {
			if (tile.image != null) {
				++numTiles;

				// Each tile draws in its own translated matrix with a null clip region, so its
				// coordinates start at 0. The pop restores the shared transform.
				gl.glPushMatrix();
				gl.glTranslatef(tile.positionX, tile.positionY);
				if (tile.image.render(gl,surface,null,zoom,maxzoom,fit,alpha))
					++renderedTiles;
				gl.glPopMatrix();

			}
		}
		if (renderScaleInverse != 1) {
			gl.glPopMatrix();
		}

		// Null tiles count in neither total, so a grid with no images reports true.
		cachedWouldRender = (renderedTiles == numTiles);
		return cachedWouldRender;
	}

	@Override
	public final boolean wouldRender(Rectangle clipRegion) {

		// A cached true skips the per-tile checks until matches or isDirty clears it. A cached
		// false is ignored here.
		if (cachedWouldRender) {
			return true;
		}

		for (Tile tile:tiles) {
			if (tile.image != null) {
				if (!tile.image.wouldRender(clipRegion)) {
					return false;
				}
			}
		}

		cachedWouldRender = true;

		return true;
	}

	@Override
	public final boolean isEmpty()
	{
		// A fully loaded image is never empty. Otherwise a single empty tile makes the whole page
		// count as empty.
		if (isValid()) {
			return false;
		}

		for (Tile tile:tiles) {
			if (tile.image != null) {
				if (tile.image.isEmpty()) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public final boolean isValid() {
		// Once every tile is valid, the result sticks.
		if (cachedLoaded) {
			return true;
		}

		for (Tile tile:tiles) {
			if (tile.image != null) {
				if (!tile.image.isValid()) {
					return false;
				}
			}
		}

		cachedLoaded = true;

		return true;
	}

	@Override
	public final boolean matches(GL gl) {
		// The base result is discarded, so only the tiles decide whether a redraw is needed.
		super.matches(gl);

		boolean mustRedraw = false;

		// Every tile is visited even after a match, so each one gets its own matches call.
		for (Tile tile:tiles) {
			if (tile.image != null) {
				if (tile.image.matches(gl)) {
					mustRedraw = true;
				}
			}
		}

		// Cleared whatever the result, so the next wouldRender checks the tiles again.
		cachedWouldRender = false;
		return mustRedraw;
	}

	@Override
	public final boolean isDirty() {
		super.isDirty();

		for (Tile tile:tiles) {
			if (tile.image != null) {
				tile.image.isDirty();
			}
		}

		cachedWouldRender = false;
		// Always true after the base and every non-null tile have been marked.
		return true;
	}

	@Override
	public final void setup(GL gl)
	{
		// The base is set up before the tiles.
		super.setup(gl);

		for (Tile tile:tiles) {
			if (tile.image != null) {
				tile.image.setup(gl);
			}
		}
	}

	@Override
	public Object getProperty(String name,boolean getField, boolean push, boolean tail) {
		switch(name) {
		case "startTime":
			return startTime;
		case "toString":
			return new LuaMethodRef(this,"toString");
		case "prefetch":
			return new LuaMethodRef(this,"prefetch");
		case "m_file_extension":
			return fileExtension;
		case "m_cached_would_render_result":
			return cachedWouldRender;
		case "render":
			return new LuaMethodRef(this,"render");
		case "unload":
			return new LuaMethodRef(this,"unload");
		case "m_tile_size":
			return tileSize;
		case "m_cached_is_loaded":
			return cachedLoaded;
		case "m_filename":
			return filename;
		case "isLoaded":
			return new LuaMethodRef(this,"isLoaded");
		case "isLoading":
			return new LuaMethodRef(this,"isLoading");
		case "wouldRender":
			return new LuaMethodRef(this,"wouldRender");
		case "maskArea":
			return new LuaMethodRef(this,"maskArea");
		case "m_num_x_tiles":
			return numXTiles;
		case "m_tiles":
			return tiles;
		case "m_render_scale_invers":
			return renderScaleInverse;
		case "m_num_y_tiles":
			return numYTiles;
		case "abortLoading":
			return new LuaMethodRef(this,"abortLoading");
		case "createSinglePageImage":
			return new LuaMethodRef(this,"createSinglePageImage");
		default:
			return super.getProperty(name,getField,push,tail);
		}
	}
	@Override
	public double getNumericProperty(String name,boolean push,boolean tail) {
		switch(name) {
		case "startTime":
			return (double) startTime;
		case "m_tile_size":
			return (double) tileSize;
		case "m_num_x_tiles":
			return (double) numXTiles;
		case "m_render_scale_invers":
			return renderScaleInverse;
		case "m_num_y_tiles":
			return (double) numYTiles;
		default:
			return super.getNumericProperty(name,push,tail);
		}
	}
	@Override
	public final Object callMethod(String name,ValueList args) {
		switch(name) {
		// Script entry to createTile. Arguments 0 to 7 map to its first eight parameters, and 9
		// and 10 map to urlTemplate and thumbsize.
		case "createSinglePageImage": {
			final String filenameWithoutExtension = ValueConverter.toStr(args.get(0));
			final int imgIndex = ValueConverter.toInt(args.get(1));
			final int width = ValueConverter.toInt(args.get(2));
			final int height = ValueConverter.toInt(args.get(3));
			final int x = ValueConverter.toInt(args.get(4));
			final int y = ValueConverter.toInt(args.get(5));
			final int tileSize = ValueConverter.toInt(args.get(6));
			final String filename = ValueConverter.toStr(args.get(7));
			// argument 8 is converted but not passed on
			ValueConverter.toStr(args.get(8));
			return createTile(filenameWithoutExtension,imgIndex,width,height,x,y,tileSize,filename,(UrlTemplate)args.get(9),ValueConverter.toInt(args.get(10)));
		}
		case "maskArea":
		case "prefetch":
		case "isLoading":
		case "isLoaded":
		case "wouldRender":
		case "render":
		case "unload":
		case "abortLoading":
		case "toString":
			// These names go to ValueConverter.callMethod instead of being dispatched here.
			return ValueConverter.callMethod(this,name,args);
		default:
			return super.callMethod(name,args);
		}
	}
	@Override
	public void registerProperties(ValueList result) {
		result.add("startTime");
		result.add("m_render_scale_invers");
		result.add("m_tiles");
		result.add("m_cached_is_loaded");
		result.add("m_cached_would_render_result");
		result.add("m_num_y_tiles");
		result.add("m_num_x_tiles");
		result.add("m_tile_size");
		result.add("m_file_extension");
		result.add("m_filename");
		super.registerProperties(result);
	}
}
