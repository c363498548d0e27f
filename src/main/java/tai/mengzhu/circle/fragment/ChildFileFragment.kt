/*
 * Shows one list of files picked by fileType and lets the user open, share, rename, delete or
 * extract each entry. A load runs one of five loaders. Each gathers FileBean items on a background
 * thread, sorts them newest first, keeps names containing the search text, and hands a copy to the
 * adapter on the UI thread. Row buttons record their row in selectedPosition, which the delete and
 * rename dialogs read when confirmed; a successful change posts a FragmentMessageEvent, and
 * sendMessageFragment reloads the list. Archives pass through a confirm dialog, an optional
 * password dialog and DecompressUtils, whose callbacks drive the loading indicator.
 */
package tai.mengzhu.circle.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.permissions.XXPermissions
import com.jshdeoq.kdl.R
import com.liys.dialoglib.LDialog
import com.quexin.pickmedialib.model.MediaModel
import com.quexin.pickmedialib.utils.Photos
import com.quexin.pickmedialib.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_child_file.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals
import tai.mengzhu.circle.ad.AdFragment
import tai.mengzhu.circle.activty.MusicActivity
import tai.mengzhu.circle.activty.NewYsActivity
import tai.mengzhu.circle.activty.ShowImageActivity
import tai.mengzhu.circle.activty.ShowVideoActivity
import tai.mengzhu.circle.activty.ShowWdActivity
import tai.mengzhu.circle.adapter.FilesAdapter
import tai.mengzhu.circle.entity.ChangeModel
import tai.mengzhu.circle.entity.FileBean
import tai.mengzhu.circle.entity.FragmentMessageEvent
import tai.mengzhu.circle.util.ArchiveChecker
import tai.mengzhu.circle.util.DecompressUtils
import tai.mengzhu.circle.util.FileManager
import tai.mengzhu.circle.util.FileTypeUtils
import tai.mengzhu.circle.util.FileUtils
import tai.mengzhu.circle.util.PassDialog
import tai.mengzhu.circle.util.FileUtils2
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * 子文件Fragment
 */
