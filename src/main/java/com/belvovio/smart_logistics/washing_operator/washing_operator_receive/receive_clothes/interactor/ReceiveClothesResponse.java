/*
 * Gateway result for a receive-clothes call: a success flag, plus an error message that is passed
 * on when the flag is false.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_receive.receive_clothes.interactor;

public class ReceiveClothesResponse {
    public boolean success;
    public String errorMessage;
}
