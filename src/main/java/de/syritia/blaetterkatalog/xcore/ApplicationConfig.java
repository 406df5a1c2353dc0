/*
 * Holds a viewer's settings and runtime values (page shadow, background colour fade, links, search
 * highlighting, PDF tiling, start page, catalog URLs, page-XML markers) and exposes them to script
 * code by name. Java callers use the getters and setters directly, while scripts go through
 * getProperty, getNumberProperty and invokeProperty, which map string names onto the same fields
 * and methods. Underscore names read a field's value; other names yield a LuaMethodRef that is
 * later run through invokeProperty. The background colour is the only animated state: setters fix
 * a start and a target, and fadeBackgroundColor must be called repeatedly to move the current
 * colour toward the target.
 */
package de.syritia.blaetterkatalog.xcore;

import app.render.ValueList;
import app.render.UrlTemplate;
import app.render.LuaMethodRef;
import app.render.DataMap;
import app.render.IntPoint;
import app.render.ScriptObject;
import app.render.ValueConverter;

import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * Names not handled in the three lookup switches or in listPropertyNames fall back to
 * ScriptObject, so a new script-visible member needs a case in each relevant switch.
 */
public class ApplicationConfig extends ScriptObject {
	
	/**
	 * Only written by updateCurrentAuthBaseUrl, which copies currentBaseUrl, so it stays null
	 * until a base URL has been set.
	 */
	private String currentAuthCatalogBaseUrl=null;
	private String currentBaseUrl=null;
	/**
	 * Fixed here; no setter changes it, and scripts read it as "_multimediaImagePath" or via
	 * getMultimediaImagePath.
	 */
	private String multimediaImagePath="mm/";
	
	/**
	 * Kept at 0 or 1 by setInitialLayout, and getInitialLayout normalises again on read.
	 */
	private int initialLayout=1;
	
	private int unusedCounter=0;
	
	private String filesDirectory;
	
	/**
	 * Logged on every change by setDensity; scripts read it through "_density" or getDensity.
	 */
	private double density=1.0; // screen density
	
	/**
	 * Defaults that resetShadow copies back into the public live values below; both are in the
	 * range 0 to 1 that setShadow enforces.
	 */
	private double pageInnerEdgeShadowWidthDefault=0.075;
	private double pageInnerEdgeShadowDefault=0.100;
	
	/**
	 * Public and mutable, so code that writes these directly skips the clamping in setShadow.
	 */
	public double pageInnerEdgeShadow = pageInnerEdgeShadowDefault;
	public double pageInnerEdgeShadowWidth = pageInnerEdgeShadowWidthDefault;
	
	/**
	 * Fade target components in the range 0 to 1, set by setDestinationBackgroundColor; the alpha
	 * default of 0.0 makes the default target fully transparent.
	 */
	private double destinationBackgroundColorR=0.75;
	private double destinationBackgroundColorG=0.75;
	private double destinationBackgroundColorB=0.75;
	private double destinationBackgroundColorA=0.0;
	
	/**
	 * Components that fadeBackgroundColor moves toward the destination; they start opaque white
	 * and are reset by setInitialBackgroundColor.
	 */
	private double currentBackgroundColorR=1.0;
	private double currentBackgroundColorG=1.0;
	private double currentBackgroundColorB=1.0;
	private double currentBackgroundColorA=1.0;
	
	private String tocFilename="toc.xml";
	/**
	 * The parenthesised placeholders are kept as literal text here and only returned by
	 * getSearchHighlightUrl.
	 */
	private String searchHighlightUrl="details.php?jsessionid=(*search_session*)&pageid=(*page_id*)";
	private double flyInTime=30.0;
	/**
	 * Reported to scripts as "_destinationBackgroundColor"; setDestinationBackgroundColor writes
	 * only the four double components and leaves this int as it is.
	 */
	private int destinationBackgroundColor=0x777777;
	/**
	 * Packed ARGB; 0xffffffff is opaque white, matching the starting current components above.
	 */
	private int initialBackgroundColor=0xffffffff;
	public boolean pageCurlingEnabled=true;
	public boolean linksEnabled=true;
	public boolean drawLinks=true;
	public boolean showLinksOnTapOnly=false;
	/**
	 * Step added to or taken from each colour component per fadeBackgroundColor call, in the same
	 * 0 to 1 units as the components.
	 */
	private double colorFadeInSpeed=0.01;
	private int maxMemoryHint=0;
	private int startPageIndex=0;
	private String startPageId=null;
	/**
	 * Default is yellow at half alpha, components given as r, g, b, a.
	 */
	private Color searchHighlightColor = new Color(1,1,0,0.5);
	private boolean pageScrollerDisabled=false;
	private int pdfTileSize=1024;
	private boolean preferLevelPdf=false;
	private boolean pdfRenderPossible=false;


	/**
	 * Link colours use the same r, g, b, a order as Color's constructor; the setters below replace
	 * the whole object rather than changing it.
	 */
	private Color linkColor=new Color(0.5,0.5,0.5,0.3);
	private Color linkActiveColor=new Color(0.8,0.8,0,0.3);

	/**
	 * Stays null until the first marker value is set, and insertAdditionalPageXmlMarkers treats
	 * null as "no markers" and returns its input as is.
	 */
	private DataMap additionalArtnoXmlMarker=null;
	
	private boolean forcePostOnAdditionalPageXml=false;
	private boolean disableAdditionalPageXmlLoading=false;
	
	private String catalogIdentifier;
	
	public ApplicationConfig() {
		
	}

	public void setSearchHighlightUrl(String searchHighlightUrl) {
		this.searchHighlightUrl = searchHighlightUrl;
	}
	
	public String getSearchHighlightUrl() {
		return this.searchHighlightUrl;
	}	
	
	public void setTocFilename(String tocFilename) {
		this.tocFilename = tocFilename;
	}
	
