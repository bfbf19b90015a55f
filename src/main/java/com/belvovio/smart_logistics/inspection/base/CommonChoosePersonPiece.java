/*
 * Full-screen picker that lets the user choose one or several people from a given list,
 * pre-checking those already selected by userId. Taps toggle the checked flag directly on the
 * shared DTOs, and in single-choice mode checking one person clears every other. Typing filters
 * the shown rows by name or phone substring without touching any checked flag. The header text
 * button collects every checked person from the full list, not just the filtered rows, and closes
 * the piece with OK and that list. The header back button closes it with no result.
 */
package com.belvovio.smart_logistics.inspection.base;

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
import com.belvovio.smart_logistics.inspection.base.adapter.CommonSelectPersonAdapter;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionPersonBaseDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.view.MeetingOrganizationMemberAdapterEmptyView;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonChoosePersonPiece extends GuiPiece {

    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;
    private TextView layout_header_textbtn;
    private EditText et_select_maintain_search;
    private ImageView iv_select_maintain_clear;
    private RecyclerView rv_select_maintain;
    private CommonSelectPersonAdapter adapter;
    private MeetingOrganizationMemberAdapterEmptyView emptyView;

    private String titleName;
    private boolean isSingleChoose;//是否是单选
    /**
     * Passed in and mutated: initData and taps rewrite each DTO's checked flag, so the caller's
     * objects change too.
     */
    private List<InspectionPersonBaseDto> maintainDtoList = new ArrayList<>();//要选的人的集合
    /**
     * The caller's own list object, cleared and refilled when the header text button confirms a
     * choice.
     */
    private List<InspectionPersonBaseDto> selectedMaintainList = new ArrayList<>();//已选的人的集合


    /**
     * Keeps references to both lists rather than copying them; the piece reads and writes the
     * caller's lists directly.
     */
    public CommonChoosePersonPiece(String titleName, boolean isSingleChoose, List<InspectionPersonBaseDto> maintainDtoList, List<InspectionPersonBaseDto> selectedMaintainList) {
        this.titleName = titleName;
        this.isSingleChoose = isSingleChoose;
        this.maintainDtoList = maintainDtoList;
        this.selectedMaintainList = selectedMaintainList;
    }

    @Override
    public int layout() {
        return R.layout.select_maintain_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // Order matters: initData and initAction use the adapter and views that initView creates.
        initView();
        initData();
        initAction();
    }

    private void initView() {
        View view_main_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams params = view_main_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below it.
        params.height = DensityUtils.getStatusBarHeight(getContext());
        view_main_top.setLayoutParams(params);

        layout_header_back = (RelativeLayout) findViewById(R.id.layout_header_back);
        // Closes without a result; checked flags already toggled on the DTOs stay changed.
        layout_header_back.setOnClickListener(v -> {
            this.remove();
        });
        layout_header_title = (TextView) findViewById(R.id.layout_header_title);
        layout_header_title.setText("选择" + titleName);
        layout_header_home = (ImageView) findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);
        layout_header_textbtn = (TextView) findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("完成");

        et_select_maintain_search = (EditText) findViewById(R.id.et_select_maintain_search);
        iv_select_maintain_clear = (ImageView) findViewById(R.id.iv_select_maintain_clear);
        rv_select_maintain = (RecyclerView) findViewById(R.id.rv_select_maintain);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_select_maintain.setLayoutManager(linearLayoutManager);
        rv_select_maintain.setHasFixedSize(true);
        // Starts empty; initData supplies the real list.
        adapter = new CommonSelectPersonAdapter(new ArrayList<>());
        rv_select_maintain.setAdapter(adapter);
        emptyView = new MeetingOrganizationMemberAdapterEmptyView(getContext());
        adapter.setEmptyView(emptyView);
    }


    /**
     * Resets every checked flag, then sets it for each person whose userId equals one in the
     * selected list; e.g. people A, B, C with B already selected leaves only B checked.
     */
    private void initData() {
        //按已选人员的userId设置勾选状态
        for (InspectionPersonBaseDto personDto : maintainDtoList) {
            personDto.checked = false;
            for (InspectionPersonBaseDto selectedPerson : selectedMaintainList) {
                // Compared from the selected side, so a selected entry with a null userId throws,
                // while a list person with a null userId just stays unchecked.
                if (selectedPerson.userId.equals(personDto.userId)) {
                    personDto.checked = true;
                }
            }
        }
        adapter.setList(maintainDtoList);
    }

    private void initAction() {

        layout_header_textbtn.setOnClickListener(v -> {
            //获取列表中已选中的项
            selectedMaintainList.clear();
            // Rebuilds the selection from the full list, so people checked but hidden by the
            // current search are still included.
            for (InspectionPersonBaseDto dto : maintainDtoList) {
                if (dto.checked) {
                    selectedMaintainList.add(dto);
                }
            }
            // An empty selection shows a toast and keeps the piece open.
            if (selectedMaintainList.size() == 0) {
                ToastUtil.showNormalToast(getContext(), "请选择一个" + titleName);
                return;
            }
            // Returns the same list object the caller passed in, now refilled with the checked
            // people.
            this.remove(Result.OK, selectedMaintainList);
        });

        iv_select_maintain_clear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged, and the empty search shows again everyone
            // who has a non-null name or phone.
            et_select_maintain_search.setText("");
        });

        //adapter点击事件
        adapter.setOnSelectedListener(position -> {
            // position indexes the adapter's current rows, which may be the filtered ones, so the
            // item comes from the adapter and not from maintainDtoList.
            InspectionPersonBaseDto dto = adapter.getItem(position);
            dto.checked = !dto.checked;

            // Single choice: checking one person unchecks all others in the full list, while
            // unchecking leaves nobody checked, which the confirm step rejects.
            if(isSingleChoose){
                //单选
                if(dto.checked){
                    for (InspectionPersonBaseDto personDto : maintainDtoList) {
                        //将其他项设为false
                        personDto.checked = personDto == dto;
                    }
                }
            }

            // Full refresh, since in single-choice mode any row's flag may have changed.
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
                if (s != null) {
                    // Each edit runs the filter again over the full list, so results never narrow
                    // step by step across edits.
                    innerSearch(s.toString());
                }
            }
        });

    }


    /**
     * Case-sensitive substring match on name or phone; e.g. searching 138 keeps everyone whose
     * name or phone contains 138. Matches are the same DTO objects, so they keep their checked
     * flags.
     */
    private void innerSearch(String searchStr) {
        List<InspectionPersonBaseDto> searchList = new ArrayList<>();
        for (InspectionPersonBaseDto personDto : maintainDtoList) {
            //按姓名和电话筛选
            if ((personDto.userName != null && personDto.userName.contains(searchStr)) || (personDto.userPhone != null && personDto.userPhone.contains(searchStr))) {
                searchList.add(personDto);
            }
        }
        // Replaces the adapter's rows with the matches; an empty result leaves the adapter with no
        // rows.
        adapter.setList(searchList);
    }

    @Override
    public boolean back() {
        return true;
    }
}
