package bundle.android.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import bundle.android.model.ion.IONInterestVM;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.wassabi.northmiamibeach.R;

/**
 * Chip adapter that binds IONInterestVM items to chip views.
 */
public final class InterestChipAdapter extends ChipViewAdapter {
    private int textColor;
    private int selectedTextColor;

    public InterestChipAdapter(Context context) {
        super(context);
        // The result is discarded; colours are resolved from the base class's stored context.
        context.getApplicationContext();

        textColor = ContextCompat.getColor(getContext(), R.color.ps_text);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    // Return the layout id for a chip_layout
    @Override
    public final int getLayoutRes(int position) {
        return R.layout.chip_layout;
    }

    // Return the background drawable for a chip
    @Override
    public final int getBackgroundRes(int position) {
        return R.drawable.chip_selector;
    }

    // Bind the data from the array index
    @Override
    public final void onLayout(final View convertView, int position) {

        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        AccelaIcon icon = (AccelaIcon) convertView.findViewById(R.id.chip_indicator);


        IONInterestVM vm = (IONInterestVM) getChip(position);
        // Both branches set selection, colours and icon, so recycled chips never keep the previous
        // state.
        if (vm.isSelected()) {
            convertView.setSelected(true);
            text.setTextColor(selectedTextColor);
            icon.setTextColor(selectedTextColor);
            icon.setText(R.string.accelicons_checked);
        } else {
            convertView.setSelected(false);
            text.setTextColor(textColor);
            icon.setTextColor(textColor);
            icon.setText(R.string.accelicons_add);
        }

        // If the deactivated flag is set, totally disable this chip from being clicked by the user.
        if (vm.isDeactivated()) {
            // Deactivated chips are dimmed to 70% and disabled, so they ignore clicks whatever
            // their selection.
            convertView.setAlpha(0.7f);
            convertView.setEnabled(false);
        } else {
            convertView.setAlpha(1f);
            convertView.setEnabled(true);
        }
    }

    // Notify observers that the data changed
    @Override
    public final void notifyUpdate() {
        // setChanged must come first, or notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
}
