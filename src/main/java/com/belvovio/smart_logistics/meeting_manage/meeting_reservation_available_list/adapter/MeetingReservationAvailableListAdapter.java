/*
 * Binds each available meeting room to a list row: its name, verification and lock icons,
 * capacity, first image and a horizontal strip of half-hour slots. For each row, initAllTime turns
 * the room's opening and closing minutes into slot models and an index to scroll to. Slots are
 * marked idle, or expired if the search date is today and the slot has already started. occupyTime
 * then marks the slots that the room's bookings cover as occupied, and a new TimeIntervalAdapter
 * displays them. searchDate is shared by every row and can be replaced through setSearchDate.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.AvailableMeetingRoomDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.model.TimeIntervalModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.type.TimeIntervalType;
import com.belvovio.smart_logistics.util.DateUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingReservationAvailableListAdapter extends BaseQuickAdapter<AvailableMeetingRoomDto, BaseViewHolder> {

    /**
     * Compared by calendar day with the current date to decide whether past slots are greyed out
     * and where the strip scrolls.
     */
    private Date searchDate;

    public MeetingReservationAvailableListAdapter(List<AvailableMeetingRoomDto> data, Date searchDate) {
        super(R.layout.meeting_my_reservation_available_list_piece_item, data);
        this.searchDate = searchDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, AvailableMeetingRoomDto item) {
        if (helper == null || item == null) return;
        helper.setText(R.id.tv_meeting_reservation_available_list_piece_item_title, "" + item.getRoomName());
        // setGone with false shows the verification icon, and with true hides it.
        if (item.isRoomVerify()) {
            helper.setGone(R.id.iv_meeting_reservation_available_list_piece_item_verify, false);
        } else {
            helper.setGone(R.id.iv_meeting_reservation_available_list_piece_item_verify, true);
        }

        // The lock icon shows when the booking record has a lock or occupy flag; a room without a
        // record gets no icon.
        if (item.getRecordDetailVo() != null
                && (item.getRecordDetailVo().isLockFlag() || item.getRecordDetailVo().isOccupyFlag())) {
            helper.setGone(R.id.iv_meeting_reservation_available_list_piece_item_lock, false);
        } else {
            helper.setGone(R.id.iv_meeting_reservation_available_list_piece_item_lock, true);
        }
        // Capacity is shown followed by a unit character.
        helper.setText(R.id.tv_meeting_reservation_available_list_piece_item_capacity, item.getCapacityNum() + "人");

        ImageView imageView = helper.getView(R.id.iv_meeting_reservation_available_list_piece_item_pic);
        //默认图
        imageView.setImageResource(R.mipmap.ic_meeting_room_normal);

        List<AvailableMeetingRoomDto.RoomImgListBean> bannerList = item.getRoomImgList();
        if (bannerList != null && bannerList.size() > 0) {
            AvailableMeetingRoomDto.RoomImgListBean bannerBean = bannerList.get(0);
            // Only the first image is used, and its address is the directory joined directly to
            // imgUrl.
            ImageLoader.load(imageView, bannerBean.getDirectory() + bannerBean.getImgUrl());
        }


        RecyclerView recyclerView = helper.getView(R.id.recycleview_meeting_reservation_available_list_piece_item);
        // A new layout manager and a new slot adapter are created on each bind, so every row
        // builds its strip again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The raw list holds two things: the slot list at index 0 and the scroll index as an
        // Integer at index 1.
        List list = initAllTime(item.getOpenTime(), item.getCloseTime());

        // These unchecked casts rely on the order in which initAllTime fills its result.
        List<TimeIntervalModel> data = (List<TimeIntervalModel>) list.get(0);

        int scrollPosition = (int) list.get(1);

        //被占用的时间段
        AvailableMeetingRoomDto.RecordDetailVoBean recordDetailVo = item.getRecordDetailVo();
        if (recordDetailVo != null) {
            // Runs after initAllTime, so occupied marks replace both idle and expired ones.
            occupyTime(data, recordDetailVo.getRecordDetailVoList());
        }

        TimeIntervalAdapter timeIntervalAdapter = new TimeIntervalAdapter(data);
        recyclerView.setAdapter(timeIntervalAdapter);
        // Indices 0 to 26 are scrolled to directly. A negative index (today, before opening) or
        // one of 27 or more scrolls to the last slot instead.
        if (scrollPosition > -1 && scrollPosition < 27) {
            recyclerView.scrollToPosition(scrollPosition);
        } else {
            recyclerView.scrollToPosition(data.size() - 1);
        }

    }

    /**
     * 初始化一天的时间段
     */
    private List initAllTime(int openTime, int closeTime) {
        int positionScroll = -1;
        List<TimeIntervalModel> twenty_four_list = new ArrayList<>();
        List result = new ArrayList<>();
        boolean isOneDate = false;
        // Both dates are formatted as yyyy-MM-dd, so only the calendar day is compared.
        String nowDate = TimeUtil.dateFormat(new Date(), "yyyy-MM-dd");
        String todayDate = TimeUtil.dateFormat(searchDate, "yyyy-MM-dd");
        if (nowDate.equals(todayDate)) {
            isOneDate = true;
        }
        // For today, the scroll index is half-hours since opening plus one, by integer division.
        // Opening at 480 with the time now at 610 gives 130/30 + 1 = 5, the slot starting at 630.
        // Before opening the index is negative: now 300 gives -6 + 1 = -5.
        int nowMinutes = DateUtil.getNowMinutes();
        // Starts as IDLE and changes only on today's date, so every slot on another day is idle.
        int typeJudge = TimeIntervalType.IDLE;
        //获取当前时间的索引号
        positionScroll = (nowMinutes - openTime) / 30 + 1;

        // Walks all 48 half-hour slots of the day and keeps only those inside opening hours. For
        // example, openTime 480 and closeTime 1080 keep i from 16 to 35, twenty slots.
        for (int i = 0; i < 48; i++) {
            int mi = i * 30;
            // The range is half-open, so the slot that starts exactly at closing time is left out.
            if (mi >= openTime && mi < closeTime) {
                if (isOneDate) {//如果是当天，需要将过去的时间置灰
                    if (mi < nowMinutes) {//如果当前时间分钟如果比本次循环分钟小，将本次时间段置灰显示
                        typeJudge = TimeIntervalType.EXPIRED;
                    } else {
                        typeJudge = TimeIntervalType.IDLE;
                    }
                }
                //前端标尺每间隔1小时显示小时时间
                String title = "";
                // Even i are whole hours and get the hour number i/2 as their label; half-hour
                // slots get an empty title.
                if (i % 2 == 0) {
                    title = (i / 2) + "";
                }
                // The last argument is the slot's index within the whole day, not its position in
                // this list.
                TimeIntervalModel timeIntervalModel = new TimeIntervalModel(title, mi, typeJudge, i);
                twenty_four_list.add(timeIntervalModel);
            }
        }
        result.add(twenty_four_list);
        // Other days return 0, so the strip starts at the first open slot.
        if (isOneDate) {
            result.add(positionScroll);
        } else {
            result.add(0);
        }
        return result;
    }

    /**
     * 标识被占用的时间段
     */
    private void occupyTime(List<TimeIntervalModel> timeList, List<AvailableMeetingRoomDto.RecordDetailVoBean.RecordDetailVoListBean> occupy_time_interval_list) {
        // Nothing is marked if either list is null.
        if (timeList == null || occupy_time_interval_list == null) return;
        for (TimeIntervalModel model : timeList) {
            for (AvailableMeetingRoomDto.RecordDetailVoBean.RecordDetailVoListBean bean : occupy_time_interval_list) {
                // The match is half-open: a booking from 540 to 600 marks the slots starting at
                // 540 and 570 but not the one at 600. Each booking is checked against each slot.
                if (model.getTime() >= bean.getStartTime() && model.getTime() < bean.getEndTime()) {
                    model.setType(TimeIntervalType.OCCUPY);
                }
            }
        }
    }

    /**
     * Builds all 48 half-hour slots of the day and marks those that start before the current time
     * as expired. The second element of the result is one less than the index of the first slot
     * that has not expired.
     */
    private List initFortyEightTime() {
        int positionScroll = -1;
        List<TimeIntervalModel> twenty_four_list = new ArrayList<>();
        List result = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            //每小时两个时间段
            for (int j = 0; j < 2; j++) {
                String title = "";
                BigDecimal minute = new BigDecimal("60");
                BigDecimal halfHour = new BigDecimal("30");
                //将循环次数为数，进行运算，求得当前间隔点的时间数值
                BigDecimal bigDecimalI = new BigDecimal("" + i);
                BigDecimal bigDecimalJ = new BigDecimal("" + j);
                BigDecimal multiplyI = bigDecimalI.multiply(minute);
                BigDecimal multiplyJ = halfHour.multiply(bigDecimalJ);
                // Minutes since midnight: i = 9, j = 1 gives 540 + 30 = 570.
                int time = multiplyI.add(multiplyJ).intValue();

                // Current time in minutes, so 10:10 gives 610. It is read again on each pass of
                // the loop.
                BigDecimal nowHour = new BigDecimal(DateUtil.geTodaysDateByHour()).multiply(minute);
                BigDecimal nowMinute = new BigDecimal(DateUtil.geTodaysDateByMinute());
                int nowTime = nowHour.add(nowMinute).intValue();

                TimeIntervalModel timeIntervalModel;
                //早于当前时间的时间段为已过期，其余为可用时间
                //每小时起始标识前端显示小时，其余空白
                if (time < nowTime) {
                    if (j == 0) {
                        title = "" + i;
                    }
                    timeIntervalModel = new TimeIntervalModel(title, time, TimeIntervalType.EXPIRED, i * 2 + j);
                } else {
                    // Records only the first slot that has not expired; both branches give i*2 +
                    // j. At 610, slot 600 has expired and slot 630 (i 10, j 1) gives 21.
                    if (positionScroll == -1) {
                        if (j == 1) {
                            positionScroll = i * 2 + 1;
                        } else {
                            positionScroll = i * 2;
                        }
                    }
                    if (j == 0) {
                        title = "" + i;
                    }
                    timeIntervalModel = new TimeIntervalModel(title, time, TimeIntervalType.IDLE, i * 2 + j);
                }
                twenty_four_list.add(timeIntervalModel);
            }
        }
        result.add(twenty_four_list);
        // Gives 20 for that example. If every slot has expired, positionScroll stays -1 and -2 is
        // returned.
        result.add(positionScroll - 1);
        return result;
    }

    /**
     * 对比被占用的时间段
     */
    private void comparisonList(List occupy_time_interval_list, List<TimeIntervalModel> twenty_four_list) {
        // Each element must be a two-item list of start and end minutes. These are turned into
        // half-hour slot indices, and every slot between them, both ends included, is marked
        // occupied.
        if (occupy_time_interval_list == null) return;
        for (int i = 0; i < occupy_time_interval_list.size(); i++) {
            List childList = (List) occupy_time_interval_list.get(i);
            int startTimeItem = (int) childList.get(0);
            int endTimeItem = (int) childList.get(1);
            int startPosition = 0;
            int endPosition = 0;
            BigDecimal bigDecimalStartTime = new BigDecimal(startTimeItem);
            BigDecimal bigDecimalEndTime = new BigDecimal(endTimeItem);
            BigDecimal result60 = new BigDecimal("60");
            // Rounding mode 4 is ROUND_HALF_UP. With scale 3 the result is hours with three
            // decimals, for example 570 gives 9.500.
            String bigDecimalStartTimeF = bigDecimalStartTime.divide(result60, 3, 4).toPlainString();
            String bigDecimalEndTimeF = bigDecimalEndTime.divide(result60, 3, 4).toPlainString();
            if (!TextUtils.isEmpty(bigDecimalStartTimeF)) {
                int xiaoshuIndex = bigDecimalStartTimeF.indexOf(".");
                if (xiaoshuIndex > -1) {
                    String startHour = bigDecimalStartTimeF.substring(0, xiaoshuIndex);
                    // Whole hours times two give the index of the slot on the hour, and a first
                    // decimal above 4 moves to the half-hour slot: 570 becomes 18 + 1 = 19.
                    startPosition = Integer.parseInt(startHour) * 2;

                    if (xiaoshuIndex + 1 < bigDecimalStartTimeF.length()) {
                        String xiaoshuFirst1 = String.valueOf(bigDecimalStartTimeF.charAt(xiaoshuIndex + 1));
                        Integer xiaoshu1 = Integer.valueOf(xiaoshuFirst1);
                        if (xiaoshu1 > 4) {
                            startPosition += 1;
                        }
                    }

                } else {
                    startPosition = Integer.parseInt(bigDecimalStartTimeF);
                }
            }
            if (!TextUtils.isEmpty(bigDecimalEndTimeF)) {
                int xiaoshuIndex = bigDecimalEndTimeF.indexOf(".");
                if (xiaoshuIndex > -1) {
                    String endHour = bigDecimalEndTimeF.substring(0, xiaoshuIndex);
                    endPosition = Integer.parseInt(endHour) * 2;
                    if (xiaoshuIndex + 1 < bigDecimalEndTimeF.length()) {
                        String xiaoshuFirst = String.valueOf(bigDecimalEndTimeF.charAt(xiaoshuIndex + 1));
                        Integer xiaoshu = Integer.valueOf(xiaoshuFirst);
                        // The end needs a first decimal above 5: 630 gives 10.500, so the end
                        // stays at 20 and slots 19 and 20 are marked.
                        if (xiaoshu > 5) {
                            endPosition += 1;
                        }
                    }
                } else {
                    endPosition = Integer.parseInt(bigDecimalEndTimeF);
                }
            }
            // Indices past the end of the list are skipped.
            for (int k = startPosition; k <= endPosition; k++) {
                if (twenty_four_list.size() > k) {
                    TimeIntervalModel itemdata = twenty_four_list.get(k);
                    itemdata.setType(TimeIntervalType.OCCUPY);
                    twenty_four_list.set(k, itemdata);
                }
            }
        }
    }

    /**
     * initAllTime reads this on each bind, so only rows bound after the change show the new day.
     */
    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }
}
