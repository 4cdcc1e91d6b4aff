/*
 * MESGalleryAdapter calls onGalleryClick from a gallery row, and MESImageAdapter calls
 * onImageClick from an image cell.
 */
package gttm.mediastoreutils.utils

import gttm.mediastoreutils.model.MESGallery
import gttm.mediastoreutils.model.MESImage

/**
 * Taps in MESChooseImageView.
 */
public interface RecyclerViewClickListener {
    public fun onGalleryClick(gallery: MESGallery)

    public fun onImageClick(image: MESImage)
}
