/*
 * Drives the asset administrator's screens end to end under Robolectric. Each test logs in as the
 * administrator, opens 资产管理, and then clicks, types and picks its way through the in-storage,
 * out-storage, borrow, allot and stock-check forms. Most forms are first submitted with fields
 * missing and then filled one field at a time, so the asserted toasts fix the order in which each
 * form checks its fields. Results are read back from the server's store (assets, assetReceives,
 * assetBorrows, assetTransfers, assetChecks, assetCheckResults) and from the screens reached
 * afterwards. Shared helpers pick tree nodes, submit the allot and check forms, make the member
 * list fail, and hold network work back until the main thread has run what a click posted.
 */
package com.belvovio.smart_logistics.asset_admin_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.AllotConfirmPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.ui.AdminAllotDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail.AssetBorrowAndReturnAssetDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.detail.AssetBorrowAndReturnDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui.AddNewAssetAdminStockPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui.AssetStockResultDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui.AssetStockResultListPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.AssetInstorageInRecordsPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.ui.AssetInstorageInDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.ui.AssetAdminMainPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.AssetAdminOutstorageDetailPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.google.gson.JsonObject;
import com.melvenex.canteen.executor.ExecutorProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The asset administrator's screens (资产管理), from the function list.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetAdminTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own harness, started
     * and stopped around it.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // Every test starts on this screen, so its first clicks land on this screen's tabs and
        // lists.
        assertTrue(app.openFunction("资产管理") instanceof AssetAdminMainPiece);
    }

    @After
    public void stop() {
        // Runs after each test even when an assertion failed, so one test's app and server do not
        // carry over into the next.
        app.stop();
    }

    @Test
    public void inStorageTakesANewAssetWithItsRequiredProperty() {
        // ZC10001 is a seeded asset whose detail shows 笔记本电脑. The submit further down is expected
        // to create the next code, ZC10006.
        app.clickText("ZC10001");
        assertTrue(app.top() instanceof AssetInstorageInDetailPiece);
        assertTrue(app.shows("笔记本电脑"));
        back();

        app.click(R.id.cl_asset_admin_instorage_piece_add);
        // Each submit below is made with one more field filled in. Each asserted toast therefore
        // names the first field the form still lacks: category, asset, administrator, source, and
        // then the category's extended property.
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择资产分类", app.lastToast());
        choose(R.id.piece_asset_instorage_in_add_assettype_layout, "电脑");
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择资产", app.lastToast());
        app.click(R.id.piece_asset_instorage_in_add_asset_layout);
        // Takes the first entry of the wheel that the asset row opened.
        app.pickWheel(0);
        choose(R.id.piece_asset_instorage_in_add_company_layout, "示范物流有限公司");
        choose(R.id.piece_asset_instorage_in_add_storage_area_layout, "A栋");
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择管理员", app.lastToast());
        app.click(R.id.piece_asset_instorage_in_add_administrator_layout);
        app.pickWheel(0);
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择来源", app.lastToast());
        app.click(R.id.piece_asset_instorage_in_add_source_layout);
        app.pickWheel(0);
        app.click(R.id.piece_asset_instorage_in_add_submit);
        // 内存 is asked for only after all the fixed fields, so it comes from the extended-property
        // list that appeared once 电脑 was chosen.
        assertEquals("请输入内存", app.lastToast());
        // The value is set directly on the first row's text view of that list. The store later
        // holds it as the first entry of assetInfoExtPropList.
        RecyclerView extend = app.view(R.id.piece_asset_instorage_in_add_extend_recycler);
        ((TextView) extend.getChildAt(0).findViewById(R.id.asset_extend_info_item_value)).setText("16G");
        app.click(R.id.piece_asset_instorage_in_add_submit);
        // Waits for the success toast to finish before the store and the top screen are read.
        app.afterToast();

        // The new asset is looked up by its code. keeperName 王管理 is the name that entry 0 of the
        // administrator wheel is expected to save.
        JsonObject asset = app.server.store().find("assets", "assetCode", "ZC10006");
        assertEquals("笔记本电脑", Store.text(asset, "assetName"));
        assertEquals("王管理", Store.text(asset, "keeperName"));
        assertEquals("16G", Store.text(asset.getAsJsonArray("assetInfoExtPropList").get(0).getAsJsonObject(), "extPropValue"));
        assertTrue(app.top() instanceof AssetAdminMainPiece);
        assertTrue(app.shows("ZC10006"));
        app.clickText("ZC10006");
        // The in-storage detail links to the asset's record list, which is expected to show an 入库
        // entry for the asset just added.
        app.click(R.id.ll_asset_admin_instorage_indetail_record);
        assertTrue(app.top() instanceof AssetInstorageInRecordsPiece);
        assertTrue(app.shows("入库"));
    }

    @Test
    public void theInStorageDrawerFiltersBySn() {
        app.click(R.id.piece_asset_instorage_filter);
        assertTrue(app.shows("SN号"));
        assertTrue(app.shows("资产来源"));
        RecyclerView fields = app.view(R.id.search_recycle_view);
        ((TextView) fields.getChildAt(2).findViewById(R.id.ed_search_value)).setText("SNZC10002");
        app.click(R.id.sureBtn);
        assertTrue(app.shows("ZC10002"));
        assertTrue(!app.shows("ZC10001"));
    }

    @Test
    public void outStorageReceivesAnIdleAssetForAUser() {
        app.clickText("领用退库");
        // R1001 was received by 李员工 and handled by 王管理, who handles the records below too.
        app.click(R.id.btn_asset_admin_outstorage_piece_side_pull);
        RecyclerView fields = app.view(R.id.search_recycle_view);
        ((TextView) fields.getChildAt(1).findViewById(R.id.ed_search_value)).setText("王");
        app.click(R.id.sureBtn);
        app.clickText("R1001");
        assertTrue(app.top() instanceof AssetAdminOutstorageDetailPiece);
        assertTrue(app.shows("台式电脑"));
        back();

        app.click(R.id.cl_asset_admin_outstorage_piece_add);
        // Confirming the option dialog without changing its choice opens 新增领用单. The return path
        // below taps tv_option_name2 first, which gives 新增退库单 instead.
        app.click(R.id.tv_options_confirm);
        assertEquals("新增领用单", app.text(R.id.layout_header_title));
        app.click(R.id.tv_add_new_asset_submit);
        // The out-storage form checks, in order: the use company, then the user, then at least one
        // asset.
        assertEquals("请选择领用后使用公司", app.lastToast());
        choose(R.id.ll_add_new_asset_use_company, "示范物流有限公司");
        app.click(R.id.tv_add_new_asset_submit);
        assertEquals("请选择领用人", app.lastToast());
        pickMemberAfterAFailedMemberList(R.id.ll_add_new_asset_org_name, R.id.ll_add_new_asset_use_name);
        app.click(R.id.tv_add_new_asset_submit);
        assertEquals("请至少选择一个资产", app.lastToast());
        choose(R.id.ll_add_new_asset_area, "总部园区");
        submitWithAsset("ZC10001");

        // assetIds is compared as a whole string, so "1" means a record holding only asset 1. Its
        // assetStatus of 1 marks it as received, against 0 for idle after the return below.
        JsonObject receive = app.server.store().find("assetReceives", "assetIds", "1");
        assertEquals("李员工", Store.text(receive, "userName"));
        assertEquals("1", Store.text(app.server.store().find("assets", "assetId", "1"), "assetStatus"));
        assertTrue(app.top() instanceof AssetAdminMainPiece);
        assertEquals("总部园区", areaOf(Store.text(receive, "recordId")));

        // A return to storage takes the asset in use back: idle, with no user.
        app.click(R.id.cl_asset_admin_outstorage_piece_add);
        app.click(R.id.tv_option_name2);
        app.click(R.id.tv_options_confirm);
        assertEquals("新增退库单", app.text(R.id.layout_header_title));
        choose(R.id.ll_add_new_asset_area, "总部园区");
        submitWithAsset("ZC10001");
        JsonObject asset = app.server.store().find("assets", "assetId", "1");
        assertEquals("0", Store.text(asset, "assetStatus"));
        // After the return, userId is expected to be absent from the asset record altogether, not
        // set to an empty value.
        assertNull(asset.get("userId"));
        assertTrue(app.top() instanceof AssetAdminMainPiece);
        assertTrue(app.shows("退库单号："));
        // The return record is found by its operType TK, and its area is read the same way as the
        // receive's.
        assertEquals("总部园区", areaOf(Store.text(app.server.store().find("assetReceives", "operType", "TK"), "recordId")));
    }

    /** Opens the out-storage record from the list and reads its 领用后区域 or 退库后区域. */
    private String areaOf(String recordId) {
        // Opens the record, reads the area, then goes back, so the caller ends up on the list it
        // started from.
        app.clickText(recordId);
        String area = app.text(R.id.tv_asset_admin_outstorage_detail_area);
        back();
        return area;
    }

    /** Adds the asset with this code to the out-storage form and submits it. */
    private void submitWithAsset(String assetCode) {
        // Opens the asset picker, ticks the single row, and closes the picker with the header
        // button. It then submits and accepts the confirm dialog. afterToast waits out the success
        // toast, so the caller sees the screen the form returns to.
        app.click(R.id.tv_asset_receive_apply_addasset);
        app.clickText(assetCode);
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.tv_add_new_asset_submit);
        app.click(R.id.tv_confirm_piece_ok);
        app.afterToast();
    }

    @Test
    public void aBorrowIsReturnedAndTheBorrowFormChecksItsFields() {
        app.clickText("借用归还");
        // B1001 is a seeded borrow holding ZC10005 (assetId 5), borrowed by 李员工.
        app.clickText("借用单号：B1001");
        assertTrue(app.top() instanceof AssetBorrowAndReturnDetailPiece);
        assertTrue(app.shows("资产编码：ZC10005"));
        app.clickText("喷墨打印机");
        assertTrue(app.top() instanceof AssetBorrowAndReturnAssetDetailPiece);
        assertTrue(app.shows("李员工"));
        back();
        // Returning the borrow sets its borrowStatus to 2 and puts asset 5 back to status 0
        // (idle).
        app.click(R.id.piece_borrow_and_return_detail_return);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("归还成功", app.lastToast());
        assertEquals("2", Store.text(app.server.store().find("assetBorrows", "recordId", "B1001"), "borrowStatus"));
        assertEquals("0", Store.text(app.server.store().find("assets", "assetId", "5"), "assetStatus"));
        back();

        app.click(R.id.piece_asset_borrow_and_return_borrow);
        // The borrow form checks, in order: the expected return date, the borrower, then at least
        // one asset.
        app.click(R.id.piece_asset_borrow_submit);
        assertEquals("请选择预计归还日期", app.lastToast());
        app.click(R.id.piece_asset_borrow_expect_return_date_layout);
        // Accepting the date dialog with 确定 keeps its preset date, which is enough to fill the
        // return-date field.
        app.clickInWindow("确定");
        app.click(R.id.piece_asset_borrow_submit);
        assertEquals("请选择借用人", app.lastToast());
        app.click(R.id.piece_asset_borrow_borrower_layout);
        app.pickWheel(1);
        app.click(R.id.piece_asset_borrow_submit);
        assertEquals("请至少选择一个资产", app.lastToast());
        // A borrow date before today (yesterday) and remarks go with the borrow.
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Formats yesterday the way the form displays it. The same string is later compared with
        // the stored borrowTime.
        String borrowDate = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        app.click(R.id.piece_asset_borrow_borrow_date_layout);
        // Each call turns a wheel by the difference between yesterday's and today's field. Usually
        // only the day moves, by -1. On the first of a month, the month moves by -1 and the day by
        // the previous month's length minus 1 (30 - 1 = 29 after a 30-day month). On the first day
        // of the year, the year moves by -1 and the month by 11.
        app.turnWheel(3, 0, yesterday.get(Calendar.YEAR) - now.get(Calendar.YEAR));
        app.turnWheel(3, 1, yesterday.get(Calendar.MONTH) - now.get(Calendar.MONTH));
        app.turnWheel(3, 2, yesterday.get(Calendar.DATE) - now.get(Calendar.DATE));
        app.clickInWindow("确定");
        assertEquals(borrowDate, app.text(R.id.piece_asset_borrow_borrow_date));
        app.type(R.id.piece_asset_borrow_remarks, "部门会议使用");
        // The picker offers idle and in-use assets; ZC10004 is in use, so it is left out.
        app.click(R.id.piece_asset_borrow_add_asset);
        assertTrue(app.shows("ZC10004"));
        // Select-all ticks every listed asset, and the tap on ZC10004 then unticks it. That leaves
        // the four codes that the stored assetIds are compared with.
        app.click(R.id.ll_selected_asset_piece_select_all);
        app.clickText("ZC10004");
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.piece_asset_borrow_submit);
        assertTrue(app.shows("您确定提交借用单吗？"));
        app.click(R.id.tv_confirm_piece_ok);
        // B1002 is the next borrow number after the seeded B1001.
        JsonObject borrow = app.server.store().find("assetBorrows", "recordId", "B1002");
        // ids maps each code to its assetId through the store, so the expected string follows the
        // codes in the order written, joined by commas.
        assertEquals(String.join(",", ids("ZC10005", "ZC10003", "ZC10002", "ZC10001")), Store.text(borrow, "assetIds"));
        assertEquals("部门会议使用", Store.text(borrow, "remark"));
        // borrowTime is stored as epoch milliseconds in text form. Formatted back to yyyy-MM-dd in
        // the default zone, it must give yesterday's date.
        assertEquals(borrowDate, new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(Store.text(borrow, "borrowTime")))));
        assertTrue(app.top() instanceof AssetAdminMainPiece);
        assertTrue(app.shows("借用单号：B1002"));
    }

    @Test
    public void anAllotIsAddedThenConfirmedIntoAnArea() {
        app.clickText("调拨");
        app.click(R.id.cl_asset_admin_allot_piece_add);
        app.click(R.id.tv_add_new_asset_admin_allot_submit);
        // The allot form checks, in order: the receiving company, the receiving administrator,
        // then at least one asset.
        assertEquals("请选择调入公司", app.lastToast());
        choose(R.id.ll_add_new_asset_addmin_allot_in_company_name, "示范物流内网分公司");
        app.click(R.id.tv_add_new_asset_admin_allot_submit);
        assertEquals("请选择调入管理员", app.lastToast());
        app.click(R.id.ll_add_new_asset_addmin_allot_admin_name);
        app.pickWheel(0);
        app.click(R.id.tv_add_new_asset_admin_allot_submit);
        assertEquals("请至少选择一个资产", app.lastToast());
        String recordId = submitAllot("ZC10002", "ZC10003");
        // Asset 2 (ZC10002) is expected to be in status 4 while the transfer is open.
        assertEquals("4", Store.text(app.server.store().find("assets", "assetId", "2"), "assetStatus"));

        openAllot(recordId);
        assertEquals("标准", app.text(R.id.tv_admin_allot_item_itemvalue2));
        app.click(R.id.allot_confirm);
        assertTrue(app.top() instanceof AllotConfirmPiece);
        assertEquals("标准", app.text(R.id.item_allot_confirm_asset_list_asset_model));
        app.click(R.id.piece_allot_confirm_confirm);
        // trim() removes any whitespace around the toast text before it is compared.
        assertEquals("请选择资产", app.lastToast().trim());
        selectAllotAsset(0);
        app.click(R.id.piece_allot_confirm_confirm);
        assertEquals("请选择资产调入区域", app.lastToast().trim());
        app.clickText("ZC10002");
        choose(R.id.piece_allot_asset_confirm_allot_in_area_layout, "B栋");
        app.click(R.id.piece_allot_confirm_confirm);
        app.click(R.id.piece_allot_confirm_confirm);
        // The dialog's OK sends the confirmation. Only the asset ticked in row 0 is confirmed.
        app.click(R.id.tv_confirm_piece_ok);

        assertEquals("确认调拨成功", app.lastToast());
        JsonObject asset = app.server.store().find("assets", "assetId", "2");
        assertEquals("示范物流内网分公司", Store.text(asset, "ownerCompName"));
        // ownerCompName becomes the receiving company, and userAreaId 3 is the value B栋 is stored
        // as.
        assertEquals("3", Store.text(asset, "userAreaId"));
        // The unconfirmed asset stays in the open transfer.
        JsonObject transfer = app.server.store().find("assetTransfers", "recordId", recordId);
        assertEquals("1", Store.text(transfer, "transStatus"));
        // assetIds shrinks from "2,3" to "3": the confirmed asset leaves the transfer, and the
        // transfer stays at transStatus 1.
        assertEquals("3", Store.text(transfer, "assetIds"));

        // A stock check shows the confirmed asset in its new area.
        back();
        // The new check lists the confirmed asset, and its detail is expected to show the area
        // chosen during confirmation.
        addCheck("调入盘点");
        app.clickText("ZC10002");
        assertEquals("B栋", app.text(R.id.tv_asset_stock_detail_area));
    }

    @Test
    public void anAllotSendsAnAssetBackThenIsCancelled() {
        app.clickText("调拨");
        app.click(R.id.cl_asset_admin_allot_piece_add);
        choose(R.id.ll_add_new_asset_addmin_allot_in_company_name, "示范物流内网分公司");
        app.click(R.id.ll_add_new_asset_addmin_allot_admin_name);
        app.pickWheel(0);
        String recordId = submitAllot("ZC10002", "ZC10003");

        openAllot(recordId);
        app.click(R.id.allot_confirm);
        // Row 1 holds asset 3. Sending it back leaves only 2 in assetIds and returns asset 3 to
        // status 0.
        selectAllotAsset(1);
        app.click(R.id.piece_allot_confirm_repulse);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("打回资产成功", app.lastToast());
        JsonObject transfer = app.server.store().find("assetTransfers", "recordId", recordId);
        assertEquals("2", Store.text(transfer, "assetIds"));
        assertEquals("0", Store.text(app.server.store().find("assets", "assetId", "3"), "assetStatus"));

        assertTrue(app.top() instanceof AdminAllotDetailPiece);
        app.click(R.id.allot_cancel);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("取消调拨成功", app.lastToast());
        // This reads the cancelled status from the transfer object fetched before the cancel. The
        // test therefore expects the store's find to hand back the stored object itself, not a
        // copy.
        assertEquals("3", Store.text(transfer, "transStatus"));
        // Cancelling also returns the remaining asset 2 to status 0.
        assertEquals("0", Store.text(app.server.store().find("assets", "assetId", "2"), "assetStatus"));
    }

    @Test
    public void aStockCheckIsAddedThenALossIsRecordedAndTheResultsSubmitted() {
        app.clickText("盘点");
        app.click(R.id.cl_asset_admin_check_stock_piece_add);
        assertTrue(app.top() instanceof AddNewAssetAdminStockPiece);
        app.click(R.id.tv_add_new_stock_submit);
        // The check form wants a name first, then the users it is assigned to.
        assertEquals("请输入盘点单名称", app.lastToast());
        app.type(R.id.ed_add_new_stock_name, "年终盘点");
        app.click(R.id.tv_add_new_stock_submit);
        assertEquals("请选择分配用户", app.lastToast());
        JsonObject check = submitCheck();
        // A newly submitted check has checkStatus 1. Submitting its results below moves it to 2.
        assertEquals("1", Store.text(check, "checkStatus"));
        app.clickText("ZC10001");
        // Marking ZC10001 as lost gives its result checkStatus 4 and raises the check's
        // checkCountDecrease to 1. Both are read from objects already held, which stay current.
        app.click(R.id.piece_asset_stock_detail_losses);
        JsonObject result = app.server.store().find("assetCheckResults", "assetId", "1");
        assertEquals("4", Store.text(result, "checkStatus"));
        assertEquals("1", Store.text(check, "checkCountDecrease"));

        // Backs out of however many screens the loss left open, until the check's result list is
        // on top.
        while (!(app.top() instanceof AssetStockResultListPiece)) {
            back();
        }
        app.click(R.id.piece_stock_asset_result_submit);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("2", Store.text(check, "checkStatus"));
    }

    @Test
    public void aStockCheckTakesASurplusAssetAndAnEditedResult() {
        JsonObject check = addCheck("季度盘点");

        // The header button on the result list opens 新增盘盈, which reuses the in-storage form's
        // views. After the source field, it also asks for the use company, the department and the
        // user.
        app.click(R.id.layout_header_textbtn);
        assertEquals("新增盘盈", app.text(R.id.layout_header_title));
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择资产分类", app.lastToast());
        choose(R.id.piece_asset_instorage_in_add_assettype_layout, "打印机");
        app.click(R.id.piece_asset_instorage_in_add_asset_layout);
        app.pickWheel(0);
        choose(R.id.piece_asset_instorage_in_add_company_layout, "示范物流有限公司");
        choose(R.id.piece_asset_instorage_in_add_storage_area_layout, "B栋");
        app.click(R.id.piece_asset_instorage_in_add_administrator_layout);
        app.pickWheel(0);
        app.click(R.id.piece_asset_instorage_in_add_source_layout);
        app.pickWheel(0);
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择使用公司", app.lastToast());
        choose(R.id.piece_asset_instorage_in_add_use_company_layout, "示范物流有限公司");
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择使用部门", app.lastToast());
        choose(R.id.piece_asset_instorage_in_add_use_dep_layout, "综合办公室");
        app.click(R.id.piece_asset_instorage_in_add_submit);
        assertEquals("请选择使用人", app.lastToast());
        app.click(R.id.piece_asset_instorage_in_add_use_person_layout);
        app.pickWheel(1);
        app.click(R.id.piece_asset_instorage_in_add_submit);
        app.afterToast();
        // The surplus result is found by its checkStatus 3. It carries the asset picked from 打印机
        // and the user taken from wheel entry 1, and it raises checkCountIncrease to 1.
        JsonObject surplus = app.server.store().find("assetCheckResults", "checkStatus", "3");
        assertEquals("激光打印机", Store.text(surplus, "assetName"));
        assertEquals("李员工", Store.text(surplus, "userName"));
        assertEquals("1", Store.text(check, "checkCountIncrease"));
        assertTrue(app.top() instanceof AssetStockResultListPiece);
        assertTrue(app.shows("盘盈"));

        app.clickText("ZC10002");
        // A seed asset that never moved shows its area's name.
        assertEquals("A栋", app.text(R.id.tv_asset_stock_detail_area));
        // The header image button opens the result editor. Confirming it with nothing changed is
        // refused with 请至少修改一项信息.
        app.click(R.id.layout_header_imgbtn);
        app.click(R.id.piece_edit_stock_result_confirm);
        assertEquals("请至少修改一项信息", app.lastToast());
        choose(R.id.piece_edit_stock_result_company_layout, "示范物流有限公司");
        pickMemberAfterAFailedMemberList(R.id.piece_edit_stock_result_org_layout, R.id.piece_edit_stock_result_user_layout);
        app.type(R.id.piece_edit_stock_result_address, "B栋201");
        app.click(R.id.piece_edit_stock_result_confirm);
        assertTrue(app.top() instanceof AssetStockResultDetailPiece);
        assertTrue(app.shows("B栋201"));
        assertEquals("李员工", app.text(R.id.tv_asset_stock_detail_change_after_use_name));
        JsonObject result = app.server.store().find("assetCheckResults", "assetId", "2");
        // An edited result has checkStatus 2, against 3 for a surplus and 4 for a loss.
        // modifyUserAddress keeps the typed address.
        assertEquals("2", Store.text(result, "checkStatus"));
        assertEquals("B栋201", Store.text(result, "modifyUserAddress"));
    }

    @Test
    public void theDrawerFiltersTheBorrowsByStatusAndBorrower() {
        app.clickText("借用归还");
        assertTrue(app.shows("借用单号：B1001"));
        // The drawer's status choice 归还 hides B1001, which in this test has not been returned.
        app.click(R.id.piece_asset_borrow_and_return_filter);
        app.clickText("归还");
        app.click(R.id.sureBtn);
        assertEquals("归还", app.text(R.id.piece_asset_borrow_and_return_status));
        assertTrue(!app.shows("借用单号：B1001"));

        app.click(R.id.piece_asset_borrow_and_return_filter);
        // Reset clears the status choice, which the label 全部 confirms once the search has run.
        app.click(R.id.resetBtn);
        RecyclerView fields = app.view(R.id.search_recycle_view);
        ((TextView) fields.getChildAt(0).findViewById(R.id.ed_search_value)).setText("李");
        app.click(R.id.sureBtn);
        assertTrue(app.shows("借用单号：B1001"));
        assertEquals("全部", app.text(R.id.piece_asset_borrow_and_return_status));
    }

    @Test
    public void aBorrowListWhoseRefreshFailedRefreshesAgain() {
        app.clickText("借用归还");
        String path = "asset/api/v1/hqAssetOperRecordBorrow/list";
        // failPath makes requests to the borrow list fail and hands back the route's previous
        // handler, which is kept for reuse.
        StandInServer.Handler borrows = app.failPath(path);
        // A 600-pixel downward swipe on the list pulls it to refresh. With the path failing, the
        // app shows 网络异常.
        app.swipe(app.view(R.id.rv_asset_admin_archives_piece), 0, 600);
        assertEquals("网络异常", app.lastToast());
        // The failed refresh has ended, so the next pull asks again.
        int[] calls = {0};
        // The new route counts each call and passes it on to the saved handler, so the second pull
        // is answered normally.
        app.server.route(path, call -> {
            calls[0]++;
            return borrows.handle(call);
        });
        app.swipe(app.view(R.id.rv_asset_admin_archives_piece), 0, 600);
        // Exactly one request arrives: the second pull started a new refresh instead of being
        // dropped behind the failed one.
        assertEquals(1, calls[0]);
    }

    // ------------------------------------------------------------------------------ helpers

    private static final String MEMBERS = "hqbase/api/v1/supplierUser/memberList";

    /** Adds a check of this name from 盘点; returns it, its results open. */
    private JsonObject addCheck(String name) {
        app.clickText("盘点");
        app.click(R.id.cl_asset_admin_check_stock_piece_add);
        app.type(R.id.ed_add_new_stock_name, name);
        return submitCheck();
    }

    /** Picks every checker and submits the check form; returns the new check, its results open. */
    private JsonObject submitCheck() {
        // Reads the name back from the form so that the same text can be found in the list and in
        // the store. Check names must therefore differ within one test.
        String name = app.text(R.id.ed_add_new_stock_name);
        app.click(R.id.ll_add_new_stock_part_user);
        app.click(R.id.ll_selected_sys_user_piece_select_all);
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.tv_add_new_stock_submit);
        app.afterToast();
        assertTrue(app.shows(name));
        app.clickText(name);
        // The tap that opens the results goes through mainThreadFirst, because that screen posts
        // steps that must run before its data arrives.
        mainThreadFirst(R.id.stock_result);
        assertTrue(app.top() instanceof AssetStockResultListPiece);
        return app.server.store().find("assetChecks", "checkName", name);
    }

    private void back() {
        // Taps the header's back button, one screen at a time.
        app.click(R.id.layout_header_back);
    }

    /** Submits the allot form with the assets of these codes; returns the new transfer's id. */
    private String submitAllot(String... codes) {
        // Taps each code's row once in the picker, then closes the picker with the header button
        // before submitting and confirming.
        app.click(R.id.tv_asset_allot_apply_addasset);
        for (String code : codes) {
            app.clickText(code);
        }
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.tv_add_new_asset_admin_allot_submit);
        app.click(R.id.tv_confirm_piece_ok);
        app.afterToast();
        assertTrue(app.top() instanceof AssetAdminMainPiece);
        // The new transfer is found as the one with transStatus 1, so no other open transfer may
        // exist in the store when this is called.
        JsonObject transfer = app.server.store().find("assetTransfers", "transStatus", "1");
        assertEquals(String.join(",", ids(codes)), Store.text(transfer, "assetIds"));
        return Store.text(transfer, "recordId");
    }

    private String[] ids(String... codes) {
        // Keeps the codes in their given order, so the joined result can be compared with a stored
        // comma-separated list.
        String[] ids = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            ids[i] = Store.text(app.server.store().find("assets", "assetCode", codes[i]), "assetId");
        }
        return ids;
    }

    private void openAllot(String recordId) {
        app.clickText(recordId);
        assertTrue(app.top() instanceof AdminAllotDetailPiece);
        // The detail must show the receiving company chosen on the form.
        assertTrue(app.shows("示范物流内网分公司"));
    }

    /** Ticks the row's box on the allot confirm screen. */
    private void selectAllotAsset(int row) {
        // The tick box is found inside the given row's own view, since every row holds a view with
        // the same id. settle then runs what the tick set off.
        RecyclerView list = app.view(R.id.piece_allot_confirm_confirm_asset_recycler);
        AppHarness.tappable(list.getChildAt(row).findViewById(R.id.item_allot_confirm_asset_list_select)).performClick();
        app.settle();
    }

    /** Opens a tree dialog from the row and picks the named node. */
    /**
     * While 后勤管理部's members fail to load, the user picker offers no names from before; then
     * picks the first member of 综合办公室.
     */
    private void pickMemberAfterAFailedMemberList(int departmentRow, int userRow) {
        // The returned handler is the route's normal one and is put back once the failure has been
        // seen.
        StandInServer.Handler members = app.failPath(MEMBERS);
        choose(departmentRow, "后勤管理部");
        app.click(userRow);
        // No wheel appears in the window: with the member list failing, the user row does not open
        // a picker showing names from before.
        assertNull(AppHarness.findWheel(app.activity().getWindow().getDecorView()));
        app.server.route(MEMBERS, members);
        // With the route restored, 综合办公室 loads, and entry 0 of its wheel is the user the calling
        // tests read back as 李员工.
        choose(departmentRow, "综合办公室");
        app.click(userRow);
        app.pickWheel(0);
    }

    /**
     * Opens the row's tree dialog, taps the named node, and accepts with OK through
     * mainThreadFirst, so what the dialog posts to the main thread runs before the network answer
     * for that node.
     */
    private void choose(int row, String node) {
        app.click(row);
        app.clickText(node);
        mainThreadFirst(R.id.tv_select_multilevel_tree_dialog_ok);
    }

    /**
     * Clicks the view while the network pool waits until the main thread has run what the click
     * posted. Some screens post a step to the main thread (clear a list, show a loading dialog)
     * that must come before the network's answer, as it does on a device.
     */
    private void mainThreadFirst(int id) {
        // The cast requires the network executor to be a ThreadPoolExecutor, since the pool's core
        // size is read from it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorProvider.getInstance().networkExecutor();
        // One count per core thread: busy reaches zero only when that many blocking tasks are
        // running at once.
        CountDownLatch busy = new CountDownLatch(pool.getCorePoolSize());
        CountDownLatch gate = new CountDownLatch(1);
        // Fills each core thread with a task that waits on the gate, so work the click submits
        // finds no free core thread to start on.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(() -> {
                busy.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag and lets the task end, freeing its thread.
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            // Blocks until all the blocking tasks are running. An interrupt here fails the test as
            // an AssertionError.
            busy.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppHarness.tappable(app.view(id)).performClick();
        // Runs every task already posted to the main looper while the pool is still held.
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the gate frees the core threads for the waiting network work, and settle lets
        // that work's answer reach the screen.
        gate.countDown();
        app.settle();
    }

}
