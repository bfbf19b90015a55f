/*
 * Shows one application taken from the MyAssetReceiveDto passed to the constructor, and either
 * offers an allot action or loads the assets already recorded for it. onCreateView runs initView,
 * initData and initAction in that order. Views are looked up first. Two use cases are then built,
 * each with an output port that fills the shared adapter. bindData then fills the text fields and,
 * when recordId is set, starts one fetch chosen by applyType. The allot button opens
 * AssetAllotPiece; when that returns Result.OK, this piece closes with Result.OK as well.
 */
package com.belvovio.smart_logistics.asset_myallot.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.entity.AssetApprovalApplyTypeEnum;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.adapter.ReceiveAssetInfoAdapter;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto.BorrowAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.gateway.HttpGetBorrowAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.dto.ReceiveAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.gateway.HttpGetReceiveAssetInfoGateway;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoOutputPort;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_receive_assetinfo.interactor.GetReceiveAssetInfoUseCase;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;

public class MyAllotDetailPiece extends GuiPiece {

    /**
     * Either use case's startRequesting sets this, and the matching succeed or failed removes it;
     * bindData starts at most one request per call.
     */
    private LoadingDialog loadingDialog;

    /**
     * Used by bindData only when recordId is non-empty and applyType equals the RECEIVE index.
     */
    private GetReceiveAssetInfoUseCase getReceiveAssetInfoUseCase;

    /**
     * Used by bindData when recordId is non-empty and applyType is anything other than the RECEIVE
     * index.
     */
    private GetBorrowAssetInfoUseCase getBorrowAssetInfoUseCase;

    private TextView tv_my_allot_detail_compname;

    private TextView tv_my_allot_detail_deptname;

    private TextView tv_my_allot_detail_username_title;

    private TextView tv_my_allot_detail_username;

    private TextView tv_my_allot_detail_datetime_title;

    private TextView tv_my_allot_detail_datetime;

    private TextView tv_my_allot_detail_assetnames_title;

    private TextView tv_my_allot_detail_assetnames;

    private TextView tv_my_allot_detail_flowcontent;

    private LinearLayout ll_my_allot_detail_assetinfo;

    private TextView ll_my_allot_detail_assetinfo_title;

    private LinearLayout ll_my_allot_detail_assetinfo_expand;

    private TextView tv_my_allot_detail_assetinfo_expandtext;

    private ImageView iv_my_allot_detail_assetinfo_expandicon;

    private RecyclerView rv_my_allot_detail_assetinfo;

    private TextView tv_my_allot_detail_allot;

    /**
     * Every displayed field comes from this DTO, and the allot button passes it to
     * AssetAllotPiece; initView and bindData read it without a null check, so it must be non-null.
     */
    private MyAssetReceiveDto mMyAssetReceiveDto;

    private RelativeLayout layout_header_back;

    private TextView layout_header_title;

    private ImageView layout_header_home;

    /**
     * Shared by both fetches' succeed callbacks, which replace its list.
     */
    private ReceiveAssetInfoAdapter assetInfoAdapter;

    /**
     * Starts false, so the first tap on the expand row shows the list.
     */
    private boolean showAssetInfo;

    public MyAllotDetailPiece(MyAssetReceiveDto myAssetReceiveDto) {
        mMyAssetReceiveDto = myAssetReceiveDto;
    }

    @Override
    public int layout() {
        return R.layout.my_allot_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // initView must run first, because initData ends in bindData, which writes to the views
        // found there.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // 顶部适配
        View view_main_top = findViewById(R.id.view_top);
        // The top spacer gets the status bar's height, which pushes the rest of the layout down by
        // that amount.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        params.height = statusBarHeight;
        view_main_top.setLayoutParams(params);

        // 标题栏
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> remove());

        layout_header_title = findViewById(R.id.layout_header_title);
        // The title is the applyType's display name from AssetApprovalApplyTypeEnum plus a fixed
        // suffix; bindData reuses the same prefix for two labels.
        layout_header_title.setText(AssetApprovalApplyTypeEnum.getName(mMyAssetReceiveDto.applyType) + "明细");

