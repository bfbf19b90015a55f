/*
 * Shows a filter panel that slides in from the right edge of the screen and edits the
 * GetOperatorOrderListRequest passed in. The fields are filled from that request on creation.
 * Picking a date and pressing reset write to the request at once, while the three text fields are
 * copied into it only when OK is pressed. OK slides the panel out and then removes it with
 * Result.OK and the request; back slides it out and removes it with no result. Because the request
 * is changed in place, date and reset changes stay on it even when the panel is closed with back.
 */
package com.belvovio.smart_logistics.washing_operator.filter;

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
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.get_order_list.interactor.GetOperatorOrderListRequest;

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

/**
 * 筛选piece
 */
public class WashingOperatorFilterPiece extends GuiPiece {

    private EditText et_washing_operator_filter_username;
    private EditText et_washing_operator_filter_phone;
    private EditText et_washing_operator_filter_usercode;
    private TextView tv_washing_operator_filter_finishdate;
    private TextView tv_washing_operator_filter_reset;
    private TextView tv_washing_operator_filter_ok;

    /**
     * This is the caller's own object, stored by reference, so every edit made here lands on it.
     */
    private GetOperatorOrderListRequest request;

    public WashingOperatorFilterPiece(GetOperatorOrderListRequest request){
        this.request = request;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView must run first, because initData and initAction use the views it looks up.
        super.onCreateView(parent,context);
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.washing_operator_filter_piece;
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        // The top spacer is sized to the status bar height so the panel content starts below the
        // status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // Slides the root from x = screen width (off-screen right) to x = 100dp over 250 ms;
        // closePieceAnimator plays the same path in reverse.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_washing_operator_filter),
                "x",
                ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(),100));

        objectAnimator.setDuration(250).start();

        et_washing_operator_filter_username = findViewById(R.id.et_washing_operator_filter_username);
        et_washing_operator_filter_phone = findViewById(R.id.et_washing_operator_filter_phone);
        et_washing_operator_filter_usercode = findViewById(R.id.et_washing_operator_filter_usercode);
        tv_washing_operator_filter_finishdate = findViewById(R.id.tv_washing_operator_filter_finishdate);
        tv_washing_operator_filter_reset = findViewById(R.id.tv_washing_operator_filter_reset);
        tv_washing_operator_filter_ok = findViewById(R.id.tv_washing_operator_filter_ok);
    }

    private void initData(){
        et_washing_operator_filter_username.setText(request.userName);
        et_washing_operator_filter_usercode.setText(request.userCode);
        et_washing_operator_filter_phone.setText(request.userMobile);
        // An expectedTime of 0 means no date is set, so the label keeps its layout text.
        if(request.expectedTime != 0){
            tv_washing_operator_filter_finishdate.setText(TimeUtil.stampToDateStr(request.expectedTime));
        }
    }

    private void initAction(){

        tv_washing_operator_filter_finishdate.setOnClickListener(v -> {
            showTimePicker((date)->{
                // The picked date is written to the request immediately, not when OK is pressed.
                request.expectedTime = date.getTime();
                tv_washing_operator_filter_finishdate.setText(TimeUtil.stampToDateStr(date.getTime()));
            },"选择预计洗衣完成时间", request.expectedTime == 0 ? new Date() : new Date(request.expectedTime));
        });

        // Clears both the views and the request, so pressing back afterwards still leaves the
        // request empty.
        tv_washing_operator_filter_reset.setOnClickListener(v -> {
            et_washing_operator_filter_phone.setText("");
            et_washing_operator_filter_usercode.setText("");
            et_washing_operator_filter_username.setText("");
            tv_washing_operator_filter_finishdate.setText("");
            request.userCode = "";
            request.userName = "";
            request.userMobile = "";
            request.expectedTime = 0;
        });

        // Only the text fields are read here, because the picker has already set expectedTime.
        tv_washing_operator_filter_ok.setOnClickListener(v -> {
            request.userCode = et_washing_operator_filter_usercode.getText().toString();
            request.userName = et_washing_operator_filter_username.getText().toString();
            request.userMobile = et_washing_operator_filter_phone.getText().toString();
            closePieceAnimator(true);
        });

    }

    @Override
    public boolean back() {
        closePieceAnimator(false);
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * isSearch chooses how the piece is removed once the slide-out ends: true hands Result.OK and
     * the request back, and false removes it with no result.
     */
    private void closePieceAnimator(boolean isSearch){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_washing_operator_filter),
                "x",
                DensityUtils.dip2px(getContext(),100),ScreenUtils.getScreenWidthInPixel(getContext()));

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for onAnimationEnd so the slide-out is visible before the piece
                // goes.
                if(isSearch){
                    remove(Result.OK,request);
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
     * Builds a year-month-day picker (the setType flags hide hour, minute and second), opens it on
     * defualtDate, and forwards the confirmed date to dataSelectListener if it is non-null.
     */
    private void showTimePicker( final DataSelectListener dataSelectListener,String title,Date defualtDate) {
        TimePickerView pvTime= new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();

        Calendar select = Calendar.getInstance();
        select.setTime(defualtDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);

        pvTime.show();
    }

}
