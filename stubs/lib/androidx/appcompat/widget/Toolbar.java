// Stand-in for androidx.appcompat.widget.Toolbar (androidx is not served from Maven Central; not the
// library's own code, written from this project's callers): the framework Toolbar under the name
// the code and layouts use, with the constructors XML inflation needs.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike AppCompat's Toolbar, which extends ViewGroup, this one is also an android.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
