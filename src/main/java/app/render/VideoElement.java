/*
 * Template area describing a video by id and URL, exposed to script as fields and getter methods.
 * Width and height are reported as constant zero through both the generic and the number property
 * paths, and isValid requires both strings to be present.
 */
package app.render;

public final class VideoElement extends TemplateArea {
    public String videoId;
    public String videoUrl;


    /**
     * Initialises the area via TemplateArea.initArea before storing id and URL unchanged.
     */
    public VideoElement(String name, ButtonArea foreground, int z, int z_parent, String _id, String _video_url) {
        super();
        TemplateArea.initArea(this, name, foreground, z, z_parent);
        videoId = _id;
        videoUrl = _video_url;
    }

    @Override
    final public boolean isValid() {
        if (!(super.isValid() && videoId != null && videoId.length() > 0 && videoUrl != null && videoUrl.length() > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getProperty(String key, boolean isArray, boolean isRawName, boolean noReference) {
        switch (key) {
            // Fixed zero size; the same keys also answer 0.0 through getNumberProperty.
            case "_video_height":
                return 0;
            case "_video_width":
                return 0;
            case "getVideoUrl":
                return new LuaMethodRef(this, "getVideoUrl");
            case "_video_url":
                return videoUrl;
            case "isValid":
                return new LuaMethodRef(this, "isValid");
            case "_id":
                return videoId;
            case "getId":
                return new LuaMethodRef(this, "getId");
        }
        return super.getProperty(key, isArray, isRawName, noReference);
    }

    @Override
    public double getNumberProperty(String key, boolean isArray, boolean isRawName) {
        switch (key) {
            case "_video_height":
                return 0.0;
            case "_video_width":
                return 0.0;
        }
        return super.getNumberProperty(key, isArray, isRawName);
    }

    @Override
    public Object invokeMethod(String m, ValueList args) {
        switch (m) {
            case "getVideoUrl":
                return videoUrl;
            case "getId":
                return videoId;
            case "isValid":
                return ValueConverter.callMethod(this, m, args);
        }
        return super.invokeMethod(m, args);
    }

    @Override
    public void registerProperties(ValueList l) {
        l.add("_video_height");
        l.add("_video_width");
        l.add("_video_url");
        l.add("_id");


        super.registerProperties(l);
    }
}
