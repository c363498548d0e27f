/*
 * Lists FileBean rows in the item_wj layout with name, size, date and a check icon, but no
 * picture. Ticked files are collected in selectedItems for getSelectedItems. Drawable level 1 on
 * the check icon means unticked and level 2 means ticked.
 */
package tai.mengzhu.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jshdeoq.kdl.R;

import java.util.ArrayList;
import java.util.List;

import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.util.FileUtils;

public class WjAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    private final ArrayList<FileBean> selectedItems = new ArrayList<>();
    public WjAdapter(List<FileBean> data) {
        super(R.layout.item_wj, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, item.getSize());
        helper.setText(R.id.tv_time, FileUtils.getFileDate(item.getPath()));

        ImageView fileCheckBox = (ImageView) helper.getView(R.id.iv_item_home_file_check);
        fileCheckBox.setVisibility(View.VISIBLE);
        // Recomputing the level from the list on every bind stops a reused row from keeping the
        // previous file's tick.
        int level = selectedItems.contains(item) ? 2 : 1;
        fileCheckBox.setImageLevel(level);

        helper.getView(R.id.iv_item_home_file_check).setOnClickListener(view -> {
            // The drawable level decides the toggle: 1 becomes 2 and the file is added, and any
            // other level becomes 1 and it is removed, matched by equals.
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
     * Callers get the live list, so it reflects every later tap.
     */
    public ArrayList<FileBean> getSelectedItems() {
        return selectedItems;
    }
}
