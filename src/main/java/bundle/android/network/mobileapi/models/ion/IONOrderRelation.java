package bundle.android.network.mobileapi.models.ion;

/**
 * Places a child interest under a parent; an empty parent type means the top level.
 */
public class IONOrderRelation {
    private String parentOrderableType;
    private int parentOrderableId;
    private int childOrderableId;
    /**
     * A double, so children can take fractional indexes; sort ascending by it.
     */
    private double orderIndex;

    public String getParentOrderableType() {
        return parentOrderableType;
    }

    public int getParentOrderableId() {
        return parentOrderableId;
    }

    public int getChildOrderableId() {
        return childOrderableId;
    }

    public double getOrderIndex() {
        return orderIndex;
    }
}
