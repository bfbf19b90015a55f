/*
 * Holds the title, type number and two icon resource ids of one tab on the repair-solve screen,
 * and hands them to the tab library through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

/**
 * 维修管理顶部TAB页实体
 */
public class RepairSolveManagerTabEntity implements CustomTabBaseEntity {

    private String title;

    /**
     * Holds one of the RepairSolveManageTabType values, unfinished or finished.
     */
    private int tabType;

    private int selectedIcon;

    private int unSelectedIcon;

    public RepairSolveManagerTabEntity(String title,
                                       int tabType,
                                       int selectedIcon,
                                       int unSelectedIcon) {

        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * This form leaves both icon ids at 0, the int default; RepairSolveMainPiece builds its
     * text-only tabs with it.
     */
    public RepairSolveManagerTabEntity(String title,
                                       int tabType) {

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
