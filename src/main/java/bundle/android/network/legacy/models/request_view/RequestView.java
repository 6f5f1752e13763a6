/*
 * Parses the request_view answer and lets it pass between Android components as a Parcelable.
 * Writing and reading go through writeSerializable and readSerializable of the nested Request, so
 * the status field of the base class is dropped and a rebuilt view has a null status. Request
 * extends the list item, so every value it holds must be serializable, or writing it to the Parcel
 * fails.
 */
package bundle.android.network.legacy.models.request_view;

import android.os.Parcel;
import android.os.Parcelable;

import bundle.android.model.vo.ActivityFeedStatusUpdate;
import bundle.android.network.legacy.models.AbstractModel;
import bundle.android.network.legacy.models.FileRefWrapper;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldWrapper;

import java.util.List;

/**
 * The answer to request_view: the status next to the request's details. Only the request travels
 * in a Parcel.
 */
public class RequestView extends AbstractModel implements Parcelable {
    private Request request;

    public RequestView() {
    }

    /**
     * Reads back the one object that writeToParcel wrote; the cast assumes nothing else was
     * written before it.
     */
    private RequestView(Parcel in) {
        request = (Request) in.readSerializable();
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole Request graph goes through Java serialization, including the inherited list
        // fields, except the transient formattedAddress.
        dest.writeSerializable(request);
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR; it rebuilds the view through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<RequestView> CREATOR = new Parcelable.Creator<RequestView>() {
        @Override
        public RequestView createFromParcel(Parcel source) {
            return new RequestView(source);
        }

        @Override
        public RequestView[] newArray(int size) {
            return new RequestView[size];
        }
    };

    /**
     * The list fields of a request plus what only its details page shows. username is the
     * submitter; history holds the status changes, custom_fields the answered questions.
     */
    public static class Request extends RequestsListItem {
        private String description;
        private String username;
        private String image;
        private boolean isPrivate;
        /**
         * Each attachment is wrapped; the file itself is in FileRefWrapper.attachment.
         */
        private List<FileRefWrapper> attachments;
        private List<ActivityFeedStatusUpdate> history;
        private List<CustomFieldWrapper> customFields;

        public String getDescription() {
            return description;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public boolean isPrivate() {
            return isPrivate;
        }

        public List<FileRefWrapper> getAttachments() {
            return attachments;
        }

        public List<ActivityFeedStatusUpdate> getHistory() {
            return history;
        }

        public List<CustomFieldWrapper> getCustomFields() {
            return customFields;
        }
    }
}
