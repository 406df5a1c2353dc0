/*
 * Describes a page image split into square tiles and builds a TiledPageImage for each page. The
 * path is a template in which "[id]" is replaced by the page's pageNumber. The tile size, render
 * scale, extension and a fresh UrlTemplate are passed to the page image, which createAddOverlay
 * then wraps. initialize sets only the render scale, the base description fields, the path and the
 * tile size. filename, extension and nonBackofficeTypePath are public and stay null until
 * assigned.
 */
package app.render;

public class TiledImageDescription extends ImageDescription {

    public String path;
    public String filename;
    public String extension;
    public String nonBackofficeTypePath;
    public int tileSize;
    /**
     * Set to 1 by initialize; stays 0 if the no-arg constructor is used without initialize.
     */
    private double renderScale;

    public TiledImageDescription() {
        super();
    }

    /**
     * The last argument is ignored and the priority is always 3.
     */
    public TiledImageDescription(int detail_level, String name, int max_sizex, int max_sizey, String path, int tile_size_, int ignored) {
        initialize(this, detail_level, name, max_sizex, max_sizey, path, tile_size_, 3);
    }

    /**
     * Static setup shared by the constructor. It can also complete an instance made with the
     * no-arg constructor.
     */
    public static void initialize(TiledImageDescription imagedes, int detail_level, String name, int max_sizex, int max_sizey, String path, int tile_size_, int priority) {
        imagedes.renderScale = 1;
        ImageDescription.init(imagedes, detail_level, name, max_sizex, max_sizey, priority);
        imagedes.path = path;
        imagedes.tileSize = tile_size_;
    }

    @Override
    public String toString() {
        return "TiledImageDescription  " + detailLevel + " with path: " + path + "  name:" + filename + " and tile_size: " + tileSize;
    }

    @Override
    public PageImage createResourceForPage(PageModel vpage) {
        UrlTemplate templ = new UrlTemplate();
        int pageIndex = vpage.pageIndex;
        String pageNum = vpage.pageNumber;
        // For path "pages/[id]/tiles" and pageNumber "7", the template becomes "pages/7/tiles".
        String path_template = UrlTemplate.replaceFirst(path, "[id]", pageNum);
        // extension is passed as is and can still be null here.
        return createAddOverlay(vpage, new TiledPageImage(name, pageIndex, expectedSizeX, expectedSizeY, tileSize, renderScale, path_template, extension, templ, loadingPriority));
    }

    @Override
    public Object getProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance, boolean global) {
        switch (name) {
            case "toString":
                return new LuaMethodRef(this, "toString");
            case "m_path":
                return path;
            case "m_tile_size":
                return tileSize;
            case "m_filename":
                return filename;
            case "m_extension":
                return extension;
            case "m_render_scale":
                return renderScale;
            case "createResourceForPage":
                return new LuaMethodRef(this, "createResourceForPage");
            case "m_non_backoffice_typepath":
                return nonBackofficeTypePath;

            default:
                break;
        }

        return super.getProperty(name, checkForPermittedFunctions, prevent_inheritance, global);
    }

    @Override
    public final double getNumberProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance) {
        switch (name) {
            case "m_tile_size":
                return tileSize;
            case "m_render_scale":
                return renderScale;
            default:
                break;
        }

        return super.getNumberProperty(name, checkForPermittedFunctions, prevent_inheritance);
    }

    @Override
    public void registerProperties(ValueList dynamic_properties) {
        dynamic_properties.add("m_render_scale");
        dynamic_properties.add("m_tile_size");
        dynamic_properties.add("m_non_backoffice_typepath");
        dynamic_properties.add("m_extension");
        dynamic_properties.add("m_filename");
        dynamic_properties.add("m_path");
        super.registerProperties(dynamic_properties);
    }

} // end class TiledImageDescription
