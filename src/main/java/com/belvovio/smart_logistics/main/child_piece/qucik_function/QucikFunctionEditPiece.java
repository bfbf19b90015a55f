/*
 * Shows the user's quick functions alongside the pool they can be picked from, and lets them
 * change the selection in a separate edit mode. Edits go to a private copy of the global
 * quick-function config, so nothing reaches AppContext until submit copies that copy back. Cancel
 * discards the copy by rebuilding everything from the global config. Both grids share the same
 * FunctionItemModel objects, and each item's status (Show or Hidden) decides which filtered grid
 * it appears in. Any status change made in one grid's listener must therefore be followed by
 * refreshing the other adapter.
 */
package com.belvovio.smart_logistics.main.child_piece.qucik_function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_main.ui.AssetManagePiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_main.ui.CommuteUserMainPicec;
import com.belvovio.smart_logistics.dormitory_user.DormitoryUserPiece;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionStatus;
import com.belvovio.smart_logistics.main.child_piece.function.model.FunctionItemModel;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeFunction;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.ui.MyQrcodePiece;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.adapter.QuickFunctionItemAdapter;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.config.MemoryQuickFunctionConfig;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.ui.RepairMainPicec;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.belvovio.smart_logistics.webview.WebViewFuction;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

public class QucikFunctionEditPiece extends GuiPiece {
    private RelativeLayout rl_qucik_function_main_bar;
    private TextView tv_qucik_function_title;
    private RelativeLayout layout_header_back;
    private ImageView layout_header_imgbtn;

    private RelativeLayout rl_qucik_function_edit_bar;
    private TextView tv_qucik_function_cancel;
    private TextView tv_qucik_function_submit;


    private RecyclerView rv_qucik_function_selected;
    private RecyclerView rv_qucik_function_all;


    /**
     * Working copy changed by the add and remove listeners; a fresh copy replaces it each time
     * initData runs.
     */
    private MemoryQuickFunctionConfig memoryQuickFunctionConfig;

    private QuickFunctionItemAdapter selectedQuickFunctionAdapter;
    private QuickFunctionItemAdapter allQuickFunctionAdapter;

    /**
     * Every function the user's permissions allow, rebuilt by initFunctionModule; it is the
     * backing list of the all-functions adapter.
     */
    private List<FunctionItemModel> allModels = new ArrayList<>();
    /**
     * Picks taken from the global config in its stored order, followed by the fixed QR code entry.
     */
    private List<FunctionItemModel> selectedModels = new ArrayList<>();


    public QucikFunctionEditPiece() {
    }

    @Override
    public int layout() {
        return R.layout.quick_function_edit_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // initData needs the views found by initView, and initAction puts listeners on those same
        // views, so this order is required.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params); //使设置好的布局参数应用到控件

        rl_qucik_function_main_bar = findViewById(R.id.rl_qucik_function_main_bar);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_imgbtn = findViewById(R.id.layout_header_imgbtn);
        rl_qucik_function_edit_bar = findViewById(R.id.rl_qucik_function_edit_bar);
        tv_qucik_function_cancel = findViewById(R.id.tv_qucik_function_cancel);
        tv_qucik_function_submit = findViewById(R.id.tv_qucik_function_submit);
        tv_qucik_function_title = findViewById(R.id.tv_qucik_function_title);

        rv_qucik_function_selected = findViewById(R.id.rv_qucik_function_selected);
        rv_qucik_function_all = findViewById(R.id.rv_qucik_function_all);
    }

