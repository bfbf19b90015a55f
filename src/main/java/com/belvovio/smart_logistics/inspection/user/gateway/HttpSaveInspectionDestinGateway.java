/*
 * Saves one inspection station of a form by flattening the station and its items into indexed form
 * fields and posting them to saveDestin. Each item i writes keys prefixed hqPatrolItemsVoList[i].
 * Its picture and video files follow under formItemsFilesVo[0..n-1], then at most one audio file
 * at the next free index n. The reply is parsed without a data type and returned unchanged.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionItemFileDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionStationInFormDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpSaveInspectionDestinGateway implements SaveInspectionDestinGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolDestin/saveDestin";

    @Override
    public ZysHttpResponse saveInspectionDestin(InspectionStationInFormDto station) {

        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formDestinId",""+station.formDestinId);
        // Booleans are sent as "1" or "0" rather than as true or false.
        queryMap.put("destinSigned",station.destinSigned?"1":"0");
        queryMap.put("destinIdverified",station.destinIdverified?"1":"0");

        // The loop index i becomes the list index in every key for that item, so the order of
        // hqPatrolItemsVoList is the order sent.
        for(int i=0;i<station.hqPatrolItemsVoList.size();i++){
            InspectionItemDto itemDto = station.hqPatrolItemsVoList.get(i);
            queryMap.put(String.format("hqPatrolItemsVoList[%d].itemsId",i), ""+itemDto.itemsId);
            queryMap.put(String.format("hqPatrolItemsVoList[%d].formDestinItemsId",i), ""+itemDto.formDestinItemsId);
            queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsStatus",i), ""+itemDto.formItemsStatus);
            queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsValue",i), itemDto.formItemsValue);
            // A null or empty description is sent as an empty string, so that key is always
            // present; formItemsValue, by contrast, is put as it is.
            queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsDescription",i), !TextUtils.isEmpty(itemDto.formItemsDescription)?itemDto.formItemsDescription:"");

            List<InspectionFileBaseDto> videoAndPicFiles = itemDto.getVideoAndPicFiles();
            int videoAndPicCount=0;
            // File keys use the count of files already written, so skipped entries leave no gap.
            // For example, the second written file of item 0 writes
            // "hqPatrolItemsVoList[0].formItemsFilesVo[1].fileUrl". Entries that are
            // not InspectionItemFileDto are skipped.
            for(int j=0;j<videoAndPicFiles.size();j++){
                if(videoAndPicFiles.get(j) instanceof InspectionItemFileDto){
                    // Post-increment gives k the current count, so written files get 0, 1, 2 and
                    // so on, and videoAndPicCount ends as the next free index, which the audio
                    // entry below uses.
                    int k=videoAndPicCount++;
                    InspectionItemFileDto file= (InspectionItemFileDto)videoAndPicFiles.get(j);
                    queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileUrl",i,k), file.fileUrl);
                    queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileType",i,k), ""+file.fileType);
                    queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].duration",i,k), ""+file.duration);
                    queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileName",i,k), file.fileName);
                    queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].videoThumbUrl",i,k), file.videoThumbUrl);
                }
            }

            // Only the first audio file is sent, and it is placed right after the picture and
            // video entries. For example, an item with two written pictures and one audio file
            // puts the audio at formItemsFilesVo[2]. Audio entries carry no videoThumbUrl key.
            if(itemDto.getAudioFiles().size()>0){
                InspectionItemFileDto file=itemDto.getAudioFiles().get(0);
                queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileUrl",i,videoAndPicCount), file.fileUrl);
                queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileType",i,videoAndPicCount), ""+file.fileType);
                queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].duration",i,videoAndPicCount), ""+file.duration);
                queryMap.put(String.format("hqPatrolItemsVoList[%d].formItemsFilesVo[%d].fileName",i,videoAndPicCount), file.fileName);
            }
        }

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        return httpResponse;
    }
}
