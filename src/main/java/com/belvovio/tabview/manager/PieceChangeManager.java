package com.belvovio.tabview.manager;

import androidx.viewpager.widget.ViewPager;

public class PieceChangeManager {

    private ViewPager viewPager;
    private int mCurrentTab;


    public PieceChangeManager(ViewPager viewPager){
        this.viewPager=viewPager;
        initPieces();
    }

    private void initPieces() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            setPieces(0);
        }
    }

    /**
     * setPieces只是改变了页面的切换，并不会主动触发Tab的切换
     */
    public void setPieces(int index){
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
            mCurrentTab = index;
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }


}
