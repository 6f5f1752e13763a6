/*
 * The status block next to the list of widget entries the server returns.
 */
package bundle.android.network.legacy.models;

import bundle.android.model.vo.streaming.Widget_Type;

import java.util.List;

public class WidgetsList extends AbstractModel {
    public List<Widget_Type> widgets;
}
