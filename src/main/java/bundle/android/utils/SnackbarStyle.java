package bundle.android.utils;

import android.support.design.widget.Snackbar;

import bundle.android.utils.values.IntProvider;

import com.wassabi.northmiamibeach.R;

/**
 * Look of a snackbar shown by AppUtils.showSnackbar: first value the background colour resource,
 * second the Snackbar duration, third the icon glyph string resource. The plain style is the
 * success style.
 */
public class SnackbarStyle extends IntProvider {

    private final int backgroundColor;
    private final int duration;
    private final int icon;

    /**
     * The no-argument style is the success style, so SuccessAction needs no constructor of its
     * own.
     */
    public SnackbarStyle() {
        this(R.color.snackbar_success, Snackbar.LENGTH_LONG, R.string.accelicons_checked);
    }

    protected SnackbarStyle(int backgroundColor, int duration, int icon) {
        this.backgroundColor = backgroundColor;
        this.duration = duration;
        this.icon = icon;
    }

    @Override
    public int getFirstValue() {
        return backgroundColor;
    }

    @Override
    public int getSecondValue() {
        return duration;
    }

    @Override
    public int getThirdValue() {
        return icon;
    }

    /**
     * Action only groups the named styles and can't be instantiated.
     */
    public static final class Action {

        private Action() {
        }

        public static class SuccessAction extends SnackbarStyle {
        }

        public static class ErrorDismissAction extends SnackbarStyle {

            public ErrorDismissAction() {
                // The duration matches the success style; only the colour and the icon differ.
                super(R.color.snackbar_error, Snackbar.LENGTH_LONG, R.string.accelicons_error);
            }
        }
    }
}
