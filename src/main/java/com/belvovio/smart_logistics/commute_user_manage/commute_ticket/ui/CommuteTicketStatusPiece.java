/*
 * Shows a confirmation card for one commute ticket. It displays the route name with its direction,
 * the first and last stations, the departure time and the deadline, plus two buttons whose roles
 * depend on type: 2 confirms boarding, 3 confirms a refund. The confirming button closes the piece
 * with Result.OK and the other closes it with no result; what happens next is decided by whoever
 * opened the piece. Any other type shows an error toast and removes the piece during setup.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.Date;

public class CommuteTicketStatusPiece extends GuiPiece {
    //线路名称
    private TextView tv_commute_ticket_status_linename;
    //起点站名称
    private TextView tv_commute_ticket_status_piece_stationname_left;
    //终点站名称
    private TextView tv_commute_ticket_status_piece_stationname_right;
    //班车出发时间
    private TextView tv_commute_ticket_status_piece_starttime;
    //截止时间
    private TextView tv_commute_ticket_status_piece_jiezhi;
    //左按钮：确认退票 / 取消
    private TextView tv_commute_ticket_status_piece_left;
    //右按钮：取消 / 确认上车
    private TextView tv_commute_ticket_status_piece_right;

    private CommuteTicketDto commuteTicketDto;
    //2、提交检票：有车票状态修改确认页面  3、提交退票：有退票确认页面
    private int type;

    /**
     * Only stores the ticket and mode; the views are filled later in initData.
     */
    public CommuteTicketStatusPiece(CommuteTicketDto commuteTicketDto, int type) {
        this.commuteTicketDto = commuteTicketDto;
        this.type = type;
    }

    @Override
    public int layout() {
        return R.layout.commute_ticket_status_piece;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must run before initData, because initData writes into the text views found
        // there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_commute_ticket_status_linename = (TextView) findViewById(R.id.tv_commute_ticket_status_linename);
        tv_commute_ticket_status_piece_stationname_left = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_stationname_left);
        tv_commute_ticket_status_piece_stationname_right = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_stationname_right);
        tv_commute_ticket_status_piece_starttime = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_starttime);
        tv_commute_ticket_status_piece_jiezhi = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_jiezhi);
        tv_commute_ticket_status_piece_left = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_left);
        tv_commute_ticket_status_piece_right = (TextView) findViewById(R.id.tv_commute_ticket_status_piece_right);

    }

    private void initData() {
        //班车线路名称
        String dateMode = commuteTicketDto.dateMode == 1 ? "(去程)" : "(返程)";
        // Only dateMode 1 is labelled outbound. Any other value is labelled as the return trip and
        // takes its stations from returnStationList below.
        tv_commute_ticket_status_linename.setText(commuteTicketDto.commuteRouteName + dateMode);
        String stationStart = "--";
        String stationEnd = "--";
        // A missing or empty list leaves both ends as "--". The last station is only used when
        // there are at least two, so with one station the start shows its name and the end stays
        // "--".
        if (commuteTicketDto.dateMode == 1) {
            if (commuteTicketDto.hqCarCommuteRouteVo.stationList != null) {
                if (commuteTicketDto.hqCarCommuteRouteVo.stationList.size() > 0) {
                    stationStart = CommonUtil.formatEmptyString(commuteTicketDto.hqCarCommuteRouteVo.stationList.get(0).stationName);
                }
                if (commuteTicketDto.hqCarCommuteRouteVo.stationList.size() > 1) {
                    stationEnd = CommonUtil.formatEmptyString(commuteTicketDto.hqCarCommuteRouteVo.stationList.get(commuteTicketDto.hqCarCommuteRouteVo.stationList.size() - 1).stationName);
                }
            }
        } else {
            // For return trips this reads returnStationList, which the ticket list fills as a
            // reversed copy of stationList. A ticket opened from elsewhere may not have it, in
            // which case both ends stay "--".
            if (commuteTicketDto.hqCarCommuteRouteVo.returnStationList != null) {
                if (commuteTicketDto.hqCarCommuteRouteVo.returnStationList.size() > 0) {
                    stationStart = CommonUtil.formatEmptyString(commuteTicketDto.hqCarCommuteRouteVo.returnStationList.get(0).stationName);
                }
                if (commuteTicketDto.hqCarCommuteRouteVo.returnStationList.size() > 1) {
                    stationEnd = CommonUtil.formatEmptyString(commuteTicketDto.hqCarCommuteRouteVo.returnStationList.get(commuteTicketDto.hqCarCommuteRouteVo.returnStationList.size() - 1).stationName);
                }
            }
        }
        //起点站
        tv_commute_ticket_status_piece_stationname_left.setText(stationStart);
        //终点站
        tv_commute_ticket_status_piece_stationname_right.setText(stationEnd);
        //出发时间
        tv_commute_ticket_status_piece_starttime.setText("出发时间：" + TimeUtil.dateFormat(new Date(commuteTicketDto.leaveDate), "yyyy-MM-dd HH:mm"));
        //截止时间
        tv_commute_ticket_status_piece_jiezhi.setText("报名截止时间：" + TimeUtil.dateFormat(new Date(commuteTicketDto.endCheckDate), "yyyy-MM-dd HH:mm"));

        // The button roles swap between the two modes: check-in puts the confirm action on the
        // right, refund puts it on the left.
        if (type == 2) {
            tv_commute_ticket_status_piece_left.setText("取消");
            tv_commute_ticket_status_piece_right.setText("确认上车");
        } else if (type == 3) {
            tv_commute_ticket_status_piece_left.setText("确认退票");
            tv_commute_ticket_status_piece_right.setText("取消");
        } else {
            // For an unknown type the piece removes itself right away, and initListener attaches
            // no click handlers for it.
            ToastUtil.showNormalToast(getContext(), "传参错误");
            remove();
        }
    }

    private void initListener() {
        // Cancel calls remove() with no result, so the opener's callback gets no Result.OK and
        // submits nothing.
        if (type == 2) {
            tv_commute_ticket_status_piece_left.setOnClickListener(v -> {
                remove();
            });
            tv_commute_ticket_status_piece_right.setOnClickListener(v -> {
                remove(Result.OK);
            });
        } else if (type == 3) {
            // Here the left button confirms and returns Result.OK; the right button cancels.
            tv_commute_ticket_status_piece_left.setOnClickListener(v -> {
                remove(Result.OK);
            });
            tv_commute_ticket_status_piece_right.setOnClickListener(v -> {
                remove();
            });
        }
    }
}
