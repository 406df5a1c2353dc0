/*
 * Custom LinearLayout that shows a bookmark icon button and a speech-bubble text label, arranged
 * by a DisplayType and drawn according to a State. setDisplayType rebuilds both child views in the
 * right order and orientation. refreshState then picks the icon and, once a state is set, shows
 * the label only in JUST_ADDED. Icon taps become set or remove callbacks depending on the current
 * state, and label taps become add-comment callbacks, all through an optional
 * OnUserInteractionListener. XML attributes, read once in init, may set the initial state, layout,
 * label text and colors.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.xcore.android.R;

public class BookmarkIndicator extends LinearLayout {

    public interface OnUserInteractionListener {
        void onSetBookmark();
        void onAddComment();
        void onRemoveBookmark();
    }

    /**
     * Both children are recreated by every layout change in setDisplayType. refreshState and
     * refreshLabel use whichever instance is current, so neither may run before setDisplayType has
     * added them.
     */
    private ImageView icon;
    private TextView  label;

    private OnUserInteractionListener listener;

    public enum State {
        UNSET(0),
        SET(1),
        JUST_ADDED(2);

        private final int id;

        State(int i) {
            this.id = i;
        }

        /**
         * Linear search over the constants. An id with no constant, such as 3, throws
         * IllegalArgumentException, which propagates out of the constructor when it comes from
         * XML.
         */
        static State fromId(int id) {
            for (State type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public enum DisplayType {

        LEFT_BUBBLE_RIGHT(0),
        RIGHT_BUBBLE_LEFT(1),
        LEFT_BUBBLE_TOP(2),
        RIGHT_BUBBLE_TOP(3);

        private final int id;

        DisplayType(int i) {
            this.id = i;
        }

        /**
         * Same lookup for layouts: ids 0 to 3 map to the four constants, and anything else throws
         * IllegalArgumentException.
         */
        static DisplayType fromId(int id) {
            for (DisplayType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both start as null, so the first setDisplayType and setState calls from init never hit their
     * early return and always build the views and refresh the icon.
     */
    private BookmarkIndicator.State state;
    private BookmarkIndicator.DisplayType displayType;
    /**
     * Set only from XML attributes in init; without attributes they stay 0 when addIcon applies
     * them.
     */
    private int     iconColor;
    private int     iconBackgroundColor;
    private String  labelText;

    public BookmarkIndicator(Context context) {
        super(context);
        init(null);
    }

    public BookmarkIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BookmarkIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setListener(OnUserInteractionListener listener) {
        this.listener = listener;
    }

    public void setDisplayType(BookmarkIndicator.DisplayType displayType) {

        // The same type means the current children already fit, so nothing is rebuilt.
        if (displayType == this.displayType) {
            return;
        }

        // Stored before the children are rebuilt, because addTextField picks its bubble drawable
        // from this field.
        this.displayType = displayType;

        removeAllViews();

        // True for the two side-by-side types, which lay the children out in a HORIZONTAL row; the
        // two *_TOP types stack them VERTICAL.
        boolean verticalAlignment = displayType == BookmarkIndicator.DisplayType.LEFT_BUBBLE_RIGHT ||
                displayType == BookmarkIndicator.DisplayType.RIGHT_BUBBLE_LEFT;

        if(verticalAlignment) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }

        if(displayType == BookmarkIndicator.DisplayType.LEFT_BUBBLE_RIGHT) {
            addIcon();
            addTextField();
        } else if(displayType == BookmarkIndicator.DisplayType.RIGHT_BUBBLE_LEFT) {
            addTextField();
            addIcon();
        } else {

            // The bubble is added before the icon in a vertical layout, so it sits above it;
            // gravity aligns the pair to the left or right edge.
            if(displayType == BookmarkIndicator.DisplayType.LEFT_BUBBLE_TOP) {
                setGravity(Gravity.LEFT);
            } else {
                setGravity(Gravity.RIGHT);
            }

            addTextField();
            addIcon();
        }

        // The new icon view starts with the layout's default drawable, so the current state is
        // applied again. While state is still null during init, no branch matches and the icon is
        // left as inflated.
        refreshState();
    }

    public void setState(State state) {

        if (state == this.state) {
            return;
        }

        this.state = state;
        refreshState();
    }

    public void setLabel(String text) {

        this.labelText = text;
        refreshLabel();
    }

    /**
     * Without attributes, or without values for them, the defaults are UNSET and
     * LEFT_BUBBLE_RIGHT.
     */
    private void init(AttributeSet attrs) {

        State state = State.UNSET;
        DisplayType displayType = DisplayType.LEFT_BUBBLE_RIGHT;

        if(attrs != null) {
            TypedArray a =
                    getContext()
                            .getTheme()
                            .obtainStyledAttributes(
                                    attrs,
                                    R.styleable.BookmarkIndicator,
                                    0, 0
                            );

            // recycle in finally returns the TypedArray even when fromId throws on an unknown id.
            try {

                if (a.hasValue(R.styleable.BookmarkIndicator_state)) {
                    state = State.fromId(a.getInt(R.styleable.BookmarkIndicator_state,0));
                }

                if(a.hasValue(R.styleable.BookmarkIndicator_displayType)) {
                    displayType = DisplayType.fromId(a.getInt(R.styleable.BookmarkIndicator_displayType,0));
                }

                // Read before setDisplayType below, so addTextField's refreshLabel already shows
                // this text.
                if(a.hasValue(R.styleable.BookmarkIndicator_labelText)) {
                    labelText = a.getString(R.styleable.BookmarkIndicator_labelText);
                }

                this.iconColor = a.getColor(R.styleable.BookmarkIndicator_iconColor, 0xffffffff);
                this.iconBackgroundColor = a.getColor(R.styleable.BookmarkIndicator_iconBackgroundColor, 0x77000000);

            } finally {
                a.recycle();
            }
        }

        // Order matters: setDisplayType creates icon and label, which setState dereferences
        // through refreshState.
        setDisplayType(displayType);
        setState(state);
    }

    private void refreshState() {

        // A null state matches no branch and leaves both icon and label untouched.
        if(state == State.UNSET) {

            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark));
            hideText();
        } else if(state == State.SET) {
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark_filled));
            hideText();
        } else if(state == State.JUST_ADDED) {
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark_check_filled));
            showText();
        }
    }

    private void hideText() {
        label.setVisibility(GONE);
    }

    private void showText() {
        label.setVisibility(VISIBLE);
    }

    private void refreshLabel() {

        if(labelText != null) {
           label.setText(labelText);
        } else {
            label.setText("");
        }
    }

    private void addIcon() {

        icon = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.bookmark_button, this, false);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener == null) {
                    return;
                }

                // JUST_ADDED counts as bookmarked, so a tap asks for removal; a null state sends
                // nothing.
                if(state == BookmarkIndicator.State.SET ||
                        state == BookmarkIndicator.State.JUST_ADDED) {

                    listener.onRemoveBookmark();
                } else if(state == BookmarkIndicator.State.UNSET) {
                    listener.onSetBookmark();
                }
            }
        });

        // Applies the colors read in init to the icon and tints the button background in place,
        // which requires the inflated layout to supply a background.
        icon.setColorFilter(iconColor);

        Drawable buttonBackground = icon.getBackground();
        DrawableCompat.setTint(buttonBackground, iconBackgroundColor);

        addView(icon);
    }

    private void addTextField() {

        label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.text_bubble, this, false);

        Drawable bg = null;

        if(displayType == DisplayType.LEFT_BUBBLE_RIGHT) {
            bg = getResources().getDrawable(R.drawable.bubble_left);
        } else if(displayType == DisplayType.RIGHT_BUBBLE_LEFT) {
            bg = getResources().getDrawable(R.drawable.bubble_right);
        } else if(displayType == DisplayType.LEFT_BUBBLE_TOP) {
            bg = getResources().getDrawable(R.drawable.bubble_left_top);
        } else if(displayType == DisplayType.RIGHT_BUBBLE_TOP) {
            bg = getResources().getDrawable(R.drawable.bubble_right_top);
        }

        if(bg != null) {
            // SRC_ATOP keeps the bubble's shape and replaces its color with the base tint color.
            bg.setColorFilter(getResources().getColor(R.color.base_tint_color), PorterDuff.Mode.SRC_ATOP);
        }

        label.setBackgroundDrawable(bg);

        // Clicks arrive only while the label is visible, which refreshState allows only in
        // JUST_ADDED, since GONE views get no touches.
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAddComment();
                }
            }
        });

        // Applies the stored text to the fresh TextView; otherwise it would show the layout's text
        // after a rebuild.
        refreshLabel();

        addView(label);
    }
}
