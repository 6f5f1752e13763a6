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

import com.facebook.c.ah;
import com.facebook.login.o;
import com.facebook.login.widget.LoginButton;
import com.facebook.p;
import com.facebook.s;
import com.wassabi.northmiamibeach.R;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginFragment extends BaseFragment {

    PublicStuffApplication application;
    CustomProgressDialog progressDialog;

    private LoginButton loginButton;
    private com.facebook.f callbackManager;
    private LinearLayout loginButtonLayout;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        application = (PublicStuffApplication) k().getApplication();

        // The Facebook SDK is initialised here, before the callback manager is created in this
        // method and before the login button is used in the view callback.
        p.a(k().getApplicationContext());
        callbackManager = new com.facebook.c.f();
        progressDialog = new CustomProgressDialog(k(), a(R.string.loggingIn));
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_login, container, false);
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        loginButtonLayout = (LinearLayout) view.findViewById(R.id.fbLoginButtonLayout);
        loginButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole layout forwards taps to the login button so the larger area starts the
                // login.
                loginButton.performClick();
            }
        });

        loginButton = (LoginButton) view.findViewById(R.id.fbLoginButton);
        // requestUserProfile asks for the email field, which depends on the "email" permission
        // requested here.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        loginButton.setFragment(this);

        com.facebook.i loginCallback = new com.facebook.i() {
            @Override
            public void a(Object result) {
                o loginResult = (o) result;
                if (loginResult != null && loginResult.a != null) {
                    String fbAccessToken = loginResult.a.d;
                }
            }

            @Override
            public void a() {
                AppUtils.showSignUpError(k());
            }
        };

        // register the login callback with the button's login manager
        com.facebook.login.m loginManager = loginButton.getLoginManager();
        // The login callback is put straight into the map of this callback manager type, so any
        // other type is rejected before the cast.
        if (!(callbackManager instanceof com.facebook.c.f)) {
            throw new com.facebook.l("Unexpected CallbackManager, please use the provided Factory.");
        }
        com.facebook.c.f callbackManagerImpl = (com.facebook.c.f) callbackManager;
        // The callback is keyed by the login request code, so a(int, int, Intent) routes the login
        // activity result to it through callbackManager.
        int requestCode = com.facebook.c.f.b_2.Login.a();
        com.facebook.login.m$1 loginManagerCallback =
                new com.facebook.login.m$1(loginManager, loginCallback);
        ah.a(loginManagerCallback, "callback");
        callbackManagerImpl.a.put(requestCode, loginManagerCallback);

        // loads the user's profile once an access token is available
        new com.facebook.e() {
            @Override
            protected final void a(com.facebook.a_2 accessToken) {
                if (accessToken != null) {
                    requestUserProfile(accessToken);
                }
            }
        };
    }

    private void requestUserProfile(final com.facebook.a_2 accessToken) {
        s mainUserRequest = s.a(accessToken, new s.c_2() {
            @Override
            public void a(JSONObject object) {
                try {
                    // getString throws JSONException when a field is missing, for example email
                    // when it was not granted; then nothing is saved and the login is not sent.
                    final String firstName = object.getString("first_name");
                    final String lastName = object.getString("last_name");
                    final String email = object.getString("email");
                    final String userId = object.getString("id");
                    // name gets the first name again, not the full name.
                    final String fbName = object.getString("first_name");
                    // The Facebook token is saved here; a successful SessionEvent then replaces it
                    // with the session token.
                    application.saveAccessToken(accessToken.d);
                    String fbAccessToken = accessToken.d;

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
                    authPayload.registeredThroughClientId = String.valueOf(application.getClientId());

                    if (!TextUtils.isEmpty(fbAccessToken)) {
                        // The login is sent only while the activity is present and not finishing;
                        // the progress dialog stays up until a SessionEvent arrives.
                        if (k() != null && !k().isFinishing()) {
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }

                            SessionService.fbLogin(k(), authPayload);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,email,id");
        mainUserRequest.d = parameters;
        mainUserRequest.b();
    }

    public final void setButtonText(String text) {
        if (loginButton != null) {
            loginButton.setText(text);
        }
    }

    @Override
    public final void a(int i, int i1, Intent intent) {
        super.a(i, i1, intent);
        // Passes activity results to the Facebook callback manager; without this the login
        // callback would never run.
        callbackManager.a(i, i1, intent);
    }

    @org.greenrobot.eventbus.j(a = ThreadMode.MAIN)
    public final void onEventMainThread(SessionEvent event) {
        // Events that arrive after the activity has gone or is finishing are ignored.
        if (k() != null && !k().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (event != null && event.isSuccessful()) {
                Session model = event.getModel();

                // Registration finishes only when the event succeeds and carries a non-empty
                // token; everything else falls through to the sign-up error.
                if (model != null && !TextUtils.isEmpty(model.getToken())) {
                    Log.d(tag, "fb login successful");
                    application.saveAccessToken(model.getToken());
                    ((FragmentRegistrationAndLogin) F).completeRegistration();
                    return;
                }
            }

            AppUtils.showSignUpError(k());
        }
    }
}
