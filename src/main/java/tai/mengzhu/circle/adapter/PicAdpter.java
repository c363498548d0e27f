/*
 * Shows picked media as rows with a thumbnail, name, size, date and a check icon. It keeps the
 * ticked items in a list that callers read through getSelectedItems. The check icon's drawable
 * level holds the state: 1 means unticked and 2 means ticked.
 */
package tai.mengzhu.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jshdeoq.kdl.R;
import com.quexin.pickmedialib.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.util.FileUtils;

public class PicAdpter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    public PicAdpter(List<MediaModel> data) {
        super(R.layout.item_new_sp, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        Glide.with(getContext()).load(item.getPath()).into(iv);
        ImageView fileCheckBox = (ImageView) helper.getView(R.id.iv_item_home_file_check);
        fileCheckBox.setVisibility(View.VISIBLE);
        // The level is recomputed from the list on every bind, so a reused row shows its new
        // item's state rather than the old one.
        int level = selectedItems.contains(item) ? 2 : 1;
        fileCheckBox.setImageLevel(level);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, item.getSize());
        helper.setText(R.id.tv_time, FileUtils.getFileDate(item.getPath()));


        helper.getView(R.id.iv_item_home_file_check).setOnClickListener(view -> {
            // The current level is read back from the drawable, so the view and the list flip
            // together. Level 1 becomes 2 and the item is added; any other level becomes 1 and the
            // item is removed, matched by equals.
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
     * Returns the live list rather than a copy, so later taps change what the caller holds.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }
}
