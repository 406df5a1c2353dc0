/*
 * Reads a translation XML file into a map from key to text. loadXml opens the file, moves a pull
 * parser to the root and passes it to parseStrings. parseStrings requires an inc root and collects
 * the first two attributes of each string element as key and text. skipElement steps past any
 * other element together with its whole subtree.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation.source;

import android.util.Xml;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads up the translation strings from the hx xml files into the object holding the strings as a
 * mapping.
 */
class XmlTranslationLoader {
	XmlTranslationLoader() {

	}

	/**
	 * Loads the translations from the given xml-file.
	 *
	 * @param localizationFolder The path to the xml-file to load up.
	 */
	Map<String, String> loadXml(final String localizationFolder) {
		// Any file, read or parse error leaves this empty map in place, so callers get an empty
		// map instead of an exception.
		Map<String, String> strings = new HashMap<>();
		java.io.FileInputStream xmlInputStream = null;
		try {
			Logger.debug("Using localization-path: '%s' to load hx translations.", localizationFolder);
			xmlInputStream = new java.io.FileInputStream(localizationFolder);
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			xmlParser.setInput(xmlInputStream, "UTF-8");
			// Moves to the first start tag, the root that parseStrings checks.
			xmlParser.nextTag();
			strings = parseStrings(xmlParser);
		} catch (final java.io.FileNotFoundException e) {
			Logger.warn("Possible error initializing HxTranslationLoader: '%s'.", e.getMessage());
		} catch (final java.io.IOException e) {
			Logger.error(e, "Possible error initializing HxTranslationLoader: 'IOException reading " +
					"xml: %s'.", e.getMessage());
		} catch (final XmlPullParserException e) {
			Logger.error(e, "Possible error initializing HxTranslationLoader: 'XMLParserException " +
					"reading xml: %s'.", e.getMessage());
		} finally {
			IoUtils.closeQuietly(xmlInputStream);
		}
		return strings;
	}

	private Map<String, String> parseStrings(XmlPullParser parser) throws IOException, XmlPullParserException {
		Map<String, String> strings = new HashMap<>();
		String name = null;
		String value = null;
		// A root other than inc throws XmlPullParserException, which loadXml catches.
		parser.require(XmlPullParser.START_TAG, null, "inc");
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			name = parser.getName();
			if (name.equals("string")) {
				// Attributes are read by position, not by name: index 0 is the key and 1 the text;
				// a later duplicate key overwrites an earlier one.
				name = parser.getAttributeValue(0);
				value = parser.getAttributeValue(1);
				strings.put(name, value);
			} else {
				skipElement(parser);
			}
		}
		return strings;
	}

	private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Starts at 1 for the current start tag; each nested start adds one and each end subtracts
		// one, so the loop stops at this element's own end tag.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}
}
