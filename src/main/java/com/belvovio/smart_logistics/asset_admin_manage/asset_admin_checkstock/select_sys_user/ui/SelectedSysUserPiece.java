/*
 * Full-screen picker for choosing users from the employee list. On view creation it binds the
 * header, search box, select-all row and list, then fetches employees on the network executor and
 * fills the list on the UI executor. The selection lives in selectDataMap, keyed by userCode, and
 * the adapter holds that same map, so row taps, select-all, checkbox binding and the count label
 * all work on one map. Searching narrows the shown rows by user name while sysUserInfoList keeps
 * the full list. The header text button closes the piece with Result.OK, and getSelectMemberList
 * exposes the selection.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.select_sys_user.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.AssetInfoRequest;
import com.belvovio.smart_logistics.get_employee.gateway.GetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.HttpGetEmployeeListGateway;
import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingOrganizationMemberAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectedSysUserPiece extends GuiPiece {

    public SelectedSysUserPiece(LinkedHashMap<String, SysUserInfoViewModel> selectDataMap,String title) {
        this.title = title;
        // Field initializers run before this body, so this.selectDataMap already exists here; the
        // caller's entries are copied into it, so later toggles change this piece's map and not
        // the caller's, while the entry objects themselves are shared. A null argument leaves the
        // selection empty.
        if(this.selectDataMap != null && selectDataMap != null) {
            this.selectDataMap.clear();
            this.selectDataMap.putAll(selectDataMap);
        }
    }

    private TextView layout_header_title,layout_header_textbtn;//中间标题，右侧文字按钮
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private RecyclerView userRecyclerView;
    private LoadingDialog loadingDialog;
    private GetEmployeeListGateway employeeListGateway;
    private EditText edSearch;//搜索框
    private ImageView imgSearchClear;//清空搜索
    private Button btnSearch;
    private String title;
    private LinearLayout llSelectAll;
    private CheckBox checkboxSelectAll;
    private TextView tvSelectAll;
    private TextView tvSelectAllNumber;
    private AssetInfoRequest request;
    private String search = "";
    /**
     * Reused buffer for filtered rows: search clears and refills this one list on every query, and
     * the adapter is switched to it while a query is active.
     */
    private List<EmployeeDto> searchData = new ArrayList<>();
    private MeetingOrganizationMemberAdapterEmptyView emptyView;
    public SelectedSysUserAdapter sysUserAdapter;
    /**
     * LinkedHashMap keeps entries in the order users were first picked; re-putting an existing
     * userCode replaces the value without moving it.
     */
    public LinkedHashMap<String, SysUserInfoViewModel> selectDataMap = new LinkedHashMap<>();//选中的用户

    private GetEmployeeListResponse employeeListResponse;

    @Override
    public int layout() {
        return R.layout.selected_sys_user_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup root, Context context) {
        // Order matters: initView creates the adapter that initListener registers on and that the
        // fetch callback fills, so the other two would hit a null adapter if run first.
        super.onCreateView(root, context);
        initView();
        initListener();
        getEmployeeData();
    }

    /**
     * Full loaded list; the adapter is built on this same object, and select-all and the counter
     * always work on it, even while a search shows only some rows.
     */
    private List<EmployeeDto> sysUserInfoList = new ArrayList<>();
    private List<SysUserInfoViewModel> sysUserInfoViewModelList = new ArrayList<>();

    /**
     * Creates the gateway on the UI executor, calls getEmployee on the network executor, then
     * returns to the UI executor to fill the list and recount; a failed response sends its message
     * to initDataFailed instead.
     */
    private void getEmployeeData() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                employeeListGateway = new HttpGetEmployeeListGateway();
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        employeeListResponse = employeeListGateway.getEmployee();
                        if (employeeListResponse.success) {
                            // Captured for the UI task so that sysUserInfoList, which the adapter
                            // and the click handlers read, is only changed on the UI executor.
                            final List<EmployeeDto> loadedList = employeeListResponse.employeeList;
                            //转化成新的model
                            for (EmployeeDto item : employeeListResponse.employeeList) {
                                SysUserInfoViewModel sysUserInfoViewModel = infoDtoToViewModelConvert(item);
                                sysUserInfoViewModelList.add(sysUserInfoViewModel);
                            }
                            Executors.getInstance().ui(new Runnable() {
                                @Override
                                public void run() {
                                    // Clear-and-add keeps the same list object that the adapter
                                    // was built with and that search and select-all read.
                                    sysUserInfoList.clear();
                                    sysUserInfoList.addAll(loadedList);
                                    sysUserAdapter.setList(sysUserInfoList);
                                    sysUserAdapter.notifyDataSetChanged();
                                    // Recount after loading, since the passed-in selection may
                                    // already hold some loaded users: 2 preselected out of 10
                                    // loaded shows (2/10) with select-all unticked.
                                    refreshSelectAllNumber();
                                }
                            });
                        } else {
                            initDataFailed(employeeListResponse.errorMessage);
                        }
                    }
                });
            }
        });
    }


    private void initView() {
        // The top spacer is set to the status bar height so the header is drawn below the status
        // bar.
        View view_main_top = findViewById(R.id.view_top);
        //获取布局的参数
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        //获取状态栏的高度
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        //设置高度
        params.height = statusBarHeight;
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(view -> {
            // Closes without a result, unlike the text button, which closes with Result.OK.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("选择用户");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("完成");
        layout_header_textbtn.setVisibility(View.VISIBLE);

        edSearch = (EditText) findViewById(R.id.ed_selected_sys_user_piece_search);
        imgSearchClear = (ImageView) findViewById(R.id.iv_selected_sys_user_piece_search_clear);

        userRecyclerView = (RecyclerView) findViewById(R.id.rv_selected_sys_user_piece);
        checkboxSelectAll = (CheckBox) findViewById(R.id.checkbox_selected_sys_user_piece_select_all);
        llSelectAll = (LinearLayout) findViewById(R.id.ll_selected_sys_user_piece_select_all);
        tvSelectAll = (TextView) findViewById(R.id.tv_selected_sys_user_piece_select_all);
        tvSelectAllNumber = (TextView) findViewById(R.id.tv_selected_sys_user_piece_select_all_number);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        userRecyclerView.setLayoutManager(linearLayoutManager);
        userRecyclerView.setHasFixedSize(true);
        // Given selectDataMap itself, not a copy, so the adapter's checkboxes and this piece's
        // count read the same selection.
        sysUserAdapter = new SelectedSysUserAdapter(sysUserInfoList, selectDataMap);
        userRecyclerView.setAdapter(sysUserAdapter);

        // BaseQuickAdapter shows this view whenever its data list is empty, e.g. before loading
        // finishes or when a search matches nothing.
        emptyView = new MeetingOrganizationMemberAdapterEmptyView(getContext());
        sysUserAdapter.setEmptyView(emptyView);
    }

    private void initListener() {
        btnSearch = (Button) findViewById(R.id.btn_selected_sys_user_search);
        // Repeats the filter that typing already triggers through the text watcher below, using
        // the box's current text.
        btnSearch.setOnClickListener(view -> {
            search(edSearch.getText().toString());
        });

        // Toggles the tapped user in the selection map by userCode: present means remove, absent
        // means add a converted model, and rows with an empty userCode are ignored. position
        // indexes the adapter's current data, which is the filtered list while a search is active,
        // so the lookup goes through getData rather than sysUserInfoList.
        sysUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (sysUserAdapter != null && sysUserAdapter.getData().size() > position) {
                EmployeeDto infoDto = sysUserAdapter.getData().get(position);
                if (infoDto != null) {
                    String userCode = infoDto.userCode;
                    if (!TextUtils.isEmpty(userCode)) {
                        LinkedHashMap<String, SysUserInfoViewModel> selectedUserMap = sysUserAdapter.getSelectedDataList();
                        if (selectedUserMap != null) {
                            //查看是否添加过
                            SysUserInfoViewModel selectMemberModel = selectedUserMap.get(userCode);
                            if (selectMemberModel != null) {
                                //刪除已选的，並去掉選中效果
                                selectedUserMap.remove(userCode);
                            } else {
                                //增加已选的，並增加選中效果
                                SysUserInfoViewModel sysUserInfoViewModel = infoDtoToViewModelConvert(infoDto);
                                selectedUserMap.put(userCode, sysUserInfoViewModel);
                            }
                        }

                        // The map is already changed when the count runs; the map passed back is
                        // the same object, so setSelectedDatList serves only to rebind every row.
                        refreshSelectAllNumber();
                        sysUserAdapter.setSelectedDatList(selectedUserMap);
                    }
                }
            }
        });
        // The row flips the checkbox itself and applies the new state, so each tap alternates
        // between selecting every loaded user and clearing the whole map.
        llSelectAll.setOnClickListener(view -> {
            //全选或全不选
            checkboxSelectAll.setChecked(!checkboxSelectAll.isChecked());
            selectAllOrCancleAll(checkboxSelectAll.isChecked());
        });

        imgSearchClear.setOnClickListener(view -> {
            // Setting empty text fires afterTextChanged, which reruns search with an empty query
            // and restores the full list.
            edSearch.setText("");
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the rows are filtered as the user types.
                if (editable != null) {
                    search("" + editable.toString());
                }
            }
        });
        layout_header_textbtn.setOnClickListener(view -> {
            // Passes this piece with Result.OK; the selection stays available through
            // getSelectMemberList.
            remove(Result.OK, SelectedSysUserPiece.this);
        });
    }

    /**
     * Select-all puts every loaded user with a non-empty userCode into the map, replacing existing
     * entries with freshly converted models; clear-all empties the whole map, including users
     * passed in who are not in the loaded list. Both paths then rebind the rows and recount.
     */
    private void selectAllOrCancleAll(boolean isSelectAll) {
        if (sysUserAdapter != null) {
            LinkedHashMap<String, SysUserInfoViewModel> selectedUserMap = sysUserAdapter.getSelectedDataList();
            if (selectedUserMap != null) {
                if (isSelectAll) {
                    //全选
                    for (EmployeeDto item : sysUserInfoList) {
                        if (item != null) {
                            String userCode = item.userCode;
                            if (!TextUtils.isEmpty(userCode)) {
                                //增加已选的，並增加選中效果
                                SysUserInfoViewModel infoViewModel = infoDtoToViewModelConvert(item);
                                selectedUserMap.put(item.userCode, infoViewModel);
                            }
                        }
                    }
                } else {
                    //全不选
                    selectedUserMap.clear();
                }
            }
            sysUserAdapter.notifyDataSetChanged();
            refreshSelectAllNumber();
        }
    }

    /**
     * Copies only userId, userCode, userName and mobile; the org fields, assetName and isSelected
     * keep their defaults.
     */
    private SysUserInfoViewModel infoDtoToViewModelConvert(EmployeeDto infoDto) {
        SysUserInfoViewModel sysUserInfoViewModel = new SysUserInfoViewModel();
        sysUserInfoViewModel.userId = infoDto.userId;
        sysUserInfoViewModel.userCode = infoDto.userCode;
        sysUserInfoViewModel.userName = infoDto.userName;
        sysUserInfoViewModel.mobile = infoDto.mobile;
        return sysUserInfoViewModel;
    }

    /**
     * Keeps users whose non-empty userName contains the query, case-sensitively as String.contains
     * does; a query of "Li" on "Li Wei" and "Wang" leaves one row. A non-empty query disables the
     * select-all row, hides its checkbox and relabels it; an empty query restores all three and
     * shows the full list.
     */
    private void search(String searchCondition) {
        if (sysUserInfoList == null || searchData == null) {
            return;
        }
        searchData.clear();
        if (!TextUtils.isEmpty(searchCondition)) {
            llSelectAll.setEnabled(false);
            checkboxSelectAll.setVisibility(View.GONE);
            tvSelectAll.setText("已选择");

            //按用户名进行搜索
            for (EmployeeDto item : sysUserInfoList) {
                if (item == null) {
                    continue;
                }
                String code = item.userName;
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                if (code.contains(searchCondition)) {
                    searchData.add(item);
                }
            }
            sysUserAdapter.setNewInstance(searchData);
        } else {
            llSelectAll.setEnabled(true);
            checkboxSelectAll.setVisibility(View.VISIBLE);
            tvSelectAll.setText("全选");
            //没有搜索条件用全部的数据
            sysUserAdapter.setNewInstance(sysUserInfoList);
        }
        // The count still measures the full list, so 3 selected out of 20 loaded reads (3/20) even
        // when the search shows 2 rows.
        refreshSelectAllNumber();
    }


    /**
     * Counts loaded users whose userCode matches the userCode stored in any map entry, scanning
     * the map once per user; the break makes each user count at most once. Select-all is ticked
     * only when the list is non-empty and every loaded user is selected: with 10 loaded and a map
     * holding 3 of them plus 1 user not loaded, the label reads (3/10), unticked.
     */
    private void refreshSelectAllNumber() {
        int selectedUserCount = 0;

        if (selectDataMap != null) {
            for (EmployeeDto item : sysUserInfoList) {
                for (SysUserInfoViewModel selectedUser : selectDataMap.values()) {
                    if (selectedUser == null) {
                        continue;
                    }
                    String userCode = selectedUser.userCode;

                    if (userCode.equals(item.userCode)) {
                        selectedUserCount++;
                        break;
                    }
                }
            }

            if (sysUserInfoList != null && sysUserInfoList.size() > 0 && selectedUserCount == sysUserInfoList.size()) {
                checkboxSelectAll.setChecked(true);
            } else {
                checkboxSelectAll.setChecked(false);
            }

            // Full-width parentheses around selected/total, e.g. （3/10）.
            tvSelectAllNumber.setText("（" + selectedUserCount + "/" + sysUserInfoList.size() + "）");
        } else {
            tvSelectAllNumber.setText("（" + 0 + "/" + sysUserInfoList.size() + "）");
        }
    }

    /**
     * Returns the live map, not a copy, so later toggles also change what a caller already holds.
     */
    public LinkedHashMap<String, SysUserInfoViewModel> getSelectMemberList() {
        return selectDataMap;

    }

    /**
     * Posted to the UI executor because it is called from the network task; it removes
     * loadingDialog from box 0 when one is set, then shows the message as a long toast.
     */
    private void initDataFailed(String errorMessage) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                //让加载框消失
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                //显示失败信息
                ToastCompat.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

}
