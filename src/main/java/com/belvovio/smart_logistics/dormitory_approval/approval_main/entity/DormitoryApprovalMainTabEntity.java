/*
 * Holds the title, type and two icon resource ids of one tab, and hands them back through the
 * CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class DormitoryApprovalMainTabEntity implements CustomTabBaseEntity {

    private String title;
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public DormitoryApprovalMainTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Title-and-type form; both icon ids stay at the int default 0.
     */
    public DormitoryApprovalMainTabEntity(String title, int tabType) {
        this.title = title;
        this.tabType = tabType;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabType() {
        return tabType;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
