package bundle.android.views.activities.fragments;

import android.app.Activity;
import android.support.v4.app.i;
import android.util.Log;

import bundle.android.utils.AppUtils;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Abstract fragment class. Contains all default and common method for all fragments
 */
public abstract class BaseFragment extends i {

    protected final String logTag = getClass().getSimpleName();

    protected Unbinder unbinder;

    /**
     * Registration runs on every a(Activity) call and the method is final, so subclasses cannot
     * skip it.
     */
    @Override
    public final void a(Activity activity) {
        super.a(activity);
        EventBus.getDefault().register(this);
        Log.d(logTag, "EventBus registered");
    }

    /**
     * Unregisters before calling super, so no event reaches this fragment during or after the
     * super call.
     */
    @Override
    public void f_() {
        EventBus.getDefault().unregister(this);
        Log.d(logTag, "EventBus unregistered");
        super.f_();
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
    public void f() {
        super.f();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public final void w() {
        // Close keyboard
        AppUtils.hideKeyboard(j(), R);
        super.w();
    }
}
