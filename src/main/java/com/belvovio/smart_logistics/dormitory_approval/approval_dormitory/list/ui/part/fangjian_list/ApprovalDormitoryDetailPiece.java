/*
 * Shows a read-only summary of one dormitory: its layout, elevator and floor, address and a photo
 * banner. onCreateView looks up the views and wires the header. onShown fills the text and images
 * from the DTO. The header button opens ApprovalDormitoryMorePiece with the same DTO, and the back
 * button removes this piece.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.fangjian_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.BannerItem;
import com.belvovio.smart_logistics.dormitory_manage.BannerViewFactory;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

import ezy.ui.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDormitoryDetailPiece extends GuiPiece {

    private View layout_header_back;//返回按钮
    private View layout_header_home;//首页按钮
    private TextView layout_header_title;//标题
    private TextView layout_header_textbtn;//右侧按钮
    private TextView approval_dormitory_detail_piece_huxing_textview;// 几室一厅
    private TextView approval_dormitory_detail_piece_louceng_textview;//有无电梯
    private TextView approval_dormitory_detail_piece_address;//公寓信息
    private BannerView banner;//轮播图
    private DormitoryMaintainDto dormitoryMaintainDto;

    /**
     * The DTO may be null; onShown then leaves every field at its layout default.
     */
    public ApprovalDormitoryDetailPiece(DormitoryMaintainDto dormitoryMaintainDto) {
        this.dormitoryMaintainDto = dormitoryMaintainDto;
    }

    @Override
    public int layout() {
        return R.layout.approval_dormitory_detail_piece;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);
        approval_dormitory_detail_piece_huxing_textview = findViewById(R.id.approval_dormitory_detail_piece_huxing_textview);
        approval_dormitory_detail_piece_louceng_textview = findViewById(R.id.approval_dormitory_detail_piece_louceng_textview);
        approval_dormitory_detail_piece_address = findViewById(R.id.approval_dormitory_detail_piece_address);
        layout_header_textbtn = findViewById(R.id.layout_header_textbtn);
        layout_header_textbtn.setVisibility(View.VISIBLE);
        layout_header_textbtn.setText("更多");
        layout_header_textbtn.setOnClickListener(v -> {
            // Opens the extra dormitory details on box 0, passing the same DTO.
            Boxes.getInstance().getBox(0).add(new ApprovalDormitoryMorePiece(dormitoryMaintainDto));
        });
        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setVisibility(View.GONE);
        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(v -> {
            remove();
        });
        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("宿舍详情");
        //轮播图
        banner = findViewById(R.id.approval_dormitory_detail_piece_pic);
        // The factory decides how each BannerItem is drawn; the items themselves are supplied
        // later in onShown.
        banner.setViewFactory(new BannerViewFactory());
    }

    @Override
    public void onShown() {
        super.onShown();
        if (dormitoryMaintainDto != null) {
            //厅室
            if (dormitoryMaintainDto.getHostelInfoShi() != 0) {
                // Shown only when the room count is non-zero; for example, 2 rooms, 1 hall and 1
                // bath give 2室1厅1卫.
                approval_dormitory_detail_piece_huxing_textview.setText(dormitoryMaintainDto.getHostelInfoShi() + "室" + dormitoryMaintainDto.getHostelInfoTing() + "厅" + dormitoryMaintainDto.getHostelInfoWei() + "卫");
            }
            //楼层
            if (dormitoryMaintainDto.getHostelInfoPlaceTotal() != 0) {
                // Shown only when getHostelInfoPlaceTotal is non-zero; for example, elevator true
                // with 3 and 6 gives 有电梯  3/6, with two spaces before the numbers.
                approval_dormitory_detail_piece_louceng_textview.setText((dormitoryMaintainDto.isHostelInfoElevator() ? "有电梯  " : "无电梯  ") + dormitoryMaintainDto.getHostelInfoPlaceTotal() + "/" + dormitoryMaintainDto.getHostelInfoStoreyTotal());
            }
            // Location parts joined with -, with 单元 appended to the unit number and the room
            // number last.
            approval_dormitory_detail_piece_address.setText(dormitoryMaintainDto.getProvinceName() + "-" + dormitoryMaintainDto.getCityName() + "-" + dormitoryMaintainDto.getDistrictName() + "-" + dormitoryMaintainDto.getHostelAreaName() + "-" + dormitoryMaintainDto.getHostelHouseName() + "-" + dormitoryMaintainDto.getHostelInfoUnitNo() + "单元" + "-" + dormitoryMaintainDto.getHostelInfoRoomNo());

            List<BannerItem> bannerItems = new ArrayList<>();
            if (dormitoryMaintainDto.getImgInfoVoList() != null && dormitoryMaintainDto.getImgInfoVoList().size() != 0) {
                for (int i = 0; i < dormitoryMaintainDto.getImgInfoVoList().size(); i++) {
                    BannerItem item = new BannerItem();
                    // Each image path is prefixed with AppContext.directory to form the address
                    // the banner loads.
                    item.image = AppContext.directory + dormitoryMaintainDto.getImgInfoVoList().get(i).getImgInfoUrl();
                    item.title = "";
                    bannerItems.add(item);
                }
            } else {
                // A null or empty image list falls back to one default picture, so the banner is
                // never empty.
                BannerItem item = new BannerItem();
                item.imageResouce = R.mipmap.default_pic;
                item.title = "";
                bannerItems.add(item);
            }
            // The items are rebuilt and the banner restarted on each onShown call.
            banner.setDataList(bannerItems);
            banner.start();

        }
    }

    @Override
    public boolean back() {
        return true;
    }
}
