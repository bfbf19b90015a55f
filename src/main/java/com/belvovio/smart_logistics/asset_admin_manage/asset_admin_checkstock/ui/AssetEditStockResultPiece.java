/*
 * Edits where one checked asset is held: its using company, department, area, holder and storage
 * place. It saves the changes through a save-result use case. On creation it prefills the form
 * from the given result DTO, then loads the company and area trees in the background behind a
 * loading dialog. Picking a company reloads that company's department tree and member list, and
 * picking a department reloads the member list. Submitting builds a request from whichever
 * selections are set; on success the same values are copied back into the DTO and the piece closes
 * with Result.OK.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jalrovex.SelectMultilevelTreeDialog;
import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.change_check_status.ui.ChangeCheckStatusView;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.result.AssetStockResultDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.gateway.HttpSaveCheckResultGateway;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultRequest;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.interactor.SaveCheckResultUseCase;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui.SaveCheckResultPresenter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_checkstock.save_check_result.ui.SaveCheckResultView;
import com.belvovio.smart_logistics.get_area.gateway.GetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.GetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.HttpGetBaseCompanyGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto.BaseCompanyDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_company.interactor.GetBaseCompanyResponse;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto.BaseOrganizationDto;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.GetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.gateway.HttpGetBaseOrganizationGateway;
import com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.interactor.GetBaseOrganizationResponse;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for the save-result presenter and also implements the change-status view,
 * whose callbacks only show a toast and, on success, close the piece.
 */
public class AssetEditStockResultPiece extends GuiPiece implements ChangeCheckStatusView, SaveCheckResultView {
    /**
     * Supplies the record and result ids sent on save. Its modify fields seed the form when it
     * opens and are overwritten after a successful save, so whoever passed it in sees the new
     * values in the same object.
     */
    private AssetStockResultDto assetInfoDto; // 资产盘点任务
    private RelativeLayout layout_header_back;
    private ImageView layout_header_home;
    private TextView layout_header_title;

    private View llUseCompanyView, llOrgNameView, llAreaView, llUserNameView;// 使用公司、使用部门、所在区域、领用人外层View
    private TextView useCompany, useOrgName, area, userName;//使用公司、使用部门、所在区域、领用人
    private EditText stroageAddress;// 储放地点
    private View submit;
    private LoadingDialog loadingDialog;

    /**
     * Flattened TreeNode lists handed to the selection dialogs. companyList and areaList are
     * filled once when the piece opens; orgList is refilled every time a company is picked.
     */
    private List<TreeNode> companyList = new ArrayList<>(), orgList = new ArrayList<>(), areaList = new ArrayList<>();// 公司组织树、区域数据
    private GetBaseCompanyGateway getCompanyGateway;
    private GetBaseOrganizationGateway getOrgGateway;
    private GetAreasGateway getAreasGateway;
    private GetMeetingMemberGateway memberGateway;

    /**
     * A null selection means the field was not chosen, and it is then left out of the save request
     * and out of the write-back.
     */
    private BaseCompanyDto selectCompany;
    private BaseOrganizationDto selectOrg;
    private AreaDto selectArea;
    private MemberDto selectMember;
    /**
     * Position of the last picked member, used to preselect the picker wheel. It is reset to 0
     * whenever the member list is reloaded.
     */
    private int selectMemberIndex;

    private List<MemberDto> memberList = new ArrayList<>();// 领用人列表
    private List<String> memberNameList = new ArrayList<>();// 领用人名称列表

    private SaveCheckResultUseCase saveResultUseCase;


