/*
 * Maps each element type name to the Element2 subclass it builds and to a small flag set.
 * createByName turns a type string into a new, empty element, so adding a type needs a constant
 * here with its own createElement and a subclass that returns that constant from getType.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Type of Element.
 *
 * Each type carries a bit field of flags; the bits 2 and 4 can be queried.
 */
public enum ElementType implements ElementFactory{
    GROUP(1) {
        public Element2 createElement() {
            return new Group();
        }
    },
    CATALOG(1) {
        public Element2 createElement() {
            return new Catalog();
        }
    },
    PDF(4) {
        public Element2 createElement() {
            return new Pdf();
        }
    },
    OFFICE(4) {
        public Element2 createElement() {
            return new MimeTypes();
        }
    },
    VIDEO(1) {
        public Element2 createElement() {
            return new Video();
        }
    },
    WEBSITE(2) {
        public Element2 createElement() {
            return new Website();
        }
    },
    USER_GROUP(1) {
        public Element2 createElement() {
            return new UserGroup();
        }
    },
    IMAGEGALLERY(2) {
        public Element2 createElement() {
            return new ImageGallery();
        }
    };

    /**
     * WEBSITE and IMAGEGALLERY carry 2, PDF and OFFICE carry 4, and the rest carry 1, so each type
     * has at most one of the two queried bits.
     */
    private int flags;

    ElementType(int flags) {
        this.flags = flags;
    }

    public boolean hasFlagTwo() {
        return (flags & 2) == 2;
    }

    public boolean hasFlagFour() {
        return (flags & 4) == 4;
    }

    /** Create instance of Element by given name, a catalog if no type matches. */
    public static Element2 createByName(String name) {
        // Matching ignores case: "pdf" and "Pdf" both build a Pdf, while null or "ebook" builds a
        // Catalog.
        if (name == null) {
            return CATALOG.createElement();
        }
        for (ElementType type : ElementType.values()) {
            if (type.matchesName(name)) {
                return type.createElement();
            }
        }
        return CATALOG.createElement();
    }

    private boolean matchesName(String name) {
        return this.name().equalsIgnoreCase(name);
    }
}
