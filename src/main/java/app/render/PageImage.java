/*
 * Base page image for the script layer, holding a page's name, numeric id, pixel size, visibility,
 * retry flag and an optional overlay image. No constructor fills these fields; the static initPage
 * does, so each instance needs initPage before use. Scripts read fields and get method references
 * through getProperty and getNumericProperty, and they call methods through invoke, which maps
 * each script name to a Java method. The loading and drawing hooks, such as setup, render,
 * hasError and singleTexture, return fixed defaults here and can be overridden. renderOverlay
 * draws the overlay scaled to this page's size.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class PageImage extends ScriptObject implements Resource {
  private String name;
  private int pageId;
  private int sizeX;
  private int sizeY;
  /**
   * Set only by the setTemporaryLoadError script call and cleared by initPage; read back through
   * isErrorWorthRetry and _is_error_worth_retry.
   */
  private boolean errorRetry;
  /**
   * Image drawn by renderOverlay and set from script through setOverlay; while it is null,
   * renderOverlay draws nothing.
   */
  public PageImage overlay;
  public boolean visible;

  /**
   * Static, so it runs on an already constructed instance; it resets visible and errorRetry but
   * leaves overlay as it was, so a re-initialized page keeps its overlay.
   */
  public static void initPage(PageImage page, String name, int pageId, int sizeX, int sizeY) {
    page.name = name;
    page.pageId = pageId;
    page.sizeX = sizeX;
    page.sizeY = sizeY;
    page.visible = false;
    page.errorRetry = false;
  }

  @Override
  public String toString() {
    String result = "PageImage with name:" + this.name + " and pageId:" + this.pageId + "  of size: " + this.sizeX + " x " + this.sizeY;
    return result;
  }

  /**
   * Two page images count as the same page only when both pageId and name match; a null argument
   * gives false.
   */
  public final boolean isSamePage(PageImage otherPage) {
    if(otherPage == null) {
      return false;
    }
    if(this.pageId != otherPage.pageId) {
      return false;
    }
    if(!ValueConverter.isEqual(this.name, otherPage.name)) {
      return false;
    }
    return true;
  }

  /**
   * Arguments are read by position from args and either converted with ValueConverter or cast; a
   * wrong type at a cast position throws ClassCastException, and names without a case go to the
   * superclass.
   */
  @Override
  public Object invoke(String method, ValueList args) {
    switch(method) {
      // Several script names map onto differently named Resource methods: abortLoading to isDirty,
      // isLoaded to isValid, isLoading to isEmpty and unload to matches.
      case "abortLoading":
        return this.isDirty();
      case "active":
        return true;
      case "equals":
        // A null argument passes the cast and yields false through isSamePage.
        return isSamePage((PageImage) args.get(0));
      case "getErrorCode":
        return this.getErrorCode();
      case "getId":
        return this.pageId;
      case "getName":
        return this.name;
      case "getType":
        return 0;
      case "goesInvisible":
        this.goesInvisible();
        return null;
      case "hasError":
        return this.hasError();
      case "isErrorWorthRetry":
        return this.errorRetry;
      case "isLoaded":
        return this.isValid();
      case "isLoading":
        return this.isEmpty();
      case "maskArea":
        { double imageIdx = ValueConverter.toDouble(args.get(0));
          double left = ValueConverter.toDouble(args.get(1));
          double top = ValueConverter.toDouble(args.get(2));
          double right = ValueConverter.toDouble(args.get(3));
          return null; }
      case "onTap":
        { double x = ValueConverter.toDouble(args.get(0));
          double y = ValueConverter.toDouble(args.get(1));
          return null; }
      case "prefetch":
        this.setup((GL) args.get(0));
        return null;
      case "render":
        return this.render((GL) args.get(0), (RenderState) args.get(1), (Rectangle) args.get(2), ValueConverter.toDouble(args.get(3)), ValueConverter.toDouble(args.get(4)), ValueConverter.toBoolean(args.get(5)), ValueConverter.toDouble(args.get(6)));
      case "renderOverlay":
        { GL gl = (GL) args.get(0);
          RenderState renderState = (RenderState) args.get(1);
          Rectangle renderContext = (Rectangle) args.get(2);
          double x1 = ValueConverter.toDouble(args.get(3));
          double y1 = ValueConverter.toDouble(args.get(4));
          boolean filtered = ValueConverter.toBoolean(args.get(5));
          double alpha = ValueConverter.toDouble(args.get(6));
          if(this.overlay != null) {
            int overlaySizeX = this.overlay.getSizeX();
            int overlaySizeY = this.overlay.getSizeY();
            // The scale maps overlay pixels to page pixels: a 1024 x 768 page with a 512 x 384
            // overlay gives 2.0 on both axes. Because this is double division, an overlay size of
            // 0 yields an infinite scale rather than an exception.
            double xScale = (double) this.sizeX / (double) overlaySizeX;
            double yScale = (double) this.sizeY / (double) overlaySizeY;
            // Push and pop bracket the scaling so that it does not carry over into whatever is
            // drawn after the overlay.
            gl.glPushMatrix();
            gl.glScalef(xScale, yScale);
            // The start position is multiplied by the same factors before the overlay draws under
            // the scaled matrix; with a scale of 2.0, an x1 of 10 becomes 20.
            x1 *= xScale;
            y1 *= yScale;
            // The overlay's render result is discarded, and this case always returns null.
            this.overlay.render(gl, renderState, renderContext, x1, y1, filtered, 1.0);
            gl.glPopMatrix();
          } return null; }
      case "setOverlay":
        this.overlay = (PageImage) args.get(0);
        return null;
      case "setTemporaryLoadError":
        this.errorRetry = true;
        return null;
      case "singleTexture":
        return this.singleTexture((GL) args.get(0));
      case "sizeX":
        return this.getSizeX();
      case "sizeY":
        return this.getSizeY();
      case "toString":
        return this.toString();
      case "unload":
        return this.matches((GL) args.get(0));
      case "visible":
        return this.visible;
      case "wouldRender":
        return this.wouldRender((Rectangle) args.get(0));
    }
    return super.invoke(method, args);
  }

  @Override
  public void setup(GL gl) {
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  public boolean wouldRender(Rectangle context) {
    Log.implement("PageImage", "wouldRender");
    return false;
  }

  @Override
  public boolean matches(GL gl) {
    return true;
  }

  public boolean render(GL gl, RenderState renderState, Rectangle renderContext, double x, double y, boolean filtered, double overlay) {
    return false;
  }

  public int getSizeX() {
    return this.sizeX;
  }

  public int getSizeY() {
    return this.sizeY;
  }

  public boolean hasError() {
    return false;
  }

  public int getErrorCode() {
    return 0;
  }

  public TextureImage singleTexture(GL gl) {
    return null;
  }

  /**
   * Always true here, so abortLoading reports true unless a subclass overrides isDirty.
   */
  @Override
  public boolean isDirty() {
    return true;
  }

  public void goesInvisible() {
    this.visible = false;
  }

  /**
   * Serves the id and sizes as plain numbers; _type is 0, the same value getType returns.
   */
  @Override
  public double getNumericProperty(String name, boolean exact, boolean inherited) {
    switch(name) {
      case "_pageId":
        return this.pageId;
      case "_sizeX":
        return this.sizeX;
      case "_sizeY":
        return this.sizeY;
      case "_type":
        return 0;
    }
    return super.getNumericProperty(name, exact, inherited);
  }

  /**
   * Underscore and m_ names return current field values, while each method name returns a
   * LuaMethodRef bound to this instance with a matching case in invoke. visible gives a method
   * reference, whereas m_visible gives the flag itself.
   */
  @Override
  public Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch(name) {
      case "_is_error_worth_retry":
        return this.errorRetry;
      case "_name":
        return this.name;
      case "_pageId":
        return this.pageId;
      case "_sizeX":
        return this.sizeX;
      case "_sizeY":
        return this.sizeY;
      case "_type":
        return 0;
      case "abortLoading":
        return new LuaMethodRef(this, "abortLoading");
      case "active":
        return new LuaMethodRef(this, "active");
      case "equals":
        return new LuaMethodRef(this, "equals");
      case "getErrorCode":
        return new LuaMethodRef(this, "getErrorCode");
      case "getId":
        return new LuaMethodRef(this, "getId");
      case "getName":
        return new LuaMethodRef(this, "getName");
      case "getType":
        return new LuaMethodRef(this, "getType");
      case "goesInvisible":
        return new LuaMethodRef(this, "goesInvisible");
      case "hasError":
        return new LuaMethodRef(this, "hasError");
      case "isErrorWorthRetry":
        return new LuaMethodRef(this, "isErrorWorthRetry");
      case "isLoaded":
        return new LuaMethodRef(this, "isLoaded");
      case "isLoading":
        return new LuaMethodRef(this, "isLoading");
      case "m_overlay":
        return this.overlay;
      case "m_visible":
        return this.visible;
      case "maskArea":
        return new LuaMethodRef(this, "maskArea");
      case "onTap":
        return new LuaMethodRef(this, "onTap");
      case "prefetch":
        return new LuaMethodRef(this, "prefetch");
      case "render":
        return new LuaMethodRef(this, "render");
      case "renderOverlay":
        return new LuaMethodRef(this, "renderOverlay");
      case "setOverlay":
        return new LuaMethodRef(this, "setOverlay");
      case "setTemporaryLoadError":
        return new LuaMethodRef(this, "setTemporaryLoadError");
      case "singleTexture":
        return new LuaMethodRef(this, "singleTexture");
      case "sizeX":
        return new LuaMethodRef(this, "sizeX");
      case "sizeY":
        return new LuaMethodRef(this, "sizeY");
      case "toString":
        return new LuaMethodRef(this, "toString");
      case "unload":
        return new LuaMethodRef(this, "unload");
      case "visible":
        return new LuaMethodRef(this, "visible");
      case "wouldRender":
        return new LuaMethodRef(this, "wouldRender");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  /**
   * Lists the names that getProperty serves as fields, then appends the superclass's names.
   */
  @Override
  public void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "_is_error_worth_retry");
    fieldNames.add((Object) "m_overlay");
    fieldNames.add((Object) "m_visible");
    fieldNames.add((Object) "_sizeY");
    fieldNames.add((Object) "_sizeX");
    fieldNames.add((Object) "_pageId");
    fieldNames.add((Object) "_type");
    fieldNames.add((Object) "_name");
    super.registerFields(fieldNames);
  }
}
