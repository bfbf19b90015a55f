/*
 * Robolectric tests drive the inspection feature through AppHarness: each test logs in as admin
 * and opens inspection from the function list. It then clicks views by id or by shown text and
 * asserts on the piece on top, the last toast, visible text, adapters and the records kept in the
 * harness server's store. JUnit builds a new instance, and so a new AppHarness, for each test, and
 * start and stop bracket every test. Several flows first start form 3 (bottom-right button, then
 * confirm), because its stations refuse to open until the form is started.
 */
package com.belvovio.smart_logistics.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.base.CommonChoosePersonPiece;
import com.belvovio.smart_logistics.inspection.file.ChooseFileTypePiece;
import com.belvovio.smart_logistics.inspection.file.InspectionManageKinescopePiece;
import com.belvovio.smart_logistics.inspection.file.VideoPlayerPiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageExcepApplyPiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageHandlePiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageListMainPiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageRecordingPiece;
import com.belvovio.smart_logistics.inspection.user.InspectionManageStationDetailPiece;
import com.belvovio.smart_logistics.inspection.user.adapter.InspectionManageListAdapter;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormBaseDto;
import com.belvovio.smart_logistics.inspection.user.filter.InspectionManageListFilterPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionMainPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderExcepDetailPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionOrderReviewDetailPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionStationDetailPiece;
import com.belvovio.smart_logistics.inspection.worker.InspectionStationListPiece;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.repository.entity.Face;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/**
 * Inspection from the function list: the summary, a form run from start to submit with its station
 * (face check, save, anomaly report), review, anomalies, stations and the manager's list.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    /**
     * One harness per test instance; every helper and test reaches the app, its activity and its
     * server only through this field.
     */
    private final AppHarness app = new AppHarness();

    /**
     * Must run before any login or click; stop runs after each test, including a failed one.
     */
    @Before public void start() throws Exception { app.start(); }
    @After public void stop() { app.stop(); }

    /**
     * The instanceof check makes a failed login or a wrong function entry fail here, not later on
     * a missing view.
     */
    private void openInspection() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("巡检") instanceof InspectionMainPiece);
    }

    /**
     * The empty-string concatenation turns the int id into the string the store's find matches on;
     * it is called afresh after each action so the assertion reads the record as the app last
     * wrote it.
     */
    private JsonObject form(int formId) {
        return app.server.store().find("inspectionForms", "formId", "" + formId);
    }

    @Test
    public void summaryCountsTheChosenPeriodAndChartsItsTrend() {
        // The default period shows 0 of 2 forms complete; the year tab widens it to 2 of 4, while
        // the trend chart still has 7 points in its first line.
        openInspection();
        assertEquals("0/2", app.text(R.id.tv_inspection_total_complete));
        app.click(R.id.tv_total_year);
        assertEquals("2/4", app.text(R.id.tv_inspection_total_complete));
        assertEquals(7, chart().getDataSetByIndex(0).getEntryCount());
        // The year analysis tab redraws the chart with 5 lines of 12 points each; unticking one
        // legend checkbox takes its line out, leaving 4.
        app.click(R.id.tv_analy_year);
        assertEquals(5, chart().getDataSets().size());
        assertEquals(12, chart().getDataSetByIndex(0).getEntryCount());
        app.click(R.id.cb_line_chart_item_lose);
        assertEquals(4, chart().getDataSets().size());
    }

    /**
     * Re-reads the chart's current LineData each time, since each tab click replaces what the
     * chart shows.
     */
    private LineData chart() {
        return ((LineChart) app.view(R.id.analy_line_chart)).getData();
    }

    /**
     * Starts today's form, opens a station needing no sign-in or face check, then one needing both
     * (face check refused without the auth app), saves it, submits.
     */
    @Test
    public void formRunsFromStartToSubmit() {
        openInspection();
        app.clickText("综合楼日常巡检");
        assertTrue(app.top() instanceof InspectionManageHandlePiece);
        app.clickText("1号配电室");
        // Opening a station before the form is started is refused with a toast and leaves the
        // handle piece on top.
        assertEquals("请先开始巡检", app.lastToast());

        app.click(R.id.tv_detail_bottom_right);
        app.click(R.id.tv_confirm_piece_ok);
        // Starting the form moves its formStatus to 2 in the store.
        assertEquals(2, form(3).get("formStatus").getAsInt());

        // A station needing neither sign-in nor face check offers neither and shows no status of them.
        app.clickText("消防泵房");
        assertFalse(app.shows("人脸核验"));
        assertFalse(app.shows("签到"));
        assertFalse(app.shows("未认证"));
        assertFalse(app.shows("未签到"));
        app.click(R.id.layout_header_back);
        app.clickText("1号配电室");
        assertTrue(app.top() instanceof InspectionManageStationDetailPiece);
        // Without the auth app installed the face check only toasts, so the station stays
        // unverified and unsigned for the save below.
        app.click(R.id.ll_detail_verify);
        assertEquals("请先安装星环", app.lastToast());
        app.click(R.id.tv_detail_bottom_save);
        // Saving while neither sign-in nor face check is done first asks for confirmation; the
        // save then returns to the handle piece.
        assertTrue(app.shows("您还未签到和人脸认证，确定保存吗？"));
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("保存成功", app.lastToast());
        assertTrue(app.top() instanceof InspectionManageHandlePiece);

        app.click(R.id.tv_detail_bottom_right);
        // Submitting with stations still open asks again; after confirming, the form's status is 5
        // and it is flagged as missed.
        assertTrue(app.shows("您还有巡检点未完成，确定提交巡检单吗？"));
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("提交成功", app.lastToast());
        assertEquals(5, form(3).get("formStatus").getAsInt());
        assertTrue(form(3).get("formIsMiss").getAsBoolean());
    }

    @Test
    public void anomalyReportNeedsGradeAndDescription() {
        openInspection();
        app.clickText("综合楼日常巡检");
        app.click(R.id.tv_detail_bottom_right);
        app.click(R.id.tv_confirm_piece_ok);
        app.clickText("1号配电室");
        app.click(R.id.ll_detail_excep);
        assertTrue(app.top() instanceof InspectionManageExcepApplyPiece);

        // The checks run in order: the risk grade is asked for first, then the description, so
        // each toast appears only once the earlier field is filled.
        app.click(R.id.tv_detail_bottom_operate);
        assertEquals("请选择风险等级", app.lastToast());
        app.click(R.id.radio_bt_mid);
        app.click(R.id.tv_detail_bottom_operate);
        assertEquals("请输入事件描述", app.lastToast());
        app.type(R.id.et_detail_content, "配电柜指示灯不亮");
        app.click(R.id.tv_detail_bottom_operate);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("提交成功", app.lastToast());
        // The middle radio button is stored as errorGrade "2" on the new anomaly order, found here
        // by its formDestinId.
        JsonObject anomaly = app.server.store().find("anomalyWorkOrders", "formDestinId", "31");
        assertEquals("配电柜指示灯不亮", Store.text(anomaly, "errorDescribe"));
        assertEquals("2", Store.text(anomaly, "errorGrade"));
    }

    @Test
    public void transferNeedsAPersonAndHandsTheFormOver() {
        openInspection();
        app.clickText("综合楼日常巡检");
        app.click(R.id.ll_detail_transfer);
        assertTrue(app.top() instanceof CommonChoosePersonPiece);
        // Confirming with no one chosen is refused; after a person is picked, the form's
        // formEntityUserId becomes "1002".
        app.click(R.id.layout_header_textbtn);
        assertEquals("请选择一个转办人", app.lastToast());
        app.click(R.id.ll_select_maintain_item);
        app.click(R.id.layout_header_textbtn);
        assertEquals("已转办", app.lastToast());
        assertEquals("1002", Store.text(form(3), "formEntityUserId"));
    }

    @Test
    public void reviewPassesAFormWaitingForIt() {
        openInspection();
        app.click(R.id.iv_inspection_review);
        app.clickText("消防巡检");
        assertTrue(app.top() instanceof InspectionOrderReviewDetailPiece);
        // Agreeing and confirming sets the form's formReviewStatus to 3.
        app.click(R.id.tv_detail_bottom_agree);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("操作成功", app.lastToast());
        assertEquals(3, form(1).get("formReviewStatus").getAsInt());
    }

    @Test
    public void anomalyListOpensItsDetail() {
        openInspection();
        app.click(R.id.iv_inspection_excep);
        app.clickText("空调异响");
        assertTrue(app.top() instanceof InspectionOrderExcepDetailPiece);
        assertTrue(app.shows("运行时有异响"));
    }

    /** An anomaly listed as assigned that its detail finds waiting for assignment again is assigned from there. */
    @Test
    public void anomalyWaitingAgainIsAssignedFromItsDetail() {
        openInspection();
        app.click(R.id.iv_inspection_excep);
        // The record is changed after the list has loaded but before its detail opens, so the list
        // shows it as assigned while the detail reads errorStatus 1.
        app.server.store().find("anomalyWorkOrders", "errorRecordId", "1").addProperty("errorStatus", 1);
        app.clickText("灭火器过期");
        assertTrue(app.top() instanceof InspectionOrderExcepDetailPiece);
        // The first tap only reports that no handler is known; the second opens the person
        // chooser, and picking someone stores errorStatus "2".
        app.click(R.id.tv_detail_bottom_right);
        assertEquals("暂无异常处理人", app.lastToast());
        app.click(R.id.tv_detail_bottom_right);
        assertTrue(app.top() instanceof CommonChoosePersonPiece);
        app.click(R.id.ll_select_maintain_item);
        app.click(R.id.layout_header_textbtn);
        assertEquals("已分配", app.lastToast());
        assertEquals("2", Store.text(app.server.store().find("anomalyWorkOrders", "errorRecordId", "1"), "errorStatus"));
    }

    @Test
    public void stationListOpensAStationWithItsQrCode() {
        openInspection();
        // In the inspection main piece the header text button leads to the station list.
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof InspectionStationListPiece);
        assertTrue(app.shows("屋顶水箱"));
        app.clickText("1号配电室");
        assertTrue(app.top() instanceof InspectionStationDetailPiece);
    }

    @Test
    public void managerListFiltersByFormName() {
        openInspection();
        app.click(R.id.iv_inspection_list);
        assertTrue(app.top() instanceof InspectionManageListMainPiece);
        assertTrue(app.shows("漏检单"));
        // Four forms are listed before filtering; a name filter on the text typed leaves 1.
        assertEquals(4, ((RecyclerView) app.view(R.id.rv_inspection_record)).getAdapter().getItemCount());
        app.click(R.id.tv_filter);
        assertTrue(app.top() instanceof InspectionManageListFilterPiece);
        app.type(R.id.et_inspection_filter_name, "消防");
        app.click(R.id.tv_inspection_filter_ok);
        // Lets work scheduled within the next 500 ms run, so the list has reloaded before it is
        // counted.
        app.advance(500);
        assertEquals(1, ((RecyclerView) app.view(R.id.rv_inspection_record)).getAdapter().getItemCount());
    }

    @Test
    public void managerListPicksFormsPendingReview() {
        openInspection();
        app.click(R.id.iv_inspection_list);
        app.click(R.id.cl_status);
        // The status wheel's option at index 3 leaves one form, the fire inspection, and index 0
        // brings back all 4.
        app.pickWheel(3);
        // The adapter's data list is taken once; the final size check reads this same reference
        // after the second pick.
        List<InspectionFormBaseDto> forms = ((InspectionManageListAdapter) ((RecyclerView) app.view(R.id.rv_inspection_record)).getAdapter()).getData();
        assertEquals(1, forms.size());
        assertEquals("消防巡检", forms.get(0).formName);
        app.click(R.id.cl_status);
        app.pickWheel(0);
        assertEquals(4, forms.size());
    }

    /** With the device's auth app present, opening inspection syncs the company's faces for the face check. */
    @Test
    public void withTheAuthAppInspectionSyncsTheCompanysFaces() {
        // Installing a PackageInfo into Robolectric's shadow package manager makes the package
        // present for the app; the package and its applicationInfo carry the same name. It must
        // happen before login so that opening inspection finds it.
        PackageInfo auth = new PackageInfo();
        auth.packageName = "com.zqsy.systemcontrl.pro";
        auth.applicationInfo = new ApplicationInfo();
        auth.applicationInfo.packageName = auth.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(auth);
        openInspection();
        // Faces are then held by the FaceEngines singleton, keyed by user id, with the name and
        // phone from the company's user list.
        Face face = FaceEngines.getInstance().getFace("1002");
        assertEquals("李员工", face.getUsername());
        assertEquals("13800000002", face.getPhone());
    }

    /**
     * An item of a started form takes photos or video (chooser, then the camera screen) and voice;
     * one that takes none of them offers none.
     */
    @Test
    public void stationItemTakesPhotoVideoAndVoice() {
        // Granted up front so the camera and recording pieces open instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openInspection();
        app.clickText("综合楼日常巡检");
        app.click(R.id.tv_detail_bottom_right);
        app.click(R.id.tv_confirm_piece_ok);
        app.clickText("1号配电室");
        // An item taking no text, photos or voice (室内温度) offers none of them.
        View item = ((ViewGroup) app.view(R.id.rv_detail_item)).getChildAt(1);
        assertEquals("室内温度", ((TextView) item.findViewById(R.id.tv_item_name)).getText().toString());
        assertFalse(item.findViewById(R.id.et_item_content).isShown());
        assertFalse(item.findViewById(R.id.rv_detail_resource).isShown());
        assertFalse(item.findViewById(R.id.ll_item_mircophone).isShown());
        app.click(R.id.cl_item_pic_or_video);
        assertTrue(app.top() instanceof ChooseFileTypePiece);
        app.clickText("拍照/录像");
        assertTrue(app.top() instanceof InspectionManageKinescopePiece);
        // Back leaves the camera piece and returns to the chooser, whose cancel button closes it
        // and leaves the station detail on top.
        app.activity().onBackPressed();
        app.click(R.id.tv_chose_type_cancel);
        assertTrue(app.top() instanceof InspectionManageStationDetailPiece);

        app.click(R.id.ll_item_mircophone);
        assertTrue(app.top() instanceof InspectionManageRecordingPiece);
        // Before any recording, both the button and the bottom tip show the hold-to-talk prompt;
        // close returns to the station detail.
        assertEquals("按住 说话", app.text(R.id.btn_audio_recorder));
        assertEquals("按住 说话", app.text(R.id.tv_bottom_tip));
        app.click(R.id.tv_close);
        assertTrue(app.top() instanceof InspectionManageStationDetailPiece);
    }

    @Test
    public void reviewedStationPlaysItsItemVideo() {
        openInspection();
        app.click(R.id.iv_inspection_review);
        app.clickText("消防巡检");
        app.clickText("1号配电室");
        // A station opened from a form under review shows neither face check nor sign-in, and its
        // item media plays in the video player.
        assertTrue(app.top() instanceof InspectionManageStationDetailPiece);
        assertFalse(app.shows("人脸核验"));
        assertFalse(app.shows("签到"));
        app.click(R.id.cl_item_pic_or_video);
        assertTrue(app.top() instanceof VideoPlayerPiece);
    }
}
