/*
 * Holds the ordered list of catalog sections.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.model;

import java.util.ArrayList;
import java.util.List;

public class Catalog {

    private final List<Section> sections;

    public Catalog() {

        sections = new ArrayList<>();
    }

    /**
     * Refills the same list object, so lists obtained earlier from getSections see the change.
     * content must not be null.
     */
    public void setSections(List<Section> content) {

        sections.clear();
        sections.addAll(content);
    }

    public List<Section> getSections() {
        return sections;
    }
}
