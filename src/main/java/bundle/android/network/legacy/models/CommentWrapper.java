/*
 * Holds one comment under its comment key, as each entry of a comment list arrives.
 */
package bundle.android.network.legacy.models;

import bundle.android.model.vo.ActivityFeedComment;

public class CommentWrapper {
    public ActivityFeedComment comment;
}
