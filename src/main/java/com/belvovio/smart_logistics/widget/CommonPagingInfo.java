/*
 * Holds the paging fields as public fields with no logic; the three flags are kept as received and
 * are never worked out from pageNum or total.
 */
package com.belvovio.smart_logistics.widget;

/**
 * Paging fields the server sends with every page of a list.
 */
public class CommonPagingInfo {
    /** The page this is, from 1. */
    public int pageNum;
    /** Rows on all pages together. */
    public int total;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasNextPage;
}
