/*
 * Binds rows of a mixed-type file list whose items may be MediaModel, FileBean or ChangeModel
 * objects. convert looks up the row's icon and three text views once and passes them to the bind
 * helper for the item's runtime type. It then shows the extra layout and divider only on the row
 * whose layout position equals selectedPosition, a field it shares with the base class.
 */
package tai.mengzhu.circle.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jshdeoq.kdl.R;
import com.quexin.pickmedialib.model.MediaModel;

import java.io.File;

import tai.mengzhu.circle.entity.ChangeModel;
import tai.mengzhu.circle.entity.FileBean;
import tai.mengzhu.circle.util.FileUtils;

public final class FilesAdapter extends BaseCheckPositionAdapter<Object, BaseViewHolder> {

    public FilesAdapter() {
        super(R.layout.item_file_information);
    }

    {
        // Instance initializers run after the superclass constructor, so this value overrides any
        // value set there; -1 matches no layout position, so every row starts collapsed.
        selectedPosition = -1;
    }

    private void bindChangeModel(ChangeModel model, ImageView icon, TextView nameView, TextView sizeView, TextView dataView) {
        // A ys value of exactly 1 picks the first icon and any other value picks the second; a
        // failed load shows the unknown-file icon.
        Glide.with(icon.getContext()).load(model.getYs() == 1 ? R.mipmap.ic_iswj : R.mipmap.ic_wjj).error(R.mipmap.ic_file_unknown).into(icon);
        nameView.setText(model.getName());
        // Size and date are both worked out from the path rather than read from the model.
        sizeView.setText(FileUtils.getFileSize(model.getPath()));
        dataView.setText(FileUtils.getFileDate(model.getPath()));
    }

    private void bindMediaItem(MediaModel item, ImageView icon, TextView nameView, TextView sizeView, TextView dateView) {
        // Type 3 items get a fixed music icon; every other type loads the file itself as the
        // picture.
        if (item.getType() == 3) {
            Glide.with(icon.getContext()).load(R.mipmap.icon_music).into(icon);
        } else {
            Glide.with(icon.getContext()).load(Uri.fromFile(new File(item.getPath()))).into(icon);
        }
        nameView.setText(item.getName());

        CharSequence size = item.getSize();
        // An empty size falls back to the alternate size, so a size of "" shows getAlternateSize()
        // instead.
        size = (size.length() == 0) ? item.getAlternateSize() : size;
        sizeView.setText(size);

        dateView.setText(FileUtils.getFileDate(item.getPath()));
    }

    private void bindFileBean(FileBean item, ImageView icon, TextView nameView, TextView sizeView, TextView dateView) {
        Glide.with(icon.getContext()).load(item.getIconId()).into(icon);
        // Only the unknown-file icon triggers a second request that tries to decode the file
        // itself. Glide replaces the first request on the same view and keeps the placeholder if
        // decoding fails.
        if (item.getIconId() == R.mipmap.ic_file_unknown) {
            RequestBuilder options = Glide.with(icon.getContext()).load(Uri.fromFile(new File(item.getPath()))).error(R.mipmap.ic_file_unknown);
            options.into(icon);
        }
        nameView.setText(item.getName());
        sizeView.setText(item.getSize());
        dateView.setText(FileUtils.getFileDate(item.getPath()));
    }

    @Override
    protected void convert(BaseViewHolder holder, @NonNull Object item) {

        ImageView icon = (ImageView) holder.getView(R.id.iv_file_icon);
        TextView nameView = (TextView) holder.getView(R.id.it_file_name);
        TextView sizeView = (TextView) holder.getView(R.id.it_file_size);
        TextView dateView = (TextView) holder.getView(R.id.it_file_date);

        // Items of any other type leave the icon and text views unchanged.
        if (item instanceof MediaModel) {
            bindMediaItem(((MediaModel) item), icon, nameView, sizeView, dateView);
        } else if (item instanceof FileBean) {
            bindFileBean(((FileBean) item), icon, nameView, sizeView, dateView);
        } else if (item instanceof ChangeModel) {
            bindChangeModel(((ChangeModel) item), icon, nameView, sizeView, dateView);
        }

        LinearLayout layout_more = (LinearLayout) holder.getView(R.id.layout_more);
        View parting_line = holder.getView(R.id.iv_item_parting_line_1);

        // Both views are hidden first because holders are reused, so a row that was expanded
        // before does not stay expanded.
        layout_more.setVisibility(View.GONE);
        parting_line.setVisibility(View.GONE);

        //当前holder的position等于选中的position时，显示更多布局和分割线
        if (holder.getLayoutPosition() == selectedPosition) {
            layout_more.setVisibility(View.VISIBLE);
            parting_line.setVisibility(View.VISIBLE);
        }
    }

}
