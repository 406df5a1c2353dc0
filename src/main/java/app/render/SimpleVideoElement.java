/*
 * Template area that carries a single video URL and exposes it to script as the _video_url field
 * and the getVideoUrl method, with isValid additionally requiring that URL.
 */
package app.render;

public final class SimpleVideoElement extends TemplateArea {
    public String videoUrl;


    /**
     * Sets up the area through TemplateArea.initArea first, then stores the URL as given, without
     * checking it.
     */
    public SimpleVideoElement(String name, ButtonArea foreground, int z, int z_parent, String _video_url) {
        super();
        TemplateArea.initArea(this, name, foreground, z, z_parent);
        videoUrl = _video_url;
    }

    @Override
    final public boolean isValid() {
        if (!(super.isValid() && videoUrl != null && videoUrl.length() > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public Object getProperty(String key, boolean isArray, boolean isRawName, boolean noReference) {
        switch (key) {
            case "_video_url":
                return videoUrl;
            case "getVideoUrl":
                return new LuaMethodRef(this, "getVideoUrl");
            case "isValid":
                return new LuaMethodRef(this, "isValid");
        }
        return super.getProperty(key, isArray, isRawName, noReference);
    }

    @Override
    public Object invokeMethod(String m, ValueList args) {
        switch (m) {
            case "getVideoUrl":
                return videoUrl;
            case "isValid":
                return ValueConverter.callMethod(this, m, args);
        }
        return super.invokeMethod(m, args);
    }

    @Override
    public void registerProperties(ValueList l) {
        l.add("_video_url");

        super.registerProperties(l);
    }
}
