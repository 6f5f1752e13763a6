/*
 * Hosts the registration and login fragment and returns a result to the activity that launched it.
 * The launching intent's extras go to the fragment as its arguments, and SHOW_CANCEL decides
 * whether a cancel item appears. Cancel returns RESULT_CANCELED with SHOULD_FINISH set to true.
 * Finishing or skipping returns RESULT_OK, but only to a caller that started this activity for a
 * result. Back is handed to the fragment through the event bus while its login view is showing.
 */
package bundle.android.views.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import bundle.android.model.event.EventHelper;
import bundle.android.views.activities.fragments.FragmentRegistrationAndLogin;

import com.wassabi.northmiamibeach.R;

import org.greenrobot.eventbus.EventBus;

public class RegistrationLauncherV3 extends BaseActivity
{
    /**
     * Set in onCreate from the SHOW_CANCEL extra, before the menu is built. It stays false when
     * the extra is absent.
     */
    private boolean showCancel = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3registration_launcher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null && getIntent().hasExtra("SHOW_CANCEL"))
        {
            showCancel = getIntent().getBooleanExtra("SHOW_CANCEL", false);
        }

        //===========================
        // Attach fragment
        //===========================

        FragmentRegistrationAndLogin f = new FragmentRegistrationAndLogin();
        // All extras are passed on unchanged, so the fragment sees the same keys as this activity,
        // including SHOW_CANCEL.
        f.setArguments(getIntent().getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.create_account_frameview, f)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cancel_menu, menu);

        // The cancel item is hidden unless the caller asked for it.
        menu.findItem(R.id.action_cancel).setVisible(showCancel);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_cancel:
                // SHOULD_FINISH tells the caller that the user cancelled, not merely backed out.
                setResult(Activity.RESULT_CANCELED, new Intent().putExtra("SHOULD_FINISH", true));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void finishForCaller()
    {
        // Without a calling activity nothing happens here and the screen stays open, so both
        // onRegistrationFinished and skipRegistration are no-ops in that case.
        if (getCallingActivity() != null)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The user signed in or registered.
     */
    public final void onRegistrationFinished()
    {
        finishForCaller();
    }

    /**
     * The user goes on as a guest, which the caller allowed.
     */
    public final void skipRegistration()
    {
        finishForCaller();
    }

    @Override
    public void onBackPressed()
    {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.create_account_frameview);

        // While the flag is set, the registration fragment handles back itself
        if (f instanceof FragmentRegistrationAndLogin &&
                ((FragmentRegistrationAndLogin) f).loginShown)
        {
            // Back is consumed: only an EventHelper is posted and the activity stays open.
            EventBus.getDefault().post(new EventHelper());
        }
        else
        {
            super.onBackPressed();
        }
    }
}
