/*
 * Tests the 文件库 screen, where FileFragment lists files by kind across sub-tabs. Five files are
 * placed at minutes 1 to 5 through Host.file, so newest first runs from e.zip down to a.mp3.
 * library(index) opens the screen once per test and gives the chosen tab's list. The tests then
 * use rows by position for searching, deleting, renaming and sharing, and check the prompt shown
 * without storage access.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jshdeoq.kdl.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tai.mengzhu.circle.activty.MainActivity;

public class FileLibraryTest extends Host {
    @Before
    public void placeFiles() throws Exception {
        file("a.mp3", 1);
        // b.mp4 and d.docx sit in subfolders, and the tests expect them listed, so listing reaches
        // below the storage root.
        file("music/b.mp4", 2);
        file("c.png", 3);
        file("docs/d.docx", 4);
        file("e.zip", 5);
    }

    @Test
    public void eachTabListsItsKindNewestFirst() throws Exception {
        // Tab 0 lists everything; tabs 1 to 4 list audio, video, image and document files only, so
        // e.zip shows only here.
        assertEquals(List.of("e.zip", "d.docx", "c.png", "b.mp4", "a.mp3"), names(library(0)));
        assertEquals(List.of("a.mp3"), names(library(1)));
        assertEquals(List.of("b.mp4"), names(library(2)));
        assertEquals(List.of("c.png"), names(library(3)));
        assertEquals(List.of("d.docx"), names(library(4)));
    }

    @Test
    public void searchFiltersTheSelectedTabByNameAndAnEmptyTextListsAll() throws Exception {
        RecyclerView all = library(0);
        EditText search = library.requireView().findViewById(R.id.edit_search);
        search.setText("c.");
        click(library.requireView().findViewById(R.id.btn_search));
        // Names are asserted after the wait, so a filter that never applies fails with the list
        // shown.
        until(() -> names(all).size() == 1);
        assertEquals(List.of("c.png"), names(all));
        search.setText("");
        // 0 is EditorInfo.IME_NULL, sending the field's editor action as Enter does.
        search.onEditorAction(0);
        until(() -> names(all).size() == 5);
        assertEquals(5, names(all).size());
    }

    @Test
    public void comingBackToTheLibraryShowsTheSelectedTabsPage() throws Exception {
        // Selects the audio tab; index 0 below taps no tab, so it returns the page that is still
        // selected.
        RecyclerView audio = library(1);
        QMUITabSegment screens = library.requireActivity().findViewById(R.id.main_tabs);
        screens.selectTab(0);
        idle(100);
        screens.selectTab(2);
        // The same RecyclerView comes back, so the library screen keeps its page and selection
        // across the switch.
        assertSame(audio, library(0));
    }

    @Test
    public void deleteAsksThenDeletesTheFile() throws Exception {
        RecyclerView all = library(0);
        // Row 1 is d.docx (minute 4); the more button unfolds the row's hidden actions.
        click(row(all, 1, R.id.bt_item_more));
        assertEquals(View.VISIBLE, row(all, 1, R.id.layout_more).getVisibility());
        click(row(all, 1, R.id.bt_item_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_sure));
        // The file is deleted in its subfolder, not only dropped from the list.
        assertFalse(new java.io.File(storage, "docs/d.docx").exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        until(() -> names(all).size() == 4);
        assertFalse(names(all).contains("d.docx"));
    }

    @Test
    public void renameRenamesTheFileInItsFolder() throws Exception {
        RecyclerView all = library(0);
        // Row 2 is c.png; its rename dialog opens prefilled with the current name.
        click(row(all, 2, R.id.bt_item_rename));
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.it_text_content);
        assertEquals("c.png", name.getText().toString());
        name.setText("x.png");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_sure));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The renamed file stays in the same folder, the storage root.
        assertTrue(new java.io.File(storage, "x.png").exists());
        assertFalse(new java.io.File(storage, "c.png").exists());
        // The row at the same position shows the new name.
        assertEquals("x.png", ((TextView) row(all, 2, R.id.it_file_name)).getText().toString());
    }

    @Test
    public void shareOffersTheFileToOtherApps() throws Exception {
        RecyclerView all = library(0);
        click(row(all, 2, R.id.bt_item_share));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI, with "external" standing for the storage root.
        assertEquals("content://com.jshdeoq.kdl.fileprovider/external/c.png", stream.toString());
    }

    @Test
    public void withoutStorageAccessTheListAsksForItAndLoadsOnceGranted() throws Exception {
        // Access is refused before the app starts, so the first load finds none.
        allowStorage(false);
        MainActivity main = start(MainActivity.class, null);
        RecyclerView archives = main.findViewById(R.id.recycler_mine);
        // Without access, the list's first row holds the prompt text as its first child.
        TextView noAccess = (TextView) ((ViewGroup) archives.getChildAt(0)).getChildAt(0);
        assertEquals("没有存储权限，点击授权", noAccess.getText().toString());
        click(noAccess);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Tapping the prompt starts the all-files-access settings screen for a result.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        allowStorage(true);
        // Access is granted before the result arrives, and the result is RESULT_CANCELED, so the
        // list must reload on a fresh access check rather than on the result code.
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(until(() -> names(archives).contains("e.zip")));
    }
}
