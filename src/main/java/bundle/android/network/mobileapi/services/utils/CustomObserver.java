/*
 * Bridges an RxJava stream of Results to EventBus. Whichever of onNext or onError fires fills the
 * single event instance given to the constructor and posts it on the default bus. Every post sends
 * that same object, so a second post overwrites what earlier subscribers received.
 */
package bundle.android.network.mobileapi.services.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.network.mobileapi.models.Result;
import bundle.android.network.mobileapi.models.events.ResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the given event from the call's Result and posts it; a failed call posts it unsuccessful.
 */
public class CustomObserver<T> implements Observer<Result<T>> {
    private static final String TAG = CustomObserver.class.getSimpleName();
    private final ResultEvent<T> event;

    public CustomObserver(PublicStuffApplication app, ResultEvent<T> event) {
        this.event = event;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // not used
    }

    @Override
    public void onNext(Result<T> result) {
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()));
        // setFailed clears only the flag; any model from an earlier result is kept.
        event.setFailed();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onComplete() {
        // not used
    }
}
