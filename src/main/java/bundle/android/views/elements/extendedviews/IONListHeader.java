package bundle.android.views.elements.extendedviews;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

/**
 * Holds only the bound background image view.
 */
public class IONListHeader extends FrameLayout {
    @BindView
    ImageView clientBgImg;

    protected IONListHeader() {
        super(null);
    }
}
