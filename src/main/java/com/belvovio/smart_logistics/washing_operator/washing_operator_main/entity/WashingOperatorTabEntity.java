/*
 * Holds a tab's title, integer type and two icon resource values, and hands them to the tab layout
 * library through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class WashingOperatorTabEntity implements CustomTabBaseEntity {

    private String title;
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public WashingOperatorTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Text-only tabs use this form; both icon fields keep the int default 0, which the two icon
     * getters then return.
     */
    public WashingOperatorTabEntity(String title, int tabType) {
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
