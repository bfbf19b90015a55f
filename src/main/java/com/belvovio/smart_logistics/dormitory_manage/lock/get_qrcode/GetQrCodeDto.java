/*
 * Empty data type with no fields, used as the type of GetQrCodeRespone's data field.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode;

public class GetQrCodeDto {
}
