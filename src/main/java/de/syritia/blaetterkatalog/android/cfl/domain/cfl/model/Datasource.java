/*
 * Mutable holder for one selectable datasource: its title, feed type, owning section and selection
 * flag. DatasourceInteractor sets the section after mapping; section and selected have only
 * setters here.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.model;

public class Datasource {

    private boolean selected;
    private Section section;
    private String title;
    private FeedType type;

    public void setSection(Section section) {
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FeedType getType() {
        return type;
    }

    public void setType(FeedType type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
