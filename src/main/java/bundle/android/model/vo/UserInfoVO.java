/*
 * Mutable holder for the signed-in user's profile, shared as Model.userInfo. Every field starts
 * null or 0 until its setter runs. PublicStuffApplication.getUserName reads getUserName and turns
 * null into an empty string. The image, both addresses and the three counts have setters here but
 * no getters.
 */
package bundle.android.model.vo;

// Model representing the signed-in user's profile
public class UserInfoVO {

    private String userName;
    private String email;
    private String image;
    private String firstName;
    private String lastName;
    private String homeAddress;
    private String workAddress;
    private String phone;
    private String timezone;
    /**
     * Count of requests the user submitted, as set from a loaded profile.
     */
    private int submittedCount;
    private int commentedCount;
    private int followedCount;

    /**
     * Null until a profile is loaded. Callers that need text should go through
     * PublicStuffApplication.getUserName, which returns "" instead.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setHomeAddress(final String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setWorkAddress(final String workAddress) {
        this.workAddress = workAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    public void setSubmittedCount(final int submittedCount) {
        this.submittedCount = submittedCount;
    }

    public void setCommentedCount(final int commentedCount) {
        this.commentedCount = commentedCount;
    }

    public void setFollowedCount(final int followedCount) {
        this.followedCount = followedCount;
    }
}
