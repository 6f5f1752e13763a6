package bundle.android.viewmodel;

import bundle.android.views.elements.extendedviews.ProfileEmptyView;

/**
 * Supplies the view the nearby tabs show when there is no request to show. Each call returns a new
 * view, because every tab adds it to its own layout.
 */
public interface EmptyViewProvider {

    /**
     * Each call must return a new instance, because a view can have only one parent.
     */
    ProfileEmptyView createEmptyView();
}
