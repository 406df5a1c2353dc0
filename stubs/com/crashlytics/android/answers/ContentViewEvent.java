// Stand-in for Crashlytics Answers (com.crashlytics), which no Maven registry serves. Holds the
// content id, name and type of a content view so Answers can log them.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String contentId;
    private String contentName;
    private String contentType;

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent{id=" + contentId + ", name=" + contentName + ", type=" + contentType + "}";
    }
}
