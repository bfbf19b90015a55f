/*
 * Fetches every hostel area on the network executor, then folds the flat rows into Province
 * objects that hold City lists, which in turn hold Area lists, and publishes the result to
 * AppContext.provinces on the UI thread. The isWorking flag lets only one fetch run at a time. On
 * an HTTP error or an empty payload, it shows a toast and sets AppContext.provinces to null
 * instead. The flag is cleared only inside the UI runnables, so a call made after the fetch
 * finishes but before the UI thread runs is still ignored.
 */
package com.belvovio.smart_logistics.provinces_manager;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.util.Province.Area;
import com.belvovio.smart_logistics.util.Province.City;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetProvinceGateway {
    /**
     * Set on the calling thread and cleared on the UI thread, so it is volatile to make each
     * thread see the other's write.
     */
    private volatile boolean isWorking = false;

    private static String API = "hostel/api/v1/hostel/areaList";

    public void getProvince() {
        if (isWorking) {
            return;
        }
        isWorking = true;
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                Map<String, String> body = new HashMap<>();
                // The body sends limit as "0", the only paging value given to this endpoint.
                body.put("limit", "0");
                StringResponse stringResponse = HttpTools.getInstance().post(API, body);
                ZysHttpResponse<GetProvinceDto> response = ZysApiUtil.parseResponse(stringResponse, GetProvinceDto.class);
                // The response is parsed before this status check, so a non-200 reply still has
                // its errorMessage taken from the parsed body and shown in the toast.
                if (stringResponse.httpCode != 200) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showNormalToast(Activities.getInstance().getContext(), response.errorMessage);
                            isWorking = false;
                            AppContext.provinces = null;
                        }
                    });
                } else {
                    GetProvinceDto dto = response.data;
                    // A 200 reply with no data is treated as a failure, and the earlier province
                    // tree is cleared as well.
                    if (dto == null) {
                        Executors.getInstance().ui(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showNormalToast(Activities.getInstance().getContext(), "数据异常,获取失败");
                                isWorking = false;
                                AppContext.provinces = null;
                            }
                        });
                        return;
                    }
                    // Provinces are keyed by provinceCode, city lists by provinceCode, and area
                    // lists by cityCode, so areas from two provinces that share a city code end up
                    // in one list.
                    HashMap<String, Province> provincesMap = new HashMap<>();
                    HashMap<String, List<City>> citysMap = new HashMap<>();
                    HashMap<String, List<Area>> areaMap = new HashMap<>();
                    for (GetProvinceDto.Hostel hostel : dto.list) {
                        // Only the first row seen for each provinceCode creates the Province;
                        // later rows with the same code reuse it and keep its first name.
                        if (provincesMap.get(hostel.provinceCode) == null) {
                            Province province = new Province();
                            province.setCode(hostel.provinceCode);
                            province.setName(hostel.provinceName);
                            provincesMap.put(hostel.provinceCode, province);
                        }
                        City city = new City();
                        city.setCode(hostel.cityCode);
                        city.setName(hostel.cityName);
                        if (citysMap.get(hostel.provinceCode) == null) {
                            List<City> cityList = new ArrayList<>();
                            cityList.add(city);
                            citysMap.put(hostel.provinceCode, cityList);
                        } else {
                            List<City> city1 = citysMap.get(hostel.provinceCode);
                            // A new City is built for every row, so whether repeats are skipped
                            // depends on how City.equals compares two instances.
                            if (!city1.contains(city)) {
                                city1.add(city);
                            }
                        }
                        Area area = new Area();
                        area.setCode(hostel.districtCode);
                        area.setName(hostel.districtName);
                        if (areaMap.get(hostel.cityCode) == null) {
                            List<Area> areaList = new ArrayList<>();
                            areaList.add(area);
                            areaMap.put(hostel.cityCode, areaList);
                        } else {
                            List<Area> areaList = areaMap.get(hostel.cityCode);
                            // As with cities, a district is skipped only if Area.equals matches an
                            // Area already in that city's list.
                            if (!areaList.contains(area)) {
                                areaList.add(area);
                            }
                        }
                    }
                    // Example: rows (P,C1,D1), (P,C1,D2), (P,C2,D3) give one Province P with
                    // cities C1 [D1,D2] and C2 [D3], provided City.equals matches on the data.
                    // Province order follows HashMap iteration, so it is unspecified.
                    List<Province> provinces = new ArrayList<>();
                    for (Map.Entry<String, Province> entry : provincesMap.entrySet()) {
                        List<City> cityList = citysMap.get(entry.getValue().getCode());
                        if (cityList != null) {
                            for (City city : cityList) {
                                List<Area> areaList1 = areaMap.get(city.getCode());
                                city.setAreaList(areaList1);
                            }
                            entry.getValue().setCityList(cityList);
                            provinces.add(entry.getValue());
                        } else {
                            provinces.add(entry.getValue());
                        }
                    }
                    // The finished list is assigned on the UI thread, so readers there never see a
                    // half-built tree.
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.provinces = provinces;
                            isWorking = false;
                        }
                    });
                }
            }
        });
    }
}
