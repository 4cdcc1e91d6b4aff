/*
 * Shows one image whose Uri arrives as the launching intent's data, loaded into the preview view
 * with Glide.
 */
package nt.quotes.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import nt.quotes.R;
import nt.quotes.base.BaseActivity;

public class PreviewMediaActivity extends BaseActivity  {
    private ImageView imgPreview;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgPreview = findViewById(R.id.img_preview);
    }

    @Override
    protected void initData() {
        // With no Uri the view is left empty. Glide.with(this) ties the load to this activity's
        // lifecycle.
        Uri uri = getIntent().getData();
        if (uri != null) {
            Glide.with(this)
                    .load(uri)
                    .into(imgPreview);
        }
    }

    @Override
    protected void initAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preivew_media;
    }

    @Override
    public String setTitle() {
        return "Preview Photo";
    }

    @Override
    public boolean hasBack() {
        return true;
    }
}
