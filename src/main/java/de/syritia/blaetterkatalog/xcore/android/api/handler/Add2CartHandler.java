/*
 * Carries the details of one add-to-cart click to an app-supplied handleAdd2Cart implementation:
 * an article number, free-form key/value event data, a target id and the invoking Context. All
 * four values are mutable and are read back through getters. toString renders only the article
 * number and the event data as indented JSON-like text, and DEFAULT just logs that text.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import android.content.Context;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class Add2CartHandler {

    /**
     * A single static instance, so values set on it are shared by every user of DEFAULT.
     */
    public static Add2CartHandler DEFAULT = new Add2CartHandler() {

        @Override
        public void handleAdd2Cart() {
            Logger.info("Clicked add2cart-link:\n %s", this.toString());
        }
    };

    private String add2CartTarget;

    /**
     * getEventData returns this map itself, so callers can change it directly; a repeated key in
     * addEventData overwrites the earlier value.
     */
    private final Map<String, String> eventData = new HashMap<>();

    private String articleNumber;

    private Context invokingContext;

    public abstract void handleAdd2Cart();

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public Map<String, String> getEventData() {
        return eventData;
    }
    public void addEventData(String key,String value){

        eventData.put(key,value);
    }

    public Context getInvokingContext() {
        return invokingContext;
    }

    public void setInvokingContext(Context invokingContext) {
        this.invokingContext = invokingContext;
    }
    public String getAdd2CartTarget(){
        return add2CartTarget;
    }

    public void setAdd2CartTarget(String add2CartTarget) {
        this.add2CartTarget = add2CartTarget;
    }

    @Override
    public String toString() {
        String string = "{\n\tAdd2CartHandler {\n";
        if (this.getArticleNumber() != null) {
            string += "\t\t\"articleNumber\": \"" + this.getArticleNumber() + "\",\n";
        }
        if (this.getEventData().size() > 0) {
            string += "\t\t\"data\": [\n";
            // Entries appear in HashMap iteration order, not in the order they were added.
            for (Map.Entry<String, String> dataItem : this.getEventData().entrySet()) {
                string += "\t\t\t{ \"key\": \"" + dataItem.getKey() + "\", \"value\": \"" + dataItem.getValue()
                        + "\" },\n";
            }
            // drop the trailing ",\n" of the last entry
            string = string.substring(0, string.length() - 2) + "\n\t\t]\n";
        } else {
            string += "\t\t\"data\": []\n";
        }
        string += "\t}\n}";

        return string;
    }
}
