/*
 * Lists each home-screen function with its display name, model ID, permission ID, main icon and
 * bottom badge icon. A bottomIconId of 0 means no badge; the other entries use either the manager
 * badge or the service badge. Model IDs are all distinct, but permission IDs repeat. Most entries
 * use the same number for both IDs, and the ones that differ are noted below.
 */
package com.belvovio.smart_logistics.main.child_piece.home.model;

import com.belvovio.smart_logistics.R;

public enum HomeFunction {

    // ---------- 员工端 ----------
    Meeting_Reservation("会议室预约", 66, 66, R.mipmap.ic_meeting_room, 0),
    Asset_Manage("资产领用", 67, 67, R.mipmap.ic_assets, 0),
    Consumable_Receive("耗材领用", 130, 130, R.mipmap.ic_consumable, 0),
    Repair_Application("报修申请", 68, 68, R.mipmap.ic_repair, 0),
    Commute_User("通勤车", 70, 70, R.mipmap.ic_commuter, 0),
    Dormitory_User("我的宿舍", 87, 87, R.mipmap.ic_dormitory, 0),
    Reservation("订餐", 88, 88, R.mipmap.icon_reserve, 0),
    Visitor_Reservation("访客预约", 89, 89, R.mipmap.ic_visitor, 0),
    Washing_User("洗衣服务", 93, 93, R.mipmap.ic_washing, 0),
    Attendance_User("我的考勤", 94, 94, R.mipmap.ic_attendance, 0),
    Express_Service("快递服务", 120, 120, R.mipmap.ic_express, 0),
    Official_Car("公车预约", 141, 141, R.mipmap.ic_official_car, 0),
    Inspection("巡检", 999, 999, R.mipmap.ic_inspection, 0),
    Welfare_Mall("福利商城", 9999, 9999, R.mipmap.ic_flsc, 0),

    /**
     * Entries from here to Iam_Driver carry a badge: manager_icon down to Car_Application, then
     * service_icon.
     */
    Asset_Admin("资产管理", 51, 51, R.mipmap.ic_assets, R.mipmap.manager_icon),
    Repair_Audit("报修审核", 53, 53, R.mipmap.ic_repair, R.mipmap.manager_icon),
    Meeting_Room("会议室管理", 55, 55, R.mipmap.ic_meeting_room, R.mipmap.manager_icon),
    Dormitory_Manage("宿舍管理", 57, 57, R.mipmap.ic_dormitory, R.mipmap.manager_icon),
    Dormitory_Allot("宿舍分配", 139, 139, R.mipmap.ic_dormitory, R.mipmap.manager_icon),
    Vehicle_Dossier("车辆档案", 90, 90, R.mipmap.ic_commuter, R.mipmap.manager_icon),

    Meeting_Approve("会议审批", 72, 72, R.mipmap.ic_meeting_room, R.mipmap.manager_icon),
    Approval("审批", 123, 123, R.mipmap.ic_approve, R.mipmap.manager_icon),
    My_Allot("我的分配", 5161, 5161, R.mipmap.ic_asset_allot, R.mipmap.manager_icon),
    OfficialCar_Approval("公车审批", 58, 58, R.mipmap.ic_official_car, R.mipmap.manager_icon),
    OfficialCar_Allot("公车分配", 156, 156, R.mipmap.ic_official_car, R.mipmap.manager_icon),
    /**
     * Model ID 581 differs from permission ID 58, which OfficialCar_Approval also uses, so the two
     * entries share a permission ID while keeping distinct model IDs.
     */
    Car_Application("用车申请", 581, 58, R.mipmap.ic_car_application, R.mipmap.manager_icon),

    /**
     * Commute_Driver and Washing_Operator share display names with Commute_User and Washing_User
     * and differ from them only in IDs and badge.
     */
    Repair_Solve("报修服务", 69, 69, R.mipmap.ic_repair, R.mipmap.service_icon),
    Commute_Driver("通勤车", 71, 71, R.mipmap.ic_commuter, R.mipmap.service_icon),
    Washing_Operator("洗衣服务", 92, 92, R.mipmap.ic_washing, R.mipmap.service_icon),
    AgentWork_Order("巡检异常处理", 136, 136, R.mipmap.ic_inspection, R.mipmap.service_icon),
    Iam_Driver("我是司机", 151, 151, R.mipmap.ic_im_driver, R.mipmap.service_icon),

    // ---------- 审批魔方子功能 ----------
    Asset_Approval("资产", 50, 51, R.mipmap.ic_approval_asset,0),
    Dormitory_Approval("宿舍", 86, 86, R.mipmap.ic_approval_hostel,0),
    Attendance_Approval("考勤", 95, 95, R.mipmap.ic_approval_attendance,0),
    Consumable_Approval("耗材", 62, 62, R.mipmap.ic_approval_consumable,0),
    Face_Approval("人脸", 132, 132, R.mipmap.ic_approval_face,0),

    /**
     * The two QR code entries share a display name but differ in model ID and icon, and both have
     * permission ID 0.
     */
    My_QrCode("我的二维码", 1, 0, R.mipmap.card_icon_qrcode, 0),

    My_Black_QrCode("我的二维码", 2, 0, R.mipmap.ic_qrcode, 0),

    /**
     * The only entry with a negative model ID; it has an empty name and no icons.
     */
    Empty("", -1, 0, 0, 0),
    /**
     * Model and permission IDs are both 0, and it uses the more icon.
     */
    All("全部", 0, 0, R.mipmap.ic_more, 0);

    /**
     * These fields are public and not final, so a change made through any entry is seen everywhere
     * that constant is used.
     */
    public String name;
    //ID唯一标志某一功能
    public int modelId;
    //权限ID
    public int permissionId;
    public int iconId;
    /**
     * 0 means no badge; otherwise it holds a badge resource such as manager_icon or service_icon.
     */
    public int bottomIconId;


    HomeFunction(String name, int modelId, int permissionId, int iconId, int bottomIconId) {
        this.name = name;
        this.modelId = modelId;
        this.permissionId = permissionId;
        this.iconId = iconId;
        this.bottomIconId = bottomIconId;
    }

}
