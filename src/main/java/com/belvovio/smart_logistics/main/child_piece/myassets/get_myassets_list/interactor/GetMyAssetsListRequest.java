/*
 * Paging parameters for one fetch, defaulting to start 1 and limit 10.
 */
package com.belvovio.smart_logistics.main.child_piece.myassets.get_myassets_list.interactor;

public class GetMyAssetsListRequest {
    public int start = 1;
    public int limit = 10;
}
