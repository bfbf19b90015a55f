/*
 * Maps each work order operation to a display name and a byte code, and lets callers turn a
 * numeric code back into that name.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.entity;

public enum WorkorderOperateTypeEnum {
    /**
     * 用户报修
     */
    CREATE("用户报修",(byte)1),
    /**
     * 审核通过
     */
    PASS("审核通过",(byte)2),
    /**
     * 审核未通过
     */
    REFUSE("审核未通过",(byte)3),
    /**
     * 手动派单
     */
    HANDASSIGN("手动派单",(byte)4),
    /**
     * 自动派单
     */
    SYSTEMASSIGN("自动派单",(byte)5),
    /**
     * 工单抢单
     */
    SNATCHASSIGN("工单抢单",(byte)6),
    /**
     * 工单接单
     */
    TAKINGASSIGN("工单接单",(byte)7),
    /**
     * 工单被撤工
     */
    CANCEL("工单被撤工",(byte)8),
    /**
     * 工单被驳回
     */
    REBUT("工单被驳回",(byte)9),
    /**
     * 完成维修
     */
    FINISH("完成维修",(byte)10),
    /**
     * 工单完结
     */
    END("工单完结",(byte)11),
    /**
     * 工单移除
     */
    REMOVE("工单移除",(byte)12),
    /**
     * 工单备注
     */
    REMARKS("工单备注",(byte)13),
    /**
     * 工单延期
     */
    DELAY("工单延期",(byte)14),
    /**
     * 用户确认
     */
    USERYES("用户确认",(byte)15),
    /**
     * 用户撤销
     */
    USERCANCEL("用户撤销",(byte)16),

    /**
     * 工单拒接
     */
    SOLVEREFUSE("工单拒接",(byte)19),

    /**
     * 用户催单
     */
    URGE("用户催单",(byte)20);

    private String name;
    private byte index;

    WorkorderOperateTypeEnum(String name, byte index) {
        this.name = name;
        this.index = index;
    }

    /**
     * HttpWorkorderOperateGateway compares request codes against this value, as with FINISH, to
     * pick its endpoint.
     */
    public byte getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Returns the display name rather than the constant name, so string concatenation shows
        // the label.
        return this.name;
    }

    /**
     * Scans values() in declaration order and compares the int code with each byte index after
     * widening. For example, getName(10) returns the FINISH label, while 17, 18 or any code
     * outside the list returns an empty string.
     */
    public static String getName(int index) {
        for (WorkorderOperateTypeEnum workorderOperateTypeEnum : WorkorderOperateTypeEnum.values()) {
            if (workorderOperateTypeEnum.getIndex() == index) {
                return workorderOperateTypeEnum.name;
            }
        }
        return "";
    }
}
