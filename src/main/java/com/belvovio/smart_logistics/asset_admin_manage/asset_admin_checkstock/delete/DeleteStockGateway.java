/*
 * Deletes one stock check record by id; DeleteStockUseCase reads only success and errorMessage
 * from the reply.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.delete;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

public interface DeleteStockGateway {
    ZysHttpResponse deleteStock(String recordId);
}
