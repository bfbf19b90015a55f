/*
 * Holds a list of per-day records and three counters that start at zero; nothing here computes
 * them.
 */
package com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto;

import java.util.ArrayList;
import java.util.List;

public class ClockinRecordDtos {

    public int lateNum = 0;
    public int earlyNum = 0;
    public int waitPatchNum = 0;
    public List<ClockinRecordDto> resultList = new ArrayList<>();
}
