/*
 * Filter panel over the dormitory apply list, holding a room name or number text field and a
 * status picked from an option list by index. On creation it sizes a status-bar spacer, slides the
 * panel in from the right edge and fills the fields from the values passed to the constructor.
 * Reset only clears the fields; confirm reads the text and slides the panel out, then removes the
 * piece with Result.OK and a two-string list of room text and selected index. Back slides out and
 * removes the piece with no result.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;

import java.util.Arrays;
import java.util.List;

import me.rosuh.filepicker.utils.ScreenUtils;

/**
 * 申请入住列表--》筛选
 */
public class ApplyDormitoryListFilterPiece extends GuiPiece {
    private List<OptionItemEntity> stationOptionList;
    private String hostelInfoRoomNo;//房间号/房间名
    private int selectStationIndex;//选择的岗位index


    private EditText et_room_name; //房间号/房间名
    private TextView tv_station_name; //状态
    private TextView tv_filter_reset; //重置
    private TextView tv_filter_ok; //确定

    /**
     * stationOptionList must contain selectStationIndex, because initData reads that entry for the
     * status label.
     */
    public ApplyDormitoryListFilterPiece(String hostelInfoRoomNo, int selectStationIndex, List<OptionItemEntity> stationOptionList) {
        this.hostelInfoRoomNo = hostelInfoRoomNo;
        this.selectStationIndex = selectStationIndex;
        this.stationOptionList = stationOptionList;
    }

    /**
     * Leaves stationOptionList unset and the selected index at 0.
     */
    public ApplyDormitoryListFilterPiece(String hostelInfoRoomNo) {
        this.hostelInfoRoomNo = hostelInfoRoomNo;
    }

    @Override
    public int layout() {
        return R.layout.dormitory_apply_list_filter_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // The top spacer is resized to the status bar height so the panel content starts below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        // Animates the panel's x from the screen width, which is fully off screen, to 100dp from
        // the left, over 250 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_filter),
                "x", ScreenUtils.getScreenWidthInPixel(getContext()), DensityUtils.dip2px(getContext(), 100));
        objectAnimator.setDuration(250).start();

        et_room_name = (EditText) findViewById(R.id.et_room_name);
        tv_station_name = (TextView) findViewById(R.id.tv_status);
        tv_filter_reset = (TextView) findViewById(R.id.tv_filter_reset);
        tv_filter_ok = (TextView) findViewById(R.id.tv_filter_ok);
    }

    private void initData() {
        et_room_name.setText(hostelInfoRoomNo); //房间号/房间名
        tv_station_name.setText(stationOptionList.get(selectStationIndex).itemName);//状态
    }

    private void initAction() {
        //状态
        findViewById(R.id.cl_status).setOnClickListener(v -> {
            CommonUtil.showOptionsPicker(getContext(), index -> {
                // Picking the already selected option does nothing; otherwise the index and label
                // are updated but nothing is reported until confirm.
                if (selectStationIndex == index) return;
                selectStationIndex = index;
                tv_station_name.setText(stationOptionList.get(index).itemName);
            }, selectStationIndex, stationOptionList, "选择用户岗位");
        });

        //重置
        tv_filter_reset.setOnClickListener(v -> {
            // Reset resets the index to 0 and the label to "全部" but does not close the panel or
            // return a result.
            et_room_name.setText("");
            hostelInfoRoomNo = "";
            tv_station_name.setText("全部");
            selectStationIndex = 0;
        });

        //确定
        tv_filter_ok.setOnClickListener(v -> {
            // Typed text is only copied into hostelInfoRoomNo here, so text edited and then left
            // with back is discarded.
            hostelInfoRoomNo = et_room_name.getText().toString();
            closePieceAnimator(true);
        });
    }

    /**
     * 返回键
     */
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
     * 关闭
     *
     * @param isSearch 是否搜索
     */
    private void closePieceAnimator(boolean isSearch) {
        // Reverse of the slide-in, from 100dp back to the screen width, so the panel stays visible
        // until the slide finishes.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.root_filter),
                "x", DensityUtils.dip2px(getContext(), 100), ScreenUtils.getScreenWidthInPixel(getContext()));
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal waits for the animation end. On confirm with room "A101" and index 2 the
                // result is ["A101", "2"], with the index sent as a string.
                if (isSearch) {
                    remove(Result.OK, Arrays.asList(hostelInfoRoomNo, selectStationIndex + ""));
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
}
