/*
 * Hosts RequestDraftFragment, passing it the serialized draft and the load-from-draft flag taken
 * from the intent. It also acts as the listener for CameraDialogFragment. Each dialog choice
 * becomes a CameraDialogEvent posted on the default EventBus for subscribers elsewhere to handle.
 * A single event object is reused: every callback overwrites its type and data and then posts it,
 * so subscribers receive the same instance each time.
 */
package bundle.android.views.activity.base

import android.os.Bundle
import android.support.v4.app.DialogFragment

import bundle.android.network.internalobserver.CameraDialogEvent
import bundle.android.views.activities.fragments.RequestDraftFragment
import bundle.android.views.dialogs.CameraDialogFragment

import com.wassabi.northmiamibeach.R

import org.greenrobot.eventbus.EventBus

class RequestDraftActivity : AbstractMainActivity(), CameraDialogFragment.CameraDialogListener {

  /**
   * sendCameraDialogEvent writes into this object, so it must be created in onCreate before any
   * dialog callback arrives.
   */
  lateinit var cameraDialogEvent : CameraDialogEvent

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_create_new_case)
    cameraDialogEvent = CameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED,null)
    // Without a requestDraft extra no fragment is added, and the content container stays empty.
    if (intent.hasExtra("requestDraft")) {
      val b = Bundle()
      b.putSerializable("requestDraft", intent.getSerializableExtra("requestDraft"))

      // The flag is written only when it is true, so the key is absent from the fragment arguments
      // otherwise.
      if (intent.getBooleanExtra("key_load_from_draft", false))
        b.putBoolean("key_load_from_draft", true)

      val draftFragment = RequestDraftFragment()
      draftFragment.setArguments(b)
      // The fragment's simple class name is used as its tag, so it can later be looked up by that
      // tag.
      supportFragmentManager
              .beginTransaction()
              .replace(R.id.mainContentLayout, draftFragment, RequestDraftFragment::class.java.simpleName)
              .commit()
    }
  }

  override fun onBackPressed() {
    super.onBackPressed()
    finish()
  }

  override fun onTakePhoto(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_CLICKED,dialog)
  }

  override fun onTakeVideo(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_VIDEO_CLICKED,dialog)
  }

  override fun onAttachPhoto(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CAMERA_GALLERY,dialog)
  }

  override fun onAttachFile(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_FILE_CLICKED,dialog)
  }

  override fun onAttachmentRemoved(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_REMOVE_CLICKED,dialog)
  }

  override fun onCancel(dialog: DialogFragment) {
    sendCameraDialogEvent(CameraDialogEvent.TYPE.DIALOG_CANCEL_CLICKED,dialog)
  }

  /**
   * Mutates the shared event instead of creating a new one, so a subscriber that keeps the event
   * will see later changes to it.
   */
  private fun sendCameraDialogEvent(type : CameraDialogEvent.TYPE, dialog: DialogFragment){
    cameraDialogEvent.type = type
    cameraDialogEvent.data = dialog
    EventBus.getDefault().post(cameraDialogEvent)
  }
}
