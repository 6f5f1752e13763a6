/*
 * Signs a user in through the Facebook SDK, then through the app's own session service. A login
 * started from the button returns to onActivityResult, which hands it to callbackManager; a new
 * access token then makes the tracker call requestUserProfile. That method reads the user's
 * profile fields, builds an AuthPayload, saves the Facebook token, shows the progress dialog and
 * calls SessionService.fbLogin. The SessionEvent handler closes the dialog and either stores the
 * returned session token and tells the parent fragment to complete registration, or clears the
 * stored token and shows the sign-up error.
 */
package bundle.android.views.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bundle.android.PublicStuffApplication;
import bundle.android.model.auth.AuthPayload;
import bundle.android.model.auth.FbUserWrapper;
import bundle.android.model.auth.UserProfile;
import bundle.android.network.mobileapi.models.Session;
import bundle.android.network.mobileapi.models.events.SessionEvent;
import bundle.android.network.mobileapi.services.SessionService;
import bundle.android.utils.AppUtils;
import bundle.android.views.dialogs.CustomProgressDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.wassabi.northmiamibeach.R;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginFragment extends BaseFragment {

    /**
     * Used to store tokens and to supply the client id sent with the login.
     */
    PublicStuffApplication application;
    /**
     * Created in onCreate, shown just before fbLogin and dismissed when the SessionEvent arrives.
     */
    CustomProgressDialog progressDialog;

    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private LinearLayout loginButtonLayout;
    private AccessTokenTracker accessTokenTracker;

    /**
     * The SDK is initialised and callbackManager is created here, before onViewCreated registers
     * the button callback and before any result reaches onActivityResult.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (PublicStuffApplication) getActivity().getApplication();

        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new CustomProgressDialog(getActivity(), getString(R.string.loggingIn));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_login, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The whole layout forwards its clicks to the login button, so tapping anywhere in it
        // starts the login; loginButton is assigned just below, before any click can arrive.
        loginButtonLayout = (LinearLayout) view.findViewById(R.id.fbLoginButtonLayout);
        loginButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.performClick();
            }
        });

        loginButton = (LoginButton) view.findViewById(R.id.fbLoginButton);
        // Email is requested here because requestUserProfile reads it and fails without it.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // Makes the login activity's result come back to this fragment's onActivityResult rather
        // than only to the hosting activity.
        loginButton.setFragment(this);

        FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null && loginResult.getAccessToken() != null) {
                    String fbAccessToken = loginResult.getAccessToken().getToken();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling and failing both show the same sign-up error.
                AppUtils.showSignUpError(getActivity());
            }

            @Override
            public void onError(FacebookException error) {
                AppUtils.showSignUpError(getActivity());
            }
        };

        // register the login callback with the button's login manager; onActivityResult routes
        // the login activity result to it through callbackManager.
        loginButton.registerCallback(callbackManager, loginCallback);

        // loads the user's profile once an access token is available; stopped with the view
        accessTokenTracker = new AccessTokenTracker() {
            // Starts tracking once constructed; a null new token, as on logout, starts no profile
            // request.
            @Override
            protected final void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                             AccessToken accessToken) {
                if (accessToken != null) {
                    requestUserProfile(accessToken);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Stops the tracker so token changes after the view is gone no longer start profile
        // requests against this fragment.
        accessTokenTracker.stopTracking();
        super.onDestroyView();
    }

    /**
     * Runs the profile request asynchronously; the callback below may run after the user has left
     * the screen, which the activity checks account for.
     */
    private void requestUserProfile(final AccessToken accessToken) {
        GraphRequest mainUserRequest = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    // getString throws JSONException when a field is missing, for example email
                    // when it was not granted; then nothing is saved, the login is not sent and
                    // the sign-up error is shown.
                    final String firstName = object.getString("first_name");
                    final String lastName = object.getString("last_name");
                    final String email = object.getString("email");
                    final String userId = object.getString("id");
                    final String fbName = object.getString("first_name");
                    // The Facebook token is stored before the server call; the SessionEvent
                    // handler later replaces it with the session token or with an empty string.
                    application.saveAccessToken(accessToken.getToken());
                    String fbAccessToken = accessToken.getToken();

                    AuthPayload authPayload = new AuthPayload();
                    UserProfile userProfile = new UserProfile();
                    FbUserWrapper fbUserWrapper = new FbUserWrapper();
                    userProfile.firstName = firstName;
                    userProfile.lastName = lastName;
                    userProfile.email = email;
                    userProfile.id = userId;
                    userProfile.name = fbName;
                    authPayload.accessToken = fbAccessToken;
                    fbUserWrapper.fbUser = userProfile;
                    authPayload.jsonData = fbUserWrapper;
                    // The application's client id is sent as a string.
                    authPayload.registeredThroughClientId = String.valueOf(application.getClientId());

                    // An empty token skips the server call, so no progress dialog appears and no
                    // SessionEvent is expected.
                    if (!TextUtils.isEmpty(fbAccessToken)) {
                        // The activity may have finished while the request ran; in that case the
                        // login is not sent.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The isShowing check prevents a second show if a login is already in
                            // progress.
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }

                            SessionService.fbLogin(getActivity(), authPayload);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showSignUpError(getActivity());
                }
            }
        });

        Bundle parameters = new Bundle();
        // Limits the response to the four fields read above; first_name fills both firstName and
        // name in the payload.
        parameters.putString("fields", "first_name,last_name,email,id");
        mainUserRequest.setParameters(parameters);
        mainUserRequest.executeAsync();
    }

    /**
     * Does nothing before onViewCreated has found the button.
     */
    public final void setButtonText(String text) {
        if (loginButton != null) {
            loginButton.setText(text);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the login callback registered in onViewCreated would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread, where the dialogs and the parent fragment may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(SessionEvent event) {
        // When the activity is finishing, the event is ignored and the stored token stays as it
        // was.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (event != null && event.isSuccessful()) {
                // A successful event still needs a non-empty session token; anything else falls
                // through to the failure path below.
                Session model = event.getModel();

                if (model != null && !TextUtils.isEmpty(model.getToken())) {
                    Log.d(logTag, "fb login successful");
                    application.saveAccessToken(model.getToken());
                    ((FragmentRegistrationAndLogin) getParentFragment()).completeRegistration();
                    return;
                }
            }

            // The Facebook token saved for this call is not a session, so it is dropped again.
            application.saveAccessToken("");
            AppUtils.showSignUpError(getActivity());
        }
    }
}
