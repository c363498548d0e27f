/*
 * Lists archive files found under external storage and lets the user search, delete, rename,
 * share, compress or extract them. initViews wires the search box, the list, its dialogs and the
 * decompress callbacks. It then either shows a permission prompt as the empty view or scans for
 * files on a background thread that posts the results to the adapter. Tapping a row stores its
 * position in pendingIndex and shows an ad. restoreSelection later turns that position into an
 * extract confirmation, which checks zip and rar files for encryption and runs DecompressUtils on
 * the fragment's single-thread executor. Views are looked up through a per-view cache that
 * onDestroyView clears.
 */
package tai.mengzhu.circle.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.XXPermissions;
import com.jshdeoq.kdl.R;
import com.liys.dialoglib.LDialog;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout2;
import com.quexin.pickmedialib.model.MediaModel;
import com.quexin.pickmedialib.utils.Photos;
import com.quexin.pickmedialib.utils.permission.PermissionHelper;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import tai.mengzhu.circle.util.ArchiveChecker;
import tai.mengzhu.circle.util.DecompressUtils;
import tai.mengzhu.circle.util.FileShare;
import tai.mengzhu.circle.util.FileUtils;
import tai.mengzhu.circle.util.KeyboardWatcher;
import tai.mengzhu.circle.util.PassDialog;
import tai.mengzhu.circle.util.FileUtils2;
import tai.mengzhu.circle.activty.NewYsActivity;
import tai.mengzhu.circle.activty.PicActivity;
import tai.mengzhu.circle.activty.SPActivity;
import tai.mengzhu.circle.activty.WjActivity;
import tai.mengzhu.circle.activty.YPActivity;
import tai.mengzhu.circle.ad.AdFragment;
import tai.mengzhu.circle.adapter.FilesAdapter;
import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.entity.FragmentMessageEvent;

@SuppressLint("InflateParams")
public final class CompressFragment extends AdFragment {
    /**
     * Holds the rows and also the expanded selection that the more button toggles; delete and
     * rename clear that selection after a success.
     */
    private final FilesAdapter adapter = new FilesAdapter();

