/*
 * Posts the outcome of a call that returns one uploaded file.
 */
package bundle.android.network.mobileapi.models.events;

import bundle.android.network.mobileapi.models.FileRef;

public class FileRefEvent extends ResultEvent<FileRef> {
}
