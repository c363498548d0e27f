/*
 * Lists plain strings as options and highlights the row whose adapter position equals
 * selectedPosition with the selected background and white text.
 */
package tai.mengzhu.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jshdeoq.kdl.R;

import java.util.List;

public class YsgsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    //选中Item的position
    private int selectedPosition = 0;

    public YsgsAdapter(List<String> data) {
        super(R.layout.item_ysgs, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);

        // The variable holds a color resource id, not a color value, because setTextColorRes
        // resolves the id itself.
        int color;
        // With selectedPosition at 0, only the first row is drawn as selected.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_bg, R.mipmap.select_s);
            color = R.color.white;
        } else {
            helper.setImageResource(R.id.iv_bg, R.mipmap.select_u);
            color = R.color.color25;
        }
        helper.setTextColorRes(R.id.tv_name, color);


    }

}
