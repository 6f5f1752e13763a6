/*
 * The status block next to three flat lists: request types, their categories, and the order
 * relations that arrange them into a tree.
 */
package bundle.android.network.legacy.models.request_type;

import bundle.android.network.legacy.models.AbstractModel;

import java.util.List;

public class RequestTypeList extends AbstractModel {
    public List<RequestTypeWrapper> request_types;
    public List<RequestTypeCategoryWrapper> categories;
    public List<OrderRelationWrapper> order_relations;
}
