/*
 * Plain record of the two counters returned by the supervise count request.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.dto;

public class ServiceSupCountDto {

    public int upNum;

    public int downNum;

}
