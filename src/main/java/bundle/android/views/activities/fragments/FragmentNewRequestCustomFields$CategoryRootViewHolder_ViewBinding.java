/*
 * Binds the section title and the content LinearLayout of a form section onto a
 * CategoryRootViewHolder through ButterKnife, and clears them on unbind. The fragment builds one
 * such holder per section layout and adds row views to categoryContentLayout.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestCustomFields$CategoryRootViewHolder_ViewBinding<T extends FragmentNewRequestCustomFields.CategoryRootViewHolder>
        implements Unbinder {
    protected T target;

    public FragmentNewRequestCustomFields$CategoryRootViewHolder_ViewBinding(T target,
                                                                             View source) {
        this.target = target;

        target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.sectionLabel, "field 'sectionTitle'",
                TextView.class);
        target.categoryContentLayout = Utils.findRequiredViewAsType(source, R.id.category_content,
                "field 'categoryContentLayout'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sectionTitle = null;
        target.categoryContentLayout = null;

        this.target = null;
    }
}
