/*
 * Shows Category rows mixed with header rows in a RecyclerView and supplies the sticky-header data
 * that HeaderItemDecoration asks for. Tapping a row's button opens CapDetailsActivity. data is
 * what is displayed and dataOrigin keeps the full list: updateData sets both, while the filter
 * rebuilds data from dataOrigin. During a search the filter drops the list's own headers and
 * inserts one new header for each first letter among the matches.
 */
package nt.quotes.apdaters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nt.quotes.R;
import nt.quotes.activities.CapDetailsActivity;
import nt.quotes.models.Category;
import nt.quotes.widget.HeaderItemDecoration;

public class CapAdapter extends RecyclerView.Adapter<CapAdapter.MyHolder> implements HeaderItemDecoration.StickyHeaderInterface {
    private static final int ROW = 2;
    private static final int HEADER = 1;
    private Context context;
    private List<Category> data;
    /**
     * This is the unfiltered list that every search starts from. Only the constructor and
     * updateData replace it.
     */
    private List<Category> dataOrigin = null;
    private ItemFilter filter;

    public CapAdapter(Context context, List<Category> data) {
        this.context = context;
        this.data = data;

        this.dataOrigin = data;
        filter = new ItemFilter();
    }

    public void updateData(List<Category> data) {
        this.data = data;
        this.dataOrigin = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own isHeader flag picks the view type, and through it the layout:
        // item_header_category for headers, item_topic for others.
        if (data.get(position).isHeader()) {
            return HEADER;
        } else {
            return ROW;
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ROW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_category, parent, false);
        }
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item to the nearest header at or above it, and returns 0 if none is
        // found. Example: with headers at 0 and 5, item 7 checks 7, then 6, then 5, and returns 5.
        int headerPosition = 0;
        do {
            if (isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_header_category;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView lblTitle = header.findViewById(R.id.lbl_title);
        lblTitle.setText(data.get(headerPosition).getName());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The bounds checks make a negative or out-of-range position count as a non-header instead
        // of throwing.
        return itemPosition >= 0 && data != null && data.size() >= itemPosition + 1 && data.get(itemPosition).isHeader();
    }

    @Override
    public void onClickButtonHeader(int position) {

    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView lblTitle;
        private View btnGotoDetails;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            lblTitle = itemView.findViewById(R.id.lbl_title);
            btnGotoDetails = itemView.findViewById(R.id.btn_goto_details);
        }

        /**
         * Only non-header rows get the tap handler that opens the details screen.
         */
        private void setData(Category topic) {
            lblTitle.setText(topic.getName());
            if(!topic.isHeader()){
                btnGotoDetails.setOnClickListener(v -> gotoTopicDetails(topic));
            }
        }

        private void gotoTopicDetails(Category topic) {
            // The details screen receives the category name and url under KEY_CATEGORY and
            // KEY_URL.
            Intent intent = new Intent(context, CapDetailsActivity.class);
            intent.putExtra("KEY_CATEGORY", topic.getName());
            intent.putExtra("KEY_URL", topic.getUrl());
            context.startActivity(intent);
        }

    }


    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring search on the name. An empty query keeps
            // every row of dataOrigin in order, headers included, and adds no new headers.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            int count = dataOrigin.size();

            final ArrayList<Category> nlist = new ArrayList<>(count);

            String filterableString;
            String firstLetter;
            // Records which first letters already have an inserted header, so each letter gets one
            // header. Example: searching "an" over Angry, Anxious and Brand gives header A, Angry,
            // Anxious, header B, Brand.
            Map<Object, Object> keys = new HashMap<>();

            for (int i = 0; i < count; i++) {
                Category category = dataOrigin.get(i);
                filterableString =  category.getName();
                // While searching, the list's own header rows are skipped; matches get new ones.
                if ((filterString.length() == 0 || !category.isHeader()) && filterableString.toLowerCase().contains(filterString)) {
                    if(filterString.length() > 0){
                        // The letter keeps the name's case, so "a" and "A" get separate headers.
                        // Each header sits where its letter first appears; nothing is sorted.
                        firstLetter = String.valueOf(category.getName().charAt(0));
                        if(keys.get(firstLetter ) == null || !(Boolean)keys.get(firstLetter)){
                            nlist.add(new Category(firstLetter, "", true));
                            keys.put(firstLetter, true);
                        }
                    }
                    nlist.add(category);
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result replaces data on the UI thread while dataOrigin stays whole for the next
            // query.
            data = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }

    }
}
