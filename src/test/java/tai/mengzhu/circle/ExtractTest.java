/*
 * Robolectric tests of the extraction flow. placeArchives writes a plain zip and an AES-encrypted
 * zip under the emptied external storage, with fixed modification times so their list order is
 * known. Each test starts MainActivity through the Host helpers, taps an archive row and answers
 * the dialogs. It then waits, through Host's until loop, for the toast that background extraction
 * posts to the main thread. Finally it checks the extracted files on disk and the ChangeModel rows
 * saved through LitePal.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.activty.ShowImageActivity;
import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.fragment.ChildDeCompressionFragment;
import tai.mengzhu.circle.fragment.CompressFragment;
import tai.mengzhu.circle.fragment.DeCompressionFragment;

public class ExtractTest extends Host {
    /**
     * Base time in epoch milliseconds, the same base Host.file uses; every entry and archive time
     * here is an offset from it, so ordering never depends on the clock.
     */
    private static final long TIME = 1_700_000_000_000L;
    /**
     * Set by archives(); the helpers that look up fragments read it, so it is null until
     * archives() has run.
     */
    private MainActivity main;

    /** plain.zip holds an older a.txt and a newer b.png; secret.zip, newer, holds s.txt under the password "right". */
    @Before
    public void placeArchives() throws Exception {
        File plain = new File(storage, "plain.zip");
        // java.util.zip writes these entries unencrypted, so extracting plain.zip asks no
        // password.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain))) {
            for (String name : new String[]{"a.txt", "b.png"}) {
                ZipEntry entry = new ZipEntry(name);
                // a.txt gets TIME and b.png one hour (3_600_000 ms) later, so the two extracted
                // files carry different times.
                entry.setTime(TIME + (name.equals("a.txt") ? 0 : 3_600_000L));
                zip.putNextEntry(entry);
                // Each entry's content is its own name, which read() compares against after
                // extraction.
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        // One minute after TIME, older than secret.zip at two minutes, so the newest-first list is
        // secret.zip then plain.zip.
        plain.setLastModified(TIME + 60_000L);
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setFileNameInZip("s.txt");
        File secret = new File(storage, "secret.zip");
        // zip4j encrypts with the password given to ZipFile; closing it through try-with-resources
        // finishes the archive before its time is set.
        try (ZipFile zip = new ZipFile(secret, "right".toCharArray())) {
            zip.addStream(new ByteArrayInputStream("secret text".getBytes(StandardCharsets.UTF_8)), parameters);
        }
        secret.setLastModified(TIME + 120_000L);
        // notes.txt at minute 3 (TIME + 180_000) is not an archive: it is the third file the
        // library lists, and the archive list must leave it out.
        file("notes.txt", 3);
    }

    @Test
    public void theArchiveListShowsTheArchivesNewestFirstAndSearchKeepsTheMatches() throws Exception {
        RecyclerView archives = archives();
        assertEquals(List.of("secret.zip", "plain.zip"), names(archives));
        View screen = fragment(main.getSupportFragmentManager(), CompressFragment.class).requireView();
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("sec");
        screen.findViewById(R.id.bt_search_confirm).performClick();
        // The filter may apply after background work, so the main looper is pumped until only the
        // match remains.
        assertTrue(until(() -> names(archives).equals(List.of("secret.zip"))));
        search.setText("");
        // IME_NULL fires the field's editor-action listener, as the Enter key would, so the empty
        // text is searched and both archives come back.
        search.onEditorAction(EditorInfo.IME_NULL);
        assertTrue(until(() -> names(archives).size() == 2));
    }

    @Test
    public void confirmingPlainZipExtractsItBesideItAndTheExtractedListShowsItsFilesByKind() throws Exception {
        RecyclerView archives = archives();
        // Row 1 is plain.zip, since secret.zip is newer and sits at row 0.
        tap(item(archives, 1));
        confirmAndWaitFor("解压成功");
        // Checked after success, because Host.shown searches every dialog shown so far, including
        // the progress dialog that has since closed.
        assertTrue(shown("解压中"));
        // The archive is extracted into a folder beside it, named after it without ".zip".
        assertEquals("a.txt", read("plain/a.txt"));
        assertEquals("b.png", read("plain/b.png"));
        // Rows with ys=2 record extraction output folders; exactly one must exist, pointing at
        // storage/plain.
        List<ChangeModel> folders = LitePal.where("ys=2").find(ChangeModel.class);
        assertEquals(1, folders.size());
        assertEquals(new File(storage, "plain").getAbsolutePath(), folders.get(0).getPath());

        ((QMUITabSegment) main.findViewById(R.id.main_tabs)).selectTab(1);
        // Lets the pager switch to the extracted screen and build its pages before the sub-tabs
        // are tapped.
        idle(100);
        // Tab 0 lists both files, b.png first; tabs 1 and 2 list nothing.
        extracted(0, "b.png", "a.txt");
        extracted(1);
        extracted(2);
        // Tab 3 lists only the image, and tapping it starts ShowImageActivity.
        tap(item(extracted(3, "b.png"), 0));
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        RecyclerView documents = extracted(4, "a.txt");
        tap(item(documents, 0));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The chooser wraps an ACTION_VIEW intent whose FileProvider URI maps the external storage
        // root to "external", so plain/a.txt keeps its relative path.
        assertEquals("content://com.jshdeoq.kdl.fileprovider/external/plain/a.txt", view.getData().toString());
    }

    @Test
    public void secretZipAsksForThePasswordAndOnlyTheRightOneExtracts() throws Exception {
        RecyclerView archives = archives();
        // Row 0 is secret.zip; a password dialog follows the confirmation.
        tap(item(archives, 0));
        password("right", "解压成功");
        assertEquals("secret text", read("secret/s.txt"));

        // Clears the recorded toasts so the wait below matches only a toast from the second
        // attempt.
        ShadowToast.reset();
        tap(item(archives, 0));
        password("wrong", "解压失败");
        // The failed attempt adds no ys=2 row; only the first success's folder stays recorded.
        assertEquals(1, LitePal.where("ys=2").find(ChangeModel.class).size());
    }

    @Test
    public void tappingAnArchiveInTheFileLibraryExtractsItToo() throws Exception {
        RecyclerView files = library(0);
        // Three files: both archives and notes.txt.
        assertTrue(until(() -> names(files).size() == 3));
        // Looked up by name because the row order mixes archives with notes.txt.
        tap(item(files, names(files).indexOf("plain.zip")));
        confirmAndWaitFor("解压成功");
        assertEquals("a.txt", read("plain/a.txt"));
        assertEquals("b.png", read("plain/b.png"));
    }

    @Test
    public void anExtractionStillToRunWhenTheAppIsLeftRunsAndSaysSo() throws Exception {
        RecyclerView archives = archives();
        // The fragment's executor runs extraction jobs one after another.
        ExecutorService worker = CompressFragment.getExecutor(fragment(main.getSupportFragmentManager(), CompressFragment.class));
        CountDownLatch earlier = new CountDownLatch(1);
        // A job that blocks for up to ten seconds holds the worker, so the extraction queued next
        // cannot start before the screen is closed.
        worker.submit(() -> earlier.await(10, TimeUnit.SECONDS));
        tap(item(archives, 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_sure));
        // Closes the activity while the extraction still waits in the queue.
        close(main);
        earlier.countDown();
        // awaitTermination returns true only after shutdown once all queued tasks have finished,
        // so closing the screen must shut the executor down yet still let the extraction run.
        assertTrue(worker.awaitTermination(10, TimeUnit.SECONDS));
        // The success toast still appears although its screen is gone.
        assertTrue(until(() -> "解压成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("a.txt", read("plain/a.txt"));
    }

    /** Starts the app and gives its first screen's archive list, loaded. */
    private RecyclerView archives() throws Exception {
        // Kept in main so the test methods and extracted() can reach its fragments.
        main = start(MainActivity.class, null);
        RecyclerView list = fragment(main.getSupportFragmentManager(), CompressFragment.class).requireView().findViewById(R.id.recycler_mine);
        // Waits for both archives to load, so callers can index rows 0 and 1.
        assertTrue(until(() -> names(list).size() == 2));
        return list;
    }

    /** Taps the tab of the extracted list, checks the names its page lists once loaded, and gives that list. */
    private RecyclerView extracted(int tab, String... names) throws Exception {
        // The extracted-files screen; its sub-tabs choose the kind of file listed.
        DeCompressionFragment screen = fragment(main.getSupportFragmentManager(), DeCompressionFragment.class);
        tap(tabViews(screen.requireView().findViewById(R.id.sub_tabs)).get(tab));
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            // Among the child pages, the one the pager has made current reports its menu as
            // visible; the others are skipped.
            if (page instanceof ChildDeCompressionFragment && page.isMenuVisible()) {
                RecyclerView list = page.requireView().findViewById(R.id.recycler_mine);
                // A loaded list has rows, or the empty view when it found nothing.
                until(() -> list.getAdapter().getItemCount() > 0 && names(list).equals(List.of(names)));
                // until's result is ignored above so that this assertion reports the names
                // actually found.
                assertEquals(List.of(names), names(list));
                return list;
            }
        }
        // Reached only when no child page is the current one.
        throw new AssertionError("no page shown");
    }

    /** Says yes to 解压文件 and waits for the toast. */
    private static void confirmAndWaitFor(String toast) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("解压文件", ((TextView) dialog.findViewById(R.id.it_tile_name)).getText().toString());
        assertEquals("是否解压该文件？", ((TextView) dialog.findViewById(R.id.it_text_content)).getText().toString());
        // bt_delete_sure is the dialog's confirm button, here meaning yes.
        tap(dialog.findViewById(R.id.bt_delete_sure));
        assertTrue(until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Says yes to 解压文件, gives the password it then asks for, and waits for the toast. */
    private static void password(String password, String toast) throws InterruptedException {
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.bt_delete_sure));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password dialog must be a new, showing dialog and not the confirmation still
        // returned.
        assertTrue(dialog != confirm && dialog.isShowing());
        assertEquals("解压密码", ((TextView) dialog.findViewById(R.id.it_tile_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.it_text_content)).setText(password);
        // Confirms the password; the toast then tells whether extraction worked.
        tap(dialog.findViewById(R.id.bt_delete_sure));
        assertTrue(until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private String read(String path) throws Exception {
        // Reads a file relative to storage as UTF-8 text, for comparing extracted contents.
        return new String(Files.readAllBytes(new File(storage, path).toPath()), StandardCharsets.UTF_8);
    }
}
