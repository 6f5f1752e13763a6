/*
 * Wraps one file under its attachment key; Serializable because a request's attachment list is
 * written whole.
 */
package bundle.android.network.legacy.models;

import bundle.android.network.mobileapi.models.FileRef;

import java.io.Serializable;

public class FileRefWrapper implements Serializable {
    public FileRef attachment;
}
