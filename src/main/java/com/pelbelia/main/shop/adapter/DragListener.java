/*
 * Two callbacks passing a flag for drag state and delete state.
 */
package com.pelbelia.main.shop.adapter;

public interface DragListener {
    //滑动改变
    void dragState(boolean isStart);

    //删除改变
    void deleteState(boolean isDelete);
}
