/*
 * List listener that receives the item and its position for both clicks and long clicks.
 */
package com.pelbelia.common.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);

    void onItemLongClick(T bean, int position);
}
