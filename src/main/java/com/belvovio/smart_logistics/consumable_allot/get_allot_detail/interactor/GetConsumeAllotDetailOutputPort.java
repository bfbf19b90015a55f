/*
 * Callbacks the detail use case posts to its UI executor: startRequesting first, then succeed or
 * failed.
 */
package com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor;

import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto.ConsumeAllotDetailDto;

public interface GetConsumeAllotDetailOutputPort {

    void startRequesting();

    void succeed(ConsumeAllotDetailDto dto);

    void failed(String errorMessage);
}
