/*
 * A FrameLayout that shows a narrow gallery list beside a three-column image grid and a no-photo
 * label. The constructor inflates the inner layout chosen by mes_choose_type into this view, and
 * onFinishInflate then looks up both lists and the label. build must run before either update
 * method, since it creates the adapters they feed, and both lists report clicks to the same
 * callback.
 */
package gttm.mediastoreutils.view.chooseImage

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gttm.mediastoreutils.R
import gttm.mediastoreutils.model.MESGallery
import gttm.mediastoreutils.model.MESImage
import gttm.mediastoreutils.utils.GridItemDecoration
import gttm.mediastoreutils.utils.MESUtils
import gttm.mediastoreutils.utils.RecyclerViewClickListener

public class MESChooseImageView : FrameLayout {
    private lateinit var imageAdapter: MESImageAdapter
    private lateinit var galleryAdapter: MESGalleryAdapter
    private lateinit var rcvImage: RecyclerView
    private lateinit var rcvGallery: RecyclerView
    private lateinit var lblResult: TextView

    /**
     * This is the only constructor, so the view is created only by XML inflation.
     */
    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.MESChooseImageView, 0, 0
        ).apply {
            try {
                // When the attribute is unset, the library's default layout is used.
                val styleType = getResourceId(R.styleable.MESChooseImageView_mes_choose_type, R.layout.mes_choose_image_view)
                val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                layoutInflater.inflate(styleType, this@MESChooseImageView)
            } finally {
                // Calling recycle in finally releases the TypedArray even if inflation throws.
                recycle()
            }
        }
    }

    public fun build(activity: Activity, callback: RecyclerViewClickListener) {
        // The gallery column is a quarter of the screen width, so 1080 px gives 270 px; at 420
        // dpi, 16 dp is 42 px, which leaves 228 px for each image item.
        val spaceWidth = MESUtils.getSizeGallery(activity, 4)
        val space = 16f
        val spaceRight = MESUtils.convertDpToPixel(activity, space)
        val itemOffset = MESUtils.convertDpToPixel(activity, space)
        val sizeColumn = 3

        rcvGallery.layoutParams.width = spaceWidth
        galleryAdapter = MESGalleryAdapter(emptyList(), spaceRight, spaceWidth, callback)
        rcvGallery.layoutManager = LinearLayoutManager(activity)
        rcvGallery.adapter = galleryAdapter

        val itemDecoration = GridItemDecoration(itemOffset, sizeColumn)
        imageAdapter = MESImageAdapter(emptyList(), spaceRight, spaceWidth - itemOffset, callback)
        rcvImage.addItemDecoration(itemDecoration)
        rcvImage.layoutManager = GridLayoutManager(activity, sizeColumn)
        rcvImage.adapter = imageAdapter
    }

    public fun updateRecyclerViewGallery(mesGalleries: MutableList<MESGallery>) {
        galleryAdapter.updateData(mesGalleries)
    }

    public fun updateRecyclerViewImage(mesImages: MutableList<MESImage>) {
        // The label shows the no-photo text only for an empty list, and the adapter is updated in
        // both cases.
        if(mesImages.isNotEmpty()){
            lblResult.visibility = View.GONE
        }
        else {
            lblResult.text = context.getText(R.string.text_no_photo)
            lblResult.visibility = View.VISIBLE
        }

        imageAdapter.updateData(mesImages)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These lateinit fields are set only here, so calling build or an update before inflation
        // finishes throws UninitializedPropertyAccessException.
        lblResult = findViewById(R.id.lbl_result)
        rcvGallery = findViewById(R.id.rcv_gallery)
        rcvImage = findViewById(R.id.rcv_images)
    }
}
