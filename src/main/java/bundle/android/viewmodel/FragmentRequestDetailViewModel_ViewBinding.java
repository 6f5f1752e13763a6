/*
 * Connects a FragmentRequestDetailViewModel to its layout. The submit and delete-draft layouts are
 * found, stored in the view model and given debouncing click listeners that call its submit and
 * delete handlers; the privacy and delete-draft text views are only stored. unbind nulls the four
 * fields, detaches both click listeners and then drops the view model reference, so a second call
 * throws.
 */
package bundle.android.viewmodel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentRequestDetailViewModel_ViewBinding implements Unbinder {
	private FragmentRequestDetailViewModel viewModel;

	private View submitButtonView;
	/**
	 * Both button views are held here, apart from the view model's fields, because unbind nulls
	 * those fields before it removes the listeners.
	 */
	private View deleteDraftButtonView;

	public FragmentRequestDetailViewModel_ViewBinding(final FragmentRequestDetailViewModel viewModel,
													  View source) {
		this.viewModel = viewModel;

		// findRequiredView and castView throw if the id is absent or the view has another type, so
		// a missing layout element fails here rather than later in a click handler.
		View view;
		view = Utils.findRequiredView(source, R.id.submitButtonLinearLayout, "field 'mLinearLayoutSubmit' and method 'onSubmitButtonLayout$PublicStuff_north_miami_beachRelease'");
		viewModel.mLinearLayoutSubmit = Utils.castView(view, R.id.submitButtonLinearLayout, "field 'mLinearLayoutSubmit'", LinearLayout.class);
		submitButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onSubmitButtonLayout$PublicStuff_north_miami_beachRelease();
			}
		});
		viewModel.privacyDescription = Utils.findRequiredViewAsType(source, R.id.privacyDescription, "field 'privacyDescription'", TextView.class);
		viewModel.deleteDraftTv = Utils.findRequiredViewAsType(source, R.id.deleteDraftTV, "field 'deleteDraftTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.deleteDraftButtonLayout, "field 'deleteDraftButtonLayout' and method 'onDeleteButtonClicked'");
		viewModel.deleteDraftButtonLayout = Utils.castView(view, R.id.deleteDraftButtonLayout, "field 'deleteDraftButtonLayout'", LinearLayout.class);
		deleteDraftButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onDeleteButtonClicked();
			}
		});
	}

	@Override
	public final void unbind() {
		FragmentRequestDetailViewModel target = this.viewModel;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mLinearLayoutSubmit = null;
		target.privacyDescription = null;
		target.deleteDraftTv = null;
		target.deleteDraftButtonLayout = null;
		submitButtonView.setOnClickListener(null);
		submitButtonView = null;
		deleteDraftButtonView.setOnClickListener(null);
		deleteDraftButtonView = null;
		this.viewModel = null;
	}
}
