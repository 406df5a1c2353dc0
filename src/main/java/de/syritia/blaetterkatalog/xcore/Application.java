package de.syritia.blaetterkatalog.xcore;

import app.render.ValueList;
import app.render.ArticleLink;
import app.render.LuaMethodRef;
import app.render.CacheLevelKey;
import app.render.CatalogModel;
import app.render.ClickArea;
import app.render.DataMap;
import app.render.ImageDescription;
import app.render.LinkArea;
import app.render.NumberParser;
import app.render.PageCurlRenderer;
import app.render.PageImageRegistry;
import app.render.PageMap2;
import app.render.PageModel;
import app.render.PageRenderer;
import app.render.PictureGallery;
import app.render.PointRingBuffer;
import app.render.RasterfariImageDescription;
import app.render.Rectangle;
import app.render.ScriptObject;
import app.render.SearchModel;
import app.render.RenderState;
import app.render.SimpleVideoElement;
import app.render.Resource;
import app.render.TemplateArea;
import app.render.TocModelParser;
import app.render.ValueConverter;
import app.render.Vector2D;
import app.render.VideoElement;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PopupVideoImpl;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

public class Application extends ScriptObject {

   /**
    * Has no initializer, so it is 0. Everywhere in this class layout value 0 takes the two-page
    * spread branches and 1 takes the single-page branches.
    */
   public static int LAYOUT_LANDSCAPE;
   public static int LAYOUT_PORTRAIT = 1;
   public static int flagShutdown;
   /**
    * The flags are distinct powers of two, so they can be combined into one bit mask; flagCatalog
    * is the only public one.
    */
   private static int flagPageRenderers = 1;
   private static int flagImageCache = 2;
   private static int flagShader = 4;
   public static int flagCatalog = 8;

   /**
    * Set first thing in destroy. After that beginFrame, renderFrame and endFrame return at once,
    * so no frame touches the renderers, shader or cache that destroy has dropped.
    */
   private boolean destroyed = false;
   /**
    * Counts prefetchImages passes in a row in which every non-null renderer reported fully loaded.
    * The count caps at 1024 and drops to 0 on any pass that finds an unloaded page.
    */
   private int visiblePagesFullyLoadedCount = 0;
   /**
    * Holds the sign of the last page change, -1 or +1, and starts at +1. setPage updates it, and
    * prefetchPageImages uses it to decide which side of pageNr is "ahead".
    */
   private int lastPageChangeDirection = 1;
   /**
    * Left-to-right twin of autoCurlEndAniRtl. updateAutoCurl uses the literal 0 as the end count
    * in that mode, and the field accessors also report 0 for it.
    */
   private int autoCurlEndAniLtr = 0;

