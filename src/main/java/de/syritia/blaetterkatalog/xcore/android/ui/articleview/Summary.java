package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The article summary of a catalog, read from JSON.
 */
public class Summary {

    /**
     * Stays null when the JSON has no "issues".
     */
    @Expose
    @SerializedName("issues")
    private ArrayList<Issue> issues = null;

    public ArrayList<Issue> getIssues() {
        return issues;
    }

}
