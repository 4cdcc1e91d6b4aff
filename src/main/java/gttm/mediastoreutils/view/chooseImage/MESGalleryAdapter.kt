/*
 * Binds a list of MESGallery items to rows, loads each cover with Glide and sends row taps to the
 * RecyclerViewClickListener. The cover's square size is set once per created view holder, not on
 * each bind. updateData swaps in a whole new list and redraws every row.
 */
package gttm.mediastoreutils.view.chooseImage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import gttm.mediastoreutils.R
import gttm.mediastoreutils.model.MESGallery
import gttm.mediastoreutils.utils.RecyclerViewClickListener

/**
 * The gallery column: each row is a column-wide cell whose square cover leaves spaceRight free
 * on its right, with the gallery's name and image count below.
 */
public class MESGalleryAdapter(
    private var items: List<MESGallery>,
    private val spaceRight: Int,
    private val size: Int,
    private val callback: RecyclerViewClickListener
) : RecyclerView.Adapter<MESGalleryAdapter.ViewHolder>() {

    /**
     * Replaces the list reference and redraws all rows, with no per-item change events, so the
     * caller passes the complete new list.
     */
    public fun updateData(list: List<MESGallery>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mes_item_gallery, parent, false)
        val holder = ViewHolder(view)
        // The cover is square at size minus spaceRight; e.g. size 300 and spaceRight 12 give a 288
        // by 288 cover.
        holder.imgCover.layoutParams.width = size - spaceRight
        holder.imgCover.layoutParams.height = size - spaceRight
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gallery = items[position]
        Glide.with(holder.imgCover).load(gallery.cover).placeholder(R.drawable.mes_placeholder).into(holder.imgCover)
        holder.lblName.text = gallery.name
        holder.lblCount.text = gallery.count.toString()
        // The lambda captures this position's gallery, and each bind replaces the recycled
        // holder's listener, so a tap reports the row's current gallery.
        holder.itemView.setOnClickListener { callback.onGalleryClick(gallery) }
    }

    override fun getItemCount(): Int = items.size

    public class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        public val imgCover: ImageView = view.findViewById(R.id.img_cover)
        public val lblName: TextView = view.findViewById(R.id.lbl_name)
        public val lblCount: TextView = view.findViewById(R.id.lbl_count)
    }
}
