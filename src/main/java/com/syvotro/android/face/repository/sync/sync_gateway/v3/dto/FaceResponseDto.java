/*
 * Holds the data part of a v3 sync reply: the supplier, a count and the users.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v3.dto;

import java.util.List;

public class FaceResponseDto {

    public String supplierId;

    public int counts;

    public List<FaceDto> supplierUserList;
}
