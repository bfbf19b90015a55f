/*
 * Holds a door-lock card endpoint path; unBindCard takes no input and returns null.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_card;

public class UnBindCardGateway {

    //卡绑定
    private static String API = "hostel/api/v1/doorLockKey/addRoomCard";

    public UnBindCardRespone unBindCard() {
        return null;
    }
}
