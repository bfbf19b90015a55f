/*
 * Data body of the list reply; the gateway replaces a null list with an empty one.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto;

import java.util.List;

public class BorrowAndReturnListDto {
    public List<BorrowAndReturnDto> list;
}
