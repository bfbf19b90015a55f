/*
 * Wraps one BedDto with a success flag and an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity;

public class GetBedResponse
{
    public BedDto data;
    public boolean success;
    public String errorMessage;
}
