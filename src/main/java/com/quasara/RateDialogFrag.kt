/*
 * Shows a star-rating dialog and branches on the chosen rating. A rating of 4 or more opens the
 * Play Store listing, while a rating above 0 and below 4 opens the feedback dialog.
 * onRatingChanged stores the rating and updates the icon, title, body and button label. handleRate
 * reads the stored value when the rate button is pressed. Feedback goes through the builder's
 * callback, or through a new builder when the dialog was recreated without one.
 */
package com.quasara

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment

class RateDialogFrag(
    // Null when the fragment manager recreates the dialog; feedback then goes through a new builder.
    private val callback: RateCallback? = null
): DialogFragment(), RatingBar.OnRatingBarChangeListener {

    private lateinit var btnRateUs: Button
    private lateinit var imgRating: AppCompatImageView
    private lateinit var lblTitle: AppCompatTextView
    private lateinit var lblContent: AppCompatTextView
    private lateinit var btnLater: LinearLayoutCompat

    /**
     * Stays 0 until the bar reports a change. At 0, handleRate matches neither branch, so the rate
     * button does nothing.
     */
    private var rating = 0F

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.transparent)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_rate, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ratingBar = view.findViewById<RatingBar>(R.id.rb_stars)
        // The fragment itself is the listener, so each change lands in onRatingChanged.
        ratingBar.onRatingBarChangeListener = this@RateDialogFrag

        imgRating = view.findViewById(R.id.icon_rating)
        btnRateUs = view.findViewById(R.id.bt_send)
        lblTitle = view.findViewById(R.id.dialog_title)
        lblContent = view.findViewById(R.id.give_five_star)
        btnLater = view.findViewById(R.id.bt_later)

        btnRateUs.setOnClickListener { handleRate() }
        btnLater.setOnClickListener { dismiss() }
    }

    private fun handleRate() {
        // For example, 4.5 stars goes to the store, 3.5 opens feedback and 0 does nothing.
        if (rating >= 4) {
            // user interact with app is good, goto google play store to rate
            RateSPManager.neverAskAgain(activity)
            val packageName = activity?.packageName
            // The market: URI needs an app that handles it. Without one, ActivityNotFoundException
            // is thrown and the web listing URL is opened instead.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
            dismiss()
        } else if (rating > 0) {
            // After recreation the callback is null, so a new builder is built on the host
            // activity. Its showRateDialogFeedback still finds this fragment by tag, because
            // dismiss() comes afterward.
            if (callback != null) callback.onFeedback(rating)
            else RateDialogBuilder(requireActivity() as AppCompatActivity).build().showRateDialogFeedback(rating)
            dismiss()
        }
    }

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        this.rating = rating
        // The button is enabled on any change, including a change back to 0.
        btnRateUs.isEnabled = true
        // toInt truncates, so 3.5 stars passes 3.
        imgRating.setImageByRating(rating.toInt())

        when {
            // The same threshold of 4 is used as in handleRate, so the button label matches the
            // branch it will take. A rating of 0 gets the low-star texts.
            rating >= 4 -> {
                btnRateUs.text = getString(R.string.rate_on_chplay)
                lblTitle.text = getString(R.string.good_star_title)
                lblContent.text = getString(R.string.good_star_content)
            }
            else -> {
                btnRateUs.text = getString(R.string.rate_new)
                lblTitle.text = getString(R.string.bad_star_title)
                lblContent.text = getString(R.string.bad_star_content)
            }
        }
    }

}
