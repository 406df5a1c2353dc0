package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * An RSS category, with the domain attribute and the element text as its value.
 */
public class Category {

    private String domain;
    private String value;

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
