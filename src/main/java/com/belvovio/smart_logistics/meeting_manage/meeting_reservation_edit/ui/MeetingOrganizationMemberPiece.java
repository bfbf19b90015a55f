/*
 * Lets the user pick meeting members from a list fetched in one of three ways, chosen by orgId: -2
 * loads the service user list, -1 searches by the keyword given to the constructor, and any other
 * value loads the members of that organization for compId. Each result goes through processResult,
 * which drops excluded users, pre-selects users passed in by the caller and copies what is left
 * into source_data, the list the adapter was built with. Selection state lives in
 * select_member_map, keyed by user id and handed to the adapter. Item clicks, select-all and
 * pre-selection all write to it, and refreshSelectAllNumber recounts it against source_data.
 * Typing in the search box swaps the adapter to a name-filtered list without touching source_data,
 * and the Done button closes the piece with Result.OK so getSelectMemberList can be read.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.HttpGetMeetingMemberGateway;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberOutputPort;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor.MeetingMemberUserCase;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter.MeetingOrganizationMemberAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.MemberDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingOrganizationMemberAdapterEmptyView;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.gateway.HttpGetServiceUserListGateway;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListOutputPort;
import com.belvovio.smart_logistics.service_supervise.get_serviceuser_list.interactor.GetServiceUserListUseCase;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastCompat;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能描述: 会议室相关 根据机构获取人员列表
 *   org_Id == -1  根据人员搜索接口获取 search
 *   org_Id == -2  根据服务用户列表接口获取
 *   其他 org_Id 根据机构id获取该机构下面的人员
 */
public class MeetingOrganizationMemberPiece extends GuiPiece {

    /**
     * The default of -1 matters for the keyword constructor, which never assigns orgId and so
     * always runs in name-search mode.
     */
    public int orgId = -1;  //指定某一个机构的机构id -1代表直接模糊搜索人员 -2代表从服务用户列表获取数据
    /**
     * Read only when orgId is -1, where it is sent as the user-name query; the empty default sends
     * an empty name.
     */
    private String search = "";  // 搜索关键字
    private boolean multiSelect; // 是否多选 true 多选 false 单选
    private String title;   //标题
    /**
     * Sent together with orgId only on the organization lookup; the search and service-user paths
     * ignore it.
     */
    private int compId;

    /**
     * Matched by user id against each fetched list; a user here who is absent from the fetched
     * data is not added to the selection.
     */
    private List<SelectMemberModel> select_normal_member_data; //保存传进来的已经选择的人员列表

    /**
     * Users whose id appears here are removed from every fetched list before it is shown, so they
     * can be neither seen nor selected.
     */
    private List<SelectMemberModel> filter_member_data;  //需要过滤掉的人员列表

    private MeetingMemberUserCase meetingMemberUserCase;

    private GetServiceUserListUseCase getServiceUserListUseCase;  //从服务用户列表获取

    private LoadingDialog loadingDialog;


    /**
     * select_member_map is already non-null here because field initializers run before any
     * constructor body, so the check turns only on selectMemberMap. Entries are copied, so later
     * selections do not change the caller's map; a null map starts the screen empty.
     */
    public MeetingOrganizationMemberPiece(int orgId, LinkedHashMap<String, SelectMemberModel> selectMemberMap, boolean multiSelect, int compId, String title) {
        this.orgId = orgId;
        this.multiSelect = multiSelect;
        this.compId = compId;
        this.title = title;


        if ( ! (select_member_map == null || selectMemberMap == null) )
        {
            select_member_map.clear();
            select_member_map.putAll(selectMemberMap);
        }
    }

    /**
     * Unlike the first constructor, this one keeps the caller's map object itself, so every
     * selection made on this screen also shows through the caller's reference.
     */
    public MeetingOrganizationMemberPiece(int orgId, LinkedHashMap<String, SelectMemberModel> selectMemberMap, boolean multiSelect, int compId, String title,  List<SelectMemberModel> select_normal_member_data, List<SelectMemberModel> filter_member_data) {
        this.orgId = orgId;
        this.multiSelect = multiSelect;
        this.compId = compId;
        this.title = title;

        this.select_normal_member_data = select_normal_member_data;
        this.filter_member_data = filter_member_data;


        if ( ! (select_member_map == null || selectMemberMap == null) )
        {
            select_member_map  = selectMemberMap;
        }
    }

