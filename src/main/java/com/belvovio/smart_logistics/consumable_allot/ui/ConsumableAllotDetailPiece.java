/*
 * Shows one consumable requisition: the applicant details from the passed ConsumeAllotDto and,
 * when a stock-out record already exists, the issued materials fetched from the server.
 * onCreateView runs initView, initData and initAction in that order. The order matters: bindData,
 * called at the end of initData, fills the views found in initView and may start the detail use
 * case, whose success callback writes into the adapter also built in initView. Without a record,
 * the screen offers an allot button that opens ConsumableAllotPiece, and this screen closes with
 * Result.OK when that one does.
 */
package com.belvovio.smart_logistics.consumable_allot.ui;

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
import com.belvovio.smart_logistics.consumable_allot.adapter.ConsumeAllotDetailAdapter;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.dto.ConsumeAllotDetailDto;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.gateway.HttpGetConsumeAllotDetailGateway;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailOutputPort;
import com.belvovio.smart_logistics.consumable_allot.get_allot_detail.interactor.GetConsumeAllotDetailUseCase;
import com.belvovio.smart_logistics.consumable_allot.get_allot_list.dto.ConsumeAllotDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;

/**
 * 领用明细界面
 */
public class ConsumableAllotDetailPiece extends GuiPiece {

    // 耗材领用对象
    private ConsumeAllotDto mConsumeAllotDto;

    // 顶部控件
    private RelativeLayout layout_header_back; // 返回按钮
    private TextView layout_header_title; // 标题
    private ImageView layout_header_home; // 首页按钮

    // 领用单基本信息控件
    private TextView tv_consumable_allot_detail_compname; // 所在公司
    private TextView tv_consumable_allot_detail_deptname; // 所在部门
    private TextView tv_consumable_allot_detail_username; // 申请人
    private TextView tv_consumable_allot_detail_datetime; // 申请时间
    private TextView tv_consumable_allot_detail_assetnames; // 领用物品
    private TextView tv_consumable_allot_detail_flowcontent; // 申请说明
    private TextView tv_consumable_allot_detail_allot; // 领用按钮
    // 耗材领用详情控件
    private LinearLayout ll_consumable_allot_detail_assetinfo; // 领用详情所在的线性布局
    private LinearLayout ll_consumable_allot_detail_assetinfo_expand;// 展开详情布局
    private TextView tv_consumable_allot_detail_assetinfo_expandtext; // 展开提示文本
    private ImageView iv_consumable_allot_detail_assetinfo_expandicon; // 展开提示图标
    private RecyclerView rv_consumable_allot_detail_assetinfo; // 资产详情

    // 加载
    private LoadingDialog loadingDialog; // 加载对话框
    /**
     * Created in initData and started only from bindData, and only when the DTO has a recordId.
     */
    private GetConsumeAllotDetailUseCase getConsumeAllotDetailUseCase;
    /**
     * Starts with an empty list; its contents are replaced only by a successful detail fetch that
     * returned non-null data.
     */
    private ConsumeAllotDetailAdapter adapter; // 适配器

    // 构造函数，接收耗材领用对象
    public ConsumableAllotDetailPiece(ConsumeAllotDto consumeAllotDto) {
        // The DTO drives everything shown: the header texts, whether the allot button appears, and
        // the recordId used for the detail fetch.
        mConsumeAllotDto = consumeAllotDto;
    }