        layout_header_home = findViewById(R.id.layout_header_home);
        // The home icon goes through the global AppContext port instead of removing this piece.
        layout_header_home.setOnClickListener(v -> AppContext.userTokenInvalidInputPort.goHome());

        tv_my_allot_detail_compname = findViewById(R.id.tv_my_allot_detail_compname);

        tv_my_allot_detail_deptname = findViewById(R.id.tv_my_allot_detail_deptname);

        tv_my_allot_detail_username_title = findViewById(R.id.tv_my_allot_detail_username_title);

        tv_my_allot_detail_username = findViewById(R.id.tv_my_allot_detail_username);

        tv_my_allot_detail_datetime_title = findViewById(R.id.tv_my_allot_detail_datetime_title);

        tv_my_allot_detail_datetime = findViewById(R.id.tv_my_allot_detail_datetime);

        tv_my_allot_detail_assetnames_title = findViewById(R.id.tv_my_allot_detail_assetnames_title);

        tv_my_allot_detail_assetnames = findViewById(R.id.tv_my_allot_detail_assetnames);

        tv_my_allot_detail_flowcontent = findViewById(R.id.tv_my_allot_detail_flowcontent);

        tv_my_allot_detail_allot = findViewById(R.id.tv_my_allot_detail_allot);

        ll_my_allot_detail_assetinfo = findViewById(R.id.ll_my_allot_detail_assetinfo);

        ll_my_allot_detail_assetinfo_title = findViewById(R.id.ll_my_allot_detail_assetinfo_title);

        ll_my_allot_detail_assetinfo_expand = findViewById(R.id.ll_my_allot_detail_assetinfo_expand);

        tv_my_allot_detail_assetinfo_expandtext = findViewById(R.id.tv_my_allot_detail_assetinfo_expandtext);

        iv_my_allot_detail_assetinfo_expandicon = findViewById(R.id.iv_my_allot_detail_assetinfo_expandicon);

        rv_my_allot_detail_assetinfo = findViewById(R.id.rv_my_allot_detail_assetinfo);
        // Vertical list; setHasFixedSize tells RecyclerView that adapter changes do not change its
        // own size, so it can skip a full layout pass.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_allot_detail_assetinfo.setLayoutManager(linearLayoutManager);
        rv_my_allot_detail_assetinfo.setHasFixedSize(true);

