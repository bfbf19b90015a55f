/*
 * Shows one inspection station that the caller passes in. The screen is drawn from that object
 * right away, then refreshed from the server by its destinId. Whether destinRqCode is empty
 * decides two things: the bottom button's label, and whether a tap starts a QR scan to bind or a
 * confirmation to unbind. After a bind or unbind succeeds, the detail is requested again, so the
 * QR image and the label switch together. Both use cases share the one station object and a single
 * loading-dialog field.
 */
package com.belvovio.smart_logistics.inspection.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.printer.uitil.QrCodeUtil;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.worker.adapter.InspectionStationAssociateAdapter;
import com.belvovio.smart_logistics.inspection.worker.dto.InspectionStationDto;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpDealInspectionStationBindGateway;
import com.belvovio.smart_logistics.inspection.worker.gateway.HttpGetInspectionStationDetailGateway;
import com.belvovio.smart_logistics.inspection.worker.interactor.DealInspectionStationBindOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.DealInspectionStationBindUseCase;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationDetailOutputPort;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionStationDetailUseCase;
import com.belvovio.smart_logistics.qrcode_scan.entity.ScanResultEntity;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;

/**
 * @Description 巡检点详情
 */
public class InspectionStationDetailPiece extends GuiPiece {

    @Override
    public int layout() {
        return R.layout.inspection_station_detail_piece;
    }

    private GetInspectionStationDetailUseCase mUseCase;
    private DealInspectionStationBindUseCase mBindUseCase;

    /**
     * Supplied by the caller and dereferenced without a null check. The same instance is read by
     * initData, updated by a detail refresh and read by the click listener at tap time.
     */
    private InspectionStationDto station;

    public InspectionStationDetailPiece(InspectionStationDto station) {
        this.station = station;
    }

    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_location;
    private TextView tv_entity;
    private TextView tv_area;
    private TextView tv_group;
    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_coord;
    private TextView tv_deviation;
    private ImageView iv_qrcode;

    private RecyclerView mRecyclerView;
    private InspectionStationAssociateAdapter mAdapter;
    private TextView tv_operate;

