/*
 * Holds one tab's title, type code and selected and unselected icon resource ids, and hands them
 * to the tab library through the CustomTabBaseEntity getters; AssetAdminMainPiece builds its tab
 * strip from these entries.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.entity;

import com.belvovio.tabview.interfaces.CustomTabBaseEntity;

public class AssetAdminMainTabEntity implements CustomTabBaseEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;
    private int tabType;

    public AssetAdminMainTabEntity(String title, int tabType, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.tabType = tabType;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    /**
     * Title-only form: the icon fields keep Java's default of 0, so both icon getters return 0 for
     * tabs built this way.
     */
    public AssetAdminMainTabEntity(String title, int tabType) {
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
