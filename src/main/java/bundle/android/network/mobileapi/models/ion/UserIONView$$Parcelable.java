/*
 * Parcels a UserIONView by writing only its interest list. An IdentityCollection ensures an
 * instance already written in the same pass is stored as a back-reference id rather than written
 * twice. write emits the identity id, then the list size (-1 for null), then each interest through
 * Java serialization. read consumes exactly that order, so the two must change together. CREATOR
 * starts a fresh IdentityCollection for each unparcel.
 */
package bundle.android.network.mobileapi.models.ion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserIONView$$Parcelable implements Parcelable, ParcelWrapper<UserIONView> {
    private UserIONView userIONView;

    public UserIONView$$Parcelable(UserIONView userIONView) {
        this.userIONView = userIONView;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        this.write(this.userIONView, parcel, flags, new IdentityCollection());
    }

    public static void write(final UserIONView view, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
        // getKey returns -1 for a view not yet written in this pass.
        final int identity = identityMap.getKey(view);
        // A repeated instance is written as its id alone, with no fields after it.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns a new id, written ahead of the fields so read can register the instance
        // under it.
        parcel.writeInt(identityMap.put(view));
        if (view.getInterests() == null) {
            // -1 marks a null list, distinct from an empty list, which writes a size of 0 and no
            // elements.
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(view.getInterests().size());
        final Iterator<IONInterest> iterator = view.getInterests().iterator();
        while (iterator.hasNext()) {
            parcel.writeSerializable(iterator.next());
        }
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public UserIONView getParcel() {
        return this.userIONView;
    }

    public static final Creator<UserIONView$$Parcelable> CREATOR;

    public static UserIONView read(final Parcel parcel, final IdentityCollection identityMap) {
        final int identity = parcel.readInt();
        UserIONView userIONView;
        if (identityMap.containsKey(identity)) {
            // A reserved but unfilled id means the parcel refers back to an instance that is still
            // being built.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            userIONView = (UserIONView) identityMap.get(identity);
        } else {
            // The reservation is made and filled before any field is read, so nested references
            // back to this instance resolve or are detected.
            final int reservation = identityMap.reserve();
            userIONView = new UserIONView();
            identityMap.put(reservation, userIONView);
            ArrayList<IONInterest> interests;
            final int size = parcel.readInt();
            // Negative size mirrors the -1 written for a null list and restores null rather than
            // an empty list.
            if (size < 0) {
                interests = null;
            } else {
                interests = new ArrayList<>(size);
                for (int i = 0; i < size; ++i) {
                    interests.add((IONInterest) parcel.readSerializable());
                }
            }
            userIONView.setInterests(interests);
            // Registered again under the id read from the parcel so later back-references carrying
            // that id return this same instance.
            identityMap.put(identity, userIONView);
        }
        return userIONView;
    }

    static {
        CREATOR = new Creator<UserIONView$$Parcelable>() {
            public UserIONView$$Parcelable createFromParcel(final Parcel parcel) {
                return new UserIONView$$Parcelable(read(parcel, new IdentityCollection()));
            }

            public UserIONView$$Parcelable[] newArray(final int size) {
                return new UserIONView$$Parcelable[size];
            }
        };
    }
}
