package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An Atom person construct (author or contributor): name, and optional email and uri.
 */
@Root(strict = false)
public class AtomPerson {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "uri", required = false)
    private String uri;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
