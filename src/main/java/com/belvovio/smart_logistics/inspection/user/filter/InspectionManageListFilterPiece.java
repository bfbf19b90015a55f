/*
 * Slide-in filter panel that edits a GetInspectionFormListRequest in place, for either the
 * inspection list (type 1) or the inspection exception list (type 2). onCreateView runs initView,
 * initData and initAction in that order: views are found first, then filled from the request, then
 * wired to listeners that read and write that same request. Picked dates are written to the
 * request at once, while the name text is written only when OK is pressed, and reset clears all
 * four filter values. Closing slides the panel out; when OK was pressed, the piece is removed with
 * Result.OK and the request as its payload.
 */
package com.belvovio.smart_logistics.inspection.user.filter;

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
import com.belvovio.smart_logistics.inspection.user.interactor.GetInspectionFormListRequest;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

public class InspectionManageListFilterPiece extends GuiPiece {
    /**
     * The caller's own request object, changed directly here; on OK the same instance is handed
     * back, so the caller sees every change made by the panel.
     */
    private GetInspectionFormListRequest request;

    private TextView tv_inspection_filter_name;
    private EditText et_inspection_filter_name;
    private TextView tv_inspection_filter_startdate;
    private TextView tv_inspection_filter_enddate;
    private TextView tv_inspection_filter_reset;
    private TextView tv_inspection_filter_ok;

    public InspectionManageListFilterPiece(GetInspectionFormListRequest request){
        this.request = request;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // Order matters: initData and initAction use the view fields that initView assigns, so
        // running them first would throw NullPointerException.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.inspection_manage_list_filter_piece;
    }

    private void initView(){
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Makes the top spacer exactly as tall as the status bar so the panel content starts below
        // it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Slides the panel in from the right: its x goes from the full screen width, just
        // off-screen, to 100dp, which leaves a 100dp strip on the left; closePieceAnimator plays
        // the reverse.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(
                findViewById(R.id.root_inspection_filter),
                "x", ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(),100));
        translationX.setDuration(250).start();

        tv_inspection_filter_name = findViewById(R.id.tv_inspection_filter_name);
        // For the exception list only the label text changes; the same EditText is bound to
        // errorName instead of formName in initData and in the OK handler.
        if(2 == request.type){//巡检异常名称
            tv_inspection_filter_name.setText("巡检异常名称");
        }

        et_inspection_filter_name = findViewById(R.id.et_inspection_filter_name);
        tv_inspection_filter_startdate = findViewById(R.id.tv_inspection_filter_startdate);
        tv_inspection_filter_enddate = findViewById(R.id.tv_inspection_filter_enddate);
        tv_inspection_filter_reset = findViewById(R.id.tv_inspection_filter_reset);
        tv_inspection_filter_ok = findViewById(R.id.tv_inspection_filter_ok);
    }

    private void initData(){
        // A type other than 1 or 2 leaves the name field empty here and is never written back on
        // OK.
        if(1 == request.type){//巡检列表
            et_inspection_filter_name.setText(request.formName);
        }else if(2 == request.type){//巡检异常列表
            et_inspection_filter_name.setText(request.errorName);
        }
        // A time of 0 or less means no bound is set, so the date label stays empty; the gateway
        // uses the same rule to leave the parameter out.
        if(request.startTime > 0) tv_inspection_filter_startdate.setText(TimeUtil.stampToDateStr(request.startTime));
        if(request.endTime > 0) tv_inspection_filter_enddate.setText(TimeUtil.stampToDateStr(request.endTime));
    }

    private void initAction(){
        // The picker opens on the stored start, or on today when none is set (0).
        tv_inspection_filter_startdate.setOnClickListener(v -> {
            showTimePicker(date -> {
                // A start later than the chosen end is refused with a toast and nothing changes;
                // when no end is set (0), any start is accepted.
                if(date.getTime() > request.endTime && request.endTime > 0){
                    ToastUtil.showNormalToast(getContext(), "开始时间不能晚于结束时间");
                    return;
                }else{
                    request.startTime = date.getTime();
                    tv_inspection_filter_startdate.setText(TimeUtil.stampToDateStr(date.getTime()));
                }
            },"选择巡检单开始时间", request.startTime == 0 ? new Date() : new Date(request.startTime), true);
        });

        tv_inspection_filter_enddate.setOnClickListener(v -> {
            showTimePicker(date -> {
                // An unset start is 0 and every picked date is later than that, so any end is
                // accepted until a start exists; after that, an end before the start is refused
                // with a toast.
                if(date.getTime() < request.startTime){
                    ToastUtil.showNormalToast(getContext(), "结束时间不能早于开始时间");
                    return;
                }else{
                    request.endTime = date.getTime();
                    tv_inspection_filter_enddate.setText(TimeUtil.stampToDateStr(date.getTime()));
                }
            }, "选择巡检单结束时间", request.endTime == 0 ? new Date() : new Date(request.endTime), false);
        });

        // Reset clears the shown fields and the request's filters together but keeps the panel
        // open; the caller only gets a result when OK is pressed afterwards.
        tv_inspection_filter_reset.setOnClickListener(v -> {
            et_inspection_filter_name.setText("");
            tv_inspection_filter_startdate.setText("");
            tv_inspection_filter_enddate.setText("");

            request.formName = "";
            request.errorName = "";
            request.startTime = 0;
            request.endTime = 0;
        });

        tv_inspection_filter_ok.setOnClickListener(v -> {
            // Only the name text is copied here, because the dates were already stored in the
            // request when they were picked.
            if(1 == request.type){//巡检列表
                request.formName = et_inspection_filter_name.getText().toString();
            }else if(2 == request.type){//巡检异常列表
                request.errorName = et_inspection_filter_name.getText().toString();
            }
            // Passing true makes the slide-out end with remove(Result.OK, request).
            closePieceAnimator(true);
        });
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        // Slides out and removes the piece without a result, but any dates picked or reset done
        // earlier are already in the shared request.
        closePieceAnimator(false);
        return false;
    }

    /**
     * isSearch chooses how the piece is removed once the slide-out finishes; removal waits for
     * onAnimationEnd, so the panel stays visible while it moves from 100dp back to the screen
     * width.
     */
    private void closePieceAnimator(boolean isSearch){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                findViewById(R.id.root_inspection_filter),
                "x", DensityUtils.dip2px(getContext(),100), ScreenUtils.getScreenWidthInPixel(getContext()));
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(isSearch){
                    remove(Result.OK, request);
                }else{
                    remove();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(250).start();
    }

    /**
     * Builds a picker that shows only year, month and day (hour, minute and second are hidden) and
     * passes the picked date on to dataSelectListener when one is given.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date date, boolean isStart){
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date1, v) -> {
            if(dataSelectListener != null) dataSelectListener.onSelect(date1);
        })
                .setType(new boolean[]{ true, true, true, false, false, false })
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Presets the picker to the start of the given day (00:00:00.000) for a start date, or to
        // its end (23:59:59.999) for an end date; for example, a stored end at noon opens at
        // 23:59:59.999 on that same day.
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.HOUR_OF_DAY, isStart ? 0 : 23);
        instance.set(Calendar.MINUTE, isStart ? 0 : 59);
        instance.set(Calendar.SECOND, isStart ? 0 : 59);
        instance.set(Calendar.MILLISECOND, isStart ? 0 : 999);
        pvTime.setDate(instance);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