	public String getTocFilename() {
		return tocFilename;
	}
	
	
	/**
	 * Clamps each value to the range 0 to 1 on its own; for example setShadow(1.5, -0.2) stores
	 * 1.0 and 0.0. A NaN argument fails both comparisons and is stored unchanged.
	 */
	public void setShadow(double shadow, double shadowWidth) {
		if (shadow<0) shadow=0;
		if (shadow>1) shadow=1;
		if (shadowWidth<0) shadowWidth=0;
		if (shadowWidth>1) shadowWidth=1;
		this.pageInnerEdgeShadow=shadow;
		this.pageInnerEdgeShadowWidth=shadowWidth;
	}
	
	/**
	 * Restores both live shadow values from the defaults, undoing any earlier setShadow or direct
	 * write to the public fields.
	 */
	public void resetShadow() {
		pageInnerEdgeShadow=pageInnerEdgeShadowDefault;
		pageInnerEdgeShadowWidth=pageInnerEdgeShadowWidthDefault;
	}
	
	public void setStartPageIndex(int startPageIndex) {
		this.startPageIndex=startPageIndex;
	}
	
	public int getStartPageIndex() {
		return startPageIndex;
	}

	public void setStartPageId(String startPageId) {
		this.startPageId=startPageId;
	}
	
	public String getStartPageId() {
		return this.startPageId;
	}

	/**
	 * Stored only; scripts read it back as "_maxMemoryHint", as a number through
	 * getNumberProperty.
	 */
	public void setMaxMemoryHint(int maxMemoryHint) {

		this.maxMemoryHint = maxMemoryHint;
	}
	
	/**
	 * Unpacks an ARGB int into current components in the range 0 to 1, which restarts any fade
	 * from this colour. The masks with 0xff keep the sign of a negative int out of R, G and B, and
	 * the unsigned shift >>> keeps alpha in 0 to 255. Example: 0x80FF0000 gives R = 255/255 = 1.0,
	 * G = 0, B = 0 and A = 128/255, about 0.502.
	 */
	public void setInitialBackgroundColor(int rgb) {
		this.initialBackgroundColor=rgb;
		this.currentBackgroundColorR=((initialBackgroundColor>>16)&0xff) / 255.0;
		this.currentBackgroundColorG=((initialBackgroundColor>>8)&0xff) / 255.0;
		this.currentBackgroundColorB=((initialBackgroundColor)&0xff) / 255.0;
		this.currentBackgroundColorA=((initialBackgroundColor>>>24)) / 255.0;
	}
	
	public void setFlyInTime(double flyInTime) {
		this.flyInTime=flyInTime;
	}
	
	public double getFlyInTime() {
		return this.flyInTime;
	}
	
	/**
	 * A speed of 0 makes fadeBackgroundColor leave the current colour as it is, since each step
	 * then adds or takes away zero.
	 */
	public void setBackgroundColorFadeInSpeed(double speed) {
		this.colorFadeInSpeed=speed;
	}
	
	public double getDestinationBackgroundColorR() {
		return this.currentBackgroundColorR;
	}
	
	public double getDestinationBackgroundColorG() {
		return this.currentBackgroundColorG;
	}
	
	public double getDestinationBackgroundColorB() {
		return this.currentBackgroundColorB;
	}
	
	public double getDestinationBackgroundColorA() {
		return this.currentBackgroundColorA;
	}	

	/**
	 * Each call moves every component one colorFadeInSpeed step toward its destination and stops
	 * once it lies within one step of it, so the value settles near the target without crossing
	 * past it by more than one step. Scripts drive it through "updateCurrentBackgroundColor", one
	 * step per call. Example with the defaults: R goes from 1.0 toward 0.75 in steps of 0.01 and
	 * stops after about 24 calls near 0.76, while A goes from 1.0 toward 0.0 over about 99 calls.
	 */
	public final void fadeBackgroundColor() {
		// Each channel is handled on its own, so channels with a smaller distance to cover stop
		// earlier than the others.
		if (currentBackgroundColorR>destinationBackgroundColorR+colorFadeInSpeed)
			currentBackgroundColorR-=colorFadeInSpeed;				
		else if (currentBackgroundColorR<destinationBackgroundColorR-colorFadeInSpeed)
			currentBackgroundColorR+=colorFadeInSpeed;

		if (currentBackgroundColorG>destinationBackgroundColorG+colorFadeInSpeed)
			currentBackgroundColorG-=colorFadeInSpeed;				
		else if (currentBackgroundColorG<destinationBackgroundColorG-colorFadeInSpeed)
			currentBackgroundColorG+=colorFadeInSpeed;
		
		if (currentBackgroundColorB>destinationBackgroundColorB+colorFadeInSpeed)
			currentBackgroundColorB-=colorFadeInSpeed;				
		else if (currentBackgroundColorB<destinationBackgroundColorB-colorFadeInSpeed)
			currentBackgroundColorB+=colorFadeInSpeed;
		
		if (currentBackgroundColorA>destinationBackgroundColorA+colorFadeInSpeed)
			currentBackgroundColorA-=colorFadeInSpeed;				
		else if (currentBackgroundColorA<destinationBackgroundColorA-colorFadeInSpeed)
			currentBackgroundColorA+=colorFadeInSpeed;
	}
	
	/**
	 * Uses the same ARGB unpacking as setInitialBackgroundColor. A value written without an alpha
	 * byte, such as 0xC0C0C0, gives R = G = B = 192/255, about 0.753, and A = 0, a fully
	 * transparent target.
	 */
	public void setDestinationBackgroundColor(int rgb) {
		// setze die finale Hintergundfarbe (werde zur akt. Hintergrundfarbe)
		this.destinationBackgroundColorR=((rgb>>16)&0xff) / 255.0;
		this.destinationBackgroundColorG=((rgb>>8)&0xff) / 255.0;
		this.destinationBackgroundColorB=((rgb)&0xff) / 255.0;
		this.destinationBackgroundColorA=((rgb>>>24)) / 255.0;
	}
	
