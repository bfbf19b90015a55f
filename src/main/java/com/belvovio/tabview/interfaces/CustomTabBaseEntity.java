package com.belvovio.tabview.interfaces;

import androidx.annotation.DrawableRes;

public interface CustomTabBaseEntity {
    @DrawableRes int getTabSelectedIcon();
    @DrawableRes int getTabUnselectedIcon();
    String getTabTitle();
    int getTabType();
}
