/*
 * Holds one asset record for a loss write-off card: asset codes and description, owning company,
 * using company, department and user, a use time and a result ID.
 */
package com.belvovio.cardadapter.dto;

public class CardWriteAssetLossDto {

    public String recordId;
    public String assetCode;
    public String assetSn;
    public String assetName;
    public String assetTypeName;
    public String assetSpec;
    public long useTime;
    public String ownerCompCode;
    public String ownerCompName;
    public int ownerCompId;
    public int userCompId;
    public String userCompName;
    public String userDeptName;
    public String userId;
    public String userName;
    public int resultId;
}
