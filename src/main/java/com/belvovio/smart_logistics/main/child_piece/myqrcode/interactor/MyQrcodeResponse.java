/*
 * Gateway result: a success flag, plus data on success or errorMessage otherwise.
 */
package com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor;

public class MyQrcodeResponse {

    public boolean success;

    public String data;

    public String errorMessage;

}
