/*
 * Lists CaptionRoom quotes with content, author, favorite state, and copy and share buttons, and
 * forwards each button tap to a CaptionCallback. data holds what is shown and dataOrigin holds the
 * full list. updateData resets both, the filter narrows data by content text, and updateFavorite
 * syncs one item's favorite flag after the caller changes it.
 */
package nt.quotes.apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nt.quotes.R;
import nt.quotes.database.CaptionRoom;
import nt.quotes.interfaces.CaptionCallback;

public class CapDetailsAdapter extends RecyclerView.Adapter<CapDetailsAdapter.MyHolder> {
    private Context context;
    private List<CaptionRoom> data;
    private List<CaptionRoom> dataOrigin = null;
    private CaptionCallback callback;
    private ItemFilter filter;

    public CapDetailsAdapter(Context context, List<CaptionRoom> data, CaptionCallback callback) {
        this.context = context;
        this.data = data;
        this.dataOrigin = data;
        this.callback = callback;
        filter = new ItemFilter();
    }

    public void updateData(List<CaptionRoom> data) {
        this.data = data;
        this.dataOrigin = data;

        notifyDataSetChanged();
    }

    /**
     * Copies the favorite flag onto the first displayed item with the same key; with no match
     * nothing changes, but the list is still redrawn. During a search only the filtered items are
     * checked, but they are the same objects as in dataOrigin, so the change reaches both lists.
     */
    public void updateFavorite(CaptionRoom captionFavorite) {
        for (CaptionRoom caption : data) {
            if (caption.getKey().equals(captionFavorite.getKey())) {
                caption.setFavorite(captionFavorite.isFavorite());
                break;
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    public Filter getFilter() {
        return filter;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView lblContent;

        private TextView lblAuthor;
        private ImageView imgFavorite;
        private ImageView imgCopy;
        private ImageView imgShare;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            lblContent = itemView.findViewById(R.id.lbl_content);
            lblAuthor = itemView.findViewById(R.id.lbl_author);
            imgFavorite = itemView.findViewById(R.id.img_favorite);
            imgCopy = itemView.findViewById(R.id.img_copy);
            imgShare = itemView.findViewById(R.id.img_share);
        }

        private void setData(CaptionRoom caption) {
            lblContent.setText(caption.getContent());
            // The icon is chosen on every bind, so a recycled holder shows this item's state.
            imgFavorite.setImageResource(caption.isFavorite() ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
            // A missing author falls back to the app name. This branch also overwrites text left
            // by a recycled row.
            if (caption.getAuthor() != null){
                lblAuthor.setText(caption.getAuthor());
            }else{
                lblAuthor.setText(context.getString(R.string.app_name));
            }


            // Without a callback the three buttons get no listeners.
            if (callback != null) {
                // Each listener captures this bind's caption, so a tap acts on the item currently
                // shown.
                imgFavorite.setOnClickListener(v -> {
                    callback.onFavorite(caption);
                });

                imgCopy.setOnClickListener(v -> {
                    callback.onCopy(caption);
                });

                imgShare.setOnClickListener(v -> {
                    callback.onShare(caption);
                });
            }
        }

    }


    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Case-insensitive substring match on content only; an empty query keeps every item.
            // Example: "love" matches "Love is patient" but not an item whose author alone
            // contains it.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            int count = dataOrigin.size();

            final ArrayList<CaptionRoom> nlist = new ArrayList<>(count);

            String filterableString;


            for (int i = 0; i < count; i++) {
                CaptionRoom caption = dataOrigin.get(i);
                filterableString = caption.getContent();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(caption);
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is replaced while dataOrigin is kept for later queries.
            data = (ArrayList<CaptionRoom>) results.values;
            notifyDataSetChanged();
        }

    }

}
