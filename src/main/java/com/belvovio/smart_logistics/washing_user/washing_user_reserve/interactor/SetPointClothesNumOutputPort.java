/*
 * Listener for a count set at a list position, receiving both values as given.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

public interface SetPointClothesNumOutputPort {
    void setClothesNum(int position,int num);
}
