/*
 * Collects written feedback after a low star rating and hands it to an email app. Email, app name
 * and rating live in the arguments bundle and are read back through getters, so they survive
 * recreation. Views are bound in onViewCreated. The send button builds a message with device info
 * and the rating, and it opens an email chooser only when the text is non-empty.
 */
package com.quasara

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment

class RateDialogFeedbackFrag(): DialogFragment() {

    // Kept in the arguments, which the fragment manager restores when it recreates the dialog.
    constructor(email: String, appName: String, rating: Float) : this() {
        arguments = Bundle().apply {
            putString("email", email)
            putString("appName", appName)
            putFloat("rating", rating)
        }
    }

    /**
     * requireArguments throws if the fragment was built with the no-argument constructor and never
     * given arguments.
     */
    private val email get() = requireArguments().getString("email")
    private val appName get() = requireArguments().getString("appName")
    private val rating get() = requireArguments().getFloat("rating")

    private lateinit var etFeedback: EditText
    private lateinit var btnLater: LinearLayoutCompat

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window feature is requested on the fresh dialog, before the fragment sets its
        // content view, which the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog.window
        // Clears the default window background so only the inflated layout is drawn.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_feedback, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        etFeedback = view.findViewById(R.id.et_feedback)
        btnLater = view.findViewById(R.id.bt_later)

        // The send button is not kept in a field, because only its click listener is needed.
        view.findViewById<View>(R.id.btn_send).setOnClickListener { sendFeedback() }

        btnLater.setOnClickListener { dismiss() }

    }

    private fun sendFeedback() {
        val feedback = etFeedback.text.toString()
        // With API 33, model X1, rating 2.0 and text "slow", this gives "Info: API-33 MODEL-X1",
        // then "Stars:- 2.0", a blank line and "Feedback:- slow".
        val text =
            "Info: API-" + Build.VERSION.SDK_INT + " MODEL-" + Build.MODEL + "\n" +
                    "Stars:- $rating" + "\n\n" +
                    "Feedback:- $feedback"

        // isNotEmpty accepts whitespace-only text, so a single space still opens the email
        // chooser.
        if (feedback.isNotEmpty()) {
            // The SENDTO action with a mailto: URI narrows the chooser to apps that handle email,
            // and the recipient goes in EXTRA_EMAIL as a one-element array.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.type = "text/plain"
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "$appName App Rating...!")
            emailIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(emailIntent, "Send email"))
            // Dismisses only after the chooser is launched. On empty text the dialog stays open so
            // the user can type.
            dismiss()
        } else {
            Toast.makeText(activity, "Please enter your feedback!", Toast.LENGTH_SHORT).show()
        }
    }

}
