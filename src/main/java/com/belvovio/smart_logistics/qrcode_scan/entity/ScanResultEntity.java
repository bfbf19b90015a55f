/*
 * Pairs a scan's type string with its value. toString prints both quoted, for example
 * ScanResultEntity{type='a', value='b'}.
 */
package com.belvovio.smart_logistics.qrcode_scan.entity;

public class ScanResultEntity {
    public String type;
    public String value;

    @Override
    public String toString() {
        return "ScanResultEntity{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
