/*
 * Callbacks the area presenter drives: showLoading when a request starts, then hideLoading
 * followed by either getAreasSucceed with the areas or showErrorMessage.
 */
package com.belvovio.smart_logistics.get_area.ui;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;

import java.util.List;

public interface GetAreasView {
    /**
     * 开始联网，显示加载动画
     *
     * @param message
     */
    void showLoading(String message);
    /**
     * 请求失败，显示错误
     *
     * @param errorMessage
     */
    void showErrorMessage(String errorMessage);
    /**
     * 拿到了区域数据信息
     */
    void getAreasSucceed(List<AreaDto> areaDtoList);
    /**
     * 联网结束，关闭加载动画
     */
    void hideLoading();
}
