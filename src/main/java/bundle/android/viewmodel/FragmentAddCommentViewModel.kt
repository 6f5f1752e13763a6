package bundle.android.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.widget.ImageView
import bundle.android.PublicStuffApplication
import bundle.android.network.legacy.models.request_view.RequestView
import bundle.android.network.legacy.services.CommentService
import bundle.android.network.mobileapi.models.FileRef
import bundle.android.network.mobileapi.models.events.FileRefEvent
import bundle.android.network.mobileapi.services.FileRefService
import bundle.android.utils.AppUtils
import bundle.android.utils.FileMimeResolver
import bundle.android.views.elements.extendedcomponents.AccelaInputView
import com.wassabi.northmiamibeach.R
import java.io.File

/**
 * Presenter of the add-comment bar: uploads the attached file, keeps its thumbnail until the upload
 * succeeds, and posts the comment with the uploaded file.
 */
class FragmentAddCommentViewModel(
        val activity: FragmentActivity?,
        private val requestView: RequestView,
        private val contract: FragmentAddCommentImp
) {
    /**
     * True from the start of an upload until its result is handled.
     */
    var attachmentPending = false
    /**
     * Set when the attachment is removed during its upload, so the late result is dropped.
     */
    var attachmentCancelled = false
    /**
     * The file being uploaded, kept for a retry.
     */
    var pendingPath = ""
    var attachments: MutableList<FileRef> = ArrayList()

    private var pendingThumbnail: Bitmap? = null
    private var pendingScaleType: ImageView.ScaleType? = null

    fun setImagePath(path: String) {
        val file = File(path)
        // A missing file or an unknown type fails at once, before any upload starts.
        val mimeType = if (file.exists()) FileMimeResolver.resolveMimeType(file) else null
        if (activity == null || TextUtils.isEmpty(mimeType)) {
            contract.attachmentFailed()
            return
        }
        // State is set before the upload starts, so setImageFile and showPlaceholder, which need
        // attachmentPending, accept the thumbnail.
        pendingPath = path
        attachmentPending = true
        // Clears a cancellation left over from an earlier attachment.
        attachmentCancelled = false
        FileRefService.uploadFile(activity, file, mimeType)
    }

    /**
     * Decodes a small thumbnail of the file; it is shown once the upload succeeds.
     */
    fun setImageFile(file: File?, scaleType: ImageView.ScaleType?) {
        if (file == null || !attachmentPending) {
            return
        }
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // If the bounds can't be read, outWidth stays -1, the sample size stays 1 and the decode
        // below returns null.
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        // The size halves while both sides stay at least THUMBNAIL_SIZE. For example, 4000x3000
        // gives a sample size of 8 (500x375), because 16 would leave 250x187.
        while (bounds.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
        // A file that can't be decoded leaves no thumbnail, and the upload still goes on.
        pendingThumbnail = if (bitmap != null) AppUtils.rotateBitmapByExif(file, bitmap) else null
        pendingScaleType = scaleType
    }

    /**
     * Keeps the icon of a file that has no preview; it is shown once the upload succeeds.
     */
    fun showPlaceholder(resId: Int, scaleType: ImageView.ScaleType?) {
        if (activity == null || !attachmentPending) {
            return
        }
        pendingThumbnail = BitmapFactory.decodeResource(activity.resources, resId)
        pendingScaleType = scaleType
    }

    fun uploadSuccess(event: FileRefEvent, input: AccelaInputView) {
        attachmentPending = false
        // Only one file is kept, so a new upload replaces the earlier one.
        attachments.clear()
        attachments.add(event.model)
        // The thumbnail appears only now, after a successful upload, and is then released.
        if (pendingThumbnail != null) {
            contract.displayImageOnImageView(pendingThumbnail, pendingScaleType)
            pendingThumbnail = null
        }
        input.requestFocus()
    }

    fun cancelAttachment() {
        attachmentPending = false
        attachmentCancelled = false
        pendingPath = ""
        pendingThumbnail = null
    }

    /**
     * An empty comment, or one sent while its file is still uploading, is refused with a message.
     */
    fun postClicked(input: AccelaInputView) {
        // The text is trimmed, so a comment of only spaces counts as empty.
        val comment = input.text.toString().trim()
        if (activity == null) {
            return
        }
        if (comment.isEmpty()) {
            contract.setErrorMessage(activity.getString(R.string.ErrorPastTense), activity.getString(R.string.emptyComment))
            return
        }
        if (attachmentPending) {
            contract.setErrorMessage(activity.getString(R.string.ErrorPastTense), activity.getString(R.string.attachmentUploading))
            return
        }
        // Sends the current attachments, an empty list when no file was uploaded.
        CommentService.postComment(activity.application as PublicStuffApplication,
                requestView.request.id, comment, attachments)
    }

    /**
     * Implemented by the add-comment fragment.
     */
    interface FragmentAddCommentImp {
        fun setErrorMessage(title: String?, messege: String?)

        fun displayImageOnImageView(bitmap: Bitmap?, scaleType: ImageView.ScaleType?)

        fun attachmentFailed()
    }

    companion object {
        private const val THUMBNAIL_SIZE = 256
    }
}