    /**
     * initView must run first: the listener needs tv_operate, and initData needs mAdapter. The
     * detail request fires before the first initData, which shows the passed-in data until the
     * response arrives.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initListener();
        initControl();
        initData();
    }

    /**
     * Safe to call again: every view is reset from the station, so it redraws after each refresh.
     */
    private void initData() {
        tv_name.setText(CommonUtil.formatEmptyString(station.destinName));
        tv_code.setText(CommonUtil.formatEmptyString(station.destinNumber));

        tv_location.setText(CommonUtil.formatEmptyString(station.destinPosition));
        tv_entity.setText(CommonUtil.formatEmptyString(station.destinEntityName));
        tv_area.setText(CommonUtil.formatEmptyString(station.orgName));
        tv_group.setText(CommonUtil.formatEmptyString(station.destinGroupName));
        tv_type.setText(CommonUtil.formatEmptyString(station.getDestinTypeStr()));
        tv_content.setText(CommonUtil.formatEmptyString(station.destinBinding));
        tv_coord.setText(CommonUtil.formatEmptyString(station.destinCoordinate));
        tv_deviation.setText(CommonUtil.formatEmptyString(station.destinCoordinateDeviation));

        // A non-empty QR string means bound. The code is rendered at 500 by 500 pixels, and a
        // rendering failure is only logged, so the label still changes to the cancel action.
        if (!TextUtils.isEmpty(station.destinRqCode)) {
            try {
                Bitmap bitmap = QrCodeUtil.toBitmap(station.destinRqCode, 500, 500);
                if (bitmap != null) {
                    iv_qrcode.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_operate.setText("取消绑定");
        } else {
            // Needed when initData reruns after an unbind, because the previous QR bitmap would
            // otherwise stay on screen.
            iv_qrcode.setImageDrawable(null);
            tv_operate.setText("扫码绑定");
        }

        // Replaces the adapter rows with the items linked to this station.
        mAdapter.setList(station.hqPatrolItemsVoList);
    }

    private void initControl() {
        // Each port callback hides the dialog that its start callback showed, then either
        // re-renders or reports the reason.
        mUseCase = new GetInspectionStationDetailUseCase(new HttpGetInspectionStationDetailGateway(), new GetInspectionStationDetailOutputPort() {
            @Override
            public void startRequesting() {
                // Each start creates a new dialog and stores it in the shared field. A later
                // remove() acts on whichever dialog was stored last.
                mLoadingDialog = new LoadingDialog("请稍后");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(InspectionStationDto data) {
                mLoadingDialog.remove();
                // The response goes into the existing station object instead of replacing the
                // reference, so the click listener sees the refreshed QR state.
                station.copy(data);
                initData();
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), "获取巡检点详情失败，原因：" + message);
            }
        });
        // Starts the first detail load as soon as the use cases are built.
        mUseCase.getInspectionStationDetail(station.destinId);

        mBindUseCase = new DealInspectionStationBindUseCase(new HttpDealInspectionStationBindGateway(), new DealInspectionStationBindOutputPort() {

            @Override
            public void startBindRequesting() {
                mLoadingDialog = new LoadingDialog("正在绑定");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void startUnbindRequesting() {
                mLoadingDialog = new LoadingDialog("正在解绑");
                Boxes.getInstance().getBox(0).add(mLoadingDialog);
            }

            @Override
            public void succeed(int type) {
                mLoadingDialog.remove();
                if (1 == type) {
                    ToastUtil.showNormalToast(getContext(), "绑定成功");
                } else {
                    ToastUtil.showNormalToast(getContext(), "解绑成功");
                }

                // 重新获取数据
                mUseCase.getInspectionStationDetail(station.destinId);
            }

            @Override
            public void failed(String message) {
                mLoadingDialog.remove();
                ToastUtil.showNormalToast(getContext(), message);
            }
        });
    }

    /**
     * Shared by both output ports. Two overlapping requests would overwrite it, and the first
     * dialog could then not be removed through this field.
     */
    private LoadingDialog mLoadingDialog;

    private void initView() {
        // Pads the top by the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        findViewById(R.id.layout_header_back).setOnClickListener(v -> remove());
        ((TextView) findViewById(R.id.layout_header_title)).setText("巡检点详情");
        findViewById(R.id.layout_header_home).setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_name = findViewById(R.id.tv_inspection_station_name);
        tv_code = findViewById(R.id.tv_inspection_station_code);

        tv_location = findViewById(R.id.tv_inspection_station_address);
        tv_entity = findViewById(R.id.tv_inspection_station_entity);
        tv_area = findViewById(R.id.tv_inspection_station_area);
        tv_group = findViewById(R.id.tv_inspection_station_group);
        tv_type = findViewById(R.id.tv_inspection_station_type);
        tv_content = findViewById(R.id.tv_inspection_station_content);
        tv_coord = findViewById(R.id.tv_inspection_station_coordinate);
        tv_deviation = findViewById(R.id.tv_inspection_station_deviation);
        iv_qrcode = findViewById(R.id.iv_inspection_station_qrcode);

        tv_operate = findViewById(R.id.tv_bottom_operate);

        mRecyclerView = findViewById(R.id.rv_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Starts empty; initData supplies the real list.
        mAdapter = new InspectionStationAssociateAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        // The branch is chosen when tapped, not when the listener is set, so it follows the latest
        // refreshed station.
        tv_operate.setOnClickListener(v -> {
            if (TextUtils.isEmpty(station.destinRqCode)) { // 尚未绑定,扫码绑定
                // Opens the scanner in box 0. The callback reads the scanned text from the piece
                // only when the result is OK.
                Boxes.getInstance().getBox(0).add(new QrcodeScanPiece(), (result, piece) -> {
                    if (result == Result.OK) {
                        String resultStr = ((QrcodeScanPiece) piece).result;
                        if (!TextUtils.isEmpty(resultStr)) {
                            ScanResultEntity scanResultEntity = null;
                            try {
                                // Malformed JSON shows a format toast and stops, so no bind
                                // request is sent.
                                scanResultEntity = new Gson().fromJson(resultStr, ScanResultEntity.class);
                            } catch (Exception e) {
                                ToastUtil.showNormalToast(getContext(), "二维码格式不正确");
                                return;
                            }

                            // Both type and value must be non-empty. Only type patrolDestin binds,
                            // and it sends the whole raw scanned string, not just value. Any other
                            // type only shows a toast naming it.
                            if (scanResultEntity != null && !TextUtils.isEmpty(scanResultEntity.type) && !TextUtils.isEmpty(scanResultEntity.value)) {
                                if ("patrolDestin".equals(scanResultEntity.type)) {
                                    mBindUseCase.bindStation(station.destinId, resultStr);
                                } else {
                                    ToastUtil.showNormalToast(getContext(), "类型：" + scanResultEntity.type + " 暂无处理");
                                }
                            } else {
                                ToastUtil.showNormalToast(getContext(), "解析失败");
                            }
                        }
                    }
                });
            } else { // 已绑定,取消绑定
                // Asks for confirmation using the station name. Only an OK result sends the unbind
                // request.
                Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定取消绑定" + station.destinName + "吗?"), (result, piece) -> {
                    if (result == Result.OK) {
                        mBindUseCase.unbindStation(station.destinId);
                    }
                });
            }
        });
    }

    /**
     * Returns true in every state of the screen.
     */
    @Override
    public boolean back() {
        return true;
    }
}
