/*
 * Holds one check item at a station: its definition (type, unit, value range, whether text or
 * images are needed) and the result entered for it, with attached files. Attached files are split
 * lazily by fileType: 1 and 3 go to a video-and-picture list and 2 to an audio list. Each split is
 * cached after it is first built and can be replaced through the update methods.
 */
package com.belvovio.smart_logistics.inspection.user.dto;

import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileBaseDto;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionItemFileDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InspectionItemDto implements Serializable {
    public String formItemsValue;//巡检结果:
    /**
     * Source for both media splits; once a split is cached, later changes here are not reflected
     * in it.
     */
    public List<InspectionItemFileDto> formItemsFilesVo = new ArrayList<>();
    public int formItemsStatus;//状态 0.正常，1.异常
    public String formItemsDescription;//填写的描述

    public int formDestinItemsId;//巡检表单单位设备项id
    public int itemsGroupId;//设备项：设备项组id
    public int itemsId;//设备项：设备项id
    public int itemsType;//类型1判断2数据项
    public String itemsName;//设备项：设备项名称
    public String itemsNumber;//设备项：设备项编码
    public String itemsGuideInfo;//设备项：设备项指导信息
    public int itemsIsText;//设备项：是否填写描述
    public int itemsIsImg;//设备项：是否上传图片
    public String itemsUnitName;//设备项：数据单位
    public double itemsRangeStart;//设备项：数据范围开始
    public double itemsRangeEnd;//设备项：数据范围结束
    public int itemsDefault;//设备项：0：默认，1：评分标准项
    public int itemsIsMust;//设备项：1必填，2非必填
    public String itemsGroupName;

    public int formItemsSort;//设备项：排序
    public String itemsCompanyId;//设备项：所属公司id
    public int itemsStatus;//设备项状态:1.正常 2.删除

    /**
     * Only types 1 and 2 have labels; any other value gives the text for unknown.
     */
    public String getItemsTypeStr() {
        switch (itemsType) {
            case 1:
                return "判断";
            case 2:
                return "数据采集";
            default:
                return "未知";
        }
    }


    public int supplierId;//供应商id

    /**
     * Null until a getter or update method first builds it.
     */
    private List<InspectionFileBaseDto> videoAndPicFiles = null;
    private List<InspectionItemFileDto> audioFiles = null;

    public List<InspectionFileBaseDto> getVideoAndPicFiles() {
        if (null == videoAndPicFiles) {
            videoAndPicFiles = new ArrayList<>();
            if (null != formItemsFilesVo) {
                for (InspectionItemFileDto filesDto : formItemsFilesVo) {
                    // Example: files of types 3, 2 and 1 give the type-3 and type-1 files here in
                    // their original order; the type-2 file goes to getAudioFiles, and other types
                    // land in neither list.
                    if (1 == filesDto.fileType || 3 == filesDto.fileType) {
                        videoAndPicFiles.add(filesDto);
                    }
                }
            }
        }
        return videoAndPicFiles;
    }

    /**
     * Refills the same list object, so references returned earlier see the change; newList must
     * not be null because addAll would throw. If this runs before getVideoAndPicFiles, the getter
     * returns this content instead of deriving from formItemsFilesVo.
     */
    public void updateVideoAndPicFiles(List<InspectionFileBaseDto> newList) {
        if (null == videoAndPicFiles) {
            videoAndPicFiles = new ArrayList<>();
        }
        videoAndPicFiles.clear();
        videoAndPicFiles.addAll(newList);
    }

    public List<InspectionItemFileDto> getAudioFiles() {
        if (null == audioFiles) {
            audioFiles = new ArrayList<>();
            if (null != formItemsFilesVo) {
                for (InspectionItemFileDto filesDto : formItemsFilesVo) {
                    if (2 == filesDto.fileType) {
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
    public void updateAudioFile(InspectionItemFileDto dto) {
        if (null == audioFiles) {
            audioFiles = new ArrayList<>();
        }
        audioFiles.clear();
        audioFiles.add(dto);
    }
}
