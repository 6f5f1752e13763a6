/*
 * The status block next to a list of comments, each inside its own wrapper.
 */
package bundle.android.network.legacy.models;

import java.util.List;

public class CommentsList extends AbstractModel {
    public List<CommentWrapper> comments;
}
