/*
 * Contract for opening a CoverReader and storing cover content, both keyed by a hash string.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.io.IOException;

public interface CoverStorage {

	CoverReader openCover(String hash) throws IOException;

	void storeCover(String hash, String contentType, String content);

}
