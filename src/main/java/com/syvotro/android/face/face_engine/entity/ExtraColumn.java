/*
 * Holds one named extra value as text and converts lists of them to and from a flat string, with
 * each entry written as name, comma, value, then a semicolon. Typed factories turn values into
 * text, and the as-methods read the text back, falling back to 0, false or null when it does not
 * parse.
 */
package com.syvotro.android.face.face_engine.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ExtraColumn {

    private static final String LIST_SEPARATOR = ";";

    private static final String SEPARATOR = ",";

    /**
     * 空内容
     */
    public static final ExtraColumn EMPTY = new ExtraColumn("null", "");

    private String columnName;

    private String columnValue;

    private ExtraColumn(String columnName, String columnValue) {
        this.columnName = columnName;
        this.columnValue = columnValue;
    }

    public static ExtraColumn ofString(String columnName, String string) {
        return new ExtraColumn(columnName, string);
    }

    public static ExtraColumn ofUrl(String columnName, String url) {
        String encodedUrl = null;
        try {
            // Encoding turns commas and semicolons into percent escapes, so a URL value cannot
            // break the list format; on an encoding exception the value stays null.
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ExtraColumn(columnName, encodedUrl);
    }

    public static ExtraColumn ofInt(String columnName, int intValue) {
        return new ExtraColumn(columnName, String.valueOf(intValue));
    }

    public static ExtraColumn ofLong(String columnName, long longValue) {
        return new ExtraColumn(columnName, String.valueOf(longValue));
    }

    public static ExtraColumn ofBool(String columnName, boolean boolValue) {
        return new ExtraColumn(columnName, String.valueOf(boolValue));
    }

    public static List<ExtraColumn> toList(String content) {
        List<ExtraColumn> extraColumns = new ArrayList<>();
        if (content != null) {
            // Empty pieces, as from ';;', are skipped; every other piece becomes one column.
            String[] extraColumnList = content.split(LIST_SEPARATOR);
            for (String extraColumnString : extraColumnList) {
                if (extraColumnString != null && extraColumnString.length() > 0) {
                    extraColumns.add(fromString(extraColumnString));
                }
            }
        }
        return extraColumns;
    }

    private static ExtraColumn fromString(String content) {
        if (content != null) {
            String[] array = content.split(SEPARATOR);
            // Only the first two comma parts are used, so a value that contains a comma keeps just
            // its first part. A piece with no comma gets a null value, which is written back out
            // as the text 'null'.
            if (array.length > 1) {
                return new ExtraColumn(array[0], array[1]);
            } else if (array.length > 0) {
                return new ExtraColumn(array[0], null);
            }
        }
        return EMPTY;
    }

    public static String toString(List<ExtraColumn> extraColumns) {
        if (extraColumns == null || extraColumns.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ExtraColumn extraColumn : extraColumns) {
            // Every entry, including the last, is followed by a semicolon: name a with 1 and name
            // b with x give 'a,1;b,x;'.
            builder.append(extraColumn.toString());
            builder.append(LIST_SEPARATOR);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return columnName + SEPARATOR + columnValue;
    }

    public String getColumnName() {
        return columnName;
    }

    public String asString() {
        return columnValue;
    }

    public String asUrl() {
        String url = null;
        try {
            url = URLDecoder.decode(columnValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public int asInt() {
        try {
            // A null or non-numeric value throws and is read as 0.
            return Integer.valueOf(columnValue);
        } catch (Exception e) {
            return 0;
        }
    }

    public long asLong() {
        try {
            return Long.valueOf(columnValue);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean asBool() {
        try {
            // Boolean.valueOf does not throw; any text other than 'true', ignoring case, gives
            // false.
            return Boolean.valueOf(columnValue);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否空的
     * @return
     */
    public boolean isEmpty() {
        return ExtraColumn.EMPTY.equals(this);
    }
}
