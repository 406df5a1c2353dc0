/*
 * Walks an XML stream with Android's pull parser in relaxed mode, reading the input as UTF-8. It
 * forwards each start and end tag to a TagListener together with a shared state object.
 * XmlPullParserException from the listener is logged and the walk continues; IOException is not
 * caught and propagates.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlTraverser<T> {

  public void traverse(InputStream input, TagListener<T> callback, T state) throws XmlPullParserException, IOException {
    XmlPullParser parser = Xml.newPullParser();
    // Relaxed mode lets the parser accept input that strict XML parsing would reject.
    parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
    parser.setInput(input, "UTF-8");
    int eventType = parser.getEventType();
    // -1 means no failure recorded yet; real positions never match it.
    int failedLine = -1;
    int failedColumn = -1;
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          try {
            callback.onStart(parser, state);
          } catch (XmlPullParserException e) {
            Timber.w(e, "Could not handle inner XML parsing");
          }
          break;
        case XmlPullParser.END_TAG:
          try {
            callback.onEnd(parser, state);
          } catch (XmlPullParserException e) {
            Timber.w(e, "Could not handle inner XML parsing");
          }
          break;
      } // end of switch

      // Parse errors while advancing are caught here too rather than aborting the traversal,
      // unless the parser fails again at the same position without making progress.
      try {
        eventType = parser.next();
      } catch (XmlPullParserException e) {
        Timber.w(e, "Found error parsing XML");
        // A second failure at the same line and column means next() is not advancing, so the error
        // is rethrown to stop an endless loop.
        if (parser.getLineNumber() == failedLine && parser.getColumnNumber() == failedColumn) {
          throw e;
        }
        failedLine = parser.getLineNumber();
        failedColumn = parser.getColumnNumber();
      }
    } // end of while
  }

}
