/*
 * Empty payload type for card unbinding; it declares no fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_card;

public class UnBindCardDto {
}
