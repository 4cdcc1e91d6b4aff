package com.quasara

import android.content.Context

object RateSPManager {

    private const val PREFS = "rate_dialog"
    private const val KEY_TIME = "time_shown"
    private const val KEY_RATED = "rated"

    /** Saves when the rate dialog was shown. */
    fun updateTime(context: Context) {
        // Stores epoch milliseconds. apply() writes to disk in the background, but reads in this
        // process see the value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_TIME, System.currentTimeMillis()).apply()
    }

    /** Saves that the user rated, so the app need not ask again. */
    fun neverAskAgain(context: Context?) {
        // A null context skips the write.
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()
            ?.putBoolean(KEY_RATED, true)?.apply()
    }
}
