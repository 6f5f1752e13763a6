package bundle.android.model.item;

// Model representing a list item
public final class Item {

    public int selectedIcon;
    public int unselectedIcon;
    public String label;
    public boolean selected;
    public boolean hidden;

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public Item(final int selectedIcon, final int unselectedIcon, final String label, final boolean hidden) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.label = label;
        // New items always start unselected; only the hidden state comes from the caller.
        this.selected = false;
        this.hidden = hidden;
    }
}
