/*
 * Describes a page image stored as a single file and builds per-page images from it. The base
 * path, filename and a page identifier are joined by plain concatenation. resolveUrl uses the id
 * it is given and appends the extension. createResourceForPage uses the page's pageNumber and
 * passes the prefix and extension separately to a new SinglePageImage, wrapped by
 * createAddOverlay. The fields are exposed to scripts under m_-prefixed names.
 */
package app.render;

public final class SingleImageDescription extends ImageDescription {

    private String path;
    private String filename;
    private String extension;

    private String nonBackofficeTypePath;
    private boolean thumbnailLoading;

    public SingleImageDescription(int detail_level, String name_, int max_sizex_, int max_sizey_, String path_, String filename_, String extension_, String non_backoffice_typepath_, boolean thumbnail_loading_, int priority) {
        super();
        ImageDescription.init(this, detail_level, name_, max_sizex_, max_sizey_, priority);
        path = path_;
        filename = filename_;
        extension = extension_;
        nonBackofficeTypePath = null;
        thumbnailLoading = thumbnail_loading_;
    }

    @Override
    public final String toString() {
        return "SingleImageDesc Level: " + detailLevel + " with path: " + path + "  name:" + filename;
    }

    @Override
    public final String resolveUrl(String page_id) {
        // With path "img/", filename "p", id "12" and extension "jpg" this yields "img/p12.jpg". A
        // null extension gives "img/p12" with no dot.
        String path_template = path + filename + page_id;
        return path_template + (extension != null ? "." + extension : "");
    }

    @Override
    public final PageImage createResourceForPage(PageModel vpage) {
        int pageIndex = vpage.pageIndex;
        String pageNum = vpage.pageNumber;
        String path_template = path + filename + pageNum;
        // The template carries no extension, because SinglePageImage receives it as its own
        // argument, and no UrlTemplate is passed.
        return createAddOverlay(vpage, new SinglePageImage(name, pageIndex, expectedSizeX, expectedSizeY, path_template, extension, null, computeDetailLevel(), loadingPriority));
    }

    @Override
    public final Object getProperty(String name, boolean checkForPermittedFunctions, boolean prevent_inheritance, boolean global) {
        switch (name) {
            case "toString":
                return new LuaMethodRef(this, "toString");
            case "m_path":
                return path;
            case "m_filename":
                return filename;
            case "m_extension":
                return extension;
            case "createResourceForPage":
                return new LuaMethodRef(this, "createResourceForPage");
            case "m_non_backoffice_typepath":
                return nonBackofficeTypePath;
            case "m_thumbnail_loading":
                return thumbnailLoading;
            case "getResourceUri":
                return new LuaMethodRef(this, "getResourceUri");

            default:
                break;
        }

        return super.getProperty(name, checkForPermittedFunctions, prevent_inheritance, global);
    }

    @Override
    public final void registerProperties(ValueList dynamic_properties) {
        dynamic_properties.add("m_thumbnail_loading");
        dynamic_properties.add("m_non_backoffice_typepath");
        dynamic_properties.add("m_extension");
        dynamic_properties.add("m_filename");
        dynamic_properties.add("m_path");
        super.registerProperties(dynamic_properties);
    }

} // end class SingleImageDescription
