package bundle.android.viewmodel

import android.os.Bundle

/**
 * What the profile view model asks of the screen that hosts it.
 */
interface FragmentProfileImpl {

    fun profileSaved()

    fun logout()

    fun launchActivity(bundleKey: String, extras: Bundle, targetClass: Class<*>)

    /**
     * Like launchActivity, but the host gets back a result under requestCode.
     */
    fun launchActivityForResult(requestCode: Int, extraKey: String, extras: Bundle, targetClass: Class<*>)
}
