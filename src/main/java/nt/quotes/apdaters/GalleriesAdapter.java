/*
 * Shows Gallery entries in a RecyclerView. Glide loads each entry's image from its path, and
 * bucket entries also show their name and image count. Tapping an entry passes it to the
 * GalleryCallback given through setCallback, which may come after construction.
 */
package nt.quotes.apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import nt.quotes.R;
import nt.quotes.interfaces.GalleryCallback;
import nt.quotes.models.Gallery;

public class GalleriesAdapter extends RecyclerView.Adapter<GalleriesAdapter.MyHolder> {
    /**
     * Optional; taps do nothing while it is null.
     */
    private GalleryCallback callback;
    private Context context;
    private List<Gallery> galleries;

    public GalleriesAdapter(Context context, List<Gallery> galleries) {
        this.context = context;
        this.galleries = galleries;

    }

    /**
     * Replaces the list and redraws every row. A null list shows no rows, because getItemCount
     * then returns 0.
     */
    public void updateData(List<Gallery> galleries){
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    public void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(galleries.get(position));
    }

    @Override
    public int getItemCount() {
        return galleries != null ? galleries.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        private ImageView imgGallery;
        private TextView lblName;
        private TextView lblTotal;
        private RelativeLayout relBackground;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imgGallery = itemView.findViewById(R.id.img_gallery);
            lblName = itemView.findViewById(R.id.lbl_name);
            lblTotal = itemView.findViewById(R.id.lbl_total);
            relBackground = itemView.findViewById(R.id.rel_background);
        }

        private void setData(Gallery bucket){
            // The thumbnail is loaded for every entry, bucket or not.
            Glide.with(context).load(bucket.getPath()).into(imgGallery);

            // Name and count are shown only for buckets; a non-bucket row clears the text that a
            // reused holder still shows.
            if (bucket.isBucket()){
                lblName.setText(bucket.getName());
                lblTotal.setText(String.valueOf(bucket.getImages()));
            } else {
                lblName.setText("");
                lblTotal.setText("");
            }

            // The callback is read at tap time, not at bind time, so one set later still reaches
            // rows already on screen.
            relBackground.setOnClickListener(v -> {
                if(callback != null){
                    callback.chooseBucket(bucket);
                }
            });
        }
    }
}
