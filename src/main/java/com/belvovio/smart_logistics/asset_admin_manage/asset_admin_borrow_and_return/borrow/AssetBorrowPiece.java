/*
 * Screen for creating an asset borrow order. The user picks a borrow date (today by default), an
 * expected return date, a borrower from a member list fetched when the screen opens, optional
 * remarks, and assets chosen on a separate selection screen. The member fetch reports back through
 * this class's own MeetingMemberOutputPort methods, which fill two index-aligned lists that the
 * borrower picker reads. Chosen assets are kept both in a map keyed by assetId and in a list
 * behind the adapter, and every change updates both. Submit checks the inputs and asks for
 * confirmation, then sends the request through SubmitBorrowAllotUseCase. A separate output port
 * handles its loading dialog and closes the screen with Result.OK on success.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.borrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway.AssetInfoAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.AssetInfoDetailPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui.SelectedAssetPiece;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.viewmodel.AssetInfoViewModel;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.gateway.HttpSubmitBorrowAllotGateway;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotOutputPort;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotUseCase;
import com.belvovio.smart_logistics.listener.DataSelectListener;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class AssetBorrowPiece extends GuiPiece implements MeetingMemberOutputPort {
    /**
     * Set to the current moment in onCreateView and replaced by each pick. It is sent as an
     * epoch-milliseconds string on submit.
     */
    private Date selectedBorrowDate;

    // 预计归还日期
    private Date selectedExpectReturnDate;
    /**
     * Holds whichever dialog was last shown by either the member fetch or the submission. The
     * matching succeed or failed callback removes it.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;

    private ImageView layout_header_home;
    private MeetingMemberUserCase getMemberUserCase;

    /**
     * memberList and memberNameList are filled together in succeed, so index i of the name list is
     * the user name of member i. The picker's chosen index is used to read both lists.
     */
    private List<MemberDto> memberList = new ArrayList<>();
    private List<String> memberNameList = new ArrayList<String>();
    /**
     * Starts at 0 and remembers the last picked index, so reopening the picker lands on the
     * previous choice.
     */
    private int selectMemberIndex;

    /**
     * Filled in submit: an empty string when the remarks field is blank, otherwise its text.
     */
    private String inputRemarks;
    /**
     * Null until a borrower is picked. submit refuses to continue while it is null.
     */
    private MemberDto selectMember;

    // 界面
    private LinearLayout borrowDateLayout;
    private TextView borrowDate;
    private LinearLayout expectReturnDateLayout;
    private TextView expectReturnDate;
    private LinearLayout borrowerLayout;
    private TextView borrowerName;
    private TextView handleName;
    private EditText remarks;
    private RecyclerView assetRecyclerView;
    private TextView addAsset;
    private View submit;
    private UserInfoDto userInfoDto;

    /**
     * Keyed by assetId. The insertion order of LinkedHashMap fixes the order of selectedAsset when
     * the list is rebuilt from values(). This map is handed to the selection screen so it can
     * start from the current choices.
     */
    LinkedHashMap<String, AssetInfoViewModel> selectAssetMap = new LinkedHashMap<>();
    List<AssetInfoViewModel> selectedAsset = new ArrayList<>();


    /**
     * Callbacks for the submission. On success the dialog is removed and the screen closes with
     * Result.OK, so the opener's ResultCallback can react. On failure the screen stays open, and
     * the message is shown and logged.
     */
    private SubmitBorrowAllotOutputPort addMyAssetReceiveApplyOutputPort = new SubmitBorrowAllotOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在提交借用单...");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed() {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(AssetBorrowPiece.this.loadingDialog);
            }

            remove(Result.OK);
        }

        @Override
        public void failed(String msg) {
            if (loadingDialog != null) {
                Boxes.getInstance().getBox(0).remove(AssetBorrowPiece.this.loadingDialog);
            }
            ToastCompat.makeText(getContext(), "我的借用单提交失败：" + msg, Toast.LENGTH_LONG).show();
            Logs.get().e("我的借用单提交失败：" + msg);
        }
    };

    /**
     * Starts empty. It is filled when the asset selection screen returns OK and emptied row by row
     * through the delete child view.
     */
    AssetInfoAdapter assetInfoAdapter = new AssetInfoAdapter(new ArrayList<>());

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        // initView must run before the default date is written, because borrowDate is only looked
        // up there. The member fetch runs last; its startRequesting shows a loading dialog over
        // the prepared form.
        super.onCreateView(container, context);
        initView();
        selectedBorrowDate = new Date();
        borrowDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(selectedBorrowDate));
        // 查找会议成员列表
        getMemberUserCase = new MeetingMemberUserCase(
                new HttpGetMeetingMemberGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), AssetBorrowPiece.this);
        getMemberUserCase.getMeetingMember();
    }

    /**
     * Looks up every view and wires all listeners. It also shows the logged-in user's name as the
     * handler; submit reads the user info again for company and org ids.
     */
    private void initView() {
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();

        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("新增借用单");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((view) -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });


        borrowDateLayout = findViewById(R.id.piece_asset_borrow_borrow_date_layout);
        borrowDate = findViewById(R.id.piece_asset_borrow_borrow_date);
        expectReturnDateLayout = findViewById(R.id.piece_asset_borrow_expect_return_date_layout);
        expectReturnDate = findViewById(R.id.piece_asset_borrow_expect_return_date);
        borrowerLayout = findViewById(R.id.piece_asset_borrow_borrower_layout);
        borrowerName = findViewById(R.id.piece_asset_borrow_borrower);
        handleName = findViewById(R.id.piece_asset_borrow_handler_name);
        remarks = findViewById(R.id.piece_asset_borrow_remarks);
        assetRecyclerView = findViewById(R.id.piece_asset_borrow_asset_recycler);
        addAsset = findViewById(R.id.piece_asset_borrow_add_asset);
        submit = findViewById(R.id.piece_asset_borrow_submit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        assetRecyclerView.setLayoutManager(layoutManager);
        assetRecyclerView.setHasFixedSize(true);
        assetRecyclerView.setAdapter(assetInfoAdapter);

        // 当前登录人的登录信息
        userInfoDto = UserInfoUtil.getUserInfo(Activities.getInstance().getContext());
        handleName.setText(CommonUtil.formatEmptyString(userInfoDto.getZysSupplierUserVo().getUserName()));

        // Both date pickers open on the current choice, or on today when nothing is chosen yet.
        // The chosen date is written to the field and to its label.
        borrowDateLayout.setOnClickListener(v -> {
            DataSelectListener dataSelectListener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    selectedBorrowDate = date;
                    borrowDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }
            };
            showTimePicker(dataSelectListener, "选择日期", selectedBorrowDate == null ? new Date() : selectedBorrowDate);
        });

        expectReturnDateLayout.setOnClickListener(v -> {
            DataSelectListener dataSelectListener = new DataSelectListener() {
                @Override
                public void onSelect(Date date) {
                    selectedExpectReturnDate = date;
                    expectReturnDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                }
            };
            showTimePicker(dataSelectListener, "选择日期", selectedExpectReturnDate == null ? new Date() : selectedExpectReturnDate);
        });

        borrowerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until succeed has filled the names, and also after a failed
                // fetch, because the lists then stay empty.
                if (memberNameList.size() > 0) {
                    OptionsPickerView pvOptions;
                    OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Example: names ["A","B"] and a pick of index 1 set selectMember to
                            // memberList[1]. Its name "B" equals tx1, so the label shows "B". If
                            // the two lists disagreed at that index, the choice is cleared and the
                            // hint shown instead, which keeps submit blocked.
                            selectMemberIndex = options1;
                            // 返回的分别是三个级别的选中位置
                            String tx1 = memberNameList.get(options1);
                            // 无法选择人员主动选择的情况
                            selectMember = memberList.get(options1);
                            String tx2 = selectMember.getUserName();
                            if (tx1.equals(tx2)) {
                                borrowerName.setText(tx1);
                            } else {
                                selectMember = null;
                                borrowerName.setText("");
                                borrowerName.setHint("请选择借用人");
                            }
                        }
                    });
                    builder.setSelectOptions(selectMemberIndex);
                    builder.setTitleText("选择借用人");
                    builder.setSubmitText("确定");
                    builder.setCancelText("取消");
                    builder.setTitleColor(getContext().getResources().getColor(R.color.textColor));
                    builder.setCancelColor(getContext().getResources().getColor(R.color.textNormalColor));
                    builder.setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary));
                    builder.setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary));
                    builder.setContentTextSize(20);// 设置选择框里面的字号
                    builder.setOutSideCancelable(true);// 点击外部关闭选择框
                    pvOptions = builder.build();// 创建弹出框
                    //选择框添加数据
                    pvOptions.setPicker(memberNameList);
                    // 弹出框中显示的数据都是 list 中的
                    pvOptions.show();
                }
            }
        });

        addAsset.setOnClickListener((view) -> {

            // The current map is passed in, so earlier choices appear preselected; the "0,1"
            // argument is passed through unchanged. On OK, the returned map replaces the old one
            // and the list is rebuilt from it. Any other result leaves the selection as it was.
            Boxes.getInstance().getBox(0).add(new SelectedAssetPiece(selectAssetMap,"选择资产","0,1"), new ResultCallback<GuiPiece>() {
                @Override
                public void onResult(Result result, GuiPiece returnedValue) {
                    if (Result.OK == result) {
                        SelectedAssetPiece selectedAssetPiece = (SelectedAssetPiece) returnedValue;
                        LinkedHashMap<String, AssetInfoViewModel> selectDataMap = selectedAssetPiece.selectDataMap;
                        selectAssetMap = selectDataMap;
                        selectedAsset = new ArrayList<>(selectDataMap.values());
                        assetInfoAdapter.setList(selectedAsset);
                        assetInfoAdapter.notifyDataSetChanged();
                    }
                }
            });
        });

        submit.setOnClickListener((view) -> {
            submit();
        });

        assetInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null == adapter) {
                return;
            }

            // Guards against a tap at a position past the adapter's data, for example right after
            // a removal.
            if (adapter.getData() == null || adapter.getData().size() <= position) {
                return;
            }
            AssetInfoViewModel info = (AssetInfoViewModel) adapter.getData().get(position);
            // 跳转至资产详情

            AssetInfoDto dto = new AssetInfoDto();
            dto.setAssetId(info.assetId);
            dto.setAssetCode(info.assetCode);
            dto.setAssetName(info.assetName);
            dto.setOwnerCompName(info.assetOwnerCompName);
            dto.setUserCompName(info.assetUserName);
            dto.setUserDeptName(info.assetUseOrgName);
            dto.setUserName(info.assetUserName);
            dto.setDirectory(info.assetStorageAddress);

            Boxes.getInstance().getBox(0).add(new AssetInfoDetailPiece(dto));
        });

        // Registers that view id as each row's delete control. The handler below removes the asset
        // from the map by its id and from the list by position, so the next selection screen no
        // longer sees it as chosen.
        assetInfoAdapter.addChildClickViewIds(R.id.tv_asset_admin_instorage_item_itemvalue3);
        assetInfoAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            if (adapter == null || adapter.getData() == null || adapter.getData().size() <= position) {
                return;
            }
            String assetId = selectedAsset.get(position).assetId;
            selectAssetMap.remove(assetId);
            selectedAsset.remove(position);
            assetInfoAdapter.setList(selectedAsset);
            assetInfoAdapter.notifyDataSetChanged();
        }));
    }


    /**
     * Checks run in order: borrow date, expected return date, borrower, then at least one asset.
     * The first failing check shows a toast and returns without sending anything. Remarks are only
     * captured and never block submission.
     */
    private void submit() {
        if (TextUtils.isEmpty(remarks.getText())) {
            inputRemarks = "";
        } else {
            inputRemarks = remarks.getText().toString();
        }

        if (selectedBorrowDate == null) {
            ToastCompat.makeText(getContext(), "请选择借用日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedExpectReturnDate == null) {
            ToastCompat.makeText(getContext(), "请选择预计归还日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectMember == null) {
            ToastCompat.makeText(getContext(), "请选择借用人", Toast.LENGTH_SHORT).show();
            return;
        }

        // Assets with an empty assetId are skipped without notice. Example: three selected assets,
        // one with an empty id, give a count of 2 and assetIds "id1,id2" after the join below.
        int selAssetCount = 0;
        List<String> assetIds = new ArrayList<>();
        for (AssetInfoViewModel info : selectedAsset) {
            if (!TextUtils.isEmpty(info.assetId)) {
                selAssetCount++;
                assetIds.add(info.assetId);
            }
        }
        if (selAssetCount == 0) {
            ToastCompat.makeText(getContext(), "请至少选择一个资产", Toast.LENGTH_SHORT).show();
            return;
        }

        ConfirmPiece confirmPiece = new ConfirmPiece("您确定提交借用单吗？");
        // The request is built only when the confirmation returns OK. Cancelling leaves every
        // input as it is.
        Boxes.getInstance().getBox(0).add(confirmPiece, (result, returnedValue) -> {
            if (result == Result.OK) {
                // The company and org ids come from the logged-in user at confirm time and are
                // turned into strings by concatenating with "". borrowTime is sent as a
                // millisecond string, while esReturnTime is sent as a raw millisecond long.
                UserInfoDto.ZysSupplierUserVoBean user = UserInfoUtil.getUserInfo(getContext()).getZysSupplierUserVo();
                SubmitBorrowAllotRequest request = new SubmitBorrowAllotRequest();
                request.borrowTime = selectedBorrowDate.getTime() + "";
                request.esReturnTime = selectedExpectReturnDate.getTime();
                request.userId = selectMember.getUserId();
                request.userName = selectMember.getUserName();
                request.userCompId = user.getCompanyId() + "";
                request.userDeptId = user.getOrgId() + "";
                request.assetIds = TextUtils.join(",", assetIds);
                request.remark = inputRemarks;
                // A new use case is made for each submission, with only a gateway and the output
                // port above. Its startRequesting shows the "submitting" dialog.
                new SubmitBorrowAllotUseCase(new HttpSubmitBorrowAllotGateway(), addMyAssetReceiveApplyOutputPort).submitBorrowAllot(request);
            }
        });


    }


    /**
     * The picker only lets the user scroll from ten years before now to ten years after. The type
     * flags show year, month and day only, and the picker opens on selectDate. A confirmed pick
     * goes to the given listener; cancelling calls nothing.
     */
    private void showTimePicker(DataSelectListener dataSelectListener, String title, Date selectDate) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.add(Calendar.YEAR, -10);
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.add(Calendar.YEAR, 10);
        TimePickerView pvTime;
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (dataSelectListener != null) {
                    dataSelectListener.onSelect(date);
                }
            }
        })
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelColor(getContext().getResources().getColor(R.color.textNormalColor))
                .setSubmitColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setTextColorCenter(getContext().getResources().getColor(R.color.colorPrimary))
                .build();
        Calendar selectCld = Calendar.getInstance();
        selectCld.setTime(selectDate);
        pvTime.setDate(selectCld);
        pvTime.setTitleText(title);
        pvTime.show();


    }

    @Override
    public int layout() {
        return R.layout.piece_asset_borrow;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * The methods from here on are the MeetingMemberOutputPort callbacks for the member fetch
     * started in onCreateView.
     */
    @Override
    public void startRequesting() {
        loadingDialog = new LoadingDialog("正在初始化数据");
        Boxes.getInstance().getBox(0).add(loadingDialog);
    }

    @Override
    public void succeed(List<MemberDto> dataList) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        memberNameList.clear();
        memberList.clear();
        for (MemberDto memberDto : dataList) {
            memberNameList.add(memberDto.getUserName());
        }
        memberList.addAll(dataList);
    }

    @Override
    public void failed(String error) {
        if (loadingDialog != null) {
            Boxes.getInstance().getBox(0).remove(loadingDialog);
        }
        ToastCompat.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }
}
