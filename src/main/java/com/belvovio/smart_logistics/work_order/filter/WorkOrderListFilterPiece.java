/*
 * A slide-in filter panel that edits a caller's GetWorkOrderListRequest in place: the error name,
 * a start date and an end date. onCreateView finds the views, fills them from the request, then
 * wires the handlers, in that order, because the later steps use the views found first. Each date
 * pick is checked against the other bound before it is written to the request. Reset clears both
 * the fields and the request. OK copies the name, slides the panel out, and then removes the piece
 * with Result.OK and the request. Back slides it out and removes it without a result.
 */
package com.belvovio.smart_logistics.work_order.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.work_order.interactor.GetWorkOrderListRequest;

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

public class WorkOrderListFilterPiece extends GuiPiece {

    private EditText et_inspection_filter_name;
    private TextView tv_inspection_filter_name;
    private TextView tv_inspection_filter_startdate;
    private TextView tv_inspection_filter_enddate;
    private TextView tv_inspection_filter_reset;
    private TextView tv_inspection_filter_ok;
    /**
     * The caller's object is not copied. Date picks and reset write to it at once, so those
     * changes stay even if the user leaves with back.
     */
    private GetWorkOrderListRequest request;

    public WorkOrderListFilterPiece(GetWorkOrderListRequest request) {
        this.request = request;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_list_filter_piece;
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams lp = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height so the panel content starts below it.
        lp.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(lp);
        View root_insection_filter = findViewById(R.id.root_inspection_filter);
        // Slides the panel from just past the right screen edge to 100dp from the left over 250
        // ms. closePieceAnimator plays the same move in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(root_insection_filter, "x", ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(), 100));
        animator.setDuration(250).start();
        tv_inspection_filter_name = (TextView) findViewById(R.id.tv_inspection_filter_name);
        tv_inspection_filter_name.setText("工单名称");
        et_inspection_filter_name = (EditText) findViewById(R.id.et_inspection_filter_name);
        tv_inspection_filter_startdate = (TextView) findViewById(R.id.tv_inspection_filter_startdate);
        tv_inspection_filter_enddate = (TextView) findViewById(R.id.tv_inspection_filter_enddate);
        tv_inspection_filter_reset = (TextView) findViewById(R.id.tv_inspection_filter_reset);
        tv_inspection_filter_ok = (TextView) findViewById(R.id.tv_inspection_filter_ok);
    }

    private void initData() {
        et_inspection_filter_name.setText(request.errorName);
        // A time of 0 means "unset", so the date label is left empty.
        if (request.startTime > 0) {
            tv_inspection_filter_startdate.setText(TimeUtil.stampToDateStr(request.startTime));
        }
        if (request.endTime > 0) {
            tv_inspection_filter_enddate.setText(TimeUtil.stampToDateStr(request.endTime));
        }
    }

    private void initAction() {
        tv_inspection_filter_startdate.setOnClickListener(v -> {
            showTimePicker(date -> {
                // An endTime of 0 means no end bound, so any start date is accepted. With an end
                // set, a later start shows a toast and leaves the request unchanged.
                if (date.getTime() > request.endTime && request.endTime > 0) {
                    ToastUtil.showNormalToast(getContext(), "开始时间不能晚于结束时间");
                } else {
                    request.startTime = date.getTime();
                    tv_inspection_filter_startdate.setText(TimeUtil.stampToDateStr(date.getTime()));
                }
            }, "选择开始时间", request.startTime == 0 ? new Date() : new Date(request.startTime),true);
        });
        tv_inspection_filter_enddate.setOnClickListener(v -> {
            showTimePicker(date -> {
                // No unset check is needed here, because an unset start of 0 is below any picked
                // date. An end earlier than a set start is rejected with a toast.
                if (date.getTime() < request.startTime) {
                    ToastUtil.showNormalToast(getContext(), "结束时间不能早于开始时间");
                } else {
                    request.endTime = date.getTime();
                    tv_inspection_filter_enddate.setText(TimeUtil.stampToDateStr(date.getTime()));
                }
            }, "选择结束时间", request.endTime == 0 ? new Date() : new Date(request.endTime),false);
        });
        // Reset does not close the panel. The cleared request goes back to the caller only through
        // OK.
        tv_inspection_filter_reset.setOnClickListener(v -> {
            et_inspection_filter_name.setText("");
            tv_inspection_filter_startdate.setText("");
            tv_inspection_filter_enddate.setText("");
            request.errorName = "";
            request.startTime = 0;
            request.endTime = 0;
        });
        tv_inspection_filter_ok.setOnClickListener(v -> {
            // The name is read only here. The dates were already written to the request when they
            // were picked.
            request.errorName = et_inspection_filter_name.getText().toString();
            closePieceAnimator(true);
        });
    }

    @Override
    public boolean back() {
        // Removal happens later, when the slide-out animation ends, not during this call.
        closePieceAnimator(false);
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    private void closePieceAnimator(final boolean isSearch) {
        View root_insection_filter = findViewById(R.id.root_inspection_filter);
        ObjectAnimator animator = ObjectAnimator.ofFloat(root_insection_filter, "x", DensityUtils.dip2px(getContext(), 100), ScreenUtils.getScreenWidthInPixel(getContext()));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal waits for the animation to finish so the panel is off screen first.
                // onAnimationCancel does nothing, so a cancelled slide never removes the piece.
                if (isSearch) {
                    remove(Result.OK, request);
                } else {
                    remove();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(250).start();
    }


    /**
     * Builds a picker showing only year, month and day, per the setType flags, and forwards the
     * chosen Date to the listener. A null listener makes a selection do nothing.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date time,boolean isStart) {
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelColor(getContext().getResources().getColor(R.color.textNormalColor)).setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary)).setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary)).build();
        // start of day for the start date, end of day for the end date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // For example, isStart false turns the given day into 23:59:59.999, and isStart true turns
        // it into 00:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY,isStart ? 0 : 23);
        calendar.set(Calendar.MINUTE,isStart ? 0 : 59);
        calendar.set(Calendar.SECOND,isStart ? 0 : 59);
        calendar.set(Calendar.MILLISECOND,isStart ? 0 : 999);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
