/*
 * Shows beds in a RecyclerView: each BedDto in list gets a tile with its name, first image, lock
 * icon and a delete icon, and one add tile follows them when showAdd is set. Tapping the add tile
 * opens BedEditPiece and appends the bed it returns. Tapping a bed opens BedDetailPiece, and
 * tapping delete asks for confirmation through ConfirmPiece before calling DeleteBedUseCase. All
 * three pieces are pushed onto box 0 of Boxes, and the add and detail results redraw the whole
 * list with notifyDataSetChanged.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.ResultCallback;
import com.syvotro.android.block.ResultDataCallback;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.ui.BedEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.usecase.DeleteBedUseCase;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

public class BedAdapter extends RecyclerView.Adapter<BedAdapter.ViewHolder> {

    /**
     * Public; within this class it only grows, by one bed per successful add, and deleted beds are
     * not removed from it here.
     */
    public List<BedDto> list = new ArrayList<>();
    /**
     * View-type codes: NORMAL for bed tiles and ADD for the trailing add tile; onCreateViewHolder
     * treats any type other than NORMAL as ADD.
     */
    private int NORMAL = 1;
    private int ADD = 2;
    private boolean showAdd;
    private boolean showDelete;

    private int hostelInfoId;
    private int roomInfoId;
    private boolean canEdit = true;

    @Override
    public int getItemViewType(int position) {
        // Positions below list.size() are beds and the one after them is the add tile; for
        // example, with 3 beds and showAdd, positions 0–2 are NORMAL and 3 is ADD, while without
        // showAdd getItemCount stops at 3 and ADD never occurs.
        if (position < list.size()){
            return NORMAL;
        }
        return ADD;
    }



    /**
     * Common base so onCreateViewHolder can return either tile kind; onBindViewHolder tells them
     * apart with instanceof.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class NormalViewHolder extends  ViewHolder{
        private TextView bed_name;
        private ImageView bed_suoding;
        private ImageView bed_delete;
        private ImageView icon;
        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            bed_name = itemView.findViewById(R.id.bed_name);
            bed_suoding = itemView.findViewById(R.id.bed_suoding);
            bed_delete = itemView.findViewById(R.id.bed_delete);
            icon = itemView.findViewById(R.id.icon);

        }
    }

    class AddViewHolder extends ViewHolder{

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Constructor with deletion wired in; canEdit keeps its default of true.
     */
    public BedAdapter(boolean showAdd,boolean showDelete, int hostelInfoId,int roomInfoId,DeleteBedUseCase deleteBedUseCase) {
        this.showAdd = showAdd;
        this.showDelete = showDelete;
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
        this.deleteBedUseCase = deleteBedUseCase;
    }


    /**
     * Constructor without a DeleteBedUseCase: deleteBedUseCase stays null, so confirming a delete
     * has no effect; canEdit is passed on to BedDetailPiece.
     */
    public BedAdapter(boolean showAdd,boolean showDelete, int hostelInfoId,int roomInfoId,boolean canEdit) {
        this.showAdd = showAdd;
        this.showDelete = showDelete;
        this.hostelInfoId = hostelInfoId;
        this.roomInfoId = roomInfoId;
        this.canEdit = canEdit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bed_adapter_item,parent,false);
            return  new NormalViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_bed_item,parent,false);
            return  new AddViewHolder(view);
        }
    }



    /**
     * Delete icons hidden because showDelete is false use INVISIBLE rather than GONE, so every bed
     * tile keeps the same layout.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // The add tile holds no data, so only its click listener is bound.
        if (holder instanceof AddViewHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入添加床位界面
                    Boxes.getInstance().getBox(0).add(new BedEditPiece("新增床位",hostelInfoId,roomInfoId), new ResultDataCallback<BedDto>() {
                        @Override
                        public void onSucceed(BedDto data) {
                            // The new bed is appended locally and the whole list is redrawn, which
                            // also moves the add tile one position down.
                            list.add(data);
                            notifyDataSetChanged();
                        }

                        // Failure, cancel and delete results from the edit piece leave the list
                        // unchanged.
                        @Override
                        public void onFailed(Object error) {

                        }

                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onDeleted(BedDto data) {

                        }
                    });

                }
            });
        }else {
            //普通
            //判断是否可以删除
            if (showDelete){
                ((NormalViewHolder)holder).bed_delete.setVisibility(View.VISIBLE);
            }else {
                ((NormalViewHolder)holder).bed_delete.setVisibility(View.INVISIBLE);
            }
            
            //判断是否被锁定
            if (list.get(position).isBedInfoLock()){
                ((NormalViewHolder)holder).bed_suoding.setVisibility(View.VISIBLE);
            }else {
                ((NormalViewHolder)holder).bed_suoding.setVisibility(View.INVISIBLE);
            }

            ((NormalViewHolder)holder).bed_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; the bed is looked up again only
                    // once the user confirms with Result.OK.
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该床位?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            if (result == Result.OK){
                                delete(list.get(position));
                            }
                        }
                    });
                }
            });

            // Only the first image is shown, with its URL prefixed by AppContext.directory; a null
            // or empty image list falls back to default_pic.
            if (list.get(position).getImgInfoVoList()!=null && list.get(position).getImgInfoVoList().size()>0){
                DormitoryMaintainDto.HqHostelImgInfoVo hqHostelImgInfoVo = list.get(position).getImgInfoVoList().get(0);
                ImageLoader.load(((NormalViewHolder)holder).icon, AppContext.directory + hqHostelImgInfoVo.getImgInfoUrl());
            }else {
                ImageLoader.load(((NormalViewHolder)holder).icon, R.mipmap.default_pic);
            }

            ((NormalViewHolder)holder).bed_name.setText(list.get(position).getBedInfoName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canEdit is passed through to BedDetailPiece, and the list is redrawn for any
                    // result, OK or not.
                    Boxes.getInstance().getBox(0).add(new BedDetailPiece(list.get(position),hostelInfoId,roomInfoId,canEdit), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    private DeleteBedUseCase deleteBedUseCase;
    /**
     * Does nothing when the adapter was built without a DeleteBedUseCase; otherwise the use case
     * performs the deletion, and the tile stays in list until other code removes it.
     */
    private void delete(BedDto bedDto){
        if (deleteBedUseCase != null) {
            deleteBedUseCase.deleteBed(bedDto);
        }
    }

    @Override
    public int getItemCount() {
        // showAdd reserves one extra position after the beds for the add tile.
        if (showAdd){
            return list.size() + 1;
        }else {
            return list.size();
        }
    }


}
