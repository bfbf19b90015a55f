/*
 * Supplier user payload holding supplier and shop ids and a nested object with a directory string.
 */
package com.syvotro.android.face.houqin;

public class HqUserDto {
    public String supplierId;
    public ZysSupplierUserVo zysSupplierUserVo;
    public String shopId;

    public static class ZysSupplierUserVo {
        public String directory;
    }
}
