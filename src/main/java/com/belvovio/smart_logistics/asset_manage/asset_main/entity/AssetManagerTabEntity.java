/*
 * Carries one tab's title, type value and selected and unselected icon resource ids to the tab
 * library through the CustomTabBaseEntity getters.
 */
package com.belvovio.smart_logistics.asset_manage.asset_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class AssetManagerTabEntity implements CustomTabBaseEntity {

    private String title;

    private int tabType;

    private int selectedIcon;

    private int unSelectedIcon;

    public AssetManagerTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Leaves both icon ids at their default 0, so the icon getters return 0 for tabs built this
     * way, as the asset manage tabs are.
     */
    public AssetManagerTabEntity(String title, int tabType) {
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
