/*
 * Callbacks for card unbinding: started, succeeded with a payload, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_card;

public interface UnBindCardOutputPort {
    void startRequesting();

    void succeed(UnBindCardDto unBindCardDto);

    void failed(String errorMessage);
}
