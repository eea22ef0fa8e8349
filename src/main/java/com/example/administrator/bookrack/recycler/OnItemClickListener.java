/*
 * Receives the tapped item's adapter position from either books view holder.
 */
package com.example.administrator.bookrack.recycler;

public interface OnItemClickListener {

    public void onItemClick(int position);
}