	public void setDensity(double density) {
		this.density=density;
		// The density is turned into a string through ValueConverter.toStr before it is logged
		// under the "BKXCoreWeb" tag.
		Log.info("BKXCoreWeb", "set density "+ValueConverter.toStr(this.density));
	}
	
	public double getDensity() {
		return this.density;
	}
	
	public void setFilesDirectory(String filesDirectory) {
		this.filesDirectory=filesDirectory;		
	}
	
	public String getFilesDirectory() {
		return this.filesDirectory;
	}
	
	public String getMultimediaImagePath() {
		return multimediaImagePath;
	}

	public void setPageCurlingEnabled(boolean enabled) {
		this.pageCurlingEnabled = enabled;
	}

	/**
	 * Static and builds a new IntPoint on each call, so a caller can change the returned point
	 * without affecting others; scripts reach it as "pageCurlGridSize".
	 */
	public static IntPoint createPageCurlGridSize() {
		return new IntPoint(40,30);
	}

	public void setLinksEnabled(boolean enabled) {
		this.linksEnabled = enabled;
	}

	public void setDrawLinks(boolean enabled) {
		this.drawLinks = enabled;
	}

	public void setShowLinksOnTapOnly(boolean enabled) {
		this.showLinksOnTapOnly = enabled;
	}

	/**
	 * Stores the reference it is given; scripts pass the raw argument, which invokeProperty casts
	 * to Color.
	 */
	public void setSeachHighlightColor(Color color) {
		this.searchHighlightColor= color;
	}
	
	public Color getSearchHighlightColor() {
		return this.searchHighlightColor;
	}

	/**
	 * Creates the marker map on first use, so a null map always means no marker was ever set.
	 */
	public void setAdditionalPageXmlMarkerValue(String key, String value) {
		if (additionalArtnoXmlMarker==null) {
			additionalArtnoXmlMarker = new DataMap();
		}
		additionalArtnoXmlMarker.put(key, value);
	}
	
	
	/**
	 * replace markers like "[my_tag]" in pageXML with their configured values
	 * @param orig
	 */
	public final String insertAdditionalPageXmlMarkers(String orig) {
		// With no map set, the input string comes back unchanged.
		if (additionalArtnoXmlMarker==null) return orig;
		
		// The keys object is walked through script-level "hasNext" and "next" calls via
		// ValueConverter.callMethod rather than a Java Iterator.
		Object keys = additionalArtnoXmlMarker.keys();
		while (ValueConverter.toBoolean(ValueConverter.callMethod(keys, "hasNext", null))) {
			String key = ValueConverter.toStr(ValueConverter.callMethod(keys, "next", null));
			String value = ValueConverter.toStr(additionalArtnoXmlMarker.get(key));
			// Each pass feeds the text from the previous key into the next one, so if a value
			// itself holds another bracketed key, whether that one is replaced depends on the
			// order the keys come out in.
			orig = UrlTemplate.replaceFirst(orig, "["+key+"]", value);
		}
		
		return orig;
	}
	
	/**
	 * Updates the auth URL as well, so "currentAuthCatalogBaseURL" reads the same value straight
	 * after this call.
	 */
	public void setCurrentCatalogBaseURL(String currentBaseUrl) {
		this.currentBaseUrl = currentBaseUrl;
		
		updateCurrentAuthBaseUrl();
	}

	public void setLinkColor(double r, double g, double b, double a) {
		linkColor = new Color(r,g,b,a);
	}
	
	public Color getLinkColor() {
		return linkColor;
	}

	public void setLinkActiveColor(double r, double g, double b, double a) {
		linkActiveColor = new Color(r,g,b,a);
	}

	public Color getLinkActiveColor() {
		return linkActiveColor;
	}

	public boolean getForcePostOnAdditionalPageXml() {
		return forcePostOnAdditionalPageXml;
	}

	public void setForcePostOnAdditionalPageXml(boolean bool) {
		forcePostOnAdditionalPageXml = bool;
	}

	public boolean getDisableAdditionalPageXmlLoading() {
		return disableAdditionalPageXmlLoading;
	}

	public void setDisableAdditionalPageXmlLoading(boolean bool) {
		disableAdditionalPageXmlLoading = bool;
	}
	

	/**
	 * Copies the current base URL unchanged; scripts can trigger it on its own through
	 * "updateCurrentAuthBaseURL".
	 */
	private void updateCurrentAuthBaseUrl() {
		this.currentAuthCatalogBaseUrl = currentBaseUrl;
	}
	
	/**
	 * returns true if PDF rendering is possible
	 */
	public boolean getPDFRenderPossible() {
		return pdfRenderPossible;
	}
	
	/**
	 * set if PDF rendering is possible
	 */
	public void setPDFRenderPossible(boolean isPossible) {
		this.pdfRenderPossible=isPossible;
	}

	public int getPDFTileSize() {
		return this.pdfTileSize;
	}
	
	public void setPDFTileSize(int tileSize) {
		this.pdfTileSize=tileSize;
	}	
	
	public boolean getPreferLevelPDF() {
		return preferLevelPdf;
	}
	
	public void setPreferLevelPDF(boolean preferLevelPdf) {
		this.preferLevelPdf=preferLevelPdf;
	}		
	
	/**
	 * Any stored value of 0 or below reads as 0 and any other as 1.
	 */
	public int getInitialLayout() {
		if (initialLayout<=0)
			return 0;
		else
			return 1;
	}	
	
