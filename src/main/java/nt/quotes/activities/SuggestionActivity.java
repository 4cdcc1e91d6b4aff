/*
 * Suggests stored captions for a photo. An image Uri from the launching intent or from
 * ChooseImageActivity goes through processImage: Glide decodes it to a bitmap, which is displayed
 * and labeled with ML Kit. The label texts become LIKE patterns in a Room query, and its matches
 * replace the CapDetailsAdapter list, with a not-found label shown when nothing matches. Rows call
 * back into the CaptionCallback methods to toggle a favorite, copy or share. The search menu
 * filters the same adapter.
 */
package nt.quotes.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.apdaters.CapDetailsAdapter;
import nt.quotes.base.BaseActivity;
import nt.quotes.database.AppDatabase;
import nt.quotes.database.CaptionRoom;
import nt.quotes.interfaces.CaptionCallback;
import nt.quotes.utils.ConfirmUtil;

public class SuggestionActivity extends BaseActivity implements CaptionCallback {
    private static final int REQUEST_CHOOSE_IMAGE = 115;
    private CircleImageView imgDetectResult;
    private ImageView imgChange;
    private TextView lblNotFound;
    private RecyclerView rcvDetect;
    private CapDetailsAdapter capDetailsAdapter;
    private ProgressDialog loading;
    /**
     * Uri of the most recently requested image, opened by the preview tap. It stays null until the
     * first processImage call, so a tap before then sends no data and the preview screen shows
     * nothing.
     */
    private Uri shownUri;

    @Override
    public String setTitle() {
        return "Suggestion";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        imgDetectResult = findViewById(R.id.img_detect_result);
        lblNotFound = findViewById(R.id.lbl_not_found);
        rcvDetect = findViewById(R.id.rcv_detect);
        imgChange = findViewById(R.id.img_change);
    }

    @Override
    protected void initData() {
        loading = new ProgressDialog(this);
        loading.setMessage("Loading...");
        // The adapter starts empty and is kept for the activity's life; each query replaces its
        // contents through updateData.
        capDetailsAdapter = new CapDetailsAdapter(this, new ArrayList<>(), this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rcvDetect.setLayoutManager(llm);
        rcvDetect.setAdapter(capDetailsAdapter);

        Uri imgUri = getIntent().getData();
        if (imgUri != null) {
            processImage(imgUri);
        }
    }

    @Override
    protected void initAction() {
        imgChange.setOnClickListener(view -> selectImage());
        // Tapping the displayed image opens it full size in PreviewMediaActivity, using shownUri.
        imgDetectResult.setOnClickListener(view -> startActivity(new Intent(this, PreviewMediaActivity.class).setData(shownUri)));
    }

    private void selectImage() {
        Intent intent = new Intent(this, ChooseImageActivity.class);
        startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
    }

    /**
     * Shows the loading dialog, decodes the Uri to a bitmap, displays it and starts label
     * detection. The dialog is dismissed in queriesData, or when detection fails.
     */
    private void processImage(Uri uriImage) {
        // Recorded before decoding starts, so the preview tap follows the newest selection even
        // while a load is still in progress.
        shownUri = uriImage;
        loading.show();
        Glide.with(this)
                .asBitmap()
                .load(uriImage)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The image and the change button are revealed when the first bitmap
                        // arrives; later loads only swap the bitmap.
                        if (imgDetectResult.getVisibility() != View.VISIBLE) {
                            imgDetectResult.setVisibility(View.VISIBLE);
                            imgChange.setVisibility(View.VISIBLE);
                        }
                        imgDetectResult.setImageBitmap(resource);
                        detectImage(resource);
                    }

                    // The target keeps no reference to the bitmap, so there is nothing to clear
                    // here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void detectImageBAK(Bitmap bitmap) {

    }

