/*
 * Turns flat area-config rows into a province → city → district tree for a region filter. It makes
 * one pass per unique province, and for each new city it scans all rows again for that city's
 * districts. Provinces and cities are kept unique by linear scans of the lists built so far;
 * districts are kept unique by a static map that is rebuilt at the start of each call. The result
 * keeps the order in which each code first appears.
 */
package com.belvovio.smart_logistics.dormitory_manage;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;
import com.belvovio.smart_logistics.util.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaRegionUtils {
    private static HashMap map;

    /**
     * An empty input gives an empty list. The province and city codes of each row must be
     * non-null, because equals is called on them.
     */
    public static List<Province> createFilterAreaRegion(List<AreaConfigDto> areaConfigDtoList) {
        map = new HashMap();
        List<Province> reList = new ArrayList<>();
        for (AreaConfigDto areaConfigDto : areaConfigDtoList) {
            boolean isHadProvince = false;
            for (Province province : reList) {
                if (province.getCode().equals(areaConfigDto.getProvinceCode())) {
                    isHadProvince = true;
                    break;
                }
            }
            if (isHadProvince) {
                continue;
            }

            Province province = new Province();
            province.setCode(areaConfigDto.getProvinceCode());
            province.setName(areaConfigDto.getProvinceName());

            List<Province.City> cityList = new ArrayList<>();
            for (AreaConfigDto areaConfigDto1 : areaConfigDtoList) {
                // Cities are matched by province code, and a city code already in this province's
                // list is skipped.
                if (areaConfigDto1.getProvinceCode().equals(province.getCode())) {

                    boolean isHadCity = false;
                    for (Province.City city : cityList) {
                        if (city.getCode().equals(areaConfigDto1.getCityCode())) {
                            isHadCity = true;
                            break;
                        }
                    }
                    if (isHadCity) {
                        continue;
                    }
                    Province.City city = new Province.City();
                    city.setCode(areaConfigDto1.getCityCode());
                    city.setName(areaConfigDto1.getCityName());

                    List<Province.Area> areaList = new ArrayList<>();
                    for (AreaConfigDto areaConfigDto2 : areaConfigDtoList) {
                        // Districts are matched by city code alone, and the map is shared across
                        // all cities in the call. So a district code seen under any earlier city
                        // is left out. Example: rows (P1,C1,D1), (P1,C1,D2), (P1,C2,D1) give C1
                        // [D1, D2] and C2 [].
                        if (areaConfigDto2.getCityCode().equals(city.getCode())) {
                            if (map.containsKey(areaConfigDto2.getDistrictCode())){
                                continue;
                            }else {
                                map.put(areaConfigDto2.getDistrictCode(), areaConfigDto2.getDistrictName());
                                Province.Area area = new Province.Area();
                                area.setCode(areaConfigDto2.getDistrictCode());
                                area.setName(areaConfigDto2.getDistrictName());
                                areaList.add(area);
                            }
                        }
                    }
                    city.setAreaList(areaList);
                    cityList.add(city);
                }
            }
            province.setCityList(cityList);
            reList.add(province);
        }
        return reList;
    }
}
