/*
 * Sets up a RecyclerView that starts with a vertical grid layout of three columns. Each of the
 * three constructors calls setupLayoutManager after the superclass constructor, and onMeasure only
 * defers to RecyclerView's own measuring.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutofitRecyclerView extends RecyclerView {

	public AutofitRecyclerView(final Context context) {
        super(context);
        setupLayoutManager();
    }

    public AutofitRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupLayoutManager();
    }

    public AutofitRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupLayoutManager();
    }

    private GridLayoutManager gridLayoutManager;

    private void setupLayoutManager() {
        // The span count is fixed at three, and false keeps the normal, non-reversed item order.
        gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

}
