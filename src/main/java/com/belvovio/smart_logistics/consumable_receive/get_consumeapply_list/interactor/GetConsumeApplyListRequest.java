/*
 * Paging input sent to the server as start and limit; defaults are 1 and 10.
 */
package com.belvovio.smart_logistics.consumable_receive.get_consumeapply_list.interactor;

public class GetConsumeApplyListRequest {


    public int start = 1;
    public int limit = 10;
}
