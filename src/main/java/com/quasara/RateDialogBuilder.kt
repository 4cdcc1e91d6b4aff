/*
 * Builds a two-step rating flow on one activity's fragment manager. showRateDialog opens the star
 * dialog, and a rating below 4 comes back through the callback to showRateDialogFeedback, which
 * opens the feedback dialog under the same tag. build() must run before either show method,
 * because it fills the lateinit fragment manager, name, email and callback. setAppName and
 * setEmail only take effect when called after build(), since build overwrites both from string
 * resources.
 */
package com.quasara

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

class RateDialogBuilder(private val activity: AppCompatActivity) {

    private lateinit var fragmentManager: FragmentManager

    private lateinit var email: String
    private lateinit var appName: String
    private lateinit var callback: RateCallback

    private val FRAGMENT_RATE = "FRAGMENT_RATE"

    fun build(): RateDialogBuilder {
        fragmentManager = activity.supportFragmentManager
        appName = activity.getString(R.string.app_name)
        email = activity.getString(R.string.email)
        // The star dialog calls this callback, which keeps the star fragment's ties to the builder
        // to this one method.
        callback = object : RateCallback {
            override fun onFeedback(rating: Float) {
                showRateDialogFeedback(rating)
            }

        }

        return this
    }

    fun setAppName(appName: String): RateDialogBuilder {
        this.appName = appName
        return this
    }

    fun setEmail(email: String): RateDialogBuilder {
        this.email = email
        return this
    }

    fun showRateDialog(){
        val fragRate = fragmentManager.findFragmentByTag(FRAGMENT_RATE)
        // The tag lookup stops a second star dialog while one is attached, and
        // RateSPManager.updateTime runs only when a new dialog is really shown.
        if (fragRate == null) {
            RateSPManager.updateTime(activity)
            val dialog = RateDialogFrag(callback)
            dialog.isCancelable = false
            dialog.show(fragmentManager, FRAGMENT_RATE)
        }
    }

    fun showRateDialogFeedback(rating: Float) {
        val fragRate = fragmentManager.findFragmentByTag(FRAGMENT_RATE)
        // handleRate calls the callback before dismiss(), so the star fragment is still found here
        // and the feedback dialog opens.
        if (fragRate != null) {
            // show dialog feedback
            val feedback = RateDialogFeedbackFrag(email, appName, rating)
            feedback.isCancelable = false
            feedback.show(fragmentManager, FRAGMENT_RATE)
        }
    }
}
