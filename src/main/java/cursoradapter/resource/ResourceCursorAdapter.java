package cursoradapter.resource;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Cursor adapter that inflates its item and drop-down views from a layout resource.
 */
public abstract class ResourceCursorAdapter extends CursorAdapter {
    public int layout;
    public int dropDownLayout;

    public LayoutInflater inflater;

    /**
     * Creates an adapter that uses the same layout for items and drop-down items.
     */
    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        // Items and drop-down items share one layout until dropDownLayout is reassigned.
        this.dropDownLayout = this.layout = layout;
        // The inflater comes from the constructor's context, so the context passed to newView is
        // not used for inflation.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates view(s) from the specified XML file.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout parameters, and the caller adds
        // the returned view itself.
        return inflater.inflate(layout, parent, false);
    }

    /**
     * Inflates a drop down view from the specified XML file.
     */
    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }
}
