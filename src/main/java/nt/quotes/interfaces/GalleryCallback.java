/*
 * Reports a chosen image or bucket, and the bucket list once loading finishes.
 */
package nt.quotes.interfaces;

import java.util.List;

import nt.quotes.models.Gallery;

public interface GalleryCallback {
    void chooseImage(Gallery image);
    void chooseBucket(Gallery bucket);
    void loadGalleryDone(List<Gallery> listBucket);
}
