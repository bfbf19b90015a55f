/*
 * Wraps a paged commute ticket response. The public list field starts empty, not null, and may be
 * replaced when filled.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of CommuteTicketDto rows, with the paging fields of CommonPagingInfo; list starts empty.
 */
public class CommuteTicketDtos extends CommonPagingInfo {
    public List<CommuteTicketDto> list = new ArrayList<>();
}
