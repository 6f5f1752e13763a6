package bundle.android.views.activity.base;

import android.content.Context;
import android.os.Bundle;

import bundle.android.PublicStuffApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the activities that talk to the services: it holds the application and keeps the
 * activity registered on the event bus from onCreate to onDestroy, so replies to calls started in
 * onCreate reach the subclass's subscribers.
 */
public abstract class BaseActivity extends AbstractMainActivity {

    /**
     * This uses the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();

    protected PublicStuffApplication application;

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (PublicStuffApplication) getApplication();
        context = this;
        // The activity registers once per instance, in onCreate, after application and context are
        // set. Replies then reach its subscribers while it is stopped as well.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // This unregisters before super.onDestroy, so no event reaches an activity past this
        // point.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Unused on purpose: registration needs at least one subscriber method, even in subclasses that
     * handle no event.
     */
    @Subscribe
    public void onEvent(Object object) {
    }
}
