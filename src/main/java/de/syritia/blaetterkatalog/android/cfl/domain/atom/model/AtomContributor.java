/*
 * Binds the Simple XML "contributor" element to the AtomPerson type.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Root;

@Root(name = "contributor")
public class AtomContributor extends AtomPerson {
}
