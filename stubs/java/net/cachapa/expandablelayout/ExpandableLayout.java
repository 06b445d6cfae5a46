// Stand-in for net.cachapa's ExpandableLayout, which no registry here serves (see the README):
// written from this app's callers. A layout whose content shows or hides; it starts as the
// layout's android:visibility sets it, and toggle() toggles it.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the content when it is hidden, hides it when it shows.
     */
    public void toggle() {
        // Switches at once, where the library animates the height; INVISIBLE counts as hidden and
        // becomes VISIBLE.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
