/*
 * Shows one tab's files in a list and lets the user open, share, rename or delete them, or hand
 * them to NewYsActivity. Setup wires the RecyclerView, two reusable confirm dialogs and the click
 * listeners, then creates a single-thread executor and starts a load. A load reads and
 * de-duplicates the LitePal rows on the calling thread, scans their paths on the executor, sorts
 * and filters by name, and posts the result to the adapter on the UI thread. A row click stores
 * selectedPosition, which the dialog buttons read later; a successful delete or rename posts a
 * FragmentMessageEvent, and any event reaching sendMessageFragment reloads.
 */
package tai.mengzhu.circle.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.XXPermissions;
import com.jshdeoq.kdl.R;
import com.liys.dialoglib.LDialog;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.utils.Photos;
import com.quexin.pickmedialib.utils.permission.PermissionHelper;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

import tai.mengzhu.circle.util.FileShare;
import tai.mengzhu.circle.util.FileTypeUtils;
import tai.mengzhu.circle.util.FileUtils;
import tai.mengzhu.circle.util.FileUtils2;
import tai.mengzhu.circle.activty.MusicActivity;
import tai.mengzhu.circle.activty.NewYsActivity;
import tai.mengzhu.circle.activty.ShowImageActivity;
import tai.mengzhu.circle.activty.ShowVideoActivity;
import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.adapter.FilesAdapter;
import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.entity.FragmentMessageEvent;

/**
 * Lists files of one kind found under the stored paths whose ys column is 2; mode chooses the
 * kind, as the tabs order them: 0 every file, 1 audio, 2 videos, 3 images, 4 documents.
 */
public final class ChildDeCompressionFragment extends AdFragment {
    /**
     * Chooses which FileUtils collect call loadFiles makes and is sent as the event mark after a
     * delete or rename; a value outside 0 to 4 collects nothing, so the list comes out empty.
     */
    private final int mode;
    /**
     * De-duplicated rows from the latest loadFiles call; the background task reads this field when
     * it runs, not when it was submitted.
     */
    private ArrayList<ChangeModel> files;
    private ExecutorService executor;
    /**
     * Adapter position of the last child-view click, -1 before any click; the delete and rename
     * confirm buttons act on whatever row this names when they are pressed.
     */
    private int selectedPosition = -1;


    /**
     * Permission prompt shown in place of an empty list while MANAGE_EXTERNAL_STORAGE is not
     * granted.
     */
    private View emptyView;

    /**
     * loadFiles fills it with FileBean items only, while the click handlers also accept MediaModel
     * items and skip any other type.
     */
    private FilesAdapter adapter = new FilesAdapter();


    public ChildDeCompressionFragment(int mode) {
        this.mode = mode;
        files = new ArrayList<>();
    }


