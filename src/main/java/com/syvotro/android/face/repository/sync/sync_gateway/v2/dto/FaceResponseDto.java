/*
 * Envelope of a v2 sync page; convert copies its supplierId onto every face.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v2.dto;

import java.util.List;

public class FaceResponseDto {
    public String supplierId;
    public int counts;
    public List<FaceDto> supplierUserList;
}
