/*
 * Shows a slide-in filter panel that edits a caller-supplied FilterRequest by name, user code and
 * date, and hands it back when confirmed. The constructor stores the request, and onCreateView
 * runs initView, initData and initAction in that order. The date picker and the reset button write
 * into the request at once. Name and code are copied from the text boxes only when OK is tapped.
 * Closing by OK or by back plays a slide-out animation and removes the piece when it ends; only
 * the OK case passes Result.OK and the request.
 */
package com.belvovio.smart_logistics.dormitory_approval2.filter;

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

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

public class DormitoryListFilterPiece extends GuiPiece {

    /**
     * When true, the user-code row is hidden, but its text box still exists and is still copied
     * into the request on OK.
     */
    private boolean hideCode;

    /**
     * Shared with the caller and changed in place, so any edits made before closing stay in it.
     */
    private FilterRequest request;

    public DormitoryListFilterPiece(FilterRequest request,boolean hideCode) {
        this.request = request;
        this.hideCode = hideCode;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initView must come first because initData and initAction use the view fields it assigns.
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.dormitory_approval2_list_filter_piece;
    }

    private EditText et_user_name;
    private EditText et_user_code;
    private TextView tv_date;
    private TextView tv_filter_reset;
    private TextView tv_filter_ok;

    private void initView() {

        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height, so the panel content starts below the
        // status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // Slides the panel in over 250 ms, from the right screen edge to an x of 100 dp, leaving a
        // 100 dp strip on the left uncovered.
        ObjectAnimator.ofFloat(findViewById(R.id.root_filter), "x", ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(), 100)).setDuration(250).start();

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_code = (EditText) findViewById(R.id.et_user_code);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_filter_reset = (TextView) findViewById(R.id.tv_filter_reset);
        tv_filter_ok = (TextView) findViewById(R.id.tv_filter_ok);

        if (hideCode) {
            findViewById(R.id.ll_filter_usercode).setVisibility(View.GONE);
        }
    }

    private void initData() {
        et_user_name.setText(request.userName);
        et_user_code.setText(request.userCode);
        // A time of 0 means no date has been chosen, so the label keeps its layout default.
        if (request.time > 0) {
            tv_date.setText(TimeUtil.stampToDateStr(request.time));
        }
    }

    private void initAction() {
        // The picker's starting date is worked out on each tap: today when time is 0, otherwise
        // the stored timestamp.
        tv_date.setOnClickListener(v -> showTimePicker(date -> {
            request.time = date.getTime();
            tv_date.setText(TimeUtil.stampToDateStr(date.getTime()));
        }, "选择日期", request.time == 0 ? new Date() : new Date(request.time)));

        // Clears the request right away; tapping OK afterwards copies the now empty text boxes
        // back in.
        tv_filter_reset.setOnClickListener(v -> {
            et_user_name.setText("");
            et_user_code.setText("");
            tv_date.setText("");
            request.userName = "";
            request.userCode = "";
            request.time = 0;
        });

        tv_filter_ok.setOnClickListener(v -> {
            request.userName = et_user_name.getText().toString();
            request.userCode = et_user_code.getText().toString();

            closePieceAnimator(true);
        });
    }

    @Override
    public boolean back() {

        // Name and code typed since opening are dropped here, but a picked date or a reset is
        // already in the request.
        closePieceAnimator(false);
        return false;
    }


    @Override
    public boolean isExclusive() {
        return false;
    }


    private void closePieceAnimator(boolean isSearch) {
        // Reverses the entry animation, moving the panel from 100 dp back out to the screen width.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_filter), "x", DensityUtils.dip2px(getContext(), 100), ScreenUtils.getScreenWidthInPixel(getContext()));
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for the animation to end, so the panel is seen sliding away first.
                if (isSearch) {
                    remove(Result.OK,request);
                } else {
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

    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectedDate) {
        // Only the first three setType flags are on, so the picker offers year, month and day, and
        // the chosen Date goes to the listener when one is given.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // Opens the picker on selectedDate instead of its own default.
        Calendar select = Calendar.getInstance();
        select.setTime(selectedDate);
        pvTime.setDate(select);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
