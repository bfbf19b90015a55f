package com.belvovio.smart_logistics.inspection.user.interactor;

/**
 * @Desc "修改工单任务状态"输出端口接口(完成用例所需要的所有返回预定义，由输出适配器去实现)
 */
public interface UpdateInspectionDestinOutputPort {
  /**
   * 开始请求数据
   */
  public void startRequesting();

  /**
   * 请求成功
   */
  public void succeed();

  /**
   * 请求失败
   *
   * @param errMsg 错误信息
   */
  public void failed(String errMsg);

}
