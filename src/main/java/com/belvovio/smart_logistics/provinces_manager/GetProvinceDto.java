/*
 * Holds the parsed body of the hostel area-list response: a total and a flat list of Hostel rows,
 * each carrying province, city and district codes and names that GetProvinceGateway groups into a
 * Province tree.
 */
package com.belvovio.smart_logistics.provinces_manager;

import java.util.List;

public class GetProvinceDto {
    int total;
    List<Hostel> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Hostel> getList() {
        return list;
    }

    public void setList(List<Hostel> list) {
        this.list = list;
    }

    public static class Hostel {
        public String supplierId;
        public String hostelAreaId;
        public String provinceName;
        public String hostelAreaAddr;
        public String districtName;
        public String districtCode;
        public String cityCode;
        public String cityName;
        public String hostelAreaName;
        public String provinceCode;

    }
}
