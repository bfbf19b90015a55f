/*
 * Shows one reported anomaly read-only. onCreateView binds the header and detail views, then
 * copies each field of the AnomalyDto given at construction into its text view. It also splits the
 * image paths and feeds them to a three-column grid adapter. Booleans appear as yes/no labels, and
 * nothing here is edited or sent back.
 */
package com.belvovio.smart_logistics.commute_driver_manage.anomaly.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.adapter.AnomalyImgAdapter;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.dto.AnomalyDto;

import java.util.ArrayList;
import java.util.List;

public class ShowAnomalyPiece extends GuiPiece {
    //头部
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    /**
     * Must be non-null, because onCreateView reads every displayed field from it.
     */
    private AnomalyDto anomalyDto;

    //站点名称
    private TextView tv_show_anomaly_stationname;
    //异常类型（名称）
    private TextView tv_show_anomaly_typename;
    //异常内容
    private TextView tv_show_anomaly_content;
    //是否延误
    private TextView tv_show_anomaly_late;
    //预计迟到时间
    private TextView tv_show_anomaly_latetime;
    //是否未按时到达
    private TextView tv_show_anomaly_reach;
    //是否需配车
    private TextView tv_show_anomaly_sendcar;
    //备注
    private TextView tv_show_anomaly_remark;
    //异常状态
    private TextView tv_show_anomaly_status;
    //展示图片列表
    private RecyclerView rv_show_anomaly_img;

    //适配器
    private AnomalyImgAdapter anomalyImgAdapter;

    public ShowAnomalyPiece(AnomalyDto anomalyDto){
        this.anomalyDto = anomalyDto;
    }

    @Override
    public int layout() {
        return R.layout.show_anomaly_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        layout_header_back = (RelativeLayout)findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());
        layout_header_title = (TextView)findViewById(R.id.layout_header_title);
        layout_header_title.setText("异常上报详情");
        layout_header_home = (ImageView)findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());
        tv_show_anomaly_stationname = (TextView)findViewById(R.id.tv_show_anomaly_stationname);
        tv_show_anomaly_typename = (TextView)findViewById(R.id.tv_show_anomaly_typename);
        tv_show_anomaly_content = (TextView)findViewById(R.id.tv_show_anomaly_content);
        tv_show_anomaly_late = (TextView)findViewById(R.id.tv_show_anomaly_late);
        tv_show_anomaly_latetime = (TextView)findViewById(R.id.tv_show_anomaly_latetime);
        tv_show_anomaly_reach = (TextView)findViewById(R.id.tv_show_anomaly_reach);
        tv_show_anomaly_sendcar = (TextView)findViewById(R.id.tv_show_anomaly_sendcar);
        tv_show_anomaly_remark = (TextView)findViewById(R.id.tv_show_anomaly_remark);
        tv_show_anomaly_status = (TextView)findViewById(R.id.tv_show_anomaly_status);
        rv_show_anomaly_img = (RecyclerView)findViewById(R.id.rv_show_anomaly_img);

        // Three columns with vertical scrolling turned off, so the grid itself does not scroll.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        rv_show_anomaly_img.setLayoutManager(gridLayoutManager);
        rv_show_anomaly_img.setLayoutDirection(LinearLayoutManager.VERTICAL);
        anomalyImgAdapter = new AnomalyImgAdapter(new ArrayList<>());
        rv_show_anomaly_img.setAdapter(anomalyImgAdapter);

        //填充数据
        tv_show_anomaly_stationname.setText(anomalyDto.stationName);
        tv_show_anomaly_typename.setText(anomalyDto.anomalyName);
        tv_show_anomaly_content.setText(anomalyDto.anomalyContent);
        tv_show_anomaly_late.setText(anomalyDto.anomalyLate?"是":"否");
        // The minutes suffix is always added, so 15 shows as "15分钟" even when late is false.
        tv_show_anomaly_latetime.setText(anomalyDto.anomalyLateTime+"分钟");
        tv_show_anomaly_reach.setText(anomalyDto.anomalyReach?"是":"否");
        tv_show_anomaly_sendcar.setText(anomalyDto.sendCars?"是":"否");
        tv_show_anomaly_remark.setText(anomalyDto.anomalyRemark);
        // Only state 1 shows the unhandled label; any other value, including 0, shows the handled
        // one.
        tv_show_anomaly_status.setText(anomalyDto.anomalyState == 1?"未处理":"已处理");
        List<String> paths = new ArrayList<>();
        // isEmpty treats both null and "" as empty, which leaves the grid empty. Otherwise
        // "a.jpg,b.jpg" yields two paths, and String.split drops any trailing empty pieces.
        if (!TextUtils.isEmpty(anomalyDto.anomalyImgs)){
            for (String path:anomalyDto.anomalyImgs.split(",")){
                paths.add(path);
            }
        }
        // The adapter was created with an empty list and gets its paths only here.
        anomalyImgAdapter.setList(paths);
    }
}
