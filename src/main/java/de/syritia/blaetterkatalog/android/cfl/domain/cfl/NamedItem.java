/*
 * Base for overview list entries, with a mutable title, a fixed id and equality by id.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl;

public abstract class NamedItem {

    private String title;
    private final String id;
    private Boolean visible;

    NamedItem(String title, String identifier) {
        this.title = title;
        this.id = identifier;
        this.visible = true;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {

        if ( o instanceof NamedItem == false ) {
            return false;
        }

        // Reads the id through getId, so a subclass that overrides it, such as SectionHeader, is
        // compared by its own id; a null id throws here.
        return this.getId().equals(((NamedItem) o).getId());
    }
}
