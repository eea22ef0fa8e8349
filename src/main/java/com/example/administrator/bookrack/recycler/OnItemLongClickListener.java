/*
 * Receives the long-pressed grid item's adapter position from GridBooksViewHolder.
 */
package com.example.administrator.bookrack.recycler;

public interface OnItemLongClickListener {
    public void onItemLongClick(int position);
}
