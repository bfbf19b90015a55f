/*
 * Carries a dormitory building with its area, that area's region and its house-parent users. Every
 * field except the building id can be set, so the same object also serves as a query filter. The
 * picker library shows it by building name.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.dto;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A dormitory building: its area, address region and house parents (houseUserList); also the filter of the building list query. Shown in pickers by its name.
 */
public class BuildingConfigDto implements IPickerViewData {
    /**
     * The only field without a setter; a filter object built with new keeps it at 0.
     */
    private int hostelHouseId;
    private String hostelHouseName;
    /**
     * A String here, while AreaConfigDto keeps hostelAreaId as an int, so matching a building to
     * an area needs a conversion.
     */
    private String hostelAreaId;
    private String hostelAreaName;
    private String hostelAreaAddr;
    /**
     * Each region level pairs a code with a name, and the setters change them separately. Set both
     * to keep a level consistent.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    /**
     * The getter and setter pass the same list object through, so changes to that list show in
     * this object; null until set.
     */
    private List<HostelHouseUserDto> houseUserList;

    public int getHostelHouseId() {
        return hostelHouseId;
    }

    public String getHostelHouseName() {
        return hostelHouseName;
    }

    public void setHostelHouseName(String hostelHouseName) {
        this.hostelHouseName = hostelHouseName;
    }

    public String getHostelAreaId() {
        return hostelAreaId;
    }

    public void setHostelAreaId(String hostelAreaId) {
        this.hostelAreaId = hostelAreaId;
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

    public void setHostelAreaAddr(String hostelAreaAddr) {
        this.hostelAreaAddr = hostelAreaAddr;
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

    public List<HostelHouseUserDto> getHouseUserList() {
        return houseUserList;
    }

    public void setHouseUserList(List<HostelHouseUserDto> houseUserList) {
        this.houseUserList = houseUserList;
    }

    @Override
    public String getPickerViewText() {
        // Returns the building name, or null when none is set.
        return hostelHouseName;
    }
}
