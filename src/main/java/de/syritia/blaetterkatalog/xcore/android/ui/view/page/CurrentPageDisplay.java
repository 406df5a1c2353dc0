/*
 * An editable page field that shows the names of the visible pages and jumps to a page name the
 * user types. initialize must run before the view is attached, because attaching is what
 * subscribes it to the dispatcher. After that the dispatcher feeds the page list and the visible
 * indices, and the Done action passes the typed text to the pager.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.http.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.binding.Page;

/**
 * Eine Subklasse von EditText, welche die aktuelle Seite anzeigt.
 * Wenn der Benutzer eine Seite per Softkeyboard eingibt, so wird
 * diese angezeigt.
 */
public class CurrentPageDisplay extends AppCompatEditText implements PageChangeListener {

    /**
     * This is set only by initialize. While it is null, attach and detach skip registering with
     * the dispatcher.
     */
    private PageChangeUpdateDispatcher updateDispatcher;
    private CatalogPager pager;
    private Page[] pageList;

    public CurrentPageDisplay(Context context){
        super(context);
        internalInit();
    }

    public CurrentPageDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public CurrentPageDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    /**
     * Dier Parameter dienen dazu, die Seitenanfrage an den Pager weiterzuleiten.
     * @param pageChangeUpdateDispatcher
     * @param pager
     */
    public void initialize(PageChangeUpdateDispatcher pageChangeUpdateDispatcher, CatalogPager pager){
        updateDispatcher = pageChangeUpdateDispatcher;
        this.pager = pager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (updateDispatcher != null) {
            updateDispatcher.addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach keeps the dispatcher from updating a view that has left the
        // window.
        super.onDetachedFromWindow();
        if (updateDispatcher != null) {
            updateDispatcher.removeListener(this);
        }
    }

    /**
     * All three constructors call this. In the layout editor it returns early, so no listeners are
     * attached there.
     */
    private void internalInit(){
        if(isInEditMode()){
            return;
        }

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch sets the Done action, so the keyboard opened by that touch offers
                // Done, and the listener below acts on it.
                CurrentPageDisplay.this.setImeOptions(EditorInfo.IME_ACTION_DONE); // 6
                return false;
            }
        });

        this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // This matches IME_ACTION_DONE. Any other action returns false and gets the
                // default handling.
                if(actionId==6){ // done

                    // Keyboard runternehmen und Cursor
                    KeyboardUtils.hideSoftKeyboard(getContext(), CurrentPageDisplay.this);
                    CurrentPageDisplay.this.clearFocus();

                    // nach einer halben Sekunde
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs 500 ms later on the thread that created the
                                    // Handler. The text is trimmed, so " 12 " becomes "12", and
                                    // the pager resolves it by page name, not by index. The pager
                                    // must already be set by initialize.
                                    pager.showPageWithName(getText().toString().trim());
                                }
                            },500);

                    return true; // consumed
                }
                return false;
            }
        });

    }

    //////////// PageChangeListener /////////////////

    @Override
    public void onPageListChanged(Page[] pageList) {
        // The list is cached so later index arrays can be turned into names. It must arrive before
        // any non-empty index update.
        this.pageList = pageList;
    }

    @Override
    public void onDisplayedPagesChanged(int[] visibleIndicies) {
        // For visible indices {3, 4} this shows the names of pages 3 and 4 joined by a hyphen, for
        // example "4-5".
        setText(PageUtils.getPageNameDisplayText(pageList, visibleIndicies));
    }

}
