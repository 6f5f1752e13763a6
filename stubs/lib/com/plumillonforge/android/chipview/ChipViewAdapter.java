// Stand-in for ChipView (not served): holds the chips and makes one view per chip from the
// subclass's layout, background and binding; observers are told when the chips change.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public abstract class ChipViewAdapter extends Observable {

    private final Context mContext;
    private final List<Chip> mChipList = new ArrayList<>();

    public ChipViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract int getLayoutRes(int position);

    public abstract int getBackgroundRes(int position);

    public abstract void onLayout(View view, int position);

    public int getCount() {
        return mChipList.size();
    }

    public Chip getChip(int position) {
        return mChipList.get(position);
    }

    /** Adds the chip unless it is already there. */
    public void add(Chip chip) {
        if (!mChipList.contains(chip)) {
            mChipList.add(chip);
            notifyUpdate();
        }
    }

    public void notifyUpdate() {
        setChanged();
        notifyObservers();
    }

    /** Inflates the chip's layout, sets its background and the text of its android.R.id.text1. */
    View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutRes(position), parent, false);
        int backgroundRes = getBackgroundRes(position);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(getChip(position).getText());
        }
        onLayout(view, position);
        return view;
    }
}
