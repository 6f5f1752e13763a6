/*
 * Finds the drawer layout and drawer list in the given root view and assigns them to the
 * activity's fields, failing when either id is missing or has another type. unbind clears both
 * fields and the target, and a second call throws.
 */
package bundle.android.views.activity.base;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class BaseFragmentActivity_ViewBinding<T extends BaseFragmentActivity> implements Unbinder
{
    protected T target;

    public BaseFragmentActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mDrawerListView = Utils.findRequiredViewAsType(source, R.id.drawerListView, "field 'mDrawerListView'", ListView.class);
    }

    @Override
    public final void unbind()
    {
        T target = this.target;
        // A cleared target marks bindings already released, so repeated unbinding fails fast.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDrawerLayout = null;
        target.mDrawerListView = null;

        this.target = null;
    }
}
