/*
 * Declares a FrameLayout header whose clientBgImg field the matching view binding fills from the
 * client_bg_image view.
 */
package bundle.android.views.elements.extendedviews;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import com.wassabi.northmiamibeach.R;

public class IONListHeader extends FrameLayout {
    @BindView(R.id.client_bg_image)
    ImageView clientBgImg;

    protected IONListHeader() {
        super(null);
    }
}
