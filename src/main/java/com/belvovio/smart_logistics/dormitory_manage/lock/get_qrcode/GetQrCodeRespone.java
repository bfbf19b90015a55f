/*
 * Groups a success flag, error text and decoded payload into one result object.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode;

public class GetQrCodeRespone {
    public boolean success;

    public String errorMessage;

    public GetQrCodeDto data;
}
