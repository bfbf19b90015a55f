/*
 * Callbacks the list use case posts to its UI executor: startRequesting first, then succeed with
 * the page or failed.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_list.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDtos;

public interface GetConsumeAllotListOutputPort {

    void startRequesting();

    void succeed(ConsumeAllotDtos data);

    void failed(String errorMessage);
}
