package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;

public class ImageTagRemovalModifier extends TextModifier {

    public ImageTagRemovalModifier(ModifierType type) {
        super(type);
    }

    @Override
    public String apply(String sourceText) {

        // Removes each img tag up to its first '>'. Tags split across lines stay, since '.' skips
        // newlines.
        return sourceText.replaceAll("<img.*?/?>", "");
    }
}
