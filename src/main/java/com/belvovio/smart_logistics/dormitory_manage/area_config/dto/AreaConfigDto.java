/*
 * Carries a dormitory area as read from the server and, through its setters, as a query filter.
 * The picker library shows it by name through getPickerViewText.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.dto;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A dormitory area with its address region; also the filter of the area list query (name). Shown in pickers by its name.
 */
public class AreaConfigDto implements IPickerViewData {
    /**
     * Has no setter, so a filter built with new and the setters leaves it at 0.
     */
    private int hostelAreaId;
    private String hostelAreaName;
    private String hostelAreaAddr;
    /**
     * Each region level is stored as a code and a name, and the setters change them separately. A
     * caller that sets one should set its partner so the level stays consistent.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;

    public int getHostelAreaId() {
        return hostelAreaId;
    }

    public String getHostelAreaName() {
        return hostelAreaName;
    }

    public void setHostelAreaName(String hostelAreaName) {
        this.hostelAreaName = hostelAreaName;
    }

    public String getHostelAreaAddr() {
        return hostelAreaAddr;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String getPickerViewText() {
        // Returns null when no name is set.
        return hostelAreaName;
    }
}
