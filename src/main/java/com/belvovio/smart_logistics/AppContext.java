/*
 * Process-wide state held in public static fields that any code can read or assign: the current
 * Activity and Context, storage paths, configs, user and company info, province lists, and one
 * object per input port, reached here instead of being passed around. Only vipPhoneList is created
 * here; every other reference stays null and isConnectingVPN stays false until some code assigns
 * it.
 */
package com.belvovio.smart_logistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.interactor.SetClockinDetailTitleInputPort;
import com.belvovio.smart_logistics.barcode.interactor.ScannerInputPort;
import com.belvovio.smart_logistics.face.interactor.FaceCollectInputPort;
import com.belvovio.smart_logistics.login.change_baseurl.BaseUrlConfig;
import com.belvovio.smart_logistics.login.interactor.UserTokenInvalidInputPort;
import com.belvovio.smart_logistics.login.search_company.utils.SaveUserInfo;
import com.belvovio.smart_logistics.main.MainTabInputPort;
import com.belvovio.smart_logistics.main.child_piece.function.config.FunctionConfig;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.config.QuickFunctionConfig;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.TakePhotoInputPort;
import com.belvovio.smart_logistics.util.Province;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseClothesInputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.ChooseMainTabInputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.OrderChangeInputPort;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.interactor.SetPointClothesNumInputPort;
import com.belvovio.smart_logistics.wxpay.interactor.WXPayInputPort;

import java.util.ArrayList;
import java.util.List;

public class AppContext {
    public static boolean isConnectingVPN;
    public static Activity activity;
    public static Context context;
    public static Bundle savedInstanceState;
    public static String rootDirPath;
    public static String directory;
    public static IWXAPI wxAPI;
    /**
     * Each port field holds a single object, so assigning a new one replaces the previous and only
     * the latest is reached through AppContext.
     */
    public static FaceCollectInputPort faceInputPort;
    public static BaseUrlConfig urlConfig;
    public static QuickFunctionConfig quickFunctionConfig;
    public static FunctionConfig functionConfig;
    public static SaveUserInfo companyInfo;
    public static TakePhotoInputPort takePhotoInputPort;
    public static ScannerInputPort scannerInputPort;
    public static UserTokenInvalidInputPort userTokenInvalidInputPort;
    public static SetClockinDetailTitleInputPort setClockinDetailTitleInputPort;
    /**
     * The only field created up front, so it can be read or added to without a null check.
     */
    public static List<String> vipPhoneList = new ArrayList<>();
    /**
     * Two separate lists with no link between them here; each is null until assigned.
     */
    public static List<Province> provinces;
    public static List<Province> allProvinces;
    /**
     * Same single-object rule as the ports above: the last assignment wins.
     */
    public static SetPointClothesNumInputPort setPointClothesNumInputPort;
    public static ChooseClothesInputPort chooseClothesInputPort;
    public static MainTabInputPort mainTabInputPort;
    public static ChooseMainTabInputPort chooseMainTabInputPort;
    public static WXPayInputPort wxPayInputPort;
    public static OrderChangeInputPort orderChangeInputPort;
}
