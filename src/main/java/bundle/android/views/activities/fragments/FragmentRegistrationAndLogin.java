/*
 * Hosts sign-up and login as child fragments. On first creation it adds a Facebook login fragment
 * and FragmentRegistrationV3 to two containers. The registration child can swap in loginFragment
 * on the back stack and set loginShown, and an EventHelper event pops back to sign-up. After a
 * successful sign-up the child calls completeRegistration, which registers the device, starts the
 * city service, clears cached Model data and hands control to the activity according to its type.
 * Activity results are forwarded to the child fragments.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.EventHelper;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.services.RegisterDeviceService;
import bundle.android.service.CityServiceV3;
import bundle.android.views.activity.base.BaseFragmentActivity;
import bundle.android.views.activity.base.RegistrationLauncherV3;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragmentRegistrationAndLogin extends BaseFragment {
	@BindView(R.id.createAccountDesc)
	TextView mCreateAccountDesc;
	FacebookLoginFragment facebookFragment;
	/**
	 * True while the login fragment replaces the registration one; FragmentRegistrationV3 sets it
	 * and onEvent clears it.
	 */
	public boolean loginShown = false;
	@BindView(R.id.or_stroke_1)
	View mOrStroke1;
	@BindView(R.id.or_stroke_2)
	View mOrStroke2;
	@BindView(R.id.or_stroke_text)
	TextView mOrStrokeText;
	FragmentLogin loginFragment;
	/**
	 * Defaults to true; the "allowAnonymous" argument can turn off the skip link.
	 */
	private boolean allowAnonymous = true;
	private FragmentRegistrationV3 registrationFragment;


	public FragmentRegistrationAndLogin() {}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration_and_login, container, false);
		unbinder = ButterKnife.bind(this, view);
		if (getArguments() != null && getArguments().containsKey("allowAnonymous")) {
			allowAnonymous = getArguments().getBoolean("allowAnonymous");
		}
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getApplication();
		// Children are added only on first creation; after recreation the child fragment manager
		// restores its own fragments, so adding them again would duplicate them.
		if (savedInstanceState == null) {
			// The description text is replaced only when the activity was started for a result by
			// a class other than BaseFragmentActivity.
			if (getActivity().getCallingActivity() != null && !getActivity().getCallingActivity().getClassName().equals
					(BaseFragmentActivity.class.getName())) {
				mCreateAccountDesc.setText(getString(R.string.createAccountDesc));
			}
			facebookFragment = new FacebookLoginFragment();
			getChildFragmentManager().beginTransaction().add(R.id.facebook_fragment_layout, facebookFragment).commit();
			registrationFragment = new FragmentRegistrationV3();
			getChildFragmentManager().beginTransaction().add(R.id.registration_login_fragment_layout, registrationFragment).commit();
		}
	}

	/**
	 * FragmentRegistrationV3 reads this to decide whether to show its skip link. It is true only
	 * when the activity was started for a result, is a RegistrationLauncherV3, and allowAnonymous
	 * is true.
	 */
	public final boolean isSkipAllowed() {
		return getActivity() != null && getActivity().getCallingActivity() != null && (getActivity() instanceof
				RegistrationLauncherV3 && allowAnonymous);
	}

	public final void completeRegistration() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			PublicStuffApplication application = (PublicStuffApplication) getActivity().getApplication();
			String deviceToken = application.getDeviceToken();
			// The same device token is passed as both token arguments.
			RegisterDeviceService.registerDevice(application, deviceToken, deviceToken);
			Intent cityServiceIntent = new Intent(getActivity(), CityServiceV3.class);
			getActivity().startService(cityServiceIntent);
			// Drops the request types and widgets cached in Model after the account changes.
			Model.requestTypes.clear();
			Model.widgets.clear();
			// A RegistrationLauncherV3 is told that registration finished, a BaseFragmentActivity
			// syncs its selected item, and any other activity is finished.
			if (getActivity() instanceof RegistrationLauncherV3) {
				((RegistrationLauncherV3) getActivity()).onRegistrationFinished();
			} else if (getActivity() instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) getActivity()).syncSelectedItem();
			} else getActivity().finish();
		}
	}
	@Subscribe
	public void onEvent(EventHelper event) {
		// Acts only when a child back stack entry exists, that is, when login is showing. It pops
		// back to sign-up and restores the description and the Facebook button label.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStackImmediate();
			mCreateAccountDesc.setVisibility(View.VISIBLE);
			if (facebookFragment != null) {
				facebookFragment.setButtonText(getString(R.string.signupFacebook));
			}
			loginShown = false;
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each non-null child receives the result, so a child that started an activity for a
		// result still gets its answer.
		if (getActivity() != null && !getActivity().isFinishing() && getChildFragmentManager() != null) {
			List<Fragment> fragments = getChildFragmentManager().getFragments();
			if (fragments != null && !fragments.isEmpty()) {
				for (Fragment fragment : fragments) {
					if (fragment != null) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}
	}
}
