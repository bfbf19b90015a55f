/*
 * Holds one appraisal record as a plain public-field object. It carries its identifiers and the
 * users and departments that created, updated, published, are responsible for, posted and replied
 * to it. It also has its status, effective time window and text, plus nested lists of images,
 * score items and replies. HttpGetAppraiseDetailGateway fills it from the detail endpoint through
 * ZysApiUtil.parseResponse, and AppraiseDtos holds a list of them for the paged list endpoint.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * class Description: 评价dto
 */

public class AppraiseDto {
    /**
     * The nested AppraiseImgDto, AppraiseItemDto and AppraiseReplyDto types each carry their own
     * commentId and supplierId fields as well.
     */
    public int commentId;                                    // 评论id
    public int supplierId;                                   // 供应商id
    public int configType;                                   // 评论类型
    public int configId;                                     // 配置id
    public String businessId;                                // 业务id
    public String createUserId;                              // 创建人ID
    public long createTime;                                  // 创建时间
    public String createUserName;                            // 创建人名称
    public String updateUserId;                              // 更新人ID
    public long updateTime;                                  // 修改时间
    public String updateUserName;                            // 更新人名称
    public String dutyUserId;                                // 责任人ID
    public String dutyUserName;                              // 责任人名称
    public String publishUserId;                             // 发布人ID
    public long publishTime;                                 // 发布时间
    public String publishUserName;                           // 发布人名称
    public String userId;                                    // 评论用户ID
    public String userName;                                  // 评论用户名称
    public String faceImageUrl;                              // 评论用户头像
    public int orgId;                                        // 评论用户所属部门ID
    public String orgName;                                   // 评论用户所属部门
    public int dutyOrgId;                                    // 责任人所属部门id
    public String dutyOrgName;                               // 责任人所属部门名称
    public int commentStatus;                                // 评论状态
    public long startTime;                                   // 生效开始时间
    public long endTime;                                     // 生效结束时间
    public long replyTime;                                   // 回复时间
    public String replyContent;                              // 回复内容
    public String replyUserId;                               // 回复用户ID
    public String replyUserName;                             // 回复用户名称
    public String commentContent;                            // 评论内容
    public boolean anonymityEnable;                          // 匿名是否启用 true-是 false-否
    /**
     * The three lists start empty, so a freshly constructed instance can be iterated without a
     * null check. What the response parser leaves here when the body lacks an array is decided in
     * ZysApiUtil, not in this class.
     */
    public List<AppraiseImgDto> imgVoList = new ArrayList<>();      // 评论图片列表
    public List<AppraiseItemDto> itemsVoList = new ArrayList<>();   // 评论评分项列表
    public List<AppraiseReplyDto> replyVoList = new ArrayList<>();  // 评论回复列表


}
