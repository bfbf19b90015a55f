/*
 * Drives the dormitory management function from the home tab under Robolectric. Its tabs are
 * checked through adapter item counts. Add and edit forms are saved with fields left out one at a
 * time, and each case is checked against the toast or against the Store record written. The paging
 * tests seed twelve records and check that a failed load-more keeps the shown page, after which
 * the next swipe brings the rest. The lock tests get and destroy an emergency password, let a
 * Bluetooth scan run out, and then bind a lock found by feeding a generated QR frame to the camera
 * decoder. The helpers at the end tap rows, confirm wheel pickers and count list items.
 */
package com.belvovio.smart_logistics.dormitory_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.area_config.piece.AreaAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.building_config.ui.BuildingAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.PartDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.WholeDormitoryDetailEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.ui.WholeDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.room_item_special.RoomItemConfigPiece;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.piece.HouseparentAddPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.GetPasswordPiece;
import com.belvovio.smart_logistics.dormitory_manage.lock.SearchLockPiece;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Dormitory management from the home tab: areas, buildings, house parents and dormitories listed
 * and added from the stand-in's records, dormitories, a room and a bed edited, a lock's emergency
 * password, and a dormitory's lock found through the Bluetooth lock stand-in or its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class DormitoryManageTest {
    /**
     * JUnit 4 makes a new instance per test method, so each test has its own harness, started and
     * stopped around it.
     */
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
        // The area and building lists each hold the two seeded records.
        assertEquals(2, items(R.id.rv_area_config_piece));
        assertEquals(2, items(R.id.rv_building_config_piece));

        app.clickText("宿舍维护");
        assertEquals(2, items(R.id.rv_dormitory_maintain_piece));
    }

    @Test
    public void addsAnAreaOnlyWithAProvinceAndAHouseParentOnlyWithNameAndMobile() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        // Opens the add-area form. A save with only a name keeps the form on top, because no
        // region has been chosen yet.
        app.click(R.id.cl_area_config_piece_scan);
        assertTrue(app.top() instanceof AreaAddPiece);
        app.type(R.id.dormitory_name, "龙华生活区");
        app.click(R.id.cl_add_area_piece_scan);
        assertTrue(app.top() instanceof AreaAddPiece);
        app.click(R.id.choose_area);
        // Accepts the picker on the entries it opened on, which is enough to fill the region.
        confirmPicker();
        app.click(R.id.cl_add_area_piece_scan);
        assertTrue(app.top() instanceof DormitoryMainPiece);
        assertEquals(3, items(R.id.rv_area_config_piece));
        // The new area is stored with id "3", after the two seeded ones.
        assertEquals("龙华生活区", Store.text(app.server.store().find("hostelAreas", "hostelAreaId", "3"), "hostelAreaName"));

        app.clickText("宿管维护");
        app.click(R.id.cl_house_parent_piece_scan);
        assertTrue(app.top() instanceof HouseparentAddPiece);
        // On the house parent form this id is the save button. Saving with nothing typed asks for
        // the name first.
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请输入宿管员姓名", app.lastToast());
        app.type(R.id.houseparent_name, "钱宿管");
        // A seven-digit number is refused with the mobile toast, and the eleven-digit one below is
        // accepted.
        app.type(R.id.houseparent_phone, "1380000");
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请输入有效宿管员电话", app.lastToast());
        app.type(R.id.houseparent_phone, "13800000099");
        app.click(R.id.cl_add_building_piece_scan);
        assertTrue(app.top() instanceof DormitoryMainPiece);
        // The house parent is a user with the house parent's action: listed, edited and deleted as that person.
        assertTrue(app.shows("姓名：钱宿管"));
        app.clickText("姓名：钱宿管");
        // From the house parent's row, the header's image button opens the same form for editing.
        app.click(R.id.layout_header_imgbtn);
        app.type(R.id.houseparent_name, "钱宿管员");
        app.click(R.id.cl_add_building_piece_scan);
        assertTrue(app.shows("姓名：钱宿管员"));
        assertEquals("钱宿管员", Store.text(app.server.store().find("users", "mobile", "13800000099"), "userName"));
        RecyclerView rows = app.view(R.id.rv_house_parent_piece);
        // Swipes the third laid-out row 200 pixels left to reveal its swipe_right menu, then taps
        // the menu's first child. The check after it shows the edited house parent is the one
        // removed.
        app.swipe(rows.getChildAt(2), -200, 0);
        AppHarness.tappable(((ViewGroup) rows.getChildAt(2).findViewById(R.id.swipe_right)).getChildAt(0)).performClick();
        app.settle();
        assertFalse(app.shows("姓名：钱宿管员"));
    }

    @Test
    public void houseParentsAreSearchedByName() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿管维护");
        assertTrue(app.shows("姓名：王管理"));
        app.type(R.id.et_house_parent_piece_search, "赵");
        app.click(R.id.btn_house_parent_piece_search);
        assertTrue(app.shows("姓名：赵宿管"));
        assertFalse(app.shows("姓名：王管理"));
        // Clearing the box lists them all again.
        app.click(R.id.iv_house_parent_piece_searchdel);
        assertTrue(app.shows("姓名：王管理"));
    }

    @Test
    public void addsABuildingOnceItsRegionAreaNameAndHouseParentAreChosen() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍楼配置");
        app.click(R.id.cl_building_config_piece_scan);
        assertTrue(app.top() instanceof BuildingAddPiece);
        // The save checks its fields in a fixed order: region, dormitory area, building name, then
        // house parent. Each step below fills one field and expects the next field's toast.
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
        // A search that hides the checked house parent keeps them chosen.
        app.type(R.id.et_select_maintain_search, "李");
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.cl_add_building_piece_scan);

        assertTrue(app.top() instanceof DormitoryMainPiece);
        JsonObject house = app.server.store().find("hostelHouses", "hostelHouseName", "2号楼");
        // The stored building takes the area name of the dormitory area the picker opened on.
        assertEquals("南山生活区", Store.text(house, "hostelAreaName"));
        assertEquals(3, items(R.id.rv_building_config_piece));
    }

    @Test
    public void aBuildingPageThatFailedToLoadIsAskedForAgain() {
        // Twelve buildings in all: a first page of ten, and two more on the second.
        for (int i = 3; i <= 12; i++) {
            // Copies building 2 without its id, so the Store assigns a new one, and names it 3号楼
            // to 12号楼. Ten copies plus two seeded records give twelve.
            JsonObject house = app.server.store().find("hostelHouses", "hostelHouseId", "2").deepCopy();
            house.remove("hostelHouseId");
            house.addProperty("hostelHouseName", i + "号楼");
            app.server.store().add("hostelHouses", "hostelHouseId", house);
        }
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍楼配置");
        failedPageIsAskedForAgain("hostel/api/v1/hostel/houseList", R.id.rv_building_config_piece);
    }

    @Test
    public void aDormitoryPageThatFailedToLoadIsAskedForAgain() {
        for (int i = 3; i <= 12; i++) {
            JsonObject hostel = app.server.store().find("hostelInfos", "hostelInfoId", "2").deepCopy();
            hostel.remove("hostelInfoId");
            // Copies dormitory 2 ten times with room numbers 203 to 212, again letting the Store
            // assign ids.
            hostel.addProperty("hostelInfoRoomNo", String.valueOf(200 + i));
            app.server.store().add("hostelInfos", "hostelInfoId", hostel);
        }
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        failedPageIsAskedForAgain("hostel/api/v1/hostelInfo/list", R.id.rv_dormitory_maintain_piece);
    }

    /** Twelve records, ten on the first page: a failed load-more keeps ten, the next one brings the other two. */
    private void failedPageIsAskedForAgain(String path, int listId) {
        // Ten rows before any paging. failPath returns the route's handler, which route puts back
        // after the failed swipe.
        assertEquals(10, items(listId));
        StandInServer.Handler handler = app.failPath(path);
        // An upward swipe of 300 reaches the list's end and asks for the next page, which fails,
        // so the count stays at 10.
        app.swipe(app.view(listId), 0, -300);
        assertEquals(10, items(listId));
        app.server.route(path, handler);
        app.swipe(app.view(listId), 0, -300);
        // With the handler back, the next swipe loads the second page: 10 plus 2 gives 12.
        assertEquals(12, items(listId));
    }

    /**
     * Taps the form's save and expects the given toast as the most recent one.
     */
    private void saveBuildingExpecting(String toast) {
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals(toast, app.lastToast());
    }

    @Test
    public void dormitoryDetailShowsItsLockAndGetsThenDestroysAnEmergencyPassword() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        // Row 0 is the part dormitory whose lock is DL0001. With a lock present, the bind and
        // unbind container is hidden.
        openDormitory(0);
        assertTrue(app.top() instanceof PartDormitoryDetailPiece);
        assertEquals("DL0001", app.text(R.id.lock_id));
        assertEquals(View.GONE, app.view(R.id.lock_bind_unbind_container).getVisibility());

        app.click(R.id.get_lock_pw_bt);
        assertTrue(app.top() instanceof GetPasswordPiece);
        // commit asks for a new emergency password. The value shown must match rushPwd as stored
        // on the lock.
        app.click(R.id.commit);
        String password = Store.text(app.server.store().find("doorLocks", "lockCode", "DL0001"), "rushPwd");
        assertEquals(password, app.text(R.id.password));
        // Sending it to the house parent closes the password screens.
        app.click(R.id.tv_confirm_piece_ok);
        assertTrue(app.top() instanceof PartDormitoryDetailPiece);
        // The detail now shows the same password the server stored.
        assertEquals(password, app.text(R.id.lock_pwd));

        app.click(R.id.des_lock_pw_bt);
        app.click(R.id.tv_confirm_piece_ok);
        // Destroying the password removes rushPwd from the lock, so Store.text reads null.
        assertNull(Store.text(app.server.store().find("doorLocks", "lockCode", "DL0001"), "rushPwd"));
    }

    @Test
    public void aRoomOfADormitoryIsRenamedFromItsDetail() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        openDormitory(0);
        // Taps the room's name in the dormitory detail to open that room.
        app.clickText("主卧");
        assertTrue(app.top() instanceof RoomDetailPiece);
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof RoomEditPiece);
        app.type(R.id.room_name, "大主卧");
        app.click(R.id.cl_add_building_piece_scan);

        assertTrue(app.top() instanceof RoomDetailPiece);
        assertTrue(app.shows("大主卧"));
        // The rename is stored on room 1 as roomInfoName.
        assertEquals("大主卧", Store.text(app.server.store().find("hostelRooms", "roomInfoId", "1"), "roomInfoName"));
    }

    @Test
    public void aPartDormitoryIsEditedWithItsPublicGoodsAndAPicture() throws Exception {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        openDormitory(0);
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof PartDormitoryDetailEditPiece);
        // An empty room number is refused with the required-fields toast, and 101 is typed back
        // before going on.
        app.type(R.id.infoRoomNo_textview, "");
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请填写必要信息", app.lastToast());
        app.type(R.id.infoRoomNo_textview, "101");

        // Public goods come from the item specials; the chosen one shows as a label.
        app.click(R.id.room_items_lable);
        assertTrue(app.top() instanceof RoomItemConfigPiece);
        app.clickText("热水器");
        // On the item config screen this id confirms the chosen goods.
        app.click(R.id.cl_building_config_piece_scan);
        assertTrue(app.shows("热水器"));
        // A picture taken on the picture screen is uploaded and kept with the dormitory.
        app.click(R.id.pic_click);
        assertTrue(app.top() instanceof PicEditPiece);
        // Picks the large picture slot, then the take-photo choice of the source dialog.
        app.click(R.id.pic_edit_piece_big);
        app.click(R.id.tv_chose_type_takephoto);
        // Hands the temporary JPEG's path to the photo port, as the camera would, and settles so
        // the picture shows in its slot.
        AppContext.takePhotoInputPort.takePhoto(photo().getPath());
        app.settle();
        // The slot's delete button only shows once a picture is in it.
        assertEquals(View.VISIBLE, app.view(R.id.pic_edit_piece_delete_big).getVisibility());
        // The first click saves on the picture screen and returns to the edit form. The second
        // saves the dormitory, after which the success toast and the detail appear.
        app.click(R.id.cl_add_building_piece_scan);
        app.click(R.id.cl_add_building_piece_scan);

        assertEquals("保存成功", app.lastToast());
        assertTrue(app.top() instanceof PartDormitoryDetailPiece);
        assertTrue(app.shows("热水器"));
        JsonObject hostel = app.server.store().find("hostelInfos", "hostelInfoId", "1");
        assertTrue(hostel.getAsJsonArray("goodsInfoVoList").toString().contains("热水器"));
        // One uploaded picture is kept in imgInfoVoList.
        assertEquals(1, hostel.getAsJsonArray("imgInfoVoList").size());

        // Edited again: the typed room number outlives the picture screen, and a second picture
        // joins the first.
        app.click(R.id.layout_header_imgbtn);
        // 103 is typed before opening the picture screen. The stored 103 below shows the typed
        // value survived the round trip.
        app.type(R.id.infoRoomNo_textview, "103");
        app.click(R.id.pic_click2);
        // The first small slot is used, so the new picture is added beside the earlier one instead
        // of replacing it.
        app.click(R.id.pic_small_1);
        app.click(R.id.tv_chose_type_takephoto);
        AppContext.takePhotoInputPort.takePhoto(photo().getPath());
        app.settle();
        app.click(R.id.cl_add_building_piece_scan);
        app.click(R.id.cl_add_building_piece_scan);
        hostel = app.server.store().find("hostelInfos", "hostelInfoId", "1");
        assertEquals("103", Store.text(hostel, "hostelInfoRoomNo"));
        assertEquals(2, hostel.getAsJsonArray("imgInfoVoList").size());
    }

    @Test
    public void aWholeDormitoryAndABedAreEditedOnlyWithTheirRequiredFields() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍管理");
        app.clickText("宿舍维护");
        openDormitory(1);
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof WholeDormitoryDetailEditPiece);
        // An empty rent is refused with the required-fields toast.
        app.type(R.id.zujin_textview, "");
        app.click(R.id.cl_add_building_piece_scan);
        assertEquals("请填写必要信息", app.lastToast());
        app.type(R.id.zujin_textview, "15");
        app.click(R.id.cl_add_building_piece_scan);
        assertTrue(app.top() instanceof WholeDormitoryDetailPiece);
        assertTrue(app.shows("￥15.00/日"));
        // The stored rent is the typed amount times 100: 15 becomes "1500" and is shown as
        // ￥15.00/日. The bed's 2 below is stored as "200".
        assertEquals("1500", Store.text(app.server.store().find("hostelInfos", "hostelInfoId", "2"), "hostelInfoRent"));

        // A bed of room 主卧 in dormitory 101, from the room's detail.
        app.click(R.id.layout_header_back);
        openDormitory(0);
        app.clickText("主卧");
        app.clickText("1号床");
        assertTrue(app.top() instanceof BedDetailPiece);
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof BedEditPiece);
        app.type(R.id.name_tv, "");
        app.click(R.id.cl_building_config_piece_scan);
        assertEquals("请填写必要信息", app.lastToast());
        app.type(R.id.name_tv, "靠窗床");
        app.type(R.id.zujin_tv, "2");
        // On the bed form this id is the save button.
        app.click(R.id.cl_building_config_piece_scan);
        assertTrue(app.top() instanceof BedDetailPiece);
        assertTrue(app.shows("靠窗床"));
        JsonObject bed = app.server.store().find("hostelBeds", "bedInfoId", "1");
        assertEquals("靠窗床", Store.text(bed, "bedInfoName"));
        assertEquals("200", Store.text(bed, "bedInfoRent"));
    }

    @Test
    public void lockSearchOfADormitoryEndsWithoutLocksThroughTheBluetoothStandIn() throws Exception {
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
        // The search button hides while a scan runs. Advancing 6000 ms moves the clock past the
        // scan's end.
        assertEquals(View.GONE, app.view(R.id.search_bt).getVisibility());
        app.advance(6000);
        // The scan has ended: the search button is back and the list stays empty.
        assertEquals(View.VISIBLE, app.view(R.id.search_bt).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, app.view(R.id.commit).getVisibility());

        // The lock's QR code finds it instead: the server decodes the code to the lock's number.
        app.click(R.id.layout_header_home);
        showCode("LOCK-QR-DL9999");
        // An unknown code is refused with the server's error in the toast, and the scan is opened
        // again for the valid one.
        assertEquals("二维码检测失败:无效的门锁二维码", app.lastToast());
        app.click(R.id.layout_header_home);
        showCode("LOCK-QR-DL0002");
        assertTrue(app.top() instanceof SearchLockPiece);
        app.click(R.id.commit);
        // commit with no lock selected only shows a toast, and the lock is then picked by its
        // code.
        assertEquals("请先选择一个门锁", app.lastToast());
        app.clickText("DL0002");
        app.click(R.id.commit);
        assertTrue(app.top() instanceof WholeDormitoryDetailPiece);
        assertEquals("DL0002", app.text(R.id.lock_id));
        // Binding stores dormitory 2's id on lock DL0002.
        assertEquals("2", Store.text(app.server.store().find("doorLocks", "lockCode", "DL0002"), "hostelInfoId"));
    }

    /** Shows the code to the scan screen's camera, as one preview frame. */
    private void showCode(String text) throws Exception {
        // Encodes the text as a 400 by 400 QR matrix. The NV21 frame is a luma plane of width
        // times height bytes followed by half as many interleaved chroma bytes. For 400 by 400
        // that is 160000 plus 80000, 240000 bytes.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma bytes of 128 carry no colour. The loop then writes luma 0 for each set module and
        // 255 for the rest, giving a black-on-white code.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Passes the frame to the decoder singleton as one camera preview, then settles so its
        // result reaches the screen.
        CameraDecode.getInstance().onPreview(frame, width, height, ImageFormat.NV21);
        app.settle();
    }

    private static File photo() throws Exception {
        // Writes a blank 20 by 20 bitmap as a JPEG at quality 80 into a new temporary file. It is
        // enough for the upload path to have a real image file.
        File file = File.createTempFile("dormitory", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** Taps a row of the dormitory list: the row's own view, inside its swipe menu's frame. */
    private void openDormitory(int row) {
        RecyclerView list = app.view(R.id.rv_dormitory_maintain_piece);
        // Each row wraps its content in swipe_content, and the tap goes to that frame's first
        // child.
        ViewGroup content = list.getChildAt(row).findViewById(R.id.swipe_content);
        AppHarness.tappable(content.getChildAt(0)).performClick();
        app.settle();
    }

    /** Confirms the wheel picker shown over the pieces, on the entries it opened on. */
    private void confirmPicker() {
        // Searches the whole window, since the picker is not inside any piece. It then climbs from
        // the matched text to the first clickable ancestor, which takes the tap.
        View ok = find(app.activity().getWindow().getDecorView(), "确定");
        while (!ok.isClickable()) {
            ok = (View) ok.getParent();
        }
        AppHarness.tappable(ok).performClick();
        app.settle();
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text. Children are
     * visited last to first, so the view drawn on top wins. A hidden view and its subtree are
     * skipped.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // NumberPicker children are not searched, so a wheel entry's text cannot be matched in
        // place of the button.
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

    /**
     * Counts the adapter's items, footer rows included, rather than the laid-out children.
     */
    private int items(int id) {
        RecyclerView list = app.view(id);
        return list.getAdapter().getItemCount();
    }
}
