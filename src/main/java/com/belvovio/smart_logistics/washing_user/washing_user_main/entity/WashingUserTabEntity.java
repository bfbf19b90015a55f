/*
 * Holds the label, type code and icon ids of one tab and hands them to the tab library through the
 * CustomTabBaseEntity getters. The two-argument constructor leaves both icon fields at the Java
 * default 0, and that is the constructor the main washing page uses.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

/**
 * 用户洗衣tab
 */
public class WashingUserTabEntity implements CustomTabBaseEntity  {
    private String title;
    /**
     * One of the WashingUserTabType codes.
     */
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public WashingUserTabEntity(String title,int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Both icon ids stay 0 here.
     */
    public WashingUserTabEntity(String title,int tabType) {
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
