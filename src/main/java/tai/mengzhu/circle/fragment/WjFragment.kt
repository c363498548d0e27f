package tai.mengzhu.circle.fragment

import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jshdeoq.kdl.R
import kotlinx.android.synthetic.main.fragment_wj.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

import tai.mengzhu.circle.util.FileManager
import tai.mengzhu.circle.util.FileUtils2
import tai.mengzhu.circle.activty.NewYsActivity
import tai.mengzhu.circle.adapter.WjAdapter
import tai.mengzhu.circle.base.BaseFragment
import tai.mengzhu.circle.entity.FileBean

class WjFragment(private var position: Int) : BaseFragment() {

    var files: ArrayList<FileBean> = arrayListOf()
    val adapter: WjAdapter = WjAdapter(arrayListOf())

    override fun getLayoutId() = R.layout.fragment_wj

    override fun initViews() {
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = adapter
        loadFiles()
    }

    private fun loadFiles() {
        showLoading("加载中")
        thread {
            // Position 0 loads every file; any other position is passed through as the file type.
            files = (if (position != 0) {
                Log.d("dbg", "pos=$position")
                FileManager.getInstance().listFilesByType(position)
            } else {
                FileManager.getInstance().listFilesByType(0)
            }) as ArrayList<FileBean>
            // Loading runs on a background thread, so the adapter and loading indicator are only
            // touched back on the UI thread, through the activity kept at attach, as the
            // fragment may be gone by then.
            mActivity.runOnUiThread {
                adapter.setList(files)
                adapter.setEmptyView(R.layout.enptyview)
                hideLoading()
            }
        }
    }

    fun navigateToNewYs() {
        var res = ""
        val selectedItems = adapter.getSelectedItems()
        // An empty or null selection shows a toast and starts nothing.
        if (selectedItems == null || selectedItems.size == 0) {
            Toast.makeText(requireActivity(), "请先选择", Toast.LENGTH_SHORT).show()
            return
        }
        // Selected paths are joined as a single quoted argument list
        selectedItems.forEach {
            // With paths a.mp3 and b.mp3 this yields a.mp3' 'b.mp3; a single selection is passed
            // unchanged.
            res = if (TextUtils.isEmpty(res)) it.path else res + "' '" + it.path
        }
        // The save path is derived from the first selected item only.
        requireActivity().startActivity<NewYsActivity>(
            "path" to res,
            "size" to selectedItems.size,
            "savepath" to FileUtils2.stripExtension(selectedItems[0].path)
        )
    }

}
