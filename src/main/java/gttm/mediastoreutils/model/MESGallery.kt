package gttm.mediastoreutils.model

import android.net.Uri

/**
 * One image bucket (folder): its id, its name, how many images it holds and the image shown
 * as its cover.
 */
public data class MESGallery(
    public val bucketId: String?,
    public val name: String?,
    public val count: Int,
    public val cover: Uri
)
