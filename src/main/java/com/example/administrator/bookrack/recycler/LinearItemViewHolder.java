/*
 * Holds the cover, title and author views of one list row and forwards taps anywhere on the row to
 * an OnItemClickListener as the adapter position. The holder registers itself as the row's click
 * listener at construction, and taps are ignored until the adapter sets a listener.
 */
package com.example.administrator.bookrack.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.bookrack.R;

public class LinearItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    //根据条目布局里的hierarchy创建对应的条目对象
    private ImageView itemImage;
    private TextView itemName;
    private TextView itemAuthor;
    //点击事件接口回调
    private OnItemClickListener mClickListener;

    public LinearItemViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        itemImage = (ImageView) itemView.findViewById(R.id.linear_item_iamge);
        itemName = (TextView) itemView.findViewById(R.id.linear_item_name);
        itemAuthor = (TextView) itemView.findViewById(R.id.linear_item_author);

    }

    public ImageView getItemImage() {
        return itemImage;
    }

    public TextView getItemName() {
        return itemName;
    }

    public TextView getItemAuthor() {
        return itemAuthor;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mClickListener=onItemClickListener;
    }



    @Override
    public void onClick(View v) {
        if (mClickListener!=null){
            // May pass RecyclerView.NO_POSITION (-1) when the row is tapped while adapter changes
            // are not yet laid out.
            mClickListener.onItemClick(getAdapterPosition());
        }
    }
}
