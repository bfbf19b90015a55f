/*
 * Holds one tab's title, type code and selected and unselected icon resource ids, and hands them
 * out through the CustomTabBaseEntity getters that the tab layout reads.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class RepairAuditManagerTabEntity implements CustomTabBaseEntity {

    private String title;
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public RepairAuditManagerTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
    /**
     * The two-argument form leaves both icon ids at their default of 0, so tabs built this way
     * return 0 from both icon getters.
     */
    public RepairAuditManagerTabEntity(String title, int tabType) {
        this.title = title;
        this.tabType = tabType;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabType(){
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
