/*
 * Gateway result; errorMessage is filled only when success is false.
 */
package com.belvovio.smart_logistics.main.child_piece.address.interactor;

public class DelAddressResponse {

    public boolean success;
    public String errorMessage;
}