    public AssetEditStockResultPiece(AssetStockResultDto assetInfoDto) {
        this.assetInfoDto = assetInfoDto;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The use case is given the network and UI executors plus a presenter built on this piece,
        // so save progress and outcome come back through showLoading, hideLoading,
        // saveResultSucceed and saveResultFailed.
        saveResultUseCase = new SaveCheckResultUseCase(new HttpSaveCheckResultGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new SaveCheckResultPresenter(this));

        // Starts the background load of the company and area trees. The work is posted through the
        // executors rather than run inline, so the lists may still be empty when initView attaches
        // the click handlers.
        getFristData();

        initView();

        if (!TextUtils.isEmpty(assetInfoDto.modifyUserAddress)) {
            // 如果储放地点不为null，设置显示
            stroageAddress.setText(assetInfoDto.modifyUserAddress);
        }
        // 领用人显示原资产领用人信息
        if (!TextUtils.isEmpty(assetInfoDto.modifyUserId)) {
            selectMember = new MemberDto();
            selectMember.setUserId(assetInfoDto.modifyUserId);
            selectMember.setUserName(assetInfoDto.modifyUserName);
            userName.setText(assetInfoDto.modifyUserName);
        }

        // 使用公司显示原资产使用公司信息
        if (!TextUtils.isEmpty(assetInfoDto.modifyUserCompId)) {
            selectCompany = new BaseCompanyDto();
            // The DTO keeps the company id as a string, while BaseCompanyDto takes an int. A
            // non-numeric id makes Integer.parseInt throw NumberFormatException, which ends
            // onCreateView before the rest of the prefill.
            selectCompany.seteOrgId(Integer.parseInt(assetInfoDto.modifyUserCompId));
            selectCompany.setOrgCode(assetInfoDto.modifyUserCompCode);
            selectCompany.setOrgName(assetInfoDto.modifyUserCompName);
            useCompany.setText(assetInfoDto.modifyUserCompName);

            // 在有使用公司的情况下，使用部门才有回显
            if (!TextUtils.isEmpty(assetInfoDto.modifyUserDeptId)) {
                selectOrg = new BaseOrganizationDto();
                // Same string-to-int conversion for the department id. A department is only
                // prefilled when a company was prefilled, so a department without a company stays
                // blank.
                selectOrg.seteOrgId(Integer.parseInt(assetInfoDto.modifyUserDeptId));
                selectOrg.setOrgCode(assetInfoDto.modifyUserDeptCode);
                selectOrg.setOrgName(assetInfoDto.modifyUserDeptName);
                useOrgName.setText(assetInfoDto.modifyUserDeptName);
            }
        }

        // 所在区域显示原资产区域信息
        if (!TextUtils.isEmpty(assetInfoDto.modifyUserAreaId)) {
            // Area ids are strings on both sides, so they are copied without conversion.
            selectArea = new AreaDto();
            selectArea.areaId = assetInfoDto.modifyUserAreaId;
            selectArea.areaName = assetInfoDto.modifyUserAreaName;
            area.setText(assetInfoDto.modifyUserAreaName);
        }
    }

