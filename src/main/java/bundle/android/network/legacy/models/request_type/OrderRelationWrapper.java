/*
 * Holds one ordering relation under its order_relation key in a type list.
 */
package bundle.android.network.legacy.models.request_type;

public class OrderRelationWrapper {
    public OrderRelation order_relation;
}
