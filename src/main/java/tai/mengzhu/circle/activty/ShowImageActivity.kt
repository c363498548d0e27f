/*
 * Shows one image full screen. init decodes the JSON in the PATH extra as a MediaModel or a
 * FileBean, choosing by the TYPE extra. showImage then sets the title and back button, loads that
 * path with Glide and shows the banner ad.
 */
package tai.mengzhu.circle.activty

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.jshdeoq.kdl.R
import com.quexin.pickmedialib.model.MediaModel
import kotlinx.android.synthetic.main.activity_show_image.*
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.entity.FileBean

class ShowImageActivity : AdActivity() {

    private class MediaModelToken : TypeToken<MediaModel>()

    private class FileBeanToken : TypeToken<FileBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_show_image
    }

    private fun showImage(name: String, path: String) {
        iv_top_bar.setTitle(name)
        iv_top_bar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        // If Glide cannot load the path, the unknown-file icon is drawn in its place.
        Glide.with(iv_show_image.context)
            .load(path)
            .error(R.mipmap.ic_file_unknown)
            .into(iv_show_image)

        showBannerAd(fl_adContainer)
    }

    override fun init() {
        // Nothing is shown when TYPE names neither entity, and a missing TYPE extra throws at the
        // !! check.
        val path = intent.getStringExtra("PATH")
        val type = intent.getStringExtra("TYPE")
        if (type!!.contains("MediaModel")) {
            val data: MediaModel = Gson().fromJson(path, MediaModelToken().type)
            showImage(data.name, data.path)
        } else if (type!!.contains("FileBean")) {
            val data: FileBean = Gson().fromJson(path, FileBeanToken().type)
            showImage(data.name, data.path)
        }
    }
}
