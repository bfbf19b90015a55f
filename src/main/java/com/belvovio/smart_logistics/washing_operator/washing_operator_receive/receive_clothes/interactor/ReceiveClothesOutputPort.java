/*
 * Callbacks for a receive-clothes request: a start notice, then either success or failure with an
 * error message.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor;

public interface ReceiveClothesOutputPort {
    public void startRequesting();

    public void succeed();

    public void failed(String error);
}
