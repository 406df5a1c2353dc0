package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * An RSS document: its version, the address it was read from and its channel.
 */
public class Rss {

    private String version;
    private String url;
    private Channel channel;

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public Channel getChannel() { return channel; }

    public void setChannel(Channel channel) { this.channel = channel; }
}
