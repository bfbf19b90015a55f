/*
 * Holds the fields shared by every work order type, plus a cached list of its media files.
 * getVideoAndPicFiles builds that cache from errorHandleFileVoList on its first call only.
 * updateVideoAndPicFiles replaces the cache's contents. After the cache exists, changes to
 * errorHandleFileVoList are no longer reflected in it.
 */
package com.belvovio.smart_logistics.work_order.dto;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkOderBaseDto implements Serializable {

    public int formId;
    public String formName;
    public int supplierId;
    public String errorName;
    public String createUserId;
    public String createUserName;
    public long createTime;
    public long startTime;
    public long endTime;
    public List<WorkOrderHandleFileDto> errorHandleFileVoList = new ArrayList<>();
    /**
     * Null marks "not built yet". Both methods below create the list on first use.
     */
    private List<InspectionFileBaseDto> videoAndPicFiles = null;
    public int errorStatus;

    public WorkOderBaseDto() {
    }

    public List<InspectionFileBaseDto> getVideoAndPicFiles() {
        // Filtering happens once. For handle files of types 1, 2 and 3, only the first and third
        // are kept, and later calls return the same list.
        if (videoAndPicFiles == null) {
            videoAndPicFiles = new ArrayList<>();
            if (errorHandleFileVoList != null) {
                for (WorkOrderHandleFileDto filesDto : errorHandleFileVoList) {
                    // only handle files of type 1 or 3 are kept
                    if (1 == filesDto.handleFileType || 3 == filesDto.handleFileType) {
                        videoAndPicFiles.add(filesDto);
                    }
                }
            }
        }
        return videoAndPicFiles;
    }

    public void updateVideoAndPicFiles(List<InspectionFileBaseDto> list) {
        if (videoAndPicFiles == null) {
            videoAndPicFiles = new ArrayList<>();
        }
        // The list is cleared in place, so a list reference returned earlier by
        // getVideoAndPicFiles sees the new contents. A null argument throws at addAll.
        videoAndPicFiles.clear();
        videoAndPicFiles.addAll(list);
    }
}
