/*
 * Carries two BedDto objects, data and exchanged, plus success and error fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity;

public class GetTwoBedResponse
{
    public BedDto data;
    public BedDto exchanged;
    public boolean success;
    public String errorMessage;
}
