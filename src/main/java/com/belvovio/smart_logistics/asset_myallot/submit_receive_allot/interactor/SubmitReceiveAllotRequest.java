/*
 * Plain carrier of the string fields a receive-allot submission hands to the gateway; the caller
 * fills it before calling submitReceiveAllot.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor;

public class SubmitReceiveAllotRequest {

    public String applyInfoId;

    public String assetIds;

    public String userId;

    public String userName;

    public String userCompId;

    public String userCompName;

    public String userDeptId;

    public String userDeptName;

    public String operType;
}
