package bundle.android.model.event;

// Model representing a city event
public final class CityEvent extends EventResult {

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public CityEvent(final CityResult type) {
        // The result enum is the only state; this event carries no payload.
        super(type);
    }

    public enum CityResult {
        CITY_VIEW_SUCCESS, CITY_VIEW_FAILED, WIDGETS_LIST
    }
}
