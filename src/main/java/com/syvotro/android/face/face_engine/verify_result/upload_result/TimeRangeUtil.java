/*
 * Decides whether the time of day of a Date falls inside any of several daily windows written as
 * text. inRange splits the range string on a delimiter chosen by line type and parses each
 * start-end pair with getDate. It then compares seconds since midnight, so the date part is
 * ignored. Both methods must agree on line type: MKB or no line type means ";" with HH:mm, and any
 * other type means "," with HH:mm:ss.
 */
package com.syvotro.android.face.face_engine.verify_result.upload_result;

import com.syvotro.android.face.face_engine.entity.LineType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRangeUtil {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat MKB_DATE_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * @param range 结构: 00:00:00-06:59:59,11:00:00-23:00:00；MKB线路或未指定线路时为 HH:mm 格式并以;分隔
     */
    public static boolean inRange(Date date, String range, LineType lineType) {
        if (date == null || range == null) {
            return false;
        }
        String delimiter = ";";
        if (lineType != null) {
            // A null line type keeps ";", the same as MKB.
            delimiter = lineType == LineType.MKB ? ";" : ",";
        }
        String[] rangeArray = range.split(delimiter);
        if (rangeArray.length == 0) {
            return false;
        }
        for (String r : rangeArray) {
            if (r != null && r.length() > 0) {
                String[] split = r.trim().split("-");
                // Entries without exactly one "-" are skipped, and so are pairs where either side
                // fails to parse.
                if (split.length == 2) {
                    Date startDate = getDate(split[0], lineType);
                    Date endDate = getDate(split[1], lineType);
                    if (startDate != null && endDate != null) {
                        // Example: 11:00-23:00 gives 39600 to 82800, and 12:30:15 is 45015, which
                        // is inside. Both bounds are inclusive. A window whose end comes before
                        // its start, such as 22:00-06:00, never matches.
                        int start = startDate.getHours() * 3600 + startDate.getMinutes() * 60 + startDate.getSeconds();
                        int end = endDate.getHours() * 3600 + endDate.getMinutes() * 60 + endDate.getSeconds();
                        int current = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
                        if (current >= start && current <= end) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static Date getDate(String dateString, LineType lineType) {
        try {
            if (lineType == null) {
                return MKB_DATE_FORMAT.parse(dateString);
            }
            return lineType == LineType.MKB ? MKB_DATE_FORMAT.parse(dateString) : DATE_FORMAT.parse(dateString);
        } catch (ParseException e) {
            // Unparseable text gives null, so only that window is ignored rather than the whole
            // call failing.
            return null;
        }
    }
}
