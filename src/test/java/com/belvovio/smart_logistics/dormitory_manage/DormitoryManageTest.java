package com.belvovio.smart_logistics.dormitory_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.piece.AreaAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.building_config.ui.BuildingAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.WholeDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.HouseparentAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.GetPasswordPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.SearchLockPiece;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.server.Store;

/**
 * Dormitory management from the home tab: areas, buildings, house parents and dormitories listed
 * and added from the stand-in's records, a room renamed, a lock's emergency password, and a
 * dormitory's lock search through the Bluetooth lock stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DormitoryManageTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void tabsListAreasBuildingsHouseParentsAndDormitories() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("宿舍管理") instanceof DormitoryMainPiece);
        assertTrue(app.shows("宿管维护"));
        assertEquals(2, items(R.id.rv_area_config_piece));
        assertEquals(2, items(R.id.rv_building_config_piece));

        app.clickText("宿舍维护");
        assertEquals(2, items(R.id.rv_dormitory_maintain_piece));
    }

    @Test
    public void addsAnAreaOnlyWithAProvinceAndAHouseParentOnlyWithNameAndMobile() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.click(R.id.cl_area_config_piece_scan);
        assertTrue(app.top() instanceof AreaAddPiece);
        app.type(R.id.dormitory_name, "龙华生活区");
        app.click(R.id.cl_add_area_piece_scan);
        assertTrue(app.top() instanceof AreaAddPiece);
        app.click(R.id.choose_area);
        confirmPicker();
        app.click(R.id.cl_add_area_piece_scan);
        assertTrue(app.top() instanceof DormitoryMainPiece);
        assertEquals(3, items(R.id.rv_area_config_piece));
        assertEquals("龙华生活区", Store.text(app.server.store().find("hostelAreas", "hostelAreaId", "3"), "hostelAreaName"));

        app.clickText("宿管维护");
        app.click(R.id.cl_house_parent_piece_scan);
        assertTrue(app.top() instanceof HouseparentAddPiece);
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请输入宿管员姓名", app.lastToast());
        app.type(R.id.houseparent_name, "钱宿管");
        app.type(R.id.houseparent_phone, "1380000");
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请输入有效宿管员电话", app.lastToast());
        app.type(R.id.houseparent_phone, "13800000099");
        app.click(R.id.cl_add_building_piece_scan);
        assertTrue(app.top() instanceof DormitoryMainPiece);
        assertEquals("13800000099", Store.text(app.server.store().find("hostelUsers", "hostelUserName", "钱宿管"), "hostelUserMobile"));
    }

    @Test
    public void addsABuildingOnceItsRegionAreaNameAndHouseParentAreChosen() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.click(R.id.cl_building_config_piece_scan);
        assertTrue(app.top() instanceof BuildingAddPiece);
        saveBuildingExpecting("请选择所在区域");
        app.click(R.id.choose_area);
        confirmPicker();
        saveBuildingExpecting("请选择宿舍区");
        app.click(R.id.choose_sushe);
        confirmPicker();
        saveBuildingExpecting("请输入宿舍楼名称");
        app.type(R.id.building_name, "2号楼");
        saveBuildingExpecting("请选择宿舍管理员");
        app.click(R.id.choose_houseparent);
        // House parents are the users with the house parent's permission.
        app.clickText("王管理");
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.cl_add_building_piece_scan);

        assertTrue(app.top() instanceof DormitoryMainPiece);
        JsonObject house = app.server.store().find("hostelHouses", "hostelHouseName", "2号楼");
        assertEquals("南山生活区", Store.text(house, "hostelAreaName"));
        assertEquals(3, items(R.id.rv_building_config_piece));
    }

    private void saveBuildingExpecting(String toast) {
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals(toast, app.lastToast());
    }

    @Test
    public void dormitoryDetailShowsItsLockAndGetsThenDestroysAnEmergencyPassword() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        openDormitory(0);
        assertTrue(app.top() instanceof PartDormitoryDetailPiece);
        assertEquals("DL0001", app.text(R.id.lock_id));
        assertEquals(View.GONE, app.view(R.id.lock_bind_unbind_container).getVisibility());

        app.click(R.id.get_lock_pw_bt);
        assertTrue(app.top() instanceof GetPasswordPiece);
        app.click(R.id.commit);
        String password = Store.text(app.server.store().find("doorLocks", "lockCode", "DL0001"), "rushPwd");
        assertEquals(password, app.text(R.id.password));
        // Sending it to the house parent closes the password screens.
        app.click(R.id.tv_confirm_piece_ok);
        assertTrue(app.top() instanceof PartDormitoryDetailPiece);
        assertEquals(password, app.text(R.id.lock_pwd));

        app.click(R.id.des_lock_pw_bt);
        app.click(R.id.tv_confirm_piece_ok);
        assertNull(Store.text(app.server.store().find("doorLocks", "lockCode", "DL0001"), "rushPwd"));
    }

    @Test
    public void aRoomOfADormitoryIsRenamedFromItsDetail() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        openDormitory(0);
        app.clickText("主卧");
        assertTrue(app.top() instanceof RoomDetailPiece);
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof RoomEditPiece);
        app.type(R.id.room_name, "大主卧");
        app.click(R.id.cl_add_building_piece_scan);

        assertTrue(app.top() instanceof RoomDetailPiece);
        assertTrue(app.shows("大主卧"));
        assertEquals("大主卧", Store.text(app.server.store().find("hostelRooms", "roomInfoId", "1"), "roomInfoName"));
    }

    @Test
    public void lockSearchOfADormitoryEndsWithoutLocksThroughTheBluetoothStandIn() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        // Row 1 is the whole apartment 102 of the seed, which has no lock yet.
        openDormitory(1);
        assertTrue(app.top() instanceof WholeDormitoryDetailPiece);

        // The user allows location and Bluetooth when asked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        app.click(R.id.bind_lock_bt);
        assertTrue(app.top() instanceof SearchLockPiece);
        app.click(R.id.search_bt);
        assertEquals(View.GONE, app.view(R.id.search_bt).getVisibility());
        app.advance(6000);
        // The scan has ended: the search button is back and the list stays empty.
        assertEquals(View.VISIBLE, app.view(R.id.search_bt).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, app.view(R.id.commit).getVisibility());
    }

    /** Opens a row of the dormitory list (its adapter's item click, as a tap on the row). */
    private void openDormitory(int row) {
        SwipeRecyclerView list = app.view(R.id.rv_dormitory_maintain_piece);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, row);
        app.settle();
    }

    /** Confirms the wheel picker shown over the pieces, on the entries it opened on. */
    private void confirmPicker() {
        View ok = find(app.activity().getWindow().getDecorView(), "确定");
        while (!ok.isClickable()) {
            ok = (View) ok.getParent();
        }
        ok.performClick();
        app.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }

    private int items(int id) {
        RecyclerView list = app.view(id);
        return list.getAdapter().getItemCount();
    }
}
