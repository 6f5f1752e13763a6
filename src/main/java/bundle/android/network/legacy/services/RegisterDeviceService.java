package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.services.utils.RestClient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The type Register device service.
 */
public class RegisterDeviceService extends AbstractService
{
	private static final String TAG = RegisterDeviceService.class.getSimpleName();
	private RegisterDeviceApi   mRegisterDeviceApi;

	/**
	 * Instantiates a new Register device service.
	 *
	 * @param application the application
	 */
	public RegisterDeviceService(final PublicStuffApplication application)
	{
		mRegisterDeviceApi = RestClient
				.getRestAdapter(application)
				.create(RegisterDeviceApi.class);
	}

	/**
	 * Gets api.
	 *
	 * @return the api
	 */
	public RegisterDeviceApi getApi()
	{
		return mRegisterDeviceApi;
	}

	/**
	 * Register device.
	 *
	 * @param app            the app
	 * @param deviceToken    the device token
	 * @param oldDeviceToken the old device token
	 */
	public static void registerDevice(final PublicStuffApplication app, final String deviceToken, final String oldDeviceToken)
	{
		// An empty or null token makes no request at all and only logs a warning.
		if (TextUtils.isEmpty(deviceToken))
		{
			Log.w(TAG, "registerDevice() - deviceToken is empty");
		}
		else
		{
			final RegisterDeviceService service = new RegisterDeviceService(app);

			// Runs off the calling thread, and nothing keeps the subscription, so the request
			// cannot be cancelled once started.
			service.getApi()
					.registerDevice("android", deviceToken, oldDeviceToken)
					.subscribeOn(Schedulers.io())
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
							// Errors are only logged; the caller gets no signal, and the
							// preferences stay unchanged.
							Log.e(TAG, String.valueOf(e.getMessage()));
						}

						@Override
						public final void onNext(final BasicResponse response)
						{
							// Only a non-null response whose status reports success stores the
							// token; a failed or empty response leaves the saved key as it was.
							if (response != null && response.status != null && response.status.isSuccessful())
							{
								Log.d(TAG, "registerDevice() successful - FCM InstanceID token = " + deviceToken);
								// The stored key is written only after the server accepts it, so a
								// failed call leaves the old value in place for the next attempt
								// to send as the old token.
								app.preferences.putString("GCM_KEY", deviceToken);
							}
						}

						@Override
						public final void onSubscribe(final Disposable d)
						{
						}
					});
		}
	}

	/**
	 * The interface Register device api.
	 */
	public interface RegisterDeviceApi
	{
		/**
		 * Register device.
		 *
		 * @param pushSystem     the push system
		 * @param deviceToken    the device token
		 * @param oldDeviceToken the old device token
		 * @return the response observable
		 */
		@FormUrlEncoded
		@POST("register_device")
		Observable<BasicResponse> registerDevice(@Field("push_system")
		                                   String pushSystem, @Field("device_token")
		                                   String deviceToken, @Field("old_device_token")
		                                   String oldDeviceToken);
	}
}
