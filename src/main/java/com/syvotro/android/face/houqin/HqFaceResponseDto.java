/*
 * Wrapper for a supplier's face list and its count; counts is a plain int and reads 0 when never
 * set.
 */
package com.syvotro.android.face.houqin;

import java.util.List;

public class HqFaceResponseDto {
    public String supplierId;
    public int counts;
    public List<HqFaceDto> supplierUserList;
}
