package com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor;

import java.util.List;

/**
 * 获取隐藏电话-回调
 */
public interface GetHiddenMobileOutputPort {
    /**
     * 请求开始执行
     */
    void startRequesting();

    /**
     * 请求执行失败
     * @param errMsg 错误信息
     */
    void failed(String errMsg);

    /**
     * 请求执行成功
     * @param numbers 电话列表
     */
    void succeed(List<String> numbers);
}
