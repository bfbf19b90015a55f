/*
 * Shows one person's clock-in slots for the selected day and lets the user open a change screen
 * for each slot. initData requests the clock-in record list for the record's supplierUserId, from
 * 00:00:00 to 23:59:59 of that day, and loads the first result's configVoList into the adapter,
 * which also holds the replenish rule. When ClockinDetailChangePiece returns Result.OK, the list
 * is reloaded and needRefresh is set. Closing afterwards through back() or the header back button
 * then reports Result.OK, so ClockinDetailListPiece reloads its first page. A failed load shows
 * the message and closes the piece.
 */
package com.belvovio.smart_logistics.attendance_user.clockin_detail.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.adapter.ClockinDetailReplenishAdapter;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.AttendRecordDto;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.dto.ClockinRecordDtos;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.gateway.HttpGetClockinRecordListGateway;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListOutputPort;
import com.belvovio.smart_logistics.attendance_user.main.get_clockin_record.interactor.GetClockinRecordListUseCase;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_replenish_rule.dto.ReplenishRuleDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;

public class ClockinDetailReplenishPiece extends GuiPiece {

    /**
     * recordDto is read directly in initData and getClockinRecordList for its name, organization,
     * mobile and supplierUserId; ruleDto goes to the adapter.
     */
    public ClockinDetailReplenishPiece(Calendar calendar, ReplenishRuleDto ruleDto, AttendRecordDto recordDto) {
        mCalendar = calendar;
        mReplenishRuleDto = ruleDto;
        mAttendRecordDto = recordDto;
    }

    @Override
    public int layout() {
        return R.layout.attendance_clockin_detail_replenish_piece;
    }

    @Override
    public boolean back() {
        // Once a change has succeeded, the piece closes itself with Result.OK so the opener
        // reloads; in either case true is returned.
        if (needRefresh) {
            remove(Result.OK);
        }
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // initView creates the adapter that initData's callback fills and that initAction attaches
        // its listener to, so this order is required.
        initView();
        initData();
        initAction();
    }

    private View view_main_top;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;

    private TextView tv_clockin_detail_replenish_surname;
    private TextView tv_clockin_detail_replenish_nameorg;
    private TextView tv_clockin_detail_replenish_phone;
    private RecyclerView rv_clockin_detail_replenish_clockin;
    private ClockinDetailReplenishAdapter adapter;

    private void initView() {
        view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);

        layout_header_back = findViewById(R.id.layout_header_back);
        // Mirrors back(): the piece closes with Result.OK only after a successful change, and
        // otherwise with a plain remove().
        layout_header_back.setOnClickListener(v -> {
            if (needRefresh) {
                remove(Result.OK);
            } else {
                remove();
            }
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("补卡" + "(" + mCalendar.getYear() + "-" + mCalendar.getMonth() + "-" + mCalendar.getDay() + ")");
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_clockin_detail_replenish_surname = findViewById(R.id.tv_clockin_detail_replenish_surname);
        tv_clockin_detail_replenish_nameorg = findViewById(R.id.tv_clockin_detail_replenish_nameorg);
        tv_clockin_detail_replenish_phone = findViewById(R.id.tv_clockin_detail_replenish_phone);
        rv_clockin_detail_replenish_clockin = findViewById(R.id.rv_clockin_detail_replenish_clockin);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_clockin_detail_replenish_clockin.setLayoutManager(linearLayoutManager);
        rv_clockin_detail_replenish_clockin.setHasFixedSize(true);
        // The rule arrives non-null because ClockinDetailListPiece opens this piece only after its
        // rule has loaded.
        adapter = new ClockinDetailReplenishAdapter(new ArrayList<>(), mReplenishRuleDto);
        rv_clockin_detail_replenish_clockin.setAdapter(adapter);
    }

    private LoadingDialog loadingDialog;
    private GetClockinRecordListUseCase getClockinRecordListUseCase;

    private void initData() {
        getClockinRecordListUseCase = new GetClockinRecordListUseCase(new HttpGetClockinRecordListGateway(), new GetClockinRecordListOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ClockinRecordDtos data) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                // Only the first element of resultList is shown; null data or an empty list leaves
                // the current rows unchanged.
                if (null != data && data.resultList.size() > 0) {
                    adapter.setList(data.resultList.get(0).configVoList);
                }
            }

            @Override
            public void failed(String msg) {
                if (null != loadingDialog) {
                    loadingDialog.remove();
                }

                ToastUtil.showNormalToast(getContext(), msg);
                // Closes with plain remove() rather than remove(Result.OK), including when a
                // reload after a change fails.
                remove();
            }
        });
        getClockinRecordList();

        // Shows the first character of the name as avatar text, for example "张" for "张三", or "--"
        // when the name is null or empty.
        tv_clockin_detail_replenish_surname.setText(TextUtils.isEmpty(mAttendRecordDto.supplierUserName) ? "--" : mAttendRecordDto.supplierUserName.substring(0, 1));
        tv_clockin_detail_replenish_nameorg.setText(CommonUtil.formatEmptyString(mAttendRecordDto.supplierUserName) + "-" + CommonUtil.formatEmptyString(mAttendRecordDto.supplierOrgName));
        // The mobile number is shown through CommonUtil.hidePhone, not in full.
        tv_clockin_detail_replenish_phone.setText(CommonUtil.hidePhone(mAttendRecordDto.supplierUserMobile));
    }

    private void initAction() {
        adapter.setOnBukaClickListener((position, recordDto) -> {
            // An OK result from the change screen reloads this day's slots and sets needRefresh,
            // so this piece later reports OK to its own opener.
            Boxes.getInstance().getBox(0).add(new ClockinDetailChangePiece(recordDto), (result, piece) -> {
                if (result == Result.OK) {
                    getClockinRecordList();
                    needRefresh = true;
                }
            });
        });
    }

    /**
     * Never reset once set, so one successful change is enough for the close to report Result.OK.
     */
    private boolean needRefresh = false;
    private Calendar mCalendar;
    private ReplenishRuleDto mReplenishRuleDto;
    private AttendRecordDto mAttendRecordDto;

    private void getClockinRecordList() {
        // Uses the same zero-padded yyyy-MM-dd date as the list piece, and the two times bound the
        // whole day, for example "…-03-07 00:00:00" to "…-03-07 23:59:59".
        String dateStr = mCalendar.getYear() + "-" + String.format("%02d", mCalendar.getMonth()) + "-" + String.format("%02d", mCalendar.getDay());
        String startTime = dateStr + " 00:00:00";
        String endTime = dateStr + " 23:59:59";
        getClockinRecordListUseCase.getClockinRecordList(mAttendRecordDto.supplierUserId, startTime, endTime);
    }
}
