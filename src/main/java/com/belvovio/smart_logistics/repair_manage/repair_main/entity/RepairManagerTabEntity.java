/*
 * Holds one tab's title, type number and selected and unselected icon resource ids, and hands them
 * to the tab layout through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.repair_manage.repair_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class RepairManagerTabEntity implements CustomTabBaseEntity {
    private String title;//tab标题
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public RepairManagerTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Leaves both icon fields at their int default of 0, so the icon getters return 0 for tabs
     * built this way, as the repair main screen builds them.
     */
    public RepairManagerTabEntity(String title, int tabType) {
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
