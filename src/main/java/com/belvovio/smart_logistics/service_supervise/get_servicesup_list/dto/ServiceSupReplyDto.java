package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto;

/**
 * One reply under a supervise entry. replyUserId is a String while the org id is an int.
 */
public class ServiceSupReplyDto {
    public int replyId;//	int	    回复id
    public int supplierId;//	                int 	       供应商id
    public int superviseId;//  	            int	          监督id
    public String replyContent;//	            string	       回复内容
    public long replyTime;//	                long	       回复时间
    public String replyUserId;//  	        string	      回复用户id
    public String replyUserName;//  	        string	     回复用户昵称
    public int replyOrgId;//	                int	     回复用户单位id
    public String replyOrgName;//	            string	 回复用户单位名称
    /**
     * The field comment gives 1 as awaiting reply and 2 as replied.
     */
    public int replyStatus;//	                int	    回复状态：1：<br> "待回复"，2  已回复
}
