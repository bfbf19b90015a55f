/*
 * Multi-select picker for house-parent maintainers over a list supplied by the caller. On creation
 * it marks each entry whose hostelUserId matches one in the caller's selected list. Typing in the
 * search box filters the displayed rows by name or mobile, and tapping a row flips the checked
 * flag on the shared DTO. The finish button rebuilds the caller's own selected list in place from
 * all checked entries, over the full list and not just the filtered rows. It then returns that
 * list with Result.OK and requires at least one pick.
 */
package com.belvovio.smart_logistics.dormitory_manage.building_config.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.adapter.SelectMaintainItemAdapter;
import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingOrganizationMemberAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectMaintainPiece extends GuiPiece {
    //顶部标题栏
    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;

    //控件声明
    private EditText et_select_maintain_search;
    private ImageView iv_select_maintain_clear;
    private RecyclerView rv_select_maintain;

    //维护人列表
    private List<HouseParentMaintainDto> maintainDtoList = new ArrayList<>();

    //已选择的维护人
    private List<HouseParentMaintainDto> selectedMaintainList = new ArrayList<>();

    //维护人适配器
    private SelectMaintainItemAdapter adapter;

    //自定义空页面
    private MeetingOrganizationMemberAdapterEmptyView emptyView;


    /**
     * Both lists are stored by reference: the checked flags on the caller's DTOs and the caller's
     * selected list itself are changed by this piece.
     */
    public SelectMaintainPiece(List<HouseParentMaintainDto> maintainDtoList, List<HouseParentMaintainDto> selectedMaintainList) {
        this.maintainDtoList = maintainDtoList;
        this.selectedMaintainList = selectedMaintainList;
    }

    @Override
    public int layout() {
        return R.layout.select_maintain_piece;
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
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view_main_top.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(layoutParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("选择宿管员");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("完成");

        et_select_maintain_search = findViewById(R.id.et_select_maintain_search);
        iv_select_maintain_clear = findViewById(R.id.iv_select_maintain_clear);

        rv_select_maintain = findViewById(R.id.rv_select_maintain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_select_maintain.setLayoutManager(layoutManager);
        rv_select_maintain.setHasFixedSize(true);

        // The adapter starts empty; initData fills it with the full list once the checked flags
        // are set.
        adapter = new SelectMaintainItemAdapter(new ArrayList<>());
        rv_select_maintain.setAdapter(adapter);
        emptyView = new MeetingOrganizationMemberAdapterEmptyView(getContext());
        adapter.setEmptyView(emptyView);
    }

    /**
     * Every entry is first reset to unchecked, then checked if any selected entry has an equal
     * hostelUserId; if the selected list holds ID 7, only the entry with ID 7 ends up checked.
     */
    private void initData() {
        for (HouseParentMaintainDto houseParentMaintainDto : maintainDtoList) {
            houseParentMaintainDto.checked = false;
            for (HouseParentMaintainDto parentMaintainDto : selectedMaintainList) {
                if(parentMaintainDto.getHostelUserId().equals(houseParentMaintainDto.getHostelUserId())){
                    houseParentMaintainDto.checked = true;
                }
            }
        }
        adapter.setList(maintainDtoList);
    }

    private void initAction() {
        layout_header_textbtn.setOnClickListener(v -> {
            // The selection is rebuilt from the checked flags of all entries, whatever the current
            // search filter shows.
            selectedMaintainList.clear();
            for (HouseParentMaintainDto dto : maintainDtoList) {
                if(dto.checked){
                    selectedMaintainList.add(dto);
                }
            }
            // With nothing checked, a toast asks for a selection and the piece stays open.
            if(selectedMaintainList.size()==0){
                ToastUtil.showNormalToast(getContext(),"请选择一个宿管员");
                return;
            }
            // The list returned is the same object the caller passed in, now holding the checked
            // entries.
            remove(Result.OK,selectedMaintainList);
        });

        iv_select_maintain_clear.setOnClickListener(v -> {
            et_select_maintain_search.setText("");
        });

        // The position indexes the adapter's current, possibly filtered, data; flipping the flag
        // on that DTO also changes it in maintainDtoList, so selections survive later filter
        // changes.
        adapter.setOnSelectedListener(position -> {
            HouseParentMaintainDto maintainDto1 = adapter.getData().get(position);
            maintainDto1.checked = !maintainDto1.checked;
            // A full refresh redraws the row's checked state.
            adapter.notifyDataSetChanged();
        });

        et_select_maintain_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters, including the clear button's setText(""), which brings
                // back the full list.
                if (s != null) {
                    innerSearch(s.toString());
                }
            }
        });
    }

    /**
     * 内部搜索。
     *
     * @param searchStr 搜索条件字符串。
     */
    private void innerSearch(String searchStr) {
        // Matching is a case-sensitive substring test on name or mobile; an empty search string
        // matches every entry, since contains("") is always true.
        List<HouseParentMaintainDto> searchList = new ArrayList<>();
        for (HouseParentMaintainDto houseParentMaintainDto : maintainDtoList) {
            if (houseParentMaintainDto.getHostelUserName().contains(searchStr) || houseParentMaintainDto.getHostelUserMobile().contains(searchStr)) {
                searchList.add(houseParentMaintainDto);
            }
        }
        // Only the displayed list is replaced; maintainDtoList keeps every entry, so the finish
        // button still sees all checked entries.
        adapter.setList(searchList);
    }
}
