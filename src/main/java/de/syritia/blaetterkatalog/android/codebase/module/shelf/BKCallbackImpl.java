/*
 * Turns error codes reported through BlaetterkatalogCallback into localized toast messages.
 * onError logs the code, asks getErrorMessage for text from the LocalizationSettings, and shows it
 * as a long toast on the stored Activity. The class is also Parcelable, but it writes no data. An
 * instance rebuilt through CREATOR therefore has neither an activity nor a localizer, and it only
 * logs.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;

public class BKCallbackImpl implements BlaetterkatalogCallback
{
    private final Activity activity;
    private final LocalizationSettings localizer;

    /**
     * Used only by CREATOR; both fields end up null because writeToParcel stores nothing that
     * could be read back.
     */
    private BKCallbackImpl(Parcel in)
    {
        activity = null;
        localizer = null;
    }

    public BKCallbackImpl(Activity activity, LocalizationSettings localizer)
    {
        this.activity = activity;
        this.localizer = localizer;
    }

    @Override
    public void onError(int errorCode)
    {
        String errorMessage = null;

        timber.log.Timber.i("Received error-code: %d", errorCode);

        errorMessage = getErrorMessage(errorCode);

        // errorMessage is null whenever activity or localizer is null, and a null message is never
        // shown, so such an instance only logs.
        if (activity != null && errorMessage != null)
        {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts from the http_error_500 text and overrides it for the codes -1 to -5, while -4 maps
     * explicitly to the same 500 text. Any other code, such as 0 or 7, keeps the 500 text.
     */
    private String getErrorMessage(int errorCode)
    {
        if (activity == null || localizer == null)
        {
            return null;
        }

        String errorMessage = localizer.getTexts().getText(R.string.http_error_500);
        switch (errorCode)
        {
            case -1:
            {
                errorMessage = localizer.getTexts().getText(R.string.http_error_503);
                break;
            }
            case -2:
            {
                errorMessage = localizer.getTexts().getText(R.string.download_error_no_internet);
                break;
            }
            case -3:
            {
                errorMessage = localizer.getTexts().getText(R.string.http_error_408);
                break;
            }
            case -4:
            {
                errorMessage = localizer.getTexts().getText(R.string.http_error_500);
                break;
            }
            case -5:
            {
                errorMessage = localizer.getTexts().getText(R.string.http_error_403);
                break;
            }
        }

        return errorMessage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    public static final Parcelable.Creator<BKCallbackImpl> CREATOR = new Parcelable.Creator<BKCallbackImpl>()
    {
        public BKCallbackImpl createFromParcel(Parcel in)
        {
            return new BKCallbackImpl(in);
        }

        public BKCallbackImpl[] newArray(int size)
        {
            return new BKCallbackImpl[size];
        }
    };
}
