/*
 * Reads all images the media store returns in one query, groups their content Uris by bucket in
 * the images map, and gives MESChooseImageView the gallery list plus the first gallery's images.
 * The activity is the view's RecyclerViewClickListener. A gallery tap swaps in that bucket's
 * stored list without querying again. An image tap returns the image's Uri with RESULT_OK and
 * closes the screen.
 */
package nt.quotes.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gttm.mediastoreutils.model.MESGallery;
import gttm.mediastoreutils.model.MESImage;
import gttm.mediastoreutils.utils.RecyclerViewClickListener;
import gttm.mediastoreutils.view.chooseImage.MESChooseImageView;
import nt.quotes.R;
import nt.quotes.base.BaseActivity;

/**
 * Lists the device's image galleries and a gallery's images; a tapped image's content Uri is
 * returned as the result data.
 */
public class ChooseImageActivity extends BaseActivity implements RecyclerViewClickListener {
    private MESChooseImageView mesChooseImage;
    /**
     * Each gallery's images by bucket id, newest first, in the order the galleries were met.
     */
    private final Map<String, List<MESImage>> images = new LinkedHashMap<>();

    @Override
    public String setTitle() {
        return "Choose Image";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mesChooseImage = findViewById(R.id.mes_choose_image);
    }

    @Override
    protected void initData() {
        // The view is built before loadGalleries hands it its lists.
        mesChooseImage.build(this, this);
        loadGalleries();
    }

    @Override
    protected void initAction() {

    }

    /**
     * One pass over all images, newest first, groups them by bucket; a gallery's cover is its
     * newest image. The first gallery's images are shown.
     */
    private void loadGalleries() {
        Map<String, String> names = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor skips the scan and leaves no galleries, so the empty-list branch below
        // runs.
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String bucketId = cursor.getString(bucketColumn);
                // A bucket's first row creates its list and records its display name; later rows
                // only append to it. A null BUCKET_ID also becomes one key, because LinkedHashMap
                // accepts null.
                if (!images.containsKey(bucketId)) {
                    images.put(bucketId, new ArrayList<>());
                    names.put(bucketId, cursor.getString(nameColumn));
                }
                // The Uri is the external images content Uri with the row id appended; e.g. id 42
                // adds /42.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                images.get(bucketId).add(new MESImage(uri));
            }
            cursor.close();
        }

        List<MESGallery> galleries = new ArrayList<>();
        for (Map.Entry<String, List<MESImage>> entry : images.entrySet()) {
            List<MESImage> list = entry.getValue();
            // Each stored list holds at least one image, because it is created together with its
            // first row, so get(0) always finds an element.
            galleries.add(new MESGallery(entry.getKey(), names.get(entry.getKey()), list.size(), list.get(0).getUri()));
        }
        mesChooseImage.updateRecyclerViewGallery(galleries);
        // No gallery: the empty list makes the view show its no-photo text.
        mesChooseImage.updateRecyclerViewImage(galleries.isEmpty() ? new ArrayList<>() : images.get(galleries.get(0).getBucketId()));
    }

    @Override
    public void onGalleryClick(MESGallery gallery) {
        // This reads the lists built in loadGalleries, so images added after the screen opened do
        // not appear on it.
        mesChooseImage.updateRecyclerViewImage(images.get(gallery.getBucketId()));
    }

    @Override
    public void onImageClick(MESImage image) {
        // The caller receives the chosen image as the result Intent's data.
        setResult(RESULT_OK, new Intent().setData(image.getUri()));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    public boolean hasBack() {
        return true;
    }
}
