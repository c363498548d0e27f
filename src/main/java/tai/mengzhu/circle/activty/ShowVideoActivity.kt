/*
 * Plays one video on this screen. init decodes the JSON in the PATH extra as a MediaModel or a
 * FileBean, choosing by the TYPE extra. playVideo then parses that entity's path as a Uri,
 * attaches a MediaController for on-screen controls, starts the video view and shows the banner
 * ad.
 */
package tai.mengzhu.circle.activty

import android.net.Uri
import android.view.View
import android.widget.MediaController
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jshdeoq.kdl.R
import com.quexin.pickmedialib.model.MediaModel
import kotlinx.android.synthetic.main.activity_video.*
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.entity.FileBean

class ShowVideoActivity : AdActivity() {

    private class MediaModelToken : TypeToken<MediaModel>()

    private class FileBeanToken : TypeToken<FileBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    private fun playVideo(name: String, path: String) {
        iv_top_bar.setTitle(name)
        // Only this screen paints the title bar black; the image, music and document screens leave
        // its color as set.
        iv_top_bar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black))
        iv_top_bar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })


        // The path string from either entity goes to the view as a Uri with no further checks.
        val uri = Uri.parse(path)

        // The MediaController is built with this activity as its context and gives the user pause
        // and seek controls over the view.
        iv_show_video.setMediaController(MediaController(this))
        iv_show_video.setVideoURI(uri)
        iv_show_video.start()

        iv_show_video.start()
        iv_show_video.requestFocus()

        iv_show_video.currentPosition
        showBannerAd(fl_adContainer)

    }


    override fun init() {
        val path = intent.getStringExtra("PATH")
        val type = intent.getStringExtra("TYPE")
        if (type!!.contains("MediaModel")) {
            val data: MediaModel = Gson().fromJson(path, MediaModelToken().type)
            playVideo(data.name, data.path)
        } else if (type!!.contains("FileBean")) {
            val data: FileBean = Gson().fromJson(path, FileBeanToken().type)
            playVideo(data.name, data.path)
        }
    }


}
