/*
 * RecyclerView adapter that shows rooms as cards, with an optional add tile at the end. Positions
 * below list.size() are room cards; when showAdd is set, one extra position after them is the add
 * tile. Tapping the tile opens RoomEditPiece and appends the returned room, tapping a card opens
 * RoomDetailPiece and redraws on any result, and the delete icon asks for confirmation and then
 * hands the room to DeleteRoomUseCase. The list is public and changed in place, so callers that
 * change it must also notify the adapter.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms;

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
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.entity.RoomDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomDetailPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.ui.RoomEditPiece;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.rooms.usecase.DeleteRoomUseCase;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int NORMAL = 1;
    private int ADD = 2;

    public List<RoomDto> list = new ArrayList<>();

    private boolean showAdd;
    private boolean showDelete;
    private int hostelInfoId;
    private DeleteRoomUseCase deleteRoomUseCase;
    /**
     * Only the first constructor sets this; the second leaves it true.
     */
    private boolean canEdit = true;//是否可以编辑

    /**
     * Without a delete use case, a confirmed delete does nothing, because delete skips a null use
     * case.
     */
    public RoomAdapter(boolean showAdd, boolean showDelete, int hostelInfoId, boolean canEdit) {
        this.showAdd = showAdd;
        this.showDelete = showDelete;
        this.hostelInfoId = hostelInfoId;
        this.canEdit = canEdit;
    }

    /**
     * canEdit keeps its default of true with this constructor.
     */
    public RoomAdapter(boolean showAdd, boolean showDelete, int hostelInfoId, DeleteRoomUseCase deleteRoomUseCase) {
        this.showAdd = showAdd;
        this.showDelete = showDelete;
        this.hostelInfoId = hostelInfoId;
        this.deleteRoomUseCase = deleteRoomUseCase;
    }

    @Override
    public int getItemViewType(int position) {
        // Any index past the rooms is the add tile; for example, with 3 rooms and showAdd, the
        // count is 4 and position 3 is ADD.
        if (position < list.size()) {
            return NORMAL;
        } else {
            return ADD;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_adapter_item, parent, false);
            return new NormalViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_room_item, parent, false);
            return new AddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boxes.getInstance()
                            .getBox(0)
                            .add(new RoomEditPiece("新增房间", hostelInfoId), new ResultDataCallback<RoomDto>() {
                                @Override
                                public void onSucceed(RoomDto data) {
                                    // The new room is appended and the whole list is redrawn;
                                    // failure, cancel and delete results are ignored.
                                    list.add(data);
                                    RoomAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailed(Object error) {

                                }

                                @Override
                                public void onCanceled() {

                                }

                                @Override
                                public void onDeleted(RoomDto data) {

                                }
                            });
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's layout space.
            if (showDelete) {
                ((NormalViewHolder) holder).delete_icon.setVisibility(View.VISIBLE);
            } else {
                ((NormalViewHolder) holder).delete_icon.setVisibility(View.INVISIBLE);
            }

            //有图片就显示图片，没有就显示默认图片
            if (list.get(position).getImgInfoVoList() != null && list.get(position).getImgInfoVoList().size() > 0) {
                // Only the first image is shown, and its URL is AppContext.directory joined
                // directly to the image's url.
                ImageLoader.load(((NormalViewHolder) holder).room_pic, AppContext.directory + list.get(position).getImgInfoVoList().get(0).getImgInfoUrl());
            } else {
                ImageLoader.load(((NormalViewHolder) holder).room_pic, R.mipmap.default_pic);
            }

            ((NormalViewHolder) holder).room_name.setText(list.get(position).getRoomInfoName());
            ((NormalViewHolder) holder).suoding_icon.setVisibility(list.get(position).isRoomInfoLock() ? View.VISIBLE : View.INVISIBLE);

            ((NormalViewHolder) holder).delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boxes.getInstance().getBox(0).add(new ConfirmPiece("确定删除该房间?"), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            // Deletion runs only on Result.OK; this adapter does not remove the
                            // room from list itself.
                            if (result == Result.OK) {
                                delete(list.get(position));
                            }
                        }
                    });
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same RoomDto object is passed, and the list is redrawn after any result,
                    // including a cancel, so edits made to that object show.
                    Boxes.getInstance().getBox(0).add(new RoomDetailPiece(list.get(position), hostelInfoId, canEdit), new ResultCallback<GuiPiece>() {
                        @Override
                        public void onResult(Result result, GuiPiece piece) {
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing when the adapter was built with the constructor that takes no use case.
     */
    private void delete(RoomDto roomDto) {
        if (deleteRoomUseCase != null) {
            deleteRoomUseCase.deleteRoom(roomDto);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile.
        if (showAdd) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * Common base, so onCreateViewHolder can return either holder type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class NormalViewHolder extends ViewHolder {
        public TextView room_name;
        public ImageView suoding_icon;
        public ImageView room_pic;
        public ImageView delete_icon;

        /**
         * Card views are looked up once per holder, so binding does not search for them again.
         */
        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            room_name = itemView.findViewById(R.id.room_name);
            suoding_icon = itemView.findViewById(R.id.suoding_icon);
            room_pic = itemView.findViewById(R.id.room_pic);
            delete_icon = itemView.findViewById(R.id.delete_icon);
        }
    }

    class AddViewHolder extends ViewHolder {

        /**
         * The add tile keeps no views; its click handler is set in onBindViewHolder.
         */
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
