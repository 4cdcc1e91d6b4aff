package com.quasara

import androidx.appcompat.widget.AppCompatImageView

private val RATING_IMAGES = intArrayOf(
    R.drawable.ic_rating_0, R.drawable.ic_rating_1, R.drawable.ic_rating_2,
    R.drawable.ic_rating_3, R.drawable.ic_rating_4, R.drawable.ic_rating_5
)

/** Shows the image for a star count from 0 to 5. */
fun AppCompatImageView.setImageByRating(rating: Int) {
    // Indexes the table directly, so a rating below 0 or above 5 throws
    // ArrayIndexOutOfBoundsException.
    setImageResource(RATING_IMAGES[rating])
}
