/*
 * Result shape holding a success flag, an error message and a card-unbinding payload.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_card;

public class UnBindCardRespone {

    public boolean success;
    public String errorMessage;
    public UnBindCardDto data;
}
