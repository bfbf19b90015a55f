/*
 * Shows the beds of one room and lets the list adapter act on them for either an approval or a
 * transfer. onCreateView wires the header buttons and a RecyclerView whose adapter gets the user
 * application or the transfer record, plus the dormitory and the room. Each time the piece is
 * shown it asks GetBedUseCase for the room's beds, and the use case answers through the
 * GetBedOutputPort methods implemented here. startRequesting puts a loading dialog up;
 * getBedListSucceed and failed take it down and then fill the list or show a toast. The adapter's
 * removal callback closes this piece with Result.OK.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chaungwei_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter.BedListAdapter;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway.HttpGetBedGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor.GetBedOutputPort;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.GetBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_user.get_user_apply.gateway.dto.UserApply;
import com.belvovio.smart_logistics.util.ToastCompat;

public class ApplyBedListPiece extends GuiPiece implements GetBedOutputPort {

    /**
     * Created lazily on the first request and reused afterwards, so every later request adds this
     * same dialog instance to box 0 again.
     */
    private LoadingDialog loadingDialog;

    private RoomDto roomDto;
    private DormitoryMaintainDto dormitoryMaintainDto;

    private GetBedUseCase getBedUseCase;
    private BedListAdapter bedListAdapter;

    private View layout_header_back;
    private View layout_header_home;
    private TextView layout_header_title;
    private TextView layout_header_textbtn;
    private RecyclerView bed_recycler;

    private LinearLayout dormitory_empty;

    /**
     * userApply wins when it is non-null; transferDto reaches the adapter only when userApply is
     * null.
     */
    private UserApply userApply;
    private DormitoryTransferDto transferDto;

    /**
     * Only stores the references; no request is made until the piece is shown.
     */
    public ApplyBedListPiece(DormitoryMaintainDto dormitoryMaintainDto, RoomDto roomDto, UserApply userApply, DormitoryTransferDto transferDto) {
        this.roomDto = roomDto;
        this.dormitoryMaintainDto = dormitoryMaintainDto;
        this.userApply = userApply;
        this.transferDto = transferDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_bed_list_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);

        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("房间信息");
        layout_header_textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the room detail piece in box 0 with the same dormitory and room that this
                // list was built from.
                Boxes.getInstance().getBox(0)
                        .add(new ApprovalRoomDetailPiece(dormitoryMaintainDto,roomDto));
            }
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);


        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this piece without a result, unlike the adapter callback, which passes
                // Result.OK.
                remove();
            }
        });

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("床位列表");

        bed_recycler = findViewById(R.id.bed_recycler);

        bed_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        bedListAdapter = new BedListAdapter(
                new BedListAdapter.RemoveCallback() {
                    @Override
                    public void removeOk() {
                        // Called by the adapter once it has finished its action, so the piece
                        // closes with an OK result for whoever opened it.
                        remove(Result.OK);
                    }
                }
        );
        // The adapter gets exactly one of the two records, and that record decides which flow it
        // serves.
        if (userApply != null) {//审批
            bedListAdapter.setUserApply(userApply);
        } else {//转移
            bedListAdapter.setTransferDto(transferDto);
        }
        bedListAdapter.setDormitoryDto(dormitoryMaintainDto);
        bedListAdapter.setRoomDto(roomDto);

        bed_recycler.setAdapter(bedListAdapter);

        // Created after the adapter and recycler exist, because the output methods of this piece
        // use both once results arrive.
        getBedUseCase = new GetBedUseCase(new HttpGetBedGateway(), this);
        dormitory_empty = findViewById(R.id.dormitory_empty);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs on every show, not just the first, so coming back to this piece reloads the list.
        // Both roomDto and dormitoryMaintainDto must be non-null here.
        getBedUseCase.getBedList(roomDto.getRoomInfoId(),
                dormitoryMaintainDto.hostelInfoId,
                true,
                false,
                true);
    }

    @Override
    public void startRequesting() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog("正在获取床位信息");
        }
        Boxes.getInstance().getBox(0)
                .add(loadingDialog);
    }

    @Override
    public void getBedListSucceed(BedDtos bedDtos) {
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        // With 3 beds returned, the adapter data is replaced by those 3 and the recycler is shown.
        // With a null or empty list, the adapter data is left as it was and the recycler is hidden
        // behind the empty view.
        if (bedDtos.list != null && bedDtos.list.size() > 0) {
            bedListAdapter.datas.clear();
            bedListAdapter.datas.addAll(bedDtos.list);
            bed_recycler.setVisibility(View.VISIBLE);
            dormitory_empty.setVisibility(View.GONE);
        } else {
            bed_recycler.setVisibility(View.GONE);
            dormitory_empty.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the adapter redraws whichever data it holds.
        bedListAdapter.notifyDataSetChanged();
    }

    /**
     * This piece only asks for the bed list, so the single-bed and two-bed results are left empty
     * here.
     */
    @Override
    public void getBedSucceed(BedDto bedDto) {

    }

    @Override
    public void getTwoBedSucceed(BedDto bedDto, BedDto exchangedBedDto) {

    }

    @Override
    public void failed(String message) {
        // Only dismisses the dialog and shows the message; the list and the empty view keep their
        // last state.
        if (loadingDialog != null) {
            loadingDialog.remove();
        }
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean back() {
        return true;
    }
}
