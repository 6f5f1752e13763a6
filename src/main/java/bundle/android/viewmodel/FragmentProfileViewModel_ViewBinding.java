/*
 * Connects a FragmentProfileViewModel to the profile screen. The constructor finds each required
 * view in the source view and writes most of them into the view model's fields. It attaches a
 * TextWatcher to each of the five text inputs, passing the edited text to a matching view model
 * handler, and adds debouncing click listeners to five layouts. Views with a listener are also
 * held in this object, because unbind clears the view model's fields first and then needs those
 * views to detach each listener. unbind may run once; afterwards the view model reference is null
 * and another call throws.
 */
package bundle.android.viewmodel;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentProfileViewModel_ViewBinding implements Unbinder {
	private FragmentProfileViewModel viewModel;

	/**
	 * Each input view is paired with the watcher added to it, and removing a TextWatcher takes
	 * that same instance, so both are kept until unbind.
	 */
	private View userNameView;
	private TextWatcher userNameWatcher;
	private View firstNameView;
	private TextWatcher firstNameWatcher;
	private View lastNameView;
	private TextWatcher lastNameWatcher;
	private View emailView;
	private TextWatcher emailWatcher;
	private View phoneView;
	private TextWatcher phoneWatcher;
	/**
	 * These views carry only click listeners. The last three (timezone, password, interest) are
	 * not stored in the view model at all, so these fields are the only references unbind has to
	 * them.
	 */
	private View municipalLayoutView;
	private View logoutLayoutView;
	private View timezoneLayoutView;
	private View passwordLayoutView;
	private View interestLayoutView;

	/**
	 * Any id that is missing from source, or whose view has the wrong class, stops the constructor
	 * with an exception, and the view model fields assigned before that point stay set.
	 */
	public FragmentProfileViewModel_ViewBinding(final FragmentProfileViewModel viewModel, View source) {
		this.viewModel = viewModel;

		// Display-only view with no listener attached, so unbind only has to null the field.
		viewModel.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.profile_display_name, "field 'tvDisplayName'", TextView.class);
		View view;
		// The description names both the field and the handler, so a failed lookup reports which
		// binding needed this id.
		view = Utils.findRequiredView(source, R.id.profile_et_username, "field 'etUserName' and method 'onUsernameChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.etUserName = Utils.castView(view, R.id.profile_et_username, "field 'etUserName'", AccelaInputView.class);
		userNameView = view;
		// Only afterTextChanged forwards anything. It runs after each change is applied and passes
		// the view's current Editable, so typing one letter calls onUsernameChanged once.
		userNameWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onUsernameChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view).addTextChangedListener(userNameWatcher);
		// The first name, last name, email and phone inputs below follow the same pattern as the
		// user name input, each with its own saved view, its own watcher and its own view model
		// handler.
		View view2;
		view2 = Utils.findRequiredView(source, R.id.profile_et_firstname, "field 'etFirstName' and method 'onFirstnameChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.etFirstName = Utils.castView(view2, R.id.profile_et_firstname, "field 'etFirstName'", AccelaInputView.class);
		firstNameView = view2;
		firstNameWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onFirstnameChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view2).addTextChangedListener(firstNameWatcher);
		View view3;
		view3 = Utils.findRequiredView(source, R.id.profile_et_lastname, "field 'etLastName' and method 'onLastnameChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.etLastName = Utils.castView(view3, R.id.profile_et_lastname, "field 'etLastName'", AccelaInputView.class);
		lastNameView = view3;
		lastNameWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onLastnameChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view3).addTextChangedListener(lastNameWatcher);
		View view4;
		view4 = Utils.findRequiredView(source, R.id.profile_et_email, "field 'etEmail' and method 'onEmailChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.etEmail = Utils.castView(view4, R.id.profile_et_email, "field 'etEmail'", AccelaInputView.class);
		emailView = view4;
		emailWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onEmailChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view4).addTextChangedListener(emailWatcher);
		View view5;
		view5 = Utils.findRequiredView(source, R.id.profile_et_phone, "field 'etPhone' and method 'onPhoneChanged$PublicStuff_north_miami_beachRelease'");
		viewModel.etPhone = Utils.castView(view5, R.id.profile_et_phone, "field 'etPhone'", AccelaInputView.class);
		phoneView = view5;
		phoneWatcher = new TextWatcher() {
			@Override public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
			}

			@Override public final void afterTextChanged(Editable p0) {
				viewModel.onPhoneChanged$PublicStuff_north_miami_beachRelease(p0);
			}
		};
		((TextView) view5).addTextChangedListener(phoneWatcher);
		// The municipality label and the six notification switches (mobile and email, each for
		// status, closure and comment) are only looked up and stored; no listeners are attached to
		// them here.
		viewModel.tvMunicipality = Utils.findRequiredViewAsType(source, R.id.profile_municipal_label, "field 'tvMunicipality'", TextView.class);
		viewModel.switchMobileStatus = Utils.findRequiredViewAsType(source, R.id.profile_mobile_status_changes_switch, "field 'switchMobileStatus'", SwitchCompat.class);
		viewModel.switchMobileClosure = Utils.findRequiredViewAsType(source, R.id.profile_mobile_closure_changes_switch, "field 'switchMobileClosure'", SwitchCompat.class);
		viewModel.switchMobileComment = Utils.findRequiredViewAsType(source, R.id.profile_mobile_new_comment_switch, "field 'switchMobileComment'", SwitchCompat.class);
		viewModel.switchEmailStatus = Utils.findRequiredViewAsType(source, R.id.profile_email_status_changes_switch, "field 'switchEmailStatus'", SwitchCompat.class);
		viewModel.switchEmailClosure = Utils.findRequiredViewAsType(source, R.id.profile_email_closure_changes_switch, "field 'switchEmailClosure'", SwitchCompat.class);
		viewModel.switchEmailComment = Utils.findRequiredViewAsType(source, R.id.profile_email_new_comment_switch, "field 'switchEmailComment'", SwitchCompat.class);
		View view6;
		view6 = Utils.findRequiredView(source, R.id.profile_municipal_layout, "field 'municipalLayout' and method 'onMunicipalLayoutClicked$PublicStuff_north_miami_beachRelease'");
		viewModel.municipalLayout = Utils.castView(view6, R.id.profile_municipal_layout, "field 'municipalLayout'", ConstraintLayout.class);
		municipalLayoutView = view6;
		// DebouncingOnClickListener drops clicks that arrive before the previous click has been
		// handled, so a quick double tap calls the handler once.
		view6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onMunicipalLayoutClicked$PublicStuff_north_miami_beachRelease();
			}
		});
		View view7;
		view7 = Utils.findRequiredView(source, R.id.profile_logout_button_layout, "field 'profileLogoutButtonLayout' and method 'onLogoutClicked$PublicStuff_north_miami_beachRelease'");
		viewModel.profileLogoutButtonLayout = Utils.castView(view7, R.id.profile_logout_button_layout, "field 'profileLogoutButtonLayout'", LinearLayout.class);
		logoutLayoutView = view7;
		view7.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onLogoutClicked$PublicStuff_north_miami_beachRelease();
			}
		});
		// The logout text and the interest section container are separate views from the click
		// layouts. interestLayout uses profile_interest_section_linearlayout, which differs from
		// the clickable profile_interest_layout bound further down.
		viewModel.profileLogout = Utils.findRequiredViewAsType(source, R.id.profile_logout, "field 'profileLogout'", TextView.class);
		viewModel.interestLayout = Utils.findRequiredViewAsType(source, R.id.profile_interest_section_linearlayout, "field 'interestLayout'", LinearLayout.class);
		// The method-only bindings reuse the first local view variable; its earlier value is
		// already saved in userNameView, so overwriting it loses nothing.
		view = Utils.findRequiredView(source, R.id.profile_timezone_layout, "method 'onTimezoneClicked$PublicStuff_north_miami_beachRelease'");
		timezoneLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onTimezoneClicked$PublicStuff_north_miami_beachRelease();
			}
		});
		view = Utils.findRequiredView(source, R.id.profile_password_layout, "method 'onPasswordLayoutClicked$PublicStuff_north_miami_beachRelease'");
		passwordLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onPasswordLayoutClicked$PublicStuff_north_miami_beachRelease();
			}
		});
		view = Utils.findRequiredView(source, R.id.profile_interest_layout, "method 'onInterestLayoutClicked$PublicStuff_north_miami_beachRelease'");
		interestLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View view) {
				viewModel.onInterestLayoutClicked$PublicStuff_north_miami_beachRelease();
			}
		});
	}

	/**
	 * Captures and checks the target, nulls the seventeen view model fields, then detaches each
	 * watcher and click listener through the views held here. It drops the view model last, so a
	 * repeat call throws.
	 */
	@Override
	public final void unbind() {
		FragmentProfileViewModel target = this.viewModel;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		target.tvDisplayName = null;
		target.etUserName = null;
		target.etFirstName = null;
		target.etLastName = null;
		target.etEmail = null;
		target.etPhone = null;
		target.tvMunicipality = null;
		target.switchMobileStatus = null;
		target.switchMobileClosure = null;
		target.switchMobileComment = null;
		target.switchEmailStatus = null;
		target.switchEmailClosure = null;
		target.switchEmailComment = null;
		target.municipalLayout = null;
		target.profileLogoutButtonLayout = null;
		target.profileLogout = null;
		target.interestLayout = null;
		((TextView) userNameView).removeTextChangedListener(userNameWatcher);
		userNameWatcher = null;
		userNameView = null;
		((TextView) firstNameView).removeTextChangedListener(firstNameWatcher);
		firstNameWatcher = null;
		firstNameView = null;
		((TextView) lastNameView).removeTextChangedListener(lastNameWatcher);
		lastNameWatcher = null;
		lastNameView = null;
		((TextView) emailView).removeTextChangedListener(emailWatcher);
		emailWatcher = null;
		emailView = null;
		((TextView) phoneView).removeTextChangedListener(phoneWatcher);
		phoneWatcher = null;
		phoneView = null;
		// Setting the click listener to null detaches the debouncing listener, which captures the
		// view model and would otherwise keep it reachable from the view.
		municipalLayoutView.setOnClickListener(null);
		municipalLayoutView = null;
		logoutLayoutView.setOnClickListener(null);
		logoutLayoutView = null;
		timezoneLayoutView.setOnClickListener(null);
		timezoneLayoutView = null;
		passwordLayoutView.setOnClickListener(null);
		passwordLayoutView = null;
		interestLayoutView.setOnClickListener(null);
		interestLayoutView = null;
		this.viewModel = null;
	}
}
