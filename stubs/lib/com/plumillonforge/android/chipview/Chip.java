// Stand-in for ChipView (not served): an item shown as a chip.
package com.plumillonforge.android.chipview;

public interface Chip {

    String getText();
}
