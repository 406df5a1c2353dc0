/*
 * Holds the five attributes of an RSS channel's cloud element as plain values, with no validation.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * The cloud element of a channel (attributes only).
 */
public class Cloud {

    private String domain;
    /**
     * A boxed Integer, so an unset port stays null and can be told apart from port 0.
     */
    private Integer port;
    private String path;
    private String registerProcedure;
    /**
     * The protocol name as text; nothing here limits it to particular values.
     */
    private String protocol;

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    public Integer getPort() { return port; }

    public void setPort(Integer port) { this.port = port; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getRegisterProcedure() { return registerProcedure; }

    public void setRegisterProcedure(String registerProcedure) { this.registerProcedure = registerProcedure; }

    public String getProtocol() { return protocol; }

    public void setProtocol(String protocol) { this.protocol = protocol; }
}
