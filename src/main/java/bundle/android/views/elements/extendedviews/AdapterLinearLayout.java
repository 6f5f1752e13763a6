package bundle.android.views.elements.extendedviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that builds one child per adapter item, for short lists that don't need
 * recycling.
 */
public class AdapterLinearLayout extends LinearLayout {
    private Adapter                   adapter;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        /**
         * Rebuilds the child views whenever the adapter's data set changes.
         */
        @Override
        public final void onChanged() {
            super.onChanged();
            rebuildViews();
        }
    };

    public AdapterLinearLayout(final Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AdapterLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AdapterLinearLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Sets the adapter.
     *
     * @param newAdapter The adapter to use to create this view's content.
     */
    public void setAdapter(final Adapter newAdapter) {
        // Setting the same adapter again is a no-op, so the observer is never registered twice on
        // it. The observer is registered only while attached, and leaves the old adapter.
        if (adapter != newAdapter) {
            if (adapter != null && ViewCompat.isAttachedToWindow(this)) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }
            adapter = newAdapter;
            if (newAdapter != null && ViewCompat.isAttachedToWindow(this)) {
                newAdapter.registerDataSetObserver(dataSetObserver);
            }
            // Runs for a null adapter too, which just clears all children.
            rebuildViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            // Stops the adapter from calling back into a detached view.
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Throws away every child and asks the adapter for fresh views, since there are no
     * convertViews to reuse.
     */
    private void rebuildViews() {
        removeAllViews();
        if (adapter != null) {
            final int       count = adapter.getCount();
            for (int i = 0; i < count; ++i) {
                final View  view = adapter.getView(i, null, AdapterLinearLayout.this);
                // A null view from the adapter is skipped, so the child count can be lower than
                // getCount().
                if (view != null) {
                    addView(view);
                }
            }
            requestLayout();
        }
    }
}
