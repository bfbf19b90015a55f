/*
 * Plain reply object. Fields with no setter are filled only from the parsed reply, and the few
 * setters let the app update the stored supplier record. A missing numeric field reads as 0, a
 * missing String or List as null.
 */
package com.belvovio.smart_logistics.login.gateway.dto;

import java.util.List;

/**
 * The logged-in user as the server returns it: account fields, the ids of the functions the user
 * may use, the file server prefix (directory) for image paths, and the supplier user record.
 */
public class UserInfoDto {
    private String userId;
    private String userName;
    private String userCode;
    private String mobile;
    private String directory;
    /**
     * An int, so a missing value reads as 0, not null.
     */
    private int supplierCode;
    private String supplierName;
    /**
     * Null when the reply has no permission list, so callers must check before testing for a
     * function id.
     */
    private List<Integer> permissionList;
    /**
     * Nested record replaceable through the setter below, for example after the user's details
     * change.
     */
    private ZysSupplierUserVoBean zysSupplierUserVo;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDirectory() {
        return directory;
    }

    public int getSupplierCode() {
        return supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public List<Integer> getPermissionList() {
        return permissionList;
    }

    public ZysSupplierUserVoBean getZysSupplierUserVo() {
        return zysSupplierUserVo;
    }

    /**
     * Replaces the whole nested record; the top-level copies of userId, userName and the rest are
     * left as they were.
     */
    public void setZysSupplierUserVo(ZysSupplierUserVoBean zysSupplierUserVo) {
        this.zysSupplierUserVo = zysSupplierUserVo;
    }

    /**
     * The user's record in the company: organisation, company, photos and signature.
     */
    public static class ZysSupplierUserVoBean {
        private String userId;
        private String userName;
        private String userCode;
        private String mobile;
        /**
         * Primitive ints here and in orgId, companyId and supplierCode read as 0 when the reply
         * leaves them out.
         */
        private int sex;
        private int orgId;
        private String orgName;
        private int companyId;
        private String companyName;
        private int supplierCode;
        private String directory;
        private String faceImageUrl;
        private String signImgUrl;
        private String stationName;
        private String idCard;
        private String className;

        public String getUserId() {
            return userId;
        }

        /**
         * userId, userName, userCode, mobile and signImgUrl are the only fields of this record
         * with setters, so they are the only ones the app can change after parsing.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getSex() {
            return sex;
        }

        public int getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getSupplierCode() {
            return supplierCode;
        }

        public String getDirectory() {
            return directory;
        }

        public String getFaceImageUrl() {
            return faceImageUrl;
        }

        public String getSignImgUrl() {
            return signImgUrl;
        }

        /**
         * Lets the app record a new signature image path without a full reload of the user.
         */
        public void setSignImgUrl(String signImgUrl) {
            this.signImgUrl = signImgUrl;
        }

        public String getStationName() {
            return stationName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getClassName() {
            return className;
        }
    }
}
