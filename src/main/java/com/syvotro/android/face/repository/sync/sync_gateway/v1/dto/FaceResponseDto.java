/*
 * Envelope of a v1 sync page: supplier id, count and user records.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v1.dto;

import java.util.List;

public class FaceResponseDto {
    public String supplierId;
    public int counts;
    public List<FaceDto> supplierUserList;
}
