/*
 * Input side for setting the count at a list position: listeners register, and setClothesNum
 * passes the position and number on.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor;

public interface SetPointClothesNumInputPort {
    void addOutput(SetPointClothesNumOutputPort setPointClothesNumOutputPort);
    void removeOutput(SetPointClothesNumOutputPort setPointClothesNumOutputPort);
    void setClothesNum(int position,int num);
}
