/*
 * Binds each business-trip route in a list into one form row, showing its dates, day count,
 * cities, fellow travellers and transport choice. convert rebuilds a row from its
 * ApplyRecordRouteDto, writes the derived day count and traveller list back into that same DTO,
 * and passes deletes, date taps, city edits and transport choices to one
 * OnItemButtonClickListener, tagged with the row's current layout position. Travellers appear in a
 * nested grid run by MeetingEditMemberAdapter. New travellers are picked through a
 * MeetingSelectOrganizationPiece fed with the shared tree node list. setSelected keeps one
 * transport option highlighted and shows or hides the free-text transport field.
 */
package com.belvovio.smart_logistics.attendance_user.businesstrip_apply.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.Box;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordPartnerDto;
import com.belvovio.smart_logistics.attendance_user.my_apply.dto.ApplyRecordRouteDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.adapter.MeetingEditMemberAdapter;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingSelectOrganizationPiece;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each row uses the attendance_businesstrip_apply_item layout and is bound from one
 * ApplyRecordRouteDto. convert changes fields of that DTO in place, so the data list holds what
 * the user has entered.
 */
public class BusinesstripApplyAdapter extends BaseQuickAdapter<ApplyRecordRouteDto,BaseViewHolder> {

    /**
     * May stay null. Every callback in convert checks for null first, so rows still bind and
     * respond visually when no listener is set.
     */
    private OnItemButtonClickListener onItemButtonClickListener;

    /**
     * Every position passed here is read from holder.getLayoutPosition() when the event fires, not
     * when the row was bound. It stays correct after rows above it are inserted or removed.
     */
    public interface OnItemButtonClickListener{
        /**
         * 点击删除按钮
         */
        void onDeleteTripClick(int position);
        /**
         * 输入开始城市
         */
        void onStartCityInput(int position, String departCity);
        /**
         * 输入目的地城市
         */
        void onEndCityInput(int position,String destinationCity);
        /**
         * 交通工具点击
         */
        void onToolsSelected(int position, String tools);
        /**
         * 交通工具其他输入
         */
        void onToolsOtherInput(int position, String tools);
        /**
         * 点击开始时间
         */
        void onStartDateClick(int position);
        /**
         * 点击结束时间
         */
        void onEndDateClick(int position);
    }

    /**
     * Keeps the tree node list as given. Each bind hands it to a new selection piece through
     * setNewData.
     */
    public BusinesstripApplyAdapter(List<ApplyRecordRouteDto> data,List<com.jalrovex.treelist.TreeNode> baseNodeList) {
        super(R.layout.attendance_businesstrip_apply_item, data);
        this.baseNodeList = baseNodeList;
    }

