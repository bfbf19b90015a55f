package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto;

import java.util.List;

/**
 * A single supervise entry, shared by the list and detail screens. The times are raw long values
 * from the server.
 */
public class ServiceSuperviseDto {
    public int superviseId;//	    int         主键id
    public String businessId;//	    String     业务id
    public int businessType;//       	         是	     int	       业务类型
    public int supplierId;//	                int  供应商id
    public int dutyOrgId;//	                责任单位
    public String dutyOrgName;//	责任单位名称
    public String dutyUserId;//	              责任用户id
    public String dutyUserName;//	            责任用户名称
    public String superviseContent;//	       意见内容	
    public String faceImageUrl;//意见封面图片
    public String publishUserId;//             发表用户id
    public String publishUserName;//        发表用户昵称
    /**
     * Uses the same 1/2 codes as replyStatus. The list gateway filters on 2 for users without
     * permission 127.
     */
    public int superviseStatus;//               是	     意见状态 1  "待回复",2  已回复
    public int configId;//	                    是	    配置id
    public int configType;//  	                是	    配置类型 1-监督类目 2-提交人员 3-发布时反显人员
    public String configName;//	                是	    配置名称
    public String configImgUrl;//             配置图片
    public boolean anonymityEnable;//	              是  是否开启匿名
    public String createUserId;//	            	     是	 创建人id
    public String createUserName;//          	    是	 创建人昵称
    public long createTime;//	                是	创建时间
    public String replyContent;//	                  回复内容
    public long replyTime;//	                回复时间
    public long publishTime;//	意见发布时间
    /**
     * Only 1 and 2 are listed. Any other value means neither has been chosen.
     */
    public int upOrDownType;//	    是	      点赞点踩状态 1-点赞 2-点踩
    public int upNum;//	                        int	   点赞数
    public int downNum;//	                        int	   点踩数
    public String replyUserId;//	          是	回复人id
    public String replyUserName;//	          是	回复人昵称
    /**
     * Replies and images come as nested lists inside the entry.
     */
    public List<ServiceSupReplyDto> replyVoList;
    public List<ServiceSupImgDto> imgVoList;

    public String businessName;//	业务名称

}
