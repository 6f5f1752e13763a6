/*
 * Fetches the widget list for a client id and keeps only the widgets marked active on mobile, each
 * with a trimmed set of fields. The kept widgets go into Model.widgets, that list is saved to a
 * file, and then CityEvent WIDGETS_LIST is posted. getWidgetsList drives the request and calls
 * populateWidgetsList from onNext on the io scheduler before posting, so listeners see the new
 * list.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.CityEvent;
import bundle.android.model.event.CityEvent.CityResult;
import bundle.android.model.vo.FieldVO;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.WidgetVO;
import bundle.android.model.vo.streaming.Field_Type;
import bundle.android.model.vo.streaming.Widget_Type;
import bundle.android.network.legacy.models.WidgetsList;
import bundle.android.network.legacy.services.utils.RestClient;
import bundle.android.utils.AppPreferences;
import bundle.android.utils.AppUtils;
import bundle.android.utils.ListFileStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class WidgetsListService
extends AbstractService
{
	private static final String TAG = WidgetsListService.class.getSimpleName();

	private WidgetsListApi mWidgetsListApi;

	/**
	 * includeClientId is forwarded to RestClient to decide whether client_id is added; the static
	 * helper below always passes false.
	 */
	public WidgetsListService(PublicStuffApplication app, boolean includeClientId)
	{
		mWidgetsListApi = RestClient.getRestAdapter(app, includeClientId).create(WidgetsListApi.class);
	}

	public WidgetsListApi getApi()
	{
		return mWidgetsListApi;
	}

	/**
	 * The client id is sent explicitly as the client_id query parameter, and the adapter is
	 * requested with includeClientId false.
	 */
	public static void getWidgetsList(final PublicStuffApplication app, int clientId)
	{
		new WidgetsListService(app, false)
			.getApi()
			.getWidgetsList(clientId)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<WidgetsList>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					// Errors are only logged: no event is posted, so listeners waiting for
					// WIDGETS_LIST hear nothing and Model.widgets keeps its old contents.
					Log.e(TAG, String.valueOf(e.getMessage()));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(WidgetsList widgetsList)
				{
					// An unsuccessful status is dropped without an event as well; WIDGETS_LIST is
					// posted only after a successful response has been applied.
					if (widgetsList != null && widgetsList.status != null && widgetsList.status.isSuccessful())
					{
						populateWidgetsList(app, widgetsList.widgets);

						EventBus.getDefault().post(new CityEvent(CityResult.WIDGETS_LIST));
					}
				}
			});
	}

	private static void populateWidgetsList(PublicStuffApplication app, List<Widget_Type> widgets)
	{
		// A null widgets list leaves Model.widgets and the saved file untouched; otherwise the
		// model list is cleared first, so an empty response yields an empty saved list.
		if (null != widgets)
		{
			// clear
			Model.widgets.clear();

			// keep only widgets that are active on mobile
			for (Widget_Type item : widgets)
			{
				if (item != null)
				{
					WidgetVO widgetVO = item.widget;

					if (widgetVO != null)
					{
						// Only an isActiveMobile value of exactly 1 keeps a widget; e.g. a widget
						// with 0 is neither kept nor saved.
						if (widgetVO.getIsActiveMobile() == 1)
						{
							// logo
							if (TextUtils.isEmpty(widgetVO.logo) == false)
							{
								// The logo name is turned into a drawable id through AppUtils; an
								// empty logo leaves the image unset.
								widgetVO.setImage(AppUtils.getWidgetDrawableId(app, widgetVO.logo));
							}

							// only pick widget fields that we want
							if (widgetVO.fields != null && widgetVO.fields.isEmpty() == false)
							{
								ArrayList<FieldVO> list = new ArrayList<>();
								for (Field_Type fieldType : widgetVO.fields)
								{
									// Every field except category_id and the app-link URLs (read by
									// widget type 18) is discarded, so the list may end up empty.
									// A field with a null name would throw here.
									if (fieldType != null && fieldType.field != null && java.util.Arrays.asList("category_id", "Android App URL", "Android Store URL").contains(fieldType.field.getName()))
									{
										list.add(fieldType.field);
									}
								}
								// The widget's field list is replaced by the filtered copy; null
								// or empty lists never reach this point and stay as received.
								widgetVO.setFields(list);
							}

							// The response's own widget object is added, so the image and field
							// changes made above are what gets saved.
							Model.widgets.add(widgetVO);
						}
					}
				}
			}

			// save
			ListFileStore.save(app.appPreferences.context.getExternalFilesDir(null), "widgets", Model.widgets, true);
			// The whole filtered Model.widgets list has just been written to the app's external
			// files directory under the name "widgets", on the io thread.
			Log.d(AppPreferences.TAG, "widgets saved");
		}
	}

	/*
	 * Widgets list API.
	 */
	public interface WidgetsListApi
	{
		/**
		 * The client_id query parameter carries the value passed to getWidgetsList.
		 */
		@GET("widgets_list")
		Observable<WidgetsList> getWidgetsList(@Query("client_id") int clientId);
	}
}
