/*
 * Shows a screen with two tabs, likes and suggestions, each an instance of the same list piece,
 * plus a header and a query-condition picker. Choosing a condition passes a condition id and a
 * target key to both lists so they refresh together. The employee and area conditions first open a
 * selection piece on box 0 and use its result as the key. Area data is requested once at creation
 * and flattened into tree nodes, which the area selector then receives.
 */
package com.belvovio.smart_logistics.service_supervise.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.gateway.HttpGetAreasGateway;
import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasOutputPort;
import com.belvovio.smart_logistics.get_area.interactor.GetAreasUseCase;
import com.belvovio.smart_logistics.get_area.piece.SelectAreaPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingOrganizationMemberPiece;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.belvovio.smart_logistics.vehicle_dossier.entity.OptionItemEntity;
import com.belvovio.tabview.SlidingTabLayout;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceSuperviseMainPiece extends GuiPiece {


    /**
     * List piece built with type 1; shown as the first tab and refreshed on every condition
     * change.
     */
    private ServiceSupLikeListPiece likePiece;       // 点赞piece
    private RelativeLayout layout_header_back;       // 返回按钮
    private TextView layout_header_title;            // 标题文本
    private ImageView layout_header_home;            // 回到主页
    private TextView layout_header_textbtn;          // 排行榜
    private SlidingTabLayout tab_service_supervise_main_piece;     // 选项卡
    private ViewPager vp_service_supervise_main_piece;             // viewpager
    private TabViewPagerAdapter tabViewPagerAdapter;
    private String title;
    // 点赞、建议查询条件
    private LinearLayout ll_service_supervise_main_condition;      // 查询条件布局
    private TextView tv_service_supervise_main_condition;          // 查询条件名称文本
    private List<OptionItemEntity> conditionList = new ArrayList<>();      // 选项列表
    private int selectedConditionIndex = 0;                                // 选择的点赞、建议查询条件所在的索引
    private LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();    // 选择人员集合
    private GetAreasUseCase getAreasUseCase;                      // 区域数据获取
    private List<TreeNode> areaTreeNodeList;                      // 区域数据源
    private ServiceSupLikeListPiece suggestPiece;                 // 建议piece

    public ServiceSuperviseMainPiece(String title) {
        this.title = title;
    }

    @Override
    public int layout() {
        return R.layout.service_supervise_main_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Creates the views and the two list pieces, then loads data, wires the pager and tabs, and
     * finally attaches listeners. The pieces must exist before initViewPager adds them, and
     * conditionList must be filled before the picker can be opened.
     */
    @Override
    public void onCreateView(ViewGroup pieceView, Context context) {
        super.onCreateView(pieceView, context);
        initView();
        initData();
        initViewPager();
        initTabData();
        initAction();
    }

    private void initView() {
        // Sizes the top spacer view to the status bar height so the header sits below it.
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText(title);
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(v -> {
            AppContext.userTokenInvalidInputPort.goHome();
        });
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        // The ranking button is hidden, but initAction still gives it a click handler that opens
        // the ranking list.
        layout_header_textbtn.setVisibility(View.GONE);
        layout_header_textbtn.setText("排行榜");
        tab_service_supervise_main_piece = findViewById(R.id.tab_service_supervise_main_piece);
        vp_service_supervise_main_piece = findViewById(R.id.vp_service_supervise_main_piece);

        ll_service_supervise_main_condition = findViewById(R.id.ll_service_supervise_main_condition);
        tv_service_supervise_main_condition = findViewById(R.id.tv_service_supervise_main_condition);

        // Both tabs use the same list class; only the constructor argument, 1 or 2, tells them
        // apart.
        likePiece = new ServiceSupLikeListPiece(1);
        suggestPiece = new ServiceSupLikeListPiece(2);
    }

    /**
     * The option ids are fixed here; initAction branches on these ids, not on list positions.
     */
    private void initData() {
        // 选项：0、全部；1、单个员工；2、单个区域；3、全部员工；4、全部区域；5：后勤服务
        conditionList.add(new OptionItemEntity(0, "全部"));
        conditionList.add(new OptionItemEntity(1, "单个员工"));
        conditionList.add(new OptionItemEntity(2, "单个区域"));
        conditionList.add(new OptionItemEntity(3, "全部员工"));
        conditionList.add(new OptionItemEntity(4, "全部区域"));
        conditionList.add(new OptionItemEntity(5, "后勤服务"));

        // The use case is given the HTTP gateway, a network executor and a UI executor. On success
        // the returned areas become areaTreeNodeList; on failure the user sees a toast and the
        // error is logged.
        getAreasUseCase = new GetAreasUseCase(new HttpGetAreasGateway(), ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(), new GetAreasOutputPort() {
            @Override
            public void startRequesting() {

            }

            @Override
            public void succeed(List<AreaDto> areaDtoList) {
                buildAreaTreeList(areaDtoList);
            }

            @Override
            public void failed(String errorMessage) {
                ToastUtil.showNormalToast(getContext(), "请求区域数据失败：" + errorMessage);
                Logs.get().e("请求区域数据失败：" + errorMessage);
            }
        });
        // Fired once per view creation, so areaTreeNodeList stays null until the success callback
        // runs.
        getAreasUseCase.getAreas();
    }

    private void initAction() {
        layout_header_textbtn.setOnClickListener(v -> {
            Boxes.getInstance().getBox(0).add(new ServiceSupRankingListPiece());  // 排行榜
        });

        ll_service_supervise_main_condition.setOnClickListener(v -> {
            // The picker reports the chosen position; it is stored so the next opening starts at
            // the same option, since it is passed back as the initial index.
            CommonUtil.showOptionsPicker(getContext(), selectedIndex -> {
                selectedConditionIndex = selectedIndex;
                int conditionId = conditionList.get(selectedConditionIndex).itemId;
                String conditionName = conditionList.get(selectedConditionIndex).itemName;
                // These conditions need no target, so both lists get an empty key and the label
                // shows just the option name.
                if (conditionId == 0 || conditionId == 3 || conditionId == 4 || conditionId == 5) { // 传空
                    likePiece.refreshList(conditionId, "");
                    suggestPiece.refreshList(conditionId, "");
                    tv_service_supervise_main_condition.setText(conditionName);
                } else if (conditionId == 1) {  // 选择人员
                    // The label reads "not selected" until the member piece returns OK; if it is
                    // cancelled, the label stays that way.
                    tv_service_supervise_main_condition.setText(conditionName + "(未选择)");
                    // The piece receives select_member_data, the same map this callback later
                    // clears and refills.
                    Boxes.getInstance().getBox(0).add(new MeetingOrganizationMemberPiece(-2, select_member_data, false, -2, "选择员工"), (result, piece) -> {
                        MeetingOrganizationMemberPiece rePiece = (MeetingOrganizationMemberPiece) piece;
                        if (result == Result.OK) {
                            if (rePiece.meetingOrganizationMemberAdapter != null) {
                                LinkedHashMap<String, SelectMemberModel> selectMemberDataList = rePiece.getSelectMemberList();
                                // The old selection is replaced, not merged. Each returned model
                                // is copied field by field into a new object keyed by user id.
                                select_member_data.clear();
                                if (selectMemberDataList != null && selectMemberDataList.size() > 0) {
                                    Iterator<Map.Entry<String, SelectMemberModel>> iterator = selectMemberDataList.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, SelectMemberModel> entry = iterator.next();
                                        SelectMemberModel model = entry.getValue();
                                        SelectMemberModel selectedMember = new SelectMemberModel();
                                        selectedMember.setUserId(model.getUserId());
                                        selectedMember.setUserName(model.getUserName());
                                        selectedMember.setUserPhone(model.getUserPhone());
                                        selectedMember.setUserOrgName(model.getUserOrgName());
                                        selectedMember.setFaceImageUrl(model.getFaceImageUrl());
                                        select_member_data.put(model.getUserId(), selectedMember);
                                        // The label and both refreshes run once for each returned
                                        // member. With two members the lists refresh twice, and
                                        // the label and final query use the second one.
                                        tv_service_supervise_main_condition.setText("员工：" + selectedMember.getUserName());
                                        likePiece.refreshList(conditionId, selectedMember.getUserId());
                                        suggestPiece.refreshList(conditionId, selectedMember.getUserId());
                                    }
                                }
                            }
                        }
                    });
                } else if (conditionId == 2) {    // 选择区域
                    // The label is marked as not selected until an area comes back with OK.
                    tv_service_supervise_main_condition.setText(conditionName + "(未选择)");
                    // Opens the area selector with the flattened tree loaded by initData.
                    Boxes.getInstance().getBox(0).add(new SelectAreaPiece("选择区域", areaTreeNodeList, false,
                            1), (result, piece) -> {
                        if (result == Result.OK) {
                            List<TreeNode> sel = ((SelectAreaPiece) piece).getSelectedDatas();
                            // Only the first selected node is used: its name for the label, and
                            // its id, as a string, as the key for both lists.
                            tv_service_supervise_main_condition.setText("区域：" + sel.get(0).getName());
                            likePiece.refreshList(conditionId,  sel.get(0).getId().toString());
                            suggestPiece.refreshList(conditionId,  sel.get(0).getId().toString());
                        }
                    });
                }
            }, selectedConditionIndex, conditionList, "选择");
        });
    }

    private void initViewPager() {
        // Page order is likes first, then suggestions, matching the titles set in initTabData.
        tabViewPagerAdapter = new TabViewPagerAdapter();
        tabViewPagerAdapter.addPiece(likePiece);
        tabViewPagerAdapter.addPiece(suggestPiece);
        vp_service_supervise_main_piece.setAdapter(tabViewPagerAdapter);
    }

    private void initTabData() {
        String[] list = new String[2];
        list[0] = "点赞";
        list[1] = "建议";
        // Binds the two titles to the pager pages in order and starts on the likes tab.
        tab_service_supervise_main_piece.setViewPager(vp_service_supervise_main_piece, list);
        tab_service_supervise_main_piece.setCurrentTab(0);
    }

    /**
     * 构建区域树形列表
     * @param areaDtoList
     */
    private void buildAreaTreeList(List<AreaDto> areaDtoList){
        // Builds a new list on each call, replacing any earlier one. Areas are flattened
        // depth-first, each node followed by its descendants. For example, root A with children B
        // and C, where B has child D, gives the order A, B, D, C. Each node keeps its parentId so
        // the hierarchy can be rebuilt from the flat list.
        areaTreeNodeList = new ArrayList<>();
        for (AreaDto pDto : areaDtoList){
            areaTreeNodeList.add(new TreeNode(pDto.areaId, pDto.parentId, pDto.areaName, pDto));
            buildAreaChildTree(pDto);
        }
    }

    /**
     * 构建区域树形子节点列表
     * @param pDto
     */
    private void buildAreaChildTree(AreaDto pDto){
        // Recurses through each area's areaVos to any depth, adding every child before that
        // child's own children.
        for (AreaDto dto : pDto.areaVos){
            areaTreeNodeList.add(new TreeNode(dto.areaId, dto.parentId, dto.areaName, dto));
            buildAreaChildTree(dto);
        }
    }
}
