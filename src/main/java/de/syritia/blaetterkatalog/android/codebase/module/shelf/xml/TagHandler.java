/*
 * Pairs a test of whether a tag applies in the given state with the action that processes it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface TagHandler<T> {

  boolean matches(String tag, T state);

  void handle(XmlPullParser parser, T state) throws IOException, XmlPullParserException;

}
