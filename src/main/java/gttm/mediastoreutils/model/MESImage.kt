package gttm.mediastoreutils.model

import android.net.Uri

/**
 * One image, by its content Uri.
 */
public data class MESImage(public val uri: Uri)
