/*
 * Shows Gallery images as square tiles whose side is sizeImage, with Glide loading each image from
 * the item's path. Tapping a tile passes its item to the GalleryCallback given through
 * setCallback.
 */
package nt.quotes.apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import nt.quotes.R;
import nt.quotes.interfaces.GalleryCallback;
import nt.quotes.models.Gallery;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyHolder> {
    private GalleryCallback callback;
    private Context context;
    /**
     * Side length applied as both width and height of every tile.
     */
    private int sizeImage;
    private List<Gallery> galleries;

    public ImageAdapter(Context context,  int sizeImage, List<Gallery> galleries) {
        this.context = context;
        this.sizeImage = sizeImage;
        this.galleries = galleries;

    }

    /**
     * Swapping the list redraws all tiles; a null list shows none.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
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
        private ImageView imgPhoto;
        private RelativeLayout relBackground;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imgPhoto = itemView.findViewById(R.id.img_photo);
            relBackground = itemView.findViewById(R.id.rel_background);
        }

        private void setData(Gallery image){
            // Width and height are written on every bind, so each tile is sizeImage square
            // whatever size the layout file gives.
            relBackground.getLayoutParams().width = sizeImage;
            relBackground.getLayoutParams().height = sizeImage;
            Glide.with(context).load(image.getPath()).into(imgPhoto);


            // The callback is read at tap time, so one set after binding still applies; with none
            // set, taps do nothing.
            relBackground.setOnClickListener(v -> {
                if(callback != null){
                    callback.chooseImage(image);
                }
            });

        }
    }
}
