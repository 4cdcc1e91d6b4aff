/*
 * Shows one category's hashtags as selectable tags and lets the user toggle them one at a time or
 * all at once, reporting each change through a callback kept in a static field. initData splits
 * the content string from the arguments into tags, taps go to selectedHashtag, and the copy-all
 * icon goes to processCopyAll. Both read the list from HashtagActivity.getHashtagsSelected() to
 * enforce a cap of HASHTAG_MAX + 1 selected tags. The fragment never edits that list itself.
 * setUserVisibleHint uses the same list to re-highlight matching tags when the page becomes
 * visible.
 */
package nt.quotes.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.activities.HashtagActivity;
import nt.quotes.base.BaseFragment;
import nt.quotes.database.HashtagRoom;
import nt.quotes.interfaces.HashtagCallback;
import nt.quotes.utils.ConfirmUtil;

public class HashtagFragment extends BaseFragment {

    private static final String TAG = HashtagFragment.class.getName();

    /**
     * A selection is refused only once the shared list holds more than this many, so the real cap
     * is 36, which is why the toasts show HASHTAG_MAX + 1.
     */
    private static final int HASHTAG_MAX = 35;
    private TagContainerLayout tclHashtag;

    private ImageView imgCopyAll;

    /**
     * Static, so every instance shares it: each newInstance call replaces it, and the most
     * recently created fragment's callback receives events from all instances.
     */
    private static HashtagCallback callback;

    /**
     * Stores the callback and copies the hashtag's category and content strings into the
     * arguments, where initData reads the content back.
     */
    public static HashtagFragment newInstance(HashtagCallback hashtagCallback, HashtagRoom hashtag) {
        callback = hashtagCallback;
        HashtagFragment hashtagFragment = new HashtagFragment();
        Bundle args = new Bundle();
        args.putString("KEY_CATEGORY_HASHTAG", hashtag.getCategory());
        args.putString("KEY_CONTENT_HASHTAG", hashtag.getContent());
        hashtagFragment.setArguments(args);
        return hashtagFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hashtag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        imgCopyAll = root.findViewById(R.id.img_copy_all);
        tclHashtag = root.findViewById(R.id.tcl_hashtag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posting runs the highlight after the current message instead of inside the visibility
        // change; processOnResumeUI returns early if the views are not bound yet.
        if (isVisibleToUser && HashtagActivity.getHashtagsSelected() != null) {
            new Handler().post(() -> processOnResumeUI(HashtagActivity.getHashtagsSelected()));
        }
    }

    @Override
    protected void initData() {
        List<String> tags = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle!=null ){
            String hashtags = bundle.getString("KEY_CONTENT_HASHTAG");
            if (hashtags != null && hashtags.length() > 0) {
                // Example: "#love#life" splits into "", "love" and "life"; the empty first piece
                // is dropped and the rest become "#love" and "#life".
                for (String str : hashtags.split("#"))
                    if (str.length() > 0)
                        tags.add(String.format("#%s", str));
            }
        }
        // Missing arguments or an empty content string leave the container with no tags.
        tclHashtag.setTags(tags);
    }

