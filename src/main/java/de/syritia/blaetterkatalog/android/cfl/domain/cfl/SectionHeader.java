/*
 * Turns a catalog Section into an overview header that carries its id, parsed color, title, logo
 * URL and display index.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl;

import android.graphics.Color;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;

public class SectionHeader extends NamedItem {

    private final String sectionId;
    private final int color;
    private final String title2;
    private final String logoUrl;
    private final int index;

    /**
     * The position becomes the header's index. The hex string goes through Color.parseColor, so a
     * null or unparseable value throws instead of producing a header.
     */
    public static SectionHeader fromSection(Section section, int position) {

        return new SectionHeader(
          section.getIdentifier(),
          Color.parseColor(section.getColorHex()),
          section.getTitle(),
          section.getLogoUrl(),
          position
        );
    }

    private SectionHeader(String identifier, int color, String sectionTitle, String logoUrl, int index) {

        // The inherited title is left null; the section title is kept separately and read through
        // getSectionTitle.
        super(null, identifier);
        this.sectionId = identifier;
        this.color = color;
        this.title2 = sectionTitle;
        this.logoUrl = logoUrl;
        this.index = index;
    }

    @Override
    public String getId() {

        return sectionId;
    }


    public int getColor() {
        return color;
    }

    public String getSectionTitle() {
        return title2;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getIndex() {
        return index;
    }
}
