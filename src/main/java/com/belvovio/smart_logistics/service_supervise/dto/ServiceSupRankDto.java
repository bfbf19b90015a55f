/*
 * Plain public-field record of one user's rank position and like count, with no logic.
 */
package com.belvovio.smart_logistics.service_supervise.dto;

public class ServiceSupRankDto {

    public String headerUrl;

    public String userId;

    public String userName;

    public int rank;

    public int likeNum;

}
