package com.belvovio.tabview.listener;

public interface OnTabPageScrolled {
    void onScrollToPiece(int pageIndex);
}
