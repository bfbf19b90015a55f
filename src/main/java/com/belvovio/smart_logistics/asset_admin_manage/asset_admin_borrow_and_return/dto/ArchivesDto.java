/*
 * Plain data holder for an asset's archive record: descriptive string fields, a list of image
 * entries and extra attributes, each with a required flag, scene and name.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.dto;

import java.util.List;

public class ArchivesDto {

    public String assetName;
    public String unit;
    public String spec;
    public String nianxian;
    public String price;
    public String pinpai;
    public String typeName;
    public String status;
    public List<String> imgs;

    public List<ExtAttr> extAttrs;

    public static class ExtAttr {
        public boolean required;
        public String scene;
        public String attrName;
    }

}
