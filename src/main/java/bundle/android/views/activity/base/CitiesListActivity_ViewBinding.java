/*
 * Finds the city list and the search input in the given root view and assigns them to the
 * activity's fields, failing when either id is missing or has another type. unbind clears both
 * fields and the target, and a second call throws.
 */
package bundle.android.views.activity.base;

import android.view.View;
import android.widget.ListView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public class CitiesListActivity_ViewBinding<T extends CitiesListActivity> implements Unbinder
{
    protected T target;

    public CitiesListActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.cityListView = Utils.findRequiredViewAsType(source, R.id.cityListView, "field 'cityListView'", ListView.class);
        target.editCity = Utils.findRequiredViewAsType(source, R.id.editCity, "field 'editCity'", AccelaInputView.class);
    }

    @Override
    public final void unbind()
    {
        T target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cityListView = null;
        target.editCity = null;

        this.target = null;
    }
}
