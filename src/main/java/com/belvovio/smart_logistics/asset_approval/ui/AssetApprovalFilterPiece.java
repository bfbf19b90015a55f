/*
 * Shows a filter panel for the asset approval list that slides in from the right edge, lets the
 * user pick an application date and type a user name, and writes both into the
 * GetAssetApprovalListRequest given to the constructor. Setup runs as view lookup, then filling
 * the widgets from the request, then wiring listeners. Confirming closes the panel and hands the
 * request back with Result.OK, while back and plain close remove it without a result. The date is
 * written into the request as soon as it is picked, but the user name only on confirm.
 */
package com.belvovio.smart_logistics.asset_approval.ui;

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
import com.belvovio.smart_logistics.asset_approval.get_asset_approval_list.interactor.GetAssetApprovalListRequest;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

import me.rosuh.filepicker.utils.ScreenUtils;

public class AssetApprovalFilterPiece extends GuiPiece {

    private ImageView iv_asset_approval_filter_tips;
    private TextView tv_asset_approval_filter_tips;
    TextView tv_asset_approval_filter_applydate;
    private EditText et_asset_approval_filter_username;
    private TextView tv_asset_approval_filter_reset;
    private TextView tv_asset_approval_filter_ok;
    private ConstraintLayout cl_asset_approval_filter_applydate;

    /**
     * The same object the caller passed in, not a copy, so every change made here is visible to
     * the caller even if the panel is closed without confirming.
     */
    GetAssetApprovalListRequest request;
    public AssetApprovalFilterPiece(GetAssetApprovalListRequest request){
        this.request = request;
    }


    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Must run before initData and initAction, which both use the widget fields that are
        // looked up here and would be null otherwise.
        initView();

        initData();

        initAction();

    }

    @Override
    public int layout() {
        return R.layout.asset_approval_filter_piece;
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




    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the panel content starts below it.
        params.height  = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);


        // Slides the root from the right screen edge to 100dp from the left over 250 ms;
        // closePieceAnimator runs the same path in reverse.
        ObjectAnimator.ofFloat(findViewById(R.id.root_asset_approval_filter), "x", ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(),100f))
                .setDuration(250).start();

        iv_asset_approval_filter_tips = (ImageView) findViewById(R.id.iv_asset_approval_filter_tips);
        tv_asset_approval_filter_tips = (TextView) findViewById(R.id.tv_asset_approval_filter_tips);
        cl_asset_approval_filter_applydate = (ConstraintLayout) findViewById(R.id.cl_asset_approval_filter_applydate);
        tv_asset_approval_filter_applydate = (TextView) findViewById(R.id.tv_asset_approval_filter_applydate);
        et_asset_approval_filter_username = (EditText) findViewById(R.id.et_asset_approval_filter_username);
        tv_asset_approval_filter_reset = (TextView) findViewById(R.id.tv_asset_approval_filter_reset);
        tv_asset_approval_filter_ok = (TextView) findViewById(R.id.tv_asset_approval_filter_ok);

    }

    private void initData() {
        bindData();
    }

    private void initAction() {
        iv_asset_approval_filter_tips.setOnClickListener(v->{
            // While the tip is showing, further taps are ignored, so only one delayed hide is
            // pending and the tip hides 3000 ms after the first tap.
            if (tv_asset_approval_filter_tips.getVisibility() == View.VISIBLE){
                return;
            }
            tv_asset_approval_filter_tips.setVisibility(View.VISIBLE);

            // 3秒后隐藏提示
            new Handler().postDelayed(() -> tv_asset_approval_filter_tips.setVisibility(View.INVISIBLE),3000);
        });
        tv_asset_approval_filter_reset.setOnClickListener(v->{
            // Reset sets the date to the current time and clears the name, then redraws both
            // widgets from the request; the panel stays open.
            request.applyTime = new Date().getTime();
            request.userName = "";

            bindData();
        });
        tv_asset_approval_filter_ok.setOnClickListener(v->{
            // The name is read from the field only here, so edits are lost on back or reset.
            request.userName = et_asset_approval_filter_username.getText().toString();
            closePieceAnimator(true);
        });

        cl_asset_approval_filter_applydate.setOnClickListener(v->{
            showTimePicker(new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    tv_asset_approval_filter_applydate.setText(TimeUtil.stampToDateStr(date.getTime()));
                    // The date is stored as epoch milliseconds, the same value bindData formats,
                    // so the label and the request stay consistent.
                    request.applyTime = date.getTime();
                }
            }, "选择申请日期", new Date(request.applyTime));
        });
    }

/**
 * Removal waits for onAnimationEnd so the panel stays attached until it has slid fully off screen;
 * isSearch decides whether the request is returned with Result.OK.
 */
private void closePieceAnimator(boolean isSearch){
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_asset_approval_filter), "x", DensityUtils.dip2px(getContext(),100f),ScreenUtils.getScreenWidthInPixel(getContext()));
    objectAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isSearch) {
                remove(Result.OK, request);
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



    /**
     * Fills the date label and name field from the request, used on creation and after reset.
     */
    private void bindData() {
        tv_asset_approval_filter_applydate.setText(TimeUtil.stampToDateStr(request.applyTime));
        et_asset_approval_filter_username.setText(request.userName);
    }

    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -10);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date());
        calendar2.add(Calendar.YEAR, 10);


        // The callback passes the picked date on only when a listener was given.
        TimePickerView pvTime = new TimePickerBuilder(this.getContext(), (date1, v) -> {//选中事件回调
            if (dataSelectListener != null) {
                dataSelectListener.onSelect(date1);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();


        // A fresh calendar set to the passed date makes the picker open on the date already in the
        // request.
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        pvTime.setDate(calendar);
        pvTime.setTitleText(title);
        pvTime.show();
    }



}
