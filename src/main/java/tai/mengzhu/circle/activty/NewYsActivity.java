/*
 * Builds a 7-Zip command line from the intent's source and save paths, the typed archive name, the
 * format chosen in a NumberPicker and an optional password, then runs it on a single worker thread
 * through P7ZipApi. The password travels as the tag of the password button: an empty tag means no
 * password, and the dialog callback replaces it with the typed text. The command's result is
 * posted back to the UI thread. On success the activity stores a ChangeModel record, finishes, and
 * posts FragmentMessageEvent and Acfinish on EventBus; Acfinish closes the image picker that
 * opened this screen. init must run before compression, since it creates the executor, reads the
 * paths and fills the picker.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.hzy.libp7zip.P7ZipApi;
import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import tai.mengzhu.circle.util.FileUtils;
import tai.mengzhu.circle.util.FileUtils2;
import tai.mengzhu.circle.util.PassDialog;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.adapter.YsgsAdapter;
import tai.mengzhu.circle.sevenzip.SevenZipCommands;
import tai.mengzhu.circle.entity.Acfinish;
import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.entity.FragmentMessageEvent;

public final class NewYsActivity extends AdActivity {
    /**
     * Lazily created map from view id to view, filled by findView.
     */
    private HashMap viewCache;
    /**
     * Labels for the format NumberPicker; the picker's value is used as an index here, so value 2
     * selects "7z" as the archive extension and format.
     */
    private final String[] archiveTypes = {"zip", "tar", "7z", "xz", "bzip2", "gzip"};
    private View clickedView;
    /**
     * Name pre-filled in the archive-name EditText by init.
     */
    private String defaultName = FileUtils.getDefaultName();
    /**
     * Single-thread executor created in init and shut down in onDestroy, so compressions run one
     * after another off the UI thread.
     */
    private ExecutorService executor;
    /**
     * Replaced in init by the "savepath" extra; the archive is written inside this directory.
     */
    private String savePath = FileUtils2.appDir;
    private String sourcePath = "";

    public NewYsActivity() {
        new YsgsAdapter(FileUtils2.archiveExtensions());
    }

    /**
     * Static bridges that let the anonymous listeners and runnables below reach private members;
     * each one only forwards its call.
     */
    public static final Context access$getContext$p(NewYsActivity $this) {
        return $this.mContext;
    }

    public static final void access$hideProgress(NewYsActivity $this) {
        $this.hideLoading();
    }

    public static final void access$updatePassIcons(NewYsActivity $this, boolean isPass) {
        $this.updatePassIcons(isPass);
    }

    public static final void access$setClickedView$p(NewYsActivity $this, View view) {
        $this.clickedView = view;
    }

    public static final void access$refreshLayout(NewYsActivity $this) {
        $this.refreshLayout();
    }

    public static final void access$startCompress(NewYsActivity $this, String password) {
        $this.startCompress(password);
    }

    private final void setupListeners() {
        // An empty tag marks "no password"; startCompress and the initViews runnable read this
        // tag, and calling toString on a null tag would throw.
        ImageButton imageButton = (ImageButton) findView(R.id.iv_pass);
        imageButton.setTag("");
        findView(R.id.iv_decompression_select_gs).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NewYsActivity activity = NewYsActivity.this;
                NewYsActivity.access$setClickedView$p(activity, (ImageButton) activity.findView(R.id.iv_decompression_select_gs));
                NewYsActivity.access$refreshLayout(NewYsActivity.this);
            }
        });
        // The no-password button clears the stored password and swaps both icons back.
        findView(R.id.iv_pass_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ImageButton imageButton = (ImageButton) NewYsActivity.this.findView(R.id.iv_pass);
                imageButton.setTag("");
                NewYsActivity.access$updatePassIcons(NewYsActivity.this, false);
            }
        });
        findView(R.id.iv_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NewYsActivity activity = NewYsActivity.this;
                NewYsActivity.access$setClickedView$p(activity, (ImageButton) activity.findView(R.id.iv_pass));
                PassDialog newInstance = PassDialog.newInstance();
                newInstance.init(NewYsActivity.access$getContext$p(NewYsActivity.this), false, "压缩密码");
                newInstance.setCallback(new PassDialog.PassCallback() {
                    @Override
                    public final void onPassword(String password) {
                        // Only a non-null password replaces the tag and switches the icons;
                        // otherwise the previous tag stays.
                        if (password != null) {
                            ImageButton imageButton = (ImageButton) NewYsActivity.this.findView(R.id.iv_pass);
                            imageButton.setTag(password);
                            NewYsActivity.access$updatePassIcons(NewYsActivity.this, true);
                        }
                    }
                });
            }
        });
        showBannerAd((FrameLayout) findView(R.id.banner_container));
    }

    /**
     * Reads the name and format from the widgets at call time, then picks the plain or the
     * encrypted command builder. A password typed as empty text therefore also takes the plain
     * branch.
     */
    private final void startCompress(String password) {
        // an empty tag on the password button means no password was set
        if ("".equals(password)) {
            EditText editText = (EditText) findView(R.id.edit_input_text);
            String saveName = editText.getText().toString();
            NumberPicker numberPicker = (NumberPicker) findView(R.id.iv_picker_select_gs);
            compressWithoutPassword(this.executor, this.sourcePath, this.savePath, saveName, this.archiveTypes[numberPicker.getValue()]);
            return;
        }
        EditText editText = (EditText) findView(R.id.edit_input_text);
        String saveName = editText.getText().toString();
        NumberPicker numberPicker = (NumberPicker) findView(R.id.iv_picker_select_gs);
        compressWithPassword(this.executor, this.sourcePath, this.savePath, saveName, this.archiveTypes[numberPicker.getValue()], password);
    }

    private final void compressWithPassword(ExecutorService executor, String sourcePath, String savePath, String saveName, String saveType, String password) {
        showLoading("压缩中");
        // The output path is savePath/saveName.saveType: for savePath "/sdcard/DCIM/img1", name
        // "a" and type "zip" it is "/sdcard/DCIM/img1/a.zip".
        String command = SevenZipCommands.createEncryptedArchive(sourcePath, savePath + '/' + saveName + '.' + saveType, saveType, password);
        runCompressCommand(executor, command, saveType, saveName, savePath);
    }

    private final void compressWithoutPassword(ExecutorService executor, String sourcePath, String savePath, String saveName, String saveType) {
        showLoading("压缩中");
        String command = SevenZipCommands.createArchive(sourcePath, savePath + '/' + saveName + '.' + saveType, saveType);
        runCompressCommand(executor, command, saveType, saveName, savePath);
    }

    /**
     * Runs the command on the executor and posts the outcome back through a view, so the Toasts,
     * the database save and finish all happen on the UI thread. Loading is hidden after either
     * outcome.
     */
    private final void runCompressCommand(ExecutorService executor, final String cmd, final String saveType, final String saveName, final String savePath) {
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                final int result = P7ZipApi.executeCommand(cmd);
                Log.d("lzw", "result=" + result);
                NewYsActivity.this.findView(R.id.iv_decompression_select_gs).post(new Runnable() {
                    @Override
                    public final void run() {
                        // Any nonzero result from executeCommand is reported as failure, and the
                        // activity stays open.
                        if (result != 0) {
                            Toast.makeText(NewYsActivity.this, "压缩文件中有不支持压缩文件", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewYsActivity.this, "压缩成功", Toast.LENGTH_SHORT).show();
                            // Records the new archive with ys set to 1, its full path, the current
                            // date and its name, before the screen closes.
                            ChangeModel changeModel = new ChangeModel();
                            changeModel.setYs(1);
                            changeModel.setPath(savePath + "/" + saveName + "." + saveType);
                            changeModel.setDate(FileUtils.getCurrentDate());
                            changeModel.setName(saveName);
                            changeModel.save();
                            NewYsActivity.this.finish();
                            // Acfinish is also received by PicActivity.acClose, which finishes the
                            // picker, so the user returns to the screen before it.
                            EventBus.getDefault().post(new FragmentMessageEvent());
                            EventBus.getDefault().post(new Acfinish());
                        }
                        NewYsActivity.access$hideProgress(NewYsActivity.this);
                    }
                });
            }
        });
    }

    /**
     * true shows the "password set" state on both buttons; false shows the "no password" state.
     */
    private final void updatePassIcons(boolean isPass) {
        if (isPass) {
            ((ImageButton) findView(R.id.iv_pass_no)).setBackgroundResource(R.mipmap.ic_dialog_ys_no__nopass);
            ((ImageButton) findView(R.id.iv_pass)).setBackgroundResource(R.mipmap.ic_dialog_ys_set_pass_select);
            return;
        }
        ((ImageButton) findView(R.id.iv_pass_no)).setBackgroundResource(R.mipmap.ic_dialog_ys_no_pass);
        ((ImageButton) findView(R.id.iv_pass)).setBackgroundResource(R.mipmap.ic_dialog_ys_set_pass);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ys_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Posting to the view queue defers the call until after the current UI pass. It then
        // starts compression with whatever password the tag holds at that moment.
        findView(R.id.iv_decompression_select_gs).post(new Runnable() {
            @Override
            public final void run() {
                NewYsActivity newYsActivity = NewYsActivity.this;
                ImageButton imageButton = (ImageButton) newYsActivity.findView(R.id.iv_pass);
                NewYsActivity.access$startCompress(newYsActivity, imageButton.getTag().toString());
            }
        });
    }

    /**
     * Each id is looked up once and then served from viewCache. A null result is stored as well,
     * but because a null entry reads as a miss, later calls look it up again.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a running 7-Zip command finish but accepts no new tasks.
        executor.shutdown();
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findView(R.id.topbar)).setTitle("压缩文件");
        ((QMUITopBarLayout) findView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NewYsActivity.this.onBackPressed();
            }
        });
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        this.sourcePath = String.valueOf(getIntent().getStringExtra("path"));
        this.savePath = String.valueOf(getIntent().getStringExtra("savepath"));
        getIntent().getIntExtra("size", 1);
        this.executor = Executors.newSingleThreadExecutor();
        ((EditText) findView(R.id.edit_input_text)).setText(this.defaultName);
        // Min 0 and max length-1 keep the picker value a valid index into archiveTypes.
        NumberPicker numberPicker = (NumberPicker) findView(R.id.iv_picker_select_gs);
        numberPicker.setDisplayedValues(this.archiveTypes);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(this.archiveTypes.length - 1);
        setupListeners();
    }
}
