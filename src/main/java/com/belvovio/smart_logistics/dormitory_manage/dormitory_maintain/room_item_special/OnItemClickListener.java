/*
 * Callback that receives the position of a clicked label.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special;

/**
 * 标签点击的监听
 *
 */
public interface OnItemClickListener {
    void onItemClickListener(int position);
}