    private void initData() {
        memoryQuickFunctionConfig = new MemoryQuickFunctionConfig();
        // The listeners below change only this copy; the global config stays as it was until
        // submit.
        memoryQuickFunctionConfig.copyFrom(AppContext.quickFunctionConfig);

        // 我的快速功能
        rv_qucik_function_selected.setLayoutManager(new GridLayoutManager(this.getContext(), 4, GridLayoutManager.VERTICAL, false));
        selectedQuickFunctionAdapter = new QuickFunctionItemAdapter(this.getContext());
        selectedQuickFunctionAdapter.setTransformable(false);
        // Removing a pick marks the model Hidden and drops it from the selected grid. The all grid
        // is then rebuilt so that, in edit mode, the model shows up there again.
        selectedQuickFunctionAdapter.setOnStatusClickListener(position -> {
            FunctionItemModel model = selectedQuickFunctionAdapter.getDataList().get(position);
            model.status = FunctionStatus.Hidden;
            selectedQuickFunctionAdapter.getDataList().remove(model);
            selectedQuickFunctionAdapter.notifyDataSetChanged();
            allQuickFunctionAdapter.notifyShit();
            memoryQuickFunctionConfig.removeFrequentlyFunction(model.getModelId());
        });
        rv_qucik_function_selected.setAdapter(selectedQuickFunctionAdapter);

        // 设置将要加入我的快速功能的选项
        rv_qucik_function_all.setLayoutManager(new GridLayoutManager(this.getContext(), 4, GridLayoutManager.VERTICAL, false));
        allQuickFunctionAdapter = new QuickFunctionItemAdapter(this.getContext());
        allQuickFunctionAdapter.setTransformable(false);
        allQuickFunctionAdapter.setOnStatusClickListener(position -> {

            // The count covers every entry in the selected grid, including the fixed QR code item
            // that initFunctionModule appends, so while that item is present only two more picks
            // fit before the toast appears.
            if (selectedQuickFunctionAdapter.getDataList().size() >= 3) {
                ToastUtil.showNormalToast(getContext(), "最多3个常用功能");
            } else {
                FunctionItemModel model = allQuickFunctionAdapter.getDataList().get(position);
                model.status = FunctionStatus.Show;
                // New picks go to the front, ahead of earlier picks and the fixed item. The model
                // is the same object held in the all list, so marking it Show makes notifyShit
                // drop it from that grid in edit mode.
                selectedQuickFunctionAdapter.getDataList().add(0, model);
                selectedQuickFunctionAdapter.notifyDataSetChanged();
                allQuickFunctionAdapter.notifyShit();
                memoryQuickFunctionConfig.addFrequentlyFunction(model.getModelId());
            }
        });
        rv_qucik_function_all.setAdapter(allQuickFunctionAdapter);


        initFunctionModule();
    }

    private void initAction() {
        // 返回
        layout_header_back.setOnClickListener(view -> {
            remove();
        });

        // 进入编辑
        layout_header_imgbtn.setOnClickListener(view -> {
            setEditStatus(true);
        });

        // 取消编辑
        tv_qucik_function_cancel.setOnClickListener(view -> {
            // Leaving edit mode and then calling initData builds a new working copy, new adapters
            // and new models from the global config, which throws away unsaved picks.
            setEditStatus(false);
            initData();
        });

        // 提交编辑
        tv_qucik_function_submit.setOnClickListener(view -> {
            // Commits the working copy to the shared config and then calls spInitialized on it.
            // The grids are not rebuilt because they already show the edited state.
            AppContext.quickFunctionConfig.copyFrom(memoryQuickFunctionConfig);
            AppContext.quickFunctionConfig.spInitialized();
            setEditStatus(false);
        });
    }

    /**
     * Toggles the header bars and the adapters' edit flag. It only rebinds rows and does not
     * refilter either adapter's visible list.
     */
    private void setEditStatus(boolean isEditStatus) {
        tv_qucik_function_title.setText(isEditStatus ? "管理快捷功能" : "快捷功能");
        rl_qucik_function_main_bar.setVisibility(isEditStatus ? View.GONE : View.VISIBLE);
        rl_qucik_function_edit_bar.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
        selectedQuickFunctionAdapter.setTransformable(isEditStatus);
        selectedQuickFunctionAdapter.notifyDataSetChanged();
        allQuickFunctionAdapter.setTransformable(isEditStatus);
        allQuickFunctionAdapter.notifyDataSetChanged();
    }

