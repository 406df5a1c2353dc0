/*
 * Archive file names, declared in the same order that EditionUrlResolver probes them.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

enum EditionVariant {
    RETINA("edition_retina.zip"),
    ANDROID("edition_android.zip"),
    EDITION("edition.zip");

    private final String fileName;

    EditionVariant(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
