/*
 * Generated ButterKnife binding that fills the six view fields of FragmentNewRequestAddPhoto from
 * the inflated layout. It attaches a debounced click listener that sends delete-icon taps to
 * onDeleteImageIconClicked. unbind clears every field and the listener and may be called only
 * once.
 */
package bundle.android.views.activities.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class FragmentNewRequestAddPhoto_ViewBinding<T extends FragmentNewRequestAddPhoto> implements Unbinder {
    protected T target;
    private View deleteIconView;

    public FragmentNewRequestAddPhoto_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field when the id is missing or the view has
        // the wrong type.
        target.mLayoutCamera = Utils.findRequiredViewAsType(source, R.id.mLayoutCamera, "field 'mLayoutCamera'", FrameLayout.class);
        target.mLayoutCameraSelected = Utils.findRequiredViewAsType(source, R.id.mLayoutCameraSelected, "field 'mLayoutCameraSelected'", FrameLayout.class);
        target.mImageViewCameraSelected = Utils.findRequiredViewAsType(source, R.id.mImageViewCameraSelected, "field 'mImageViewCameraSelected'", ImageView.class);
        target.cameraIcon = Utils.findRequiredViewAsType(source, R.id.cameraIcon, "field 'cameraIcon'", TextView.class);
        target.mCameraTextView = Utils.findRequiredViewAsType(source, R.id.mTextViewCamera, "field 'mCameraTextView'", TextView.class);
        // The delete icon is looked up as a plain View first so the same reference can carry the
        // listener and then be cast to AccelaIcon.
        view = Utils.findRequiredView(source, R.id.imageAttachDeleteIcon, "field 'mImageDeleteIcon' and method 'onDeleteImageIconClicked'");
        target.mImageDeleteIcon = Utils.castView(view, R.id.imageAttachDeleteIcon, "field 'mImageDeleteIcon'", AccelaIcon.class);
        // Kept separately so unbind can remove the listener even after the fragment's field is
        // nulled.
        this.deleteIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onDeleteImageIconClicked();
            }
        });
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Guards against a double unbind; the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mLayoutCamera = null;
        target.mLayoutCameraSelected = null;
        target.mImageViewCameraSelected = null;
        target.cameraIcon = null;
        target.mCameraTextView = null;
        target.mImageDeleteIcon = null;
        // Removing the listener releases the anonymous class's hold on the fragment.
        this.deleteIconView.setOnClickListener(null);
        this.deleteIconView = null;
        this.target = null;
    }
}