@SuppressLint("InflateParams")
class ChildFileFragment(
    private val fileType: Int
) : AdFragment() {

    /**
     * Holds MediaModel or FileBean items, as the is-checks below expect; its own selected position
     * is toggled by the more button and reset to -1 on every load, delete and rename.
     */
    private val adapter = FilesAdapter()
    /**
     * Row index of the last child-button tap, starting at RecyclerView.NO_POSITION; the delete and
     * rename confirm handlers read it, so it must be set before either dialog opens.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Executor handed to DecompressUtils for extraction; openFileByType captures the current one
     * when a file is tapped, so swapping it later does not change the executor already passed to
     * the dialogs.
     */
    private var mExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Inflated once in setupListeners and used as the list's empty view only while the storage
     * permission is missing; tapping it asks for that permission.
     */
    private lateinit var emptyView: View

    override fun getLayoutId() = R.layout.fragment_child_file

    /**
     * Order matters: setupListeners creates emptyView before loadCurrentList, whose UI-thread step
     * may hand that view to the adapter.
     */
    override fun initData() {
        setupRecycler()
        setupListeners()
        loadCurrentList()
    }

    private fun setupRecycler() {
        recycler_mine.layoutManager = LinearLayoutManager(mActivity)
        recycler_mine.adapter = adapter
    }

    private fun setupListeners() {
        // Inflated with no parent, so adapter.setEmptyView can attach it later.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.not_qx_enptyview, null)
        // 删除
        val dialog = LDialog.newInstance(mContext, R.layout.dialog_delete_file)
        dialog.getView<ImageButton>(R.id.bt_delete_cancel).setOnClickListener { dialog.dismiss() }
        // On confirm the file at selectedPosition is deleted, and only when that works is a
        // FragmentMessageEvent posted.
        dialog.getView<ImageButton>(R.id.bt_delete_sure).setOnClickListener {
            dialog.dismiss()
            // 删除后该位置已不是被删除的条目，先取出
            val item = adapter.data[selectedPosition]
            if (deleteItemAt(selectedPosition)) {
                // The all-files list (fileType 0) posts the category computed from the deleted
                // file's path, so the list of that category can refresh; every other list posts
                // its own fileType.
                if (fileType==0) {
                    if (item is MediaModel) {
                        val filePath = item.path
                        val type = classifyFileType(filePath)
                        EventBus.getDefault().post(FragmentMessageEvent(type))
                    }
                    if (item is FileBean) {
                        val filePath = item.path
                        val type = classifyFileType(filePath)
                        EventBus.getDefault().post(FragmentMessageEvent(type))
                    }
                }else {
                    EventBus.getDefault().post(FragmentMessageEvent(fileType))
                }
            }
        }
        // 重命名
        val renameDialog = LDialog.newInstance(mContext, R.layout.dialog_rename_file)
        val editName = renameDialog.getView<EditText>(R.id.it_text_content)
        renameDialog.getView<ImageButton>(R.id.bt_delete_cancel)
            .setOnClickListener { renameDialog.dismiss() }
        renameDialog.getView<ImageButton>(R.id.bt_delete_sure).setOnClickListener {
            renameDialog.dismiss()
            // renameFile changes the item in place, so the item read back at the same position
            // below already carries the new path, and the category is computed from that path.
            if (renameFile(selectedPosition, editName.text.toString())) {
                if (fileType==0) {
                    val item = adapter.getItem(selectedPosition)
                    if (item is MediaModel) {
                        val filePath = item.path
                        val type = classifyFileType(filePath)
                        EventBus.getDefault().post(FragmentMessageEvent(type))
                    }
                    if (item is FileBean) {
                        val filePath = item.path
                        val type = classifyFileType(filePath)
                        EventBus.getDefault().post(FragmentMessageEvent(type))
                    }
                }else {
                    EventBus.getDefault().post(FragmentMessageEvent(fileType))
                }
            }
        }
        //空页面跳转权限
        emptyView.setOnClickListener {
            PermissionHelper.requestPermissions(
                mActivity, "需要存储权限，用于访问本地文件并展示", object : PermissionHelper.PermissionCallback {
                    // Denial leaves the list as it is.
                    override fun onDenied() {}

                    override fun onGranted() {
                        loadCurrentList()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }

        //添加item里的子按钮点击事件
        adapter.addChildClickViewIds(
            R.id.bt_item_more,
            R.id.bt_item_delete,
            R.id.bt_item_rename,
            R.id.bt_item_ys,
            R.id.bt_item_share
        )
        // Every registered child button first records its row in selectedPosition, which the
        // delete and rename confirm handlers rely on.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectedPosition = position
                when (view.id) {
                    R.id.bt_item_delete -> {
                        dialog.show()
                    }

                    R.id.bt_item_more -> {
                        // Tapping more on the selected row clears the selection; tapping it on
                        // another row moves it there. With row 2 selected, tapping row 2 gives -1,
                        // and tapping row 5 gives 5.
                        if (adapter.getSelectedPosition() == position) {
                            adapter.setSelectedPosition(-1)
                        } else {
                            adapter.setSelectedPosition(position)
                        }
                    }

                    R.id.bt_item_rename -> {
                        // The dialog is reused, so the edit box is refilled with the tapped item's
                        // current name each time it opens.
                        renameDialog.show()
                        val item = adapter.getItem(position)
                        if (item is MediaModel) {
                            editName.setText(item.name)
                        }
                        if (item is FileBean) {
                            editName.setText(item.name)
                        }
                    }

                    R.id.bt_item_share -> {
                        // Only MediaModel and FileBean items are shared; any other item type does
                        // nothing.
                        val item = adapter.getItem(position)
                        val path: String
                        when (item) {
                            is MediaModel -> {
                                path = item.path
                                FileUtils.shareFile(mContext, path)
                            }

                            is FileBean -> {
                                path = item.path
                                FileUtils.shareFile(mContext, path)
                            }
                        }
                    }

                    R.id.bt_item_ys -> {
                        // Starts NewYsActivity with the file's path, its size and a save path made
                        // by FileUtils2.stripExtension from that path; both item types pass the
                        // same three extras.
                        val item = adapter.getItem(position)
                        when (item) {
                            is MediaModel -> {
                                val path = item.path
                                val size = item.size
                                val savepath = FileUtils2.stripExtension(item.path)
                                AnkoInternals.internalStartActivity(
                                    requireActivity(),
                                    NewYsActivity::class.java,
                                    arrayOf<Pair<String, Any?>>(
                                        "path" to path,
                                        "size" to size,
                                        "savepath" to savepath
                                    )
                                )
                            }

                            is FileBean -> {
                                val path = item.path
                                val size = item.size
                                val savepath = FileUtils2.stripExtension(item.path)
                                AnkoInternals.internalStartActivity(
                                    requireActivity(),
                                    NewYsActivity::class.java,
                                    arrayOf<Pair<String, Any?>>(
                                        "path" to path,
                                        "size" to size,
                                        "savepath" to savepath
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Items of any other type return early; otherwise the path picks the viewer, and
                // the class name is passed as TYPE beside the item's JSON.
                val item = adapter.getItem(position)
                val path: String
                val type: String
                when (item) {
                    is MediaModel -> {
                        path = item.path
                        type = "MediaModel"
                    }

                    is FileBean -> {
                        path = item.path
                        type = "FileBean"
                    }

                    else -> return
                }
                openFileByType(path, type, item)
            }
        })

        // 解压文件
        val instance = DecompressUtils.getInstance()
        instance.setCallback(object : DecompressUtils.DecompressCallback {
            override fun onStart() {
                // The decompress callbacks may arrive off the main thread, so every UI change is
                // posted to the UI thread of the activity kept at attach, which works once the
                // fragment is gone too.
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        showLoading("解压中")
                    }
                })
            }

            // Unlike delete and rename, the event posted on success carries no category.
            override fun onSuccess() {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        hideLoading()
                        Toast.makeText(mActivity, "解压成功", Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(FragmentMessageEvent())
                    }
                })
            }

            override fun onError(code: Int) {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // Codes 8 and 1 each get their own message; any other code shows the
                        // generic failure text.
                        val text = when (code) {
                            8 -> "没有足够的内存"
                            1 -> "选中压缩文件中有文件正在被使用没有压缩"
                            else -> "解压失败"
                        }
                        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show()
                        hideLoading()
                    }
                })
            }

            // onStop only closes the loading indicator, with no message.
            override fun onStop() {
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        hideLoading()
                    }
                })
            }
        })
    }

    // 根据类型加载列表
    private fun loadCurrentList() {
        // fileType picks the loader with no search text: 0 all files, 1 audio, 2 videos, 3 images,
        // 4 FileManager.listFilesByType(0). Any other value loads nothing.
        when (fileType) {
            0 -> loadAllFiles("")
            1 -> loadFilesFromRoot("")
            2 -> loadStorageFiles("")
            3 -> loadCacheFiles("")
            4 -> loadFilesByCategory("")
        }
    }

    /**
     * Every incoming event reloads this list with no search text, whatever category the event
     * names.
     */
    override fun sendMessageFragment(event: FragmentMessageEvent) {
        super.sendMessageFragment(event)
        loadCurrentList()
    }


    /**
     * 使用介绍：根据文件类型调用打开
     */
    private fun openFileByType(filePath: String, type: String, file: Any) {
        // Checks run in order and the first match wins: image, video, audio, then file category 0
        // opens ShowWdActivity, and category 2 offers extraction; anything else shows a toast.
        // Viewers get the item serialized by Gson under PATH and its class name under TYPE.
        when {
            FileTypeUtils.isImage(filePath) -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    ShowImageActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "TYPE" to type,
                        "PATH" to Gson().toJson(file)
                    )
                )
            }

            FileTypeUtils.isVideo(filePath) -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    ShowVideoActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "TYPE" to type,
                        "PATH" to Gson().toJson(file)
                    )
                )
            }

            FileTypeUtils.isAudio(filePath) -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    MusicActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "TYPE" to type,
                        "PATH" to Gson().toJson(file)
                    )
                )
            }

            FileUtils.getFileCategory(filePath) == 0 -> {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    ShowWdActivity::class.java,
                    arrayOf<Pair<String, Any?>>(
                        "TYPE" to type,
                        "PATH" to Gson().toJson(file)
                    )
                )
            }

            FileUtils.getFileCategory(filePath) == 2 -> {
                // Every list has an executor from the start; loadAllFiles replaces it on each load.
                val executor = mExecutor
                val path: String
                // Only FileBean and ChangeModel items reach the extract dialog. The save path is
                // the archive path passed through FileUtils2.stripExtension, and ChangeModel's
                // nullable path is asserted with !!, so a null path throws.
                when (file) {
                    is FileBean -> {
                        path = file.path
                        val savepath = FileUtils2.stripExtension(file.path)
                        showExtractDialog(executor, path, savepath)
                    }

                    is ChangeModel -> {
                        path = file.path!!
                        val savepath = FileUtils2.stripExtension(file.path!!)
                        showExtractDialog(executor, path, savepath)
                    }
                }
            }

            else -> {
                Toast.makeText(requireActivity(), "无法确定该文件类型", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 使用介绍：显示解压对话框
     */
    private fun showExtractDialog(executor: ExecutorService, path: String, savepath: String) {
        // A new dialog is built on each call from the delete layout, with its title and message
        // overwritten for extraction.
        val extractDialog = LDialog.newInstance(mContext, R.layout.dialog_delete_file)
        extractDialog.show()

        extractDialog.getView<TextView>(R.id.it_tile_name).text = "解压文件"
        extractDialog.getView<TextView>(R.id.it_text_content).text = "是否解压该文件？"

        extractDialog.getView<ImageButton>(R.id.bt_delete_cancel).setOnClickListener {
            extractDialog.dismiss()
        }

        extractDialog.getView<ImageButton>(R.id.bt_delete_sure).setOnClickListener {
            // The password check and the start of extraction both run before the dialog is
            // dismissed.
            extractFileChecked(executor, path, savepath)
            extractDialog.dismiss()
        }
    }

    /**
     * 使用介绍：实际执行解压操作
     */
    private fun extractFileChecked(executor: ExecutorService, path: String, savepath: String) {
        // ZIP文件密码检查
        if (FileUtils.getExtension(path) == "zip") {
            // An encrypted zip goes to a password dialog whose callback starts the password
            // variant of extraction; the early return keeps the plain extraction at the end from
            // also running.
            val checker = ArchiveChecker.getInstance()
            if (checker.isZipEncrypted(path)) {
                val passDialog = PassDialog.newInstance()
                passDialog.init(mContext, false, "解压密码")
                passDialog.setCallback(object : PassDialog.PassCallback {
                    override fun onPassword(password: String) {
                        DecompressUtils.getInstance().startDecompressWithPassword(
                            executor, path, savepath, password
                        )
                    }
                })
                return
            }
        }

        // RAR文件密码检查
        else if (FileUtils.getExtension(path) == "rar") {
            val rarFile = File(path)
            // For rar files, a true result from isRarEncrypted likewise routes to the password
            // dialog.
            if (ArchiveChecker.getInstance().isRarEncrypted(rarFile)) {
                // Same password flow as for zip, with the same early return.
                val passDialog = PassDialog.newInstance()
                passDialog.init(mContext, false, "解压密码")
                passDialog.setCallback(object : PassDialog.PassCallback {
                    override fun onPassword(password: String) {
                        DecompressUtils.getInstance().startDecompressWithPassword(
                            executor, path, savepath, password
                        )
                    }
                })
                return
            }
        }

        // 没密码直接解压
        DecompressUtils.getInstance().startDecompress(executor, path, savepath)
    }


    /**
     * 使用介绍：加载所有文件
     */
    private fun loadAllFiles(searchString: String) {
        // The loading indicator opens here and closes only in the UI-thread step at the end.
        showLoading("加载中")
        // A fresh single-thread executor replaces the previous one on every load, and archive
        // extraction is queued on it. The previous one ends once the work queued on it is done.
        val executor = Executors.newSingleThreadExecutor()
        mExecutor.shutdown()
        this.mExecutor = executor

        // Listing, sorting and filtering run on a new plain thread; only the adapter update goes
        // back through runOnUiThread.
        thread {
            val fileManager = FileManager.getInstance()
            // The result is cast to ArrayList<FileBean>, and sortByModifyTime then reorders it in
            // place, newest modifyTime first.
            val fileList = fileManager.listAllFiles() as ArrayList<FileBean>
            sortByModifyTime(fileList)

            val filteredList: MutableList<FileBean> = ArrayList()
            fileList.forEach {
                // The variable holds FileBean.name as it is, and the match is case-sensitive, as
                // String.contains is by default.
                val nameWithoutExtension = it.name
                // 判断名称是否包含查找的字符串
                if (nameWithoutExtension.contains(searchString)) {
                    filteredList.add(it)
                }
            }
            mActivity.runOnUiThread {
                // Each load clears the adapter's selection before the new rows go in, so no old
                // row index stays selected against new data.
                adapter.setSelectedPosition(-1)
                // A copy is handed over, so the adapter does not share the list built on the
                // worker thread.
                adapter.setList(ArrayList(filteredList))
                // With the storage permission the plain empty layout is used; without it, the
                // tappable emptyView that requests the permission.
                if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    adapter.setEmptyView(R.layout.enptyview)
                } else {
                    adapter.setEmptyView(emptyView)
                }
                hideLoading()
            }
        }
    }

    /**
     * Serves fileType 2 and fills the list with FileUtils.collectVideos, matching the 2 that
     * classifyFileType gives video paths.
     */
    private fun loadStorageFiles(searchString: String) {
        showLoading("加载中")
        // Unlike loadAllFiles, this loader leaves mExecutor as it is.
        thread {
            val list = mutableListOf<FileBean>()
            // The storage, cache and root loaders all start from FileUtils2.externalDir. They
            // differ only in which FileUtils collector fills the list.
            val file = FileUtils2.externalDir
            FileUtils.collectVideos(list, file)
            sortByModifyTime(list)

            val filteredList: MutableList<FileBean> = ArrayList()
            list.forEach {
                val nameWithoutExtension = it.name
                // 判断名称是否包含查找的字符串
                if (nameWithoutExtension.contains(searchString)) {
                    filteredList.add(it)
                }
            }
            // Same UI step as in loadAllFiles: clear the selection, set a copy, pick the empty
            // view by permission, hide the loading indicator.
            mActivity.runOnUiThread {
                adapter.setSelectedPosition(-1)
                adapter.setList(ArrayList(filteredList))
                // 更新UI
                if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    adapter.setEmptyView(R.layout.enptyview)
                } else {
                    adapter.setEmptyView(emptyView)
                }

                hideLoading()
            }
        }
    }

    /**
     * Serves fileType 3 and fills the list with FileUtils.collectImages, matching the 3 that
     * classifyFileType gives image paths.
     */
    private fun loadCacheFiles(searchString: String) {
        showLoading("加载中")
        thread {
            val list = mutableListOf<FileBean>()
            val file = FileUtils2.externalDir
            FileUtils.collectImages(list, file)
            sortByModifyTime(list)


            val filteredList: MutableList<FileBean> = ArrayList()
            list.forEach {
                val nameWithoutExtension = it.name
                // 判断名称是否包含查找的字符串
                if (nameWithoutExtension.contains(searchString)) {
                    filteredList.add(it)
                }
            }
            mActivity.runOnUiThread {
                adapter.setSelectedPosition(-1)
                adapter.setList(ArrayList(filteredList))
                // 更新UI
                if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    adapter.setEmptyView(R.layout.enptyview)
                } else {
                    adapter.setEmptyView(emptyView)
                }

                hideLoading()
            }
        }
    }

    /**
     * 使用介绍：按分类加载文件
     */
    private fun loadFilesByCategory(searchString: String) {
        // Serves fileType 4, the category classifyFileType gives any path that is neither audio,
        // image nor video.
        showLoading("加载中")
        thread {
            val fileList = FileManager.getInstance()
                .listFilesByType(0) as ArrayList<FileBean>
            sortByModifyTime(fileList)
            val filteredList: MutableList<FileBean> = ArrayList()
            fileList.forEach {
                val nameWithoutExtension = it.name
                // 判断名称是否包含查找的字符串
                if (nameWithoutExtension.contains(searchString)) {
                    filteredList.add(it)
                }
            }
            mActivity.runOnUiThread {
                adapter.setSelectedPosition(-1)
                adapter.setList(ArrayList(filteredList))
                // 更新UI
                if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    adapter.setEmptyView(R.layout.enptyview)
                } else {
                    adapter.setEmptyView(emptyView)
                }

                hideLoading()
            }
        }
    }

    /**
     * Serves fileType 1 and fills the list with FileUtils.collectAudio, matching the 1 that
     * classifyFileType gives audio paths.
     */
    private fun loadFilesFromRoot(searchString: String) {
        showLoading("加载中")
        thread {
            val file = FileUtils2.externalDir
            val list = mutableListOf<FileBean>()
            FileUtils.collectAudio(list, file)
            sortByModifyTime(list)

            val filteredList: MutableList<FileBean> = ArrayList()
            list.forEach {
                val nameWithoutExtension = it.name
                // 判断名称是否包含查找的字符串
                if (nameWithoutExtension.contains(searchString)) {
                    filteredList.add(it)
                }
            }
            mActivity.runOnUiThread {
                adapter.setSelectedPosition(-1)
                adapter.setList(ArrayList(filteredList))
                // 更新UI
                if (XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    adapter.setEmptyView(R.layout.enptyview)
                } else {
                    adapter.setEmptyView(emptyView)
                }

                hideLoading()
            }
        }

    }

    /**
     * 使用介绍：删除选中的文件
     */
    private fun deleteItemAt(position: Int): Boolean {
        // The item is read by position before any removal; only MediaModel and FileBean items
        // carry a path.
        val item = adapter.getItem(position)
        val path: String
        when (item) {
            is MediaModel -> {
                path = item.path
            }

            is FileBean -> {
                path = item.path
            }

            else -> path = ""
        }
        // The row leaves the adapter only when FileUtils.deleteFile reports success; on failure
        // the list is unchanged and only the failure toast shows.
        val success = FileUtils.deleteFile(path)
        if (success) {
            adapter.setSelectedPosition(-1)
            adapter.remove(item)
        }
        Toast.makeText(requireActivity(), if (success) "删除成功" else "删除失败", Toast.LENGTH_SHORT)
            .show()
        // The delete dialog posts its refresh event only when this is true.
        return success
    }

    /**
     * 使用介绍：重命名文件
     */
    private fun renameFile(position: Int, newFileName: String): Boolean {
        val item = adapter.getItem(position)
        val path: String
        when (item) {
            is MediaModel -> {
                path = item.path
            }

            is FileBean -> {
                path = item.path
            }

            else -> path = ""
        }
        // FileUtils.renameFile gives the renamed File, or null on failure; the item is updated in
        // place from it, so the row keeps its position.
        val renamed = FileUtils.renameFile(path, newFileName)
        // 如果文件不为空，则更新适配器
        if (renamed != null) {
            when (item) {
                is MediaModel -> {
                    item.name = newFileName
                    item.path = renamed.absolutePath
                    Photos.refreshMedia(mContext, item.path)
                }

                is FileBean -> {
                    item.name = newFileName
                    item.path = renamed.absolutePath
                }
            }
            // The selection is cleared only after a successful rename.
            adapter.setSelectedPosition(-1)
        }
        Toast.makeText(requireActivity(), if (renamed != null) "修改成功" else "修改失败", Toast.LENGTH_SHORT)
            .show()
        // This result decides whether the rename dialog posts its event.
        return renamed != null
    }

    /**
     * 使用介绍：根据路径返回文件所属分类
     */
    private fun classifyFileType(filePath: String): Int {
        // Later checks overwrite earlier ones, so video beats image and image beats audio: a path
        // passing both isImage and isVideo gives 2, and a path passing none keeps 4. The values
        // match the fileType numbers of the audio, video, image and category lists.
        var type = when {
            FileTypeUtils.isAudio(filePath) -> {
                1
            }

            else -> {
                4
            }
        }
        type = when {
            FileTypeUtils.isImage(filePath) -> {
                3
            }

            else -> {
                type
            }
        }
        type = when {
            FileTypeUtils.isVideo(filePath) -> {
                2
            }

            else -> {
                type
            }
        }
        return type
    }

    /**
     * 使用介绍：依据最后修改时间倒序排序
     */
    private fun sortByModifyTime(mutableList: MutableList<FileBean>): List<FileBean> {
        // Sorts in place with the shared comparator, so the caller's list is reordered; the
        // returned reference is that same list.
        Collections.sort(mutableList, ModifyTimeDescComparator.BY_MODIFY_TIME_DESC)
        return mutableList
    }

    /**
     * 使用介绍：按名称筛选并重新加载当前分类的文件
     */
    fun searchFiles(searchString: String) {
        // Same dispatch as loadCurrentList, but the given text filters names, and each call
        // reloads from the source rather than filtering the rows already shown. An unknown
        // fileType does nothing.
        when (fileType) {
            0 -> loadAllFiles(searchString)
            1 -> loadFilesFromRoot(searchString)
            2 -> loadStorageFiles(searchString)
            3 -> loadCacheFiles(searchString)
            4 -> loadFilesByCategory(searchString)
        }
    }

    /**
     * Fragment可见性改变回调
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        // Each time the fragment becomes visible the list is read again, on top of the load that
        // initData starts.
        super.setMenuVisibility(menuVisible)
        Log.d("dev", "menuVisible=$menuVisible")
        // 当Fragment变为可见，加载文件列表
        if (menuVisible) {
            loadCurrentList()
        }
    }

}
