/*
 * Holds an issue read from JSON: an id, the value under "evt" and the issue's summary articles.
 * Gson fills the fields by their serialized names.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Meta information of an issue, read from JSON.
 */
public class Issue {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("evt")
    private Long evt;

    /**
     * Stays null when the JSON has no "articles" key. Callers must check for null before use.
     */
    @Expose
    @SerializedName("articles")
    private List<SummaryArticle> articles = null;

    /**
     * Public no-argument constructor. Gson can use it to create the object before it sets the
     * fields.
     */
    public Issue() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getEvt() {
        return evt;
    }

    public void setEvt(Long evt) {
        this.evt = evt;
    }

    public List<SummaryArticle> getArticles() {
        return articles;
    }

    public void setArticles(List<SummaryArticle> articles) {
        this.articles = articles;
    }

}
