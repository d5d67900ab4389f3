// Stand-in for it.sephiroth's AdapterView (the HListView library is not served): a scrolling view
// backed by an adapter that reports item clicks to its OnItemClickListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Reports a click on the item view at position; false when no listener is set. */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null)
            return false;
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
