/*
 * Lists media items in the item_new_sp layout with a thumbnail loaded from the path, text details
 * and a check icon. Ticking and unticking maintain selectedItems, which callers read through
 * getSelectedItems. Drawable level 1 on the check icon means unticked and level 2 means ticked.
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

public class SpAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    public SpAdapter(List<MediaModel> data) {
        super(R.layout.item_new_sp, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        Glide.with(getContext()).load(item.getPath()).into(iv);
        ImageView fileCheckBox = (ImageView) helper.getView(R.id.iv_item_home_file_check);
        fileCheckBox.setVisibility(View.VISIBLE);
        // Deriving the level from the list on each bind keeps reused rows showing the right state
        // for the item they now display.
        int level = selectedItems.contains(item) ? 2 : 1;
        fileCheckBox.setImageLevel(level);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, item.getSize());
        helper.setText(R.id.tv_time, FileUtils.getFileDate(item.getPath()));


        helper.getView(R.id.iv_item_home_file_check).setOnClickListener(view -> {
            // A tap toggles based on the drawable's current level: 1 goes to 2 and adds the item,
            // 2 goes to 1 and removes it by equals. The listener is set again on every bind, so it
            // always refers to the row's current item.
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
     * The returned list is the adapter's own, not a copy.
     */
    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }
}
