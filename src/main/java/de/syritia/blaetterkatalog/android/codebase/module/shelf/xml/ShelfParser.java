/*
 * Parses a shelf XML stream by running an XmlTraverser with this object as listener and a fresh
 * ParserState. Start tags are dispatched to the ShelfElement handlers and end tags to the ShelfTag
 * handlers; in both cases the handlers are tried in declaration order and only the first match
 * runs. The parser holds no fields, so all state of one parseShelf call lives in its own
 * ParserState.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;
import app.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser to handle shelf xml stream.
 */
public class ShelfParser implements TagListener<ParserState> {
    public ShelfParser() {}

    public Shelf parseShelf(InputStream stream) throws XmlPullParserException, IOException, ShelfErrorException {
        Logger.log("start parsing shelf");
        XmlTraverser<ParserState> xmlTraverser = new XmlTraverser<>();
        ParserState state = new ParserState();
        xmlTraverser.traverse(stream, this, state);
        // The result comes from the ParserState filled during traversal, including any error
        // attributes collected on the way.
        return state.shelfOrThrow();
    }

    @Override
    public void onStart(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
        dispatchElement(ShelfElement.values(), xmlParser, state);
    }

    @Override
    public void onEnd(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
        dispatchElement(ShelfTag.values(), xmlParser, state);
    }

    /**
     * Dispatches the current tag to the first matching handler.
     *
     * @param elements  the available tags to test
     * @param xmlParser the parser
     * @param state     the parsing state
     */
    private void dispatchElement(TagHandler<ParserState>[] elements, XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
        // Lowercasing here lets handlers compare against lowercase names, so <Group> and <group>
        // match alike; a tag that no handler matches is skipped.
        String tag = xmlParser.getName().toLowerCase();
        for (TagHandler<ParserState> element : elements) {
            if (element.matches(tag, state)) {
                element.handle(xmlParser, state);
                break;
            }
        }
    }
}
