/*
 * Sends a new room to the add-room endpoint as form-style key/value pairs and parses the reply
 * into a typed response. Scalar fields go in first, then each goods and image entry is flattened
 * into indexed keys. The room id, lock, apply and supplier fields are not sent.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddRoomGateway {
    /**
     * Relative path; the shared HTTP tool supplies the base address.
     */
    private static String API = "hostel/api/v1/hostelRoom/add";

    /**
     * Fetched once per gateway instance from the singleton when the object is constructed.
     */
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    /**
     * 接口描述: 新增宿舍房间
     * 接口地址: /hostel/api/v1/hostelRoom/add
     * 请求方式：POST
     */
    public ZysHttpResponse<RoomDto> addRoom(RoomDto roomDto) {

        // Values are turned into text by prefixing an empty string, so a null name or description
        // is sent as the text null.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelInfoId", "" + roomDto.getHostelInfoId());    //宿舍id
        queryMap.put("roomInfoName", "" + roomDto.getRoomInfoName());    //房间号
        queryMap.put("roomInfoType", "" + roomDto.getRoomInfoType());    // 房间类型 （1=主卧 2=次卧）
        queryMap.put("roomInfoArea", "" + roomDto.getRoomInfoArea());    // 房间面积
        queryMap.put("roomInfoDirection", "" + roomDto.getRoomInfoDirection());  //房间朝向 (1=东 2=西 3=南 4=北 5=东南 6=东北 7=西南 8=西北 9=东西 10=南北)
        queryMap.put("roomInfoDesc", "" + roomDto.getRoomInfoDesc());  //房间描述

        // Flattens each goods entry into four keys. For example, two goods yield
        // goodsInfoVoList[0].goodsName through goodsInfoVoList[1].goodsInfoType, eight keys in
        // all. goodsName is the only value put without string conversion.
        for (int i = 0; i < roomDto.getGoodsInfoVoList().size(); i++) {
            queryMap.put("goodsInfoVoList[" + i + "].goodsName", roomDto.getGoodsInfoVoList().get(i).getGoodsName());
            queryMap.put("goodsInfoVoList[" + i + "].goodsId", "" + roomDto.getGoodsInfoVoList().get(i).getGoodsId());
            queryMap.put("goodsInfoVoList[" + i + "].goodsType", "" + roomDto.getGoodsInfoVoList().get(i).getGoodsType());
            queryMap.put("goodsInfoVoList[" + i + "].goodsInfoType", "" + roomDto.getGoodsInfoVoList().get(i).getGoodsInfoType());
        }

        // Images add two keys per entry, such as imgInfoVoList[0].imgInfoUrl and
        // imgInfoVoList[0].imgInfoType.
        for (int i = 0; i < roomDto.getImgInfoVoList().size(); i++) {
            queryMap.put("imgInfoVoList[" + i + "].imgInfoUrl", "" + roomDto.getImgInfoVoList().get(i).getImgInfoUrl());
            queryMap.put("imgInfoVoList[" + i + "].imgInfoType", "" + roomDto.getImgInfoVoList().get(i).getImgInfoType());
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        // Parses the raw string reply into a response whose data is typed as RoomDto.
        return ZysApiUtil.parseResponse(stringResponse, RoomDto.class);

    }
}
