/*
 * Checks that deleting a file from the library's full list makes the live archive list reload
 * without it.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jshdeoq.kdl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tai.mengzhu.circle.fragment.CompressFragment;

public class BaseScreensTest extends Host {
    @Test
    public void aDeleteInOneListMakesTheOtherLiveListsReload() throws Exception {
        file("e.zip", 1);
        file("d.docx", 2);
        RecyclerView all = library(0);
        RecyclerView archives = fragment(library.getParentFragmentManager(), CompressFragment.class).requireView().findViewById(R.id.recycler_mine);
        assertEquals(List.of("e.zip"), names(archives));

        // The archive list emptying afterwards shows that row 1 of the full list is e.zip.
        click(row(all, 1, R.id.bt_item_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete_sure));
        // The reload is asynchronous, so the test polls before asserting.
        until(() -> names(archives).isEmpty());
        assertEquals(List.of(), names(archives));
    }
}
