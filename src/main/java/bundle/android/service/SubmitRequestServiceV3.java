/*
 * Turns one saved request draft into a single request_submit call on an io thread and reports the
 * outcome only through the default EventBus, so a caller listens for RequestSubmitEvent rather
 * than waiting on the service. onHandleIntent checks the draft, builds the form fields and
 * subscribes; the anonymous Observer then picks which event to post. The same draft object is read
 * to build the call and later passed to app.deleteDraft, which happens only after a successful
 * status.
 */
package bundle.android.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.RequestSubmitEvent;
import bundle.android.model.vo.RequestDraftVO;
import bundle.android.network.legacy.models.RequestSubmitResponse;
import bundle.android.network.legacy.services.RequestService;

import com.wassabi.northmiamibeach.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Submits the draft in the extra "requestDraft" (request_submit) and posts a RequestSubmitEvent
 * with the new request's id, or with an error text. A submitted draft is removed from the saved
 * drafts.
 */
public class SubmitRequestServiceV3 extends IntentService {
    private static final String TAG = SubmitRequestServiceV3.class.getSimpleName();

    public SubmitRequestServiceV3() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final PublicStuffApplication app = (PublicStuffApplication) getApplication();
        // A null intent and a missing extra both give null here; an extra of another class would
        // throw ClassCastException at this cast.
        final RequestDraftVO draft = intent != null ? (RequestDraftVO) intent.getSerializableExtra("requestDraft") : null;
        // The request type is required because its id and name are the first and sixth fields
        // sent.
        if (draft == null || draft.getRequestType() == null) {
            Log.e(TAG, "no draft to submit");
            EventBus.getDefault().post(new RequestSubmitEvent(app.getString(R.string.an_error_occured)));
            return;
        }

        // Only the first attachment is sent, as the screen allows one.
        Map<String, Integer> fileRefIds = new HashMap<>();
        if (!draft.getAttachments().isEmpty() && draft.getAttachments().get(0) != null) {
            fileRefIds.put("file_ref_ids[]", draft.getAttachments().get(0).getId());
        }
        // Location counts as used only when both coordinates are set; one null coordinate sends 0
        // for this flag.
        boolean usedLocation = draft.getLatitude() != null && draft.getLongitude() != null;

        // Boolean fields go to the server as 1 or 0, and the tenth argument is always 0.
        new RequestService(app).getApi()
                .postRequest(draft.getRequestType().getId(), draft.getAddress(), draft.getZipcode(),
                        draft.getLatitude(), draft.getLongitude(), draft.getRequestType().getName(),
                        draft.getDescription(), draft.isPrivate() ? 1 : 0, usedLocation ? 1 : 0, 0,
                        fileRefIds, draft.getCustomFieldValues())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<RequestSubmitResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(RequestSubmitResponse response) {
                        // Success needs a response, a status and isSuccessful all together; any
                        // other response leaves the draft saved.
                        if (response != null && response.status != null && response.status.isSuccessful()) {
                            app.deleteDraft(draft);
                            EventBus.getDefault().post(new RequestSubmitEvent(response.request_id));
                        } else if (response != null && response.status != null && !TextUtils.isEmpty(response.status.message)) {
                            // The server's own message wins over the generic text whenever it is
                            // non-empty.
                            EventBus.getDefault().post(new RequestSubmitEvent(response.status.message));
                        } else {
                            EventBus.getDefault().post(new RequestSubmitEvent(app.getString(R.string.an_error_occured)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the call chain posts the same generic text as a missing
                        // draft, so listeners cannot tell the two apart.
                        Log.e(TAG, "request_submit failed: " + e);
                        EventBus.getDefault().post(new RequestSubmitEvent(app.getString(R.string.an_error_occured)));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }
}
