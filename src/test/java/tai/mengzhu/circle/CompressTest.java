/*
 * Robolectric tests of compression. Each is started from a library row, from the picture, document
 * and audio pickers, or directly on the compress screen with a password or an unsupported format.
 * The tests check the zip written under the test storage, the ys 1 record, the toasts and which
 * screen opens next.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.activty.NewYsActivity;
import tai.mengzhu.circle.activty.PicActivity;
import tai.mengzhu.circle.activty.SPActivity;
import tai.mengzhu.circle.activty.WjActivity;
import tai.mengzhu.circle.activty.YPActivity;
import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.fragment.ChildFileFragment;
import tai.mengzhu.circle.fragment.CompressFragment;
import tai.mengzhu.circle.fragment.FileFragment;

public class CompressTest extends Host {
    @Test
    public void aRowsCompressButtonZipsTheFileIntoItsFolderOnlyWhenPressedAndTheArchiveListShowsIt() throws Exception {
        file("c.png", 1);
        MainActivity main = start(MainActivity.class, null);
        ((QMUITabSegment) main.findViewById(R.id.main_tabs)).selectTab(2);
        idle(100);
        Fragment library = fragment(main.getSupportFragmentManager(), FileFragment.class);
        RecyclerView files = fragment(library.getChildFragmentManager(), ChildFileFragment.class).requireView().findViewById(R.id.recycler_mine);
        assertTrue(until(() -> files.getAdapter().getItemCount() == 1));
        // The compress button sits behind the row's more button, so both are pressed in turn.
        click(row(files, 0, R.id.bt_item_more));
        click(row(files, 0, R.id.bt_item_ys));
        NewYsActivity ys = (NewYsActivity) startNext();

        EditText name = ys.findViewById(R.id.edit_input_text);
        NumberPicker type = ys.findViewById(R.id.iv_picker_select_gs);
        // The default name is a yyyyMMddHHmmss timestamp: 4+2+2+2+2+2 = 14 digits.
        assertTrue(name.getText().toString().matches("\\d{14}"));
        assertArrayEquals(new String[]{"zip", "tar", "7z", "xz", "bzip2", "gzip"}, type.getDisplayedValues());
        // Value 0 selects zip, the first of the six formats.
        assertEquals(0, type.getValue());
        idle(300);
        // The archive goes into a folder named after the source path minus its extension:
        // storage/c.png gives storage/c.
        File folder = new File(storage, "c");
        // After the wait, neither the loading dialog nor the output folder exists, so compression
        // must wait for the confirm button.
        assertFalse(shown("压缩中"));
        assertFalse(folder.exists());

        name.setText("pics");
        tap(ys.findViewById(R.id.iv_decompression_select_gs));
        // Finishing marks the end of the job; the loading text must have been shown along the way,
        // and the success toast follows.
        assertTrue(until(ys::isFinishing));
        assertTrue(shown("压缩中"));
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        File zip = new File(folder, "pics.zip");
        assertEquals(List.of("c.png"), entries(zip));
        // Exactly one ys 1 record must exist, pointing at the written zip.
        List<ChangeModel> made = LitePal.where("ys=1").find(ChangeModel.class);
        assertEquals(1, made.size());
        assertEquals(zip.getPath(), made.get(0).getPath());
        RecyclerView archives = fragment(main.getSupportFragmentManager(), CompressFragment.class).requireView().findViewById(R.id.recycler_mine);
        // The archive list refreshes on its own, so the test polls for the new name.
        assertTrue(until(() -> names(archives).contains("pics.zip")));
    }

    @Test
    public void aPasswordGivenSwitchesTheIconsAndMakesAZipThatAsksForIt() throws Exception {
        File png = file("c.png", 1);
        NewYsActivity ys = compressScreen(png.getPath(), 1, new File(storage, "c"));
        ((EditText) ys.findViewById(R.id.edit_input_text)).setText("pics");
        // Tapping the lock icon opens a password dialog whose field and confirm ids are those of
        // the layout PassDialog inflates.
        tap(ys.findViewById(R.id.iv_pass));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.it_text_content)).setText("s3cret");
        click(dialog.findViewById(R.id.bt_delete_sure));
        // Once a password is set, the set-password icon shows selected and the no-password icon
        // unselected.
        assertEquals(R.mipmap.ic_dialog_ys_set_pass_select, shadowOf(ys.findViewById(R.id.iv_pass).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_dialog_ys_no__nopass, shadowOf(ys.findViewById(R.id.iv_pass_no).getBackground()).getCreatedFromResId());

        tap(ys.findViewById(R.id.iv_decompression_select_gs));
        assertTrue(until(ys::isFinishing));
        ZipFile zip = new ZipFile(new File(storage, "c/pics.zip"));
        // The zip must be encrypted and open with the entered password; the extracted file is
        // expected to hold its own name as text.
        assertTrue(zip.isEncrypted());
        File out = new File(storage, "out");
        new ZipFile(zip.getFile(), "s3cret".toCharArray()).extractAll(out.getPath());
        assertEquals("c.png", Files.readString(new File(out, "c.png").toPath()));
    }

    @Test
    public void twoPicturesTickedInThePicturePickerGoIntoOneZipAndThePickerCloses() throws Exception {
        file("a.jpg", 1);
        // b/c.png lies in a subfolder and d.mp3 is not a picture, so the picker lists two rows.
        file("b/c.png", 2);
        file("d.mp3", 3);
        PicActivity pictures = start(PicActivity.class, null);
        RecyclerView list = pictures.findViewById(R.id.recycler_mine);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2));
        ImageView first = (ImageView) row(list, 0, R.id.iv_item_home_file_check);
        // The tick icon is a level drawable: level 1 is unticked, level 2 ticked.
        assertEquals(1, first.getDrawable().getLevel());
        tap(first);
        tap(row(list, 1, R.id.iv_item_home_file_check));
        assertEquals(2, first.getDrawable().getLevel());
        String firstPath = pictures.getAdapter().getItem(0).getPath();

        tap(pictures.findViewById(R.id.topbar_right_btn));
        NewYsActivity ys = (NewYsActivity) startNext();
        // The picker passes the count of ticked files as the size extra.
        assertEquals(2, ys.getIntent().getIntExtra("size", 0));
        ((EditText) ys.findViewById(R.id.edit_input_text)).setText("pics");
        tap(ys.findViewById(R.id.iv_decompression_select_gs));
        assertTrue(until(ys::isFinishing));
        // Entries are stored without their folders. The zip goes beside the first picture, in a
        // folder named after its path minus the extension.
        assertEquals(List.of("a.jpg", "c.png"), entries(new File(firstPath.substring(0, firstPath.lastIndexOf('.')), "pics.zip")));
        // The picker closes together with the compress screen.
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void twoTextFilesTickedOnTheDocumentPickersTxtTabCompress() throws Exception {
        file("notes/a.txt", 1);
        file("b.txt", 2);
        file("c.docx", 3);
        WjActivity documents = start(WjActivity.class, null);
        List<QMUITabView> tabs = tabViews(documents.findViewById(R.id.tabSegment));
        // The tab at index 5 lists text files.
        assertEquals(6, tabs.size());
        tap(tabs.get(5));
        idle(100);
        Fragment txt = null;
        // The pager marks only the page on screen as menu-visible, so the loop ends holding that
        // page.
        for (Fragment page : documents.getSupportFragmentManager().getFragments()) {
            txt = page.isMenuVisible() ? page : txt;
        }
        RecyclerView list = txt.requireView().findViewById(R.id.rv);
        // notes/a.txt is found in its subfolder and c.docx is left out, giving two rows.
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2));
        tap(row(list, 0, R.id.iv_item_home_file_check));
        tap(row(list, 1, R.id.iv_item_home_file_check));

        tap(documents.findViewById(R.id.topbar_right_btn));
        NewYsActivity ys = (NewYsActivity) startNext();
        String first = ((FileBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).getPath();
        // The save folder comes from the first row's path minus its extension.
        assertEquals(first.substring(0, first.lastIndexOf('.')), ys.getIntent().getStringExtra("savepath"));
        ((EditText) ys.findViewById(R.id.edit_input_text)).setText("notes");
        tap(ys.findViewById(R.id.iv_decompression_select_gs));
        assertTrue(until(ys::isFinishing));
        assertEquals(List.of("a.txt", "b.txt"), entries(new File(ys.getIntent().getStringExtra("savepath"), "notes.zip")));
        assertTrue(documents.isFinishing());
    }

    @Test
    public void compressWithNothingTickedAsksForASelection() throws Exception {
        file("a.mp3", 1);
        YPActivity audio = start(YPActivity.class, null);
        RecyclerView list = audio.findViewById(R.id.recycler_mine);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 1));
        tap(audio.findViewById(R.id.topbar_right_btn));
        // With no row ticked, the picker only shows a toast and starts no screen.
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void gzipOfTwoFilesSaysItCannotAndStaysOpen() throws Exception {
        File a = file("a.txt", 1);
        File b = file("b.txt", 2);
        // Two paths are joined with the "' '" separator the screen takes for several files, and
        // size 2 matches them.
        NewYsActivity ys = compressScreen(a.getPath() + "' '" + b.getPath(), 2, new File(storage, "a"));
        ((EditText) ys.findViewById(R.id.edit_input_text)).setText("two");
        ((NumberPicker) ys.findViewById(R.id.iv_picker_select_gs)).setValue(5);
        tap(ys.findViewById(R.id.iv_decompression_select_gs));
        // The refusal arrives as a toast; the screen stays open, its loading dialog is gone and no
        // ys 1 record is saved.
        assertTrue(until(() -> "压缩文件中有不支持压缩文件".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ys.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LitePal.where("ys=1").find(ChangeModel.class).isEmpty());
    }

    @Test
    public void theArchiveListsTopButtonOffersThePickersAndCancel() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View top = fragment(main.getSupportFragmentManager(), CompressFragment.class).requireView().findViewById(R.id.temp);
        // buttons and pickers are parallel arrays; null marks cancel, which starts nothing.
        int[] buttons = {R.id.wb_compre, R.id.wb_camera, R.id.wb_music, R.id.wb_screen, R.id.wb_cancel};
        Class<?>[] pickers = {WjActivity.class, PicActivity.class, SPActivity.class, YPActivity.class, null};
        for (int i = 0; i < buttons.length; i++) {
            // The popup is reopened for each button, since every click closes it.
            tap(top);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            click(popup.getContentView().findViewById(buttons[i]));
            assertFalse(popup.isShowing());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each click must start exactly the expected picker, and cancel must start none.
            assertEquals(pickers[i] == null ? null : pickers[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    /** Opens the compress screen with the extras a row or a picker sends. */
    private NewYsActivity compressScreen(String path, int size, File savePath) throws InterruptedException {
        // savepath is the folder the archive is written into, as the other tests' assertions show.
        return start(NewYsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewYsActivity.class)
                .putExtra("path", path).putExtra("size", size).putExtra("savepath", savePath.getPath()));
    }

    /** The names inside the zip, sorted. */
    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        for (FileHeader header : new ZipFile(zip).getFileHeaders()) {
            names.add(header.getFileName());
        }
        // sort(null) uses natural order, so the comparison ignores the order in which zip4j reads
        // the headers.
        names.sort(null);
        return names;
    }
}
