/*
 * Describes a glyph-rendered page type and builds a RasterfariImage for each requested page. The
 * constructor creates one PageTextureCache from the glyph data paths, and createResourceForPage
 * hands that same codebook to every page image, so all pages share codebook texture pages. Layer
 * descriptions are kept and asked for their own per-page images, while the property methods expose
 * fields to scripts by name.
 */
package app.render;

public final class RasterfariImageDescription extends ImageDescription {


    /**
     * Created once per description; every page image built here shares this instance.
     */
    public PageTextureCache codebook;
    /**
     * Only exposed through properties; the codebook is created with priority 0 and page images
     * receive loadingPriority.
     */
    private int codebookLoadingPriority;
    private boolean retinaGlyphs;
    private ImageDescription lowresBackground;
    private ImageDescription hiresBackground;
    private ImageDescription lowresForeground;
    private ImageDescription hiresForeground;
    /**
     * Template for the per-page glyph data file; its "[id]" placeholder is filled for each page.
     */
    private String glyphPagedataPath;
    private int tileSize;

    public RasterfariImageDescription(int loadingPriority, String name, int sizeX, int sizeY, boolean retinaGlyphs, ImageDescription lowresBackground, ImageDescription hiresBackground, ImageDescription lowresForeground, ImageDescription hiresForeground, String pageGlyphDataFilename, String glyphDataPath, String glyphInfoDataPath, int tileSize, int codebookLoadingPriority) {
        super();

        ImageDescription.init(this, loadingPriority, name, sizeX, sizeY, 0);

        this.retinaGlyphs = retinaGlyphs;

        this.lowresBackground = lowresBackground;
        this.hiresBackground = hiresBackground;

        this.lowresForeground = lowresForeground;
        this.hiresForeground = hiresForeground;

        this.glyphPagedataPath = pageGlyphDataFilename;
        this.tileSize = tileSize;
        this.codebookLoadingPriority = codebookLoadingPriority;

        UrlTemplate glyphdata_bytesource = new UrlTemplate();

        UrlTemplate glyphinfodata_bytesource = new UrlTemplate();

        codebook = new PageTextureCache(this.retinaGlyphs, glyphdata_bytesource, glyphDataPath, glyphinfodata_bytesource, glyphInfoDataPath, 0);
    }

    @Override
    public final String toString() {
        return "RasterfariImageDescription Level:" + this.detailLevel;
    }

    @Override
    public final PageImage createResourceForPage(PageModel pagerequest) {
        int pagenr = pagerequest.pageIndex;

        PageImage lowresbackground = null;

        if (this.lowresBackground != null) {
            lowresbackground = this.lowresBackground.createResourceForPage(pagerequest);
        }

        PageImage hiresbackground = null;

        if (this.hiresBackground != null) {
            hiresbackground = this.hiresBackground.createResourceForPage(pagerequest);
        }

        PageImage lowresforeground = null;

        if (this.lowresForeground != null) {
            lowresforeground = this.lowresForeground.createResourceForPage(pagerequest);
        }

        PageImage hiresforeground = null;

        if (this.hiresForeground != null) {
            hiresforeground = this.hiresForeground.createResourceForPage(pagerequest);
        }

          // A new UrlTemplate, not one built from the description's paths; only the glyph file
          // name is page specific.
          UrlTemplate templateglyphpagedata = new UrlTemplate();

        String filenamepagedata = UrlTemplate.replaceFirst(this.glyphPagedataPath, "[id]", pagerequest.pageNumber);

        return this.createAddOverlay(pagerequest, new RasterfariImage(this.name, pagenr, this.expectedSizeX, this.expectedSizeY, this.retinaGlyphs, lowresbackground, hiresbackground, lowresforeground, hiresforeground, this.codebook, templateglyphpagedata, filenamepagedata, this.tileSize, this.loadingPriority));
    }

    @Override
    public final Object getProperty(String name, boolean isgetter, boolean get, boolean set) {
        return switch (name) {
            case "m_retinaGlyphs" -> retinaGlyphs;
            case "toString" -> new LuaMethodRef(this, "toString");
            case "m_glyph_pagedata_path" -> glyphPagedataPath;
            case "m_non_backoffice_typepath" -> null;
            case "m_tile_size" -> tileSize;
            case "m_lowres_background" -> lowresBackground;
            case "m_hires_background" -> hiresBackground;
            case "m_lowres_foreground" -> lowresForeground;
            case "m_hires_foreground" -> hiresForeground;
            case "m_codebook_loading_priority" -> codebookLoadingPriority;
            case "m_codebook" -> codebook;
            case "createResourceForPage" -> new LuaMethodRef(this, "createResourceForPage");
            case "getRasterfariCodebook" -> new LuaMethodRef(this, "getRasterfariCodebook");
            default -> super.getProperty(name, isgetter, get, set);
        };
    }

    @Override
    public final double getNumericProperty(String name, boolean isgetter, boolean isnormal) {
        return switch (name) {
            case "m_tile_size" -> tileSize;
            case "m_codebook_loading_priority" -> codebookLoadingPriority;
            default -> super.getNumericProperty(name, isgetter, isnormal);
        };
    }

    @Override
    public final Object invoke(String name, ValueList arguments) {
        return switch (name) {
            case "getRasterfariCodebook" -> codebook;
            case "toString", "createResourceForPage" -> ValueConverter.callMethod(this, name, arguments);
            default -> super.invoke(name, arguments);
        };
    }

    @Override
    public final void registerFields(ValueList properties) {
        properties.add("m_codebook");
        properties.add("m_codebook_loading_priority");
        properties.add("m_non_backoffice_typepath");
        properties.add("m_tile_size");
        properties.add("m_glyph_pagedata_path");
        properties.add("m_hires_foreground");
        properties.add("m_lowres_foreground");
        properties.add("m_hires_background");
        properties.add("m_lowres_background");
        properties.add("m_retinaGlyphs");
        super.registerFields(properties);
    }
}
