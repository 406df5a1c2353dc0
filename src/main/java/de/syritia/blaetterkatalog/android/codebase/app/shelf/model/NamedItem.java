/*
 * Selectable named choice whose identity is its name alone; the selected flag is ignored by equals
 * and hashCode.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

public abstract class NamedItem {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * Ends with a closing brace but opens none, so subclasses prefix their own opening, as Country
     * does.
     */
    @Override
    public String toString() {
        return "mName='" + name + '\'' +
                ", mSelected=" + selected +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Any two NamedItem subclasses with the same name are equal, and two null names are equal
        // too.
        if (!(o instanceof NamedItem)) {
            return false;
        }

        final NamedItem that = (NamedItem) o;

        return name != null
                ? name.equals(that.name)
                : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
