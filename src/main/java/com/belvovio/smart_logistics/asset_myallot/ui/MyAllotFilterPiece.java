/*
 * Builds its views in onCreateView, then runs bindData and wires the listeners. Entry and exit
 * animate the root's x between the same two points: the screen width and dip2px(100).
 * closePieceAnimator puts off removal until the slide-out ends. Back closes with no result and
 * confirm closes with Result.OK. The tip icon shows a tip line for three seconds, and
 * showTimePicker builds a year/month/day date picker.
 */
package com.belvovio.smart_logistics.asset_myallot.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_myallot.get_myallot_list.interactor.GetMyAllotListRequest;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

/**
 * Filter panel that slides in from the right. On confirm it writes the entered applicant name
 * into the request it was given and returns that same instance with Result.OK.
 */
public class MyAllotFilterPiece extends GuiPiece {

    private ImageView iv_my_allot_filter_tips;

    private TextView tv_my_allot_filter_tips;

    private ConstraintLayout cl_my_allot_filter_applydate;

    private TextView tv_my_allot_filter_applydate;

    private EditText et_my_allot_filter_username;

    private TextView tv_my_allot_filter_reset;

    private TextView tv_my_allot_filter_ok;

    /**
     * Held by reference and changed on confirm, so the caller's own request object already carries
     * the new userName when Result.OK arrives.
     */
    private GetMyAllotListRequest request;

    public MyAllotFilterPiece(GetMyAllotListRequest getMyAllotListRequest) {
        request = getMyAllotListRequest;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView();
        initData();
        initAction();
    }

    @Override
    public int layout() {
        return R.layout.my_allot_filter_piece;
    }

    @Override
    public boolean back() {
        // Back starts the slide-out and returns false; the piece is removed with no result once
        // the animation ends.
        closePieceAnimator(false);
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    private void initView() {
        // 顶部适配
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        params.height = statusBarHeight;
        view_main_top.setLayoutParams(params);

        // Slide-in over 250 ms: x runs from the screen width, just off the right edge, to
        // dip2px(100). For example, on a 1080 px screen where dip2px gives 300, x moves from 1080
        // to 300.
        ObjectAnimator animatorShow = ObjectAnimator.ofFloat(findViewById(R.id.root_my_allot_filter), "x",
                ScreenUtils.getScreenWidthInPixel(getContext()),
                DensityUtils.dip2px(getContext(), 100));
        animatorShow.setDuration(250).start();

        iv_my_allot_filter_tips = findViewById(R.id.iv_my_allot_filter_tips);

        tv_my_allot_filter_tips = findViewById(R.id.tv_my_allot_filter_tips);

        cl_my_allot_filter_applydate = findViewById(R.id.cl_my_allot_filter_applydate);

        tv_my_allot_filter_applydate = findViewById(R.id.tv_my_allot_filter_applydate);

        et_my_allot_filter_username = findViewById(R.id.et_my_allot_filter_username);

        tv_my_allot_filter_reset = findViewById(R.id.tv_my_allot_filter_reset);

        tv_my_allot_filter_ok = findViewById(R.id.tv_my_allot_filter_ok);
    }

    private void initData() {

        bindData();
    }

    private void initAction() {
        iv_my_allot_filter_tips.setOnClickListener(v -> {
            // Taps are ignored while the tip is showing, so each showing has one hide callback and
            // lasts three seconds from the first tap.
            if (tv_my_allot_filter_tips.getVisibility() == View.VISIBLE) {
                return;
            }

            tv_my_allot_filter_tips.setVisibility(View.VISIBLE);
            // A Handler built with no argument binds to the calling thread's Looper, here the
            // click thread, and hides the tip after 3000 ms; INVISIBLE keeps the tip's space in
            // the layout.
            new Handler().postDelayed(() -> tv_my_allot_filter_tips.setVisibility(View.INVISIBLE), 3000);
        });

        tv_my_allot_filter_reset.setOnClickListener(v -> {
            bindData();
        });

        tv_my_allot_filter_ok.setOnClickListener(v -> {
            // Only the name is copied; an empty field stores an empty string, not null.
            request.userName = et_my_allot_filter_username.getText().toString();
            // Removal waits for the slide-out, then returns Result.OK with the request.
            closePieceAnimator(true);
        });

        cl_my_allot_filter_applydate.setOnClickListener(v -> {
        });
    }

    private void closePieceAnimator(boolean isCompleteFilter) {
        // Reverses the entry animation. remove runs in onAnimationEnd so the piece is not detached
        // before it has slid off; isCompleteFilter chooses remove(Result.OK, request) over a plain
        // remove().
        ObjectAnimator animatorHide = ObjectAnimator.ofFloat(findViewById(R.id.root_my_allot_filter), "x",
                DensityUtils.dip2px(getContext(), 100),
                ScreenUtils.getScreenWidthInPixel(getContext()));
        animatorHide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isCompleteFilter) {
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
        animatorHide.setDuration(250).start();
    }


    private void bindData() {

    }

    /**
     * dateSelectListener may be null, in which case a selection is ignored; defaultDate must be
     * non-null, because Calendar.setTime dereferences it.
     */
    private void showTimePicker(DataSelectListener dateSelectListener, String title, Date defaultDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);
        // The callback passes the chosen Date on; setType's six flags turn on the year, month and
        // day columns and turn off hour, minute and second.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            if (dateSelectListener != null) {
                dateSelectListener.onSelect(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        // The picker opens on defaultDate, not on today.
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(defaultDate);
        pvTime.setDate(defaultCalendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }
}
