package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.RequestActionEvent;
import bundle.android.model.event.RequestViewEvent;
import bundle.android.model.event.UserEvent;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.RequestSubmitResponse;
import bundle.android.network.legacy.models.RequestsList;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.models.RequestsListItemWrapper;
import bundle.android.network.legacy.models.request_view.RequestView;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.AppUtils;

import com.wassabi.northmiamibeach.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The type Request service.
 */
public class RequestService extends AbstractService
{
	public static final String NEARBY_FILTER_KEY = "nearby";

	public static final String USER_FILTER_KEY = "user_requests";

	public static final String FOLLOWED_FILTER_KEY = "followed_requests";

	public static final String COMMENTED_FILTER_KEY = "commented_requests";

	public static final String VOTED_FILTER_KEY = "voted_requests";

	public static final String STATUS_FILTER_KEY = "status";

	public static final String AFTER_FILTER_KEY = "after_timestamp";

	public static final String BEFORE_FILTER_KEY = "before_timestamp";

	public static final String LAT_FILTER_KEY = "lat";

	public static final String LON_FILTER_KEY = "lon";

	public static final String REQUEST_TYPE_FILTER_KEY = "request_type_id";

	private static final String PAGE_FILTER_KEY = "page";

	private static final String LIMIT_FILTER_KEY = "limit";

	private static final String LIMIT_FILTER_VALUE = "30";

	private static final String TAG = RequestService.class.getSimpleName();

	private RequestApi          mRequestApi;

	/**
	 * Instantiates a new Request service.
	 *
	 * @param application the application
	 */
	public RequestService(final PublicStuffApplication application)
	{
		mRequestApi = RestClient
				.getRestAdapter(application)
				.create(RequestApi.class);
	}

	/**
	 * Instantiates a new Request service.
	 *
	 * @param application the application
	 * @param includeClientId the include client id
	 */
	public RequestService(final PublicStuffApplication application, final boolean includeClientId)
	{
		mRequestApi = RestClient
				.getRestAdapter(application, includeClientId)
				.create(RequestApi.class);
	}

	/**
	 * Gets api.
	 *
	 * @return the api
	 */
	public RequestApi getApi()
	{
		return mRequestApi;
	}

