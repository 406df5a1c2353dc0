/*
 * Plain data holder for one article on a page, filled by Gson from the JSON keys named in
 * @SerializedName: an id, a rectangle given by xPos, yPos, width and height, a read order,
 * creation and change times and a list of ArticleJob entries. Each field has a getter and a
 * setter, and all but dataUrl also have a with-method that sets the value and returns the same
 * object so calls can be chained. Articles sort by readOrder through compareTo.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Article implements Comparable<Article> {

    @Expose
    @SerializedName(value = "id")
    private String id;
    /**
     * Position and size are boxed Doubles, so a key missing from the JSON leaves them null rather
     * than 0.0.
     */
    @Expose
    @SerializedName(value = "xPos")
    private Double xPos;
    @Expose
    @SerializedName(value = "yPos")
    private Double yPos;
    @Expose
    @SerializedName(value = "width")
    private Double width;
    @Expose
    @SerializedName(value = "height")
    private Double height;
    /**
     * Boxed Integer used by compareTo; it stays null when the JSON lacks the key.
     */
    @Expose
    @SerializedName(value = "readOrder")
    private Integer readOrder;
    @Expose
    @SerializedName(value = "creationTime")
    private Long creationTime;
    @Expose
    @SerializedName(value = "lastChangeTime")
    private Long lastChangeTime;
    /**
     * Starts as null, not as an empty list, and stays null when the JSON has no articleJobs key.
     */
    @Expose
    @SerializedName(value = "articleJobs")
    private ArrayList<ArticleJob> articleJobs = null;
    private String dataUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Mutates this object and returns it, so calls chain, for example new
     * Article().withId("a").withReadOrder(2).
     */
    public Article withId(String id) {
        this.id = id;
        return this;
    }

    public Double getXPos() {
        return xPos;
    }

    public void setXPos(Double xPos) {
        this.xPos = xPos;
    }

    public Article withXPos(Double xPos) {
        this.xPos = xPos;
        return this;
    }

    public Double getYPos() {
        return yPos;
    }

    public void setYPos(Double yPos) {
        this.yPos = yPos;
    }

    public Article withYPos(Double yPos) {
        this.yPos = yPos;
        return this;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Article withWidth(Double width) {
        this.width = width;
        return this;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Article withHeight(Double height) {
        this.height = height;
        return this;
    }

    public Integer getReadOrder() {
        return readOrder;
    }

    public void setReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
    }

    public Article withReadOrder(Integer readOrder) {
        this.readOrder = readOrder;
        return this;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public Article withCreationTime(Long creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public Long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public Article withLastChangeTime(Long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
        return this;
    }

    public ArrayList<ArticleJob> getArticleJobs() {
        return articleJobs;
    }

    public void setArticleJobs(ArrayList<ArticleJob> articleJobs) {
        this.articleJobs = articleJobs;
    }

    public Article withArticleJobs(ArrayList<ArticleJob> articleJobs) {
        this.articleJobs = articleJobs;
        return this;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    /**
     * Sorts ascending by readOrder: an article with order 3 compared to one with order 5 returns 3
     * - 5 = -2 and comes first. A null argument returns 1, so this article counts as the greater
     * one. Both readOrder values must be set, because unboxing a null Integer throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Article otherArticle) {
        if(otherArticle == null){
            return 1;
        }
        return this.getReadOrder() - otherArticle.getReadOrder();
    }
}