	/**
	 * Folds any layout number into 0 or 1; for example 5 is stored as 1 and -3 as 0.
	 */
	public void setInitialLayout(int layout) {
		if (layout<=0)
			this.initialLayout=0;
		else
			this.initialLayout=1;
	}


	public void setCatalogIdentifier(String catalogIdentifier) {
		this.catalogIdentifier = catalogIdentifier;
	}

	public String getCatalogIdentifier() {
		return catalogIdentifier;
	}
	
	/**
	 * These fixed values have no fields or setters behind them; scripts get them by name through
	 * invokeProperty.
	 */
	public int getOfflineSearchMode() { return 1;}
	public int getMaxTexturesInCache() { return 10; }
	public String getArtnoIdListSeparator() {return "|";}
	public String getOnlineCatalogURL() { return null; }
	public int getOfflineDatabaseSearchLimit() { return 1000; }
	public int getOfflineResultPagesSearchLimit() { return 100; }
	public boolean getOfflineSearchUseTrailingWildcard() { return true; }
	public boolean getOfflineSearchUseLeadingWildcard() { return true; }
	public boolean getOfflineSearchUseWildcardForArtno() { return true; }
	public boolean getOfflineSearchStopAndCombineToEmpty() { return false; }
	public boolean getOfflineSearchAdditionalUnfilteredSearch() { return false; }
	public boolean getOfflineSearchCleanTokens() { return true; }
	public boolean getOfflineSearchEnableArtnoSearch() { return true; }

