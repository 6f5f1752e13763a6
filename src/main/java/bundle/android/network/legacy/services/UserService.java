/*
 * Sends the user-account requests (profile fetch, profile and password updates, password reset,
 * login, registration) through a Retrofit proxy and reports each outcome as a UserEvent on the
 * default EventBus instead of returning it. Every public static helper builds a fresh UserService,
 * calls one UserApi endpoint and subscribes with an anonymous Observer. That Observer posts a
 * SUCCESS or FAILED event from onNext, or logs and posts a FAILED event from onError. The profile
 * fetch also copies the response into the shared static Model fields, and login and registration
 * hand the returned key to the application through setApiKey.
 */
package bundle.android.network.legacy.services;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.BasicResponse;
import bundle.android.network.legacy.models.UserLoginResponse;
import bundle.android.network.legacy.models.UserView;
import bundle.android.network.legacy.services.utils.RestClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class UserService
extends AbstractService
{
	private static final String TAG = UserService.class.getSimpleName();

	private UserApi mUserApi;

	public UserService(PublicStuffApplication app)
	{
		// The Retrofit proxy comes from RestClient's adapter for this app, and UserApi's relative
		// paths resolve against that adapter's base URL; each static helper below creates its own
		// instance rather than reusing one.
		mUserApi = RestClient.getRestAdapter(app).create(UserApi.class);
	}

	public UserApi getApi()
	{
		return mUserApi;
	}

	/**
	 * Clears Model.gotProfile before the request, so it reads false while a fetch is in flight or
	 * after one fails; it turns true only once a successful response has been copied into Model.
	 */
	public static void getUserView(PublicStuffApplication app)
	{
		// reset
		Model.gotProfile = false;

		// Subscription and observation both use the same Schedulers.io() scheduler, so every callback and
		// EventBus post runs off the calling thread.
		new UserService(app)
			.getApi()
			.getUserView()
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<UserView>()
			{
				@Override
				public void onComplete() {}

				// Any error from the request or from converting the response lands here and is
				// reported as the same FAILED result as an unsuccessful status, so listeners
				// cannot tell the two apart; String.valueOf turns a null message into the text
				// "null".
				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_PROFILE_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(UserView userView)
				{
					// Success needs a non-null body, a non-null status and status.isSuccessful();
					// a response whose status reports failure takes the else branch even though
					// the HTTP call itself completed.
					if (userView != null && userView.status != null && userView.status.isSuccessful())
					{
						// Model is filled before the flag is set, and the flag is set before the
						// event is posted, so a subscriber handling USER_PROFILE_SUCCESS sees the
						// new profile data and gotProfile as true.
						populateUserView(userView);

						// set flag
						Model.gotProfile = true;

						EventBus.getDefault().post(new UserEvent(UserResult.USER_PROFILE_SUCCESS));
					}
					else
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_PROFILE_FAILED));
					}
				}
			});
	}

	/**
	 * Profile fields and counts are copied into Model.userInfo as received, with no null checks,
	 * so an absent value in the response replaces whatever was stored before.
	 */
	private static void populateUserView(UserView userView)
	{
		// save some data from user view
		Model.userInfo.setEmail(userView.email);
		Model.userInfo.setUserName(userView.username);
		Model.userInfo.setImage(userView.image);
		Model.userInfo.setFirstName(userView.firstname);
		Model.userInfo.setLastName(userView.lastname);
		Model.userInfo.setHomeAddress(userView.home_address);
		Model.userInfo.setWorkAddress(userView.work_address);
		Model.userInfo.setPhone(userView.phone);
		Model.userInfo.setTimezone(userView.timezone);

		// counts
		Model.userInfo.setSubmittedCount(userView.request_count);
		Model.userInfo.setCommentedCount(userView.request_commented_on_public_count);
		Model.userInfo.setFollowedCount(userView.follow_count);

		// Settings arrive as integers and only the value 1 maps to true, so 0, 2 or any other
		// number maps to false; when a settings block is absent, the stored settings keep their
		// earlier values.
		if (userView.emailSettings != null)
		{
			Model.userEmailSettings.setRequestsAllChanges(userView.emailSettings.requests_all_changes == 1);
			Model.userEmailSettings.setRequestsOnlyCompleted(userView.emailSettings.requests_only_completed == 1);
			Model.userEmailSettings.setRequestsComments(userView.emailSettings.requests_comments == 1);
		}

		if (userView.pushSettings != null)
		{
			Model.userPushSettings.setRequestsAllChanges(userView.pushSettings.requests_all_changes == 1);
			Model.userPushSettings.setRequestsOnlyCompleted(userView.pushSettings.requests_only_completed == 1);
			Model.userPushSettings.setRequestsComments(userView.pushSettings.requests_comments == 1);
		}
	}

	/**
	 * All seven values go to the server as form fields in one request, with jsonData passed
	 * through unchanged; Model.userInfo is not touched here, only USER_UPDATE_SUCCESS or
	 * USER_UPDATE_FAILED is posted.
	 */
	public static void userUpdate(PublicStuffApplication app, String userName, String firstName, String lastName, String email, String phone, String timeZone, String jsonData)
	{
		new UserService(app)
			.getApi()
			.userUpdate(userName, firstName, lastName, email, phone, timeZone, jsonData)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<BasicResponse>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(BasicResponse basicResponse)
				{
					if (basicResponse != null && basicResponse.status != null && basicResponse.status.isSuccessful())
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_SUCCESS));
					}
					else
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_FAILED));
					}
				}
			});
	}

	/**
	 * The old password and the new one, twice, are sent as given; this method does not compare
	 * password with passwordConfirm.
	 */
	public static void userPasswordUpdate(PublicStuffApplication app, String old, String password, String passwordConfirm)
	{
		new UserService(app)
			.getApi()
			.userPasswordUpdate(old, password, passwordConfirm)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<BasicResponse>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_PW_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(BasicResponse basicResponse)
				{
					if (basicResponse != null && basicResponse.status != null && basicResponse.status.isSuccessful())
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_PW_SUCCESS));
					}
					else
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_UPDATE_PW_FAILED));
					}
				}
			});
	}

	/**
	 * Only the email is sent, and the outcome is reported as USER_RESET_PW_SUCCESS or
	 * USER_RESET_PW_FAILED.
	 */
	public static void userPasswordReset(PublicStuffApplication app, String email)
	{
		new UserService(app)
			.getApi()
			.userPasswordReset(email)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<BasicResponse>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_RESET_PW_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(BasicResponse basicResponse)
				{
					if (basicResponse != null && basicResponse.status != null && basicResponse.status.isSuccessful())
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_RESET_PW_SUCCESS));
					}
					else
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_RESET_PW_FAILED));
					}
				}
			});
	}

	public static void userLogin(final PublicStuffApplication app, final String email, String password)
	{
		new UserService(app)
			.getApi()
			.userLogin(email, password)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<UserLoginResponse>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_LOGIN_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(UserLoginResponse userLoginResponse)
				{
					// Login counts as successful only when the status is successful and api_key is
					// non-empty, so a success status with an empty key is handled as a failure.
					if (userLoginResponse != null && userLoginResponse.status != null && userLoginResponse.status.isSuccessful() && !TextUtils.isEmpty(userLoginResponse.api_key))
					{
						// The email is stored and the key set before the success event is posted,
						// so listeners can read both when handling USER_LOGIN_SUCCESS.
						app.appPreferences.putString("USER_EMAIL", email);
						app.setApiKey(userLoginResponse.api_key);

						EventBus.getDefault().post(new UserEvent(UserResult.USER_LOGIN_SUCCESS));
					}
					else
					{
						// On failure a non-empty server message is attached to the event; e.g. an
						// unsuccessful status with message "Wrong password" yields
						// USER_LOGIN_FAILED carrying that text, while a null body or empty message
						// yields a bare USER_LOGIN_FAILED.
						if (userLoginResponse != null && userLoginResponse.status != null && userLoginResponse.status.message != null && userLoginResponse.status.message.isEmpty() == false)
						{
							EventBus.getDefault().post(new UserEvent(UserResult.USER_LOGIN_FAILED, userLoginResponse.status.message));
						}
						else
						{
							EventBus.getDefault().post(new UserEvent(UserResult.USER_LOGIN_FAILED));
						}
					}
				}
			});
	}

	/**
	 * Uses the same success rule as login (successful status plus non-empty api_key), but the
	 * email is not saved to preferences and a failure never carries the server message.
	 */
	public static void userRegister(final PublicStuffApplication app, String userName, String email, String password)
	{
		new UserService(app)
			.getApi()
			.userRegister(userName, email, password)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new Observer<UserLoginResponse>()
			{
				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e)
				{
					Log.e(TAG, String.valueOf(e.getMessage()));

					EventBus.getDefault().post(new UserEvent(UserResult.USER_REGISTER_FAILED));
				}

				@Override
				public void onSubscribe(Disposable d) {}

				@Override
				public void onNext(UserLoginResponse userLoginResponse)
				{
					if (userLoginResponse != null && userLoginResponse.status != null && userLoginResponse.status.isSuccessful() && !TextUtils.isEmpty(userLoginResponse.api_key))
					{
						app.setApiKey(userLoginResponse.api_key);

						EventBus.getDefault().post(new UserEvent(UserResult.USER_REGISTER_SUCCESS));
					}
					else
					{
						EventBus.getDefault().post(new UserEvent(UserResult.USER_REGISTER_FAILED));
					}
				}
			});
	}

	/*
	 * User API.
	 */
	public interface UserApi
	{
		@FormUrlEncoded
		@POST("user_update")
		Observable<BasicResponse> userUpdate(@Field("username") String userName, @Field("firstname") String firstName, @Field("lastname") String lastName, @Field("email") String email, @Field("phone") String phone, @Field("timezone") String timeZone, @Field("jsonData") String jsonData);

		@FormUrlEncoded
		@POST("user_password_update")
		Observable<BasicResponse> userPasswordUpdate(@Field("old_password") String old, @Field("new_password") String password, @Field("new_password_confirm") String passwordConfirm);

		@FormUrlEncoded
		@POST("user_password_reset")
		Observable<BasicResponse> userPasswordReset(@Field("email") String email);

		@FormUrlEncoded
		@POST("user_register")
		Observable<UserLoginResponse> userRegister(@Field("username") String userName, @Field("email") String email, @Field("password") String password);

		@FormUrlEncoded
		@POST("user_login")
		Observable<UserLoginResponse> userLogin(@Field("email") String email, @Field("password") String password);

		/**
		 * The only GET, with no parameters of its own; its response is the UserView that
		 * populateUserView copies into Model.
		 */
		@GET("user_view")
		Observable<UserView> getUserView();
	}
}
