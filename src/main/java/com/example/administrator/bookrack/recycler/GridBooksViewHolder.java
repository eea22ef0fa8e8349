/*
 * Holds the cover and title views of one grid cell and turns taps and long presses on the whole
 * cell into adapter-position callbacks. The constructor registers the holder itself as both
 * listeners. The targets it forwards to are set later, on each bind; until then, or while they are
 * null, events are ignored.
 */
package com.example.administrator.bookrack.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bookrack.R;

public class GridBooksViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

    //根据条目布局里的hierarchy创建对应的条目对象
    private ImageView itemImage;
    private TextView itemTitle;

    //长点击事件接口回调
    private OnItemLongClickListener longClickListener;
    //点击事件接口回调
    private OnItemClickListener mClickListener;

    public GridBooksViewHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
        itemImage = (ImageView) itemView.findViewById(R.id.grid_item_image);
        itemTitle = (TextView) itemView.findViewById(R.id.grid_item_title);
    }

    public ImageView getItemImage() {
        return itemImage;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.longClickListener = onItemLongClickListener;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mClickListener=onItemClickListener;
    }


    @Override
    public boolean onLongClick(View v) {
        // Returns true only when a listener handled it, which consumes the long press so no click
        // follows; with no listener the release still delivers an ordinary click.
        boolean result = false;
        if (longClickListener != null) {
            longClickListener.onItemLongClick(getAdapterPosition());
            result = true;
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        if (mClickListener!=null){
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending,
            // and that value is passed on unchanged.
            mClickListener.onItemClick(getAdapterPosition());
        }
    }

}