	/**
	 * Script lookup by name. Names with a leading underscore return the field's value at the time
	 * of the call. The other names return a LuaMethodRef on the same name, and each of those has a
	 * matching case in invokeProperty where the behaviour lives. Names not listed here fall
	 * through to the superclass.
	 */
	@Override
	public final Object getProperty(String name, boolean trap, boolean isCallable, boolean ignoreSuper) {
		// Primitive fields are boxed by the return; the "_currentOnlineCatalogURL",
		// "_catalogXmlName" and "_screenSize" cases always return null, and
		// "_isPageScrollerDisabled" always returns false.
		switch (name) {
		case "setMaxMemoryHint":
			return new LuaMethodRef(this, "setMaxMemoryHint");
		case "setFilesDirectory":
			return new LuaMethodRef(this, "setFilesDirectory");
		case "setSearchHighlightUrl":
			return new LuaMethodRef(this, "setSearchHighlightUrl");
		case "getOfflineSearchUseTrailingWildcard":
			return new LuaMethodRef(this, "getOfflineSearchUseTrailingWildcard");
		case "setPageCurlingEnabled":
			return new LuaMethodRef(this, "setPageCurlingEnabled");
		case "setLinksEnabled":
			return new LuaMethodRef(this, "setLinksEnabled");
		case "getDestinationBackgroundColorA":
			return new LuaMethodRef(this, "getDestinationBackgroundColorA");
		case "getDestinationBackgroundColorB":
			return new LuaMethodRef(this, "getDestinationBackgroundColorB");
		case "getDestinationBackgroundColorG":
			return new LuaMethodRef(this, "getDestinationBackgroundColorG");
		case "getDestinationBackgroundColorR":
			return new LuaMethodRef(this, "getDestinationBackgroundColorR");
		case "setPDFTileSize":
			return new LuaMethodRef(this, "setPDFTileSize");
		// Underscore names return a snapshot, so a script that keeps the value will not see later
		// changes to the field.
		case "_showLinksOnTapOnly":
			return showLinksOnTapOnly;
		case "_pageInnerEdgeShadowDefault":
			return pageInnerEdgeShadowDefault;
		// The plain name yields a method reference, while "_currentBaseURL" further down returns
		// the field itself; both read currentBaseUrl.
		case "currentBaseURL":
			return new LuaMethodRef(this, "currentBaseURL");
		case "getOfflineSearchUseWildcardForArtno":
			return new LuaMethodRef(this, "getOfflineSearchUseWildcardForArtno");
		case "updateCurrentBackgroundColor":
			return new LuaMethodRef(this, "updateCurrentBackgroundColor");
		case "getDensity":
			return new LuaMethodRef(this, "getDensity");
		case "_pageInnerEdgeShadowWidthDefault":
			return pageInnerEdgeShadowWidthDefault;
		case "getLinkColor":
			return new LuaMethodRef(this, "getLinkColor");
		case "getPDFRenderPossible":
			return new LuaMethodRef(this, "getPDFRenderPossible");
		// Several names here, such as this one, "maxZoom" and "pageCurlMaxAngle", have no Java
		// method; their values are fixed in invokeProperty.
		case "pageCurlEdgeAAStrength":
			return new LuaMethodRef(this, "pageCurlEdgeAAStrength");
		case "_multimediaImagePath":
			return multimediaImagePath;
		case "getInitialLayout":
			return new LuaMethodRef(this, "getInitialLayout");
		case "_preferLevelPDF":
			return preferLevelPdf;
		case "isPageCurlingEnabled":
			return new LuaMethodRef(this, "isPageCurlingEnabled");
		case "_drawLinks":
			return drawLinks;
		case "pageCurlAutoCurlDuration":
			return new LuaMethodRef(this, "pageCurlAutoCurlDuration");
		case "areLinksEnabled":
			return new LuaMethodRef(this, "areLinksEnabled");
		case "_currentBackgroundColorA":
			return currentBackgroundColorA;
		case "_currentBackgroundColorB":
			return currentBackgroundColorB;
		case "_currentBackgroundColorG":
			return currentBackgroundColorG;
		case "_currentBackgroundColorR":
			return currentBackgroundColorR;
		case "catalogXmlName":
			return new LuaMethodRef(this, "catalogXmlName");
		case "applicationType":
			return new LuaMethodRef(this, "applicationType");
		case "getFilesDirectory":
			return new LuaMethodRef(this, "getFilesDirectory");
		case "_initialLayout":
			return initialLayout;
		case "_initialBackgroundColor":
			return initialBackgroundColor;
		case "setFlyInTime":
			return new LuaMethodRef(this, "setFlyInTime");
		case "setSeachHighlightColor":
			return new LuaMethodRef(this, "setSeachHighlightColor");
		case "setDisableAdditionalPageXmlLoading":
			return new LuaMethodRef(this, "setDisableAdditionalPageXmlLoading");
		case "getMaxTexturesInCache":
			return new LuaMethodRef(this, "getMaxTexturesInCache");
		case "setForcePostOnAdditionalPageXml":
			return new LuaMethodRef(this, "setForcePostOnAdditionalPageXml");
		case "setInitialBackgroundColor":
			return new LuaMethodRef(this, "setInitialBackgroundColor");
		case "_additionalArtnoXmlMarker":
			return additionalArtnoXmlMarker;
		case "getOfflineSearchEnableArtnoSearch":
			return new LuaMethodRef(this, "getOfflineSearchEnableArtnoSearch");
		case "resetShadow":
			return new LuaMethodRef(this, "resetShadow");
		case "_isPDFRenderPossible":
			return pdfRenderPossible;
		case "getForcePostOnAdditionalPageXml":
			return new LuaMethodRef(this, "getForcePostOnAdditionalPageXml");
		case "setAdditionalPageXmlMarkerValue":
			return new LuaMethodRef(this, "setAdditionalPageXmlMarkerValue");
		case "setStartPageIndex":
			return new LuaMethodRef(this, "setStartPageIndex");
		case "getArtnoIdListSeparator":
			return new LuaMethodRef(this, "getArtnoIdListSeparator");
		case "setBackgroundColorFadeInSpeed":
			return new LuaMethodRef(this, "setBackgroundColorFadeInSpeed");
		case "_forcePostOnAdditionalPageXml":
			return forcePostOnAdditionalPageXml;
		case "_catalogIdentifier":
			return catalogIdentifier;
		case "pageCurlFollowSpeed":
			return new LuaMethodRef(this, "pageCurlFollowSpeed");
		case "pageCurlAutoCurlRadius":
			return new LuaMethodRef(this, "pageCurlAutoCurlRadius");
		case "_searchHighlightColor":
			return searchHighlightColor;
		case "setShowLinksOnTapOnly":
			return new LuaMethodRef(this, "setShowLinksOnTapOnly");
		case "getSearchHighlightColor":
			return new LuaMethodRef(this, "getSearchHighlightColor");
		case "_currentBaseURL":
			return currentBaseUrl;
		case "_density":
			return density;
		case "getSearchHighlightUrl":
			return new LuaMethodRef(this, "getSearchHighlightUrl");
		case "getDisableAdditionalPageXmlLoading":
			return new LuaMethodRef(this, "getDisableAdditionalPageXmlLoading");
		case "getPDFTileSize":
			return new LuaMethodRef(this, "getPDFTileSize");
		case "_currentAuthCatalogBaseURL":
			return currentAuthCatalogBaseUrl;
		// Returns null directly, like getOnlineCatalogURL.
		case "_currentOnlineCatalogURL":
			return null;
		case "getOfflineSearchUseLeadingWildcard":
			return new LuaMethodRef(this, "getOfflineSearchUseLeadingWildcard");
		case "setLinkColor":
			return new LuaMethodRef(this, "setLinkColor");
		case "setStartPageId":
			return new LuaMethodRef(this, "setStartPageId");
		case "isPageCurlEdgeAAEnabled":
			return new LuaMethodRef(this, "isPageCurlEdgeAAEnabled");
		case "getOfflineSearchStopAndCombineToEmpty":
			return new LuaMethodRef(this, "getOfflineSearchStopAndCombineToEmpty");
		case "_maxMemoryHint":
			return maxMemoryHint;
		case "setTocFilename":
			return new LuaMethodRef(this, "setTocFilename");
		case "getMultimediaImagePath":
			return new LuaMethodRef(this, "getMultimediaImagePath");
		// Always false, matching the "isPageScrollerDisabled" case in invokeProperty.
		case "_isPageScrollerDisabled":
			return false;
		case "_pdfTileSize":
			return pdfTileSize;
		case "setCurrentCatalogBaseURL":
			return new LuaMethodRef(this, "setCurrentCatalogBaseURL");
		case "setPreferLevelPDF":
			return new LuaMethodRef(this, "setPreferLevelPDF");
		case "drawLinks":
			return new LuaMethodRef(this, "drawLinks");
		case "_catalogXmlName":
			return null;
		case "getStartPageIndex":
			return new LuaMethodRef(this, "getStartPageIndex");
		case "setDensity":
			return new LuaMethodRef(this, "setDensity");
		case "updateCurrentAuthBaseURL":
			return new LuaMethodRef(this, "updateCurrentAuthBaseURL");
		case "_flyInTime":
			return flyInTime;
		case "getOfflineDatabaseSearchLimit":
			return new LuaMethodRef(this, "getOfflineDatabaseSearchLimit");
		case "pageInnerEdgeShadowWidth":
			return new LuaMethodRef(this, "pageInnerEdgeShadowWidth");
		case "_linkActiveColor":
			return linkActiveColor;
		case "setCatalogIdentifier":
			return new LuaMethodRef(this, "setCatalogIdentifier");
		case "_destinationBackgroundColor":
			return destinationBackgroundColor;
		case "insertAdditionalPageXmlMarkers":
			return new LuaMethodRef(this, "insertAdditionalPageXmlMarkers");
		case "_disableAdditionalPageXmlLoading":
			return disableAdditionalPageXmlLoading;
		case "setShadow":
			return new LuaMethodRef(this, "setShadow");
		case "_filesDirectory":
			return filesDirectory;
		case "_pageInnerEdgeShadowWidth":
			return pageInnerEdgeShadowWidth;
		case "setDestinationBackgroundColor":
			return new LuaMethodRef(this, "setDestinationBackgroundColor");
		case "_screenSize":
			return null;
		case "_searchHighlightUrl":
			return searchHighlightUrl;
		case "pageCurlGridSize":
			return new LuaMethodRef(this, "pageCurlGridSize");
		case "maxZoom":
			return new LuaMethodRef(this, "maxZoom");
		case "getOfflineSearchCleanTokens":
			return new LuaMethodRef(this, "getOfflineSearchCleanTokens");
		case "getOnlineCatalogURL":
			return new LuaMethodRef(this, "getOnlineCatalogURL");
		case "pageCurlMaxAngle":
			return new LuaMethodRef(this, "pageCurlMaxAngle");
		case "showLinksOnTapOnly":
			return new LuaMethodRef(this, "showLinksOnTapOnly");
		case "setInitialLayout":
			return new LuaMethodRef(this, "setInitialLayout");
		case "getCatalogIdentifier":
			return new LuaMethodRef(this, "getCatalogIdentifier");
		case "getPreferLevelPDF":
			return new LuaMethodRef(this, "getPreferLevelPDF");
		case "getOfflineResultPagesSearchLimit":
			return new LuaMethodRef(this, "getOfflineResultPagesSearchLimit");
		case "getOfflineSearchAdditionalUnfilteredSearch":
			return new LuaMethodRef(this, "getOfflineSearchAdditionalUnfilteredSearch");
		case "currentAuthCatalogBaseURL":
			return new LuaMethodRef(this, "currentAuthCatalogBaseURL");
		case "_linkColor":
			return linkColor;
		case "_colorFadeInSpeed":
			return colorFadeInSpeed;
		case "getLinkActiveColor":
			return new LuaMethodRef(this, "getLinkActiveColor");
		case "zoomTargetDoubleTap":
			return new LuaMethodRef(this, "zoomTargetDoubleTap");
		case "_destinationBackgroundColorA":
			return destinationBackgroundColorA;
		case "_destinationBackgroundColorB":
			return destinationBackgroundColorB;
		case "_destinationBackgroundColorG":
			return destinationBackgroundColorG;
		case "_destinationBackgroundColorR":
			return destinationBackgroundColorR;
		// Fixed at 0, the same value that "applicationType" returns in invokeProperty.
		case "_appType":
			return 0;
		case "_pageInnerEdgeShadow":
			return pageInnerEdgeShadow;
		case "setDrawLinks":
			return new LuaMethodRef(this, "setDrawLinks");
		case "getStartPageId":
			return new LuaMethodRef(this, "getStartPageId");
		case "_startPageId":
			return startPageId;
		case "getFlyInTime":
			return new LuaMethodRef(this, "getFlyInTime");
		case "pageInnerEdgeShadow":
			return new LuaMethodRef(this, "pageInnerEdgeShadow");
		case "getTocFilename":
			return new LuaMethodRef(this, "getTocFilename");
		case "_tocFilename":
			return tocFilename;
		case "getOfflineSearchMode":
			return new LuaMethodRef(this, "getOfflineSearchMode");
		case "_linksEnabled":
			return linksEnabled;
		case "_startPageIndex":
			return startPageIndex;
		case "setPDFRenderPossible":
			return new LuaMethodRef(this, "setPDFRenderPossible");
		case "isPageScrollerDisabled":
			return new LuaMethodRef(this, "isPageScrollerDisabled");
		case "setLinkActiveColor":
			return new LuaMethodRef(this, "setLinkActiveColor");
		// The only script name that reads pageCurlingEnabled as a field; "isPageCurlingEnabled"
		// reads it through invokeProperty.
		case "_isPageCurlEnabled":
			return pageCurlingEnabled;
		default:
			break;
		}
		// Reached for every name not matched above, with the caller's flags passed on unchanged.
		return super.getProperty(name, trap, isCallable, ignoreSuper);
	}

