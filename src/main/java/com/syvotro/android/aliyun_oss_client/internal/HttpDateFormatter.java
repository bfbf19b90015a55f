/*
 * Holds one SimpleDateFormat with no zone field; callers lock it and set its zone.
 */
package com.syvotro.android.aliyun_oss_client.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HttpDateFormatter {
    public SimpleDateFormat format=new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.US);
    
}
