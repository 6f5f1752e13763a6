package bundle.android.model.event;

public abstract class EventResult {

    /**
     * Holds the subclass's own result enum, so callers compare against that enum's constants.
     */
    public Enum type;

    protected EventResult(final Enum type) {
        this.type = type;
    }

    public final Enum getType() {
        return type;
    }
}