	@Override
	public final double getNumberProperty(String name, boolean trap, boolean isCallable) {
		switch (name) {
		case "_pageInnerEdgeShadowDefault":
			return pageInnerEdgeShadowDefault;
		case "_pageInnerEdgeShadowWidthDefault":
			return pageInnerEdgeShadowWidthDefault;
		case "_currentBackgroundColorA":
			return currentBackgroundColorA;
		case "_currentBackgroundColorB":
			return currentBackgroundColorB;
		case "_currentBackgroundColorG":
			return currentBackgroundColorG;
		case "_currentBackgroundColorR":
			return currentBackgroundColorR;
		case "_initialLayout":
			return initialLayout;
		case "_initialBackgroundColor":
			return initialBackgroundColor;
		case "_density":
			return density;
		case "_maxMemoryHint":
			return maxMemoryHint;
		case "_pdfTileSize":
			return pdfTileSize;
		case "_flyInTime":
			return flyInTime;
		case "_destinationBackgroundColor":
			return destinationBackgroundColor;
		case "_pageInnerEdgeShadowWidth":
			return pageInnerEdgeShadowWidth;
		case "_colorFadeInSpeed":
			return colorFadeInSpeed;
		case "_destinationBackgroundColorA":
			return destinationBackgroundColorA;
		case "_destinationBackgroundColorB":
			return destinationBackgroundColorB;
		case "_destinationBackgroundColorG":
			return destinationBackgroundColorG;
		case "_destinationBackgroundColorR":
			return destinationBackgroundColorR;
		// Fixed at 0, as in getProperty.
		case "_appType":
			return 0;
		case "_pageInnerEdgeShadow":
			return pageInnerEdgeShadow;
		case "_startPageIndex":
			return startPageIndex;
		default:
			break;
		}
		// Names without a numeric field here, including strings, booleans and colours, go to the
		// superclass.
		return super.getNumberProperty(name, trap, isCallable);
	}