    @Override
    public int layout() {
        return R.layout.consumable_allot_detail_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        // 顶部状态栏占位
        View view_main_top = findViewById(R.id.view_top);
        // The top spacer is resized to the status bar height, so the header starts below the
        // system status bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        // 标题头
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Removes this piece without a result, unlike the allot flow, which removes it with
        // Result.OK.
        layout_header_back.setOnClickListener(v -> {
            // 点击返回键，关闭当前界面
            ConsumableAllotDetailPiece.this.remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("领用明细");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        // Home navigation is delegated to the app-wide port held in AppContext.
        layout_header_home.setOnClickListener(v -> {
            // 点击首页按钮，回到首页
            AppContext.userTokenInvalidInputPort.goHome();
        });

        // 领用单基本信息控件
        tv_consumable_allot_detail_compname = (TextView) findViewById(R.id.tv_consumable_allot_detail_compname);
        tv_consumable_allot_detail_deptname = (TextView) findViewById(R.id.tv_consumable_allot_detail_deptname);
        tv_consumable_allot_detail_username = (TextView) findViewById(R.id.tv_consumable_allot_detail_username);
        tv_consumable_allot_detail_datetime = (TextView) findViewById(R.id.tv_consumable_allot_detail_datetime);
        tv_consumable_allot_detail_assetnames = (TextView) findViewById(R.id.tv_consumable_allot_detail_assetnames);
        tv_consumable_allot_detail_flowcontent = (TextView) findViewById(R.id.tv_consumable_allot_detail_flowcontent);
        tv_consumable_allot_detail_allot = (TextView) findViewById(R.id.tv_consumable_allot_detail_allot);

        // 领用物品列表控件
        // 资产详情
        ll_consumable_allot_detail_assetinfo = (LinearLayout) findViewById(R.id.ll_consumable_allot_detail_assetinfo);
        ll_consumable_allot_detail_assetinfo_expand = (LinearLayout) findViewById(R.id.ll_consumable_allot_detail_assetinfo_expand);
        tv_consumable_allot_detail_assetinfo_expandtext = (TextView) findViewById(R.id.tv_consumable_allot_detail_assetinfo_expandtext);
        iv_consumable_allot_detail_assetinfo_expandicon = (ImageView) findViewById(R.id.iv_consumable_allot_detail_assetinfo_expandicon);
        rv_consumable_allot_detail_assetinfo = (RecyclerView) findViewById(R.id.rv_consumable_allot_detail_assetinfo);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_consumable_allot_detail_assetinfo.setLayoutManager(linearLayoutManager1);
        // Fixed size tells the RecyclerView that adapter changes don't alter its own size, so it
        // can skip re-measuring.
        rv_consumable_allot_detail_assetinfo.setHasFixedSize(true);
        // 设置适配器
        adapter = new ConsumeAllotDetailAdapter(new ArrayList<>());
        rv_consumable_allot_detail_assetinfo.setAdapter(adapter);
    }

    private void initData() {
        // These callbacks run on the use case's UI executor, so they may touch views and the
        // dialog directly.
        getConsumeAllotDetailUseCase = new GetConsumeAllotDetailUseCase(new HttpGetConsumeAllotDetailGateway(), new GetConsumeAllotDetailOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each request and added to the same box the allot
                // screen uses. The field keeps the latest dialog so that succeed or failed can
                // remove it.
                loadingDialog = new LoadingDialog("正在请求数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(ConsumeAllotDetailDto data) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // Null detail data leaves the list as it was, which is empty on the first load,
                // and no message is shown.
                if (data != null) {
                    adapter.setList(data.materials);
                }
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                // The server or exception message is appended to a fixed prefix and shown in a
                // normal toast.
                ToastUtil.showNormalToast(getContext(), "请求耗材领用数据失败：" + message);
            }
        });
        // Called last, so the use case already exists when bindData may start it.
        bindData();
    }

    private void initAction() {
        tv_consumable_allot_detail_allot.setOnClickListener(v -> {
            // 点击领用按钮，进入领用提交界面
            Boxes.getInstance().getBox(0).add(new ConsumableAllotPiece(mConsumeAllotDto), (result, piece) -> {
                if (result == Result.OK) {
                    ConsumableAllotDetailPiece.this.remove(Result.OK);
                }
            });
        });
        // 展开领用详情
        ll_consumable_allot_detail_assetinfo_expand.setOnClickListener(v -> {
            // The toggle reads the list's current visibility instead of a stored flag, so its
            // starting state comes from the layout file.
            if (rv_consumable_allot_detail_assetinfo.getVisibility() == View.VISIBLE) {
                // 展开的话，点击收起
                rv_consumable_allot_detail_assetinfo.setVisibility(View.GONE);
                // Collapsing hides the list and switches the label and arrow to the expand state;
                // expanding does the reverse.
                tv_consumable_allot_detail_assetinfo_expandtext.setText("展开");
                iv_consumable_allot_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_down_arrow);
            } else {
                // 收起的话，点击展开
                rv_consumable_allot_detail_assetinfo.setVisibility(View.VISIBLE);
                tv_consumable_allot_detail_assetinfo_expandtext.setText("收起");
                iv_consumable_allot_detail_assetinfo_expandicon.setImageResource(R.mipmap.ic_gray_up_arrow);
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        tv_consumable_allot_detail_compname.setText(mConsumeAllotDto.userCompName);
        tv_consumable_allot_detail_deptname.setText(mConsumeAllotDto.userDeptName);
        tv_consumable_allot_detail_username.setText(mConsumeAllotDto.userName);
        // applyTime goes through Long.valueOf to give the timestamp that TimeUtil formats as a
        // date string.
        tv_consumable_allot_detail_datetime.setText(TimeUtil.stampToDateStr(Long.valueOf(mConsumeAllotDto.applyTime)));
        tv_consumable_allot_detail_assetnames.setText(mConsumeAllotDto.applyContent);
        // Unlike the other header fields, which are set as they are, flowComment goes through
        // CommonUtil.formatEmptyString.
        tv_consumable_allot_detail_flowcontent.setText(CommonUtil.formatEmptyString(mConsumeAllotDto.flowComment));

        // TextUtils.isEmpty treats both null and "" as having no record. For example, a null
        // recordId shows the allot button and hides the detail section with no network call. A
        // recordId of "123" hides the button, shows the section and fetches the detail for "123".
        if (TextUtils.isEmpty(mConsumeAllotDto.recordId)) {
            // 记录ID为空，说明没有领用单，需要领用
            tv_consumable_allot_detail_allot.setVisibility(View.VISIBLE);
            ll_consumable_allot_detail_assetinfo.setVisibility(View.GONE);
        } else {
            // 有recordId，那就说明已经领用过了，不需要再领用了，直接去查详情
            tv_consumable_allot_detail_allot.setVisibility(View.GONE);
            ll_consumable_allot_detail_assetinfo.setVisibility(View.VISIBLE);
            getConsumeAllotDetailUseCase.getConsumeAllotDetail(mConsumeAllotDto.recordId);
        }
    }
}
