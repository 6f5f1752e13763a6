/*
 * Comment entry in an activity feed that travels between Android components as a Parcelable.
 * Fields come from the constructor or setters, and getDate exposes create_date for the
 * ActivityFeedItem contract. writeToParcel writes eight fields in a fixed order, and the private
 * Parcel constructor, called by CREATOR, reads them back in that same order. attachments is left
 * out of the parcel, so a rebuilt object has it null.
 */
package bundle.android.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import bundle.android.network.legacy.models.FileRefWrapper;

import java.util.List;

/*
 * Model representing an Activity Feed Comment.
 */
public class ActivityFeedComment implements Parcelable, ActivityFeedItem {

    private String image;
    private String image_thumbnail;
    private long id;
    private String comment_text;
    private long create_date;
    private String username;
    private boolean is_user_comment;
    private boolean is_gov;
    /**
     * Taken by neither constructor; set only through setAttachments.
     */
    private List<FileRefWrapper> attachments;

    public ActivityFeedComment() {

    }

    /**
     * Fills every field except attachments, which stays null.
     */
    public ActivityFeedComment(final String image, final String image_thumbnail, final long id, final String comment_text, final long create_date, final String username, final boolean is_user_comment, final boolean is_gov) {
        this.image = image;
        this.image_thumbnail = image_thumbnail;
        this.id = id;
        this.comment_text = comment_text;
        this.create_date = create_date;
        this.username = username;
        this.is_user_comment = is_user_comment;
        this.is_gov = is_gov;
    }

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public String getImage_thumbnail() {
        return image_thumbnail;
    }

    public void setImage_thumbnail(final String image_thumbnail) {
        this.image_thumbnail = image_thumbnail;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(final String comment_text) {
        this.comment_text = comment_text;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(final long create_date) {
        this.create_date = create_date;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public boolean isIs_user_comment() {
        return is_user_comment;
    }

    public void setIs_user_comment(final boolean is_user_comment) {
        this.is_user_comment = is_user_comment;
    }

    public boolean isIs_gov() {
        return is_gov;
    }

    public void setIs_gov(final boolean is_gov) {
        this.is_gov = is_gov;
    }

    /**
     * Satisfies ActivityFeedItem by returning create_date unchanged.
     */
    @Override
    public long getDate() {
        return create_date;
    }

    public List<FileRefWrapper> getAttachments() {
        return attachments;
    }

    public void setAttachments(final List<FileRefWrapper> attachments) {
        this.attachments = attachments;
    }

    /**
     * Prints every field except attachments.
     */
    @Override
    public String toString() {
        return "ActivityFeedComment{" +
                "image='" + image + '\'' +
                ", image_thumbnail='" + image_thumbnail + '\'' +
                ", id=" + id +
                ", comment_text='" + comment_text + '\'' +
                ", create_date=" + create_date +
                ", username='" + username + '\'' +
                ", is_user_comment=" + is_user_comment +
                ", is_gov=" + is_gov +
                '}';
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.image);
        dest.writeString(this.image_thumbnail);
        dest.writeLong(this.id);
        dest.writeString(this.comment_text);
        dest.writeLong(this.create_date);
        dest.writeString(this.username);
        // Each flag goes out as one byte, 1 for true and 0 for false; the reader maps any non-zero
        // byte back to true.
        dest.writeByte(this.is_user_comment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_gov ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in the order writeToParcel wrote, namely string, string, long, string, long,
     * string, byte, byte; swapping any two would shift every later value.
     */
    private ActivityFeedComment(final Parcel in) {
        this.image = in.readString();
        this.image_thumbnail = in.readString();
        this.id = in.readLong();
        this.comment_text = in.readString();
        this.create_date = in.readLong();
        this.username = in.readString();
        this.is_user_comment = in.readByte() != 0;
        this.is_gov = in.readByte() != 0;
    }

    /**
     * Android finds this public static field named CREATOR to rebuild instances; createFromParcel
     * delegates to the private constructor.
     */
    public static final Parcelable.Creator<ActivityFeedComment> CREATOR = new Parcelable.Creator<ActivityFeedComment>() {
        @Override
        public ActivityFeedComment createFromParcel(final Parcel source) {
            return new ActivityFeedComment(source);
        }

        @Override
        public ActivityFeedComment[] newArray(final int size) {
            return new ActivityFeedComment[size];
        }
    };
}
