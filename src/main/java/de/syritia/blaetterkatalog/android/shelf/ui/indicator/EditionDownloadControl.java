/*
 * A compound view showing a shelf edition's action state: either a purchase button or an icon,
 * chosen from a Status value. The status is read from the "status" XML attribute, or defaults to
 * DOWNLOAD. setStatus redraws only when the value changes, and clickability follows whether any
 * child is visible. Clicks on the inner purchase button are forwarded to this view's performClick,
 * so one listener on the control handles both.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class EditionDownloadControl extends FrameLayout {



    /**
     * Each code is the integer an XML layout gives for the status attribute; fromCode maps it back
     * to the constant.
     */
    public enum Status {

        DOWNLOAD(0), // klickbar
        PURCHASE(1), // klickbar, text
        DELETE(2),   // klickbar, mülleimer
        PROGRESS(3),  // nicht klickbar
        EXTRACTING(4), // nicht klickbar
        NONE(5), // keine infos
        UPDATE_AVAILABLE(6); // klickbar

        int code;

        Status(int code) {
            this.code = code;
        }

        static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code)
                    return status;
            }
            // An unknown code, such as 7, throws here. Because init calls this while the view is
            // being built, construction fails.
            throw new IllegalArgumentException();
        }
    }

    private ImageView icon;
    private Button purchaseButton;
    private Status status;

    /**
     * Guarded because this public method can be reached before init has found the button.
     */
    public void resetPurchaseText() {
        if (purchaseButton != null) {
            purchaseButton.setText(R.string.common_kiosk_button_buy);
        }
    }
    /**
     * Null or empty text falls back to the default buy label instead of showing a blank button.
     */
    public void setPurchaseText(String text) {
        if (purchaseButton != null) {
            if (text == null || text.isEmpty()) {
                resetPurchaseText();
            } else {
                purchaseButton.setText(text);
            }
        }
    }

    public EditionDownloadControl(Context context) {
        super(context);
        init(null);
    }

    public EditionDownloadControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditionDownloadControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Inflates the layout into this view and finds the children first, because setStatus calls
     * updateViews, which uses them.
     */
    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.element_download_control, this);

        icon = (ImageView) findViewById(R.id.element_download_control_icon);
        purchaseButton = (Button) findViewById(R.id.element_download_control_purchase);

        purchaseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the button's click to the control itself, so listeners set on the
                // control also fire for purchase clicks.
                performClick();
            }
        });

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.EditionDownloadControl, 0, 0);

            try {
                if (a.hasValue(R.styleable.EditionDownloadControl_status)) {
                    // The default 0 is never used, because hasValue has already been checked.
                    setStatus(Status.fromCode(a.getInt(R.styleable.EditionDownloadControl_status, 0)));
                }
            } finally {
                a.recycle();
            }
        }

        // Still null when no attribute was given. Setting DOWNLOAD here also makes updateViews run
        // at least once.
        if (status == null) {
            setStatus(Status.DOWNLOAD);
        }
    }

    public void setStatus(Status status) {
        // Setting the current status again skips updateViews entirely.
        if (status != this.status) {
            this.status = status;
            updateViews();
        }
    }

    public Status getStatus() {
        return status;
    }

    private void updateViews() {
        // The dimension is truncated to whole pixels, so 2.75 becomes 2.
        int padding = Float.valueOf(getResources().getDimension(R.dimen.padding_micro)).intValue();

        if (Status.PURCHASE.equals(status)) {
            purchaseButton.setVisibility(VISIBLE);
            icon.setVisibility(GONE);

        } else {
            purchaseButton.setVisibility(GONE);
            switch (status) {
                // These states hide the icon, and the button is hidden too, so the final step
                // makes the control non-clickable.
                case NONE:
                case PROGRESS:
                case EXTRACTING: {
                    icon.setVisibility(GONE);
                    break;
                }
                case DELETE: {
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.trashcan));
                    icon.setVisibility(VISIBLE);
                    icon.setPadding(padding, padding, padding, padding);
                    break;
                }
                // DOWNLOAD and UPDATE_AVAILABLE share the filing icon.
                default: {
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.filing));
                    icon.setVisibility(VISIBLE);
                    icon.setPadding(padding, padding, padding, padding);
                    break;
                }
            }
        }

        // The control is clickable exactly when the icon or the purchase button is visible.
        setClickable(icon.getVisibility() == VISIBLE || purchaseButton.getVisibility() == VISIBLE);
    }
}
