/*
 * Saves a bitmap as a JPEG in a Pictures subfolder and converts dp and screen width into pixel
 * sizes. Storage code branches on Android 10 (Q): from Q on it writes through MediaStore using a
 * relative path, and before Q it writes to the public Pictures directory using an absolute path.
 */
package gttm.mediastoreutils.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Date

public class MESUtils {
    public companion object{
        public fun getPath(root: String): String {
            // From Q on the result is a relative path such as Pictures/root, the form MediaStore's
            // RELATIVE_PATH takes; before Q it is an absolute filesystem path.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                "${Environment.DIRECTORY_PICTURES}/$root"
            else
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/${root}"
        }

        @Throws(FileNotFoundException::class)
        public fun saveMediaToStorage(context: Context, fileName: String, folderName: String, bitmap: Bitmap): Uri? {
            var uri: Uri? = null
            var outputStream: OutputStream? = null

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver?.also { resolver ->
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by
                        // 1000.
                        put(MediaStore.MediaColumns.DATE_ADDED, Date().time / 1000)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/${folderName}")
                    }

                    // If insert returns null, uri stays null, nothing is written and null is
                    // returned.
                    uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    outputStream = uri?.let { resolver.openOutputStream(it) }
                }
            } else {
                val path = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/${folderName}"
                val dir = File(path)

                if (!dir.exists()) {
                    dir.mkdirs()
                }

                val file = File(path, fileName)
                // This creates or overwrites the file and throws FileNotFoundException if it
                // can't, which is why the method declares that exception.
                outputStream = FileOutputStream(file)
                uri = Uri.fromFile(file)
            }

            // The JPEG is written and the stream closed only when a uri exists; the broadcast asks
            // the media scanner to index the image.
            uri?.let {
                outputStream?.use { output ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it))
                }
            }

            return uri
        }

        public fun convertDpToPixel(context: Context, dp: Float): Int {
            // Divides densityDpi by the 160 dpi baseline: at 480 dpi the density is 3.0, so 16 dp
            // gives 48 px, and toInt drops any fraction.
            val density = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            return (dp * density).toInt()
        }

        public fun getSizeGallery(activity: Activity, numberDivider: Int): Int {
            val realMetrics = DisplayMetrics()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // If display is null, the metrics stay zero and the result is 0.
                activity.display?.getRealMetrics(realMetrics)
            } else {
                activity.windowManager.defaultDisplay.getMetrics(realMetrics)
            }

            // This is integer division: a 1080 px screen with a divider of 4 gives 270, and a
            // divider of 0 throws ArithmeticException.
            return realMetrics.widthPixels / numberDivider
        }
    }
}
