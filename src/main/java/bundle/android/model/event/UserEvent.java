/*
 * Event for user-related outcomes keyed by a UserResult; each constructor fills at most one
 * payload, a message text or a boolean flag, leaving the other at its default.
 */
package bundle.android.model.event;

// Model representing a UserEvent
public final class UserEvent extends EventResult {

    /**
     * Stays false unless set by the boolean constructor; public, so readers may use the field or
     * getFlag.
     */
    public boolean flag = false;
    public String message;

    public UserEvent(final UserResult type) {
        super(type);
    }

    public UserEvent(final UserResult type, final String message) {
        super(type);
        this.message = message;
    }

    public UserEvent(final UserResult type, final boolean flag) {
        super(type);
        this.flag = flag;
    }

    public final boolean getFlag() {
        return flag;
    }

    /**
     * One enum spans user lists and account operations, so receivers switch on the type to know
     * which payload field, if any, holds data.
     */
    public enum UserResult {
        USER_REQUEST_TYPES, USER_NEARBY_REQUESTS, USER_PROFILE_SUCCESS, USER_PROFILE_FAILED,
        USER_SUBMITTED_REQUESTS, USER_COMMENTED_REQUESTS, USER_FOLLOWED_REQUESTS, USER_UPDATE_SUCCESS,
        USER_UPDATE_FAILED, USER_UPDATE_PW_SUCCESS, USER_UPDATE_PW_FAILED, USER_RESET_PW_SUCCESS,
        USER_RESET_PW_FAILED, USER_LOGIN_SUCCESS, USER_LOGIN_FAILED, USER_REGISTER_SUCCESS,
        USER_REGISTER_FAILED, USER_ACTIVITY_SUCCESS, USER_ACTIVITY_FAILED, USER_DRAFT_SUCCESS
    }
}
