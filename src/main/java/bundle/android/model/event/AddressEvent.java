package bundle.android.model.event;

import android.location.Address;

// Model representing an Address Event
public final class AddressEvent extends EventResult {
    public Address address;
    public String text;

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public AddressEvent(final AddressResult type, final Address address, final String text) {
        super(type);
        this.address = address;
        // Address and text are stored as given, whatever the result, so either may be null.
        this.text = text;
    }

    public enum AddressResult {
        SUCCESS, FAILED
    }
}
