/*
 * Binds CardInfoDto entries into schedule cards through BaseQuickAdapter, which inflates
 * schedule_item and calls convert for each item. The card's type field selects the layout. Type 1
 * shows the meal block with up to three food images. Any other type shows the general block, whose
 * background, icon and text lines are filled from cardAttendVo for 2, cardRepairVo for 3 and
 * cardWriteAssetLossVo for 5. Other values get a green background and blank text. Because views
 * are reused, each branch sets the visibility of both blocks and of the room line on every bind.
 */
package com.belvovio.smart_logistics.main.child_piece.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.CardInfoDto;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseQuickAdapter<CardInfoDto, BaseViewHolder> {

    /**
     * Holds the same list reference that is handed to the superclass.
     */
    private List<CardInfoDto> datas;
    private Context mContext;

    /**
     * BaseQuickAdapter receives both the item layout and the data list, and it drives item
     * counting and the calls to convert.
     */
    public ScheduleAdapter(Context context, List<CardInfoDto> data) {
        super(R.layout.schedule_item, data);
        mContext = context;
        datas = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, CardInfoDto cardInfo) {

        LinearLayout ll_meal_bg = holder.getView(R.id.ll_meal_card_bg);
        LinearLayout ll_other_bg = holder.getView(R.id.ll_card_bg);
        // Type 1 assumes cardReserveFoodVo and its foods list are present, because both are read
        // without a null check.
        if (cardInfo.type == 1) {
            ll_meal_bg.setVisibility(View.VISIBLE);
            ll_other_bg.setVisibility(View.GONE);

            TextView tv_dinner_name = holder.getView(R.id.card_item_meal_title);
            TextView tv_shop_name = holder.getView(R.id.card_item_meal_shop);

            // The title and shop name come from the first food, and are cleared when foods is
            // empty.
            if (cardInfo.cardReserveFoodVo.foods.size() > 0) {
                // A fixed suffix is appended to the first food's dinner name.
                tv_dinner_name.setText(cardInfo.cardReserveFoodVo.foods.get(0).dinnerName + "菜品");
                tv_shop_name.setText(cardInfo.cardReserveFoodVo.foods.get(0).shopName);
            } else {
                tv_dinner_name.setText("");
                tv_shop_name.setText("");
            }


            ImageView iv_first = holder.getView(R.id.iv_card_meal1);
            ImageView iv_second = holder.getView(R.id.iv_card_meal2);
            ImageView iv_third = holder.getView(R.id.iv_card_meal3);

            // The images are filled from the right. For example, with 2 foods the first slot is
            // hidden, food 0 goes into the second slot and food 1 into the third. With 1 food only
            // the third slot shows. With more than 3 foods only the first three are displayed.
            if (cardInfo.cardReserveFoodVo.foods.size() >= 3) {
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                iv_third.setVisibility(View.VISIBLE);

                ImageLoader.load(iv_first, cardInfo.cardReserveFoodVo.foods.get(0).foodUrl);
                ImageLoader.load(iv_second, cardInfo.cardReserveFoodVo.foods.get(1).foodUrl);
                ImageLoader.load(iv_third, cardInfo.cardReserveFoodVo.foods.get(2).foodUrl);


            } else if (cardInfo.cardReserveFoodVo.foods.size() == 2) {
                iv_first.setVisibility(View.GONE);
                iv_second.setVisibility(View.VISIBLE);
                iv_third.setVisibility(View.VISIBLE);

                ImageLoader.load(iv_third, cardInfo.cardReserveFoodVo.foods.get(1).foodUrl);
                ImageLoader.load(iv_second, cardInfo.cardReserveFoodVo.foods.get(0).foodUrl);

            } else if (cardInfo.cardReserveFoodVo.foods.size() == 1) {
                iv_first.setVisibility(View.GONE);
                iv_second.setVisibility(View.GONE);
                iv_third.setVisibility(View.VISIBLE);

                ImageLoader.load(iv_third, cardInfo.cardReserveFoodVo.foods.get(0).foodUrl);
            } else {
                iv_first.setVisibility(View.GONE);
                iv_second.setVisibility(View.GONE);
                iv_third.setVisibility(View.GONE);
            }

        } else {

            // For every type except 1 the meal block is hidden and the general card block is
            // shown.
            ll_meal_bg.setVisibility(View.GONE);
            ll_other_bg.setVisibility(View.VISIBLE);

            TextView card_item_title = holder.getView(R.id.card_item_title);
            TextView card_item_theme = holder.getView(R.id.card_item_theme);
            TextView card_item_time = holder.getView(R.id.card_item_time);
            TextView card_item_room = holder.getView(R.id.card_item_room);

            // The room line is reset to visible on every bind, because cases 3 and 5 hide it and
            // the view may be reused for a meeting card.
            card_item_room.setVisibility(View.VISIBLE);
            Drawable drawable;
            switch (cardInfo.type) {
                case 2:
                    ll_other_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_bg_dark_blue));
                    drawable = mContext.getResources().getDrawable(R.mipmap.card_icon_hys);
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // are set to its minimum size first. Without this step the icon would have
                    // empty bounds and would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable, null, null, null);
                    card_item_title.setText("会议日程");

                    card_item_theme.setText("主题：" + cardInfo.cardAttendVo.getMeetingName());
                    // Only hour and minute are kept, in 24-hour form. For example, a meeting from
                    // 9:00 to 10:30 shows as 09:00-10:30.
                    SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm");
                    // DateUtil.makeDate is given a Date built from the start date value together
                    // with the separate start time. The end time on the next line is built the
                    // same way.
                    String startTime = timeFromat.format(DateUtil.makeDate(new Date(cardInfo.cardAttendVo.getStartDate()), cardInfo.cardAttendVo.getStartTime()));
                    String endTime = timeFromat.format(DateUtil.makeDate(new Date(cardInfo.cardAttendVo.getEndDate()), cardInfo.cardAttendVo.getEndTime()));
                    card_item_time.setText("时间：" + startTime + "-" + endTime);
                    card_item_room.setText("会议室：" + cardInfo.cardAttendVo.getRoomName());
                    break;
                case 3:
                    ll_other_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_bg_blue));
                    drawable = mContext.getResources().getDrawable(R.mipmap.card_icon_bx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable, null, null, null);
                    card_item_title.setText("报修日程");

                    // Repair cards reuse the theme and time lines for the order id and the status
                    // text, and they hide the room line.
                    card_item_theme.setText("工单编号：" + cardInfo.cardRepairVo.orderId);
                    card_item_time.setText("状态：" + cardInfo.cardRepairVo.getOrderStatusStr());

                    card_item_room.setVisibility(View.GONE);
                    break;
                case 5:
                    ll_other_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_bg_blue));
                    drawable = mContext.getResources().getDrawable(R.mipmap.card_icon_zc);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable, null, null, null);
                    card_item_title.setText("资产盘亏");

                    // Asset-loss cards show the asset name and the user name in the theme and time
                    // lines, with the room line hidden.
                    card_item_theme.setText("资产名称：" + cardInfo.cardWriteAssetLossVo.assetName);
                    card_item_time.setText("使用人：" + cardInfo.cardWriteAssetLossVo.userName);

                    card_item_room.setVisibility(View.GONE);
                    break;
                default:
                    // An unrecognised type clears the icon and all text lines, so nothing from an
                    // earlier card stays in a reused view, while the room line stays visible but
                    // empty.
                    ll_other_bg.setBackground(mContext.getResources().getDrawable(R.drawable.card_bg_green));
                    card_item_title.setCompoundDrawables(null, null, null, null);
                    card_item_title.setText("");

                    card_item_theme.setText("");
                    card_item_time.setText("");

                    card_item_room.setText("");
                    break;
            }

        }


    }

}
