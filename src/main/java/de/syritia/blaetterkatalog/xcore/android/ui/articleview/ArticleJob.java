/*
 * Data holder for one job of an article, read by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads id, referencedFile, jobType and content in exactly the order they are written.
 * A new field therefore has to be added to both at the same position.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleJob implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private Integer id;
    /**
     * Typed as Object, so Gson stores whatever JSON value appears, and writeToParcel writes it
     * with writeValue, which accepts only types Parcel knows how to write.
     */
    @Expose
    @SerializedName(value = "referencedFile")
    private Object referencedFile;
    @Expose
    @SerializedName(value = "jobType")
    private String jobType;
    @Expose
    @SerializedName(value = "content")
    private String content;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ArticleJob withId(Integer id) {
        this.id = id;
        return this;
    }

    public Object getReferencedFile() {
        return referencedFile;
    }

    public void setReferencedFile(Object referencedFile) {
        this.referencedFile = referencedFile;
    }

    public ArticleJob withReferencedFile(Object referencedFile) {
        this.referencedFile = referencedFile;
        return this;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public ArticleJob withJobType(String jobType) {
        this.jobType = jobType;
        return this;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArticleJob withContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Shows only the content, which is null when the JSON had none.
     */
    @Override
    public String toString(){
        return content;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes id, so an ArticleJob with a null id cannot be written to a parcel; when
        // read back, id is always non-null.
        dest.writeInt(this.id);
        dest.writeValue(this.referencedFile);
        dest.writeString(this.jobType);
        dest.writeString(this.content);
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<ArticleJob> CREATOR = new Parcelable.Creator<ArticleJob>() {
        @Override
        public ArticleJob createFromParcel(Parcel source) {
            return new ArticleJob(source);
        }

        @Override
        public ArticleJob[] newArray(int size) {
            return new ArticleJob[size];
        }
    };

    protected ArticleJob(Parcel in) {
        this.id = in.readInt();
        // Uses the class loader of Object when reading the value back, which resolves platform
        // classes.
        this.referencedFile = in.readValue(Object.class.getClassLoader());
        this.jobType = in.readString();
        this.content = in.readString();
    }
}
