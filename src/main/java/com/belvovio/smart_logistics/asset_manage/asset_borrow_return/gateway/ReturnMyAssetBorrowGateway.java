/*
 * Abstracts how a return reaches the server: returnMyAssetBorrow returns by borrow record, and
 * returnAssetBorrow also names one asset through the request's assetId. Both report success or an
 * error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_borrow_return.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowRequest;
import com.belvovio.smart_logistics.asset_manage.asset_borrow_return.interactor.ReturnMyAssetBorrowResponse;

public interface ReturnMyAssetBorrowGateway {
    ReturnMyAssetBorrowResponse returnMyAssetBorrow(ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest);

    ReturnMyAssetBorrowResponse returnAssetBorrow(ReturnMyAssetBorrowRequest returnMyAssetBorrowRequest);
}
