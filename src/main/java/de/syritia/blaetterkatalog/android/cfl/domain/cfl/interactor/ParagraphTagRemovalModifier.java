/*
 * Removes opening, self-closing and closing p tags while keeping the text, so "<p class=a>Hi</p>"
 * becomes "Hi".
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;

public class ParagraphTagRemovalModifier extends TextModifier {

    public ParagraphTagRemovalModifier(ModifierType type) {
        super(type);
    }

    @Override
    public String apply(String sourceText) {

        // Whitespace, "/" or ">" must follow the "p", so tags such as "<pre>" are kept.
        return sourceText.replaceAll("<p(\\s[^>]*)?/?>", "").replace("</p>", "");
    }
}