    private void initFunctionModule() {
        List<FunctionItemModel> baseModels = new ArrayList<>();
        // Fresh model objects are built on every call, so statuses set during an earlier edit do
        // not carry over.
        baseModels.add(new FunctionItemModel(
                HomeFunction.Meeting_Reservation, view -> {
            Boxes.getInstance().getBox(0).add(new MeetingMainPiece("会议室预约"));
        }));
        baseModels.add(new FunctionItemModel(
                HomeFunction.Asset_Manage, view -> {
            Boxes.getInstance().getBox(0).add(new AssetManagePiece("资产领用"));
        }));
        baseModels.add(new FunctionItemModel(
                HomeFunction.Repair_Application, view -> {
            Boxes.getInstance().getBox(0).add(new RepairMainPicec("报修申请"));
        }));
        baseModels.add(new FunctionItemModel(
                HomeFunction.Commute_User, view -> {
            Boxes.getInstance().getBox(0).add(new CommuteUserMainPicec("通勤车"));
        }));
        baseModels.add(new FunctionItemModel(
                HomeFunction.Dormitory_User, view -> {
            Boxes.getInstance().getBox(0).add(new DormitoryUserPiece("我的宿舍"));
        }));
        baseModels.add(new FunctionItemModel(
                HomeFunction.Visitor_Reservation, view -> {
            gotoVisitorPiece();
        }));

        // 获取所有功能
        allModels.clear();
        List<Integer> permissionList = UserInfoUtil.getUserInfo(this.getContext()).getPermissionList();
        for (FunctionItemModel model : baseModels) {
            // A model is offered when the user holds its permission id, or when its permission id
            // is negative and so needs no permission.
            if (permissionList.contains(model.getPermissionId()) || model.getPermissionId() < 0) {
                allModels.add(model);
            }
        }

        // 我的快速功能
        selectedModels.clear();
        // Walks the stored ids in order and takes the first model with a matching id. Stored ids
        // without a permitted model are skipped, so functions the user lacks permission for are
        // left out of the selection.
        for (Integer id : AppContext.quickFunctionConfig.getFrequentlyFunctions()) {
            for (FunctionItemModel allModel : allModels) {
                if (id.equals(allModel.getModelId())) {
                    allModel.status = FunctionStatus.Show;
                    selectedModels.add(allModel);
                    break;
                }
            }
        }
        // 添加不可删除的项
        selectedModels.add( new FunctionItemModel(
                HomeFunction.My_Black_QrCode, view -> {
            Boxes.getInstance().getBox(0).add(new MyQrcodePiece());
        }));

        // 设置将要加入我的快速功能的选项
        allQuickFunctionAdapter.setData(allModels);
        // setData first shows every model, and initShit then narrows the all grid to Hidden
        // models, so the ones just marked Show appear only in the selected grid.
        allQuickFunctionAdapter.initShit();

        selectedQuickFunctionAdapter.setData(selectedModels);
        selectedQuickFunctionAdapter.notifyDataSetChanged();
    }

    private void gotoVisitorPiece() {
        // Builds the visitor page address from the HTTP base URL. A trailing slash is added when
        // missing so the mobile path joins as a new segment instead of being glued onto the last
        // one.
        String url = HttpTools.getInstance().getHttpTool().getBaseUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }


        // The stored Authorization value goes into the query as mkbToken, falling back to the
        // empty default when nothing is stored.
        url = url + "mobile/#/loading?type=layout&mkbToken=" + SpUtil.getInstace().getString("Authorization", "") + "&orderSource=55&client=APP";


        Boxes.getInstance().getBox(0).add(
                new DynamicWebViewPager.Builder(url)
                        .webViewType("访客预约")
                        .function("app_back", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager piece, String text) {
                                piece.remove();
                            }
                        })
                        .function("tokenFail", new WebViewFuction() {
                            @Override
                            public void onFuctionCalled(DynamicWebViewPager piece, String text) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                            }
                        })
                        .build()
        );
    }
}