    /**
     * Only delegates to BaseQuickAdapter and adds no behaviour of its own.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    private List<com.jalrovex.treelist.TreeNode> baseNodeList ;
    /**
     * Runs on every bind or rebind of a row. Each time it builds new listeners, a new selection
     * piece and a new grid adapter. It also overwrites item.applyRecordDetailCount and may rewrite
     * item.recordTogetherList.
     */
    @Override
    protected void convert(BaseViewHolder holder, ApplyRecordRouteDto item) {
        if (holder == null || item == null) return;
        // The title ends with the 1-based row number, so position 0 shows 1.
        holder.setText(R.id.tv_businesstrip_apply_item_title,"行程明细"+(holder.getLayoutPosition()+1));
        ImageView tv_businesstrip_apply_item_deletetrip = holder.findView(R.id.tv_businesstrip_apply_item_deletetrip);
        // The first row gets no delete button, so the first route cannot be deleted from the list
        // through this adapter.
        tv_businesstrip_apply_item_deletetrip.setVisibility(holder.getLayoutPosition() == 0 ? View.GONE : View.VISIBLE);
        tv_businesstrip_apply_item_deletetrip.setOnClickListener(v -> {
            if (onItemButtonClickListener != null) onItemButtonClickListener.onDeleteTripClick(holder.getLayoutPosition());
        });
        TextView tv_businessTrip_apply_items_startDate = holder.findView(R.id.tv_businesstrip_apply_item_startdate);
        tv_businessTrip_apply_items_startDate.setOnClickListener(v -> {
            if (onItemButtonClickListener != null) onItemButtonClickListener.onStartDateClick(holder.getLayoutPosition());
        });
        TextView tv_businessTrip_apply_items_endDate = holder.findView(R.id.tv_businesstrip_apply_item_enddate);
        tv_businessTrip_apply_items_endDate.setOnClickListener(v -> {
            if (onItemButtonClickListener != null) onItemButtonClickListener.onEndDateClick(holder.getLayoutPosition());
        });
        TextView businesstrips_days = holder.findView(R.id.tv_businesstrip_apply_item_days);
        EditText businesstrip_apply_item_start_city = holder.findView(R.id.et_businesstrip_apply_item_startcity);
        EditText businesstrip_apply_item_end_city = holder.findView(R.id.et_businesstrip_apply_item_endcity);
        // A stamp of 0 means no date has been picked yet, and the text view is left empty instead
        // of formatting 0.
        tv_businessTrip_apply_items_startDate.setText(item.applyRecordDetailStartDate == 0?"":TimeUtil.stampToDateStr(item.applyRecordDetailStartDate));
        tv_businessTrip_apply_items_endDate.setText(item.applyRecordDetailEndDate == 0?"":TimeUtil.stampToDateStr(item.applyRecordDetailEndDate));

        // A day count is only computed when both dates are set. Otherwise the count shown and the
        // stored count are cleared to 0.
        if(item.applyRecordDetailStartDate != 0 && item.applyRecordDetailEndDate != 0){
            // Example: if getDaySub gives 2 for these dates, the row shows 3 days and the stored
            // count is 3 * 24 * 60 * 60 = 259200 seconds. A negative result means the end is
            // before the start.
            int days = (int) TimeUtil.getDaySub(new Date(item.applyRecordDetailStartDate),new Date(item.applyRecordDetailEndDate));
            if(days < 0){
                ToastUtil.showNormalToast(getContext(),"结束时间不能小于开始时间");
                businesstrips_days.setText("");
                item.applyRecordDetailCount = 0;
            }else {
                businesstrips_days.setText((days + 1)+"");
                item.applyRecordDetailCount = (days + 1) * 24 * 60 * 60;
            }
        }else{
            businesstrips_days.setText("");
            item.applyRecordDetailCount = 0;
        }
        // The city text is set before the TextWatchers further down are added, so this initial
        // fill does not reach them.
        businesstrip_apply_item_start_city.setText(item.applyRecordDetailDepart);
        businesstrip_apply_item_end_city.setText(item.applyRecordDetailDestn);
        ImageView tv_businesstrip_apply_item_deletepeople = holder.findView(R.id.iv_businesstrip_apply_item_deletepeople);

        RecyclerView rv_businesstrip_apply_item = holder.findView(R.id.rv_businesstrip_apply_item);
       // Backing list for the traveller grid: one entry per traveller, plus a trailing add tile.
       List<SelectMemberModel> selectMemberModelList = new ArrayList<>();
       //选中人员
        LinkedHashMap<String, SelectMemberModel> select_member_data = new LinkedHashMap<>();
       // 选中人员 带基本信息
        List<SelectMemberModel> selectNormalMemberList = new ArrayList<>();
        // The piece gets select_member_data, and after an OK result the chosen travellers are read
        // back out of that map.
        MeetingSelectOrganizationPiece meetingSelectOrganizationPiece = new MeetingSelectOrganizationPiece("添加同行人",select_member_data,true);
        meetingSelectOrganizationPiece.setNewData(baseNodeList);

        // Null partners are skipped. For the rest, one copy goes into the grid list and another
        // into the list handed to the piece as already chosen, so the two lists hold separate
        // objects.
        for(ApplyRecordPartnerDto recordTogetherDto:item.recordTogetherList){
            if(null != recordTogetherDto){
                    SelectMemberModel selectMemberModel = new SelectMemberModel();
                    selectMemberModel.setUserId(""+recordTogetherDto.togetherUserId);
                    selectMemberModel.setUserName(recordTogetherDto.togetherUserName);
                    selectMemberModelList.add(selectMemberModel);
                    SelectMemberModel chosenMemberModel = new SelectMemberModel();
                chosenMemberModel.setUserId(""+recordTogetherDto.togetherUserId);
                chosenMemberModel.setUserName(recordTogetherDto.togetherUserName);
                selectNormalMemberList.add(chosenMemberModel);
            }
        }
        // Item type 1 marks the add tile. It is always appended last, so for travellers the grid
        // positions match the indexes in item.recordTogetherList.
        SelectMemberModel addSelectMemberModel = new SelectMemberModel();
        addSelectMemberModel.setUserId("");
        addSelectMemberModel.setUserName("");
        addSelectMemberModel.setUserPhone("");
        addSelectMemberModel.setItemType(1);
        selectMemberModelList.add(addSelectMemberModel);
        meetingSelectOrganizationPiece.setChosenMemberData(selectNormalMemberList);

        // Five columns: six entries, for example, wrap to a second row.
        rv_businesstrip_apply_item.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rv_businesstrip_apply_item.setHasFixedSize(true);
        MeetingEditMemberAdapter userAdapter = new MeetingEditMemberAdapter(selectMemberModelList);

        rv_businesstrip_apply_item.setAdapter(userAdapter);
        // Toggles delete mode on the grid. In that mode, tapping a traveller removes it instead of
        // doing nothing.
        tv_businesstrip_apply_item_deletepeople.setOnClickListener(v -> {
            if (userAdapter != null && selectMemberModelList.size() > 0) {
                userAdapter.setShowCancleBtn(!userAdapter.isShowCancleBtn());

                userAdapter.notifyDataSetChanged();
            }
        });

        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped position indexes selectMemberModelList, which is the list the grid
                // was built from.
                SelectMemberModel memberPartyModel = selectMemberModelList.get(position);
                // item type 0 is a chosen member, 1 is the "add" button
                if (memberPartyModel.getItemType() == 0 && userAdapter.isShowCancleBtn()) {
                    String userId = memberPartyModel.getUserId();
                    select_member_data.remove(userId);
                    userAdapter.remove(memberPartyModel);
                    // This removes by position, which relies on the grid list and
                    // recordTogetherList sharing the same order.
                    item.recordTogetherList.remove(position);
                } else if (memberPartyModel.getItemType() == 1) {
                    // Adds the selection piece to the box Boxes returns for index 0, and waits for
                    // its result callback.
                    Box selectPartyMembersBox = Boxes.getInstance().getBox(0);
                    selectPartyMembersBox.add(meetingSelectOrganizationPiece, new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece guiPiece) {
                            // Only an OK result with a non-null piece changes anything, so a
                            // cancelled selection leaves the travellers as they were.
                            if (result != null && result == Result.OK) {
                                if (guiPiece != null) {

                                    if(item.recordTogetherList != null){
                                        if(selectNormalMemberList != null){
                                            selectNormalMemberList.clear();
                                        }
                                        // Clears the already-chosen list handed to the piece and
                                        // resets its chosen data to an empty list, so the map
                                        // stays the only source when the lists are rebuilt.
                                        meetingSelectOrganizationPiece.setChosenMemberData(new ArrayList<SelectMemberModel>());
                                    }


                                    // The rebuild runs through the UI executor, because it changes
                                    // the grid's list and the row's DTO.
                                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                                        if (select_member_data != null) {
                                            selectMemberModelList.clear();
                                            // Both lists are rebuilt from the map's values in
                                            // insertion order, since it is a LinkedHashMap. This
                                            // keeps grid positions and recordTogetherList indexes
                                            // matching.
                                            item.recordTogetherList.clear();
                                            for (SelectMemberModel memberPartyModel : select_member_data.values()) {
                                                selectMemberModelList.add(memberPartyModel);

                                                ApplyRecordPartnerDto partnerDto = new ApplyRecordPartnerDto();
                                                partnerDto.togetherUserId = memberPartyModel.getUserId();
                                                partnerDto.togetherUserName = memberPartyModel.getUserName();
                                                item.recordTogetherList.add(partnerDto);

                                            }
                                            // The add tile is appended again after the rebuild, so
                                            // it stays the last grid entry.
                                            SelectMemberModel addSelectMemberModel = new SelectMemberModel();
                                            addSelectMemberModel.setUserId("");
                                            addSelectMemberModel.setUserName("");
                                            addSelectMemberModel.setUserPhone("");
                                            addSelectMemberModel.setItemType(1);
                                            selectMemberModelList.add(addSelectMemberModel);
                                            if (userAdapter != null) {
                                                // The redraw is posted to the UI executor as a
                                                // separate task and runs after the list rebuild
                                                // above has finished.
                                                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                                                    userAdapter.notifyDataSetChanged();
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });


        TextView airplane = holder.findView(R.id.tv_businesstrip_apply_item_airplane);
        TextView train = holder.findView(R.id.tv_businesstrip_apply_item_train);
        TextView car = holder.findView(R.id.tv_businesstrip_apply_item_car);
        TextView other = holder.findView(R.id.tv_businesstrip_apply_item_other);
        EditText other_technology_input = holder.findView(R.id.et_businesstrip_apply_item_othertransport);
        // Each option highlights itself and then reports its label as the chosen tool.
        airplane.setOnClickListener(v -> {
            setSelected(airplane, train, car, other, other_technology_input);
            if (onItemButtonClickListener != null){
                onItemButtonClickListener.onToolsSelected(holder.getLayoutPosition(), airplane.getText().toString());
            }
        });
        train.setOnClickListener(v -> {
            setSelected(train, airplane, car, other, other_technology_input);
            if (onItemButtonClickListener != null){
                onItemButtonClickListener.onToolsSelected(holder.getLayoutPosition(), train.getText().toString());
            }
        });
        car.setOnClickListener(v -> {
            setSelected(car, train, airplane, other, other_technology_input);
            if (onItemButtonClickListener != null){
                onItemButtonClickListener.onToolsSelected(holder.getLayoutPosition(), car.getText().toString());
            }
        });
        // The other option only changes the highlight and shows the input. Its value is reported
        // later through onToolsOtherInput.
        other.setOnClickListener(v -> {
            setSelected(other, train, car, airplane, other_technology_input);
        });
        // Restores the stored tool by running the click handler. For airplane, train or car this
        // also sends the stored label back through onToolsSelected. Any other value, including
        // null, falls through to the other option.
        if(airplane.getText().toString().equals(item.applyRecordDetailTool)){
            airplane.callOnClick();
        }else if(train.getText().toString().equals(item.applyRecordDetailTool)){
            train.callOnClick();
        }else if (car.getText().toString().equals(item.applyRecordDetailTool)){
            car.callOnClick();
        }else {
            other.callOnClick();
            // The stored tool goes into the free-text field before its watcher is added below, so
            // restoring it is not reported as new input.
            other_technology_input.setText(item.applyRecordDetailTool);
        }
        other_technology_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports every edit of the free-text tool. It also fires with an empty string
                // when setSelected clears the field after another option is picked, just before
                // that option's onToolsSelected call.
                if (onItemButtonClickListener != null){
                    onItemButtonClickListener.onToolsOtherInput(holder.getLayoutPosition(), s.toString());
                }
            }
        });
        businesstrip_apply_item_start_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the full departure-city text after each change, not just the changed
                // characters.
                if (onItemButtonClickListener != null){
                    onItemButtonClickListener.onStartCityInput(holder.getLayoutPosition(), s.toString());
                }
            }
        });
        businesstrip_apply_item_end_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the full destination-city text after each change.
                if (onItemButtonClickListener != null){
                    onItemButtonClickListener.onEndCityInput(holder.getLayoutPosition(), s.toString());
                }
            }
        });
    }
    /**
     * Replaces any previous listener. Rows already bound read the field when an event fires, so
     * they use the new listener at once.
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener){
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    //改变类型选择背景
    private void setSelected(TextView seletcte, TextView t1, TextView t2, TextView t3, EditText editText){
        // The chosen view gets the border background and primary text color, and the other three
        // are reset to no background and the normal text color.
        seletcte.setBackgroundResource(R.drawable.button_yellow_border);
        seletcte.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        t1.setBackground(null);
        t1.setTextColor(getContext().getResources().getColor(R.color.textColor));

        t2.setBackground(null);
        t2.setTextColor(getContext().getResources().getColor(R.color.textColor));

        t3.setBackground(null);
        t3.setTextColor(getContext().getResources().getColor(R.color.textColor));

        // Only a view whose text equals this literal shows the free-text input. Picking any other
        // option empties the input first and then hides it.
        if(seletcte.getText().toString().equals("其他")){
            editText.setVisibility(View.VISIBLE);
        }else{
            editText.setText("");
            editText.setVisibility(View.GONE);
        }
    }
}
