/*
 * Connects a FragmentCreateRequestViewModel to its layout. The constructor looks up three required
 * views in the source view and stores them in the view model's fields. It also attaches a
 * TextWatcher that passes every finished edit of the search input to the view model. The input
 * view and its watcher are kept here as well, so unbind can detach that exact watcher after the
 * view model's fields are cleared. unbind may run only once: it nulls the view model reference at
 * its end, so a second call throws.
 */
package bundle.android.viewmodel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaAutocompleteView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentCreateRequestViewModel_ViewBinding implements Unbinder {
	private FragmentCreateRequestViewModel viewModel;

	private View searchInputView;
	/**
	 * This is the same instance that the constructor adds to the search input, and
	 * removeTextChangedListener needs that instance to detach it, so a freshly made watcher would
	 * leave this one attached.
	 */
	private TextWatcher searchInputWatcher;

	public FragmentCreateRequestViewModel_ViewBinding(final FragmentCreateRequestViewModel viewModel, View source) {
		this.viewModel = viewModel;

		viewModel.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.searchbar_search_input, "field 'searchInput' and method 'onSearchInputChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.searchInput = Utils.castView(view, R.id.searchbar_search_input, "field 'searchInput'", AccelaAutocompleteView.class);
		searchInputView = view;
		searchInputWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onSearchInputChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view).addTextChangedListener(searchInputWatcher);
		viewModel.searchCheckedIcon = Utils.findRequiredViewAsType(source, R.id.searchbar_checked_icon, "field 'searchCheckedIcon'", AccelaIcon.class);
	}

	@Override
	public final void unbind() {
		FragmentCreateRequestViewModel target = this.viewModel;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		target.searchLayout = null;
		target.searchInput = null;
		target.searchCheckedIcon = null;
		((TextView) searchInputView).removeTextChangedListener(searchInputWatcher);
		searchInputWatcher = null;
		searchInputView = null;
		this.viewModel = null;
	}
}