    /**
     * orgId is left at -1, which makes initData search members by this keyword instead of loading
     * an organization.
     */
    public MeetingOrganizationMemberPiece(String search, LinkedHashMap<String, SelectMemberModel> selectMemberMap, boolean multiSelect, int compId, String title, List<SelectMemberModel> select_normal_member_data, List<SelectMemberModel> filter_member_data) {
        this.search = search;
        this.multiSelect = multiSelect;
        this.compId = compId;
        this.title = title;

        this.select_normal_member_data = select_normal_member_data;
        this.filter_member_data = filter_member_data;


        if ( ! (select_member_map == null || selectMemberMap == null) )
        {
            select_member_map  = selectMemberMap;
        }
    }

    @Override
    public int layout() {
        return R.layout.meeting_organization_member_piece;
    }

    @Override
    public boolean back() {
        return true;
    }


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    private EditText et_meeting_organization_member_piece_search;  //搜索输入框
    private ImageView iv_meeting_organization_member_piece_search_clear;
    private RecyclerView rv_meeting_organization_member_piece;

    private LinearLayout ll_meeting_organization_member_piece_select_all;

    private CheckBox checkbox_meeting_organization_member_piece_select_all;   //全选CheckBox

    private TextView tv_meeting_organization_member_piece_select_all;
    private TextView tv_meeting_organization_member_piece_select_all_number;




    public MeetingOrganizationMemberAdapter meetingOrganizationMemberAdapter;
    private MeetingOrganizationMemberAdapterEmptyView emptyView;

    /** 会议成员数据*/
    private List<MemberDto> source_data = new ArrayList<>();
    private List<MemberDto> search_data = new ArrayList<>();

    /** 会议成员选择数据*/
    private LinkedHashMap<String, SelectMemberModel> select_member_map = new LinkedHashMap<>();


