/*
 * Holds one inspection exception record (its summary, grade, status, asset, executor and handling
 * result) plus the files attached when it was reported and those added while handling it. Status
 * codes become display text and an icon. The media lists are split out lazily by file type: types
 * 1 and 3 go to the video-and-picture list and type 2 to the audio list. Each split is built on
 * the first getter call and cached in a private field, and the update methods replace the cached
 * content. copyFromWorkOderDto fills the record from a work-order DTO.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionErrorFileDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.work_order.dto.InspectionWorkOderDto;
import com.belvovio.smart_logistics.work_order.dto.WorkOrderHandleFileDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionExcepFormDto extends InspectionFormBaseDto implements Serializable {
    public String errorName;//异常记录:报修名称（摘要）
    public int errorGrade;//异常记录:报修级别
    public int errorStatus;//异常记录:报修状态:-1删除，0作废，1待分配，2待处理，3已解决

    public String errorDescribe;//异常记录:故障描述
    /**
     * Source for getVideoAndPicFiles and getAudioFiles; once a split is cached, later changes to
     * this list or a new list assigned here do not show up in it.
     */
    public List<InspectionErrorFileDto> errorFileList = new ArrayList<>();
    public int errorRecordId;//异常记录表id
    public int entityId;//资产id
    public String entityName;//资产名称
    public int formDestinId;//单位设备id
    public String errorExecutorUserId;//异常处理记录:故障执行人id
    public String errorExecutorUserName;//异常处理记录:故障执行人名
    public long errorSolveTime;
    public String errorExecutorDescribe;
    public long startTime, endTime;

    public String destinName, destinNumber;

    /**
     * Source for getHandleVideoAndPicFiles only; handling files have no audio split here.
     */
    public List<WorkOrderHandleFileDto> errorHandleFileVoList = new ArrayList<>();

    /**
     * Any code outside -1 to 3 yields the text for unknown.
     */
    public String getErrorStatusStr() {
        switch (errorStatus) {
            case 0:
                return "作废";
            case 1:
                return "待分配";
            case 2:
                return "待处理";
            case 3:
                return "已解决";
            case -1:
                return "删除";
            default:
                return "未知";
        }
    }

    /**
     * Only statuses 1, 2 and 3 get their own icon; 0, -1 and any unknown code share the delete
     * icon, e.g. status 0 shows R.mipmap.delete.
     */
    public int getErrorStatusMipmap() {
        switch (errorStatus) {
            case 1:
                return R.mipmap.ic_waintg_for_audit;
            case 2:
                return R.mipmap.ic_waintg_for_start;
            case 3:
                return R.mipmap.ic_green_tick;
            default:
                return R.mipmap.delete;
        }
    }

    /**
     * Null means not built yet; the getters or update methods create the list on first use.
     */
    private List<InspectionFileBaseDto> videoAndPicFiles = null;
    private List<InspectionErrorFileDto> audioFiles = null;

    public List<InspectionFileBaseDto> getVideoAndPicFiles() {
        if (null == videoAndPicFiles) {
            videoAndPicFiles = new ArrayList<>();
            // A null errorFileList leaves an empty list, which is still cached.
            if (null != errorFileList) {
                for (InspectionErrorFileDto filesDto : errorFileList) {
                    // Example: files of types 1, 2 and 3 give a list of the first and third in
                    // their original order; the type-2 file goes only to getAudioFiles, and any
                    // other type lands in neither.
                    if (1 == filesDto.errorFileType || 3 == filesDto.errorFileType) {
                        videoAndPicFiles.add(filesDto);
                    }
                }
            }
        }
        return videoAndPicFiles;
    }

    /**
     * Clears and refills the same list object, so a list returned earlier by getVideoAndPicFiles
     * sees the new items; newList must not be null because addAll would throw. If this runs before
     * the getter, the getter returns this content and never derives from errorFileList.
     */
    public void updateVideoAndPicFiles(List<InspectionFileBaseDto> newList) {
        if (null == videoAndPicFiles) {
            videoAndPicFiles = new ArrayList<>();
        }
        videoAndPicFiles.clear();
        videoAndPicFiles.addAll(newList);
    }

    public List<InspectionErrorFileDto> getAudioFiles() {
        if (null == audioFiles) {
            audioFiles = new ArrayList<>();
            if (null != errorFileList) {
                for (InspectionErrorFileDto filesDto : errorFileList) {
                    if (2 == filesDto.errorFileType) {
                        audioFiles.add(filesDto);
                    }
                }
            }
        }
        return audioFiles;
    }

    /**
     * Leaves exactly one entry, dto, dropping any audio files derived or set before.
     */
    public void updateAudioFile(InspectionErrorFileDto dto) {
        if (null == audioFiles) {
            audioFiles = new ArrayList<>();
        }
        audioFiles.clear();
        audioFiles.add(dto);
    }

    private List<InspectionFileBaseDto> handleVideoAndPicFiles = null;

    /**
     * Built once from entries whose handleFileType is 1 or 3; a null errorHandleFileVoList gives
     * an empty cached list.
     */
    public List<InspectionFileBaseDto> getHandleVideoAndPicFiles() {
        if (null == handleVideoAndPicFiles) {
            handleVideoAndPicFiles = new ArrayList<>();
            if (null != errorHandleFileVoList) {
                for (WorkOrderHandleFileDto filesDto : errorHandleFileVoList) {
                    if (1 == filesDto.handleFileType || 3 == filesDto.handleFileType) {
                        handleVideoAndPicFiles.add(filesDto);
                    }
                }
            }
        }
        return handleVideoAndPicFiles;
    }

    /**
     * Call before any media getter, because cached splits are not reset and would keep the old
     * files. supplierId and errorHandleFileVoList are not copied.
     */
    public void copyFromWorkOderDto(InspectionWorkOderDto dto) {
        this.formId = dto.formId;
        this.formName = dto.formName;
        this.formNumber = dto.formNumber;
        this.formTimeLimit = dto.formTimeLimit ;
        this.createUserName = dto.createUserName;
        this.createUserId = dto.createUserId;
        this.createTime = dto.createTime;
        this.errorRecordId = dto.errorRecordId;
        this.entityId = dto.entityId;
        this.entityName = dto.entityName;
        this.formDestinId = dto.formDestinId;
        this.errorName = dto.errorName;
        this.errorGrade = dto.errorGrade;
        this.errorStatus = dto.errorStatus;
        this.errorDescribe = dto.errorDescribe;
        this.errorExecutorUserId = dto.errorExecutorUserId;
        this.errorExecutorUserName = dto.errorExecutorUserName;
        this.errorExecutorDescribe = dto.errorExecutorDescribe;
        this.startTime = dto.startTime;
        this.endTime = dto.endTime;
        this.destinName = dto.destinName;
        this.destinNumber = dto.destinNumber;
        this.errorSolveTime = dto.errorSolveTime;
        // Assigns the same list object as dto holds, so changes made through either object show in
        // both.
        this.errorFileList = dto.errorFileList;
    }
}