    /**
     * 初始数据获取
     */
    private void getFristData() {
        // The gateways and the loading dialog are created on the UI executor. The network task is
        // queued from inside that runnable, so it cannot run before getCompanyGateway and
        // getAreasGateway are assigned.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                getCompanyGateway = new HttpGetBaseCompanyGateway();
                getAreasGateway = new HttpGetAreasGateway();
                loadingDialog = new LoadingDialog("正在获取数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
                Executors.getInstance().network(new Runnable() {
                    @Override
                    public void run() {
                        getCompanyData();
                    }
                });
            }
        });
    }

    /**
     * 获取公司组织树数据
     */
    private void getCompanyData() {
        // Runs on the network executor. The area request always follows the company request, so a
        // single loading dialog covers both. If both requests fail, two error toasts appear, one
        // from each branch.
        GetBaseCompanyResponse companyResponse = getCompanyGateway.getBaseCompanyList();
        if (companyResponse.success) {
            // The area request runs first, and companyList is refreshed only after it returns. The
            // dialog can therefore be gone a moment before the company tree holds data.
            getAreasData();
            // 成功获取公司组织数据数据，刷新
            companyList.clear();
            companyList.addAll(buildCompanyTreeList(companyResponse.data));
        } else {
            getAreasData();
            initDataFailed(companyResponse.errorMessage);
        }
    }

    /**
     * 获取区域数据
     */
    private void getAreasData() {
        // On success the area list is rebuilt and the dialog is removed on the UI executor. On
        // failure initDataFailed removes the dialog and shows the error, and areaList keeps
        // whatever it held before.
        GetAreasResponse areasResponse = getAreasGateway.getAreas();
        if (areasResponse.success) {
            // 成功获取区域数据，刷新
            areaList.clear();
            areaList.addAll(buildAreaTreeList(areasResponse.areaList));
            // 刷新主线程，隐藏加载的dialog
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        Boxes.getInstance().getBox(0).remove(loadingDialog);
                    }
                }
            });
        } else {
            initDataFailed(areasResponse.errorMessage);
        }
    }

    /**
     * 加载初始数据失败
     *
     * @param message 提示信息
     */
    private void initDataFailed(String message) {
        // Posted to the UI executor because its callers run on the network executor, while the
        // dialog and the toast belong to the UI.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    Boxes.getInstance().getBox(0).remove(loadingDialog);
                }
                ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 构建公司组织树数据
     */
    private List<TreeNode> buildCompanyTreeList(List<BaseCompanyDto> list) {
        // Flattens the company tree depth first, adding each node before its descendants. Every
        // TreeNode keeps its id, parent id, name and DTO, so the dialog can rebuild the hierarchy
        // from the parent ids and hand the DTO back through getBean. For example, company A with
        // child B, which has child C, yields [A, B, C].
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (BaseCompanyDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildCompanyChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * 构建树开放接口
     */
    private void buildCompanyChildTree(BaseCompanyDto pDto, List<TreeNode> list) {
        // Recurses into each child's own orgList, so the depth of nesting is limited only by the
        // call stack.
        for (BaseCompanyDto dto : pDto.getOrgList()) {
            list.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildCompanyChildTree(dto, list);
        }
    }

    /**
     * 构建部门树数据
     */
    private List<TreeNode> buildBaseOrgTree(List<BaseOrganizationDto> list) {
        List<TreeNode> treeNodeList = new ArrayList<>();
        for (BaseOrganizationDto dto : list) {
            treeNodeList.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
            buildBaseOrgChildTree(dto, treeNodeList);
        }
        return treeNodeList;
    }

    /**
     * 构建部门树开放接口
     */
    private void buildBaseOrgChildTree(BaseOrganizationDto pDto, List<TreeNode> list) {
        // A null orgList marks a department with no children and ends this branch of the
        // recursion.
        if (pDto.getOrgList() != null) {
            for (BaseOrganizationDto dto : pDto.getOrgList()) {
                list.add(new TreeNode(dto.getOrgId(), dto.getParentId(), dto.getOrgName(), dto));
                buildBaseOrgChildTree(dto, list);
            }
        }
    }

    /**
     * 构建区域树数据
     *
     * @param list 区域数据列表
     */
    private List<TreeNode> buildAreaTreeList(List<AreaDto> list) {
        List<TreeNode> assetTypeTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            assetTypeTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto, assetTypeTreeNodeList);
        }
        return assetTypeTreeNodeList;
    }

    /**
     * 构建区域树开放接口
     */
    private void buildAreaChildTree(AreaDto pDto, List<TreeNode> list) {
        // A null areaVos marks an area with no children and ends this branch of the recursion.
        if (pDto.areaVos != null) {
            for (AreaDto dto : pDto.areaVos) {
                list.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
                buildAreaChildTree(dto, list);
            }
        }
    }

    private void initView() {
        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Back closes this piece without a result, so the caller receives no Result.OK. The home
        // button hands navigation to the app-wide handler.
        layout_header_back.setOnClickListener((v -> {
            this.remove();
        }));
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增领用单");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        llUseCompanyView = findViewById(R.id.piece_edit_stock_result_company_layout);
        llOrgNameView = findViewById(R.id.piece_edit_stock_result_org_layout);
        llAreaView = findViewById(R.id.piece_edit_stock_result_area_layout);
        llUserNameView = findViewById(R.id.piece_edit_stock_result_user_layout);

        useCompany = (TextView) findViewById(R.id.piece_edit_stock_result_company);
        useOrgName = (TextView) findViewById(R.id.piece_edit_stock_result_org);
        area = (TextView) findViewById(R.id.piece_edit_stock_result_area);
        userName = (TextView) findViewById(R.id.piece_edit_stock_result_user_name);
        stroageAddress = (EditText) findViewById(R.id.piece_edit_stock_result_address);

        submit = findViewById(R.id.piece_edit_stock_result_confirm);

        llUseCompanyView.setOnClickListener(v -> {
            // On OK only the first selected node is read, so the dialog is expected to return at
            // least one selection. The DTO returned by getBean becomes the company selection.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择使用公司", companyList, false, false, 5, true), (result, piece) -> {
                if (result == Result.OK) {
                    SelectMultilevelTreeDialog oper = (SelectMultilevelTreeDialog) piece;
                    List<TreeNode> sel = oper.getSelectedDatas();
                    BaseCompanyDto companyDto = (BaseCompanyDto) sel.get(0).getBean();
                    useCompany.setText(companyDto.getOrgName());
                    // 选择公司后，清空部门
                    selectCompany = companyDto;
                    getOrgData(selectCompany.getOrgId());// 获取该公司下所有部门信息
                    getUserList(selectCompany.getOrgId());// 获取该公司下所有用户信息
                }
            });
        });

        llOrgNameView.setOnClickListener(v -> {
            // orgList stays empty until a company is picked and its department request finishes,
            // so before that the dialog has nothing to offer.
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择使用部门", orgList, false, false, 10, true), (result, piece) -> {
                if (result == Result.OK) {
                    SelectMultilevelTreeDialog oper = (SelectMultilevelTreeDialog) piece;
                    List<TreeNode> sel = oper.getSelectedDatas();
                    useOrgName.setText(sel.get(0).getName());
                    selectOrg = (BaseOrganizationDto) sel.get(0).getBean();
                    // Reloads the members for the chosen department. This replaces the
                    // company-wide member list and clears the chosen holder, just as picking a
                    // company does.
                    getUserList(selectOrg.getOrgId());//获取该部门下所有用户信息
                }
            });
        });

        llAreaView.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new SelectMultilevelTreeDialog("选择区域", areaList, false, false, 5, true), (result, piece) -> {
                if (result == Result.OK) {
                    SelectMultilevelTreeDialog oper = (SelectMultilevelTreeDialog) piece;
                    List<TreeNode> sel = oper.getSelectedDatas();
                    AreaDto areaDto = (AreaDto) sel.get(0).getBean();
                    area.setText(areaDto.areaName);
                    selectArea = areaDto;
                }
            });
        });

        llUserNameView.setOnClickListener(v -> {
            // The picker opens only after a member list has loaded; before that, a tap does
            // nothing.
            if (memberNameList.size() > 0) {
                OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(),
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                selectMemberIndex = options1;
                                String tx1 = memberNameList.get(options1);
                                selectMember = memberList.get(options1);
                                String tx2 = selectMember.getUserName();
                                // Checks the picked name against the member at the same index.
                                // Both lists are filled in the same order, so they normally match;
                                // a mismatch clears the selection instead of keeping a different
                                // person.
                                if (tx1.equals(tx2)) {
                                    userName.setText(tx1);
                                } else {
                                    selectMember = null;
                                    userName.setText("");
                                    userName.setHint("请选择领用人");
                                }
                            }
                        });
                // Preselects the previous choice. After any reload the index is 0, which is the
                // first member.
                builder.setSelectOptions(selectMemberIndex);
                builder.setTitleText("选择领用人");
                builder.setSubmitText("确定");//确定按钮文字
                builder.setCancelText("取消");//取消按钮文字
                builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                //取消按钮文字颜色
                builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                //确定按钮文字颜色
                builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                //滚轮文字颜色
                builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                builder.setContentTextSize(20);
                builder.setOutSideCancelable(true);
                OptionsPickerView pvOptions = builder.build();
                pvOptions.setPicker(memberNameList);
                pvOptions.show();
            }
        });

        // 确认修改提交,只要有一个信息改变即可提交
        submit.setOnClickListener(v -> {
            String place = stroageAddress.getText().toString().trim();// 储放地点
            // Submit is refused only when the storage place is blank and nothing is selected. If
            // only a place is typed, the request goes out with every other modify field unset.
            if (TextUtils.isEmpty(place)) {
                if (selectCompany == null && selectOrg == null && selectArea == null && selectMember == null) {
                    ToastCompat.makeText(getContext(), "请至少修改一项信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            SaveCheckResultRequest request = new SaveCheckResultRequest();
            // The single resultId of this DTO goes into the resultIds field.
            request.recordId = assetInfoDto.recordId;
            request.resultIds = assetInfoDto.resultId;
            if (selectArea != null) {
                request.modifyUserAreaId = selectArea.areaId;
                request.modifyUserAreaName = selectArea.areaName;
            }
            // The department is sent only together with a company, following the same rule as the
            // prefill in onCreateView.
            if (selectCompany != null) {
                request.modifyUserCompId = String.valueOf(selectCompany.getOrgId());
                request.modifyUserCompCode = selectCompany.getOrgCode();
                request.modifyUserCompName = selectCompany.getOrgName();
                if (selectOrg != null) {
                    request.modifyUserDeptId = String.valueOf(selectOrg.getOrgId());
                    request.modifyUserDeptCode = selectOrg.getOrgCode();
                }
            }
            if (selectMember != null) {
                request.modifyUserId = selectMember.getUserId();
                request.modifyUserName = selectMember.getUserName();
            }
            // The place is always set on the request, even when it is empty after trimming.
            request.modifyUserAddress = place;
            saveResultUseCase.saveResult(request);

        });
    }

    /**
     * 获取选择公司下的部门数据
     *
     * @param orgId 公司id
     */
    private void getOrgData(final int orgId) {
        // Clearing runs on the UI executor and loading on the network executor, as two separate
        // tasks. The network task clears orgList again before filling it, so a finished load holds
        // only the new company's departments.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                orgList.clear();
                selectOrg = null;
                useOrgName.setText("");
                useOrgName.setHint("请选择使用部门");
            }
        });
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                getOrgGateway = new HttpGetBaseOrganizationGateway();
                // The true flag is passed as given along with the company id. On failure orgList
                // is left empty and no message is shown.
                GetBaseOrganizationResponse orgResponse = getOrgGateway.getBaseOrganizationList(true, orgId);
                if (orgResponse.success) {
                    // 公司下部门获取成功，刷新
                    orgList.clear();
                    orgList.addAll(buildBaseOrgTree(orgResponse.data));
                }
            }
        });
    }

    /**
     * 获取公司或者部门下的用户列表信息
     *
     * @param orgId 公司或者部门id
     */
    private void getUserList(final int orgId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // The picker index is reset together with the lists, so an old index cannot point
                // past the end of a shorter new list.
                selectMemberIndex = 0;
                memberList.clear();
                memberNameList.clear();
                selectMember = null;
                userName.setText("");
                userName.setHint("请选择领用人");
            }
        });
        Executors.getInstance().network(new Runnable() {
            @Override
            public void run() {
                memberGateway = new HttpGetMeetingMemberGateway();
                MeetingMemberResponse memberResponse = memberGateway.getMemberInfoByOrgId(orgId);
                if (memberResponse.success) {
                    // 用户列表获取成功，刷新
                    memberNameList.clear();
                    memberList.clear();
                    // Names are collected in the same order as memberList, so one picker index
                    // addresses the same member in both lists.
                    for (MemberDto dto : memberResponse.data) {
                        memberNameList.add(dto.getUserName());
                    }
                    memberList.addAll(memberResponse.data);
                }
            }
        });
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.piece_edit_stock_result;
    }

    @Override
    public void showLoading(String msg) {
        // Replaces the reference to any earlier dialog, so hideLoading removes only the most
        // recent one.
        loadingDialog = new LoadingDialog(msg);
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
    }

    @Override
    public void saveResultFailed(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void saveResultSucceed() {
        // Copies the saved values back into the shared DTO using the same rules as the request.
        // The caller therefore sees them once the piece closes with Result.OK.
        String place = stroageAddress.getText().toString().trim();// 储放地点
        if (selectArea != null) {
            assetInfoDto.modifyUserAreaId = selectArea.areaId;
            assetInfoDto.modifyUserAreaName = selectArea.areaName;
        }
        if (selectCompany != null) {
            assetInfoDto.modifyUserCompId = String.valueOf(selectCompany.getOrgId());
            assetInfoDto.modifyUserCompCode = selectCompany.getOrgCode();
            assetInfoDto.modifyUserCompName = selectCompany.getOrgName();
            if (selectOrg != null) {
                assetInfoDto.modifyUserDeptId = String.valueOf(selectOrg.getOrgId());
                assetInfoDto.modifyUserDeptCode = selectOrg.getOrgCode();
            }
        }
        if (selectMember != null) {
            assetInfoDto.modifyUserId = selectMember.getUserId();
            assetInfoDto.modifyUserName = selectMember.getUserName();
        }

        // Here a blank place leaves the DTO's earlier storage place untouched, whereas the request
        // sent the blank value.
        if (!TextUtils.isEmpty(place)) {
            assetInfoDto.modifyUserAddress = place;
        }
        // 保存修改信息成功
        remove(Result.OK);
    }

    @Override
    public void changeStatusFailed(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeStatusSucceed() {
        // A status change needs no follow-up here: after the toast the piece closes with
        // Result.OK, the same as after a successful save.
        ToastCompat.makeText(getContext(), "操作成功", Toast.LENGTH_LONG).show();
        remove(Result.OK);
    }
}
