/*
 * Empty payload type with no fields, used as BindCardRespone's data.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_card;

public class BindCardDto {
}
