package bundle.android.model.event;

public abstract class EventResult {

    /**
     * Holds the subclass's own result enum, so callers compare against that enum's constants.
     * result and type hold the same value; callers read either name.
     */
    public Enum result;
    public Enum type;

    protected EventResult(final Enum type) {
        this.result = type;
        this.type = type;
    }

    public final Enum getType() {
        return type;
    }
}