    /**
     * Must not run before initViews, since loadFiles submits to the executor created there. An
     * empty string matches every name, because contains("") is always true.
     */
    public void search(final String searchString) {
        loadFiles(searchString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_file;
    }


    /**
     * The RecyclerView and listeners are in place before initExecutor submits the first load,
     * whose result goes to the adapter.
     */
    @Override
    protected void initViews() {
        initRecyclerView();
        buttonClick();
        initExecutor();
    }



    /**
     * The first call creates the single-thread executor, so scans run one after another; every
     * call starts a full reload. sendMessageFragment and the permission callbacks all come through
     * here.
     */
    private void initExecutor() {
        // The null check keeps one executor for the fragment's life, so a second reload queues
        // behind a running scan instead of racing it.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        loadFiles("");
    }

    /**
     * 按钮点击
     */
    private void buttonClick() {
        // Both dialogs are built once here and reused for every row; their confirm handlers carry
        // no row of their own and read selectedPosition on each press.
        LDialog deleteLDialog = LDialog.newInstance(mContext, R.layout.dialog_delete_file);
        ImageButton cancel = deleteLDialog.getView(R.id.bt_delete_cancel);
        cancel.setOnClickListener(v -> deleteLDialog.dismiss());
        ImageButton delete = deleteLDialog.getView(R.id.bt_delete_sure);
        delete.setOnClickListener(v -> {
            deleteLDialog.dismiss();
            // Read at press time, so this is the row whose delete button opened the dialog,
            // provided no other row was clicked in between.
            int position = selectedPosition;
            boolean success = deleteItem(position);
            if (success) {
                // Only a successful delete posts, carrying this tab's mode; a failed delete shows
                // its toast and posts nothing.
                EventBus.getDefault().post(new FragmentMessageEvent(mode));
            }
        });


        LDialog reNameLDialog = LDialog.newInstance(mContext, R.layout.dialog_rename_file);
        EditText editName = reNameLDialog.getView(R.id.it_text_content);
        ImageButton cancelRename = reNameLDialog.getView(R.id.bt_delete_cancel);
        cancelRename.setOnClickListener(v -> reNameLDialog.dismiss());
        ImageButton sureRename = reNameLDialog.getView(R.id.bt_delete_sure);
        sureRename.setOnClickListener(v -> {
            reNameLDialog.dismiss();
            int position = selectedPosition;
            // Passed to renameItem exactly as typed, with no trimming or check for an empty name.
            String newName = editName.getText().toString();
            boolean success = renameItem(position, newName);
            if (success) {
                EventBus.getDefault().post(new FragmentMessageEvent(mode));
            }
        });

        // Only these registered ids reach onItemChildClick; a click on any other child view inside
        // a row is not delivered there.
        adapter.addChildClickViewIds(R.id.bt_item_more, R.id.bt_item_delete, R.id.bt_item_rename, R.id.bt_item_ys, R.id.bt_item_share);

        // The permission click is attached only when the adapter already has an empty layout at
        // this point; otherwise this step does nothing.
        FrameLayout emptyView = adapter.getEmptyLayout();
        if (emptyView != null) {
            emptyView.setOnClickListener(v -> {
                // Denial leaves the list as it is; a grant restarts the scan through initExecutor.
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问本地文件并展示", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        initExecutor();
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            });
        }
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // Stored before the switch for every child click, so a later delete or rename
                // confirm acts on this row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.bt_item_delete:
                        deleteLDialog.show();
                        break;
                    case R.id.bt_item_more:
                        // Toggles the row's expanded state: with 2 selected, clicking 2 again sets
                        // -1, while clicking 5 moves the selection to 5.
                        if (adapter.getSelectedPosition() == position) {
                            adapter.setSelectedPosition(-1);
                        } else {
                            adapter.setSelectedPosition(position);
                        }
                        break;
                    case R.id.bt_item_rename:
                        // The dialog is shown first and then prefilled with the item's current
                        // name, so the user edits the old name rather than typing from blank.
                        reNameLDialog.show();
                        Object item = adapter.getItem(position);
                        if (item instanceof MediaModel) {
                            editName.setText(((MediaModel) item).getName());
                        }
                        if (item instanceof FileBean) {
                            editName.setText(((FileBean) item).getName());
                        }
                        break;
                    case R.id.bt_item_share:
                        Object it = adapter.getItem(position);
                        if (it instanceof MediaModel) {
                            MediaModel item1 = (MediaModel) it;
                            // For MediaModel the type code picks the share call, 1 image, 2 video
                            // and 3 audio; any other code shares nothing.
                            switch (item1.getType()) {
                                case 1:
                                    FileShare.shareImage(mContext, item1.getPath());
                                    break;
                                case 2:
                                    FileShare.shareVideo(mContext, item1.getPath());
                                    break;
                                case 3:
                                    FileShare.shareAudio(mContext, item1.getPath());
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (it instanceof FileBean) {
                            // FileBean items skip the type check and always go through the generic
                            // FileUtils.shareFile.
                            FileUtils.shareFile(mContext, ((FileBean) it).getPath());
                        }
                        break;
                    case R.id.bt_item_ys:
                        Object compressItem = adapter.getItem(position);
                        if (compressItem instanceof MediaModel) {
                            // Extras for NewYsActivity: the source path, a size, and a save path
                            // made by FileUtils2.stripExtension from the source path.
                            Pair[] extras = new Pair[3];
                            extras[0] = TuplesKt.to("path", ((MediaModel) compressItem).getPath());
                            // MediaModel supplies getAlternateSize here, while the FileBean branch
                            // below passes getSize.
                            extras[1] = TuplesKt.to("size", ((MediaModel) compressItem).getAlternateSize());
                            extras[2] = TuplesKt.to("savepath", FileUtils2.stripExtension(((MediaModel) compressItem).getPath()));
                            AnkoInternals.internalStartActivity(requireActivity(), NewYsActivity.class, extras);
                        }
                        if (compressItem instanceof FileBean) {
                            Pair[] extras = new Pair[3];
                            FileBean fileBean = (FileBean) compressItem;
                            extras[0] = TuplesKt.to("path", fileBean.getPath());
                            extras[1] = TuplesKt.to("size", fileBean.getSize());
                            extras[2] = TuplesKt.to("savepath", FileUtils2.stripExtension(fileBean.getPath()));
                            AnkoInternals.internalStartActivity(requireActivity(), NewYsActivity.class, extras);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // Resolves the path and a type tag from the item; items of any other class are
                // ignored and open nothing.
                Object item = adapter.getItem(position);
                String path = "";
                String type = "";
                if (item instanceof MediaModel) {
                    path = ((MediaModel) item).getPath();
                    type = "MediaModel";
                } else if (item instanceof FileBean) {
                    path = ((FileBean) item).getPath();
                    type = "FileBean";
                } else {
                    return;
                }
                openFile(path, type, item);
            }
        });
    }

    /**
     * The three media checks are separate ifs, not else-if, so each one that matches starts its
     * own activity. In every case PATH carries the whole model as Gson JSON, not the bare path,
     * and TYPE names which class that JSON holds.
     */
    private void openFile(String path, String type, Object model) {
        if (FileTypeUtils.isImage(path)) {
            Pair[] extras = {TuplesKt.to("TYPE", type), TuplesKt.to("PATH", new Gson().toJson(model))};
            AnkoInternals.internalStartActivity(requireActivity(), ShowImageActivity.class, extras);
        }
        if (FileTypeUtils.isVideo(path)) {
            Pair[] extras = {TuplesKt.to("TYPE", type), TuplesKt.to("PATH", new Gson().toJson(model))};
            AnkoInternals.internalStartActivity(requireActivity(), ShowVideoActivity.class, extras);
        }
        if (FileTypeUtils.isAudio(path)) {
            Pair[] extras = {TuplesKt.to("TYPE", type), TuplesKt.to("PATH", new Gson().toJson(model))};
            AnkoInternals.internalStartActivity(requireActivity(), MusicActivity.class, extras);
        }
        // Paths that FileUtils.getFileCategory puts in category 0 go to FileUtils.openFile with
        // the model's own path; other models return without opening anything.
        if (FileUtils.getFileCategory(path) == 0) {
            if (model instanceof MediaModel) {
                FileUtils.openFile(mContext, ((MediaModel) model).getPath());
            } else if (model instanceof FileBean) {
                FileUtils.openFile(mContext, ((FileBean) model).getPath());
            } else {
                return;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initRecyclerView() {
        // Inflated without a parent, which the InflateParams suppression covers; loadFiles shows
        // it only for an empty list without storage permission.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.not_qx_enptyview, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问本地文件并展示", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        initExecutor();
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
        // getCachedView returns null when there is no root view yet, so this must run after the
        // fragment's view exists.
        RecyclerView recycler_mine = (RecyclerView) getCachedView(R.id.recycler_mine);
        recycler_mine.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler_mine.setAdapter(adapter);
    }

    private void loadFiles(final String searchString) {
        // This query and the de-duplication below run on the calling thread, usually the UI
        // thread; only the disk scan goes to the executor.
        final List<ChangeModel> files = LitePal.where("ys=2").find(ChangeModel.class);
        Set<String> seen = new HashSet<>();
        ArrayList<ChangeModel> resultList = new ArrayList<>();
        for (ChangeModel item : files) {
            // Keeps the first row for each path, because add returns false for a path already
            // seen: rows with paths A, B, A give [A, B].
            if (seen.add(item.getPath())) {
                resultList.add(item);
            }
        }
        this.files = resultList;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBean> fileList = new ArrayList<>();
                for (ChangeModel item : ChildDeCompressionFragment.this.files) {
                    // Mode 0 walks folders through collectFolders with a third argument of 0;
                    // modes 1 to 4 each collect one kind of file from the same path.
                    switch (mode) {
                        case 4:
                            FileUtils.collectDocuments(fileList, item.getPath());
                            break;
                        case 1:
                            FileUtils.collectAudio(fileList, item.getPath());
                            break;
                        case 3:
                            FileUtils.collectImages(fileList, item.getPath());
                            break;
                        case 2:
                            FileUtils.collectVideos(fileList, item.getPath());
                            break;
                        case 0:
                            FileUtils.collectFolders(fileList, item.getPath(), 0);
                            break;
                        default:
                            break;
                    }
                }
                // Sorts the collected list in place, newest modify time first, before filtering,
                // so the filtered list keeps that order.
                sortFiles(fileList);
                final List<FileBean> filteredList = new ArrayList<>();
                for (FileBean fileBean : fileList) {
                    // Case-sensitive substring match: searching "IMG" keeps "IMG_01.jpg" but drops
                    // "img_01.jpg".
                    if (fileBean.getName().contains(searchString)) { // 如果文件名包含关键字
                        filteredList.add(fileBean);
                    }
                }
                // Posted through the activity kept at attach, as the fragment may have been
                // detached by the time the background scan finishes.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the results into a fresh List<Object>, the type setList takes
                        // here, replacing the adapter's previous contents.
                        adapter.setList(new ArrayList<Object>(filteredList));
                        // A non-empty result leaves the empty view alone. An empty one with
                        // permission gets the plain empty layout; without permission it gets
                        // emptyView, whose click asks for storage access.
                        if (filteredList.isEmpty()) {
                            boolean permissionGranted = XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                            if (permissionGranted) {
                                adapter.setEmptyView(R.layout.enptyview);
                            } else {
                                adapter.setEmptyView(emptyView);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * An item that is neither MediaModel nor FileBean leaves the path empty before deleteFile is
     * called. The row is removed and the selection cleared only when deleteFile reports success,
     * and either way a short toast tells the user the outcome. The caller posts its reload event
     * only when this returns true.
     */
    private boolean deleteItem(int position) {
        Object item = adapter.getItem(position);
        String path = "";
        if (item instanceof MediaModel) {
            path = ((MediaModel) item).getPath();
        }
        if (item instanceof FileBean) {
            path = ((FileBean) item).getPath();
        }
        boolean isDelete = FileUtils.deleteFile(path);
        if (isDelete) {
            adapter.setSelectedPosition(-1);
            adapter.remove(item);
        }
        String toastText = isDelete ? "删除成功" : "删除失败";
        Toast toast = Toast.makeText(requireActivity(), toastText, Toast.LENGTH_SHORT);
        toast.show();
        return isDelete;
    }

    /**
     * FileUtils.renameFile returns the renamed File, or null on failure, and null means nothing is
     * changed on the model or the selection. On success the model takes the new name and path; a
     * MediaModel also triggers Photos.refreshMedia for its new path, while a FileBean's dir is set
     * to the renamed file's absolute path. Returns whether the rename succeeded, which gates the
     * caller's event.
     */
    private boolean renameItem(int position, String newName) {
        Object item = adapter.getItem(position);
        String path = "";
        boolean isMediaModel = item instanceof MediaModel;
        if (isMediaModel) {
            path = ((MediaModel) item).getPath();
        }
        boolean isFileBean = item instanceof FileBean;
        if (isFileBean) {
            path = ((FileBean) item).getPath();
        }
        File renamed = FileUtils.renameFile(path, newName);

        if (isMediaModel && renamed != null) {
            MediaModel mediaModel = (MediaModel) item;
            mediaModel.setName(newName);
            mediaModel.setPath(renamed.getPath());
            Photos.refreshMedia(mContext, mediaModel.getPath());
        }

        if (isFileBean && renamed != null) {
            FileBean fileBean = (FileBean) item;
            fileBean.setName(newName);
            fileBean.setPath(renamed.getPath());
            fileBean.setDir(renamed.getAbsolutePath());
        }
        if (renamed != null) {
            adapter.setSelectedPosition(-1);
        }
        String toastText = renamed != null ? "修改成功" : "修改失败";
        Toast toast = Toast.makeText(requireActivity(), toastText, Toast.LENGTH_SHORT);
        toast.show();
        return renamed != null;
    }

    /**
     * Sorts the given list in place with the shared ModifyTimeComparator and returns that same
     * list.
     */
    private List<FileBean> sortFiles(List<FileBean> fileBeanList) {
        Collections.sort(fileBeanList, ModifyTimeComparator.INSTANCE);
        return fileBeanList;
    }

    /**
     * Emptying the cache here means views from the destroyed hierarchy are not handed out after
     * the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Raw map from view id, boxed as Integer, to the View found for it.
     */
    private HashMap viewCache;

    /**
     * Reloads on every event, whatever its mark, after the superclass has handled it.
     */
    @Override
    public void sendMessageFragment(FragmentMessageEvent message) {
        super.sendMessageFragment(message);
        initExecutor();
    }

    /**
     * Looks the view up once and caches it. If there is no root view it returns null without
     * caching; an id that findViewById cannot find is stored as null, so it is searched again on
     * each later call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clears the cached views but keeps the map for later lookups.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
