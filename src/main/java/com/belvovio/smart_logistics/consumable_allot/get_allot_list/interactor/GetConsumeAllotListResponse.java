/*
 * Result the list gateway returns; the HTTP gateway fills data only on success with non-null data,
 * otherwise errorMessage.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDtos;

public class GetConsumeAllotListResponse {
    public boolean success;
    public ConsumeAllotDtos data;
    public String errorMessage;
}
