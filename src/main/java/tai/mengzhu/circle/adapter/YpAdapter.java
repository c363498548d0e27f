/*
 * Lists media items in the item_yp layout showing name, size and date text with a check icon, but
 * no thumbnail. Taps on the icon add or remove the item in selectedItems, which getSelectedItems
 * exposes. Drawable level 1 on the icon means unticked and level 2 means ticked.
 */
package tai.mengzhu.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jshdeoq.kdl.R;
import com.quexin.pickmedialib.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.util.FileUtils;

public class YpAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    public YpAdapter(List<MediaModel> data) {
        super(R.layout.item_yp, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, item.getSize());
        helper.setText(R.id.tv_time, FileUtils.getFileDate(item.getPath()));
        ImageView fileCheckBox = (ImageView) helper.getView(R.id.iv_item_home_file_check);
        fileCheckBox.setVisibility(View.VISIBLE);
        // The tick state comes from the list, not the view, so reused rows show the right level
        // for their new item.
        int level = selectedItems.contains(item) ? 2 : 1;
        fileCheckBox.setImageLevel(level);

        helper.getView(R.id.iv_item_home_file_check).setOnClickListener(view -> {
            // The tap flips the level read from the drawable, 1 to 2 or anything else to 1, and
            // adds or removes the item, matched by equals, to match.
            int level1 = fileCheckBox.getDrawable().getLevel();
            int newLevel;
            if (level1 == 1) {
                newLevel = 2;
            } else {
                newLevel = 1;
            }
            fileCheckBox.setImageLevel(newLevel);

            if (newLevel == 2) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        });
    }

    /**
     * Returns the adapter's own list, which later taps keep changing.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }
}
