package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto;

/**
 * Wallet data filled from the getWalletInfo response. Balances and deposit are plain ints, used as
 * received. walletStatus holds the dictionary number as a String, so compare it with "0" or "1",
 * not with ints.
 */
public class WalletInfoDto {
    //钱包Id
    public String walletId;
    //supplier_user表Id
    public String supplierUserId;
    //supplier_user表中的用户姓名
    public String supplierUserName;
    //supplier_user表中的用户手机号码
    public String mobile;
    //钱包状态：是状态数据字典表中数字,0-禁用 1-正常 移动端不可用
    public String walletStatus;
    //supplier_user_class表中的主键Id
    public int supplierUserClassId;
    //supplier_user_class表中的消费者等级名称
    public String supplierUserClassName;
    //账户余额
    public int money;
    //充值余额
    public int cashBalance;
    //补贴一余额
    public int supplementOneBalance;
    //补贴二余额
    public int supplementTwoBalance;
    //补贴三余额
    public int supplementThreeBalance;
    //补贴四余额
    public int supplementFourBalance;
    //补贴五余额
    public int supplementFiveBalance;
    //--------钱包余额信息结束--------
    //supplier_user表中消费者所属机构的主键Id
    public int supplierUserOrgId;
    //supplier_user表中消费者所属机构编码
    public String supplierUserOrgFullCode;
    //supplier_user表中消费者所属机构名称
    public String supplierUserOrgName;
    //supplier_user表中的用户订餐编号
    public String supplierUserCode;
    //supplier表中的供应商主键Id
    public int supplierId;
    //押金金额
    public int deposit;
    //折扣数量
    public int discountNum;
}