	@Override
	public final Object invokeProperty(String name, ValueList args) {
		// Needed so that setter cases, which also break, can return null without being sent to the
		// superclass like unknown names.
		boolean delegateToSuper = false;
		switch (name) {
		case "setMaxMemoryHint":
			setMaxMemoryHint(ValueConverter.toInt(args.get(0)));
			break;
		case "setFilesDirectory":
			setFilesDirectory(ValueConverter.toStr(args.get(0)));
			break;
		case "setSearchHighlightUrl":
			setSearchHighlightUrl(ValueConverter.toStr(args.get(0)));
			break;
		case "getOfflineSearchUseTrailingWildcard":
			return getOfflineSearchUseTrailingWildcard();
		case "setPageCurlingEnabled":
			setPageCurlingEnabled(ValueConverter.toBoolean(args.get(0)));
			break;
		case "setLinksEnabled":
			setLinksEnabled(ValueConverter.toBoolean(args.get(0)));
			break;
		case "getDestinationBackgroundColorA":
			return getDestinationBackgroundColorA();
		case "getDestinationBackgroundColorB":
			return getDestinationBackgroundColorB();
		case "getDestinationBackgroundColorG":
			return getDestinationBackgroundColorG();
		case "getDestinationBackgroundColorR":
			return getDestinationBackgroundColorR();
		case "setPDFTileSize":
			setPDFTileSize(ValueConverter.toInt(args.get(0)));
			break;
		case "currentBaseURL":
			// Reads the field straight away rather than through a getter, the same as
			// "currentAuthCatalogBaseURL" below.
			return currentBaseUrl;
		case "getOfflineSearchUseWildcardForArtno":
			return getOfflineSearchUseWildcardForArtno();
		case "updateCurrentBackgroundColor":
			// The script name differs from the Java method; each invocation moves the colour by
			// one fade step.
			fadeBackgroundColor();
			break;
		case "getDensity":
			return getDensity();
		case "getLinkColor":
			return getLinkColor();
		case "getPDFRenderPossible":
			return getPDFRenderPossible();
		// Fixed values with no backing field; changing one means editing the constant in this
		// case.
		case "pageCurlEdgeAAStrength":
			return 1.0;
		case "getInitialLayout":
			return getInitialLayout();
		case "isPageCurlingEnabled":
			return pageCurlingEnabled;
		case "pageCurlAutoCurlDuration":
			return 300;
		case "areLinksEnabled":
			return linksEnabled;
		case "catalogXmlName":
			return "catalog.xml";
		case "applicationType":
			return 0;
		case "getFilesDirectory":
			return getFilesDirectory();
		case "setFlyInTime":
			setFlyInTime(ValueConverter.toDouble(args.get(0)));
			break;
		case "setSeachHighlightColor":
			// A direct cast, so an argument that is not a Color throws ClassCastException instead
			// of being converted.
			setSeachHighlightColor((Color) args.get(0));
			break;
		case "setDisableAdditionalPageXmlLoading":
			setDisableAdditionalPageXmlLoading(ValueConverter.toBoolean(args.get(0)));
			break;
		case "getMaxTexturesInCache":
			return getMaxTexturesInCache();
		case "setForcePostOnAdditionalPageXml":
			setForcePostOnAdditionalPageXml(ValueConverter.toBoolean(args.get(0)));
			break;
		case "setInitialBackgroundColor":
			setInitialBackgroundColor(ValueConverter.toInt(args.get(0)));
			break;
		case "getOfflineSearchEnableArtnoSearch":
			return getOfflineSearchEnableArtnoSearch();
		case "resetShadow":
			resetShadow();
			break;
		case "getForcePostOnAdditionalPageXml":
			return getForcePostOnAdditionalPageXml();
		case "setAdditionalPageXmlMarkerValue":
			// Both key and value are turned into strings, so the later bracket substitution always
			// works on text.
			setAdditionalPageXmlMarkerValue(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)));
			break;
		case "setStartPageIndex":
			setStartPageIndex(ValueConverter.toInt(args.get(0)));
			break;
		case "getArtnoIdListSeparator":
			return getArtnoIdListSeparator();
		case "setBackgroundColorFadeInSpeed":
			setBackgroundColorFadeInSpeed(ValueConverter.toDouble(args.get(0)));
			break;
		case "pageCurlFollowSpeed":
			return 1.0;
		case "pageCurlAutoCurlRadius":
			return 0.25;
		case "setShowLinksOnTapOnly":
			setShowLinksOnTapOnly(ValueConverter.toBoolean(args.get(0)));
			break;
		case "getSearchHighlightColor":
			return getSearchHighlightColor();
		case "getSearchHighlightUrl":
			return getSearchHighlightUrl();
		case "getDisableAdditionalPageXmlLoading":
			return getDisableAdditionalPageXmlLoading();
		case "getPDFTileSize":
			return getPDFTileSize();
		case "getOfflineSearchUseLeadingWildcard":
			return getOfflineSearchUseLeadingWildcard();
		case "setLinkColor":
			// Arguments are taken as r, g, b, a in that order, each converted to double.
			setLinkColor(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
			break;
		case "setStartPageId":
			setStartPageId(ValueConverter.toStr(args.get(0)));
			break;
		case "isPageCurlEdgeAAEnabled":
			return false;
		case "getOfflineSearchStopAndCombineToEmpty":
			return getOfflineSearchStopAndCombineToEmpty();
		case "setTocFilename":
			setTocFilename(ValueConverter.toStr(args.get(0)));
			break;
		case "getMultimediaImagePath":
			return getMultimediaImagePath();
		case "setCurrentCatalogBaseURL":
			// Goes through the setter so the auth URL is updated too; writing the field some other
			// way would leave it stale.
			setCurrentCatalogBaseURL(ValueConverter.toStr(args.get(0)));
			break;
		case "setPreferLevelPDF":
			setPreferLevelPDF(ValueConverter.toBoolean(args.get(0)));
			break;
		case "drawLinks":
			return drawLinks;
		case "getStartPageIndex":
			return getStartPageIndex();
		case "setDensity":
			setDensity(ValueConverter.toDouble(args.get(0)));
			break;
		case "updateCurrentAuthBaseURL":
			// Copies the current base URL into the auth URL without changing the base URL.
			updateCurrentAuthBaseUrl();
			break;
		case "getOfflineDatabaseSearchLimit":
			return getOfflineDatabaseSearchLimit();
		case "pageInnerEdgeShadowWidth":
			return pageInnerEdgeShadowWidth;
		case "setCatalogIdentifier":
			setCatalogIdentifier(ValueConverter.toStr(args.get(0)));
			break;
		case "insertAdditionalPageXmlMarkers":
			return insertAdditionalPageXmlMarkers(ValueConverter.toStr(args.get(0)));
		case "setShadow":
			// Goes through setShadow, so script values are clamped to 0 to 1 the same way.
			setShadow(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)));
			break;
		case "setDestinationBackgroundColor":
			setDestinationBackgroundColor(ValueConverter.toInt(args.get(0)));
			break;
		case "pageCurlGridSize":
			// Returns a fresh 40 by 30 point on each call.
			return createPageCurlGridSize();
		case "maxZoom":
			return 2.0;
		case "getOfflineSearchCleanTokens":
			return getOfflineSearchCleanTokens();
		case "getOnlineCatalogURL":
			return getOnlineCatalogURL();
		case "pageCurlMaxAngle":
			return 50.0;
		case "showLinksOnTapOnly":
			return showLinksOnTapOnly;
		case "setInitialLayout":
			// Any number is folded to 0 or 1 by the setter.
			setInitialLayout(ValueConverter.toInt(args.get(0)));
			break;
		case "getCatalogIdentifier":
			return getCatalogIdentifier();
		case "getPreferLevelPDF":
			return getPreferLevelPDF();
		case "getOfflineResultPagesSearchLimit":
			return getOfflineResultPagesSearchLimit();
		case "getOfflineSearchAdditionalUnfilteredSearch":
			return getOfflineSearchAdditionalUnfilteredSearch();
		case "currentAuthCatalogBaseURL":
			return currentAuthCatalogBaseUrl;
		case "getLinkActiveColor":
			return getLinkActiveColor();
		case "zoomTargetDoubleTap":
			return 1.0;
		case "setDrawLinks":
			setDrawLinks(ValueConverter.toBoolean(args.get(0)));
			break;
		case "getStartPageId":
			return getStartPageId();
		case "getFlyInTime":
			return getFlyInTime();
		case "pageInnerEdgeShadow":
			return pageInnerEdgeShadow;
		case "getTocFilename":
			return getTocFilename();
		case "getOfflineSearchMode":
			return getOfflineSearchMode();
		case "setPDFRenderPossible":
			setPDFRenderPossible(ValueConverter.toBoolean(args.get(0)));
			break;
		case "isPageScrollerDisabled":
			return false;
		case "setLinkActiveColor":
			setLinkActiveColor(ValueConverter.toDouble(args.get(0)), ValueConverter.toDouble(args.get(1)), ValueConverter.toDouble(args.get(2)), ValueConverter.toDouble(args.get(3)));
			break;
		default:
			// Only names with no case above take this path; known setters break with the flag
			// still false.
			delegateToSuper = true;
			break;
		}
		if (delegateToSuper) {
			return super.invokeProperty(name, args);
		}
		// Setter and action cases end here, so scripts get null from them.
		return null;
	}

	@Override
	public final void listPropertyNames(ValueList list) {
		list.add("_catalogIdentifier");
		list.add("_initialLayout");
		list.add("_preferLevelPDF");
		list.add("_pdfTileSize");
		list.add("_isPDFRenderPossible");
		list.add("_disableAdditionalPageXmlLoading");
		list.add("_forcePostOnAdditionalPageXml");
		list.add("_linkActiveColor");
		list.add("_linkColor");
		list.add("_additionalArtnoXmlMarker");
		list.add("_filesDirectory");
		list.add("_density");
		list.add("_screenSize");
		list.add("_isPageScrollerDisabled");
		list.add("_isPageCurlEnabled");
		list.add("_pageInnerEdgeShadowWidth");
		list.add("_pageInnerEdgeShadow");
		list.add("_catalogXmlName");
		list.add("_multimediaImagePath");
		list.add("_currentOnlineCatalogURL");
		list.add("_currentAuthCatalogBaseURL");
		list.add("_currentBaseURL");
		list.add("_appType");
		list.add("_destinationBackgroundColorA");
		list.add("_destinationBackgroundColorB");
		list.add("_destinationBackgroundColorG");
		list.add("_destinationBackgroundColorR");
		list.add("_currentBackgroundColorA");
		list.add("_currentBackgroundColorB");
		list.add("_currentBackgroundColorG");
		list.add("_currentBackgroundColorR");
		list.add("_tocFilename");
		list.add("_searchHighlightUrl");
		list.add("_searchHighlightColor");
		list.add("_showLinksOnTapOnly");
		list.add("_drawLinks");
		list.add("_linksEnabled");
		list.add("_pageInnerEdgeShadowWidthDefault");
		list.add("_pageInnerEdgeShadowDefault");
		list.add("_flyInTime");
		list.add("_destinationBackgroundColor");
		list.add("_initialBackgroundColor");
		list.add("_colorFadeInSpeed");
		list.add("_maxMemoryHint");
		list.add("_startPageId");
		list.add("_startPageIndex");
		super.listPropertyNames(list);
	}

	
}
