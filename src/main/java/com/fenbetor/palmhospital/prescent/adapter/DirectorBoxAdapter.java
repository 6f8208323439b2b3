/*
 * Shows a grid of picked image file paths followed by one extra add cell, and keeps that list in
 * step with the user's taps. getCount reports one more than the data size, and Holder.setData uses
 * this to decide whether a position is the add cell or a picture. Tapping the main image of any
 * cell starts the system gallery picker through the hosting activity, which receives the result.
 * Tapping a picture's delete badge removes that path and redraws the grid.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;

import java.util.List;

public class DirectorBoxAdapter extends ListAdapter<String> {

    /**
     * The concrete activity type is kept so the holder can call startActivityForResult on it and
     * read its PHOTO_REQUEST_GALLERY code.
     */
    private DirectorBoxActivity mContext;

    public DirectorBoxAdapter(DirectorBoxActivity context, List<String> data) {
        super(context, data);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.director_box_grid_item, parent, false);
            // One holder is made per inflated view, and setData rebinds it whenever the view is
            // reused.
            convertView.setTag(new Holder(convertView));
        }
        ((Holder) convertView.getTag()).setData(position);
        return convertView;
    }

    /**
     * 默认添加了加号图标
     *
     * @return
     */
    @Override
    public int getCount() {
        // The extra slot is the add cell, so empty data still gives a count of 1, with position 0
        // as the add cell.
        return super.getCount() + 1;
    }

    class Holder {
        // 加号/图片
        ImageView imageAdd;
        // 删除
        ImageView imageDelete;

        /**
         * Holds the position last bound, read when delete is tapped, so a recycled view removes
         * the row it currently shows.
         */
        private int position;

        public Holder(View userView) {
            imageAdd = (ImageView) userView.findViewById(R.id.gridview_box_img1);
            imageDelete = (ImageView) userView.findViewById(R.id.gridview_box_img2);

            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the system image picker; the result comes back to the activity with
                    // request code PHOTO_REQUEST_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Asks for read access to the content URI the picker returns.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 取得相片后返回本画面
                    mContext.startActivityForResult(intent, DirectorBoxActivity.PHOTO_REQUEST_GALLERY);
                }
            });
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by index shifts the later paths down one place, and the full
                    // refresh rebinds every holder with its new position.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        public void setData(int position) {
            this.position = position;
            // For example, with 2 paths getCount is 3, so position 2 matches and shows the add
            // icon with no delete badge.
            if (getCount() == position + 1) {
                NetImageUtils.loadImage(context, imageAdd, "drawable://" + R.drawable.addpic, R.drawable.addpic_bg, R.drawable.addpic_bg);
                imageDelete.setVisibility(View.GONE);
            } else {
                NetImageUtils.loadImage(context, imageAdd, "file://" + getItem(position), R.drawable.addpic_bg, R.drawable.addpic_bg);
                imageDelete.setVisibility(View.VISIBLE);
            }

        }

    }
}
