/*
 * Plain data holder for one area as returned by the area endpoints, with public fields for
 * identity, naming, parent link, level, status, responsible user and organisation, ordering and
 * update details. areaVos nests child areas of the same type, so a list of these can describe a
 * whole tree.
 */
package com.belvovio.smart_logistics.get_area.gateway.dto;

import java.util.List;

public class AreaDto {

    /**
     * 区域Id
     */
    public String areaId;

    /**
     * 区域编号
     */
    public String areaCode;

    /**
     * 完整区域编号
     */
    public String areaFullCode;

    /**
     * 区域名
     */
    public String areaName;

    /**
     * 父区域Id
     */
    public String parentId;

    /**
     * 客户代码
     */
    public Integer supplierId;

    /**
     * 区域等级
     */
    public int areaLevel;

    /**
     * 区域状态
     */
    public int areaStatus;

    public String dutyUserId;

    public String dutyUserName;

    public int dutyOrgId;

    public String dutyOrgName;

    /**
     * 排序编号
     */
    public int sortNum;

    /**
     * 更新时间
     */
    public Long updateTime;

    /**
     * 更新用户Id
     */
    public Integer updateUserId;

    /**
     * 更新用户名称
     */
    public String updateUserName;

    /**
     * 子区域
     */
    public List<AreaDto> areaVos;
}
