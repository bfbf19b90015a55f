/*
 * Result the detail gateway returns; the HTTP gateway sets data only when the reply succeeds with
 * non-null data, otherwise errorMessage.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto.ConsumeAllotDetailDto;

public class GetConsumeAllotDetailResponse {
    public boolean success;
    public ConsumeAllotDetailDto data;
    public String errorMessage;
}