        // The adapter starts with an empty list, so the list can be bound before any data arrives;
        // setList later swaps in the fetched items.
        assetInfoAdapter = new ReceiveAssetInfoAdapter(new ArrayList<>());
        rv_my_allot_detail_assetinfo.setAdapter(assetInfoAdapter);
    }

    private void initData() {
        // Both ports follow one pattern. startRequesting adds a loading dialog to box 0, and
        // succeed and failed remove it. succeed fills the adapter only when the result is
        // non-null, and failed shows a toast with a prefix. Only the prefix differs between the
        // two ports.
        getReceiveAssetInfoUseCase = new GetReceiveAssetInfoUseCase(new HttpGetReceiveAssetInfoGateway(), new GetReceiveAssetInfoOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ReceiveAssetInfoDto result) {
                // The null check stops removal from throwing if no dialog was ever stored.
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // A null result leaves the current list as it is; that list is empty unless an
                // earlier fetch filled it.
                if (result != null) {
                    assetInfoAdapter.setList(result.assetInfoList);
                }
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // errorMessage is joined as-is, so a null message shows as the text "null".
                ToastUtil.showNormalToast(getContext(), "请求领用资产数据失败：" + errorMessage);
            }
        });

        // Mirror of the receive port above, wired to the borrow gateway and its DTO.
        getBorrowAssetInfoUseCase = new GetBorrowAssetInfoUseCase(new HttpGetBorrowAssetInfoGateway(), new GetBorrowAssetInfoOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(BorrowAssetInfoDto result) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                if (result != null) {
                    assetInfoAdapter.setList(result.assetInfoList);
                }
            }

            @Override
            public void failed(String errorMessage) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求借用资产数据失败：" + errorMessage);
            }
        });

        // Runs last, so both use cases exist before bindData may start one of them.
        bindData();
    }

    private void initAction() {
        tv_my_allot_detail_allot.setOnClickListener(v -> {
            // Opens AssetAllotPiece in box 0 for the same DTO. On Result.OK this piece removes
            // itself with Result.OK, so its own opener also sees success; any other result leaves
            // it open.
            Boxes.getInstance().getBox(0).add(new AssetAllotPiece(mMyAssetReceiveDto), (result, piece) -> {
                if (result == Result.OK) {
                    this.remove(Result.OK);
                }
            });
        });

        ll_my_allot_detail_assetinfo_expand.setOnClickListener(v -> {
            // The flag is flipped first, then the new state is drawn. False hides the RecyclerView
            // and shows the expand label with a down arrow; true shows the list with the collapse
            // label and an up arrow.
            showAssetInfo = !showAssetInfo;
            if (!showAssetInfo) {
                rv_my_allot_detail_assetinfo.setVisibility(View.GONE);
                tv_my_allot_detail_assetinfo_expandtext.setText("展开");
                iv_my_allot_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_down_arrow);
            } else {
                rv_my_allot_detail_assetinfo.setVisibility(View.VISIBLE);
                tv_my_allot_detail_assetinfo_expandtext.setText("收起");
                iv_my_allot_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_up_arrow);
            }
        });
    }

    private void bindData() {
        tv_my_allot_detail_compname.setText(mMyAssetReceiveDto.userCompName);
        tv_my_allot_detail_deptname.setText(mMyAssetReceiveDto.userDeptName);
        tv_my_allot_detail_username_title.setText(AssetApprovalApplyTypeEnum.getName(mMyAssetReceiveDto.applyType) + "人");
        tv_my_allot_detail_username.setText(mMyAssetReceiveDto.userName);
        // This label is fixed text, unlike its neighbours, which are built from applyType.
        tv_my_allot_detail_datetime_title.setText("预计使用日期");
        // applyTime goes through Long.valueOf before TimeUtil.stampToDateStr formats it, so it
        // must hold a value Long.valueOf accepts.
        tv_my_allot_detail_datetime.setText(TimeUtil.stampToDateStr(Long.valueOf(mMyAssetReceiveDto.applyTime)));
        tv_my_allot_detail_assetnames_title.setText(AssetApprovalApplyTypeEnum.getName(mMyAssetReceiveDto.applyType) + "设备");
        tv_my_allot_detail_assetnames.setText(mMyAssetReceiveDto.applyContent);
        // Only the flow comment goes through formatEmptyString; the other fields are set exactly
        // as stored.
        tv_my_allot_detail_flowcontent.setText(CommonUtil.formatEmptyString(mMyAssetReceiveDto.flowComment));

        // TextUtils.isEmpty treats null and "" alike as meaning nothing is recorded, so the allot
        // button shows and the asset section hides. Otherwise the button hides, the section shows,
        // and the recorded assets are fetched.
        if (TextUtils.isEmpty(mMyAssetReceiveDto.recordId)) {
            tv_my_allot_detail_allot.setVisibility(View.VISIBLE);
            ll_my_allot_detail_assetinfo.setVisibility(View.GONE);
        } else {
            tv_my_allot_detail_allot.setVisibility(View.GONE);
            ll_my_allot_detail_assetinfo.setVisibility(View.VISIBLE);
            // Only the RECEIVE index selects the receive title and the receive fetch; every other
            // applyType takes the borrow branch.
            ll_my_allot_detail_assetinfo_title.setText(mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.RECEIVE.getIndex()
                    ? "领用设备信息" : "借用设备信息");
            if (mMyAssetReceiveDto.applyType == AssetApprovalApplyTypeEnum.RECEIVE.getIndex()) {
                getReceiveAssetInfoUseCase.getReceiveAssetInfoList(mMyAssetReceiveDto.recordId);
            } else {
                getBorrowAssetInfoUseCase.getBorrowAssetInfoList(mMyAssetReceiveDto.recordId);
            }
        }
    }
}
