/*
 * Holds a tab's title, type and selected and unselected icon ids, and hands them to the tab view
 * through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.type;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class WashingUserTypeTabEntity implements CustomTabBaseEntity {
    private String title;
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public WashingUserTypeTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Leaves both icon fields at 0, so getTabSelectedIcon and getTabUnselectedIcon return 0 for
     * tabs built this way.
     */
    public WashingUserTypeTabEntity(String title, int tabType) {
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
