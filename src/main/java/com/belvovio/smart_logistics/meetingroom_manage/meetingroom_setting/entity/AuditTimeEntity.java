/*
 * One selectable audit time option; toString returns its name so list widgets can show it.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.entity;

public class AuditTimeEntity {
    public String auditTimeId;
    public String auditTimeName;

    @Override
    public String toString() {
        return auditTimeName;
    }
}
