package de.syritia.blaetterkatalog.android.cfl.domain.page;

/**
 * One block of an entry's content as the detail screen shows it: a text (HTML), an image, a web
 * page (an iframe's address) or a tracking pixel, with the size the content gives it (0 if none).
 */
public class PageElement {

    public enum ElementType {
        TEXT,
        IMAGE,
        WEB,
        TRACKING_PIXEL
    }

    private final String content;
    private final ElementType type;
    private float width;
    private float height;

    public static PageElement create(String content, ElementType type) {
        return new PageElement(content, type);
    }

    private PageElement(String content, ElementType type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public ElementType getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
