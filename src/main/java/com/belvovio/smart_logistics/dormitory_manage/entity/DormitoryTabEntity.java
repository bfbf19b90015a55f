/*
 * Tab description handed to the tab view library through CustomTabBaseEntity: a title, a type code
 * and selected and unselected icon resource ids. Fields are set only in the constructors and each
 * getter returns its field unchanged.
 */
package com.belvovio.smart_logistics.dormitory_manage.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class DormitoryTabEntity implements CustomTabBaseEntity {
    private String title;
    private int tabType;
    private int selectedIcon;
    private int unSelectedIcon;

    public DormitoryTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }
    /**
     * Leaves both icon ids at 0, so the icon getters return 0 for tabs built this way.
     */
    public DormitoryTabEntity(String title, int tabType) {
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
