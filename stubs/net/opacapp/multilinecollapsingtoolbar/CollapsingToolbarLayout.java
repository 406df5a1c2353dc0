// Stand-in for the multiline-collapsingtoolbar library (net.opacapp), which no Maven registry
// serves. The callers only use members the support library's CollapsingToolbarLayout already has
// (setTitle, getTitle, setExpandedTitleTextAppearance, setCollapsedTitleTextColor), so this is a
// plain subclass that layouts can inflate; the title is drawn by the base class.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
