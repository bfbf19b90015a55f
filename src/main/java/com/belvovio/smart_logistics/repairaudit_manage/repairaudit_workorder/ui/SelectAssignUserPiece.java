/*
 * Lets the user pick one repair worker for a work order and submit the assignment. onCreateView
 * runs initView, initData and initListener in that order. initData builds a fetch use case and an
 * assign use case and fires the first fetch. Its result is cached in assignUserDtoList and
 * filtered by the search text into the adapter. The radio group flips outStatus and refetches. The
 * header button takes the checked worker, asks for confirmation and posts order id, worker id and
 * outStatus, and on success the piece closes with Result.OK. Both use cases share the single
 * loadingDialog field.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.dto.RepairWorkorderDetailDto;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto.AssignUserDto;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway.HttpGetAssignUserGateway;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.gateway.HttpHandAssignUserGateway;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserOutputPort;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.GetAssignUserUseCase;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserOutputPort;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserRequest;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor.HandAssignUserUseCase;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.adapter.SelectAssignUserAdapter;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择维修人员 Piece
 */
public class SelectAssignUserPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    /**
     * Footer shown when the displayed list is empty: after a failed fetch, an empty result or a
     * search with no match. It is removed before each refill so only one copy is attached at a
     * time.
     */
    private RepairCommonAdapterEmptyView emptyView;

    private EditText et_select_assignuser_piece_search;

    private RadioGroup rg_select_assignuser_piece_waipai;

    private SmartRefreshLayout srl_select_assignuser_piece;
    private RecyclerView rv_select_assignuser_piece;

    private TextWatcher textWatcher;

    private HttpGetAssignUserGateway httpGetAssignUserGateway;
    private GetAssignUserUseCase getAssignUserUseCase;

    /**
     * Holds the dialog opened last by either use case. Each callback removes this one, and
     * onDestroy removes it again.
     */
    private LoadingDialog loadingDialog;

    /**
     * Full result of the latest successful fetch. The adapter is refilled from it through
     * searchAssignUserList, never straight from the network callback.
     */
    private List<AssignUserDto> assignUserDtoList = new ArrayList<>();

    private SelectAssignUserAdapter selectAssignUserAdapter;

    /**
     * Set by the header button from the checked row and read later inside the confirmation
     * callback.
     */
    private AssignUserDto selectedAssignUser;

    private HttpHandAssignUserGateway httpHandAssignUserGateway;
    private HandAssignUserUseCase handAssignUserUseCase;

    private RepairWorkorderDetailDto repairWorkorderDetailDto;

    /**
     * Sent in both the fetch request and the assign request. It starts false and only the radio
     * group changes it.
     */
    private boolean outStatus;


    /**
     * Only stores the work order; its orderId, repairAreaId and repairTypeId are read later when
     * the requests are built.
     */
    public SelectAssignUserPiece(RepairWorkorderDetailDto repairWorkorderDetailDto) {
        this.repairWorkorderDetailDto = repairWorkorderDetailDto;
        this.outStatus = false;
    }


    @Override
    public int layout() {
        return R.layout.select_assinguser_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // initView has to run first, because the callbacks built in initData and the listeners in
        // initListener use the adapter and empty view that it creates.
        super.onCreateView(parent, context);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height =  DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener((v)->{
            remove();
        });

        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("分配维修员");

        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v)->{
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        // The header text button serves as the submit button on this screen.
        layout_header_textbtn.setText("完成");
        layout_header_textbtn.setVisibility(View.VISIBLE);


        et_select_assignuser_piece_search = (EditText) findViewById(R.id.et_select_assignuser_piece_search);

        rg_select_assignuser_piece_waipai = (RadioGroup) findViewById(R.id.rg_select_assignuser_piece_waipai);

        srl_select_assignuser_piece = (SmartRefreshLayout) findViewById(R.id.srl_select_assignuser_piece);
        rv_select_assignuser_piece = (RecyclerView) findViewById(R.id.rv_select_assignuser_piece);

        // Pull-to-refresh and load-more are both off; the list is reloaded only through the radio
        // group.
        srl_select_assignuser_piece.setEnableRefresh(false);
        srl_select_assignuser_piece.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_select_assignuser_piece.setLayoutManager(linearLayoutManager);
        rv_select_assignuser_piece.setHasFixedSize(true);

        // Starts empty; rows arrive from searchAssignUserList once the first fetch succeeds.
        selectAssignUserAdapter = new SelectAssignUserAdapter(new ArrayList<>());
        rv_select_assignuser_piece.setAdapter(selectAssignUserAdapter);

        emptyView = new RepairCommonAdapterEmptyView(getContext(), "暂无维修工");
    }

    private void initData() {
        // 获取维修员列表
        httpGetAssignUserGateway = new HttpGetAssignUserGateway(
                HttpTools.getInstance().getHttpTool()
        );
        // Fetch results come back through this port, and the use case is given both a network and
        // a UI executor.
        getAssignUserUseCase = new GetAssignUserUseCase(httpGetAssignUserGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new GetAssignUserOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在加载维修员数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed(List<AssignUserDto> pageableData) {
                // 关闭弹窗
                if(loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                // The cache is replaced rather than appended. It is then refiltered with the
                // current search text, so a refetch keeps the user's filter.
                assignUserDtoList.clear();
                assignUserDtoList.addAll(pageableData);

                searchAssignUserList();

            }

            @Override
            public void failed(String msg) {
                if(loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                // On failure the visible list is emptied, but assignUserDtoList keeps the last
                // successful data, which a later edit of the search text will filter and show
                // again.
                selectAssignUserAdapter.setList(new ArrayList<>());
                selectAssignUserAdapter.removeAllFooterView();
                selectAssignUserAdapter.addFooterView(emptyView);
                Logs.get().e("请求维修员数据失败：" + msg);
                ToastCompat.makeText(getContext(), "获取维修员数据失败：" + msg, Toast.LENGTH_SHORT).show();
            }
        });

        // The first fetch goes out with outStatus false, as set in the constructor.
        getAssignUserList();


        // 提交分配维修员
        httpHandAssignUserGateway = new HttpHandAssignUserGateway(
                HttpTools.getInstance().getHttpTool()
        );
        // Assign results come back through this port. Only success closes the piece; a failure
        // shows a toast and leaves the piece open for another try.
        handAssignUserUseCase = new HandAssignUserUseCase(httpHandAssignUserGateway, ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new HandAssignUserOutputPort() {
            @Override
            public void startRequesting() {
                loadingDialog = new LoadingDialog("正在分配维修员");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if(loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                // Closes the piece with Result.OK so the code that opened it can react to the
                // finished assignment.
                remove(Result.OK);
            }

            @Override
            public void failed(String msg) {
                if(loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }

                Logs.get().e("提交分配维修员数据失败：" + msg);
                ToastCompat.makeText(getContext(), "提交分配维修员数据失败：" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener(){

        // Each change of radio choice sets outStatus and refetches the list for that value; any
        // other id is ignored.
        rg_select_assignuser_piece_waipai.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_need:
                    outStatus = true;
                    getAssignUserList();
                    break;
                case R.id.rb_notneed:
                    outStatus = false;
                    getAssignUserList();
                    break;
                default:
                    break;
            }

        });


        selectAssignUserAdapter.setOnAssignUserCheckedListener(new SelectAssignUserAdapter.OnAssignUserCheckedListener() {
            @Override
            public void onAssignUserChecked(int position) {
                // Clears every row in the adapter before marking the tapped one, so at most one
                // displayed row is checked. position indexes the adapter's current, possibly
                // filtered, data.
                for(AssignUserDto assignUserDto : selectAssignUserAdapter.getData()){
                    assignUserDto.checked = false;
                }

                selectAssignUserAdapter.getData().get(position).checked = true;

                selectAssignUserAdapter.notifyDataSetChanged();
            }
        });


        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit against the cached list only; no new request is
                // made.
                searchAssignUserList();
            }
        };

        et_select_assignuser_piece_search.addTextChangedListener(textWatcher);


        layout_header_textbtn.setOnClickListener((v)->{
            // Reset first so a worker found on an earlier press is not reused. Only rows currently
            // in the adapter are scanned, so a checked worker hidden by the filter is not found.
            selectedAssignUser = null;
            for(AssignUserDto assignUserDto : selectAssignUserAdapter.getData()){
                if(assignUserDto.checked){
                    selectedAssignUser = assignUserDto;
                    break;
                }
            }

            if(selectedAssignUser == null){
                ToastCompat.makeText(getContext(), "请选择维修员", Toast.LENGTH_SHORT).show();
                return;
            }

            // The request is built only when the ConfirmPiece returns Result.OK; any other result
            // does nothing.
            Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定分配该维修员吗？"), (result, piece) -> {
                if (result == Result.OK) {
                    HandAssignUserRequest handAssignUserRequest = new HandAssignUserRequest();
                    handAssignUserRequest.orderId = repairWorkorderDetailDto.orderId;
                    handAssignUserRequest.solveUserId = selectedAssignUser.repairUserId;
                    handAssignUserRequest.outStatus = outStatus;

                    handAssignUserUseCase.handAssignUser(handAssignUserRequest);
                }
            });
        });

    }


    /**
     * Builds the fetch request from outStatus and the work order's area and type. The answer
     * arrives in the GetAssignUserOutputPort callbacks built in initData.
     */
    private void getAssignUserList(){
        GetAssignUserRequest getAssignUserRequest = new GetAssignUserRequest();
        getAssignUserRequest.outStatus = outStatus;
        getAssignUserRequest.repairAreaId = repairWorkorderDetailDto.repairAreaId;
        getAssignUserRequest.repairTypeId = repairWorkorderDetailDto.repairTypeId;
        getAssignUserUseCase.getAssignUserList(getAssignUserRequest);
    }


    private void searchAssignUserList(){
        // With nothing cached, the adapter is emptied and the empty footer is shown.
        if(assignUserDtoList == null || assignUserDtoList.size() <= 0){
            selectAssignUserAdapter.setList(new ArrayList<>());
            selectAssignUserAdapter.removeAllFooterView();
            selectAssignUserAdapter.addFooterView(emptyView);
            return;
        }

        List<AssignUserDto> searchedList = new ArrayList<>();

        for(AssignUserDto assignUserDto : assignUserDtoList){
            // Keeps names that contain the search text as a case-sensitive substring, and empty
            // text matches every name. Example: text "ab" keeps "xaby" and drops "axb".
            if(assignUserDto.repairUserName.contains(et_select_assignuser_piece_search.getText().toString())){
                searchedList.add(assignUserDto);
            }
        }

        selectAssignUserAdapter.setList(searchedList);
        selectAssignUserAdapter.removeAllFooterView();
        // The footer was cleared above and is added back only when no name matched.
        if(searchedList.size() == 0){
            selectAssignUserAdapter.addFooterView(emptyView);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Takes down the last loading dialog in case the piece is destroyed while a request is
        // still running.
        if(loadingDialog != null){
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        remove();
    }
}
