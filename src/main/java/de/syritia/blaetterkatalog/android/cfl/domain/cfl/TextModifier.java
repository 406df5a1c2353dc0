/*
 * Defines a string transformation tagged with the kind of text it targets; subclasses supply
 * apply, and FeedSource keeps a list of them.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl;

public abstract class TextModifier {

    public enum ModifierType {

        TITLE_MODIFIER,
        DESCRIPTION_MODIFIER,
        CONTENT_MODIFIER,
        VOID
    }

    /**
     * Returns its input unchanged and is tagged VOID.
     */
    public static TextModifier IDENTITY = new TextModifier(ModifierType.VOID) {
        @Override
        public String apply(String sourceText) {
            return sourceText;
        }
    };
    private final ModifierType type;

    public TextModifier(ModifierType type) {

        this.type = type;
    }

    public abstract String apply(String sourceText);

    public ModifierType getType() {
        return type;
    }
}
