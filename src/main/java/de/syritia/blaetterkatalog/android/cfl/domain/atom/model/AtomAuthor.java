/*
 * Binds the Simple XML "author" element to the AtomPerson type.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Root;

@Root(name = "author")
public class AtomAuthor extends AtomPerson {
}
