package bundle.android.model.vo;

/*
 * One entry of a request's activity feed: a comment or a status update.
 */
public interface ActivityFeedItem {

    /**
     * Epoch seconds; the feed is sorted by it.
     */
    long getDate();
}
