package com.belvovio.smart_logistics.util;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A province with its cities and their areas, as read from assets/province.json or built from the
 * dormitory areas. Cities and areas are equal when their codes are, so lists can skip repeats.
 */
public class Province implements IPickerViewData {

    private String code;
    private String name;
    private List<City> cityList = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /** Same as getCode; some screens read the code under this name. */
    public String getAreaCode() {
        return code;
    }

    /** Same as getName; some screens read the name under this name. */
    public String getAreaName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class City implements IPickerViewData {

        private String code;
        private String name;
        private List<Area> areaList = new ArrayList<>();

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getAreaCode() {
            return code;
        }

        public String getAreaName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Area> getAreaList() {
            return areaList;
        }

        public void setAreaList(List<Area> areaList) {
            this.areaList = areaList;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof City && Objects.equals(code, ((City) o).code);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(code);
        }
    }

    public static class Area implements IPickerViewData {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getAreaCode() {
            return code;
        }

        public String getAreaName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Area && Objects.equals(code, ((Area) o).code);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(code);
        }
    }
}
