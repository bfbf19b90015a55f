/*
 * Holds one tab's title, type and selected and unselected icon resource ids, and returns them
 * through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class CommuteUserManagerTabEntity implements CustomTabBaseEntity {

    private String title;
    // tab类型
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public CommuteUserManagerTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Leaves both icon ids at the int default of 0, so the icon getters return 0 for tabs built
     * this way.
     */
    public CommuteUserManagerTabEntity(String title, int tabType) {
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
