/*
 * Tab description read by the custom tab layout through the CustomTabBaseEntity getters. It
 * carries a title, a type from MeetingManageTabType, and two icon resource ids for the selected
 * and unselected states.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class MeetingManagerTabEntity implements CustomTabBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 类型
     */
    private int tabType;

    /**
     * 选中状态下的图片
     */
    private int selectedIcon;

    /**
     * 未选中状态下的图片
     */
    private int unSelectedIcon;

    public MeetingManagerTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Text-only tab: both icon fields stay 0, and the getters return that 0 unchanged.
     */
    public MeetingManagerTabEntity(String title, int tabType) {
        this.title = title;
        this.tabType = tabType;
    }

    @Override
    public String getTabTitle() {
        return this.title;
    }

    @Override
    public int getTabType() {
        return this.tabType;
    }

    @Override
    public int getTabSelectedIcon() {
        return this.selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return this.unSelectedIcon;
    }
}
