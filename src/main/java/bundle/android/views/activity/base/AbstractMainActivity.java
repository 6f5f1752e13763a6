package bundle.android.views.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every activity: the action bar's up button closes the screen.
 */
public abstract class AbstractMainActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen rather than opening a parent activity. Returning true consumes
        // the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
