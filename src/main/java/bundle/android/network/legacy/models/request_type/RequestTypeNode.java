package bundle.android.network.legacy.models.request_type;

/**
 * A request type at its place in the tree, ordered by its order index.
 */
public class RequestTypeNode implements Comparable<RequestTypeNode> {
    private final RequestType requestType;
    private final double orderIndex;

    public RequestTypeNode(RequestType requestType, double orderIndex) {
        this.requestType = requestType;
        this.orderIndex = orderIndex;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public int compareTo(RequestTypeNode o) {
        // Only orderIndex is compared, so distinct types with equal indexes compare as 0.
        return Double.compare(orderIndex, o.orderIndex);
    }
}
