/*
 * Posts comments on a request and fetches a request's comment list, reporting each outcome as a
 * CommentEvent on the EventBus. Each static helper creates a fresh service from RestClient,
 * subscribes on an io thread and delivers there as well. EventBus subscribers are therefore called
 * from that thread unless their own thread mode moves them. A reply counts as success only when
 * the reply and its status are non-null and status.isSuccessful() is true. Any other reply, or a
 * network error, posts the matching FAILED result.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.CommentEvent;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.CommentsList;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.network.mobileapi.models.FileRef;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentService extends AbstractService {
    private static final String TAG = CommentService.class.getSimpleName();
    private CommentApi mCommentApi;

    public CommentService(PublicStuffApplication application) {
        mCommentApi = RestClient.getRestAdapter(application).create(CommentApi.class);
    }

    public CommentApi getApi() {
        return mCommentApi;
    }

    public interface CommentApi {
        @FormUrlEncoded
        @POST("comment_submit")
        Observable<BasicResponse> postComment(@Field("request_id") int srId,
                                              @Field("comment") String comment,
                                              @Field("file_ref_ids[]") List<Integer> fileRefIds);

        @GET("comments_list")
        Observable<CommentsList> getCommentsList(@Query("request_id") int srId);
    }

    /**
     * fileRefs may be null or empty, and both give an empty id list, so the comment is posted
     * without attachments. Refs with ids 5 and 9 put two file_ref_ids[] values, 5 then 9, into the
     * form in list order.
     */
    public static void postComment(final PublicStuffApplication application, final int srId, String comment, List<FileRef> fileRefs) {
        List<Integer> fileRefIds = new ArrayList<>();
        if (fileRefs != null && !fileRefs.isEmpty()) {
            for (FileRef fileRef : fileRefs) {
                // Each id is sent as one more file_ref_ids[] value.
                fileRefIds.add(fileRef.getId());
            }
        }

        CommentService commentService = new CommentService(application);
        commentService.getApi().postComment(srId, comment, fileRefIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BasicResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(BasicResponse basicResponse) {
                        // Neither event carries data, so the posted comment is not handed back to
                        // subscribers.
                        if (basicResponse != null && basicResponse.status != null && basicResponse.status.isSuccessful()) {
                            EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_POST_SUCCESS));
                        } else {
                            EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_POST_FAILED));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, and String.valueOf turns that into "null",
                        // so Log.e always gets a string.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_POST_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }

    public static void getCommentsList(PublicStuffApplication application, final int srId) {
        CommentService commentService = new CommentService(application);
        commentService.getApi().getCommentsList(srId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<CommentsList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // not used
                    }

                    @Override
                    public void onNext(CommentsList commentsList) {
                        if (commentsList != null && commentsList.status != null && commentsList.status.isSuccessful()) {
                            // Only the success event carries the parsed CommentsList. The failure
                            // event has no payload, so subscribers must check the result before
                            // reading the list.
                            EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_LIST_SUCCESS, commentsList));
                            return;
                        }

                        EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_LIST_FAILED));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        EventBus.getDefault().post(new CommentEvent(CommentEvent.CommentResult.COMMENT_LIST_FAILED));
                    }

                    @Override
                    public void onComplete() {
                        // not used
                    }
                });
    }
}
