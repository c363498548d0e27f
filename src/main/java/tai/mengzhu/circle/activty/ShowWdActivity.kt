/*
 * Opens one document inside this screen with a TbsReaderView. init decodes the JSON in the PATH
 * extra as a MediaModel or a FileBean, choosing by TYPE. showDocument sets the title bar, and
 * initReader adds a reader view to cl_view before loadDocument hands it the file. onDestroy stops
 * the reader before the activity itself is destroyed.
 */
package tai.mengzhu.circle.activty

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jshdeoq.kdl.R
import com.quexin.pickmedialib.model.MediaModel
import com.tencent.smtt.sdk.TbsReaderView
import kotlinx.android.synthetic.main.activity_show_wd.*
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.entity.FileBean

class ShowWdActivity : AdActivity() {

    /**
     * Assigned in initReader; onDestroy uses it, so it must have been created by then.
     */
    private lateinit var tbsReaderView: TbsReaderView

    private class MediaModelToken : TypeToken<MediaModel>()

    private class FileBeanToken : TypeToken<FileBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_show_wd
    }

    override fun init() {
        val path = intent.getStringExtra("PATH")
        val type = intent.getStringExtra("TYPE")
        if (type!!.contains("MediaModel")) {
            val data: MediaModel = Gson().fromJson(path, MediaModelToken().type)
            showDocument(data.name, data.path)
        } else if (type!!.contains("FileBean")) {
            val data: FileBean = Gson().fromJson(path, FileBeanToken().type)
            showDocument(data.name, data.path)
        }

    }

    private fun initReader(path: String) {

        // The reader callback ignores every event it receives.
        tbsReaderView = TbsReaderView(this, TbsReaderView.ReaderCallback { _, _, _ -> })
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // The reader fills the area of iv_ll_view by constraining all four of its edges to that
        // view.
        layoutParams.leftToLeft = R.id.iv_ll_view
        layoutParams.topToTop = R.id.iv_ll_view
        layoutParams.rightToRight = R.id.iv_ll_view
        layoutParams.bottomToBottom = R.id.iv_ll_view

        cl_view.addView(tbsReaderView, layoutParams)
        loadDocument(path)
    }

    private fun loadDocument(path: String) {
        val bundle = Bundle()
        bundle.putString("filePath", path)
        // tempPath is the file's directory, so /sdcard/docs/a.pdf gives /sdcard/docs. The path
        // must contain a slash.
        bundle.putString("tempPath", path.substring(0, path.lastIndexOf("/")))
        // The text after the last dot is the file type passed to preOpen, pdf in that example. A
        // name with no dot yields the whole path instead.
        val split = path.split(".")
        val result = tbsReaderView.preOpen(split[split.size - 1], false)
        // openFile runs only when preOpen returns true; otherwise the reader stays empty.
        if (result) {
            tbsReaderView.openFile(bundle)
        }
    }

    private fun showDocument(name: String, path: String) {
        iv_top_bar.setTitle(name)
        iv_top_bar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        initReader(path)

        showBannerAd(fl_adContainer)

    }

    override fun onDestroy() {
        tbsReaderView.onStop()
        super.onDestroy()
    }
}
