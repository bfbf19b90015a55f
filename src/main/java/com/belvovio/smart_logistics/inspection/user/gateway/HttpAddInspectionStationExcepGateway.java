/*
 * Posts an exception form to the exception-record endpoint as flat form parameters and parses the
 * reply into a response carrying a Long. Plain fields are written first, then the attached files
 * as indexed errorFileList[n].field keys: picture and video entries from getVideoAndPicFiles, then
 * at most one audio entry after them.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionExcepFormDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpAddInspectionStationExcepGateway implements AddInspectionStationExcepGateway{
    private static final String API = "hqpatrol/api/v1/itemsErrprRecordApp/addError";

    @Override
    public ZysHttpResponse addInspectionStationExcep(InspectionExcepFormDto excepFormDto){
        Map<String, String> params = new HashMap<>();
        // errorRecordId is sent only when it is positive, so a record with id 0 leaves the key
        // out.
        if(excepFormDto.errorRecordId > 0){
            params.put("errorRecordId", "" + excepFormDto.errorRecordId);
        }
        params.put("formId", "" + excepFormDto.formId);
        params.put("entityId", "" + excepFormDto.entityId);
        params.put("formDestinId", "" + excepFormDto.formDestinId);
        params.put("errorName", excepFormDto.errorName);
        params.put("errorGrade", "" + excepFormDto.errorGrade);
        params.put("errorDescribe", excepFormDto.errorDescribe);

        List<InspectionFileBaseDto> fileBaseDtos = excepFormDto.getVideoAndPicFiles();
        // currentIndex counts the error-file entries written from the picture and video list and
        // becomes the index of the audio entry, while the loop's own keys use position i in that
        // list. For example, two InspectionErrorFileDto entries at positions 0 and 1 give keys
        // errorFileList[0] and errorFileList[1] and set currentIndex to 2, so the audio file goes
        // to errorFileList[2].
        int currentIndex = 0;
        for(int i = 0; i < fileBaseDtos.size(); i++){
            // Entries of other InspectionFileBaseDto subtypes add no parameters.
            if(fileBaseDtos.get(i) instanceof  InspectionErrorFileDto){
                currentIndex++;

                InspectionErrorFileDto errorFileDto = (InspectionErrorFileDto) fileBaseDtos.get(i);

                params.put(String.format("errorFileList[%d].errorFileName", i), errorFileDto.errorFileName);
                params.put(String.format("errorFileList[%d].errorFileType", i), "" + errorFileDto.errorFileType);
                params.put(String.format("errorFileList[%d].duration", i), "" + errorFileDto.duration);
                params.put(String.format("errorFileList[%d].errorFileUrl", i), errorFileDto.errorFileUrl);
                params.put(String.format("errorFileList[%d].videoThumbUrl", i), errorFileDto.videoThumbUrl);
            }
        }

        List<InspectionErrorFileDto> audioFiles = excepFormDto.getAudioFiles();
        // Only the first audio file is sent, and it has no videoThumbUrl key.
        if(audioFiles.size() > 0){
            InspectionErrorFileDto errorFileDto = excepFormDto.getAudioFiles().get(0);
            params.put(String.format("errorFileList[%d].errorFileName", currentIndex), errorFileDto.errorFileName);
            params.put(String.format("errorFileList[%d].errorFileType", currentIndex), "" + errorFileDto.errorFileType);
            params.put(String.format("errorFileList[%d].duration", currentIndex), "" + errorFileDto.duration);
            params.put(String.format("errorFileList[%d].errorFileUrl", currentIndex), errorFileDto.errorFileUrl);
        }

        // The parsed ZysHttpResponse is returned unchanged, so callers must check its success flag
        // themselves.
        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
        ZysHttpResponse<Long> parseResponse = ZysApiUtil.parseResponse(response, Long.class);
        return parseResponse;
    }
}