    /**
     * Order matters: initView finds the RecyclerView that initData's adapter setup needs, and
     * initListener attaches to the adapter that initData creates.
     */
    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        initView();
        initData();
        initListener();
    }

    /**
     * 初始化 view
     */
    private void initView() {

        // Sizes the top spacer to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this.getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = findViewById(R.id.layout_header_back);

        layout_header_back.setOnClickListener((v) -> {
            this.remove();
        });


        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener((v) -> AppContext.userTokenInvalidInputPort.goHome());

        // Only the back button and the Done text button stay in the header.
        layout_header_home.setVisibility(View.GONE);  //隐藏起来

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setText("完成");
        layout_header_textbtn.setVisibility(View.VISIBLE);


        et_meeting_organization_member_piece_search = findViewById(R.id.et_meeting_organization_member_piece_search);
        iv_meeting_organization_member_piece_search_clear = findViewById(R.id.iv_meeting_organization_member_piece_search_clear);
        rv_meeting_organization_member_piece = findViewById(R.id.rv_meeting_organization_member_piece);

        checkbox_meeting_organization_member_piece_select_all = findViewById(R.id.checkbox_meeting_organization_member_piece_select_all);
        ll_meeting_organization_member_piece_select_all = findViewById(R.id.ll_meeting_organization_member_piece_select_all);


        // Select-all would put several users in the map, so the row is hidden in single-select
        // mode.
        if (!multiSelect)
        {
            ll_meeting_organization_member_piece_select_all.setVisibility(View.GONE);
        }


        tv_meeting_organization_member_piece_select_all = findViewById(R.id.tv_meeting_organization_member_piece_select_all);
        tv_meeting_organization_member_piece_select_all_number = findViewById(R.id.tv_meeting_organization_member_piece_select_all_number);
    }

    private void initData() {
        initMemberAdapter();

        // Both use cases are built, but the branch at the end of this method fires exactly one
        // request.
        HttpGetMeetingMemberGateway httpGetMeetingMemberGateway = new HttpGetMeetingMemberGateway();
        meetingMemberUserCase = new MeetingMemberUserCase(httpGetMeetingMemberGateway, ExecutorProvider
                .getInstance()
                .networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), meetingMemberOutputPort);

        // This port shows no loading dialog, and on failure it leaves the list as it was with no
        // message.
        getServiceUserListUseCase = new GetServiceUserListUseCase(new HttpGetServiceUserListGateway(), new GetServiceUserListOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<UserInfoDto.ZysSupplierUserVoBean> zysSupplierUserVoBeans) {
                // Each bean is copied into a MemberDto with the same six fields, so processResult
                // treats both sources alike; a null list changes nothing.
                if (zysSupplierUserVoBeans != null) {
                    List<MemberDto> memberDtoList = new ArrayList<>();
                    for (UserInfoDto.ZysSupplierUserVoBean zysSupplierUserVoBean : zysSupplierUserVoBeans) {
                        MemberDto memberDto = new MemberDto();
                        memberDto.setUserId(zysSupplierUserVoBean.getUserId());
                        memberDto.setUserName(zysSupplierUserVoBean.getUserName());
                        memberDto.setOrgName(zysSupplierUserVoBean.getOrgName());
                        memberDto.setCompanyName(zysSupplierUserVoBean.getCompanyName());
                        memberDto.setMobile(zysSupplierUserVoBean.getMobile());
                        memberDto.setFaceImageUrl(zysSupplierUserVoBean.getFaceImageUrl());
                        memberDtoList.add(memberDto);
                    }
                    processResult(memberDtoList);
                }

            }

            @Override
            public void failed(String msg) {

            }
        });

        // Example: orgId -2 loads service users, orgId 15 loads organization 15 for compId, and
        // orgId -1 searches by the keyword.
        if (orgId == -2){
            getServiceUserListUseCase.getServiceUserList();
        } else if (orgId != -1) {
            meetingMemberUserCase.getMeetingMemberDetailsByOrgId(orgId, compId);
        } else {
            meetingMemberUserCase.getMeetingMemberDetailsByUserName(search);
        }
    }

    /**
     * 初始化会议成员 recycler view 和 adapter
     */
    private void initMemberAdapter(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        rv_meeting_organization_member_piece.setLayoutManager(linearLayoutManager);
        // The list's own size does not depend on its contents, which lets the RecyclerView skip
        // relayout when items change.
        rv_meeting_organization_member_piece.setHasFixedSize(true);

        //会议成员选择逻辑
        meetingOrganizationMemberAdapter = new MeetingOrganizationMemberAdapter(multiSelect, source_data, select_member_map);

        //设置会议成员列表为默认数据
        rv_meeting_organization_member_piece.setAdapter(meetingOrganizationMemberAdapter);
        // Shown by the adapter when its current list has no rows, such as a search with no hits.
        emptyView = new MeetingOrganizationMemberAdapterEmptyView(this.getContext());
        meetingOrganizationMemberAdapter.setEmptyView(emptyView);


    }


    /**
     * 初始化监听事件
     */
    private void initListener(){


        //会议成员列表点击监听
        meetingOrganizationMemberAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Guards against a position past the end of the adapter's current list, which may be
            // search_data rather than source_data.
            if (meetingOrganizationMemberAdapter != null && meetingOrganizationMemberAdapter.getData().size() > position)
            {

                MemberDto memberDto = meetingOrganizationMemberAdapter.getData().get(position);
                if (memberDto != null)
                {
                    String userId = memberDto.getUserId();
                    if (!TextUtils.isEmpty(userId))
                    {
                        // Selection is read from and written to the map the adapter reports, so
                        // its rows and this method agree on which ids are chosen.
                        LinkedHashMap<String, SelectMemberModel> selectMemberDataList = meetingOrganizationMemberAdapter.getSelectMemberDataList();

                        if (selectMemberDataList != null) {

                            SelectMemberModel selectMemberModel = selectMemberDataList.get(userId);

                            // A second tap on a selected user removes them, so each tap toggles.
                            if (selectMemberModel != null)   //已选中则取消选择
                            {
                                selectMemberDataList.remove(userId);

                            }
                            else {


                                // Clearing first keeps at most one entry in single-select mode;
                                // tapping B while A is chosen leaves only B.
                                if (!multiSelect)  //单选先移除所有的
                                {
                                    selectMemberDataList.clear();
                                }

                                SelectMemberModel sModel = new SelectMemberModel();
                                sModel.setUserId(memberDto.getUserId());
                                sModel.setUserName(memberDto.getUserName());
                                sModel.setUserPhone(memberDto.getMobile());
                                sModel.setUserCompanyName(memberDto.getCompanyName());
                                sModel.setUserOrgName(memberDto.getOrgName());
                                sModel.setFaceImageUrl(memberDto.getFaceImageUrl());

                                selectMemberDataList.put(memberDto.getUserId(), sModel);
                            }

                        }

                        // Recounted after every tap so the (n/total) label and the select-all box
                        // follow the map.
                        refreshSelectAllNumber();

                        if (multiSelect)  //局部刷新
                        {
                            // The "flag" payload asks the adapter for a partial update of one row.
                            // Single select needs the full refresh below because the previously
                            // chosen row also changes.
                            meetingOrganizationMemberAdapter.notifyItemChanged(position, "flag");
                        }
                        else {
                            meetingOrganizationMemberAdapter.notifyDataSetChanged();
                        }
                    }
                }


            }
        });


        //点击全选
        ll_meeting_organization_member_piece_select_all.setOnClickListener((v) -> {

            // The box is flipped first and its new state passed on, so tapping anywhere on the row
            // behaves like tapping the box.
            checkbox_meeting_organization_member_piece_select_all.setChecked(!checkbox_meeting_organization_member_piece_select_all.isChecked());
            selectAllOrCancleAll(checkbox_meeting_organization_member_piece_select_all.isChecked());


        });

        //点击清空输入框
        iv_meeting_organization_member_piece_search_clear.setOnClickListener((v) -> {

            // Setting empty text fires afterTextChanged, which calls search("") and restores the
            // full list.
            et_meeting_organization_member_piece_search.setText("");
        });

        et_meeting_organization_member_piece_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null)
                {
                    // Concatenating with an empty string passes a plain String copy of the current
                    // text.
                    String temp  = "" + s.toString();
                    search(temp);
                }
            }
        });


        layout_header_textbtn.setOnClickListener((v) -> {

            // Closes with Result.OK and this piece, so the receiver can read getSelectMemberList.
            this.remove(Result.OK,this);
        });


    }


    /**
     * 全选功能
     */
    private void selectAllOrCancleAll(boolean isSelect){

        // Select-all walks source_data, the full fetched list; the row is disabled while a search
        // filter is active, so the filtered subset is never used here.
        if (meetingOrganizationMemberAdapter != null) {

            LinkedHashMap<String, SelectMemberModel> selectMemberDataList = meetingOrganizationMemberAdapter.getSelectMemberDataList();

            if (selectMemberDataList != null) {
                if (isSelect)  //全选
                {
                    for (MemberDto memberDto : source_data) {
                        if (memberDto != null) {

                            String userId = memberDto.getUserId();
                            if (!TextUtils.isEmpty(userId)) {
                                SelectMemberModel sModel = new SelectMemberModel();
                                sModel.setUserId(memberDto.getUserId());
                                sModel.setUserName(memberDto.getUserName());
                                sModel.setUserPhone(memberDto.getMobile());
                                sModel.setUserCompanyName(memberDto.getCompanyName());
                                sModel.setUserOrgName(memberDto.getOrgName());
                                sModel.setFaceImageUrl(memberDto.getFaceImageUrl());

                                // put replaces any entry already held for the same id, so
                                // selecting all twice leaves one entry per user.
                                selectMemberDataList.put(memberDto.getUserId(), sModel);
                            }


                        }
                    }
                } else {  //取消全选

                    // Clears every entry, including users the caller passed in through the map who
                    // are not in this list.
                    selectMemberDataList.clear();
                }
            }

            // Every row's check state may have changed, so the whole list is refreshed.
            meetingOrganizationMemberAdapter.notifyDataSetChanged();
            refreshSelectAllNumber();
        }
    }


    /**
     * 搜索功能
     */
    private void search(String s){

        if (source_data != null && search_data != null)
        {  //先清空搜索的列表

            // search_data is reused on each keystroke, so it is emptied before refilling.
            search_data.clear();

            if (!TextUtils.isEmpty(s))
            {

                // Select-all is disabled and its box hidden while filtering, and the label changes
                // from "全选" (select all) to "已选择" (selected), so the row only shows the count.
                ll_meeting_organization_member_piece_select_all.setEnabled(false);
                checkbox_meeting_organization_member_piece_select_all.setVisibility(View.GONE);
                tv_meeting_organization_member_piece_select_all.setText("已选择");

                for (MemberDto memberDto: source_data)
                {
                    if (memberDto != null)
                    {
                        String temp  =  memberDto.getUserName();

                        if (!TextUtils.isEmpty(temp))
                        {

                            // Case-sensitive substring match on the user name only. Example: "明"
                            // matches "李明" and "明华", and members with an empty name never match.
                            if (temp.contains(s))
                            {
                                search_data.add(memberDto);
                            }
                        }

                    }
                }

                // The adapter now shows search_data; source_data keeps the full list for
                // restoring.
                meetingOrganizationMemberAdapter.setNewInstance(search_data);
            }  //恢复默认数据
            else {

                ll_meeting_organization_member_piece_select_all.setEnabled(true);

                checkbox_meeting_organization_member_piece_select_all.setVisibility(View.VISIBLE);
                tv_meeting_organization_member_piece_select_all.setText("全选");

                // Hands the adapter back the same source_data object it was built with.
                meetingOrganizationMemberAdapter.setNewInstance(source_data);
            }

            // The count is still taken against source_data, so while filtering it shows totals for
            // the whole list, not for the hits.
            refreshSelectAllNumber();
        }


    }


    /**
     * 过滤掉需要排除的人员
     * @param data
     */
    private void filteMemberList(List<MemberDto> data){


        try {
            // Runs only when both lists have entries; otherwise data is returned unchanged.
            if ((filter_member_data != null && filter_member_data.size() > 0) && (data != null && data.size() > 0))  //需要过滤掉这部分数据
            {
                List<MemberDto> delete = new ArrayList<>();
                for (MemberDto memberDto : data)  //找出在过滤列表中的人员

                {
                    for (SelectMemberModel filterOrSelectMemberModel : filter_member_data) {

                        // Each member is compared with every filter entry until the first match.
                        // Example: data ids [a, b, c] with filter [b] leaves [a, c].
                        if (memberDto.getUserId().equals(filterOrSelectMemberModel.getUserId()))
                        {

                            delete.add(memberDto);
                            break;
                        }


                    }
                }

                // Removes in place from the list that processResult copies into source_data next.
                data.removeAll(delete);   //去掉数据


            }
        }
        catch (Exception e){
            // On an exception the stack trace is printed and no further entries are removed.
            e.printStackTrace();
        }


    }

    /**
     * 选择页面传入的人员数据
     * @param data
     */
    private void selectNormalMemberList(List<MemberDto> data){

        try {

            // Runs only when both lists have entries; the caller's list is read, never changed.
            if (( select_normal_member_data != null && select_normal_member_data.size() > 0 ) && (data != null && data.size() > 0) )
            {

                for (MemberDto memberDto : data)  //根据传进来的已选人员列表保存进已选择选人列表
                {
                    for (SelectMemberModel filterOrSelectMemberModel : select_normal_member_data)
                    {

                        if (memberDto.getUserId().equals(filterOrSelectMemberModel.getUserId()))  //存在
                        {
                            // A new model is built from the fetched member, so the stored name,
                            // phone and organization come from the server result, not the caller's
                            // copy.
                            SelectMemberModel sModel = new SelectMemberModel();
                            sModel.setUserId(memberDto.getUserId());
                            sModel.setUserName(memberDto.getUserName());
                            sModel.setUserPhone(memberDto.getMobile());
                            sModel.setUserCompanyName(memberDto.getCompanyName());
                            sModel.setUserOrgName(memberDto.getOrgName());
                            sModel.setFaceImageUrl(memberDto.getFaceImageUrl());

                            // Overwrites any entry already in the map for this id rather than
                            // adding a duplicate.
                            select_member_map.put(memberDto.getUserId(), sModel);
                            break;
                        }


                    }
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 刷新已选择的人员数量
     */
    private void refreshSelectAllNumber(){

        if (select_member_map != null)
        {

            // Counts members of source_data whose id is present in the map; map entries for users
            // outside this list are not counted.
            int temp = 0;
            for (MemberDto memberDto : source_data)
            {

                // Example: source_data holds a, b, c and the map holds b, c, x; b and c match, so
                // temp ends at 2.
                for (SelectMemberModel selectMemberModel : select_member_map.values())  //找到相同的人员即计数+1
                {

                    if (selectMemberModel != null)
                    {

                        String userId = selectMemberModel.getUserId();
                        if (userId.equals(memberDto.getUserId()))
                        {
                            temp += 1;
                            break;
                        }
                    }
                }
            }


            // The box is checked only when the list is non-empty and every member in it is
            // selected; an empty list leaves it unchecked.
            if (source_data != null && (source_data.size() > 0 &&  temp == source_data.size()))
            {
                checkbox_meeting_organization_member_piece_select_all.setChecked(true);

            }
            else {
                checkbox_meeting_organization_member_piece_select_all.setChecked(false);
            }

            // Produces a label such as "（2/3）" with full-width parentheses, where the total is
            // always the size of the unfiltered list.
            tv_meeting_organization_member_piece_select_all_number.setText("（" + temp + "/"+ source_data.size() +"）");

        }
        else {  // 0/总数

            // With no map, the label still shows the list size with zero selected, for example
            // "（0/3）".
            tv_meeting_organization_member_piece_select_all_number.setText("（" + 0 + "/"+ source_data.size() +"）");
        }
    }


    /**
     * Returns the live map, not a copy; with the second or third constructor it is the map the
     * caller passed in.
     */
    public LinkedHashMap<String, SelectMemberModel> getSelectMemberList(){

        return select_member_map;
    }


    /**
     * Output port for the organization and name-search requests: a loading dialog is added to box
     * 0 when the request starts and removed on success or failure.
     */
    private MeetingMemberOutputPort meetingMemberOutputPort = new MeetingMemberOutputPort() {
        @Override
        public void startRequesting() {
            loadingDialog = new LoadingDialog("正在加载人员");
            Boxes.getInstance().getBox(0).add(loadingDialog);
        }

        @Override
        public void succeed(List<MemberDto> info) {

            if (loadingDialog != null)
            {

                loadingDialog.remove();
            }

            processResult(info);
        }

        @Override
        public void failed(String msg) {
            if (loadingDialog != null)
            {

                loadingDialog.remove();
            }

            // The toast names the failed list using the screen title and appends the message
            // returned by the use case.
            ToastCompat.makeText(MeetingOrganizationMemberPiece.this.getContext(), "获取" + title + "失败：" + msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Filtering runs before pre-selection so excluded users are never put in the map. The result
     * is copied into source_data rather than assigned because the adapter was built with that list
     * object. A null result leaves the current list in place.
     */
    private void processResult(List<MemberDto> info) {

        if (info != null && source_data != null){
            filteMemberList(info);
            selectNormalMemberList(info);
            source_data.clear();
            source_data.addAll(info);

            if (meetingOrganizationMemberAdapter != null)
            {

                // Refreshes whichever list the adapter currently shows; if a search is active,
                // search_data is not re-filtered against the new data.
                meetingOrganizationMemberAdapter.notifyDataSetChanged();
                refreshSelectAllNumber();
            }
        }

    }
}
