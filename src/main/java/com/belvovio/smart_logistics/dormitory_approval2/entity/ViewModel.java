/*
 * Empty base class, extended by the Apply, Out and Exchange records in PageInfoDto.
 */
package com.belvovio.smart_logistics.dormitory_approval2.entity;

public class ViewModel {
}