    @Override
    protected void initAction() {
        tclHashtag.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                selectedHashtag(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        imgCopyAll.setOnClickListener(view -> processCopyAll());
    }

    /**
     * Only adds highlighting: a tag whose text exactly equals an entry in listSelected gets the
     * selected style, and tags not in the list keep their current state.
     */
    private void processOnResumeUI(List<String> listSelected) {
        if (tclHashtag == null)
            return;
        for (int i = 0; i < tclHashtag.getTags().size(); i++) {
            TagView tagView = tclHashtag.getTagView(i);
            if (tagView != null)
                for (String str : listSelected)
                    if (str.equals(tagView.getText())) {
                        tagView.setSelected(true);
                        tagView.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tagView.setTagBorderColor(getResources().getColor(R.color.colorPrimary));
                        tagView.setTagTextColor(Color.WHITE);
                        break;
                    }
        }
    }

    private void processCopyAll() {
        // isReset stays true only when every tag view is already selected, or when there are no
        // tags; in that case the button clears all selections instead of adding them.
        boolean isReset = true;
        for (int i = 0; i < tclHashtag.getTags().size(); i++) {
            TagView tagView = tclHashtag.getTagView(i);
            if (tagView != null && !tagView.isSelected()) {
                isReset = false;
                break;
            }
        }
        // The limit is checked only when adding; clearing all is never blocked.
        if (!isReset && validateAddAll())
            return;
        // The same loop either selects or clears every tag, using the primary style for selected
        // tags and the white and secondary style for cleared ones.
        for (int i = 0; i < tclHashtag.getTags().size(); i++) {
            TagView tagView = tclHashtag.getTagView(i);
            if (tagView != null) {
                tagView.setSelected(!isReset);
                if (tagView.isSelected()) {
                    tagView.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tagView.setTagBorderColor(getResources().getColor(R.color.colorPrimary));
                    tagView.setTagTextColor(Color.WHITE);
                } else {
                    tagView.setTagBackgroundColor(Color.WHITE);
                    tagView.setTagBorderColor(getResources().getColor(R.color.colorSecondText));
                    tagView.setTagTextColor(getResources().getColor(R.color.colorSecondText));
                }
            }
        }
        // Sends the whole tag list in one call, true for select-all and false for clear-all. With
        // no tags it reports false and an empty list.
        if (callback != null)
            callback.onHashtagListCallback(!isReset, tclHashtag.getTags());
    }

    private void selectedHashtag(int position) {

        TagView tagView = tclHashtag.getTagView(position);
        if (tagView != null) {
            // The limit applies only when a tag is about to be selected; deselecting is always
            // allowed.
            if (!tagView.isSelected() && validateAddHashtag())
                return;
            // Toggles the state first, then picks colours from the new state: primary background
            // and border with white text when selected, white background with secondary text
            // colour otherwise.
            tagView.setSelected(!tagView.isSelected());
            if (tagView.isSelected()) {
                tagView.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tagView.setTagBorderColor(getResources().getColor(R.color.colorPrimary));
                tagView.setTagTextColor(Color.WHITE);
            } else {
                tagView.setTagBackgroundColor(Color.WHITE);
                tagView.setTagBorderColor(getResources().getColor(R.color.colorSecondText));
                tagView.setTagTextColor(getResources().getColor(R.color.colorSecondText));
            }
            if (callback != null) {
                // Reports the new state and the tag's text, for example true and "#love".
                callback.onHashtagCallback(tagView.isSelected(), tagView.getText());
            }
        }
    }

    /**
     * Returns true when the tap must be ignored, after showing the toast itself, so the caller
     * only has to return.
     */
    private boolean validateAddHashtag() {
        // Uses > rather than >=: with 35 selected a tap still succeeds and reaches 36, and at 36
        // the next selection is refused.
        if (HashtagActivity.getHashtagsSelected().size() > HASHTAG_MAX) {
            ConfirmUtil.toastMessage(getContext(), String.format(getString(R.string.max_hashtag), HASHTAG_MAX + 1));
            return true;
        }
        return false;
    }

    private boolean validateAddAll() {
        // Example: 30 tags already selected and 7 unselected here gives 37, which is above 36, so
        // the whole copy-all is refused; with 6 unselected the sum is 36 and it proceeds.
        int countTemp = 0;
        for (int i = 0; i < tclHashtag.getTags().size(); i++) {
            TagView tagView = tclHashtag.getTagView(i);
            if (tagView != null && !tagView.isSelected()) {
                countTemp++;
            }
        }
        // Counts only tags not yet selected, so tags already in the shared list are not counted
        // twice.
        // Like a single tap, copy-all may bring the selection up to HASHTAG_MAX + 1 tags.
        if ((countTemp + HashtagActivity.getHashtagsSelected().size()) > HASHTAG_MAX + 1) {
            ConfirmUtil.toastMessage(getContext(), String.format(getString(R.string.max_hashtag), HASHTAG_MAX + 1));
            return true;
        }
        return false;
    }
}
