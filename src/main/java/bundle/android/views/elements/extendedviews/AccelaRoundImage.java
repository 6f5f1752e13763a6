/*
 * Keeps one circular path matched to the view's size and clips each draw of the image to it.
 */
package bundle.android.views.elements.extendedviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image clipped to the largest circle that fits the view.
 */
public class AccelaRoundImage extends AppCompatImageView {

    /**
     * Rebuilt only on size changes and reused by every draw, so no path is built per frame.
     */
    private final Path clip = new Path();

    public AccelaRoundImage(Context context) {
        super(context);
    }

    public AccelaRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccelaRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The centre is half the width and height, and the radius is half the shorter side: a 200
        // by 120 view gets a circle at (100, 60) with radius 60.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore pair keeps the clip from staying on the canvas for whatever is
        // drawn after this view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
