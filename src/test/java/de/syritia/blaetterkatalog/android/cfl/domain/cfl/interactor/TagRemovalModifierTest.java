/*
 * Checks two tag-stripping modifiers on fixed strings: the paragraph one drops p tags with their
 * attributes and keeps the text between them, and the image one drops the whole img element.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import static org.junit.Assert.assertEquals;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;

import org.junit.Test;

public class TagRemovalModifierTest {

    @Test
    public void paragraphTagsAreRemovedAndTheirTextStays() {
        assertEquals("one two",
                new ParagraphTagRemovalModifier(ModifierType.CONTENT_MODIFIER).apply("<p class=\"lead\">one</p> <p>two</p>"));
    }

    @Test
    public void imageTagsAreRemoved() {
        assertEquals("before after",
                new ImageTagRemovalModifier(ModifierType.DESCRIPTION_MODIFIER).apply("before <img src=\"a.jpg\" alt=\"x\"/>after"));
    }
}
