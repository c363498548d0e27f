package tai.mengzhu.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.fragment.FileFragment;

import tai.mengzhu.circle.util.FileUtils2;

/**
 * The host's part in the tests: an empty external storage with all-files access granted, starting
 * the screens the app starts, and letting the main thread run what background work posts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected final File storage = new File(FileUtils2.externalDir);
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected FileFragment library;

    @Before
    public void emptyStorage() throws IOException {
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        allowStorage(true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** Grants or refuses all-files access, as the user does on the system's settings screen. */
    protected static void allowStorage(boolean allowed) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Writes a file under external storage, last changed at the given minute. */
    protected File file(String path, int minute) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(path);
        }
        file.setLastModified(1_700_000_000_000L + minute * 60_000L);
        return file;
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        started.add(controller);
        idle(100);
        return controller.get();
    }

    /** Leaves the screen as the back key does: it pauses, stops and goes. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Starts the screen the app asked for last. */
    protected Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The first fragment of the class among the manager's fragments. */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view with the id in the list's row at the position. */
    protected static View row(RecyclerView list, int position, int id) throws InterruptedException {
        return item(list, position).findViewById(id);
    }

    /** The list's row at the position, the list laid out first. */
    protected static View item(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the app's 文件库 screen and its tab, and gives that tab's list. */
    protected RecyclerView library(int index) throws Exception {
        if (library == null) {
            MainActivity main = start(MainActivity.class, null);
            ((QMUITabSegment) main.findViewById(R.id.main_tabs)).selectTab(2);
            idle(100);
            library = fragment(main.getSupportFragmentManager(), FileFragment.class);
        }
        if (index > 0) {
            tap(tabViews(library.requireView().findViewById(R.id.sub_tabs)).get(index));
        }
        idle(100);
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                RecyclerView list = page.requireView().findViewById(R.id.recycler_mine);
                until(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no page shown");
    }

    protected static List<QMUITabView> tabViews(View view) {
        List<QMUITabView> tabs = new ArrayList<>();
        if (view instanceof QMUITabView) {
            tabs.add((QMUITabView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tabs.addAll(tabViews(((ViewGroup) view).getChildAt(i)));
        }
        return tabs;
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        idle(50);
    }

    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((FileBean) item).getName());
        }
        return names;
    }

    /** Whether a dialog shown so far showed the text. */
    protected static boolean shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /** Taps the view as a finger does, and lets the time for a double tap pass. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main thread's work until the condition holds, for ten seconds at most. */
    protected static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main thread's work for the given time. */
    protected static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }
}
