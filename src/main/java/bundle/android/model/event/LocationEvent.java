/*
 * Event reporting a LocationResult outcome with an android Address; the Address is stored exactly
 * as given, with no null check.
 */
package bundle.android.model.event;

import android.location.Address;

// Model representing a Location Event
public final class LocationEvent extends EventResult {

    public Address address;

    public LocationEvent(final LocationResult type, final Address address) {
        super(type);
        this.address = address;
    }

    public enum LocationResult {
        SUCCESS, FAILED
    }
}
