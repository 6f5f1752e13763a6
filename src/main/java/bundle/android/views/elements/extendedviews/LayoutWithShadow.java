/*
 * Draws a LinearLayout's background as a filled rectangle with a drop shadow, configured from the
 * LayoutWithShadow styleable attributes. Both constructors call applyShadow. It reads the colours,
 * frame width, radius, gravity and exclude flags, picks padding and a vertical shadow offset from
 * the gravity, then wraps the shape in a LayerDrawable inset at top and bottom.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.wassabi.northmiamibeach.R;
import com.wassabi.psmobile.StyleableResources;

public class LayoutWithShadow extends LinearLayout {
    public LayoutWithShadow(final Context context) {
        super(context);
        applyShadow(context, null);
    }

    public LayoutWithShadow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyShadow(context, attrs);
    }

    private void applyShadow(final Context context, final AttributeSet attrs) {

        // Attributes are read by their index constants in the LayoutWithShadow styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.LayoutWithShadow);
        // Both colours default to the white colour resource and the sizes to zero, so with no
        // attributes the background is white with no inset or padding.
        int color = a.getColor(R.styleable.LayoutWithShadow_lwsBackgroundColor, ContextCompat.getColor(getContext(), R.color.white));
        int width = a.getDimensionPixelSize(R.styleable.LayoutWithShadow_lwsFrameWidth,0);
        int shadowColor = a.getColor(R.styleable.LayoutWithShadow_lwsShadowColor, ContextCompat.getColor(getContext(), R.color.white));
        float radius = a.getDimensionPixelSize(R.styleable.LayoutWithShadow_lwsRadius,0);
        int shadowGravity = a.getInt(R.styleable.LayoutWithShadow_lwsGravity, 0);
        boolean excludeTop = a.getBoolean(R.styleable.LayoutWithShadow_lwsExcludeTop, false);
        boolean excludeBottom = a.getBoolean(R.styleable.LayoutWithShadow_lwsExcludeBottom, false);
        a.recycle();


        Paint shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(radius, 0, 0, Color.TRANSPARENT);

        Rect padding = new Rect();
        int offsetY = 0;
        // Gravity picks where the extra frame width goes. With width 9, TOP gives padding top 18,
        // bottom 9 and shadow offset -3; CENTER gives 9 and 9 with no offset; anything else gives
        // 9 top, 18 bottom and offset 3.
        switch (shadowGravity) {
            case Gravity.TOP:  {
                padding.top = width*2;
                padding.bottom = width;
                offsetY = -width/3;
                break;
            }
            case Gravity.CENTER:  {
                padding.top = width;
                padding.bottom = width;
                break;
            }
            default:
            {
                padding.top = width;
                padding.bottom = width*2;
                offsetY = width/3;
                break;
            }
        }

        // The layer inset is twice the width at top and bottom, and each exclude flag zeroes both
        // that side's inset and its padding.
        int top = (width*2);
        int bottom = (width*2);
        if(excludeTop)
        {
            top=0;
            padding.top = 0;
        }
        if(excludeBottom)
        {
            bottom=0;
            padding.bottom = 0;
        }
        ShapeDrawable shadowDrawable = new ShapeDrawable();
        shadowDrawable.setPadding(padding);
        shadowDrawable.getPaint().setColor(color);
            // The drawn shadow's blur is a third of the radius attribute, and it is moved only
            // vertically, by offsetY.
            shadowDrawable.getPaint().setShadowLayer(radius / 3, 0, offsetY, shadowColor);
            // A software layer is set with this paint so the shadow layer is drawn on every version.
            setLayerType(LAYER_TYPE_SOFTWARE, shadowDrawable.getPaint());

        shadowDrawable.setShape(new RectShape());

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { shadowDrawable });
        // Only the top and bottom are inset, so the rectangle reaches the left and right edges.
        layerDrawable.setLayerInset(0, 0, top, 0, bottom);

        setBackground(layerDrawable);

    }
}
