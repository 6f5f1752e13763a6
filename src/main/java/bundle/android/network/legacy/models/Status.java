/*
 * Holds a server status block. isSuccessful is true only when type equals "success" ignoring case,
 * so "SUCCESS" passes and a null or empty type fails.
 */
package bundle.android.network.legacy.models;

import android.text.TextUtils;

public class Status {
    public static final String TYPE_SUCCESS = "success";
    public static final String TYPE_ERROR = "error";

    public int code;
    public String code_message;
    public String type;
    public String message;

    public boolean isSuccessful() {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase(TYPE_SUCCESS);
    }
}
