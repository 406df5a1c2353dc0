package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.io.Closeable;
import java.io.IOException;

public interface CoverReader extends Closeable {

	/**
	 * A reader with no content: isAvailable is false, every getter and readContent return null,
	 * and close does nothing.
	 */
	CoverReader EMPTY = new CoverReader() {
		public Boolean isAvailable() {
			return false;
		}

		public Object getData() {
			return null;
		}

		public String getContentType() {
			return null;
		}

		public String readContent() throws IOException {
			return null;
		}

		public void close() {

		}
	};

	/**
	 * Boolean indicating whether data is available to be read (by calling
	 * {@link #readContent()}).
	 */
	Boolean isAvailable();

	/**
	 * Returns the data that is stored.
	 */
	Object getData();

	/**
	 * Returns the content type of the data.
	 */
	String getContentType();

	/**
	 * Reads the stored content.
	 */
	String readContent() throws IOException;
}
