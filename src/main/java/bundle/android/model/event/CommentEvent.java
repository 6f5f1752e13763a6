/*
 * Event carrying a comment outcome: each constructor sets the CommentResult type and at most one
 * payload, either a fetched CommentsList or a touch MotionEvent, leaving the other null.
 */
package bundle.android.model.event;

import android.view.MotionEvent;

import bundle.android.network.legacy.models.CommentsList;

// Model representing a Comment Event
public final class CommentEvent extends EventResult {

    /**
     * Set only by the list constructor; null for events built with just a type or with a
     * MotionEvent.
     */
    public CommentsList comments;
    /**
     * Touch event passed along with a result; private, so callers read it through getMotionEvent.
     */
    private MotionEvent motionEvent;

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public CommentEvent(final CommentResult type) {
        super(type);
    }

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public CommentEvent(final CommentResult type, final CommentsList comments) {
        super(type);
        this.comments = comments;
    }

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public CommentEvent(final CommentResult type, final MotionEvent motionEvent) {
        super(type);
        this.motionEvent = motionEvent;
    }

    public final MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public enum CommentResult {
        COMMENT_POST_SUCCESS, COMMENT_POST_FAILED, COMMENT_POST_CANCEL, COMMENT_LIST_SUCCESS, COMMENT_LIST_FAILED
    }
}
