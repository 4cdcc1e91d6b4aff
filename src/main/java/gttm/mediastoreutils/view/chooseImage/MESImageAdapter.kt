/*
 * Binds a list of MESImage items to square ImageView cells, loads each Uri with Glide and reports
 * cell taps through the RecyclerViewClickListener. updateData replaces the whole list and redraws
 * every cell.
 */
package gttm.mediastoreutils.view.chooseImage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import gttm.mediastoreutils.R
import gttm.mediastoreutils.model.MESImage
import gttm.mediastoreutils.utils.RecyclerViewClickListener

/**
 * The image grid: square cells of size pixels. spaceRight is not used here; the grid's
 * spacing comes from GridItemDecoration.
 */
public class MESImageAdapter(
    private var items: List<MESImage>,
    spaceRight: Int,
    private val size: Int,
    private val callback: RecyclerViewClickListener
) : RecyclerView.Adapter<MESImageAdapter.ViewHolder>() {

    public fun updateData(list: List<MESImage>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The item layout is the ImageView alone.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mes_item_image, parent, false) as ImageView
        // Each cell's layout size is fixed here to size by size pixels, once per created view;
        // e.g. size 240 gives 240 by 240 cells.
        view.layoutParams.width = size
        view.layoutParams.height = size
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = items[position]
        Glide.with(holder.imgImage).load(image.uri).placeholder(R.drawable.mes_placeholder).into(holder.imgImage)
        // The click listener goes on the ImageView itself, which is also the holder's item view,
        // and each bind replaces it with one for the current image.
        holder.imgImage.setOnClickListener { callback.onImageClick(image) }
    }

    override fun getItemCount(): Int = items.size

    public class ViewHolder(public val imgImage: ImageView) : RecyclerView.ViewHolder(imgImage)
}
