/*
 * Fields of one hostel clause, filled by parsing the hostel clause endpoint's reply.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostelclause.dto;

public class HostelClauseDto {

    public Integer supplierId;

    public Integer causeId;
    public String	  causeName;
    public String	 causeContent;
    public String	      causeUrl;
    public String	      causeUrlName;
}
