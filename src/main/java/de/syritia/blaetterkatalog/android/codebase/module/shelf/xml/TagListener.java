/*
 * Callback invoked by XmlTraverser for each start tag and each end tag, sharing one state object.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface TagListener<T> {
  void onStart(XmlPullParser parser, T state) throws XmlPullParserException, IOException;

  void onEnd(XmlPullParser parser, T state) throws XmlPullParserException, IOException;
}
