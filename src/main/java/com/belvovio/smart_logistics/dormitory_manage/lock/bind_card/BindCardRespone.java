/*
 * Response shape with a data payload, a success flag and an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_card;

public class BindCardRespone {

    public BindCardDto data;

    public boolean success;

    public String errorMessage;
}
