/*
 * Wraps a Client so it can go into a Parcel, using Parceler's identity map so that an instance
 * already written in the same pass is written again as just its key. Writing and reading must keep
 * the same order of values: the identity, then id as an int and name as a string. Fields are read
 * and set reflectively by name through InjectionUtil, so renaming Client's fields breaks both
 * directions.
 */
package bundle.android.network.mobileapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * What Parceler would generate for Client: identity int, then the id and the name.
 */
public class Client$$Parcelable implements Parcelable, ParcelWrapper<Client> {
    private Client client;

    public Client$$Parcelable(Client client) {
        this.client = client;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        write(this.client, parcel, flags, new IdentityCollection());
    }

    public static void write(final Client client, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
        final int identity = identityMap.getKey(client);
        // A Client seen earlier in this write is recorded only by its existing key, and the reader
        // returns the instance it has already built.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put registers the instance and returns its new key, which is written before the fields
        // so the reader can match it.
        parcel.writeInt(identityMap.put(client));
        parcel.writeInt(InjectionUtil.getField(int.class, Client.class, client, "id"));
        parcel.writeString(InjectionUtil.getField(String.class, Client.class, client, "name"));
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public Client getParcel() {
        return this.client;
    }

    public static final Creator<Client$$Parcelable> CREATOR;

    public static Client read(final Parcel parcel, final IdentityCollection identityMap) {
        final int identity = parcel.readInt();
        Client client;
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an object that is still being built, so meeting it here
            // means a reference loop.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            client = (Client) identityMap.get(identity);
        } else {
            // A slot is reserved and filled with the new Client before its fields are read. The
            // Client is then also stored under the identity read from the Parcel, so a later
            // occurrence of that key returns this same instance.
            final int reservation = identityMap.reserve();
            client = new Client();
            identityMap.put(reservation, client);
            InjectionUtil.setField(Client.class, client, "id", parcel.readInt());
            InjectionUtil.setField(Client.class, client, "name", parcel.readString());
            identityMap.put(identity, client);
        }
        return client;
    }

    static {
        CREATOR = new Creator<Client$$Parcelable>() {
            public Client$$Parcelable createFromParcel(final Parcel parcel) {
                // Each top-level read starts a fresh identity map, matching the fresh one that
                // writeToParcel uses.
                return new Client$$Parcelable(read(parcel, new IdentityCollection()));
            }

            public Client$$Parcelable[] newArray(final int size) {
                return new Client$$Parcelable[size];
            }
        };
    }
}