   /**
    * Sets every piece of view, gesture and auto-curl state to a known starting value. The frame
    * and input methods read these fields without null checks, so every vector and rectangle has to
    * exist before the first callback.
    */
   public Application(ApplicationConfig config) {
      this.layout = config.getInitialLayout();
      destroyed = false;
      this.listeners = new ValueList();
      // config is static, so this assignment decides what getConfig returns for the whole process:
      // it returns the config of the most recently constructed Application.
      this.config = config;
      // Stays true until the first full renderFrame computes the real loading status from the
      // image cache and the models.
      currentlyStillLoading = true;
      this.renderSizeFrame = 0;
      this.needSetViewport = true;

      // The auto-curl path has 32 points, and the counter walks down from a start value to an end
      // value. Left-to-right curls start at 13 and stop at 0, so they use points 19 to 31.
      // Right-to-left curls start at 19 and stop at 8, so they use points 13 to 23 and then jump
      // to the last point.
      this.autoCurlStartAniLtr = 13;
      autoCurlEndAniRtl = 8;
      autoCurlStartAniRtl = 19;
      autoCurlTouchCoordsTotal = 32;

      // startAutoCurl divides this by the 32 path points with integer division, so each auto-curl
      // step lasts 300 / 32 = 9 ticks.
      autoCurlAnimDurationMillis = 300;
      // Vertical squash applied to the rotated path points around their centre; 0.25 turns the
      // circular arc into a flat sweep near the page's bottom or top edge.
      autoCurlRadiusScale = 0.25;

      // Only read back through the field accessors; no method here changes it after this point.
      lastSavedPage = Integer.MAX_VALUE;

      doFirstFrameInit = true;
      authenticationFailedDispatched = false;
      lastRenderSize = new Vector2D(0, 0);
      pageNr = 0;
      scaleFactor = 1.0;

      zoom = false;
      zoomTime = 0;
      zoomTimeTarget = 0;

      modelLoading = 0;

      layout = config.getInitialLayout();

      pinchBlocked = false;
      dragging = false;
      pinching = false;
      curling = false;
      userMovesPage = false;
      canStartCurl = true;

      // -2 means no auto curl is running (isAutoCurling tests > -2). -1 means the path is used up
      // and updateAutoCurl is waiting for the curl renderer to finish. Values of 0 or more count
      // the remaining steps.
      autoCurlTouchCoordsCount = -2;
      // Has to come after autoCurlTouchCoordsTotal is set, because the array length is taken from
      // it; startAutoCurl fills all 32 entries before any of them is read.
      autoCurlTouchCoords = new Vector2D[autoCurlTouchCoordsTotal];
      forcePageScroll = false;
      ignoreTouchMoveAfterPinchUp = false;

      pageOffset = new Vector2D(0, 0);
      doubleTapDestinationT = new Vector2D(0, 0);

      renderSize = new Vector2D(320, 480);
      pageSize = new Vector2D(0, 0);
      pageOrigin = new Vector2D(0, 0);
      // Starts with null origin and size. renderFrame assigns pageOrigin and pageSize to it every
      // frame before any code reads it.
      pageRect = new Rectangle(null, null);

      layoutDisplayRect0 = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
      layoutDisplayRect1 = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
      layoutDisplayRect2 = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));

      lastTapTime = 0;
      lastPinchTime = 0;
      lastTouchTime = 0;
      setPageAfterZoomOut = false;
      needChangeLayout = false;
      dataError = false;
      catalogImageDataLoaded = false;

      // One sixtieth of a second. Nothing here uses it as a budget; it is only reported through
      // the field accessors.
      maxOperationsDuration = 0.016666666666666666;

      touchDownPos = new Vector2D(0, 0);
      touchPos = new Vector2D(0, 0);
      flingVelocity = new Vector2D(0, 0);
      pageScrollPos = 0;

      pinchDownPos1 = new Vector2D(0, 0);
      pinchDownPos2 = new Vector2D(0, 0);
      pinchPos1 = new Vector2D(0, 0);
      pinchPos2 = new Vector2D(0, 0);
      pinchMiddle = new Vector2D(0, 0);

      // touchMoveHistory stores absolute finger positions and touchMoveDirectionHistory stores the
      // per-move deltas. onTouchUp reads the deltas for fling velocity, and endPageCurl reads both
      // to throw the curl on release.
      touchMoveHistory = new PointRingBuffer();
      touchMoveDirectionHistory = new PointRingBuffer();
      onTouchMoveCurXy = new Vector2D(0, 0);
      onTouchUpTouchPt = new Vector2D(0, 0);
      startAutoCurlTouchZone = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
      leftCurlStartZone = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));
      rightCurlStartZone = new Rectangle(new Vector2D(0, 0), new Vector2D(0, 0));

      shouldHandleMap = false;
      handleMap = false;
      mapPending = false;

      glShader = new RenderState();
   }

   /**
    * Shared by every instance and set by the constructor. invokeField's isPageCurlEnabled and
    * every getConfig call read this one value.
    */
   private static ApplicationConfig config;

   public static ApplicationConfig getConfig() {
      return config;
   }

   /**
    * Created by loadCatalog. Most frame, input and lookup methods dereference it without a null
    * check, so they assume loadCatalog has been called.
    */
   private CatalogModel catalogModel;

   /**
    * Built by firstFrameInit with one level per page image description and one per overlay.
    * renderFrame asks it every frame for the loading status of the current page.
    */
   private PageImageRegistry imageCache;
   /**
    * Six slots whose roles depend on the layout. In the spread, 0 and 1 hold the previous spread,
    * 2 and 3 the current left and right pages, and 4 and 5 the next spread. In the single-page
    * layout, 0 is the previous page, 1 the current page and 2 the next page.
    */
   private PageRenderer[] pageRenderers;
   /**
    * Exists only while config.pageCurlingEnabled is true. renderFrame creates or shuts it down
    * each frame to match the flag, and many branches pick between curl and slide on whether it is
    * null.
    */
   private PageCurlRenderer pageCurlRenderer;

   private int autoCurlCurStepTime;
   private int autoCurlStartAniLtr;
   private int autoCurlEndAniRtl;
   private int autoCurlStartAniRtl;
   private int autoCurlTouchCoordsTotal;
   /**
    * Set on touch down and cleared by the first move, so onTouchUp can tell a tap (zoom toggle,
    * corner curl, link) from a drag (fling, slide page change).
    */
   private boolean isTap;
   /**
    * Zoom progress. At 0 the page is fitted to the screen. At 1 the displayed width grows to
    * catalogModel.pageWidth when that is larger than the fitted width, and values up to 2 come
    * from pinching. Any value outside ±0.001 counts as zoomed.
    */
   private double zoomTime;
   /**
    * Value that zoomTime eases toward. While no pinch is running, renderFrame moves zoomTime 20%
    * of the remaining gap per frame and snaps it once the gap is under 0.001.
    */
   private double zoomTimeTarget;
   private int layout;
   private boolean pinchBlocked;
   private boolean dragging;
   private boolean pinching;
   private boolean curling;
   /**
    * Marks that the current manual or automatic curl has been told to end. While it is set,
    * onTouchDown ignores new touches so a finishing curl cannot be grabbed again.
    */
   private boolean endCurlRequested;
   private int pageNr = 0;
   private boolean zoom;
   /**
    * Ticks between the starts of the last two renderFrame calls. updateAutoCurl and the curl
    * renderer use it to advance their animation.
    */
   private int frameDeltaTicks;
   private int currentFrameStartTicks;
   /**
    * Layout requested by onLayoutChange while a curl was running. renderFrame applies it after
    * each frame's curl handling.
    */
   private int newLayout;
   /**
    * Auto-curl step counter; see the rules written next to its constructor value -2.
    */
   private int autoCurlTouchCoordsCount;
   private int autoCurlTouchCoordsCountDebugPrev;
   /**
    * 0 for left-to-right paths and 1 for right-to-left paths. updateAutoCurl uses it to choose the
    * end count, 0 or autoCurlEndAniRtl.
    */
   private int autoCurlTouchCoordsMode;
   /**
    * Ticks per auto-curl step, set in startAutoCurl. updateAutoCurl also uses four times this
    * value as the cap on one frame's delta.
    */
   private int autoCurlStepDuration;
   private int autoCurlAnimDurationMillis;

   /**
    * default 0.25
    */
   private double autoCurlRadiusScale;
   private boolean dataError;
   private boolean catalogImageDataLoaded;
   /**
    * Frames counted since start or since the last setPage. renderFrame holds back handleModels
    * until the count reaches 20, so map, TOC and search work waits about 20 frames after every
    * page change.
    */
   private int modelLoading = 0;
   /**
    * Once set, by a catalog load or parse failure or by shader setup failure, frames stop drawing,
    * loadCatalog and setPage do nothing, and addListener reports XCINIT-0 to late listeners.
    */
   private boolean hasError = false;
   /**
    * True until firstFrameInit finishes. It blocks input, makes renderFrame run init instead of
    * drawing, and stops dispatchPageChanged.
    */
   private boolean doFirstFrameInit = true;
   private boolean userMovesPage;
   /**
    * Allows one curl start per gesture. onTouchMove clears it once a curl begins, and a non-tap
    * touch up or the end of an auto curl sets it again.
    */
   private boolean canStartCurl;
   /**
    * Map-tap handshake. A single tap sets shouldHandleMap; renderFrame turns on handleMap once 320
    * ticks pass without a second tap and then runs the link check. A double tap or a corner curl
    * clears both, so no link fires.
    */
   private boolean handleMap;
   private boolean shouldHandleMap;
   private boolean mapPending;
   /**
    * Pushed into catalogModel by firstFrameInit, but only when it is positive.
    */
   private double scaleFactor = 1.0;
   private int lastSavedPage;
   /**
    * Forces a glViewport call on the next frame even if the size is unchanged; onLayoutChange sets
    * it. The width and height of -1 make sure the first frame always counts as a size change.
    */
   private boolean needSetViewport = true;
   private int currentViewportHeight = -1;
   private int currentViewportWidth = -1;
   /**
    * Makes sure a 403 reported by a page renderer sends XCINIT-3 to listeners only once per
    * loadCatalog.
    */
   private boolean authenticationFailedDispatched = false;
   /**
    * Page offset that a double tap wants to reach. While both components are nonzero, renderFrame
    * copies it into pageOffset every frame, so the clamp cannot pull the view away. Any touch
    * resets it to (0,0) to hand control back.
    */
   private Vector2D doubleTapDestinationT;
   private Vector2D renderSize;
   /**
    * The constructor replaces this null with (0,0). The fly-in scale only runs while both
    * components are below 1, so only the first fly-in after start animates the scale.
    */
   private Vector2D lastRenderSize = null;
   private Vector2D pageSize;
   private Vector2D pageOrigin;
   private Rectangle pageRect;
   /**
    * Pan position in unzoomed page coordinates. While zoomed, renderFrame shifts the current page
    * by (pageOffset - pageRect.origin) * zoomTime, and the clamp keeps it inside the range where
    * the page still covers the screen.
    */
   private Vector2D pageOffset;
   private Rectangle startAutoCurlTouchZone;
   private Rectangle leftCurlStartZone;
   private Rectangle rightCurlStartZone;
   private Vector2D[] autoCurlTouchCoords;
   /**
    * Lets pageScrollPos shift pageRect even when a curl renderer exists. It is reset once the
    * slide settles to 0.
    */
   private boolean forcePageScroll;
   /**
    * Set on pinch up so the finger that stays down cannot drag the page. It is cleared only by the
    * next touch down or by resetUserInputStatus.
    */
   private boolean ignoreTouchMoveAfterPinchUp;

   /**
    * Scratch rectangles refilled every frame to build the display rects handed to the renderers.
    */
   private Rectangle layoutDisplayRect0;
   private Rectangle layoutDisplayRect1;
   private Rectangle layoutDisplayRect2;
   private TocModelParser tocModel = null;
   private SearchModel searchModel = null;
   private int lastTapTime = 0;
   private int lastPinchTime = 0;
   private int lastTouchTime = 0;
   /**
    * Deferred animated setPage. setPage stores the target and direction here while zoom, an auto
    * curl, init or the fly-in is busy, and renderFrame retries it on each frame once flyInDone is
    * true.
    */
   private boolean setPageAfterZoomOut;
   private int setPageAfterZoomOutPageNr;
   private int setPageAfterZoomOutForceScroll;
   private boolean needChangeLayout;
   /**
    * Horizontal slide offset in pixels. It is clamped to ±renderSize.x and decays by 0.8 per frame
    * when no drag is running. Its sign picks which neighbour renderers are drawn: positive shows
    * the previous ones, negative the next ones. Example: after setPage adds 1024 on a 1024-wide
    * screen, it takes about 32 frames to fall below 1 and snap to 0.
    */
   private double pageScrollPos = 0.0;
   private Vector2D touchDownPos;
   private Vector2D touchPos;
   private Vector2D flingVelocity;
   private Vector2D pinchPos1;
   private Vector2D pinchDownPos1;
   private Vector2D pinchDownPos2;
   private Vector2D pinchPos2;
   private Vector2D pinchMiddle;
   private PointRingBuffer touchMoveHistory;
   private PointRingBuffer touchMoveDirectionHistory;
   private Vector2D onTouchMoveCurXy;
   private Vector2D onTouchUpTouchPt;
   /**
    * Result of the link check on touch down. onTouchUp skips the corner-curl zones when a link
    * area was under the finger.
    */
   private boolean mapHighlighted;
   /**
    * Recomputed at the end of every full frame from the image cache status and from whether
    * handleModels still needs frames.
    */
   private boolean currentlyStillLoading = false;
   private double maxOperationsDuration;
   /**
    * False while a fly-in is running. An animated setPage waits for it to become true.
    */
   private boolean flyInDone = false;
   /**
    * Frames since the last layout change or since start. It drives the fly-in easing and is reset
    * to 0 by onLayoutChange.
    */
   private int renderSizeFrame = 0;
   private int debugEveryFewSec = 0;

   /**
    * Marks nothing as currently needed and lets the cache drop resources that have not finished
    * loading. It passes -1 where renderFrame passes pageNr, and it uses the GL context stored by
    * the last renderFrame.
    */
   public void pause() {
      Log.info("Application", "pause stop loading");
      // Before firstFrameInit has built the cache there is nothing to stop, so the whole step is
      // skipped.
      if (imageCache != null) {
         imageCache.resetCurrentlyNeededMarker();
         imageCache.removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(glContext, -1);
      }
   }

   /**
    * Releases the GL-backed objects in a fixed order (page renderers, shader, image cache), with a
    * GL error check after each stage so a failure can be traced to it. The three references end up
    * null in every case.
    */
   public void destroy(GL gl) {
      // Set before any release so that a frame racing with destroy stops at its destroyed check
      // instead of using released objects.
      destroyed = true;
      Log.info("Application", "destroy");

      // destroy page renderers (objects causing gl-resources)
      if ((flagPageRenderers & 0) != 0 && pageRenderers != null) {
         Log.debug("SHUTDOWN", "Shutdown pagerenderer");
         for (PageRenderer pageRenderer : pageRenderers) {
            if (pageRenderer != null) {
               pageRenderer.release(gl);
               gl.checkGLError("destroy pagerenderer down");
            }
         }
      }

      gl.checkGLError("PageRenderer shutdown");
      pageRenderers = null;

      // destroy shader (object causing gl resources)
      if (glShader != null) {
         if ((flagShader & 0) != 0) {
            Log.debug("SHUTDOWN", "Shutdown shader");
            glShader.shutdown(gl);
         }
         glShader = null;
      }

      gl.checkGLError("destroy shader down");

      // now destroy image cache (containing gl resources)
      if (imageCache != null) {
         if ((0 & flagImageCache) != 0) {
            Log.debug("SHUTDOWN", "Shutdown image cache");
            imageCache.discardAll(gl);
         }
         imageCache = null;
      }

      gl.checkGLError("destroy done");
   }

   /**
    * Replaces any previous model and starts loading the catalog document. Rendering is re-armed
    * for first-frame init, which keeps retrying until the model has page image levels.
    */
   public void loadCatalog(String catalogXmlUrl) {
      if (hasError) return;

      catalogModel = new CatalogModel();
      catalogModel.load(catalogXmlUrl);
      // Re-arms first-frame init, which also blocks input and page-change notifications until the
      // new model has been set up.
      this.doFirstFrameInit = true;
      authenticationFailedDispatched = false;
      // now only the catalog.xml file is loading..
      // notifyInitialized() will be called after things have been initialized with the model data
   }

   /**
    * Starts the table-of-contents load and tells listeners the application is initialized at once.
    * The TOC itself is parsed later in handleModels, which then sends onTocLoaded.
    */
   private void loadToc() {
      tocModel = new TocModelParser(catalogModel);
      tocModel.load(this.catalogModel.tocUri);

      notifyInitialized();
   }

   /**
    * Input is ignored while init is pending, while an auto curl runs, or while an animated page
    * change is waiting for zoom or fly-in to finish.
    */
   private boolean isInputBlocked() {
      return doFirstFrameInit || isAutoCurling() || setPageAfterZoomOut;
   }

   /**
    * Called from renderFrame as long as doFirstFrameInit is set. Every early return leaves the
    * flag set, so the whole method runs again on the next frame until the model has data.
    */
   private void firstFrameInit() {
      if (hasError) return;
      if (catalogModel == null) return;

      // Load failures are turned into startup error codes in a fixed order: auth error gives
      // XCINIT-3, HTTP error XCINIT-1, timeout XCINIT-4, anything else XCINIT-5. hasError then
      // stops all later frames.
      if (catalogModel.hasError()) {
         Log.error("Application", "fatal error loading catalog.xml");
         hasError = true;
         if (catalogModel.isAuthError()) {
            Log.error("Application", "Dispatching auth error.");
            dispatchStartupError("XCINIT-3");
         }
         else {
            if (catalogModel.isHttpError()) {
               Log.error("Application", "Dispatching http error.");
               dispatchStartupError("XCINIT-1");
            }
            else if (catalogModel.isReaderTimedOut()) {
               Log.error("Application", "Dispatching timeout error.");
               dispatchStartupError("XCINIT-4");
            }
            else {
               Log.error("Application", "Dispatching no-internet error.");
               dispatchStartupError("XCINIT-5");
            }
         }
         return;
      }
      else {
         // Parsing uses the current renderSize. A non-null result is an error message, which ends
         // startup with XCINIT-2.
         if (catalogModel.available()) {
            // the catalogModel data is now available
            String res = catalogModel.parse(renderSize);
            if (res != null) {
               Log.error("Application", "fatal error loading catalog.xml (" + res + ")");
               hasError = true;
               dispatchStartupError("XCINIT-2");
               return;
            }
         }
      }

      // Until the parse has produced page image levels there is nothing to set up, so the method
      // returns and runs again on the next frame.
      ImageDescription[] scales = catalogModel.pageImageDescriptions;
      ImageDescription[] overlays = catalogModel.pageOverlayDescriptions;
      if (scales == null || scales.length == 0) {
         return;
      }

      // Each page image description becomes one cache level, in order. The level index l sets the
      // zoom threshold at which the level starts to load and how many pages ahead it preloads.
      imageCache = new PageImageRegistry();
      int lastMipLevelIndex = scales.length;
      int l = 0;
      for (ImageDescription mipLevel : scales) {
         // Zoom thresholds by level index: level 0 loads at once, level 1 at 5, level 2 at 20, and
         // every later level at 25.
         int minZoomLevel = 0;
         if (l == 0) {
            minZoomLevel = 0;
         }
         else if (l == 1) {
            minZoomLevel = 5;
         }
         else if (l == 2) {
            minZoomLevel = 20;
         }
         else {
            minZoomLevel = 25;
         }

         int pixelsInLevel = (lastMipLevelIndex - l) << 1;
         int cacheSize = (int) Math.round(Math.pow(pixelsInLevel, 2));
         Log.debug("ResoureCacheSetup", "Level " + l + " with cachesize " + cacheSize + "  load_threshold: " + minZoomLevel + "   src: " + NumberParser.toText(mipLevel));

         // Load-ahead by level index: 16 pages for level 0, 8 for level 1, 6 for every other
         // level.
         int startLoadAhead = 6;
         if (l == 0) {
            startLoadAhead = 16;
         }
         else if (l == 1) {
            startLoadAhead = 8;
         }

         imageCache.addLevel(mipLevel, minZoomLevel, startLoadAhead);
         l++;
      }

      // Overlay descriptions are added after the page levels, each with threshold 0 and a
      // load-ahead of 32 pages.
      for (ImageDescription overlay : overlays) {
         imageCache.addLevel((CacheLevelKey) overlay, 0, 32);
      }

      if (scaleFactor > 0) {
         catalogModel.scaleFactor = scaleFactor;
      }

      // All six slots start on page 0. renderFrame assigns the real pages on every frame before
      // drawing.
      pageRenderers = new PageRenderer[6];
      for (l = 0; l < 6; l++) {
         pageRenderers[l] = new PageRenderer(imageCache, catalogModel.getPageEntry(0), 1);
      }

      // In the single-page layout, pageNr equal to pageCount is one past the last index, so it is
      // stepped back to the last page.
      if (pageNr == catalogModel.pageCount() && layout == 1) {
         pageNr -= 1;
      }

      loadToc();

      // The configured start page id takes priority over the start index, but only when it
      // resolves to a page. A non-zero start goes through setPage with animDir 0, so the first
      // page slides in rather than curls.
      int startPageIndex = getConfig().getStartPageIndex();
      if (getConfig().getStartPageId() != null) {
         Page page = catalogModel.getExternalPageById(getConfig().getStartPageId());
         if (page != null) {
            startPageIndex = page.pageIndex;
         }
      }
      if (startPageIndex != 0) {
         setPage(startPageIndex, 0);
      }
      else {
         updatePageNameDisplay();
      }
      // Cleared only after everything above succeeded. From the next frame on, renderFrame draws
      // and input is accepted.
      this.doFirstFrameInit = false;
   }

   /**
    * Prefetches level 0 images around the current page on every frame: 4 ahead and 1 behind, with
    * one more behind in the spread. The loaded-page counting below is skipped while the user
    * curls, pinches or drags, or while a slide or zoom animation is still running.
    */
   private void prefetchImages(GL gl) {
      prefetchPageImages(gl, 0, 4, 1);

      // During interaction only the cheap level-0 prefetch above runs.
      if (curling || pinching || userMovesPage) return;

      // prefetch only when no scroll is running and no zoom is running
      if (Math.abs(pageScrollPos) > 1) return;
      if (Math.abs(zoomTimeTarget - zoomTime) > 0.1) return;

      // Works like a logical AND over the non-null renderers: once one renderer is not fully
      // loaded, the flag stays false for the rest of the loop.
      boolean allPagesFullyLoaded = true;
      for (PageRenderer pageRenderer : pageRenderers) {
         if (pageRenderer != null) {
            if (allPagesFullyLoaded) {
               allPagesFullyLoaded = pageRenderer.isFullyLoaded();
            }
            else {
               allPagesFullyLoaded = false;
            }
         }
      }

      if (!allPagesFullyLoaded) {
         visiblePagesFullyLoadedCount = 0;
         return;
      }

      // Grows by one per settled, fully loaded pass and stops at 1024 so it cannot overflow.
      visiblePagesFullyLoadedCount = (int) Math.min(visiblePagesFullyLoadedCount + 1, 1024.0);
   }

   /**
    * lazyload images for pages in dependency of scroll-direction
    *
    * @param gl
    * @param maxScale
    * @param numAhead
    * @param numBefore
    */
   private void prefetchPageImages(GL gl, int maxScale, int numAhead, int numBefore) {
      // In the spread each step covers two pages, so one more page is counted behind the current
      // one.
      if (this.layout == 0) {
         numBefore++;
      }

      int lastIdx = catalogModel.pageCount() - 1;

      // no preload of the currently shown pages
      int minPgnr = pageNr;			// left visible page..
      int maxPgnr = pageNr;			// .. and right visible page (both indices are the same in portrait mode)
      if (layout == 0 && --minPgnr < 0) {
         minPgnr = 0;
      }

      // Worked example in the spread, pageNr 10, direction +1, numAhead 4, numBefore 1. numBefore
      // becomes 2 and then 3, so the upper stop is 15 and the lower stop is 7. The first loop
      // loads pages 11 to 14, and the second loop walks back from 9 and loads 9 and 8.
      int excludeFromLoadMaxPn = pageNr + lastPageChangeDirection * (numAhead + 1);
      numBefore++;
      // With direction -1 the two stops swap sides, so "ahead" means lower page numbers and
      // "before" means higher ones.
      int excludeFromLoadMinPn = pageNr - lastPageChangeDirection * numBefore;

      // Starts just past the visible page on the side the user is moving toward. It ends at the
      // catalog bounds, at either visible page, or at the upper stop, whichever comes first.
      for (int pgnr = (lastPageChangeDirection < 0 ? minPgnr : maxPgnr) + lastPageChangeDirection; pgnr >= 0 && pgnr <= lastIdx && pgnr != minPgnr && pgnr != maxPgnr && pgnr != excludeFromLoadMaxPn; pgnr += lastPageChangeDirection) {
         prefetchPageImage(gl, catalogModel.getPageEntry(pgnr), maxScale);
      }

      // Walks away from pageNr against the movement direction until it reaches a bound or the
      // lower stop.
      for (int pgnr = pageNr - lastPageChangeDirection; pgnr >= 0 && pgnr <= lastIdx && pgnr != excludeFromLoadMinPn; pgnr -= lastPageChangeDirection) {
         prefetchPageImage(gl, catalogModel.getPageEntry(pgnr), maxScale);
      }
   }

   /**
    * Looks up the cache resource for one page at the given level and lets it set itself up with
    * the GL context. It does nothing when the page is null or when the cache returns no resource.
    */
   private void prefetchPageImage(GL gl, PageModel pageLoad, int maxScale) {
      if (pageLoad == null) return;
      Resource surface = imageCache.lookup(gl, pageLoad, maxScale);

      if (surface != null) {
         surface.setup(gl);
      }
   }

   /**
    * Gives page-coordinate units per screen pixel, which is used to turn finger movement into
    * pageOffset changes. Example with pageWidth 1000 and fitted width 400: fitScale is 2.5. At
    * zoomTime 0 it is 2.5, at 0.5 it is 1.75, at 1 it is 1, and at 2 it is 0.5. Above 1 the scale
    * falls as 1 / zoomTime.
    */
   private double pageScale() {
      double fitScale = catalogModel.pageWidth / pageSize.x;
      return (zoomTime >= 1) ? 1 / zoomTime : (1 - fitScale) * zoomTime + fitScale;
   }

   /**
    * The GL context from the most recent renderFrame. pause passes it to the cache and the field
    * accessors expose it; it is null before the first frame.
    */
   private GL glContext = null;

   /**
    * Returns false once the application is destroyed or in error, which tells the caller to skip
    * the frame. Otherwise it clears the used-texture marker of the first animated image
    * description, so endFrame can later remove the textures this frame did not use.
    */
   public boolean beginFrame() {
      if (destroyed) return false;
      if (hasError) return false;

      RasterfariImageDescription ri = findAnimatedItem();

      if (ri != null) {
         ri.codebook.resetUsedTexturesMarker();
      }

      return true;
   }

   /**
    * Moves the TOC, search and link-map loading forward by one step per frame. It returns true
    * while any of them still needs frames, and renderFrame folds that into the loading status.
    */
   private boolean handleModels() {

      boolean anotherFrameNeeded = false;

      // The TOC is parsed and announced on the frame its data becomes available. Until the model
      // reports done, each frame asks for another frame.
      if (tocModel != null && !tocModel.isDone()) {
         if (tocModel.available()) {
            tocModel.parse();
            dispatchTocLoaded();
         }
         anotherFrameNeeded = true;
      }

      // Search results are announced whether the online parse or the offline fallback succeeded;
      // listeners read searchModel.searchResult either way.
      if (searchModel != null && !searchModel.isDone()) {
         if (searchModel.availableOrOnlineError()) {
            if (searchModel.parseOnlineOrTryOffline()) {
               Log.debug("Application", "search result loading succeeded");
            }
            else {
               Log.debug("Application", "search result loading/parsing failed");
            }

            dispatchSearchLoaded();
         }
         anotherFrameNeeded = true;
      }

      // Until firstFrameInit has created the renderers there are no pages to attach maps or
      // highlights to.
      if (pageRenderers == null) return anotherFrameNeeded;

      // Each page shown by a renderer gets a PageMap2 on first sight. Its loading then continues
      // one step per frame until loadMapIsDone.
      if (getConfig().linksEnabled) {
         for (PageRenderer pageRenderer : pageRenderers) {
            if (pageRenderer == null) continue;
            PageModel page = pageRenderer.currentPage;
            if (page == null) {continue;}
            // Attaches the map to the page model itself, so later renderers showing the same page
            // reuse it instead of reloading it.
            if (!page.hasMap()) {
               // assign map
               PageMap2 map = new PageMap2(catalogModel, page.pageIndex);
               map.load();
               page.map = map;
            }

            if (!page.loadMapIsDone()) {
               page.continueLoadMap();
               anotherFrameNeeded = true;
            }
         }
      }

      // update search highlights
      if (searchModel != null && !searchModel.hasError()) {
         // Highlights are skipped during a curl, without an active search, or when the renderer
         // does not ask for them. Each renderer that gets through asks for another frame.
         for (PageRenderer pageRenderer : pageRenderers) {
            if (pageRenderer == null) continue;

            if (curling || !isSearchActive() || !pageRenderer.needsHighlights()) {continue;}

            if (searchModel.handleHighlightsForPage(pageRenderer.currentPage)) {
               pageRenderer.setHighlights(searchModel.getHighlightsForPage(pageRenderer.currentPage));
            }

            anotherFrameNeeded = true;
         }
      }

      return anotherFrameNeeded;
   }

   /**
    * Created in the constructor and initialized lazily on the first renderFrame that has a GL
    * context; destroy sets it to null.
    */
   private RenderState glShader;

   /**
    * Returns false only when destroyed or in error. The order inside matters: lazy shader init,
    * frame size, model handling, viewport, clear and projection, then first-frame init (which ends
    * the frame), then fly-in, idle handling, the delayed tap, auto curl and the deferred page
    * change. After that come fling, slide and zoom easing, page fit and clamping, slot layout,
    * scissored drawing, the curl pass, the deferred layout change, the loading status and
    * prefetch.
    */
   public boolean renderFrame(GL gl, int renderSizeX, int renderSizeY, int scissorX, int scissorY) {
      if (destroyed) return false;
      if (hasError) return false;

      // A failure sets hasError, which stops every later frame at the checks above.
      if (glShader != null) {
         if (!glShader.initialized) {
            if (!glShader.initialize(gl)) {
               hasError = true; // error in the shader system
            }
         }
      }

      // Stored so that pause, which gets no GL argument, can reach the cache with a valid context.
      glContext = gl;

      // Counted per frame, so the value seen through the accessors covers this frame's Vector2D
      // allocations.
      Vector2D.instanceCount = 0;

      GL.getTime();
      gl.allowNewGPUUpload();
      glShader.setRenderSize(renderSizeX, renderSizeY);
      // Every layout step below uses this frame's size; the value set in the constructor is only
      // read before the first frame.
      renderSize.set(renderSizeX, renderSizeY);
      boolean anotherFrameForModelNeeded;
      // Model work waits 20 frames after start and after each setPage. During the wait the frame
      // still reports that more frames are needed.
      if (modelLoading >= 20) {
         // models are loaded
         anotherFrameForModelNeeded = handleModels();
      }
      else {
         modelLoading++;
         anotherFrameForModelNeeded = true;
      }

      // setup viewport on viewport change
      if (currentViewportWidth != renderSizeX || currentViewportHeight != renderSizeY) {
         // A size change forces one glViewport call; otherwise the viewport is left alone from
         // frame to frame.
         needSetViewport = true;
         currentViewportWidth = renderSizeX;
         currentViewportHeight = renderSizeY;
      }

      if (needSetViewport) {
         Log.debug("Application", "setViewPort " + renderSizeX + " x " + renderSizeY);
         gl.glViewport(0, 0, renderSizeX, renderSizeY);
         needSetViewport = false;
      }

      gl.checkGLErrorDebugOnly("Application.renderframe.start");

      // set background color
      gl.checkGLErrorDebugOnly("Application.renderFrame.startdraw");

      // The config moves its background colour forward before the clear reads the destination
      // colour.
      config.fadeBackgroundColor();

      gl.glClearColor(config.getDestinationBackgroundColorR(), config.getDestinationBackgroundColorG(), config.getDestinationBackgroundColorB(), config.getDestinationBackgroundColorA());
      gl.glClearDepthf(1.0);
      // color and depth buffer
      gl.glClear(16640);
      // set 0,0 top-left origin (projection matrix, then modelview matrix)
      gl.glMatrixMode(5889);
      gl.glLoadIdentity();
      // An orthographic projection over the frame size with the y axis pointing down, so display
      // rects in screen pixels can be drawn directly.
      gl.glOrthof(0, renderSize.x, renderSize.y, 0, -1000, 1000);
      gl.glMatrixMode(5888);
      gl.glLoadIdentity();

      // Init gets a frame of its own: after the clear nothing is drawn, and true tells the host to
      // keep rendering.
      if (doFirstFrameInit) {
         firstFrameInit();
         return true;
      }

      // fly in
      int r;
      double fly;
      // Fly-in eases the first frames with a cosine curve. fly = 0.5 - cos(r / T * π) * 0.5 rises
      // from 0 to 1, reaching 0.5 at r = T/2. The translate keeps the scaled frame centred: at fly
      // 0.5 it shifts by a quarter of the frame size.
      if (config.getFlyInTime() > 0) {
         if (renderSizeFrame <= config.getFlyInTime()) {

            r = renderSizeFrame;
            fly = 0.5 - (Math.cos(r / config.getFlyInTime() * 3.14159265359) * 0.5);
            // Only the very first fly-in scales the frame. Once renderSizeFrame reaches T,
            // lastRenderSize holds the frame size, and later fly-ins started by a layout change
            // only delay flyInDone.
            if (lastRenderSize.x < 1 && lastRenderSize.y < 1) {
               double halfX = renderSizeX / 2.0;
               double halfY = renderSizeY / 2.0;
               gl.glTranslatef(halfX - halfX * fly, halfY - halfY * fly);
               gl.glScalef(fly, fly);
            }

            renderSizeFrame++;
            if (renderSizeFrame >= config.getFlyInTime()) {
               lastRenderSize.x = renderSizeX;
               lastRenderSize.y = renderSizeY;
            }
            flyInDone = false;
         }
         else {
            flyInDone = true;
         }
      }
      else {
         flyInDone = true;
      }

      // The curl renderer follows the config flag on every frame, so pageCurlingEnabled can be
      // switched while the app runs.
      boolean pageCurl = config.pageCurlingEnabled;
      if (pageCurlRenderer == null && pageCurl) {
         pageCurlRenderer = new PageCurlRenderer(layout, config, imageCache);
      }
      else if (pageCurlRenderer != null && !pageCurl) {
         pageCurlRenderer.shutdown(gl);
         pageCurlRenderer = null;
      }

      // Idle handling: more than 2000 ticks without a touch, and no auto curl running. A small
      // leftover zoom is eased or snapped back to 0 and a hanging manual curl is ended.
      // lastTouchTime is then reset, so this fires at most once per 2000 ticks.
      if (pageCurlRenderer != null) {
         int gettime = GL.getTime();
         double idleTime = gettime - lastTouchTime;
         if (!isAutoCurling()) {
            if (idleTime > 2000) {
               // A zoom between 0.001 and 0.3 eases back to 0. A zoom within ±0.01 is cleared
               // outright, and listeners are told about the change.
               if (zoom && zoomTime < 0.3 && (zoomTime > 0.001 || zoomTime < -0.001)) {
                  Log.debug("Application", "set a zoom to 0 because zoom: " + NumberParser.toText(zoom) + " and zoomTime: " + ValueConverter.toStr(zoomTime));
                  zoomTimeTarget = 0;
                  pinching = false;
               }
               else if (zoom && zoomTime < 0.01 && zoomTime > -0.01) {
                  Log.debug("Application", "set b zoom to 0 because zoom: " + NumberParser.toText(zoom) + " and zoomTime: " + ValueConverter.toStr(zoomTime));
                  zoom = false;
                  zoomTime = 0;
                  zoomTimeTarget = 0;
                  dispatchZoomChanged(zoom);
               }

               // A curl left hanging without touches is ended animated; dragPolicy false is passed
               // to endCurl.
               if (curling) {
                  Log.debug("Application", "PageCurl will end - last touch is > 2 sek away");
                  endCurlRequested = true;
                  endPageCurl(false, true);
               }
               lastTouchTime = gettime;
            }
            // Once no curl is running, the end request is cleared so the next touch down is
            // accepted.
            if (!curling) {
               endCurlRequested = false;
            }
         }
         else {
            lastTouchTime = gettime;
         }
      }

      if (shouldHandleMap) {
         // don't handle map immediately => wait for double tap
         if (GL.getTime() - lastTapTime > 320) {
            // A single tap waits 320 ticks for a possible second tap; onTouchUp clears
            // shouldHandleMap when a double tap arrives.
            handleMap = true;
         }
         // Runs the link check with both wasDown and wasUp false. checkPageMap uses exactly that
         // combination to fire the link.
         if (handleMap) {
            handlePageTouch(touchPos, false, false);
            handleMap = false;
            shouldHandleMap = false;
         }
      }

      // Measures the delta since the previous frame start and uses it to step the auto-curl path.
      int nowTime = GL.getTime();
      frameDeltaTicks = nowTime - currentFrameStartTicks;
      currentFrameStartTicks = nowTime;

      updateAutoCurl(frameDeltaTicks);

      // Retries a deferred animated page change. setPage defers it again if zoom or an auto curl
      // is still busy.
      if (setPageAfterZoomOut && flyInDone) {
         setPage(setPageAfterZoomOutPageNr, setPageAfterZoomOutForceScroll);
      }

      // Fling velocity pans pageOffset only while zoomed, but decays by 0.9 per frame in both
      // cases: 10 becomes 9, then 8.1, and so on until it drops below 0.001 and snaps to 0.
      if (flingVelocity.x != 0) {
         if (zoom) {
            pageOffset.x += flingVelocity.x;
         }
         flingVelocity.x *= 0.9;
         if (Math.abs(flingVelocity.x) < 0.001) {
            flingVelocity.x = 0;
         }
      }

      if (flingVelocity.y != 0) {
         if (zoom) {
            pageOffset.y += flingVelocity.y;
         }
         flingVelocity.y *= 0.9;
         if (Math.abs(flingVelocity.y) < 0.001) {
            flingVelocity.y = 0;
         }
      }

      if (pageScrollPos == Double.NaN) {
         pageScrollPos = 0;
      }

      // With a curl renderer, page changes are shown by curling, so the horizontal slide is zeroed
      // on every frame.
      if (pageCurlRenderer != null) {
         pageScrollPos = 0;
      }

      // Keeps the slide within one screen width, so at most one neighbouring page or spread shows.
      if (pageScrollPos > renderSize.x) pageScrollPos = renderSize.x;
      if (pageScrollPos < -renderSize.x) pageScrollPos = -renderSize.x;

      // While no finger drags, the slide decays toward 0 and snaps once below one pixel.
      if (!dragging) {
         pageScrollPos *= 0.8;
         if (Math.abs(pageScrollPos) < 1) {
            pageScrollPos = 0;
         }
      }

      // Fits the catalog page into the frame while keeping its aspect ratio. A fit factor above 1
      // means the page would be shown larger than its catalog size, so zoom is disabled. Example:
      // a 768x1024 frame with a 1000x1400 page gives factor 0.731, a page size of about 731x1024,
      // and an origin x of about 18.
      double pwidth = catalogModel.pageWidth;
      double pheight = catalogModel.pageHeight;
      if (layout == 1) {
         double sFactor = Math.min(renderSizeX / pwidth, renderSizeY / pheight);
         if (sFactor > 1) {
            zoomTimeTarget = 0;
            zoom = false;
            zoomTime = 0;
         }
         pageSize.x = (pwidth * sFactor);
         pageSize.y = (sFactor * pheight);

         pageOrigin.set((renderSizeX - pageSize.x) * 0.5, (renderSizeY - pageSize.y) * 0.5);
      }
      else {
         // The spread fits two pages side by side. Example: a 1024x768 frame with 1000x1400 pages
         // gives min(0.512, 0.549) = 0.512, so each page is 512x716.8 and origin y is 25.6.
         double lFactor = Math.min(renderSizeX / 2.0 / pwidth, renderSizeY / pheight);
         if (lFactor > 1) {
            zoomTimeTarget = 0;
            zoom = false;
            zoomTime = 0;
         }
         pageSize.x = (pwidth * lFactor);
         pageSize.y = (lFactor * pheight);

         pageOrigin.set((renderSizeX - pageSize.x * 2) * 0.5, (renderSizeY - pageSize.y) * 0.5);
      }

      // Measured before the easing below, so the slot layout of this frame follows the zoom state
      // the frame started with.
      boolean zoomed = (zoomTime < -0.001 || zoomTime > 0.001);
      // A running pinch sets zoomTime directly and is not eased. Otherwise zoomTime closes 20% of
      // the gap per frame: toward target 1 it goes 0.2, 0.36, 0.488, and so on.
      if (!pinching && zoomTime != zoomTimeTarget) {
         zoomTime += (zoomTimeTarget - zoomTime) * 0.2;
         if (Math.abs(zoomTime - zoomTimeTarget) < 0.001) {
            zoomTime = zoomTimeTarget;
         }
      }

      // A pan offset that is not finite is reset to the origin, so the clamp math below never runs
      // on it.
      if (pageOffset.x == Double.NaN || !ValueConverter.isFinite(pageOffset.x)) {
         pageOffset.x = 0;
         pageOffset.y = 0;
      }

      // The zoom flag is derived from zoomTime on every frame, which overrides whatever the input
      // handlers set.
      if (zoomTime > 0.001 || zoomTime < -0.001) {
         zoom = true;
      }
      else {
         zoom = false;
      }

      // offset for doubleTap
      if (doubleTapDestinationT.x != 0 && doubleTapDestinationT.y != 0) {
         // Adding the full difference sets pageOffset to the destination outright; the double tap
         // jumps there and zoomTime supplies the visible animation.
         double diffx = doubleTapDestinationT.x - pageOffset.x;
         double diffy = doubleTapDestinationT.y - pageOffset.y;
         pageOffset.x += diffx;
         pageOffset.y += diffy;
      }

      // Points at the same object as pageOrigin; the clamp math below reads the fitted page origin
      // through it.
      Vector2D offset = pageOrigin;

      // limit the page offset while zoomed
      if (zoom && zoomTime != 0) {
         // A page at zoomTime z is drawn with its left edge at origin + (pageOffset - origin) * z,
         // so the offset that puts the left edge at screen x is (x - origin) / z + origin.
         // maxInset puts the left edge at 0 and minInset puts the right edge at the screen's right
         // side. When the zoomed page is narrower than the screen, both collapse to the centred
         // value.
         if (layout == 1) {
            double viewwidth = this.renderSize.x;
            double basewidth = pageSize.x + (Math.max(0, pwidth - pageSize.x) * zoomTime);
            double inset = viewwidth - basewidth;
            double inset1 = inset / 2;
            // Worked example: width 768, fitted width 731.4, pageWidth 1000, origin 18.3, z 1. The
            // base width is 1000 and the inset is -232, so pageOffset.x is held between -232 and
            // 0.
            double centeredInset = ((inset1 - offset.x) / zoomTime) + offset.x;
            double maxInset = offset.x + (-offset.x / zoomTime);
            double minInset = ((inset - offset.x) / zoomTime) + offset.x;
            if (inset1 > 0) {
               minInset = centeredInset;
               maxInset = minInset;
            }
            if (pageOffset.x < minInset) pageOffset.x = minInset;
            if (pageOffset.x > maxInset) pageOffset.x = maxInset;

            // The same clamp again for the vertical axis, with heights in place of widths.
            viewwidth = this.renderSize.y;
            basewidth = pageSize.y + (Math.max(0, pheight - pageSize.y) * zoomTime);
            inset = viewwidth - basewidth;
            inset1 = inset / 2;
            centeredInset = ((inset1 - offset.y) / zoomTime) + offset.y;
            maxInset = offset.y + (-offset.y / zoomTime);
            minInset = ((inset - offset.y) / zoomTime) + offset.y;
            if (inset1 > 0) {
               minInset = centeredInset;
               maxInset = minInset;
            }
            if (pageOffset.y < minInset) pageOffset.y = minInset;
            if (pageOffset.y > maxInset) pageOffset.y = maxInset;
         }
         else {
            // Spread clamping. The vertical rule is the same as in the single-page case; the
            // horizontal rule depends on which pages show. At pageNr 0 only the right page shows,
            // at pageNr == pageCount only the left page, otherwise the full pair.
            double viewwidthy = this.renderSize.x;
            double viewHeightY = this.renderSize.y;
            double basewidthxy = Math.max(0, pwidth - pageSize.x);
            double baseheightxy = Math.max(0, pheight - pageSize.y);

            // inset11 is the zoomed width of one page and inset12 is the vertical space left over
            // by the zoomed page height.
            double inset11 = pageSize.x + (basewidthxy * zoomTime);
            double inset12 = viewHeightY - (pageSize.y + (baseheightxy * zoomTime));

            double minInset3 = (inset12 / 2);
            double maxInset1 = ((minInset3 - offset.y) / zoomTime) + offset.y;
            double minInset4 = -offset.y / zoomTime;
            double maxInset2 = offset.y + minInset4;
            double minInset5 = ((inset12 - offset.y) / zoomTime) + offset.y;

            // At the cover only the right-hand page is drawn. While it is narrower than the screen
            // its range collapses to one value, which moves from the pair's centre toward centring
            // the single page as zoomTime grows to 0.5.
            if (pageNr == 0) {
               double twopageOverhead = (viewwidthy - (inset11 * 2));
               double minInsetLeft = ((twopageOverhead / 2) - (inset11 / 2) * Math.min(1, zoomTime * 2) - offset.x) / zoomTime + offset.x;
               double maxInsetLeft = ((-(inset11) - offset.x) / zoomTime) + offset.x;
               double minInsetRight = ((twopageOverhead - offset.x) / zoomTime) + offset.x;

               if (((viewwidthy - inset11) / 2) > 0) {
                  maxInsetLeft = minInsetLeft;
                  minInsetRight = maxInsetLeft;
               }

               if (pageOffset.x < minInsetRight) pageOffset.x = minInsetRight;
               if (pageOffset.x > maxInsetLeft) pageOffset.x = maxInsetLeft;
            }
            else if (pageNr == catalogModel.pageCount()) {
               // At the end only the left-hand page is drawn; this mirrors the cover case, with
               // the page staying centred while it fits.
               double onepageOverhead = (viewwidthy - inset11);
               double minInsetRight = (((viewwidthy - (inset11 * 2)) / 2) + (inset11 / 2) * Math.min(1, zoomTime * 2) - offset.x) / zoomTime + offset.x;
               double maxInsetLeft = ((0 - offset.x) / zoomTime) + offset.x;
               double minInsetLeft = ((onepageOverhead - offset.x) / zoomTime) + offset.x;

               if ((onepageOverhead / 2) > 0) {
                  maxInsetLeft = minInsetRight;
                  minInsetLeft = maxInsetLeft;
               }

               if (pageOffset.x < minInsetLeft) pageOffset.x = minInsetLeft;
               if (pageOffset.x > maxInsetLeft) pageOffset.x = maxInsetLeft;
            }
            else {// center the page pair
               // Full pair: if both zoomed pages fit side by side, the pair stays centred;
               // otherwise the pair's edges are held at the screen edges.
               double centerOverhead = (viewwidthy - (inset11 * 2));
               double halfOverhead = centerOverhead / 2;
               double minInsetLeft = (halfOverhead - offset.x) / zoomTime + offset.x;
               double maxInsetLeft = ((0 - offset.x) / zoomTime) + offset.x;
               double minInsetRight = ((centerOverhead - offset.x) / zoomTime) + offset.x;

               if (halfOverhead > 0) {
                  maxInsetLeft = minInsetLeft;
               }
               else {
                  minInsetLeft = minInsetRight;
               }

               if (pageOffset.x < minInsetLeft) pageOffset.x = minInsetLeft;
               if (pageOffset.x > maxInsetLeft) pageOffset.x = maxInsetLeft;
            }

            // The vertical range collapses to the centred value while the zoomed page height fits
            // the screen.
            if (minInset3 > 0) {
               maxInset2 = maxInset1;
            }
            else {
               maxInset1 = minInset5;
            }

            if (pageOffset.y < maxInset1) pageOffset.y = maxInset1;
            if (pageOffset.y > maxInset2) pageOffset.y = maxInset2;
         }
      }

      // pageRect takes the pageOrigin and pageSize objects themselves, not copies.
      pageRect.origin = pageOrigin;
      pageRect.size = pageSize;

      // With a curl renderer, its range is set to two page widths and the slide offset is not
      // applied, unless forcePageScroll asks for a slide.
      if (pageCurlRenderer != null && !forcePageScroll) {
         if (pageCurlRenderer != null) {
            pageCurlRenderer._range = pageSize.x * 2;
         }
      }
      else {
         pageRect.moveBy(pageScrollPos, 0);
      }
      // forcePageScroll survives only while the slide is still moving, so it ends once
      // pageScrollPos reaches 0.
      forcePageScroll = forcePageScroll && pageScrollPos != 0;

      // Display rects are passed as immediate only when no zoom animation is running.
      boolean immediate = zoomTime == zoomTimeTarget;
      switch (layout) {
      // Spread layout: slots 2 and 3 are the current left and right pages, the right one placed
      // one pixel short of a page width to the right. Slots 4 and 5 sit one screen to the right,
      // and 0 and 1 one screen to the left.
      case 0:

         // While zoomed, both current pages are shifted by the pan and grown toward the catalog
         // page size by zoomTime; the right page also gets the extra width of the zoomed left
         // page.
         if (zoomed) {
            layoutDisplayRect2.setValuesFrom(pageRect);
            layoutDisplayRect2.moveBy(((pageOffset.x - pageRect.origin.x) * zoomTime), ((pageOffset.y - pageRect.origin.y) * zoomTime));
            layoutDisplayRect2.growBy(Math.max(0, pwidth - pageRect.size.x) * zoomTime, Math.max(0, pheight - pageRect.size.y) * zoomTime);
            pageRenderers[2].setDisplayRect(layoutDisplayRect2, immediate);

            layoutDisplayRect0.setValuesFrom(pageRect);
            layoutDisplayRect0.moveBy(pageSize.x - 1, 0);
            layoutDisplayRect0.moveBy((pageOffset.x - pageRect.origin.x + pwidth - pageSize.x) * zoomTime, ((pageOffset.y - pageRect.origin.y) * zoomTime));
            layoutDisplayRect0.growBy(Math.max(0, pwidth - pageRect.size.x) * zoomTime, Math.max(0, pheight - pageRect.size.y) * zoomTime);
            pageRenderers[3].setDisplayRect(layoutDisplayRect0, immediate);
         }
         else {

            pageRenderers[2].setDisplayRect(pageRect, immediate);

            layoutDisplayRect0.setValuesFrom(pageRect);
            layoutDisplayRect0.moveBy(pageSize.x - 1, 0);
            pageRenderers[3].setDisplayRect(layoutDisplayRect0, immediate);
         }

         layoutDisplayRect1.setValuesFrom(pageRect);
         layoutDisplayRect1.moveBy(renderSizeX, 0);
         // The next spread shows pageNr + 1 and pageNr + 2, one screen width to the right, ready
         // to be revealed by a negative slide.
         pageRenderers[4].setPage(catalogModel.getPageEntry(pageNr + 1), 1);
         pageRenderers[4].setDisplayRect(layoutDisplayRect1, immediate);

         layoutDisplayRect2.setValuesFrom(pageRect);
         layoutDisplayRect2.moveBy(renderSizeX + pageSize.x - 1, 0);
         pageRenderers[5].setPage(catalogModel.getPageEntry(pageNr + 2), 1);
         pageRenderers[5].setDisplayRect(layoutDisplayRect2, immediate);

         // The curl renderer reads the current pages' display rects. During a curl the static
         // slots can show other pages: in mode 2 the right slot shows pageNr + _pageDist, and in
         // mode 3 the left slot shows pageNr + _pageDist - 1.
         if (pageCurlRenderer != null) {
            pageCurlRenderer._leftRect = pageRenderers[2].displayRect;
            pageCurlRenderer._rightRect = pageRenderers[3].displayRect;
            if (curling) {
               if (pageCurlRenderer.mode == 2) {
                  pageRenderers[3].setPage(catalogModel.getPageEntry(pageNr + pageCurlRenderer._pageDist), 1);
               }
               else {
                  pageRenderers[3].setPage(catalogModel.getPageEntry(pageNr), 1);
               }
               if (pageCurlRenderer.mode == 3) {
                  pageRenderers[2].setPage(catalogModel.getPageEntry(pageNr + pageCurlRenderer._pageDist - 1), 0);
               }
               else {
                  pageRenderers[2].setPage(catalogModel.getPageEntry(pageNr - 1), 0);
               }
            }
         }

         // The previous spread shows pageNr - 3 and pageNr - 2, one screen width to the left.
         layoutDisplayRect0.setValuesFrom(pageRect);
         layoutDisplayRect0.moveBy(-renderSizeX, 0);
         pageRenderers[0].setPage(catalogModel.getPageEntry(pageNr - 3), 0);
         pageRenderers[0].setDisplayRect(layoutDisplayRect0, immediate);

         layoutDisplayRect1.setValuesFrom(pageRect);
         layoutDisplayRect1.moveBy(-renderSizeX + pageSize.x - 1, 0);
         pageRenderers[1].setPage(catalogModel.getPageEntry(pageNr - 2), 0);
         pageRenderers[1].setDisplayRect(layoutDisplayRect1, immediate);

         // Outside a curl the current spread is pageNr - 1 on the left and pageNr on the right, so
         // pageNr is the right-hand page. At pageNr 0 the left page is -1, and the cover stands
         // alone.
         if (!(pageCurlRenderer != null && curling)) {
            pageRenderers[2].setPage(catalogModel.getPageEntry(pageNr - 1), 0);
            pageRenderers[3].setPage(catalogModel.getPageEntry(pageNr), 1);
         }
         break;
      // Single-page layout: slot 0 is one screen to the left, slot 1 is the current page (shifted
      // and grown while zoomed), and slot 2 is one screen to the right.
      case 1:

         pageRect.moveInto(layoutDisplayRect0, -renderSizeX, 0);
         pageRenderers[0].setDisplayRect(layoutDisplayRect0, immediate);

         if (zoomed) {
            layoutDisplayRect1.setValuesFrom(pageRect);
            layoutDisplayRect1.moveBy(zoomTime * (pageOffset.x - pageRect.origin.x), zoomTime * (pageOffset.y - pageRect.origin.y));
            layoutDisplayRect1.growBy(zoomTime * Math.max(0, pwidth - pageRect.size.x), zoomTime * Math.max(0, pheight - pageRect.size.y));

            pageRenderers[1].setDisplayRect(layoutDisplayRect1, immediate);
         }
         else {
            pageRenderers[1].setDisplayRect(pageRect, immediate);
         }

         layoutDisplayRect2.setValuesFrom(pageRect);
         layoutDisplayRect2.moveBy(renderSizeX, 0);
         pageRenderers[2].setDisplayRect(layoutDisplayRect2, immediate);

         // With a curl renderer, slot 1 shows the destination page only during a mode 0 curl, and
         // slot 0 is placed directly left of slot 1's rect rather than one screen away.
         if (pageCurlRenderer != null) {
            if (!curling || pageCurlRenderer.mode != 0) {
               pageRenderers[1].setPage(catalogModel.getPageEntry(pageNr), 1);
            }
            else {
               pageRenderers[1].setPage(catalogModel.getPageEntry(pageNr + pageCurlRenderer._pageDist), 1);
            }
            layoutDisplayRect0.setValuesFrom(pageRenderers[1].displayRect);
            layoutDisplayRect0.moveBy(-layoutDisplayRect0.size.x, 0);
            pageRenderers[0].setDisplayRect(layoutDisplayRect0, immediate);

            pageCurlRenderer._leftRect = pageRenderers[0].displayRect;
            pageCurlRenderer._rightRect = pageRenderers[1].displayRect;
         }
         else {
            // Without a curl renderer the three slots always show previous, current and next,
            // which the slide needs.
            pageRenderers[0].setPage(catalogModel.getPageEntry(pageNr - 1), 0);
            pageRenderers[1].setPage(catalogModel.getPageEntry(pageNr), 1);
            pageRenderers[2].setPage(catalogModel.getPageEntry(pageNr + 1), 1);
         }
         break;
      default:
         break;
      }

      gl.checkGLErrorDebugOnly("application.renderframe.start draw");
      // scissor test
      gl.glEnable(3089);

      // Each renderer gets its own scissor box, and neighbours are drawn only when the slide
      // reveals them: a positive offset shows the previous spread, a negative one the next.
      switch (layout) {
      case 0:
         if (pageScrollPos > 0) {
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[0]);
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[1]);
         }
         render(gl, glShader, scissorX, scissorY, false, pageRenderers[2]);
         render(gl, glShader, scissorX, scissorY, false, pageRenderers[3]);
         if (pageScrollPos < 0) {
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[4]);
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[5]);
         }
         break;
      case 1:
         if (pageScrollPos > 0) {
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[0]);
         }
         render(gl, glShader, scissorX, scissorY, false, pageRenderers[1]);
         if (pageScrollPos < 0) {
            render(gl, glShader, scissorX, scissorY, false, pageRenderers[2]);
         }
         break;
      default:
         break;
      }

      gl.checkGLErrorDebugOnly("application.renderframe.render done");

      // Scissoring is switched off here so the curl pass below can draw across both page halves.
      gl.glDisable(3089);

      // The curl pass draws on top of the static pages. When it finishes, the auto-curl counter
      // goes back to idle and a completed turn is committed through setPage with animDir 0.
      // Because a curl renderer exists, the slide this adds is zeroed on the next frame.
      if (curling && pageCurlRenderer != null) {
         pageCurlRenderer.render(gl, glShader, frameDeltaTicks);
         if (pageCurlRenderer.isCurlFinished()) {
            curling = false;
            autoCurlTouchCoordsCount = -2;
            if (pageCurlRenderer._wasPageTurned) {
               setPage(pageNr + pageCurlRenderer._pageDist, 0);
            }
         }
         else {
            lastPinchTime = GL.getTime();// prevents a double tap at the end of the curl
         }
      }

      // A layout change requested during a curl is retried here; onLayoutChange defers again if
      // the curl is still running.
      if (needChangeLayout) {
         onLayoutChange(newLayout);
      }

      // Loading continues while the cache reports pending resources for the current page or while
      // handleModels asked for more frames.
      currentlyStillLoading = imageCache.removeResourcesWithAreStillNotLoadedAndGetLoadingStatus(gl, pageNr) ||
              anotherFrameForModelNeeded;

      // Prefetch runs last, so it sees the page layout of the finished frame.
      prefetchImages(gl);

      GL.getTime();

      return true;
   }

   /**
    * The last two int parameters receive scissorX and scissorY from renderFrame and bound the
    * scissor box. The display rect is turned into GL scissor coordinates, whose y starts at the
    * bottom. Example with height 768 and a rect from y 25.6 to 742.4: miny is floor(25.6) = 25 and
    * maxy is ceil(742.4) = 743. An empty box leaves the previous scissor in place.
    */
   private void render(GL gl, RenderState shader, int renderSizeX, int renderSizeY, boolean slow, PageRenderer renderer) {
      Rectangle rect = renderer.displayRect;
      int minx = (int) Math.floor(rect.origin.x);
      int maxx = (int) Math.ceil(rect.right());
      // Flipping through the bottom edge turns the top-down screen coordinates into GL's bottom-up
      // window coordinates.
      int miny = (int) Math.floor(renderSizeY - rect.bottom());
      int maxy = (int) Math.ceil(renderSizeY - rect.origin.y);
      if (minx < 0) minx = 0;
      if (maxx > renderSizeX) maxx = renderSizeX;
      if (maxy > renderSizeY) maxy = renderSizeY;
      if (miny < 0) miny = 0;
      if (maxx > minx && maxy > miny) {
         gl.glScissor(minx, miny, maxx - minx, maxy - miny);
      }
      gl.checkGLErrorDebugOnly("application.renderframe.pagerender");
      // The renderer's return value is a status code; only 403 is acted on here.
      int status = renderer.render(gl, shader, slow, curling, isSearchActive(), catalogModel.mapScaleFactor);

      // catch authentication error
      if (status == 403 && !authenticationFailedDispatched) {
         // An access-denied status from any page renderer becomes the auth startup error, sent
         // once until the next loadCatalog.
         dispatchStartupError("XCINIT-3");
         authenticationFailedDispatched = true;
      }
   }

   /**
    * Counterpart of beginFrame: removes the codebook textures that were not marked as used during
    * this frame.
    */
   public void endFrame() {
      if (destroyed) return;
      if (hasError) return;
      RasterfariImageDescription ri = findAnimatedItem();
      if (ri != null) ri.codebook.removeUnusedTexturesFromCache();
   }

   /**
    * Returns the first RasterfariImageDescription among the page image levels, or null when there
    * is none.
    */
   private RasterfariImageDescription findAnimatedItem() {
      ImageDescription[] overrideImages = this.catalogModel.pageImageDescriptions;
      if (overrideImages == null || overrideImages.length == 0) return null;
      for (ImageDescription im : overrideImages) {
         if (im instanceof RasterfariImageDescription) {
            return (RasterfariImageDescription) im;
         }
      }
      return null;
   }

   /**
    * Starts a gesture: it resets the double-tap destination, the fling and the slide, clears both
    * move histories, and marks the touch as a tap until a move proves otherwise. The link check
    * with wasDown true lights up any link area under the finger.
    */
   public void onTouchDown(double x, double y) {
      if (isInputBlocked()) return;
      doubleTapDestinationT.set(0, 0);
      userMovesPage = true;
      // A curl that has been asked to end ignores new touches; userMovesPage is still set, so
      // prefetch pauses.
      if (curling && endCurlRequested) {
         return;
      }

      lastTouchTime = GL.getTime();
      touchDownPos.set(x, y);
      touchPos.set(x, y);
      flingVelocity.set(0, 0);
      touchMoveHistory.reset();
      touchMoveDirectionHistory.reset();
      pageScrollPos = 0;
      isTap = true;
      dragging = true;
      pinching = false;
      ignoreTouchMoveAfterPinchUp = false;
      if (isInputBlocked()) return;

      // The result decides in onTouchUp whether the corner-curl zones are checked.
      mapHighlighted = handlePageTouch(touchPos, true, false);
   }

   /**
    * Ends a gesture. A drag becomes a fling and maybe a slide page change. A tap becomes a corner
    * curl, a double-tap zoom toggle, or a delayed link check. The final link check with wasUp true
    * resets the touch and visibility state of the link areas.
    */
   public void onTouchUp(double x, double y) {
      if (isInputBlocked()) return;
      doubleTapDestinationT.set(0, 0);
      userMovesPage = false;

      lastTouchTime = GL.getTime();

      // A manual curl is ended with dragPolicy true, and endPageCurl throws the page along the
      // recent finger movement.
      if (curling) {
         if (pageCurlRenderer != null) {
            endCurlRequested = true;
            endPageCurl(true, true);
         }
      }

      shouldHandleMap = false;

      // A drag takes its fling from the average movement delta of the last 250 ticks.
      if (!isTap) {
         GL.getTime();
         canStartCurl = true;
         flingVelocity = touchMoveDirectionHistory.getAvgPointTicks(250);
         if (pageCurlRenderer == null) {
            // Without a curl renderer, a slide past a quarter of the screen width, capped at 100
            // pixels, changes the page. On a 320 screen the threshold is 80, on a 1024 screen it
            // is 100. Dragging left (negative) goes to the next page.
            double fullscreenRatio = 0.25;
            double needMinimumIn = renderSize.x * fullscreenRatio;
            if (needMinimumIn > 100) {
               needMinimumIn = 100;
            }
            if (pageScrollPos < -(needMinimumIn)) {
               goToPageWithCurl(0);
            }
            else if (pageScrollPos > (needMinimumIn)) {
               setPreviousPageAnimated(0);
            }
         }
      }
      else {
         // Taps within 400 ticks of a pinch are ignored entirely, so lifting the fingers after a
         // pinch does not count as a tap.
         int tapTime = GL.getTime();
         int d100 = tapTime - lastTapTime;
         int pinchDurationSinceTap = tapTime - lastPinchTime;

         if (pinchDurationSinceTap > 400) {
            boolean curlHandled = false;
            // Corner zones work only with a curl renderer, outside zoom, and when no link area was
            // under the finger.
            if (!mapHighlighted && pageCurlRenderer != null && !isZoomPhase()) {
               // The corner size is one eighth of the larger fitted page side, grown by the margin
               // between the page and the screen edge.
               double corner_size = (Math.max(pageRect.size.x, pageRect.size.y) * .125);
               double pb = pageRect.origin.x;
               double pc = pageRect.origin.y;

               // The topCornerRectsLB array holds the left-side zones (top-left, bottom-left, and
               // a left strip between them), which turn back. The btnCornerRectsLB array holds the
               // same three zones on the right side, which turn forward.
               Rectangle[] topCornerRectsLB = new Rectangle[3];
               Rectangle[] btnCornerRectsLB = new Rectangle[3];
               topCornerRectsLB[0] = new Rectangle(new Vector2D(0, 0), new Vector2D(pb + corner_size, pc + corner_size));
               topCornerRectsLB[1] = new Rectangle(new Vector2D(0, renderSize.y - pc - corner_size), new Vector2D(pb + corner_size, pc + corner_size));
               btnCornerRectsLB[0] = new Rectangle(new Vector2D(renderSize.x - pb - corner_size, 0), new Vector2D(pb + corner_size, pc + corner_size));
               btnCornerRectsLB[1] = new Rectangle(new Vector2D(renderSize.x - pb - corner_size, renderSize.y - pc - corner_size), new Vector2D(pb + corner_size, pc + corner_size));

               // The strips cover the page edges between the corners, only half a corner wide, so
               // taps along the side also turn the page.
               topCornerRectsLB[2] = new Rectangle(new Vector2D(0, pc + corner_size), new Vector2D(pb + corner_size * .5, renderSize.y - 2 * (pc + corner_size)));
               btnCornerRectsLB[2] = new Rectangle(new Vector2D(renderSize.x - pb - corner_size * .5, pc + corner_size), new Vector2D(pb + corner_size * .5, renderSize.y - 2 * (pc + corner_size)));

               // Becomes the animDir passed on: 2 for taps in the lower half, 1 for the upper
               // half. startAutoCurl mirrors the curl path to the top edge for animDir 1.
               int swipeBegin = (touchPos.y > (renderSize.y * 0.5)) ? 2 : 1;

               // All six zones are tested even after a hit; the zones do not overlap when the page
               // leaves room for them.
               for (byte i = 0; i < 3; i++) {

                  if (topCornerRectsLB[i].contains(touchPos)) {
                     setPreviousPageAnimated(swipeBegin);
                     shouldHandleMap = false;
                     handleMap = false;
                     curlHandled = true;
                  }

                  if (btnCornerRectsLB[i].contains(touchPos)) {
                     goToPageWithCurl(swipeBegin);
                     handleMap = false;
                     shouldHandleMap = false;
                     curlHandled = true;
                  }
               }
            }

            if (!curlHandled) {
               // A second tap within 300 ticks of the last counted tap toggles zoom and cancels
               // the pending link check.
               if (d100 < 300) {
                  shouldHandleMap = false;
                  handleMap = false;
                  zoom = !zoom;
                  if (zoom) {
                     // figure from where we have started..
                     double px = catalogModel.pageWidth;
                     double py = catalogModel.pageHeight;

                     // Chooses a pageOffset that centres the tapped point after zooming. Example
                     // in the single-page layout with a 1000-wide page fitted to 731.4: a tap at
                     // the page centre gives -500 + 365.7 = -134.3, which lies inside the clamp
                     // range of -232 to 0.
                     if (layout == 1) {
                        doubleTapDestinationT.x = -(touchPos.x - pageOrigin.x) * px / pageSize.x + (pageSize.x * 0.5);
                        doubleTapDestinationT.y = -(touchPos.y - pageOrigin.y) * py / pageSize.y + (pageSize.y * 0.5);
                     }
                     else {
                        // In the spread the fitted width is added without halving, so the offset
                        // is measured across both pages.
                        doubleTapDestinationT.x = -(touchPos.x - pageOrigin.x) * px / pageSize.x + (pageSize.x);
                        doubleTapDestinationT.y = -(touchPos.y - pageOrigin.y) * py / pageSize.y + (pageSize.y * 0.5);
                     }
                     getConfig();
                     zoomTimeTarget = 1;

                     Log.debug("Application", "doubleTap: zoom IN");
                  }
                  else {
                     Log.debug("Application", "doubleTap: zoom OUT");
                     zoomTimeTarget = 0;
                  }
                  dispatchZoomChanged(zoom);
               }
               else {
                  // A single tap only arms the link check; renderFrame runs it after 320 ticks,
                  // unless a second tap turns it into a zoom.
                  shouldHandleMap = true;
                  // Negative coordinates come from onPinchUp during a curl; they skip the
                  // conversion of the point into the coordinates of the renderer it falls on.
                  if (x >= 0 && y >= 0) {
                     onTouchUpTouchPt.set(x, y);
                     for (PageRenderer pgp : pageRenderers) {
                        if (pgp == null) continue;
                        Rectangle disp = pgp.displayRect;
                        if (disp != null && disp.contains(onTouchUpTouchPt)) {
                           onTouchUpTouchPt.sub(disp.topLeft());
                        }
                     }
                  }
               }
            }
            // Updated only for taps that pass the 400-tick pinch guard, so the double-tap window
            // is measured between such taps.
            lastTapTime = tapTime;
         }
      }

      // Runs with wasUp true, which resets touchActive, and visibility where configured, on every
      // area of the visible pages.
      handlePageTouch(touchPos, true, true);
      dragging = false;
      pinching = false;
   }

   /**
    * Records the move, may start a manual curl once per gesture, and either slides the page or
    * pans the zoomed page. It also ends tap status, so the next touch up counts as a drag.
    */
   public void onTouchMove(double x, double y) {
      doubleTapDestinationT.set(0, 0);
      lastTouchTime = GL.getTime();
      // After a pinch lifts, the remaining finger is ignored until the next touch down.
      if (ignoreTouchMoveAfterPinchUp || isInputBlocked()) {
         Log.debug("Application", "ignore: " + NumberParser.toText(ignoreTouchMoveAfterPinchUp) + " || " + NumberParser.toText(isInputBlocked()));
         return;
      }

      userMovesPage = true;
      onTouchMoveCurXy.set(x, y);

      // The absolute point and the delta since the previous move feed the fling and the curl-throw
      // calculations.
      touchMoveHistory.push(new Vector2D(onTouchMoveCurXy.x, onTouchMoveCurXy.y));
      touchMoveDirectionHistory.push(onTouchMoveCurXy.sub(touchPos));

      // The curl start zone is judged from the touch-down point, not the current point, so a drag
      // that begins on the right half curls forward.
      if (pageCurlRenderer != null && canStartCurl && !zoom) {
         curling = startPageCurlCheck(touchDownPos, 0);
         canStartCurl = !curling;
      }
      else if (curling && pageCurlRenderer != null) {
         pageCurlRenderer.update(onTouchMoveCurXy);
      }

      // Without zoom the slide follows the finger's total horizontal distance since touch down.
      // With zoom, the per-move delta is scaled by pageScale into page units: at zoomTime 1 a
      // 10-pixel move pans 10 units.
      if (!zoom) {
         pageScrollPos = (x - touchDownPos.x);
      }
      else {
         Vector2D point = new Vector2D((onTouchMoveCurXy.x - touchPos.x) * pageScale(), (onTouchMoveCurXy.y - touchPos.y) * pageScale());
         pageOffset.addTo(point);
      }
      touchPos.set(onTouchMoveCurXy.x, onTouchMoveCurXy.y);
      // Runs the link check with wasUp true, which resets link highlights once the finger moves;
      // isTap is cleared afterwards, so the first move still counts as a tap in that call.
      handlePageTouch(touchPos, false, true);
      isTap = false;
      pinching = false;
   }

   /**
    * Starts a pinch, unless a curl runs or input is blocked. When not yet zoomed, it anchors
    * pageOffset at the pinch midpoint using the same formula as the double tap, and sets zoom.
    */
   public void onPinchDown(double x1, double y1, double x2, double y2) {

      lastTouchTime = GL.getTime();
      lastPinchTime = GL.getTime();

      if (curling || isInputBlocked()) {
         return;
      }

      pinching = true;
      pinchDownPos1.set(x1, y1);
      pinchDownPos2.set(x2, y2);
      // The current positions share the vector objects of the down positions; onPinchMove replaces
      // them with new vectors on each move.
      pinchPos1 = pinchDownPos1;
      pinchPos2 = pinchDownPos2;
      pinchMiddle.set((pinchPos1.x + pinchPos2.x) * .5, (pinchPos1.y + pinchPos2.y) * .5);
      // An existing zoom keeps its pan; only the first zoom-in takes its anchor from the fingers.
      if (!zoom) {

         double px = catalogModel.pageWidth;
         double py = catalogModel.pageHeight;
         if (layout == 1) {
            pageOffset.x = -(pinchMiddle.x - pageOrigin.x) * px / pageSize.x + (pageSize.x * 0.5);
            pageOffset.y = -(pinchMiddle.y - pageOrigin.y) * py / pageSize.y + (pageSize.y * 0.5);
         }
         else {
            pageOffset.x = -(pinchMiddle.x - pageOrigin.x) * px / pageSize.x + (pageSize.x);
            pageOffset.y = -(pinchMiddle.y - pageOrigin.y) * py / pageSize.y + (pageSize.y * 0.5);
         }
         zoom = true;
         dispatchZoomChanged(zoom);
      }
   }

   /**
    * During a curl a pinch move is handled as a single-finger move of the first finger. A move
    * that arrives without a pinch down starts the pinch first.
    */
   public void onPinchMove(double x1, double y1, double x2, double y2) {
      lastTouchTime = GL.getTime();
      lastPinchTime = GL.getTime();

      if (curling) {
         onTouchMove(x1, y1);
         return;
      }

      if (isInputBlocked()) {
         return;
      }
      if (!pinching) {
         onPinchDown(x1, y1, x2, y2);
      }
      Vector2D m1 = new Vector2D(x1, y1);
      Vector2D m2 = new Vector2D(x2, y2);

      if (pinchPos1 == null || pinchPos2 == null) {
         Log.error("onPinchMove", "impossible - this was initialized in onPinchDown()");
         return;
      }

      // Movement of each finger since the previous event; their mean pans the page.
      Vector2D movePt = m1.sub(pinchPos1);
      Vector2D dragPt = m2.sub(pinchPos2);

      double x = m2.x - m1.x;
      double y = m2.y - m1.y;
      double pinchStartDiff = pinchPos2.x - pinchPos1.x;
      double pinchStartDiff2 = pinchPos2.y - pinchPos1.y;

      // Adds the ratio of the current finger distance to the previous one, minus 1. Spreading from
      // 200 to 220 pixels adds 0.1 and closing from 200 to 180 subtracts 0.1.
      zoomTime += Math.sqrt(x * x + y * y) / Math.sqrt(pinchStartDiff * pinchStartDiff + pinchStartDiff2 * pinchStartDiff2) - 1;
      getConfig();
      // zoomTime may dip to -0.1 for a little give when pinching in, but the target is kept within
      // 0 to 2, so the easing springs back to 0.
      if (zoomTime > 2.0) {
         getConfig();
         zoomTime = 2.0;
      }
      if (zoomTime < -0.1) zoomTime = -0.1;

      zoomTimeTarget = zoomTime;
      getConfig();
      if (zoomTimeTarget > 2.0) {
         getConfig();
         zoomTimeTarget = 2.0;
      }
      if (zoomTimeTarget < 0.0) zoomTimeTarget = 0;

      // Mean finger movement, scaled into page units by the zoom level in effect after this step's
      // change.
      pageOffset.addToXY(((movePt.x + dragPt.x) * .5) * pageScale(), ((movePt.y + dragPt.y) * .5) * pageScale());
      pinchPos1 = m1;
      pinchPos2 = m2;

      handlePageTouch(m1, false, true);
   }

   /**
    * Commits the pinch: zoom stays on only if the target exceeds 0.05, otherwise the target drops
    * to 0 and renderFrame eases out. Listeners are told only when the zoom state actually flips.
    */
   public void onPinchUp() {
      lastTouchTime = GL.getTime();
      lastPinchTime = GL.getTime();

      // During a curl, lifting the fingers ends the curl like a touch up; -1, -1 skips the
      // tap-point conversion there.
      if (curling) {
         onTouchUp(-1, -1);
         return;
      }

      if (isInputBlocked()) return;
      if (!pinching) return;
      boolean oldZoom = zoom;
      zoom = (zoomTimeTarget > 0.05);

      if (!zoom) zoomTimeTarget = 0;

      if (oldZoom != zoom) dispatchZoomChanged(zoom);

      pinching = false;
      // Remaining single-finger moves would otherwise slide the page right after the pinch.
      ignoreTouchMoveAfterPinchUp = true;
   }

   /**
    * update current page display position.
    */
   private void updatePageNameDisplay() {

      // Turns pageNr into the page indices listeners should show, after clamping into 0 to
      // pageCount - 1.
      int ct1 = pageNr;

      //valid limits
      if (ct1 > catalogModel.pageCount() - 1) ct1 = catalogModel.pageCount() - 1;
      if (ct1 < 0) ct1 = 0;

      // Spread examples with 10 pages: pageNr 4 gives [3, 4], pageNr 0 gives [0], and pageNr 10 is
      // clamped to 9 and gives [9] because the count is even. With 9 pages, pageNr 8 gives [7, 8].
      int[] pagenrs = null;
      if (layout == 1) {
         pagenrs = new int[1];
         pagenrs[0] = ct1;
      }
      else {
         // With an even page count the last page stands alone on the left, so only that one index
         // is reported.
         if (ct1 == catalogModel.pageCount() - 1 && catalogModel.pageCount() % 2 == 0) {
            pagenrs = new int[1];
            pagenrs[0] = ct1;
         }
         else {
            // Otherwise the left page is the one before, unless clamping made both the same.
            int ct2 = ct1 - 1;
            if (ct2 < 0) ct2 = 0;

            if (ct2 != ct1) {
               pagenrs = new int[2];
               pagenrs[0] = ct2;
               pagenrs[1] = ct1;
            }
            else {
               pagenrs = new int[1];
               pagenrs[0] = ct1;
            }
         }
      }

      this.dispatchPageChanged(pagenrs);
   }

   /**
    * Central page change. animDir 0 means change now with a slide. A non-zero animDir asks for a
    * curl animation (1 runs along the top edge, 2 along the bottom); it is deferred while busy and
    * routed to startAutoCurl when a curl renderer exists. The page number is clamped, and in the
    * spread made even, before anything moves.
    */
   private void setPage(int pnr, int animDir) {

      if (hasError) return;

      // Nothing stays marked as needed, so the cache can re-prioritize loads for the new page.
      if (imageCache != null) {imageCache.resetCurrentlyNeededMarker();}

      if (animDir != 0) {
         // An animated change during zoom, an auto curl, init or fly-in is stored, zoom is eased
         // out, and renderFrame retries it once flyInDone.
         if (isZoomPhase() || isAutoCurling() || doFirstFrameInit || !flyInDone) {
            // this method will be called again as soon as we are not busy anymore
            setPageAfterZoomOut = true;
            setPageAfterZoomOutPageNr = pnr;
            this.setPageAfterZoomOutForceScroll = animDir;
            Log.debug("Application", "remember setPage to " + pnr + " (still busy)");
            zoomTimeTarget = 0;
            zoom = false;
            return;
         }
         setPageAfterZoomOut = false;
      }

      // Restarts the 20-frame wait before model work, so link maps and highlights load after the
      // page has settled.
      modelLoading = 0;

      int oldPage = pageNr;

      int lastPageIdx = catalogModel.pageCount() - 1;

      // The single-page layout clamps to 0 through pageCount - 1.
      if (layout == 1) {
         if (pnr > lastPageIdx) {
            pnr = lastPageIdx;
         }
         else if (pnr < 0) {
            pnr = 0;
         }
      }
      else {
         // The spread allows pageCount itself, the right-hand index of the last spread.
         if (pnr > ++lastPageIdx) {
            pnr = lastPageIdx;
         }
         else if (pnr < 0) {
            pnr = 0;
         }
         // Odd numbers move to the even right-hand page, up by one unless that would pass an odd
         // page count. With 9 pages a request for 9 becomes 8 and a request for 3 becomes 4. With
         // 10 pages a request for 9 becomes 10.
         if ((pnr & 1) != 0) {
            if (pnr == catalogModel.pageCount() && catalogModel.pageCount() % 2 != 0) {
               pnr--;
            }
            else {
               pnr++;
            }
         }
      }

      // With a curl renderer, an animated change hands over to the auto curl and returns. pageNr
      // changes only when renderFrame sees the curl finish with the page turned.
      if (animDir != 0 && pageCurlRenderer != null && pnr != oldPage) {
         startAutoCurl(oldPage, pnr, animDir);
         return;
      }

      // The slide starts one screen width on the side the old page moves out to, and renderFrame
      // decays it, so the new page slides in. Asking for the current page returns here without
      // notifying anyone.
      if (pnr < oldPage) {
         pageScrollPos -= renderSize.x;
      }
      else if (pnr > oldPage) {
         pageScrollPos += renderSize.x;
      }
      else {
         return;
      }

      boolean oldZoom = zoom;

      // Reduced to -1 or +1 for prefetch ordering, whatever the size of the jump.
      lastPageChangeDirection = pnr - pageNr;
      if (lastPageChangeDirection < 0) {lastPageChangeDirection = -1;}
      else if (lastPageChangeDirection > 0) {lastPageChangeDirection = 1;}
      pageNr = pnr;
      zoom = false;
      zoomTimeTarget = 0;
      flingVelocity.set(0, 0);
      // The slide is forced only for animated changes without a curl renderer, so the slide still
      // shows.
      forcePageScroll = animDir != 0 && pageCurlRenderer == null;
      if (oldZoom != zoom) dispatchZoomChanged(zoom);

      // Notifies listeners of the newly visible page indices.
      updatePageNameDisplay();
   }

   /**
    * Goes forward one step: one page in the single-page layout, one spread (two pages) in the
    * spread.
    */
   private void goToPageWithCurl(int cu) {
      int ct1 = pageNr;

      if (layout == 1) {
         setPage(ct1 + 1, cu);
      }
      else {
         ct1 += 2;
         setPage(ct1, cu);
      }
   }

   /**
    * Targets the last index; in the spread it uses pageCount, and setPage's even rule picks the
    * right spread.
    */
   private void setLastPageAnimated(int animDir) {
      int pnr = catalogModel.pageCount() - 1;

      if (layout == 1) {
         setPage(pnr, animDir);
      }
      else {
         setPage(pnr + 1, animDir);
      }
   }

   /**
    * Goes back one page or one spread, mirroring goToPageWithCurl.
    */
   private void setPreviousPageAnimated(int cu) {
      int ct1 = pageNr;

      if (layout == 1) {
         setPage(ct1 - 1, cu);
      }
      else {
         ct1 -= 2;
         setPage(ct1, cu);
      }
   }

   /**
    * Jumps to the first page with the caller's animation direction.
    */
   private void setFirstPageAnimated(int cu) {
      setPage(0, cu);
   }

   private int getPageIndexByName(String pageName) {
      return catalogModel.pageIndexByName(pageName);
   }

   private String getPageIdByName(String pageName) {
      return catalogModel.pageIdByName(pageName);
   }

   private String getPageNameById(String pageId) {
      return catalogModel.pageNameById(pageId);
   }

   private String getPageNameByIndex(int pgIdx) {
      return catalogModel.pageNameByIndex(pgIdx);
   }

   private String getPageNumberByIndex(int pgIdx) {
      return catalogModel.pageNumberByIndex(pgIdx);
   }

   /**
    * Runs the link check against the visible pages and returns true if a link area took the event.
    * During a drag it does nothing, and it also does nothing when links are disabled.
    */
   private boolean handlePageTouch(Vector2D pt, boolean wasDown, boolean wasUp) {
      // Once a move has cleared isTap, only touch-up events reach the maps.
      if (!isTap && !wasUp) {
         // touchmove event => no link handling
         return false;
      }

      if (!getConfig().linksEnabled) return false;

      boolean linkHit;
      // In the spread the left page is tried first. On down and tap events a hit there skips the
      // right page; on up events both pages run, so both get reset.
      if (layout == 1) {
         linkHit = checkPageMap(catalogModel.getPageEntry(pageNr), pt, wasDown, wasUp);
      }
      else {
         boolean leftHit = checkPageMap(catalogModel.getPageEntry(pageNr - 1), pt, wasDown, wasUp);
         linkHit = leftHit && !wasUp ? leftHit : checkPageMap(catalogModel.getPageEntry(pageNr), pt, wasDown, wasUp);
      }

      return linkHit;
   }

   /**
    * check and handle any areas on this page
    */
   private boolean checkPageMap(PageModel pl, Vector2D pt, boolean wasDown, boolean wasUp) {
      // Maps the point into the coordinates of the renderer showing this page and scans that
      // page's click areas. Up events update touch and visibility flags on every area. A down
      // event activates the first area hit. A call with neither flag, from renderFrame's delayed
      // tap, fires the first area hit.
      if (pl == null) return false;

      // Only pages currently held by a renderer can be hit; any other page returns false.
      PageRenderer pgp = findPageRenderer(pl);
      if (pgp == null) {
         return false;
      }

      Rectangle disp = pgp.displayRect;

      // The horizontal bounds are ignored on up events, so areas of both pages get reset wherever
      // the finger lifted.
      if (pt.x < disp.origin.x && !wasUp) {
         // touch point is beyond left boundary
         return false;
      }

      if (pt.x > disp.origin.x + disp.size.x && !wasUp) {
         // touch point is beyond right boundary
         return false;
      }

      // The renderer's display scale times the catalog's map scale turns screen pixels into map
      // coordinates; subtracting the display origin and dividing by it maps the point back.
      double scale = pl.mapCoordScaling(disp) * catalogModel.mapScaleFactor;

      // now map tapped point back to original page coordinate system
      pt = pt.sub(disp.origin);
      // Example: with a display origin of 18 and a scale of 0.5, a tap at x 118 maps to map x 200.
      pt.div(scale);

      // Areas are used only after the map has loaded without error.
      if (pl.hasMap() && pl.map.isDone() && !pl.map.hasError() && pl.map.mapAreas != null) {
         for (ClickArea area : pl.map.mapAreas) {
            if (area.containsPoint(pt)) {
               // On up, an area hit by a clean tap, with no pinch, stays active and visible if
               // configured; the loop goes on so the other areas are reset too.
               if (wasUp) {
                  area.touchActive = isTap && !wasDown && !pinching;
                  if (getConfig().showLinksOnTapOnly) {
                     area.visible = isTap && !wasDown;
                  }
                  continue;
               }
               // On down the hit area lights up and the scan stops; the result lands in
               // mapHighlighted.
               if (wasDown) {
                  if (getConfig().showLinksOnTapOnly) {area.visible = true;}
                  area.touchActive = true;
                  return true;
               }
               // Neither down nor up is the delayed-tap case: the pending map flags are cleared
               // and the link fires.
               shouldHandleMap = false;
               handleMap = false;
               if (getConfig().showLinksOnTapOnly) {area.visible = false;}
               area.touchActive = false;
               handleLinkHit(area);
               return true;
            }
            // On up, every area not under the point is deactivated and hidden where the config
            // shows links on tap only.
            if (wasUp) {
               area.touchActive = false;
               if (getConfig().showLinksOnTapOnly) {area.visible = false;}
            }
         }
      }

      return false;
   }

   /**
    * Sends a click to listeners by area type. LinkArea is split further by clickBehaviour, and
    * TemplateArea by template name; template names not listed here do nothing.
    */
   private void handleLinkHit(ClickArea area) {
      // ArticleLink is tested before LinkArea, so an area matching both counts as an article link.
      if (area instanceof ArticleLink) {
         dispatchArticleLink((ArticleLink) area);
      }
      else if (area instanceof LinkArea) {
         LinkArea linkArea = (LinkArea) area;
         // "gotolink" opens the URL with target "fullscreen", "jump2page" turns the page,
         // "add2cart" sends cart data, and any other behaviour goes to the custom link callback.
         if (ValueConverter.isEqual(linkArea.clickBehaviour, "gotolink")) {
            dispatchGotoLink(linkArea.url, "fullscreen");
         }
         else if (ValueConverter.isEqual(linkArea.clickBehaviour, "jump2page")) {
            jumpToPage(linkArea.page);
         }
         else if (ValueConverter.isEqual(linkArea.clickBehaviour, "add2cart")) {
            dispatchAdd2Cart(linkArea);
         }
         else {dispatchCustomLink(linkArea);}
      }
      else if (area instanceof TemplateArea) {
         TemplateArea tmplArea = (TemplateArea) area;
         if (ValueConverter.isEqual(tmplArea.name, "popup_video")) {
            dispatchPopupVideo(area);
         }
         else if (ValueConverter.isEqual(tmplArea.name, "popup_image_gallery")) {
            dispatchImageGallery(area);
         }
         else if (ValueConverter.isEqual(tmplArea.name, "youtube_video")) {
            dispatchYouTube(area);
         }
      }
   }

   private void onGotoLink(String url, String target) {
      dispatchGotoLink(url, target);
   }

   /**
    * Resolves the page name and turns the page when the name is known. Listeners get onJump2Page
    * in both cases, including with a negative index when the name was not found.
    */
   private void jumpToPage(String pageName) {
      int ct1 = catalogModel.pageIndexByName(pageName);

      if (ct1 >= 0) {
         setPageByIndex(ct1);
      }
      else {
         Log.warn("Application", "ignore jump to invalid page name " + pageName);
      }

      dispatchJump2Page(ct1);
   }

   private void handleAdd2CartLink(LinkArea linkArea) {
      dispatchAdd2Cart(linkArea);
   }

   private void handleArticleLink(ArticleLink armod) {
      this.dispatchArticleLink(armod);
   }

   private void handleCustomLinkArea(LinkArea area) {
      this.dispatchCustomLink(area);
   }

   /**
    * Returns the first of the six slots whose current page is the same page, or null. It assumes
    * firstFrameInit has created pageRenderers.
    */
   private PageRenderer findPageRenderer(PageModel pl) {
      PageRenderer pgp = null;
      for (int i = 0; i < 6; i++) {

         // Slots are searched in index order, so a page shown in two slots matches the lower one.
         if (pageRenderers[i] != null && pl.isSamePage(pageRenderers[i].currentPage)) {
            pgp = pageRenderers[i];
            break;
         }
      }
      return pgp;
   }

   /**
    * Switches between spread and single page. The change is deferred while curling; otherwise zoom
    * is eased out, the slide reset, and the viewport and fly-in restarted. pageNr is then fitted
    * to the new layout's numbering.
    */
   public void onLayoutChange(int newLayout) {
      int ct1;
      if (hasError) return;
      if (layout == newLayout) return;

      if (curling) {
         needChangeLayout = true;
         this.newLayout = newLayout;
         return;
      }
      // Zoom is only targeted to 0 here; renderFrame eases zoomTime down.
      if (zoom) {
         Log.debug("Application", "onLayoutChange - set zoomTarget = 0 to zoom out");
         zoomTimeTarget = 0;
         zoom = false;
      }
      pageScrollPos = 0;
      needSetViewport = true;
      // Resetting the frame counter runs the fly-in again. Since lastRenderSize is already set,
      // that fly-in only delays flyInDone.
      renderSizeFrame = 0;
      needChangeLayout = false;
      if (pageCurlRenderer != null) {
         pageCurlRenderer._currentOrientation = newLayout;
      }
      layout = newLayout;

      // Moving to the spread makes pageNr even and allows pageCount: portrait page 3 becomes
      // spread 4, which shows pages 3 and 4. Moving to the single page keeps pageNr, clamped to
      // the last index.
      ct1 = catalogModel.pageCount() - 1;
      if (layout == 0) {
         if ((pageNr & 1) != 0) pageNr++;
         if (pageNr > ct1 + 1) {
            pageNr = ct1 + 1;
         }
         else if (pageNr < 0) {
            pageNr = 0;
         }
      }
      else {
         if (pageNr > ct1) {
            pageNr = ct1;
         }
         else if (pageNr < 0) {
            pageNr = 0;
         }
      }

      updatePageNameDisplay();
   }

   /**********************************************
    Autocurl
    ***********************************************/

   private boolean startPageCurlCheck(Vector2D downPt, int forceScrollFlag) {
      // Decides from the touch point whether a curl can start and of which type, and begins it on
      // the curl renderer. It returns true if a curl started. forceScrollFlag is the page
      // distance; 0 means use the default step for the layout.
      PageModel pl1;
      PageModel pl2;
      int curlType;

      // A curl that already turned the page is committed first through an unanimated page change,
      // so the new curl starts from the updated pageNr.
      if (curling && pageCurlRenderer._wasPageTurned) {
         // end current curl before a new curl starts
         switch (pageCurlRenderer.mode) {
         case 0:
            goToPageWithCurl(0);
            break;

         case 1:
            setPreviousPageAnimated(0);
            break;

         case 2:
            goToPageWithCurl(0);
            break;

         case 3:
            setPreviousPageAnimated(0);
            break;

         default:
            break;
         }
      }

      // The start zones are the left and right halves of the screen.
      if (layout == 1) {
         leftCurlStartZone.setValues(0, 0, renderSize.x * .5, renderSize.y);
         leftCurlStartZone.moveInto(rightCurlStartZone, renderSize.x - leftCurlStartZone.size.x, 0);

         int lastPageIdx = catalogModel.pageCount() - 1;

         // Single-page layout: the right half curls forward (type 0, default distance +1) when a
         // next page exists; the left half curls back (type 1, default -1) when a previous page
         // exists.
         if (rightCurlStartZone.contains(downPt) && pageNr < lastPageIdx) {
            forceScrollFlag = forceScrollFlag == 0 ? 1 : forceScrollFlag;
            pl1 = catalogModel.getPageEntry(pageNr);
            curlType = 0;
         }
         else if (leftCurlStartZone.contains(downPt) && pageNr > 0) {
            if (forceScrollFlag == 0) {
               forceScrollFlag = -1;
            }
            // pl1 is the page the backward curl brings in, pageNr plus the negative distance.
            pl1 = catalogModel.getPageEntry(pageNr + forceScrollFlag);
            curlType = 1;
         }
         else {
            curlType = -1;
            pl1 = null;
         }
         pl2 = null;
      }
      else {
         leftCurlStartZone.setValues(0, 0, renderSize.x * .5, renderSize.y);
         leftCurlStartZone.moveInto(rightCurlStartZone, renderSize.x - leftCurlStartZone.size.x, 0);

         // Spread: forward curls are allowed while pageNr is below the page count rounded down to
         // even. With 9 pages that is 8, so the spread showing 7 and 8 cannot curl forward.
         int pageCount2 = catalogModel.pageCount();
         int evenPageCount = pageCount2 % 2 != 0 ? pageCount2 - 1 : pageCount2;

         if (rightCurlStartZone.contains(downPt) && pageNr < evenPageCount) {
            if (forceScrollFlag == 0) forceScrollFlag = 2;
            pl1 = catalogModel.getPageEntry(pageNr);
            // Type 2 turns the current right page toward pageNr + distance - 1, which with the
            // default +2 is the next spread's left page.
            pl2 = catalogModel.getPageEntry(pageNr + forceScrollFlag - 1);
            curlType = 2;
         }
         else if (leftCurlStartZone.contains(downPt) && pageNr > 0) {
            // Type 3 turns the current left page back toward pageNr + distance, by default pageNr
            // - 2, the previous spread's right page.
            curlType = 3;
            if (forceScrollFlag == 0) forceScrollFlag = -2;
            pl1 = catalogModel.getPageEntry(pageNr - 1);
            pl2 = catalogModel.getPageEntry(pageNr + forceScrollFlag);
         }
         else {
            curlType = -1;
            pl2 = null;
            pl1 = null;
         }
      }

      // Type -1 means the touch was outside both zones or at an edge of the catalog, so no curl
      // starts.
      if (curlType != -1) {
         pageCurlRenderer.beginCurl(downPt, curlType, forceScrollFlag, pl1, pl2);
         return true;
      }
      return false;
   }

   /**
    * Ends the current curl. With shouldAnim, the release point is first thrown along the recent
    * movement so the page can finish on its own. dragPolicy is passed through to the curl
    * renderer's endCurl.
    */
   private void endPageCurl(boolean dragPolicy, boolean shouldAnim) {

      if (shouldAnim) {

         // The throw distance is the length of the last move step s. The average direction is
         // divided by s, and the distance becomes 0.75 * s³. Example: a final step of 4 pixels
         // gives a distance of 48 along the average delta divided by 4, that is 12 times the
         // average delta.
         Vector2D f = touchMoveDirectionHistory.getAvgPoint();
         Vector2D end00 = new Vector2D(0, 0);
         double sqt = touchMoveHistory.getLastPoint(end00, 0).point.subsqrt(touchMoveHistory.getLastPoint(end00, -1).point);
         // Without a final step the direction becomes the zero vector, so the end point stays
         // where the finger lifted.
         if (sqt != 0) {
            f.div(sqt);
            sqt = sqt * 0.5 * (1.5 * sqt * sqt);
         }
         else {
            f = end00;
         }

         Vector2D end = touchMoveHistory.getLastPoint(end00, 0).point;
         end.addPointAndMul(f, sqt);
         // The thrown point is clamped into a rectangle of renderSize anchored at end00 before the
         // curl renderer sees it.
         Rectangle testrect = new Rectangle(end00, renderSize);

         if (end.x < testrect.topLeft().x) {
            end.x = testrect.topLeft().x;
         }
         else if (end.x > testrect.bottomRight().x) {
            end.x = testrect.bottomRight().x;
         }
         if (end.y < testrect.topLeft().y) {
            end.y = testrect.topLeft().y;
         }
         else if (end.y > testrect.bottomRight().y) {
            end.y = testrect.bottomRight().y;
         }
         pageCurlRenderer.update(end);
      }

      pageCurlRenderer.endCurl(dragPolicy);
   }

   /**
    * Any counter value above -2 counts as auto-curling, including -1 while the last step waits for
    * the curl to finish.
    */
   private boolean isAutoCurling() {
      return autoCurlTouchCoordsCount > -2;
   }

   /**
    * Builds a 32-point path of fake touch positions that sweeps around a centre on an arc, and
    * starts a curl at the first point. updateAutoCurl then feeds the points to the curl renderer
    * step by step.
    */
   private void startAutoCurl(int curPageNr, int goTo, int dir) {
      if (pageCurlRenderer == null) return;

      // A curl already in progress is only ended, without animation, and no new auto curl starts
      // for this request.
      if (curling) {
         Log.debug("PageCurl", "do not execute startAutoCurl as the page is still curling - call endPageCurl to finish current curling");
         endPageCurl(false, false);
         return;
      }

      // The path stays 16 pixels inside the screen edges: a 1024x768 screen gives a zone with
      // origin (16,16) and size 992x736.
      startAutoCurlTouchZone.setValues(0, 0, renderSize.x, renderSize.y);
      startAutoCurlTouchZone.growBy(-32, -32);
      startAutoCurlTouchZone.moveBy(16, 16);

      Vector2D curlStart;
      Vector2D curlEnd;
      // Going back sweeps from the bottom-left corner to the bottom-right one; going forward
      // sweeps the other way.
      if (goTo < curPageNr) {
         curlStart = startAutoCurlTouchZone.bottomLeft();
         curlEnd = startAutoCurlTouchZone.bottomRight();
      }
      else {
         curlStart = startAutoCurlTouchZone.bottomRight();
         curlEnd = startAutoCurlTouchZone.bottomLeft();
      }

      // The centre's x is half of the end point's x. On a 1024 screen that is 8 when curling
      // forward and 504 when curling back; its y is the start point's y.
      Vector2D center = new Vector2D(curlEnd.x * 0.5, curlStart.y);

      // Each of the 32 path points gets an equal share of the animation time; 300 / 32 rounds down
      // to 9 ticks.
      autoCurlStepDuration = autoCurlAnimDurationMillis / autoCurlTouchCoordsTotal;

      // Left-to-right paths (backward) use mode 0 with 13 steps; right-to-left paths (forward) use
      // mode 1, starting at 19 and stopping at 8.
      if (curlStart.x < curlEnd.x) {
         autoCurlTouchCoordsMode = 0;
         autoCurlTouchCoordsCount = autoCurlStartAniLtr;
      }
      else {
         autoCurlTouchCoordsMode = 1;
         autoCurlTouchCoordsCount = autoCurlStartAniRtl;
      }

      // rotate the start point around the center, step by step, to build the curl path
      double radStep = (curlStart.x < curlEnd.x ? -1.0 : 1.0) * (1.7951958020514287 / autoCurlTouchCoordsTotal);
      // The step angle's sign follows the direction, so both sweeps bend the same way around the
      // centre. Point i is the start point rotated by (i + 1) steps.
      double rad = radStep;
      Vector2D vT;
      for (int i = 0, vtt = autoCurlTouchCoordsTotal; i < vtt; i++) {
         vT = curlStart.sub(center).rotate(rad);
         // Squashing y by the radius scale flattens the arc into a shallow sweep along the zone's
         // bottom edge.
         vT.y *= autoCurlRadiusScale;
         autoCurlTouchCoords[i] = new Vector2D(vT.x + center.x, vT.y + center.y);
         rad += radStep;

         if (vT.x < startAutoCurlTouchZone.origin.x)
            vT.x = startAutoCurlTouchZone.origin.x;
         else if (vT.x > startAutoCurlTouchZone.right())
            vT.x = startAutoCurlTouchZone.right();

         if (vT.y < startAutoCurlTouchZone.origin.y)
            vT.y = startAutoCurlTouchZone.origin.y;
         else if (vT.y > startAutoCurlTouchZone.bottom())
            vT.y = startAutoCurlTouchZone.bottom();
      }

      // animDir 1 mirrors the path vertically inside the zone, so it runs along the top edge.
      // Example with origin y 16 and height 736: the bottom y 752 maps to 736 - 752 + 32 = 16.
      if (dir == 1) {
         for (int r = 0, ri = autoCurlTouchCoordsTotal; r < ri; r++) {
            autoCurlTouchCoords[r].y = startAutoCurlTouchZone.size.y - autoCurlTouchCoords[r].y + 2 * startAutoCurlTouchZone.origin.y;
         }
      }

      // The first path point becomes the curl's touch-down point, and the page distance of the
      // request becomes its forceScrollFlag.
      curling = startPageCurlCheck(autoCurlTouchCoords[0], goTo - curPageNr);
      canStartCurl = !curling;
      autoCurlCurStepTime = 0;
   }

   /**
    * Moves the auto curl forward by one path point per autoCurlStepDuration ticks of the given
    * frame time, carrying leftover time to the next call. After the last point it ends the curl,
    * then waits until the renderer reports the curl finished before going idle.
    */
   private void updateAutoCurl(int ts) {
      if (!isAutoCurling()) return;
      if (pageCurlRenderer == null) return;

      // State -1: the path is used up; the counter goes to -2 only when the curl renderer
      // finishes.
      if (autoCurlTouchCoordsCount == -1) {
         if (pageCurlRenderer.isCurlFinished()) {
            autoCurlTouchCoordsCount = -2;
         }
         return;
      }

      // A long frame is capped at four steps, so a stall does not skip most of the path at once.
      int wait2 = autoCurlStepDuration << 2;
      if (ts > wait2) ts = wait2;
      int _autoCurlEndAni;

      if (autoCurlTouchCoordsMode == 1) {
         _autoCurlEndAni = autoCurlEndAniRtl;
      }
      else {
         _autoCurlEndAni = 0;
      }

      int oo;
      // Example with a duration of 9 and 20 ticks: the first pass steps and leaves 11, the second
      // steps and leaves 2, the third stores 2 and stops.
      while (ts > 0) {
         autoCurlCurStepTime += ts;
         if (autoCurlCurStepTime < autoCurlStepDuration) break;

         // An exact fit consumes the time completely; otherwise the excess goes into the next
         // pass.
         if (autoCurlCurStepTime == autoCurlStepDuration) {
            ts = 0;
         }
         else {
            ts = autoCurlCurStepTime - autoCurlStepDuration;
         }

         autoCurlCurStepTime = 0;
         // Tracks the last counter value seen, for the field accessors.
         if (autoCurlTouchCoordsCount != autoCurlTouchCoordsCountDebugPrev) {
            autoCurlTouchCoordsCountDebugPrev = autoCurlTouchCoordsCount;
         }

         // The point index is total - counter. A left-to-right path with counter 13 down to 1 uses
         // points 19 to 31; a right-to-left path with counter 19 down to 9 uses points 13 to 23.
         if (autoCurlTouchCoordsCount > _autoCurlEndAni) {
            oo = (autoCurlTouchCoordsTotal - autoCurlTouchCoordsCount);
            if (curling) {
               pageCurlRenderer.update(autoCurlTouchCoords[oo]);
            }

            autoCurlTouchCoordsCount--;
         }
         else if (autoCurlTouchCoordsCount == _autoCurlEndAni) {
            // The final step always moves to the last point, ends the curl with dragPolicy true
            // and no throw, and lets manual curls start again.
            autoCurlTouchCoordsCount = -1;
            pageCurlRenderer.update(autoCurlTouchCoords[autoCurlTouchCoordsTotal - 1]);
            endCurlRequested = true;
            endPageCurl(true, false);
            canStartCurl = true;
            break;
         }
      }
   }

   /**
    * Sends a startup error code to every listener in list order.
    */
   private void dispatchStartupError(String code) {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onInitError(code);
      }
   }

   /**
    * Passes the model's page list to every listener's onInitialized.
    */
   private void notifyInitialized() {
      ValueList l = this.listeners;
      for (int i = 0; i < l.length; i++) {
         XCoreListener listener = (XCoreListener) l.get(i);
         listener.onInitialized(this.catalogModel.pages);
      }
   }

   /**
    * Stopped while first-frame init is pending, so page changes made during init reach nobody.
    */
   private void dispatchPageChanged(int[] pageNrs) {
      if (doFirstFrameInit) return;
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onPageChanged(pageNrs);
      }
   }

   private void dispatchZoomChanged(boolean isZoom) {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onZoomChanged(isZoom);
      }
   }

   private void dispatchTocLoaded() {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onTocLoaded(tocModel.rootElement);
      }
   }

   /**
    * Sends the current search result; nothing is sent if the search was stopped in the meantime.
    */
   private void dispatchSearchLoaded() {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         if (searchModel != null) {
            listener.onSearchFinished(searchModel.searchResult);
         }
      }
   }

   private void dispatchGotoLink(String url, String action) {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onGotoLink(url, action);
      }
   }

   private void dispatchJump2Page(int page) {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onJump2Page(page);
      }
   }

   /**
    * Turns the area's additional data into parallel key and value arrays by walking the key
    * iterator twice, once to count and once to fill, so index i of both arrays belongs together.
    * Without additional data both arrays are null.
    */
   private void dispatchAdd2Cart(LinkArea linkArea) {
      DataMap keys = linkArea.additionalData;
      String[] jsKeys = null;
      String[] jsValues = null;
      if (keys != null) {
         Object iter1 = linkArea.additionalData.keys();
         int size = 0;
         while (ValueConverter.toBoolean(ValueConverter.callMethod(iter1, "hasNext", null))) {
            ValueConverter.toStr(ValueConverter.callMethod(iter1, "next", null));
            size++;
         }
         // Sized from the first pass; the second pass fills them in the order the iterator returns
         // keys.
         jsKeys = new String[size];
         jsValues = new String[size];
         Object iter2 = linkArea.additionalData.keys();
         int i = 0;
         while (ValueConverter.toBoolean(ValueConverter.callMethod(iter2, "hasNext", null))) {
            String str = ValueConverter.toStr(ValueConverter.callMethod(iter2, "next", null));
            jsKeys[i] = str;
            jsValues[i] = ValueConverter.toStr(linkArea.additionalData.get(str));
            i++;
         }
      }

      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onAdd2Cart(linkArea.artNr, jsKeys, jsValues);
      }
   }

   private void dispatchArticleLink(ArticleLink armod) {
      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onArticleLink(armod.id, armod.url, armod.jsonUrl, armod.dataUrl);
      }
   }

   /**
    * Same key and value conversion as the cart dispatch, sent with the area's clickBehaviour so
    * listeners can handle behaviours not known here.
    */
   private void dispatchCustomLink(LinkArea clickedArea) {
      DataMap keys = clickedArea.additionalData;
      String[] jsKeys = null;
      String[] jsValues = null;
      if (keys != null) {
         Object iter1 = clickedArea.additionalData.keys();
         int size = 0;
         while (ValueConverter.toBoolean(ValueConverter.callMethod(iter1, "hasNext", null))) {
            ValueConverter.toStr(ValueConverter.callMethod(iter1, "next", null));
            size++;
         }
         jsKeys = new String[size];
         jsValues = new String[size];
         Object iter2 = clickedArea.additionalData.keys();
         int i = 0;
         while (ValueConverter.toBoolean(ValueConverter.callMethod(iter2, "hasNext", null))) {
            String str = ValueConverter.toStr(ValueConverter.callMethod(iter2, "next", null));
            jsKeys[i] = str;
            jsValues[i] = ValueConverter.toStr(clickedArea.additionalData.get(str));
            i++;
         }
      }

      for (int i = 0; i < listeners.length; i++) {
         XCoreListener listener = (XCoreListener) listeners.get(i);
         listener.onCustomLinkClickBehaviour(clickedArea.clickBehaviour, jsKeys, jsValues);
      }
   }

   /**
    * Only VideoElement areas are sent. PopupVideoImpl takes the URL first and the id second.
    */
   private void dispatchPopupVideo(ClickArea clickedArea) {
      if (clickedArea instanceof VideoElement) {
         VideoElement area = (VideoElement) clickedArea;
         String urlOne = area.videoId;
         String urlTwo = area.videoUrl;
         PopupVideoImpl impl = new PopupVideoImpl(urlTwo, urlOne);
         for (int i = 0; i < listeners.length; i++) {
            XCoreListener listener = (XCoreListener) listeners.get(i);
            listener.onPopupVideo(impl);
         }
      }
   }

   /**
    * Sends gallery pictures with their width and height; the last argument is always null.
    */
   private void dispatchImageGallery(ClickArea clickedArea) {
      if (clickedArea instanceof PictureGallery) {
         PictureGallery pl = (PictureGallery) clickedArea;
         for (int i = 0; i < listeners.length; i++) {
            XCoreListener listener = (XCoreListener) listeners.get(i);
            listener.onImageGallery(pl.pictures, pl.picWidth, pl.picHeight, null);
         }
      }
   }

   /**
    * Sends only the video URL of a SimpleVideoElement.
    */
   private void dispatchYouTube(ClickArea clickedArea) {
      if (clickedArea instanceof SimpleVideoElement) {
         SimpleVideoElement video = (SimpleVideoElement) clickedArea;
         for (int i = 0; i < listeners.length; i++) {
            XCoreListener listener = (XCoreListener) listeners.get(i);
            listener.onYouTube(video.videoUrl);
         }
      }
   }

   /**
    * True while zoomTime is nonzero, so zoom-out counts as zooming until it reaches exactly 0; at
    * 0 the zoom flag decides.
    */
   private boolean isZoomPhase() {
      if (zoomTime == 0) {
         return zoom;
      }
      return true;
   }

   /**
    * Listeners in registration order; every dispatch method walks this list by index.
    */
   private ValueList listeners;

   /**
    * A listener added after a startup failure gets XCINIT-0 right away, not the code sent earlier.
    */
   public void addListener(XCoreListener listener) {
      this.listeners.add(listener);
      if (hasError) {
         // in case we currently have an error, dispatch it immediately
         listener.onInitError("XCINIT-0");
      }
   }

   public boolean removeListener(XCoreListener listener) {
      return listeners.remove(listener);
   }

   public String getCurrentPageName() {
      return getPageNameByIndex(pageNr);
   }

   public String getCurrentPageNumber() {
      return getPageNumberByIndex(pageNr);
   }

   /**
    * The public navigation methods animate with animDir 2, a bottom-edge curl, when a curl
    * renderer exists, and otherwise slide with animDir 0.
    */
   public void setNextPage() {
      goToPageWithCurl(pageCurlRenderer != null ? 2 : 0);
   }

   public void setPreviousPage() {
      setPreviousPageAnimated(pageCurlRenderer != null ? 2 : 0);
   }

   /**
    * Going to the first page uses the same animation rule.
    */
   public void setFirstPage() {
      setPage(0, pageCurlRenderer != null ? 2 : 0);
   }

   /**
    * Going to the last page uses the same rule through setLastPageAnimated.
    */
   public void setLastPage() {
      setLastPageAnimated(pageCurlRenderer != null ? 2 : 0);
   }

   public void setPageByIndex(int page) {
      setPage(page, pageCurlRenderer != null ? 2 : 0);
   }

   /**
    * Unknown page ids resolve to a negative index and are ignored without notifying anyone.
    */
   public void setPageById(String pageId) {
      int cu = pageCurlRenderer != null ? 2 : 0;
      int pnr = catalogModel.pageIndexByPageId(pageId);

      if (pnr >= 0) {
         setPage(pnr, cu);
      }
   }

   public void setPageByName(String pageName) {
      int cu = pageCurlRenderer != null ? 2 : 0;
      int pnr = catalogModel.pageIndexByName(pageName);
      if (pnr >= 0) {
         setPage(pnr, cu);
      }
   }

   /**
    * Only one search runs at a time: the previous one is stopped and its highlights cleared before
    * the new model starts loading. Results arrive through handleModels.
    */
   public void search(String searchText, String onlineSearchUrl, boolean onlineSearch) {
      stopSearch();

      this.searchModel = new SearchModel(catalogModel);

      this.searchModel.load(searchText, onlineSearchUrl, onlineSearch);
   }

   /**
    * Shuts the model down and clears highlights from all renderers. isSearchActive is false
    * afterwards, which also stops highlight updates.
    */
   public void stopSearch() {

      if (this.searchModel != null) {
         this.searchModel.shutdown();
         // reset existing search highlights
         if (pageRenderers != null) for (PageRenderer pageRenderer : pageRenderers) {
            if (pageRenderer == null) continue;
            pageRenderer.resetHighlights();
         }
      }
      this.searchModel = null;
   }

   private boolean isSearchActive() {
      return this.searchModel != null;
   }

   /**
    * Reports the value computed at the end of the last full frame.
    */
   public boolean isCurrentlyStillAnythingLoading() {
      return this.currentlyStillLoading;
   }

   public String getArticleSummaryUrl() {
      return this.catalogModel.articleSummaryUrl;
   }

   public String getArticleSummaryUrlJson() {
      return this.catalogModel.articleSummaryJsonUrl;
   }

   /**
    * Never returns null; a missing URL becomes an empty string.
    */
   public String getAdditionalContentUrl() {
      String url = this.catalogModel.getAdditionalContentUrl();
      if (url == null) {
         return "";
      }
      return url;
   }

   /**
    * Name-based field lookup. Method names return a LuaMethodRef bound to this object and the
    * name, which invokeField handles later. Underscore and similar names return the current field
    * value, some names return fixed values, and any other name goes to the superclass.
    */
   @Override
   public final Object getField(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
      // A switch on strings compares with equals, so each lookup matches exactly one case or falls
      // through to super.
      switch (name) {
      case "isPageVisible":
         return new LuaMethodRef(this, "isPageVisible");
      case "_pageOrigin":
         return pageOrigin;
      case "_userMovesPage":
         return userMovesPage;
      case "_renderSize":
         return renderSize;
      case "dispatchOnApplicationReady":
         return new LuaMethodRef(this, "dispatchOnApplicationReady");
      case "getArticleSummaryUrlJson":
         return new LuaMethodRef(this, "getArticleSummaryUrlJson");
      case "updateAutoCurl":
         return new LuaMethodRef(this, "updateAutoCurl");
      case "_pinchPos1":
         return pinchPos1;
      case "_pinchPos2":
         return pinchPos2;
      case "_autoCurlStepDuration":
         return autoCurlStepDuration;
      case "_auto_curl_anim_duration_millis":
         return autoCurlAnimDurationMillis;
      case "isPageCurlEnabled":
         return new LuaMethodRef(this, "isPageCurlEnabled");
      case "_needChangeLayout":
         return needChangeLayout;
      case "_modelLoading":
         return modelLoading;
      case "_touchDownPos":
         return touchDownPos;
      case "_scaleFactor":
         return scaleFactor;
      case "showInstanceCounters":
         return new LuaMethodRef(this, "showInstanceCounters");
      case "_do_first_frame_init":
         return doFirstFrameInit;
      // Some names answer with fixed values instead of a field, so their results do not follow any
      // state here.
      case "_catalogImageDataLoaded":
         return false;
      case "isAutoCurling":
         return new LuaMethodRef(this, "isAutoCurling");
      case "renderFrame":
         return new LuaMethodRef(this, "renderFrame");
      case "getCurrentPageName":
         return new LuaMethodRef(this, "getCurrentPageName");
      case "_currentFrameStartTimeTicks":
         return currentFrameStartTicks;
      case "_data_error":
         return false;
      case "_setNextPage":
         return new LuaMethodRef(this, "_setNextPage");
      case "_isTap":
         return isTap;
      case "handleModels":
         return new LuaMethodRef(this, "handleModels");
      case "setPageById":
         return new LuaMethodRef(this, "setPageById");
      case "_needSetViewport":
         return needSetViewport;
      case "getPageNumberByIndex":
         return new LuaMethodRef(this, "getPageNumberByIndex");
      case "_handleMap":
         return handleMap;
      case "_lastRenderSize":
         return lastRenderSize;
      case "updateAutoCurlPos":
         return new LuaMethodRef(this, "updateAutoCurlPos");
      case "_doubleTapDestinationT":
         return doubleTapDestinationT;
      case "dispatchOnCatalogImageDataLoaded":
         return new LuaMethodRef(this, "dispatchOnCatalogImageDataLoaded");
      case "stopSearch":
         return new LuaMethodRef(this, "stopSearch");
      case "_endCurlRequested":
         return endCurlRequested;
      case "_tocModel":
         return tocModel;
      case "_glShader":
         return glShader;
      case "isCurrentlyStillAnythingLoading":
         return new LuaMethodRef(this, "isCurrentlyStillAnythingLoading");
      case "dispatchOnSearchLoaded":
         return new LuaMethodRef(this, "dispatchOnSearchLoaded");
      case "_right_curl_start_zone":
         return rightCurlStartZone;
      case "onToggleThumbs":
         return new LuaMethodRef(this, "onToggleThumbs");
      case "_searchModel":
         return searchModel;
      case "resetInstanceCounters":
         return new LuaMethodRef(this, "resetInstanceCounters");
      case "_testRect":
         return null;
      case "resetUserInputStatus":
         return new LuaMethodRef(this, "resetUserInputStatus");
      case "getRasterfariImageDescription":
         return new LuaMethodRef(this, "getRasterfariImageDescription");
      case "render":
         return new LuaMethodRef(this, "render");
      case "isRenderSlow":
         return new LuaMethodRef(this, "isRenderSlow");
      case "_zoomTimeTarget":
         return zoomTimeTarget;
      case "onLayoutChange":
         return new LuaMethodRef(this, "onLayoutChange");
      case "search":
         return new LuaMethodRef(this, "search");
      case "setNextPage":
         return new LuaMethodRef(this, "setNextPage");
      case "dispatchOnPageChanged":
         return new LuaMethodRef(this, "dispatchOnPageChanged");
      case "_touchMoveDirectionHistory":
         return touchMoveDirectionHistory;
      case "checkPageMap":
         return new LuaMethodRef(this, "checkPageMap");
      case "onCustomLinkArea":
         return new LuaMethodRef(this, "onCustomLinkArea");
      case "pageRendererForPage":
         return new LuaMethodRef(this, "pageRendererForPage");
      case "_autoCurlTouchCoordsCountDebugPrev":
         return autoCurlTouchCoordsCountDebugPrev;
      case "_curling":
         return curling;
      case "getCurrentPageNumber":
         return new LuaMethodRef(this, "getCurrentPageNumber");
      case "_authenticationFailedDispatched":
         return authenticationFailedDispatched;
      case "_dragging":
         return dragging;
      case "dispatchOnImageGallery":
         return new LuaMethodRef(this, "dispatchOnImageGallery");
      case "_autoCurlTouchCoordsCountMODE":
         return autoCurlTouchCoordsMode;
      case "_canStartCurl":
         return canStartCurl;
      case "endPageCurl":
         return new LuaMethodRef(this, "endPageCurl");
      case "dispatchOnZoomChanged":
         return new LuaMethodRef(this, "dispatchOnZoomChanged");
      case "onPinchDown":
         return new LuaMethodRef(this, "onPinchDown");
      case "onPinchMove":
         return new LuaMethodRef(this, "onPinchMove");
      case "isInZoom":
         return new LuaMethodRef(this, "isInZoom");
      case "_setFirstPage":
         return new LuaMethodRef(this, "_setFirstPage");
      case "_startAutoCurl_touch_zone":
         return startAutoCurlTouchZone;
      case "_pinching":
         return pinching;
      case "_onTouchUp_touch_pt":
         return onTouchUpTouchPt;
      case "_pageScrollPos":
         return pageScrollPos;
      case "_lastTapTime":
         return lastTapTime;
      case "updatePageNameDisplay":
         return new LuaMethodRef(this, "updatePageNameDisplay");
      case "_pageCurlRenderer":
         return pageCurlRenderer;
      case "removeListener":
         return new LuaMethodRef(this, "removeListener");
      case "handlePageMap":
         return new LuaMethodRef(this, "handlePageMap");
      case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR":
         return autoCurlStartAniLtr;
      case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL":
         return autoCurlStartAniRtl;
      case "_autoCurlTouchCoords":
         return autoCurlTouchCoords;
      case "isIgnoreUserInput":
         return new LuaMethodRef(this, "isIgnoreUserInput");
      case "getPageNameByPageId":
         return new LuaMethodRef(this, "getPageNameByPageId");
      case "_pageRenderer":
         return pageRenderers;
      case "_setLastPage":
         return new LuaMethodRef(this, "_setLastPage");
      case "getCurrentTime":
         return new LuaMethodRef(this, "getCurrentTime");
      case "m_image_cache":
         return imageCache;
      case "_lastFrameTimeTicks":
         return frameDeltaTicks;
      case "getPageIdByPageName":
         return new LuaMethodRef(this, "getPageIdByPageName");
      case "_t":
         return pageOffset;
      case "_fd":
         return flingVelocity;
      case "_gl":
         return glContext;
      case "_st":
         return touchPos;
      case "m_last_page_change_direction":
         return lastPageChangeDirection;
      case "trackCurrentZoomPosition":
         return new LuaMethodRef(this, "trackCurrentZoomPosition");
      case "loadCatalog":
         return new LuaMethodRef(this, "loadCatalog");
      case "_setPage":
         return new LuaMethodRef(this, "_setPage");
      case "_zoom":
         return zoom;
      case "pause":
         return new LuaMethodRef(this, "pause");
      case "_setPreviousPage":
         return new LuaMethodRef(this, "_setPreviousPage");
      case "_shouldShutdown":
         return false;
      case "_debugEveryFewSec":
         return 0;
      case "onTouchUp":
         return new LuaMethodRef(this, "onTouchUp");
      case "_hasError":
         return hasError;
      case "_setPageAfterZoomOut":
         return setPageAfterZoomOut;
      case "decreaseZoom":
         return new LuaMethodRef(this, "decreaseZoom");
      case "prefetchPageImages":
         return new LuaMethodRef(this, "prefetchPageImages");
      case "_flyInDone":
         return flyInDone;
      case "_setPageAfterZoomOutPageNr":
         return setPageAfterZoomOutPageNr;
      case "onTouchDown":
         return new LuaMethodRef(this, "onTouchDown");
      case "onTouchMove":
         return new LuaMethodRef(this, "onTouchMove");
      case "ticksToMicros":
         return new LuaMethodRef(this, "ticksToMicros");
      case "ticksToMillis":
         return new LuaMethodRef(this, "ticksToMillis");
      case "dispatchOnArticleLink":
         return new LuaMethodRef(this, "dispatchOnArticleLink");
      case "addListener":
         return new LuaMethodRef(this, "addListener");
      case "_currentViewportHeight":
         return currentViewportHeight;
      case "_pinchMiddle":
         return pinchMiddle;
      case "_layoutDisplayRect0":
         return layoutDisplayRect0;
      case "_layoutDisplayRect1":
         return layoutDisplayRect1;
      case "_layoutDisplayRect2":
         return layoutDisplayRect2;
      case "_destroyed":
         return destroyed;
      case "setLastPage":
         return new LuaMethodRef(this, "setLastPage");
      case "prefetchImages":
         return new LuaMethodRef(this, "prefetchImages");
      case "_onTouchMove_cur_xy":
         return onTouchMoveCurXy;
      case "_forcePageScroll":
         return forcePageScroll;
      case "onJump2Page":
         return new LuaMethodRef(this, "onJump2Page");
      case "_ignoreTouchMoveAfterPinchUp":
         return ignoreTouchMoveAfterPinchUp;
      case "dispatchOnJump2Page":
         return new LuaMethodRef(this, "dispatchOnJump2Page");
      case "onGotoLink":
         return new LuaMethodRef(this, "onGotoLink");
      case "handleLinkHit":
         return new LuaMethodRef(this, "handleLinkHit");
      case "millisToTicks":
         return new LuaMethodRef(this, "millisToTicks");
      case "onPinchUp":
         return new LuaMethodRef(this, "onPinchUp");
      case "getPageIndexByPageName":
         return new LuaMethodRef(this, "getPageIndexByPageName");
      case "pageScale":
         return new LuaMethodRef(this, "pageScale");
      case "_prefetchPageImage":
         return new LuaMethodRef(this, "_prefetchPageImage");
      case "_max_operations_duration":
         return maxOperationsDuration;
      case "_pageRect":
         return pageRect;
      case "_pageSize":
         return pageSize;
      case "_mapHighlighted":
         return mapHighlighted;
      case "isAnythingAnimated":
         return new LuaMethodRef(this, "isAnythingAnimated");
      case "_zoomTime":
         return zoomTime;
      case "dispatchOnPopupVideo":
         return new LuaMethodRef(this, "dispatchOnPopupVideo");
      case "startPageCurl":
         return new LuaMethodRef(this, "startPageCurl");
      case "dispatchOnTocLoaded":
         return new LuaMethodRef(this, "dispatchOnTocLoaded");
      case "_catalogModel":
         return catalogModel;
      case "setPageByIndex":
         return new LuaMethodRef(this, "setPageByIndex");
      case "beginFrame":
         return new LuaMethodRef(this, "beginFrame");
      case "prefetchPageImage":
         return new LuaMethodRef(this, "prefetchPageImage");
      case "dispatchOnStartupError":
         return new LuaMethodRef(this, "dispatchOnStartupError");
      case "_currentlyStillLoading":
         return currentlyStillLoading;
      case "curling":
         return new LuaMethodRef(this, "curling");
      case "_isPageJump":
         return false;
      case "_autoCurlCurStepTime":
         return autoCurlCurStepTime;
      case "dispatchOnGotoLink":
         return new LuaMethodRef(this, "dispatchOnGotoLink");
      case "_lastPinchTime":
         return lastPinchTime;
      case "getPageNameByIndex":
         return new LuaMethodRef(this, "getPageNameByIndex");
      case "setPageByName":
         return new LuaMethodRef(this, "setPageByName");
      case "onArticleLink":
         return new LuaMethodRef(this, "onArticleLink");
      case "AUTOCURL_TOUCH_COORDS":
         return autoCurlTouchCoordsTotal;
      case "getArticleSummaryUrl":
         return new LuaMethodRef(this, "getArticleSummaryUrl");
      case "getPageNameByPageIndex":
         return new LuaMethodRef(this, "getPageNameByPageIndex");
      case "onCatalogModelLoaded":
         return new LuaMethodRef(this, "onCatalogModelLoaded");
      case "setPreviousPage":
         return new LuaMethodRef(this, "setPreviousPage");
      case "_touchMoveHistory":
         return touchMoveHistory;
      case "onAdd2Cart":
         return new LuaMethodRef(this, "onAdd2Cart");
      case "_pinchDownPos1":
         return pinchDownPos1;
      case "_pinchDownPos2":
         return pinchDownPos2;
      case "destroy":
         return new LuaMethodRef(this, "destroy");
      case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR":
         return 0;
      case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL":
         return autoCurlEndAniRtl;
      case "startAutoCurl":
         return new LuaMethodRef(this, "startAutoCurl");
      case "_listeners":
         return listeners;
      case "_layout":
         return layout;
      case "setFirstPage":
         return new LuaMethodRef(this, "setFirstPage");
      case "getAdditionalContentUrl":
         return new LuaMethodRef(this, "getAdditionalContentUrl");
      case "endFrame":
         return new LuaMethodRef(this, "endFrame");
      case "_pageNr":
         return pageNr;
      case "_auto_curl_radius_scale":
         return autoCurlRadiusScale;
      case "firstFrameInit":
         return new LuaMethodRef(this, "firstFrameInit");
      case "m_visible_pages_fully_loaded_count":
         return visiblePagesFullyLoadedCount;
      case "_renderSizeFrame":
         return renderSizeFrame;
      case "_loadingImageImg":
         return null;
      case "_left_curl_start_zone":
         return leftCurlStartZone;
      case "dispatchOnYouTube":
         return new LuaMethodRef(this, "dispatchOnYouTube");
      case "_setPageAfterZoomOutForceScroll":
         return setPageAfterZoomOutForceScroll;
      case "_lastSavedPage":
         return lastSavedPage;
      case "dispatchOnAdd2Cart":
         return new LuaMethodRef(this, "dispatchOnAdd2Cart");
      case "increaseZoom":
         return new LuaMethodRef(this, "increaseZoom");
      case "dispatchOnCustomLinkClickBehaviour":
         return new LuaMethodRef(this, "dispatchOnCustomLinkClickBehaviour");
      case "showHighlights":
         return new LuaMethodRef(this, "showHighlights");
      case "_newLayout":
         return newLayout;
      case "isPageScrollerDisabled":
         return new LuaMethodRef(this, "isPageScrollerDisabled");
      case "_lastTouchTime":
         return lastTouchTime;
      case "_shouldHandleMap":
         return shouldHandleMap;
      case "_currentViewportWidth":
         return currentViewportWidth;
      case "_autoCurlTouchCoordsCount":
         return autoCurlTouchCoordsCount;
      default:
         break;
      }
      // Names not handled here are looked up in the ScriptObject base class.
      return super.getField(name, throwErrors, isCheck, handleProperties);
   }

   /**
    * Numeric view of the same state as getField, limited to the number-valued names; booleans and
    * objects are not listed and fall through to the superclass.
    */
   @Override
   public final double getFieldAsDouble(String name, boolean throwErrors, boolean isCheck) {
      switch (name) {
      case "_autoCurlStepDuration":
         return autoCurlStepDuration;
      case "_auto_curl_anim_duration_millis":
         return autoCurlAnimDurationMillis;
      case "_modelLoading":
         return modelLoading;
      case "_scaleFactor":
         return scaleFactor;
      case "_currentFrameStartTimeTicks":
         return currentFrameStartTicks;
      case "_zoomTimeTarget":
         return zoomTimeTarget;
      case "_autoCurlTouchCoordsCountDebugPrev":
         return autoCurlTouchCoordsCountDebugPrev;
      case "_autoCurlTouchCoordsCountMODE":
         return autoCurlTouchCoordsMode;
      case "_pageScrollPos":
         return pageScrollPos;
      case "_lastTapTime":
         return lastTapTime;
      case "AUTOCURL_TOUCH_COORDS_START_ANI_LTR":
         return autoCurlStartAniLtr;
      case "AUTOCURL_TOUCH_COORDS_START_ANI_RTL":
         return autoCurlStartAniRtl;
      case "_lastFrameTimeTicks":
         return frameDeltaTicks;
      case "m_last_page_change_direction":
         return lastPageChangeDirection;
      case "_debugEveryFewSec":
         return 0.0;
      case "_setPageAfterZoomOutPageNr":
         return setPageAfterZoomOutPageNr;
      case "_currentViewportHeight":
         return currentViewportHeight;
      case "_max_operations_duration":
         return maxOperationsDuration;
      case "_zoomTime":
         return zoomTime;
      case "_autoCurlCurStepTime":
         return autoCurlCurStepTime;
      case "_lastPinchTime":
         return lastPinchTime;
      case "AUTOCURL_TOUCH_COORDS":
         return autoCurlTouchCoordsTotal;
      case "AUTOCURL_TOUCH_COORDS_END_ANI_LTR":
         return 0.0;
      case "AUTOCURL_TOUCH_COORDS_END_ANI_RTL":
         return autoCurlEndAniRtl;
      case "_layout":
         return layout;
      case "_pageNr":
         return pageNr;
      case "_auto_curl_radius_scale":
         return autoCurlRadiusScale;
      case "m_visible_pages_fully_loaded_count":
         return visiblePagesFullyLoadedCount;
      case "_renderSizeFrame":
         return renderSizeFrame;
      case "_setPageAfterZoomOutForceScroll":
         return setPageAfterZoomOutForceScroll;
      case "_lastSavedPage":
         return lastSavedPage;
      case "_newLayout":
         return newLayout;
      case "_lastTouchTime":
         return lastTouchTime;
      case "_currentViewportWidth":
         return currentViewportWidth;
      case "_autoCurlTouchCoordsCount":
         return autoCurlTouchCoordsCount;
      default:
         break;
      }
      // Names not handled here are looked up in the ScriptObject base class.
      return super.getFieldAsDouble(name, throwErrors, isCheck);
   }

   /**
    * Calls a method by name with positional arguments converted by ValueConverter. Value-returning
    * cases return at once, void cases break and return null, and unknown names go to the
    * superclass.
    */
   @Override
   public final Object invokeField(String name, ValueList args) {
      // Tells "handled, returns null" apart from "unknown, ask the superclass".
      boolean unknownMethod = false;
      switch (name) {
      case "isPageVisible": {
         PageModel page = (PageModel) args.get(0);
         // A page is visible when it is the current page in the single-page layout, or one of
         // pageNr - 1 and pageNr in the spread.
         return (layout == 1 ? page.pageIndex != pageNr : page.pageIndex != pageNr - 1 && page.pageIndex != pageNr) ? false : true;
      }
      case "dispatchOnApplicationReady":
         notifyInitialized();
         break;
      case "getArticleSummaryUrlJson":
         return getArticleSummaryUrlJson();
      case "updateAutoCurl":
         updateAutoCurl(ValueConverter.toInt(args.get(0)));
         break;
      case "isPageCurlEnabled":
         return Application.config.pageCurlingEnabled;
      case "showInstanceCounters":
         break;
      case "isAutoCurling":
         return isAutoCurling();
      case "renderFrame":
         return renderFrame((GL) args.get(0), ValueConverter.toInt(args.get(1)), ValueConverter.toInt(args.get(2)), ValueConverter.toInt(args.get(3)), ValueConverter.toInt(args.get(4)));
      case "getCurrentPageName":
         return getCurrentPageName();
      case "_setNextPage":
         goToPageWithCurl(ValueConverter.toInt(args.get(0)));
         break;
      case "handleModels":
         return handleModels();
      case "setPageById":
         setPageById(ValueConverter.toStr(args.get(0)));
         break;
      case "getPageNumberByIndex":
         return getPageNumberByIndex(ValueConverter.toInt(args.get(0)));
      case "updateAutoCurlPos": {
         int steps = ValueConverter.toInt(args.get(0));
         // Shifts the auto-curl position only while steps remain. The result is kept between 0 and
         // the path length, so this cannot push the counter into the idle or finishing states.
         if (autoCurlTouchCoordsCount > 0) {
            autoCurlTouchCoordsCount += steps;
            if (autoCurlTouchCoordsCount < 0) {
               autoCurlTouchCoordsCount = 0;
            }
            if (autoCurlTouchCoordsCount > autoCurlTouchCoords.length) {
               autoCurlTouchCoordsCount = autoCurlTouchCoords.length;
            }
         }
         break;
      }
      case "dispatchOnCatalogImageDataLoaded":
         break;
      case "stopSearch":
         stopSearch();
         break;
      case "isCurrentlyStillAnythingLoading":
         return isCurrentlyStillAnythingLoading();
      case "dispatchOnSearchLoaded":
         dispatchSearchLoaded();
         break;
      case "onToggleThumbs":
         return false;
      case "resetInstanceCounters":
         Vector2D.instanceCount = 0;
         break;
      case "resetUserInputStatus":
         dragging = false;
         pinching = false;
         lastTapTime = 0;
         lastPinchTime = 0;
         lastTouchTime = 0;
         ignoreTouchMoveAfterPinchUp = false;
         break;
      case "getRasterfariImageDescription":
         return findAnimatedItem();
      case "render":
         render((GL) args.get(0), (RenderState) args.get(1), ValueConverter.toInt(args.get(2)), ValueConverter.toInt(args.get(3)), ValueConverter.toBoolean(args.get(4)), (PageRenderer) args.get(5));
         break;
      case "isRenderSlow":
         return 0;
      case "onLayoutChange":
         onLayoutChange(ValueConverter.toInt(args.get(0)));
         break;
      case "search":
         search(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)), ValueConverter.toBoolean(args.get(2)));
         break;
      case "setNextPage":
         setNextPage();
         break;
      case "dispatchOnPageChanged":
         dispatchPageChanged((int[]) args.get(0));
         break;
      case "checkPageMap":
         return checkPageMap((PageModel) args.get(0), (Vector2D) args.get(1), ValueConverter.toBoolean(args.get(2)), ValueConverter.toBoolean(args.get(3)));
      case "onCustomLinkArea":
         handleCustomLinkArea((LinkArea) args.get(0));
         break;
      case "pageRendererForPage":
         return findPageRenderer((PageModel) args.get(0));
      case "getCurrentPageNumber":
         return getCurrentPageNumber();
      case "dispatchOnImageGallery":
         dispatchImageGallery((ClickArea) args.get(0));
         break;
      case "endPageCurl":
         endPageCurl(ValueConverter.toBoolean(args.get(0)), ValueConverter.toBoolean(args.get(1)));
         break;
      case "dispatchOnZoomChanged":
         dispatchZoomChanged(ValueConverter.toBoolean(args.get(0)));
         break;
      case "onPinchDown":
         onPinchDown(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
         break;
      case "onPinchMove":
         onPinchMove(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
         break;
      case "isInZoom":
         return isZoomPhase();
      case "_setFirstPage":
         setFirstPageAnimated(ValueConverter.toInt(args.get(0)));
         break;
      case "updatePageNameDisplay":
         updatePageNameDisplay();
         break;
      case "removeListener":
         return removeListener((XCoreListener) args.get(0));
      case "handlePageMap":
         return handlePageTouch((Vector2D) args.get(0), ValueConverter.toBoolean(args.get(1)), ValueConverter.toBoolean(args.get(2)));
      case "isIgnoreUserInput":
         return isInputBlocked();
      case "getPageNameByPageId":
         return getPageNameById(ValueConverter.toStr(args.get(0)));
      case "_setLastPage":
         setLastPageAnimated(ValueConverter.toInt(args.get(0)));
         break;
      case "getCurrentTime":
         return GL.getTime();
      case "getPageIdByPageName":
         return getPageIdByName(ValueConverter.toStr(args.get(0)));
      case "trackCurrentZoomPosition":
         break;
      case "loadCatalog":
         loadCatalog(ValueConverter.toStr(args.get(0)));
         break;
      case "_setPage":
         setPage(ValueConverter.toInt(args.get(0)), ValueConverter.toInt(args.get(1)));
         break;
      case "pause":
         pause();
         break;
      case "_setPreviousPage":
         setPreviousPageAnimated(ValueConverter.toInt(args.get(0)));
         break;
      case "onTouchUp":
         onTouchUp(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)));
         break;
      case "decreaseZoom":
         zoomTimeTarget -= 0.1;
         break;
      case "prefetchPageImages":
         prefetchPageImages((GL) args.get(0), ValueConverter.toInt(args.get(1)), ValueConverter.toInt(args.get(2)), ValueConverter.toInt(args.get(3)));
         break;
      case "onTouchDown":
         onTouchDown(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)));
         break;
      case "onTouchMove":
         onTouchMove(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)));
         break;
      case "ticksToMicros":
         return ValueConverter.toInt(args.get(0));
      case "ticksToMillis":
         return ValueConverter.toInt(args.get(0));
      case "dispatchOnArticleLink":
         dispatchArticleLink((ArticleLink) args.get(0));
         break;
      case "addListener":
         addListener((XCoreListener) args.get(0));
         break;
      case "setLastPage":
         setLastPage();
         break;
      case "prefetchImages":
         prefetchImages((GL) args.get(0));
         break;
      case "onJump2Page":
         jumpToPage(ValueConverter.toStr(args.get(0)));
         break;
      case "dispatchOnJump2Page":
         dispatchJump2Page(ValueConverter.toInt(args.get(0)));
         break;
      case "onGotoLink":
         onGotoLink(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)));
         break;
      case "handleLinkHit":
         handleLinkHit((ClickArea) args.get(0));
         break;
      case "millisToTicks":
         return ValueConverter.toInt(args.get(0));
      case "onPinchUp":
         onPinchUp();
         break;
      case "getPageIndexByPageName":
         return getPageIndexByName(ValueConverter.toStr(args.get(0)));
      case "pageScale":
         return pageScale();
      // Prefetches several image levels of one page. Level 0 loads when maxScale is 20 or less,
      // levels 1 and 2 only when maxScale is 0 or less, and no other level. So maxScale 0 loads
      // levels 0 to 2, 10 loads level 0 only, and 25 loads none.
      case "_prefetchPageImage": {
         GL gl = (GL) args.get(0);
         PageModel page = (PageModel) args.get(1);
         int maxScale = ValueConverter.toInt(args.get(2));
         if (page != null) {
            int length = page.imageLevelDescriptions.length;
            for (int level = 0; level < length; level++) {
               if (level == 0 && maxScale <= 20 || level == 1 && maxScale <= 0 || level == 2 && maxScale <= 0) {
                  Resource surface = imageCache.lookup(gl, page, level);
                  if (surface != null) {
                     Log.debug("Application.prefetch", "ask for page " + page.pageIndex + " an level " + level + " and got " + surface.toString());
                     surface.setup(gl);
                  }
               }
            }
         }
         break;
      }
      case "isAnythingAnimated":
         return Math.abs(pageScrollPos) > 1.0;
      case "dispatchOnPopupVideo":
         dispatchPopupVideo((ClickArea) args.get(0));
         break;
      case "startPageCurl":
         return startPageCurlCheck((Vector2D) args.get(0), ValueConverter.toInt(args.get(1)));
      case "dispatchOnTocLoaded":
         dispatchTocLoaded();
         break;
      case "setPageByIndex":
         setPageByIndex(ValueConverter.toInt(args.get(0)));
         break;
      case "beginFrame":
         return beginFrame();
      case "prefetchPageImage":
         prefetchPageImage((GL) args.get(0), (PageModel) args.get(1), ValueConverter.toInt(args.get(2)));
         break;
      case "dispatchOnStartupError":
         dispatchStartupError(ValueConverter.toStr(args.get(0)));
         break;
      case "curling":
         return curling;
      case "dispatchOnGotoLink":
         dispatchGotoLink(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)));
         break;
      case "getPageNameByIndex":
         return getPageNameByIndex(ValueConverter.toInt(args.get(0)));
      case "setPageByName":
         setPageByName(ValueConverter.toStr(args.get(0)));
         break;
      case "onArticleLink":
         handleArticleLink((ArticleLink) args.get(0));
         break;
      case "getArticleSummaryUrl":
         return getArticleSummaryUrl();
      case "getPageNameByPageIndex": {
         int pageIndex = ValueConverter.toInt(args.get(0));
         return catalogModel.pageNameByIndex(pageIndex);
      }
      case "onCatalogModelLoaded":
         loadToc();
         break;
      case "setPreviousPage":
         setPreviousPage();
         break;
      case "onAdd2Cart":
         handleAdd2CartLink((LinkArea) args.get(0));
         break;
      case "destroy":
         destroy((GL) args.get(0));
         break;
      case "startAutoCurl":
         startAutoCurl(ValueConverter.toInt(args.get(0)), ValueConverter.toInt(args.get(1)), ValueConverter.toInt(args.get(2)));
         break;
      case "setFirstPage":
         setFirstPage();
         break;
      case "getAdditionalContentUrl":
         return getAdditionalContentUrl();
      case "endFrame":
         endFrame();
         break;
      case "firstFrameInit":
         firstFrameInit();
         break;
      case "dispatchOnYouTube":
         dispatchYouTube((ClickArea) args.get(0));
         break;
      case "dispatchOnAdd2Cart":
         dispatchAdd2Cart((LinkArea) args.get(0));
         break;
      case "increaseZoom":
         zoomTimeTarget += 0.1;
         break;
      case "dispatchOnCustomLinkClickBehaviour":
         dispatchCustomLink((LinkArea) args.get(0));
         break;
      case "showHighlights":
         return isSearchActive();
      case "isPageScrollerDisabled":
         return false;
      default:
         unknownMethod = true;
         break;
      }
      // Only names missing from the switch reach the superclass; handled void calls return null
      // below.
      if (unknownMethod) {
         return super.invokeField(name, args);
      }
      return null;
   }

   /**
    * Adds this class's exposed names first, then lets the superclass add its own.
    */
   @Override
   public final void getFieldNames(ValueList names) {
      names.add("_destroyed");
      names.add("_pinchMiddle");
      names.add("_pinchPos2");
      names.add("_pinchPos1");
      names.add("_pinchDownPos2");
      names.add("_pinchDownPos1");
      names.add("_touchMoveDirectionHistory");
      names.add("_touchMoveHistory");
      names.add("m_visible_pages_fully_loaded_count");
      names.add("m_last_page_change_direction");
      names.add("_autoCurlStepDuration");
      names.add("_autoCurlTouchCoords");
      names.add("_autoCurlCurStepTime");
      names.add("_autoCurlTouchCoordsCount");
      names.add("_autoCurlTouchCoordsCountDebugPrev");
      names.add("_autoCurlTouchCoordsCountMODE");
      names.add("AUTOCURL_TOUCH_COORDS_END_ANI_LTR");
      names.add("AUTOCURL_TOUCH_COORDS_START_ANI_LTR");
      names.add("AUTOCURL_TOUCH_COORDS_END_ANI_RTL");
      names.add("AUTOCURL_TOUCH_COORDS_START_ANI_RTL");
      names.add("AUTOCURL_TOUCH_COORDS");
      names.add("_max_operations_duration");
      names.add("_newLayout");
      names.add("_pageScrollPos");
      names.add("_currentFrameStartTimeTicks");
      names.add("_lastFrameTimeTicks");
      names.add("_catalogImageDataLoaded");
      names.add("_data_error");
      names.add("_needChangeLayout");
      names.add("_setPageAfterZoomOutForceScroll");
      names.add("_setPageAfterZoomOutPageNr");
      names.add("_setPageAfterZoomOut");
      names.add("_zoomTimeTarget");
      names.add("_zoomTime");
      names.add("_zoom");
      names.add("_lastSavedPage");
      names.add("_auto_curl_radius_scale");
      names.add("_auto_curl_anim_duration_millis");
      names.add("_renderSize");
      names.add("_fd");
      names.add("_onTouchUp_touch_pt");
      names.add("_onTouchMove_cur_xy");
      names.add("_doubleTapDestinationT");
      names.add("_t");
      names.add("_st");
      names.add("_touchDownPos");
      names.add("_lastTouchTime");
      names.add("_lastPinchTime");
      names.add("_lastTapTime");
      names.add("_ignoreTouchMoveAfterPinchUp");
      names.add("_forcePageScroll");
      names.add("_pinching");
      names.add("_dragging");
      names.add("_isTap");
      names.add("_isPageJump");
      names.add("_endCurlRequested");
      names.add("_canStartCurl");
      names.add("_userMovesPage");
      names.add("_curling");
      names.add("_shouldShutdown");
      names.add("_handleMap");
      names.add("_shouldHandleMap");
      names.add("_mapHighlighted");
      names.add("_right_curl_start_zone");
      names.add("_left_curl_start_zone");
      names.add("_startAutoCurl_touch_zone");
      names.add("_pageCurlRenderer");
      names.add("_layout");
      names.add("_pageNr");
      names.add("_pageRenderer");
      names.add("_scaleFactor");
      names.add("m_image_cache");
      names.add("_searchModel");
      names.add("_tocModel");
      names.add("_catalogModel");
      names.add("_loadingImageImg");
      names.add("_layoutDisplayRect2");
      names.add("_layoutDisplayRect1");
      names.add("_layoutDisplayRect0");
      names.add("_pageRect");
      names.add("_pageOrigin");
      names.add("_pageSize");
      names.add("_authenticationFailedDispatched");
      names.add("_do_first_frame_init");
      names.add("_currentViewportHeight");
      names.add("_currentViewportWidth");
      names.add("_needSetViewport");
      names.add("_listeners");
      names.add("_hasError");
      names.add("_modelLoading");
      names.add("_currentlyStillLoading");
      names.add("_lastRenderSize");
      names.add("_flyInDone");
      names.add("_renderSizeFrame");
      names.add("_gl");
      names.add("_testRect");
      names.add("_glShader");
      names.add("_debugEveryFewSec");
      // Called last, so the superclass names follow this class's names in the list.
      super.getFieldNames(names);
   }
}
