/*
 * Shows a form for creating or editing a contact address, with an area picker, a detail address, a
 * contact name, sex, phone and a default-address flag. onCreateView runs initView, initData and
 * initAction in that order, because the later two read the view fields that initView fills.
 * initData starts the area request right away. On success, the nested areas are flattened into a
 * TreeNode list, the stored area is preselected in edit mode, and the area picker is enabled. The
 * submit handler checks the form, builds an AddEditAddressRequest and hands it to
 * AddEditAddressUseCase; a successful save closes the piece with Result.OK.
 */
package com.belvovio.smart_logistics.main.child_piece.address.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasOutputPort;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.piece.SelectAreaPiece;
import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.main.child_piece.address.gateway.HttpAddEditAddressGateway;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressOutputPort;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressRequest;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressUseCase;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class AddEditAddressPiece extends GuiPiece {

    /**
     * Selects add or edit behaviour: it sets the header title, where the fields are prefilled
     * from, and the flag and id sent with the request.
     */
    private boolean isAdd = true;
    /**
     * Read only when isAdd is false, to prefill the form, find the stored area and supply the
     * record id for the edit request.
     */
    private AddressDto addressDto;

    public AddEditAddressPiece(boolean isAdd, AddressDto addressDto) {
        this.isAdd = isAdd;
        this.addressDto = addressDto;
    }

    @Override
    public int layout() {
        return R.layout.addedit_address_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        // The order matters: initData and initAction dereference the widgets looked up in
        // initView.
        initView();
        initData();
        initAction();
    }

    // 初始化视图
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    // 地址区域
    private TextView tv_addedit_address_area;
    // 地址详细
    private EditText et_addedit_address_detail;
    // 联系人名称
    private EditText et_addedit_address_name;
    // 性别地址
    private RadioButton rb_addedit_address_male;
    private RadioButton rb_addedit_address_female;
    // 联系人电话
    private EditText et_addedit_address_phone;
    // 是否为默认联系地址
    private CheckBox cb_addedit_address_default;
    // 提交
    private TextView tv_addedit_address_submit;

    private void initView() {

        // 解决状态栏问题
        View view_main_top = findViewById(R.id.view_top);
        // Sets the top spacer to the status bar height so the header is drawn below the status
        // bar.
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            // Closes the piece without passing a result, unlike a successful submit.
            remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText(isAdd ? "新增地址" : "修改地址");
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });

        tv_addedit_address_area = (TextView) findViewById(R.id.tv_addedit_address_area);
        et_addedit_address_detail = (EditText) findViewById(R.id.et_addedit_address_detail);
        et_addedit_address_name = (EditText) findViewById(R.id.et_addedit_address_name);
        rb_addedit_address_male = (RadioButton) findViewById(R.id.rb_addedit_address_male);
        rb_addedit_address_female = (RadioButton) findViewById(R.id.rb_addedit_address_female);
        et_addedit_address_phone = (EditText) findViewById(R.id.et_addedit_address_phone);
        cb_addedit_address_default = (CheckBox) findViewById(R.id.cb_addedit_address_default);
        tv_addedit_address_submit = (TextView) findViewById(R.id.tv_addedit_address_submit);
    }

    private void initData() {
        // Edit mode copies the stored values into the inputs; the area label is filled later, once
        // the area list has loaded.
        if (!isAdd && addressDto != null) {
            // 详细地址
            et_addedit_address_detail.setText(addressDto.addressDetails);
            // 联系人名称
            et_addedit_address_name.setText(addressDto.eaterName);
            // 联系人电话
            et_addedit_address_phone.setText(addressDto.eaterMobile);
            // 性别
            if (addressDto.sex == 1) {
                rb_addedit_address_male.setChecked(true);
            } else {
                rb_addedit_address_female.setChecked(true);
            }
            // 是否为默认联系地址
            cb_addedit_address_default.setChecked(addressDto.defaultAddressEnable);
        }
        // 联系人名称
        if (isAdd) {
            // Add mode prefills the contact name and phone from the logged-in user's stored info.
            et_addedit_address_name.setText(UserInfoUtil.getUserInfo(getContext()).getUserName());
            et_addedit_address_phone.setText(UserInfoUtil.getUserInfo(getContext()).getMobile());
        }
        // 请求地址数据
        getAreasUseCase = new GetAreasUseCase(
                new HttpGetAreasGateway(),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new GetAreasOutputPort() {
                    @Override
                    public void startRequesting() {
                    }

                    @Override
                    public void succeed(List<AreaDto> areaDtoList) {
                        // The flat node list must exist before the click listener below can open
                        // the picker with it.
                        buildAreaTreeList(areaDtoList);
                        if (!isAdd && addressDto != null) {
                            // Preselects the stored area so an unchanged edit can be submitted
                            // without opening the picker.
                            getSelectedArea(areaDtoList);
                        }
                        // 地址区域
                        tv_addedit_address_area.setOnClickListener(v -> {
                            Boxes.getInstance().getBox(0).add(
                                    new SelectAreaPiece("选择区域", areaTreeNodeList, false, 5),
                                    (result, piece) -> {
                                        // Only an OK result changes the selection; the first
                                        // selected node is used, and its bean is the AreaDto
                                        // attached in buildAreaTreeList.
                                        if (result == Result.OK) {
                                            List<TreeNode> sel = ((SelectAreaPiece) piece).getSelectedDatas();
                                            tv_addedit_address_area.setText(sel.get(0).getName());
                                            selectedArea = (AreaDto) sel.get(0).getBean();
                                        }
                                    });
                        });
                    }

                    @Override
                    public void failed(String message) {
                        ToastUtil.showNormalToast(getContext(), "请求区域数据失败：" + message);
                        Logs.get().e("请求区域数据失败：" + message);
                    }
                });
        // Fires the area request as soon as the data is set up, so the picker is usually ready
        // before the user taps it.
        getAreasUseCase.getAreas();
        // 新增修改地址
        addEditAddressUseCase = new AddEditAddressUseCase(new HttpAddEditAddressGateway(), new AddEditAddressOutputPort() {
            @Override
            public void startRequesting() {
                // A new dialog is created for each submit, and the success and failure callbacks
                // below remove it.
                loadingDialog = new LoadingDialog("正在提交数据");
                Boxes.getInstance().getBox(0).add(loadingDialog);
            }

            @Override
            public void succeed() {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "提交数据成功！");
                // Closing with Result.OK tells the piece that opened this form the save went
                // through.
                remove(Result.OK);
            }

            @Override
            public void failed(String message) {
                if (loadingDialog != null) {
                    loadingDialog.remove();
                }
                ToastUtil.showNormalToast(getContext(), "请求区域数据失败：" + message);
                Logs.get().e("请求区域数据失败：" + message);
            }
        });
    }

    // 判断是否已选中地址区域
    private void getSelectedArea(List<AreaDto> areaDtoList) {
        for (AreaDto areaDto : areaDtoList) {
            if (addressDto.addressId == Integer.valueOf(areaDto.areaId)) {
                selectedArea = areaDto;
                tv_addedit_address_area.setText(areaDto.areaName);
                return;
            }
            // When the top-level entry does not match, its children are searched through the
            // overload below.
            getSelectedArea(areaDto);
        }
    }

    private void getSelectedArea(AreaDto areaDto) {
        // Walks one level of areaVos, then recurses into each child, so every depth of the tree is
        // searched.
        for (AreaDto dto : areaDto.areaVos) {
            if (addressDto.addressId == Integer.valueOf(dto.areaId)) {
                selectedArea = dto;
                tv_addedit_address_area.setText(dto.areaName);
                return;
            }
            getSelectedArea(dto);
        }
    }

    /**
     * Set by the edit-mode preselection or by the picker, and read by the submit handler to get
     * the area id.
     */
    private AreaDto selectedArea;
    private LoadingDialog loadingDialog;
    private AddEditAddressUseCase addEditAddressUseCase;

    private void initAction() {
        tv_addedit_address_submit.setOnClickListener(v -> {
            // The checks run in this order and stop at the first failure with a toast: area,
            // detail, contact name, then phone format through CommonUtil.isPhoneNum.
            if (selectedArea == null) {
                ToastUtil.showNormalToast(getContext(), "请选择地址区域");
                return;
            }
            if (TextUtils.isEmpty(et_addedit_address_detail.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入详细地址");
                return;
            }
            if (TextUtils.isEmpty(et_addedit_address_name.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入联系人");
                return;
            }
            if (!CommonUtil.isPhoneNum(et_addedit_address_phone.getText().toString())) {
                ToastUtil.showNormalToast(getContext(), "请输入正确手机号");
                return;
            }
            AddEditAddressRequest request = new AddEditAddressRequest();
            if (isAdd) {
                request.flag = "add";
                // Add requests use -1 as the record id; edit requests send the id of the existing
                // record.
                request.zysSupplierUserAddressId = -1;
            } else {
                request.flag = "edit";
                request.zysSupplierUserAddressId = addressDto.zysSupplierUserAddressId;
            }
            // Area ids are kept as strings in AreaDto but sent as an int, so a non-numeric id
            // would make parseInt throw here.
            request.addressId = Integer.parseInt(selectedArea.areaId);
            request.addressDetails = et_addedit_address_detail.getText().toString();
            request.defaultAddressEnable = cb_addedit_address_default.isChecked();
            request.eaterMobile = et_addedit_address_phone.getText().toString();
            request.eaterName = et_addedit_address_name.getText().toString();
            request.sex = rb_addedit_address_male.isChecked() ? 1 : 2;
            // The use case reports through the output port from initData: a loading dialog first,
            // then success or failure.
            addEditAddressUseCase.addeditAddress(request);
        });
    }

    private List<TreeNode> areaTreeNodeList;

    // 创建地址区域数据
    private void buildAreaTreeList(List<AreaDto> list) {
        // Rebuilt from scratch on each successful load, so earlier nodes are not kept.
        areaTreeNodeList = new ArrayList<>();
        for (AreaDto dto : list) {
            // Each node holds the area id, parent id, name and the AreaDto itself, which lets the
            // picker rebuild the hierarchy from the flat list. The order is pre-order, so a
            // province with one city gives [province, city].
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }

    private void buildAreaChildTree(AreaDto pDto) {
        // Adds each child right after its parent and recurses, so descendants at any depth end up
        // in the list.
        for (AreaDto dto : pDto.areaVos) {
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }

    /**
     * Built and started in initData; its results arrive through the anonymous output port there.
     */
    private GetAreasUseCase getAreasUseCase;
}