	/**
	 * Gets requests list.
	 *
	 * @param app              the app
	 * @param filters          the filters
	 * @param allRequests      the all requests
	 * @param userResultType   the user result type
	 * @param pageNumber       the page number
	 * @param refreshEventList the refresh event list
	 * @param includeClientId  the include client id
	 */
	public static void getRequestsList(final PublicStuffApplication app, final Map<String, String> filters,
	                                   final List<RequestsListItem> allRequests, final UserEvent.UserResult userResultType,
	                                   final int pageNumber, final boolean refreshEventList, final boolean includeClientId)
	{
		final RequestService service = new RequestService(app, includeClientId);

		// Page 0 or below sends no page key, so the server's default page applies.
		if (pageNumber > 0)
		{
			// This writes into the caller's map, so a page key left from an earlier call stays in
			// it when a later call passes zero.
			filters.put(PAGE_FILTER_KEY, String.valueOf(pageNumber));
		}

		// The limit is always 30 and replaces any limit the caller put in the map.
		filters.put(LIMIT_FILTER_KEY, LIMIT_FILTER_VALUE);
		// Adds the current time so each query string differs, e.g. timestamp=1700000000000, which
		// keeps a cache from answering repeated list calls.
		addRandomKey(filters);

		service.getApi()
				.getRequestsList(filters)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<RequestsList>()
				{
					@Override
					public final void onComplete()
					{
					}

					@Override
					public final void onError(final Throwable e)
					{
						// Errors post the list's event too, with the list unchanged, so its
						// listeners stop waiting.
						Log.e(TAG, String.valueOf(e.getMessage()));
						EventBus.getDefault().post(new UserEvent(userResultType, false));
					}

					@Override
					public final void onNext(final RequestsList response)
					{
						boolean isLastPage = false;

						if (response != null && response.status != null && response.status.isSuccessful())
						{
							// A successful response with no items is treated as the end of paging.
							if (response.requests != null && !response.requests.isEmpty())
							{
								if (refreshEventList)
								{
									// Clears only once new items have arrived, so a refresh that
									// returns nothing keeps the old list unless it is page 0.
									allRequests.clear();
								}

								for (RequestsListItemWrapper wrapper : response.requests)
								{
									// Null wrappers or items are skipped without ending the page.
									if (wrapper != null && wrapper.request != null)
									{
										final RequestsListItem item = wrapper.request;
										item.setFormattedAddress(AppUtils.joinAddress(item.getAddress(), item.getLocation(), item.getZipcode(),
										                                     app.getString(R.string.noLocationProvided)));
										// Results are appended to the caller's list from the
										// background thread; readers must not touch that list
										// until the event arrives.
										allRequests.add(item);
									}
								}
							}
							else
							{
								isLastPage = true;

								// An empty first page means there are no results at all, so stale
								// items are removed.
								if (pageNumber == 0)
								{
									allRequests.clear();
								}
							}
						}
						// A failed status posts the event too, with the list unchanged.
						EventBus.getDefault().post(new UserEvent(userResultType, isLastPage));
					}

					@Override
					public final void onSubscribe(final Disposable d)
					{
					}
				});
	}

	/**
	 * Gets request view.
	 *
	 * @param app       the app
	 * @param requestId the request id
	 */
	public static void getRequestView(final PublicStuffApplication app, final int requestId)
	{
		final RequestService service = new RequestService(app, false);

		service.getApi()
				.getRequestView(requestId)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<RequestView>()
				{
					@Override
					public final void onComplete()
					{
					}

					@Override
					public final void onError(final Throwable e)
					{
						// Both transport errors and unsuccessful responses post the same failed
						// event with a null body.
						Log.e(TAG, String.valueOf(e.getMessage()));
						EventBus.getDefault().post(new RequestViewEvent(RequestViewEvent.RequestViewResult.REQUEST_VIEW_FAILED, null));
					}

					@Override
					public final void onNext(final RequestView response)
					{
						if (response != null && response.status != null && response.status.isSuccessful())
						{
							EventBus.getDefault().post(new RequestViewEvent(RequestViewEvent.RequestViewResult.REQUEST_VIEW_SUCCESS, response));
						}
						else
						{
							EventBus.getDefault().post(new RequestViewEvent(RequestViewEvent.RequestViewResult.REQUEST_VIEW_FAILED, null));
						}
					}

					@Override
					public final void onSubscribe(final Disposable d)
					{
					}
				});
	}

	/**
	 * Follow request.
	 *
	 * @param app        the app
	 * @param request_id the request id
	 */
	public static void requestFollow(final PublicStuffApplication app, final int request_id)
	{
		final RequestService service = new RequestService(app, false);
		flag(service.getApi().requestFollow(request_id), RequestActionEvent.RequestActionResult.REQUEST_FOLLOW);
	}

	/**
	 * Flag inappropriate.
	 *
	 * @param app        the app
	 * @param request_id the request id
	 */
	public static void flagInappropriate(final PublicStuffApplication app, final int request_id)
	{
		final RequestService service = new RequestService(app, false);
		flag(service.getApi().flagInappropriate(request_id), RequestActionEvent.RequestActionResult.REQUEST_FLAG_INAPPROPRIATE);
	}

	/**
	 * Flag private.
	 *
	 * @param app        the app
	 * @param request_id the request id
	 */
	public static void flagPrivate(final PublicStuffApplication app, final int request_id)
	{
		final RequestService service = new RequestService(app, false);
		flag(service.getApi().flagPrivate(request_id), RequestActionEvent.RequestActionResult.REQUEST_FLAG_PRIVATE);
	}

	/**
	 * Flag completed.
	 *
	 * @param app        the app
	 * @param request_id the request id
	 * @param reason     the reason
	 */
	public static void flagCompleted(final PublicStuffApplication app, final int request_id, final String reason)
	{
		final RequestService service = new RequestService(app, false);
		flag(service.getApi().flagCompleted(request_id, reason), RequestActionEvent.RequestActionResult.REQUEST_FLAG_COMPLETED);
	}

	/**
	 * Mutates the given map; repeated calls overwrite the same key instead of adding one.
	 */
	private static void addRandomKey(final Map<String, String> options)
	{
		options.put("timestamp", System.currentTimeMillis() + "");
	}

	/**
	 * Shared by the follow and flag actions: success posts the given event type, while any failure
	 * posts the flag-failed event, even for a follow.
	 */
	private static void flag(final Observable<BasicResponse> observable, final RequestActionEvent.RequestActionResult eventType)
	{
		observable.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Observer<BasicResponse>()
				{
					@Override
					public final void onComplete()
					{
					}

					@Override
					public final void onError(final Throwable e)
					{
						Log.e(TAG, String.valueOf(e.getMessage()));
						EventBus.getDefault().post(new RequestActionEvent(RequestActionEvent.RequestActionResult.REQUEST_FLAG_FAILED));
					}

					@Override
					public final void onNext(final BasicResponse response)
					{
						if (response != null && response.status != null && response.status.isSuccessful())
						{
							EventBus.getDefault().post(new RequestActionEvent(eventType));
						}
						else
						{
							EventBus.getDefault().post(new RequestActionEvent(RequestActionEvent.RequestActionResult.REQUEST_FLAG_FAILED));
						}
					}

					@Override
					public final void onSubscribe(final Disposable d)
					{
					}
				});
	}

	/**
	 * The interface Request api.
	 */
	public interface RequestApi
	{
		/**
		 * Gets request view.
		 *
		 * @param requestId the request id
		 * @return the request view
		 */
		@GET("request_view")
		Observable<RequestView> getRequestView(@Query("request_id")
		                                 int requestId);

		/**
		 * Gets requests list.
		 *
		 * @param filters the filters
		 * @return the requests list
		 */
		@GET("requests_list")
		Observable<RequestsList> getRequestsList(@QueryMap
		                                   Map<String, String> filters);

		/**
		 * Request follow.
		 *
		 * @param requestId the request id
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("request_follow")
		Observable<BasicResponse> requestFollow(@Field("request_id")
		                                  int requestId);

		/**
		 * Flag inappropriate.
		 *
		 * @param requestId the request id
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("request_flag")
		Observable<BasicResponse> flagInappropriate(@Field("request_id")
		                                      int requestId);

		/**
		 * Flag private.
		 *
		 * @param requestId the request id
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("request_private")
		Observable<BasicResponse> flagPrivate(@Field("request_id")
		                                int requestId);

		/**
		 * Flag completed.
		 *
		 * @param requestId the request id
		 * @param reason    the reason
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("request_close")
		Observable<BasicResponse> flagCompleted(@Field("request_id")
		                                  int requestId, @Field("reason")
		                                  String reason);

		/**
		 * Post request.
		 *
		 * @param requestTypeId the request type id
		 * @param streetName    the street name
		 * @param zipcode       the zipcode
		 * @param latitude      the latitude
		 * @param longitude     the longitude
		 * @param title         the title
		 * @param description   the description
		 * @param isPrivate     the is private
		 * @param usedLocation  the used location
		 * @param isSurvey      the is survey
		 * @param tagIds        the tag ids
		 * @param customFields  the custom fields
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("request_submit")
		Observable<RequestSubmitResponse> postRequest(@Field("request_type_id")
		                                        int requestTypeId, @Field("address")
		                                        String streetName, @Field("zipcode")
		                                        String zipcode, @Field("latitude")
		                                        Double latitude, @Field("longitude")
		                                        Double longitude, @Field("title")
		                                        String title, @Field("description")
		                                        String description,
		                                        @Field("is_private")
		                                        int isPrivate, @Field("used_location")
		                                        int usedLocation, @Field("is_survey")
		                                        int isSurvey, @FieldMap
		                                        Map<String, Integer> tagIds,
		                                        @FieldMap
		                                        Map<String, String> customFields);
	}
}
