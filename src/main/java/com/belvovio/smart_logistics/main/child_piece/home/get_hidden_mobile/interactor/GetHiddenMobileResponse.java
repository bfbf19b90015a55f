/*
 * Plain holder passed from the gateway to the use case: HttpGetHiddenMobileGateway fills data only
 * on success and errorMessage only on failure.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor;

import java.util.List;

public class GetHiddenMobileResponse {
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 具体的数据
     */
    public List<String> data;
}
