package com.belvovio.smart_logistics.util;

/**
 * Paging state of a list: the page to fetch next (from 1), the page size and whether the last
 * page has been seen.
 */
public class Page {

    private static final int ITEM_PER_PAGE = 10;
    private int currentPage = 1;
    private boolean lastPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getItemPerPage() {
        return ITEM_PER_PAGE;
    }

    public void incrementPage() {
        currentPage++;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void reachLastPage() {
        lastPage = true;
    }

    public void reset() {
        currentPage = 1;
        lastPage = false;
    }
}
