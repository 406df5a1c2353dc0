/*
 * Unchecked exception that Group.merge throws when two groups' properties differ.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

public final class ArchiveException extends RuntimeException {
    public ArchiveException(String detailMessage) {
        super(detailMessage);
    }
}
