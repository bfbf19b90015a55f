/*
 * Holds one dormitory mode as a configuration key and value pair.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto;

public class DormitoryInfoMode {
    public String configKey;
    public String configValue;
}
