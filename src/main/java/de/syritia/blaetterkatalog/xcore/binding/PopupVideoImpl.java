/*
 * Immutable holder that implements PopupVideo by returning the video URI and video id given to its
 * constructor, unchanged.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class PopupVideoImpl implements PopupVideo {

    private final String videoURI;
    private final String videoId;

    public PopupVideoImpl(String videoURI, String videoId) {
        this.videoURI = videoURI;
        this.videoId = videoId;
    }

    @Override
    public String getVideoURI() {
        return videoURI;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }
}
