/*
 * One page of supervise records. The list starts empty rather than null, and the class also
 * inherits the fields of CommonPagingInfo.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceSuperviseDtos extends CommonPagingInfo{

    public List<ServiceSuperviseDto> list = new ArrayList<>();

}
