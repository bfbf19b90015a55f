/*
 * Turns a dormitory form object into a flat key-value form and posts it to the hostel add
 * endpoint. Scalars are turned into text, the enable time becomes year-month-day text, and nested
 * lists become indexed keys such as goodsInfoVoList[0].goodsName. Only the first door lock is
 * sent, as top-level keys. The server reply is parsed with DormitoryMaintainDto as its data type
 * and repackaged as an EditDormitoryMaintainResponse.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway;

import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.entity.EditDormitoryMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpAddDormitoryGateway {
    private static String API = "hostel/api/v1/hostelInfo/add";
    /**
     * One formatter per gateway instance, producing a four-digit year, two-digit month and
     * two-digit day joined by dashes, which is how the enable time is sent.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * HTTP client taken from the HttpTools singleton when the gateway is built; API is a relative
     * path handed to its post.
     */
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public EditDormitoryMaintainResponse addDormitory(DormitoryMaintainDto dormitoryMaintainDto) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns numbers and booleans into their text form, and
        // any null object value becomes the text null.
        map.put("hostelInfoMode", dormitoryMaintainDto.getHostelInfoMode() + "");
        map.put("hostelInfoType", dormitoryMaintainDto.getHostelInfoType() + "");
        map.put("hostelAreaId", dormitoryMaintainDto.getHostelAreaId() + "");
        // Text fields go in unchanged, so a null name is stored as a null map value rather than
        // the text null.
        map.put("hostelAreaName", dormitoryMaintainDto.getHostelAreaName());
        map.put("hostelHouseId", dormitoryMaintainDto.getHostelHouseId() + "");
        map.put("hostelHouseName", dormitoryMaintainDto.getHostelHouseName());
        map.put("hostelInfoUnitNo", dormitoryMaintainDto.getHostelInfoUnitNo() + "");
        map.put("hostelInfoRoomNo", dormitoryMaintainDto.getHostelInfoRoomNo() + "");
        map.put("hostelInfoArea", dormitoryMaintainDto.getHostelInfoArea() + "");
        map.put("hostelInfoLive", dormitoryMaintainDto.getHostelInfoLive() + "");
        map.put("hostelInfoOtherLive", dormitoryMaintainDto.isHostelInfoOtherLive() + "");
        map.put("hostelInfoShi", dormitoryMaintainDto.getHostelInfoShi() + "");
        map.put("hostelInfoTing", dormitoryMaintainDto.getHostelInfoTing() + "");
        map.put("hostelInfoWei", dormitoryMaintainDto.getHostelInfoWei() + "");
        map.put("hostelInfoDirection", dormitoryMaintainDto.getHostelInfoDirection() + "");
        map.put("hostelInfoElevator", dormitoryMaintainDto.isHostelInfoElevator() + "");
        map.put("hostelInfoStoreyTotal", dormitoryMaintainDto.getHostelInfoStoreyTotal() + "");
        map.put("hostelInfoPlaceTotal", dormitoryMaintainDto.getHostelInfoPlaceTotal() + "");
        map.put("hostelInfoCycle", dormitoryMaintainDto.getHostelInfoCycle() + "");
        map.put("hostelInfoRent", dormitoryMaintainDto.getHostelInfoRent() + "");
        map.put("hostelInfoDeposit", dormitoryMaintainDto.getHostelInfoDeposit() + "");
        // The enable time must be set, because formatting a null date throws before any request is
        // made.
        map.put("hostelInfoEnableTime", format.format(dormitoryMaintainDto.getHostelInfoEnableTime()) + "");
        map.put("hostelInfoDesc", dormitoryMaintainDto.getHostelInfoDesc());

        map.put("provinceCode", dormitoryMaintainDto.getProvinceCode());
        map.put("provinceName", dormitoryMaintainDto.getProvinceName());
        map.put("cityCode", dormitoryMaintainDto.getCityCode());
        map.put("cityName", dormitoryMaintainDto.getCityName());
        map.put("districtCode", dormitoryMaintainDto.getDistrictCode());
        map.put("districtName", dormitoryMaintainDto.getDistrictName());

        // Goods and images become indexed keys the server can bind back into lists; two goods give
        // indices 0 and 1 for each of the four properties. Unlike the lock and user lists, these
        // lists are not null-checked and must be non-null.
        for (int i = 0; i < dormitoryMaintainDto.getGoodsInfoVoList().size(); i++) {
            map.put("goodsInfoVoList[" + i + "].goodsName", dormitoryMaintainDto.getGoodsInfoVoList().get(i).getGoodsName());
            map.put("goodsInfoVoList[" + i + "].goodsId", dormitoryMaintainDto.getGoodsInfoVoList().get(i).getGoodsId() + "");
            map.put("goodsInfoVoList[" + i + "].goodsType", dormitoryMaintainDto.getGoodsInfoVoList().get(i).getGoodsType() + "");
            map.put("goodsInfoVoList[" + i + "].goodsInfoType", dormitoryMaintainDto.getGoodsInfoVoList().get(i).getGoodsInfoType() + "");
        }

        for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
            map.put("imgInfoVoList[" + i + "].imgInfoUrl", dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl() + "");
            map.put("imgInfoVoList[" + i + "].imgInfoType", dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoType() + "");
        }

        // Only the first door lock is sent, flattened to gatewayCode, gatewayName and lockCode; a
        // null or empty list, or a null first element, sends none of these keys.
        if (dormitoryMaintainDto.doorlockVoList != null && dormitoryMaintainDto.doorlockVoList.size() > 0 &&
                dormitoryMaintainDto.doorlockVoList.get(0) != null) {
            map.put("gatewayCode", dormitoryMaintainDto.doorlockVoList.get(0).gatewayCode);
            map.put("gatewayName", dormitoryMaintainDto.doorlockVoList.get(0).gatewayName);
            map.put("lockCode", dormitoryMaintainDto.doorlockVoList.get(0).lockCode);
        }

        if (dormitoryMaintainDto.getHouseUserList() != null && dormitoryMaintainDto.getHouseUserList().size() > 0) {
            int index = 0;
            for (HostelHouseUserDto hostelHouseUserDto : dormitoryMaintainDto.getHouseUserList()) {
                // The running index numbers users from 0 in iteration order; a fixed locale keeps
                // the formatted digits independent of the device's locale.
                map.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserId", index), hostelHouseUserDto.getHostelUserId());
                map.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserName", index), hostelHouseUserDto.getHostelUserName());
                map.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserMobile", index), hostelHouseUserDto.getHostelUserMobile());
                map.put(String.format(Locale.CHINA, "houseUserList[%d].hostelUserImgUrl", index), hostelHouseUserDto.getHostelUserImgUrl());
                index++;
            }
        }

        StringResponse response = httpTool.post(API, map);
        ZysHttpResponse<DormitoryMaintainDto> httpResponse = ZysApiUtil.parseResponse(response, DormitoryMaintainDto.class);

        EditDormitoryMaintainResponse editDormitoryMaintainResponse = new EditDormitoryMaintainResponse();
        // success is copied unchanged; data is filled only when success is true and data is
        // present, otherwise errorMessage is copied. A success with no data therefore returns
        // success true, data null and whatever error message the reply held.
        editDormitoryMaintainResponse.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            editDormitoryMaintainResponse.data = httpResponse.data;
        } else {
            editDormitoryMaintainResponse.errorMessage = httpResponse.errorMessage;
        }
        return editDormitoryMaintainResponse;
    }
}
