/*
 * A one-method callback that hands a float rating to its implementer.
 */
package com.quasara

interface RateCallback {
    fun onFeedback(rating: Float)
}
