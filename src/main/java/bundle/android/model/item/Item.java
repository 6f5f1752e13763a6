package bundle.android.model.item;

// Model representing a list item
public final class Item {

    public int id;
    public int position;
    public String label;
    public boolean selected;
    public boolean enabled;

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public Item(final int id, final int position, final String label, final boolean enabled) {
        this.id = id;
        this.position = position;
        this.label = label;
        // New items always start unselected; only the enabled state comes from the caller.
        this.selected = false;
        this.enabled = enabled;
    }
}
