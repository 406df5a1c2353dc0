/*
 * Describes what a WebviewFragment should show: a remote URL, a local file URL or a raw HTML
 * string. create picks the type from the string's prefix. The object is Parcelable so that it can
 * travel in fragment arguments.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the source data for a {@link WebviewFragment}.
 */
public class WebviewSource implements Parcelable {

    /**
     * Type codes checked by WebviewFragment. URL and URL_LINK are both loaded with loadUrl, and
     * CONTENT is rendered as HTML.
     */
    public static final int URL = 0;
    public static final int URL_LINK = 2;
    public static final int CONTENT = 3;

    private String url = null;
    private String content = null;
    /**
     * -1 means no type was set. WebviewFragment shows nothing for it.
     */
    private int type = -1;


    private WebviewSource() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Both must be changed together.
     */
    private WebviewSource(Parcel in) {
        url = in.readString();
        content = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
        dest.writeInt(type);
    }

    public static final Creator<WebviewSource> CREATOR = new Creator<WebviewSource>() {
        public WebviewSource createFromParcel(Parcel in) {
            return new WebviewSource(in);
        }

        public WebviewSource[] newArray(int size) {
            return new WebviewSource[size];
        }
    };

    /**
     * Returns null for a null input, otherwise a source whose type depends on the prefix.
     */
    public static WebviewSource create(String url) {

        WebviewSource wvs = null;

        if(url != null) {
            if(url.startsWith("http://") || url.startsWith("https://")) {
                wvs = new WebviewSource();
                wvs.setType(WebviewSource.URL_LINK);
                wvs.setUrl(url);
            } else if(url.startsWith("file://") || url.startsWith("/")) {
                wvs = new WebviewSource();
                wvs.setType(WebviewSource.URL);
                wvs.setUrl((url.startsWith("file://") ? url : "file://" + url));
            } else {
                // Any other string is taken as HTML content, not as a URL.
                wvs = new WebviewSource();
                wvs.setType(WebviewSource.CONTENT);
                wvs.content = url;

            }
        }


        return wvs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

}
