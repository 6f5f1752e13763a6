package bundle.android.views.activities.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import bundle.android.utils.AppUtils;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract fragment class. Contains all default and common method for all fragments
 */
public abstract class BaseFragment extends Fragment {

    protected final String logTag = getClass().getSimpleName();

    protected Unbinder unbinder;

    /**
     * Registration runs on every onAttach(Activity) call and the method is final, so subclasses cannot
     * skip it.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        Log.d(logTag, "EventBus registered");
    }

    /**
     * Unregisters before calling super, so no event reaches this fragment during or after the
     * super call.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        Log.d(logTag, "EventBus unregistered");
        super.onDetach();
    }

    /**
     * Unused on purpose, because registration is needed even if the fragment doesn't handle any event.
     */
    @Subscribe
    public void onEvent(Object object) {
    }

    /**
     * unbinder stays null in subclasses that never assign it, such as
     * FragmentRequestDetailsStatusBar, hence the check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public final void onStop() {
        // Close keyboard
        AppUtils.hideKeyboard(getContext(), getView());
        super.onStop();
    }
}
