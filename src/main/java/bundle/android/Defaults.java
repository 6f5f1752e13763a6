package bundle.android;

import bundle.android.utils.SnackbarStyle;

public final class Defaults {

    private Defaults() {
    }

    public static final class DefaultsProvider {

        private DefaultsProvider() {
        }

        /**
         * The snackbar style used to confirm a save.
         */
        public static SnackbarStyle getDefaults() {
            // A new style object on every call, so callers never share one instance.
            return new SnackbarStyle.Action.SuccessAction();
        }
    }
}
