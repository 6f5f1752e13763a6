package bundle.android.views.activities.fragments;

import android.os.Bundle;

import bundle.android.PublicStuffApplication;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.UserInfoVO;
import bundle.android.model.vo.UserNotificationsVO;
import bundle.android.views.activity.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * Base of the profile, alerts and request screens. The options menu is turned on, so the items a
 * subclass adds (the profile's Done) show in the action bar.
 */
public abstract class AbstractFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Forgets the user's credential and the user's data. With showSection set, the hub shows its
     * current drawer section again, which without a credential is the login form.
     */
    protected void handleLogout(boolean showSection) {
        // Call only while attached, since getActivity() is used directly.
        PublicStuffApplication application = (PublicStuffApplication) getActivity().getApplication();
        application.saveAccessToken("");
        // Replaced with new objects, not null, because FragmentProfileViewModel reads
        // Model.userInfo's fields directly.
        Model.userInfo = new UserInfoVO();
        Model.userEmailSettings = new UserNotificationsVO();
        Model.userPushSettings = new UserNotificationsVO();
        Model.gotProfile = false;
        Model.userActivityList = new ArrayList<>();
        // These lists are cleared in place, so anything still holding them sees them empty.
        Model.userRequestsList.clear();
        Model.commentedRequestsList.clear();
        Model.followedRequestsList.clear();

        // Activities other than BaseFragmentActivity stay as they are, even with showSection set.
        if (showSection && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).syncSelectedItem();
        }
    }
}
