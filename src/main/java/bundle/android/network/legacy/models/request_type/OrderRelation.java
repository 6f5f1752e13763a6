package bundle.android.network.legacy.models.request_type;

/**
 * Places a child (a "RequestType" or a "RequestTypeGroup") under a parent id; 0 is the root.
 */
public class OrderRelation {
    private int parentOrderableId;
    private int childOrderableId;
    private String childOrderableType;
    /**
     * A double, so a child can sit between two others, 1.5 between 1 and 2, without renumbering.
     */
    private double orderIndex;

    public int getParentOrderableId() {
        return parentOrderableId;
    }

    public int getChildOrderableId() {
        return childOrderableId;
    }

    public String getChildOrderableType() {
        return childOrderableType;
    }

    public double getOrderIndex() {
        return orderIndex;
    }
}