    /**
     * Permission prompt used as the list's empty view while storage access is missing. It is
     * created in setupRecycler, so initViews must call that first. Tapping it requests the
     * permission and loads the list once access is granted.
     */
    private View emptyView;
    /**
     * Single-thread executor created in initViews and shut down in onDestroyView. It is handed to
     * DecompressUtils and the password callbacks, so any jobs submitted to it run one at a time,
     * in order.
     */
    private ExecutorService executor;
    /**
     * Position of the row whose child button was tapped last. The delete and rename dialogs read
     * it when confirmed, so the child click handler sets it before opening either dialog.
     */
    private int clickedIndex = -1;
    /**
     * Position of the row tapped for extraction, or -1 when none is pending. It is set on item
     * click, then read and reset by restoreSelection.
     */
    private int pendingIndex = -1;
    /**
     * Raw map from view id to the looked-up view. findViewCached fills it lazily and onDestroyView
     * empties it.
     */
    private HashMap viewCache;
    /**
     * Watches the keyboard for the search box while the view lives.
     */
    private KeyboardWatcher keyboardWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_decompression;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((QMUITopBarLayout) findViewCached(tai.mengzhu.circle.R.id.topbar)).setTitle("压缩文件列表");
        // The executor must exist before any extraction can be confirmed; restoreSelection does
        // nothing while it is null.
        executor = Executors.newSingleThreadExecutor();
        // setupRecycler must run before the permission check below, because that branch installs
        // emptyView, which setupRecycler creates.
        setupSearch();
        setupRecycler();
        setupDecompressListener();
        // Without all-files access only the prompt view is shown; with it, loadFiles scans at once
        // with an empty keyword.
        if (!XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            adapter.setEmptyView(emptyView);
        } else {
            loadFiles("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher attached in setupSearch is detached here so it stops calling into views that
        // are being torn down.
        keyboardWatcher.detach();
        // shutdown refuses new tasks but lets already queued ones finish.
        executor.shutdown();
        // Cached views belong to the destroyed hierarchy. Clearing the cache makes findViewCached
        // look them up again in the next view.
        clearViewCache();
    }

    @Override
    protected void restoreSelection() {
        super.restoreSelection();
        // The range check against the current item count covers a list that shrank or was reloaded
        // since the tap. For example, pendingIndex 5 with 5 items is rejected.
        if (pendingIndex >= 0 && pendingIndex < adapter.getItemCount()) {
            // The work is posted to run later on the main thread, and pendingIndex is read when
            // the runnable runs, not when it is posted.
            findViewCached(tai.mengzhu.circle.R.id.topbar).post(new Runnable() {
                @Override
                public final void run() {
                    if (executor != null) {
                        Object item = adapter.getItem(pendingIndex);
                        // Both FileBean and ChangeModel rows can be extracted; the target name
                        // passed along is the path with FileUtils2.stripExtension applied. Other
                        // row types show no dialog.
                        if (item instanceof FileBean) {
                            showDecompressConfirm(
                                    CompressFragment.this,
                                    executor,
                                    ((FileBean) item).getPath(),
                                    FileUtils2.stripExtension(((FileBean) item).getPath())
                            );
                        } else if (item instanceof ChangeModel) {
                            showDecompressConfirm(
                                    CompressFragment.this,
                                    executor,
                                    ((ChangeModel) item).getPath(),
                                    FileUtils2.stripExtension(((ChangeModel) item).getPath())
                            );
                        }
                        // The reset sits inside the executor check, so if the executor was null
                        // the position stays pending for a later call.
                        pendingIndex = -1;
                    }
                }
            });
        }
    }

    @Override
    public void sendMessageFragment(FragmentMessageEvent fragmentMessageEvent) {
        super.sendMessageFragment(fragmentMessageEvent);
        loadFiles("");
    }

    private final void showPopupMenu() {
        // Builds a full-screen menu with four entries, each opening its own activity once storage
        // access is granted, plus a cancel entry.
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_layout_decompression, null);
        // It matches the parent, and focusable is set so it gets the back key.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        Intrinsics.checkNotNullExpressionValue(view, "view");
        view.findViewById(tai.mengzhu.circle.R.id.wb_compre).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each entry requests MANAGE_EXTERNAL_STORAGE with the same rationale text;
                // onGranted opens the entry's activity and a denial does nothing.
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问或保存压缩、解压缩等文件", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        AnkoInternals.internalStartActivity(requireActivity(), WjActivity.class, new Pair[0]);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                // The popup is dismissed right after the request starts, whatever the later
                // permission result.
                popup.dismiss();
            }
        });
        view.findViewById(tai.mengzhu.circle.R.id.wb_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问或保存压缩、解压缩等文件", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        AnkoInternals.internalStartActivity(requireActivity(), PicActivity.class, new Pair[0]);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                popup.dismiss();
            }
        });
        view.findViewById(tai.mengzhu.circle.R.id.wb_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问或保存压缩、解压缩等文件", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        AnkoInternals.internalStartActivity(requireActivity(), SPActivity.class, new Pair[0]);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                popup.dismiss();
            }
        });
        view.findViewById(tai.mengzhu.circle.R.id.wb_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问或保存压缩、解压缩等文件", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        AnkoInternals.internalStartActivity(requireActivity(), YPActivity.class, new Pair[0]);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                popup.dismiss();
            }
        });
        view.findViewById(tai.mengzhu.circle.R.id.wb_cancel).setOnClickListener(new PopupDismissListener(popup));
        // Together with the empty ColorDrawable background, this lets a touch outside the content
        // dismiss the popup.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.showAtLocation((QMUIWindowInsetLayout2) view.findViewById(tai.mengzhu.circle.R.id.rod), Gravity.CENTER, 0, 0);
    }

    private final boolean deleteItem(int index) {
        // Resolves the file path from either model type and deletes the file. On success it clears
        // the expanded selection and removes the row, so the selection cannot point at a shifted
        // row. A toast reports the result either way, and the returned flag tells the caller
        // whether to broadcast a refresh.
        Object item = adapter.getItem(index);
        String path = "";
        if (item instanceof MediaModel) {
            path = ((MediaModel) item).getPath();
        }
        if (item instanceof FileBean) {
            String _path = ((FileBean) item).getPath();
            Intrinsics.checkNotNullExpressionValue(_path, "path");
            path = _path;
        }
        boolean isDel = FileUtils.deleteFile(path);
        if (isDel) {
            adapter.setSelectedPosition(-1);
            adapter.remove(item);
        }
        String message = isDel ? "删除成功" : "删除失败";
        Toast toast = Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
        Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
        return isDel;
    }

    private final void setupRecycler() {
        // Creates the permission empty view and one delete and one rename dialog per view. It then
        // wires row clicks and child-button clicks to them and attaches the adapter to the list.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.not_qx_enptyview, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionHelper.requestPermissions(mActivity, "需要存储权限，用于访问本地文件并展示", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        loadFiles("");
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });

        // A single delete dialog is reused for every row; the row is taken from clickedIndex when
        // the user confirms.
        final LDialog deleteDialog = LDialog.newInstance(mContext, R.layout.dialog_delete_file);
        deleteDialog.getView(R.id.bt_delete_cancel).setOnClickListener(new DeleteCancelListener(deleteDialog));
        deleteDialog.getView(R.id.bt_delete_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                deleteDialog.dismiss();
                // On success a FragmentMessageEvent is posted on the default EventBus so that
                // subscribers can refresh.
                if (deleteItemAt(CompressFragment.this, getClickedIndex(CompressFragment.this))) {
                    EventBus.getDefault().post(new FragmentMessageEvent());
                }
            }
        });

        final LDialog renameDialog = LDialog.newInstance(mContext, R.layout.dialog_rename_file);
        // The rename input is prefilled by the child click handler when the rename button is
        // tapped.
        final EditText editName = (EditText) renameDialog.getView(R.id.it_text_content);
        renameDialog.getView(R.id.bt_delete_cancel).setOnClickListener(new RenameCancelListener(renameDialog));
        renameDialog.getView(R.id.bt_delete_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                renameDialog.dismiss();
                // The raw text of the input becomes the new name; a success also posts a
                // FragmentMessageEvent.
                if (renameItem(CompressFragment.this, getClickedIndex(CompressFragment.this), editName.getText().toString())) {
                    EventBus.getDefault().post(new FragmentMessageEvent());
                }
            }
        });

        // Tapping a row does not extract directly: the position is parked and an ad is shown
        // first.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // 记录待解压的位置，由 restoreSelection 处理
                pendingIndex = position;
                showAd(CompressFragment.this);
            }
        });
        // Only these child ids reach the child click listener below.
        adapter.addChildClickViewIds(
                R.id.bt_item_more,
                R.id.bt_item_delete,
                R.id.bt_item_rename,
                R.id.bt_item_ys,
                R.id.bt_item_share
        );
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Stored first so that the dialogs opened below act on this row.
                clickedIndex = position;

                switch (view.getId()) {
                    case R.id.bt_item_delete:
                        deleteDialog.show();
                        break;
                    case R.id.bt_item_more:
                        // The more button toggles. Tapping row 3 while 3 is selected clears the
                        // selection to -1; tapping it while another row, or none, is selected
                        // selects 3.
                        if (adapter.getSelectedPosition() == position) {
                            adapter.setSelectedPosition(-1);
                        } else {
                            adapter.setSelectedPosition(position);
                        }
                        break;
                    case R.id.bt_item_rename:
                        // The dialog is shown first, then the input is filled with the current
                        // name of either model type; for other types the previous text stays.
                        renameDialog.show();

                        Object renameItem = adapter.getItem(position);
                        if (renameItem instanceof MediaModel) {
                            editName.setText(((MediaModel) renameItem).getName());
                        }
                        if (renameItem instanceof FileBean) {
                            editName.setText(((FileBean) renameItem).getName());
                        }
                        break;
                    case R.id.bt_item_share:
                        // 分享
                        Object shareItem = adapter.getItem(position);
                        if (shareItem instanceof MediaModel) {
                            int type = ((MediaModel) shareItem).getType();

                            // MediaModel type 1, 2 and 3 go to the image, video and audio share
                            // helpers, and any other type shares nothing. FileBean rows use
                            // FileUtils.shareFile.
                            if (type == 1) {
                                FileShare.shareImage(mContext, ((MediaModel) shareItem).getPath());
                            } else if (type == 2) {
                                FileShare.shareVideo(mContext, ((MediaModel) shareItem).getPath());
                            } else if (type == 3) {
                                FileShare.shareAudio(mContext, ((MediaModel) shareItem).getPath());
                            }
                        }
                        if (shareItem instanceof FileBean) {
                            FileUtils.shareFile(mContext, ((FileBean) shareItem).getPath());
                        }
                        break;
                    case R.id.bt_item_ys:
                        Object ysItem = adapter.getItem(position);
                        if (ysItem instanceof MediaModel) {
                            // Starts NewYsActivity with the extras path, size and savepath;
                            // savepath is the path with its extension stripped.
                            AnkoInternals.internalStartActivity(requireActivity(), NewYsActivity.class, new Pair[]{
                                    TuplesKt.to("path", ((MediaModel) ysItem).getPath()),
                                    TuplesKt.to("size", ((MediaModel) ysItem).getSize()),
                                    TuplesKt.to("savepath", FileUtils2.stripExtension(((MediaModel) ysItem).getPath()))
                            });
                        }
                        if (ysItem instanceof FileBean) {
                            AnkoInternals.internalStartActivity(requireActivity(), NewYsActivity.class, new Pair[]{
                                    TuplesKt.to("path", ((FileBean) ysItem).getPath()),
                                    TuplesKt.to("size", ((FileBean) ysItem).getSize()),
                                    TuplesKt.to("savepath", FileUtils2.stripExtension(((FileBean) ysItem).getPath()))
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 将recycler_mine以线性的形式呈现
        RecyclerView recyclerView = (QMUIContinuousNestedBottomRecyclerView) findViewCached(tai.mengzhu.circle.R.id.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The same cached instance is returned again here, so the adapter lands on the view that
        // got the layout manager.
        RecyclerView recyclerView2 = (QMUIContinuousNestedBottomRecyclerView) findViewCached(tai.mengzhu.circle.R.id.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(adapter);
    }

    private final void setupDecompressListener() {
        // The temp view opens the popup menu. The callback installed on the DecompressUtils
        // singleton reports the progress of extractions started through it.
        findViewCached(tai.mengzhu.circle.R.id.temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showPopupMenuAction(CompressFragment.this);
            }
        });
        DecompressUtils decompressUtils = DecompressUtils.getInstance();
        Intrinsics.checkNotNullExpressionValue(decompressUtils, "DecompressUtils.getInstance()");
        decompressUtils.setCallback(new DecompressUtils.DecompressCallback() {
            @Override
            public void onError(int code) {
                Log.d("devlog", "error" + code);
                // The callbacks may run on the worker thread, so all UI updates are posted to the
                // main thread, through the activity kept at attach, so they still run once the
                // fragment is gone.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        String message;
                        // Code 1 and code 8 each get their own message, and every other code gets
                        // a generic failure text. The loading dialog is hidden in every case.
                        if (code != 1) {
                            message = code != 8 ? "解压失败" : "没有足够的内存";
                        } else {
                            message = "选中压缩文件中有文件正在被使用没有压缩";
                        }
                        Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
                        toast.show();
                        Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
                        hideLoading();
                    }
                });
            }

            @Override
            public void onStart() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        showLoading("解压中");
                    }
                });
            }

            @Override
            public void onStop() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onSuccess() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                        Toast toast = Toast.makeText(mActivity, "解压成功", Toast.LENGTH_SHORT);
                        toast.show();
                        Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
                        // This event is built with 1, unlike the no-argument events posted after
                        // delete or rename.
                        EventBus.getDefault().post(new FragmentMessageEvent(1));
                    }
                });
            }
        });
    }

    private final void setupSearch() {
        // The confirm button and the keyboard action both hide the keyboard and reload the list
        // filtered by the current search text.
        findViewCached(tai.mengzhu.circle.R.id.bt_search_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QMUIKeyboardHelper.hideKeyboard(findViewCached(tai.mengzhu.circle.R.id.bt_search_confirm));
                reloadFiles(CompressFragment.this, ((EditText) findViewCached(tai.mengzhu.circle.R.id.edit_search)).getText().toString());
            }
        });
        ((EditText) findViewCached(tai.mengzhu.circle.R.id.edit_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only IME_NULL, the id reported for an Enter key event, triggers a search.
                // Returning false lets the EditText apply its default handling as well.
                if (actionId == (EditorInfo.IME_NULL)) {
                    QMUIKeyboardHelper.hideKeyboard(findViewCached(tai.mengzhu.circle.R.id.edit_search));
                    reloadFiles(CompressFragment.this, ((EditText) findViewCached(tai.mengzhu.circle.R.id.edit_search)).getText().toString());
                }
                return false;
            }
        });

        // Cursor visibility follows the keyboard: shown when it opens, hidden when it closes.
        keyboardWatcher = KeyboardWatcher.attach(mActivity, new KeyboardWatcher.HeightListener() {
            @Override
            public void onKeyboardHidden(int height) {
                EditText editText = (EditText) findViewCached(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(false);
            }

            @Override
            public void onKeyboardShown(int height) {
                EditText editText = (EditText) findViewCached(tai.mengzhu.circle.R.id.edit_search);
                Intrinsics.checkNotNullExpressionValue(editText, "edit_search");
                editText.setCursorVisible(true);
            }
        });
    }

    private final void showDecompressDialog(final ExecutorService executor, final String path, final String name) {
        // Reuses the delete dialog layout with its title and text replaced. Confirming runs the
        // encryption check and extraction first, then dismisses the dialog.
        final LDialog dialog = LDialog.newInstance(mContext, R.layout.dialog_delete_file);
        ((TextView) dialog.getView(R.id.it_tile_name)).setText("解压文件");
        ((TextView) dialog.getView(R.id.it_text_content)).setText("是否解压该文件？");
        dialog.getView(R.id.bt_delete_cancel).setOnClickListener(new ExtractCancelListener(dialog));
        dialog.getView(R.id.bt_delete_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startDecompress(CompressFragment.this, executor, path, name);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only paths whose extension equals exactly zip or rar are checked for encryption. An
     * encrypted archive gets a PassDialog whose callback starts extraction with the entered
     * password, and this method returns without extracting. Unencrypted archives and other
     * extensions go straight to DecompressUtils.
     */
    private final void decompressWithCheck(final ExecutorService executor, String path, String name) {
        Boolean showInput;
        PassDialog dialog;
        PassDialog.PassCallback callback;

        if (Intrinsics.areEqual(FileUtils.getExtension(path), "zip")) {
            showInput = ArchiveChecker.getInstance().isZipEncrypted(path);
            if (showInput) {
                dialog = PassDialog.newInstance();
                dialog.init(mContext, false, "解压密码");
                Intrinsics.checkNotNullExpressionValue(dialog, "PassDialog.newInstance()…(mContext, false, \"解压密码\")");
                callback = new ZipPasswordCallback(executor, path, name);
                dialog.setCallback(callback);
                // Returning here leaves extraction to ZipPasswordCallback, which starts it from
                // onPassword.
                return;
            }
        } else if (Intrinsics.areEqual(FileUtils.getExtension(path), "rar")) {
            showInput = ArchiveChecker.getInstance().isRarEncrypted(new File(path));
            if (showInput) {
                dialog = PassDialog.newInstance();
                dialog.init(mContext, false, "解压密码");
                Intrinsics.checkNotNullExpressionValue(dialog, "PassDialog.newInstance()…(mContext, false, \"解压密码\")");
                callback = new RarPasswordCallback(executor, path, name);
                dialog.setCallback(callback);
                return;
            }
        }
        DecompressUtils.getInstance().startDecompress(executor, path, name);
    }

    private final void loadFiles(final String keyWord) {
        // Shows the loading dialog, scans on a new thread and posts the filtered result back
        // through mActivity.
        showLoading("加载中");

        // The arguments are start true, daemon false, no class loader, no name, and priority -1,
        // which leaves the thread at its default priority.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            public final void scan() {
                ArrayList<FileBean> list = new ArrayList<FileBean>();
                // Scans the external directory for archives (file category 2).
                FileUtils.collectFiles(list, FileUtils2.externalDir, 2);
                // Sorted in place with ModifyTimeComparator before filtering, so the matches keep
                // that order.
                sortFiles(list);
                final List<FileBean> matches = new ArrayList<FileBean>();

                for (FileBean it : list) {
                    Intrinsics.checkNotNullExpressionValue(it.getName(), "it.name");
                    // Case-sensitive substring match on the file name: keyword "Zip" keeps
                    // "MyZip.rar" but drops "myzip.rar".
                    if (StringsKt.contains(it.getName(), keyWord, false)) {
                        matches.add(it);
                    }
                }

                mActivity.runOnUiThread(new Runnable() {
                    public final void run() {
                        hideLoading();
                        // The adapter gets a copy, so the list built on the worker thread is not
                        // handed over itself.
                        adapter.setList(new ArrayList<FileBean>(matches));
                        // Replaces the permission prompt with the ordinary empty layout, so after
                        // a finished scan an empty list no longer offers the permission request.
                        adapter.setEmptyView(R.layout.enptyview);
                    }
                });
            }

            public Unit invoke() {
                scan();
                return Unit.INSTANCE;
            }
        });
    }

    private final boolean renameItem(int position, String newName) {
        // FileUtils.renameFile returns the new File, or null on failure. On success the model's
        // name and path are updated in place, and MediaModel paths are also passed to
        // Photos.refreshMedia. The selection is then cleared, and a toast reports either outcome.
        Object item = adapter.getItem(position);
        String path = "";
        if (item instanceof MediaModel) {
            path = ((MediaModel) item).getPath();
        }
        if (item instanceof FileBean) {
            String _path = ((FileBean) item).getPath();
            Intrinsics.checkNotNullExpressionValue(_path, "path");
            path = _path;
        }

        File renamed = FileUtils.renameFile(path, newName);
        if (renamed != null) {
            if (item instanceof MediaModel) {
                ((MediaModel) item).setName(newName);

                String absolutePath = renamed.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "renamed.absolutePath");
                ((MediaModel) item).setPath(absolutePath);

                Photos.refreshMedia(mContext, ((MediaModel) item).getPath());
            }
            if (item instanceof FileBean) {
                ((FileBean) item).setName(newName);
                ((FileBean) item).setPath(renamed.getAbsolutePath());
            }
        }

        if (renamed != null) {
            adapter.setSelectedPosition(-1);
        }

        String message = renamed != null ? "修改成功" : "修改失败";
        Toast toast = Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
        Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
        return renamed != null;
    }

    private final List<FileBean> sortFiles(List<FileBean> fileList) {
        // Sorts the given list in place and returns the same instance.
        Collections.sort(fileList, ModifyTimeComparator.INSTANCE);
        return fileList;
    }

    /**
     * Static bridges that take the fragment as $this, so that listener classes and anonymous
     * callbacks can reach private members and inherited fields.
     */
    public static final void showPopupMenuAction(final CompressFragment $this) {
        $this.showPopupMenu();
    }

    public static final boolean deleteItemAt(final CompressFragment $this, final int index) {
        return $this.deleteItem(index);
    }

    public static final FilesAdapter getAdapter(final CompressFragment $this) {
        return $this.adapter;
    }

    public static final ExecutorService getExecutor(final CompressFragment $this) {
        return $this.executor;
    }

    public static final int getClickedIndex(final CompressFragment $this) {
        return $this.clickedIndex;
    }

    public static final void setPendingIndex(final CompressFragment $this, final int index) {
        $this.pendingIndex = index;
    }

    public static final int getPendingIndex(final CompressFragment $this) {
        return $this.pendingIndex;
    }

    public static final void setClickedIndex(final CompressFragment $this, final int index) {
        $this.clickedIndex = index;
    }

    public static final FragmentActivity getActivityRef(final CompressFragment $this) {
        return $this.mActivity;
    }

    public static final Context getContextRef(final CompressFragment $this) {
        return $this.mContext;
    }

    public static final void hideLoading(final CompressFragment $this) {
        $this.hideLoading();
    }

    public static final void showLoading(final CompressFragment $this, final String text) {
        $this.showLoading(text);
    }

    public static final void showAd(final CompressFragment $this) {
        $this.showAd();
    }

    public static final void showDecompressConfirm(final CompressFragment $this,
                                                   final ExecutorService executor,
                                                   final String path,
                                                   final String name) {
        $this.showDecompressDialog(executor, path, name);
    }

    public static final void startDecompress(final CompressFragment $this,
                                             final ExecutorService executor,
                                             final String path,
                                             final String name) {
        $this.decompressWithCheck(executor, path, name);
    }

    public static final void reloadFiles(final CompressFragment $this, final String keyword) {
        $this.loadFiles(keyword);
    }

    public static final List sortFileList(final CompressFragment $this, List list) {
        return $this.sortFiles(list);
    }

    public static final boolean renameItem(final CompressFragment $this, final int index, final String newName) {
        return $this.renameItem(index, newName);
    }

    /**
     * Caches views by id for the current view hierarchy. It returns null without caching when the
     * fragment has no view. A lookup that finds nothing stores null, which reads as a miss, so the
     * next call searches again.
     */
    public View findViewCached(final int id) {
        if (viewCache == null)
            viewCache = new HashMap<Integer, View>();

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null)
                return null;

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        // Only empties the map, which is kept for the next view.
        if (viewCache != null)
            viewCache.clear();
    }
}
