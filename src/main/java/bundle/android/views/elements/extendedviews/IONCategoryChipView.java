/*
 * Inflates a wrap-content chip with a selector background and binds its indicator icon, inner
 * layout and label. The constructor reads the normal and selected text colours once.
 * applySelection sets the view's selected state, which the selector background can follow, then
 * colours the label and indicator to match.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

public class IONCategoryChipView extends FrameLayout {
    @BindView(R.id.chip_indicator)
    AccelaIcon         indicator;
    @BindView(R.id.chip_layout)
    LinearLayout       layout;
    @BindView(android.R.id.text1)
    TextView           text;

    private int textColor;
    private int selectedTextColor;

    public IONCategoryChipView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.chip_layout, this);
        setBackgroundResource(R.drawable.chip_selector);
        ButterKnife.bind(this);
        textColor = ContextCompat.getColor(getContext(),R.color.ps_text);
        selectedTextColor = ContextCompat.getColor(getContext(),R.color.white);

        // The cast needs the inner layout's params to be MarginLayoutParams, or it throws
        // ClassCastException; the margins are zeroed and the params set back so the change takes
        // effect.
        MarginLayoutParams layoutParams = (MarginLayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        layout.setLayoutParams(layoutParams);

    }
    /**
     * Both branches set the same subscribe label in capitals. Only the selected flag and the
     * colour differ: the white colour resource when selected, the ps_text colour otherwise.
     */
    public final void applySelection( final boolean selected){
    if (selected){
        this.setSelected(true);
        text.setText((R.string.subscribe));
        text.setAllCaps(true);
        text.setTextColor(selectedTextColor);
        indicator.setTextColor(selectedTextColor);
    }
    else{
        this.setSelected(false);
        text.setText((R.string.subscribe));
        text.setAllCaps(true);
        text.setTextColor(textColor);
        indicator.setTextColor(textColor);
    }
    }


}