    private void detectImage(Bitmap bitmap) {
        // Rotation 0 means the bitmap is labeled as decoded, with no orientation correction.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        ImageLabeler labeler = ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS);
        // On failure, a toast is shown and the loading dialog is dismissed. Either way the labeler
        // is closed, since each image gets its own.
        labeler.process(image)
                .addOnSuccessListener(labels -> {
                    // Labels keep the labeler's result order and null entries are skipped. An
                    // empty result still reaches queriesData, so the dialog is still dismissed.
                    List<String> queries = new ArrayList<>();
                    for (ImageLabel label : labels) {
                        if (label != null)
                            queries.add(label.getText());
                    }
                    queriesData(queries);
                })
                .addOnFailureListener(e -> {
                    Toast.makeText(SuggestionActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                })
                .addOnCompleteListener(task -> labeler.close());
    }

    /**
     * Joins one LIKE condition per label with OR and shows up to 28 matching captions. For labels
     * Dog and Sky, the SQL is "SELECT * FROM caption WHERE  content LIKE ? OR content LIKE ? LIMIT
     * 28" with the arguments %Dog% and %Sky%. With an empty list, neither the list nor the
     * not-found label changes; only the dialog is dismissed.
     */
    private void queriesData(List<String> queries) {
        if (queries.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Labels are passed as bind arguments rather than concatenated into the SQL
            List<Object> args = new ArrayList<>();
            for (String item : queries) {
                if (builder.length() == 0) {
                    builder.append("SELECT * FROM caption WHERE ");
                    builder.append(" content LIKE ?");
                } else {
                    builder.append(" OR content LIKE ?");
                }
                // SQLite LIKE ignores case for ASCII letters, so a label matches a caption
                // regardless of capitalization. A % or _ inside a label acts as a wildcard.
                args.add("%" + item + "%");
            }
            if (builder.length() > 0) {
                builder.append(" LIMIT 28");
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(builder.toString(), args.toArray());
                // The query runs directly inside the labeler's success listener, which the Tasks
                // API invokes on the main thread. The adapter is updated only after it returns.
                List<CaptionRoom> list = AppDatabase.getInstance(this).captionDao().getListByDetectPhoto(query);
                lblNotFound.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                capDetailsAdapter.updateData(list);
            } else {
                lblNotFound.setVisibility(View.VISIBLE);
                capDetailsAdapter.updateData(new ArrayList<>());
            }
        }
        // The check leaves alone a dialog that is not currently showing.
        if (loading.isShowing()) loading.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code with non-null data and a non-null Uri restarts
        // processing with the new image; every other result is dropped.
        if (requestCode != REQUEST_CHOOSE_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        Uri imgUri = data.getData();
        if (imgUri != null) {
            processImage(imgUri);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public boolean hasBack() {
        return true;
    }

    @Override
    public void onFavorite(CaptionRoom caption) {
        // Flips the flag on the passed object, persists the change through the DAO, then hands the
        // same object to the adapter's updateFavorite.
        caption.setFavorite(!caption.isFavorite());
        AppDatabase.getInstance(this).captionDao().updateCaption(caption);
        capDetailsAdapter.updateFavorite(caption);
    }

    @Override
    public void onCopy(CaptionRoom caption) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The category becomes the clip's label and the content its text. Nothing is copied or
        // announced if the clipboard service is unavailable.
        ClipData clip = ClipData.newPlainText(caption.getCategory(), caption.getContent());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ConfirmUtil.toastMessage(this, "Caption copied");
        }
    }

    @Override
    public void onShare(CaptionRoom caption) {
        // Sends the category as the subject and the content as the body of a plain-text share,
        // through a chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, caption.getCategory());
        share.putExtra(Intent.EXTRA_TEXT, caption.getContent());
        startActivity(Intent.createChooser(share, "Share"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.mn_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // Every text change filters the adapter, while a submit only collapses the search view.
        // Returning false from both methods leaves the default handling to the SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                onSearchCaption(s);
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Null text and an adapter not yet created are both skipped. Otherwise the text goes to the
     * adapter's filter.
     */
    private void onSearchCaption(String text) {
        if (text != null) {
            if (capDetailsAdapter != null) {
                capDetailsAdapter.getFilter().filter(text);
            }
        }
    }
}
