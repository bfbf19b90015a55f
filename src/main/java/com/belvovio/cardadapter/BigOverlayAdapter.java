/*
 * A concrete ViewPager adapter that shows CardInfoDto records as stacked overlay cards, using a
 * larger card layout with three extra text rows. The caller binds a pager and a list through
 * setImgUrlsAndBindViewPager, which stores the list and installs an OverlayTransformer. The pager
 * then calls getCount, instantiateItem and destroyItem. instantiateItem maps the endless pager
 * position back to a list index, inflates a fresh page, fills the meal layout or the generic
 * layout by card type, and forwards taps to the listener. The static helpers turn the card's epoch
 * and minute values into display text. getCount reports zero pages until a list is bound.
 */
package com.belvovio.cardadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.cardadapter.dto.CardInfoDto;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BigOverlayAdapter extends PagerAdapter {

    /**
     * Inflates a new page for each call. With a null root, the layout's own root layout attributes
     * are not applied, and the container's addView gives the page default layout parameters.
     */
    protected View itemView() {
        return LayoutInflater.from(context).inflate(R.layout.big_item_viewpager,null);
    }

    private WeakReference<Bitmap> bitmaps[];
    /**
     * Read by getCount and instantiateItem. Each bind call replaces it, including with null or an
     * empty list.
     */
    public List<CardInfoDto> datas;

    private onCardItemClick onCardItemClickListener;

    /**
     * Used for inflating pages and for loading backgrounds and icons from resources.
     */
    private Context context;//android.content.Context相关成员变量的声明

    public BigOverlayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses three stacked layers and the default offsets.
     */
    public void setImgUrlsAndBindViewPager(ViewPager vp, List<CardInfoDto> datas) {
        setImgUrlsAndBindViewPager(vp, datas, 3);
    }

    public void setImgUrlsAndBindViewPager(ViewPager vp, List<CardInfoDto> datas, int layerAmount) {
        // Passes -1 for both the scale offset and the translation offset to OverlayTransformer.
        setImgUrlsAndBindViewPager(vp, datas, layerAmount, -1, -1);
    }

    public void setImgUrlsAndBindViewPager(ViewPager vp, List<CardInfoDto> datas, int layerAmount, float scaleOffset, float transOffset) {
        this.datas = datas;
        // The list is assigned before this check, so a null or empty list still empties the pager.
        // Only a non-empty list changes the pager's settings.
        if (datas != null && datas.size() > 0) {
            bitmaps = new WeakReference[datas.size()];
            // Keeps layerAmount pages attached on each side, so the cards stacked behind the
            // current one exist for the transformer.
            vp.setOffscreenPageLimit(layerAmount);
            OverlayTransformer transformer = new OverlayTransformer(layerAmount, scaleOffset, transOffset);
            // reverseDrawingOrder true makes the pager draw pages from last to first, so earlier
            // cards sit on top of later ones.
            vp.setPageTransformer(true, transformer);

        }
    }


    /**
     * 获取页面总数
     *
     * @return
     */
    @Override
    public int getCount() {
        if (datas == null) return 0;
        // Zero or one card returns the real size. Two or more return Integer.MAX_VALUE, giving
        // near-endless swiping that instantiateItem folds back with a modulo.
        if (datas.size() <= 1) {
            return datas.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 判断页面是否是Object键值对
     *
     * @param view
     * @param o
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key is the page view itself, so an identity check is enough.
        return view == o;
    }


    /**
     * 该方法主要实例化position位置的页面，将其添加到container中并且返回该页面
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only reached when the list is non-empty, since getCount is 0 otherwise. For example,
        // position 7 with 3 cards gives index 1.
        final int p = position % datas.size();

        final CardInfoDto entity = datas.get(p);
        //item
        View view = itemView();
        if (view == null) {
            throw new RuntimeException("you should set a item layout");
        }
        LinearLayout ll_meal_bg = view.findViewById(R.id.ll_meal_card_bg);
        LinearLayout ll_other_bg = view.findViewById(R.id.ll_card_bg);

        // Both backgrounds report p, the list index. The listener field is read at tap time, so a
        // listener set later still applies.
        ll_meal_bg.setOnClickListener(v -> {
            if (onCardItemClickListener != null) {
                onCardItemClickListener.onCardItemClick(p);
            }
        });

        ll_other_bg.setOnClickListener(v -> {
            if (onCardItemClickListener != null) {
                onCardItemClickListener.onCardItemClick(p);
            }
        });

        // 1 = meal card, 2 = meeting, 3 = repair, 5 = asset loss
        if (entity.type != 1) {
            // Every type other than 1 hides the meal layout and shows the seven-row generic
            // layout.
            ll_meal_bg.setVisibility(View.GONE);
            ll_other_bg.setVisibility(View.VISIBLE);
            TextView card_item_title = view.findViewById(R.id.card_item_title);
            TextView card_item_theme = view.findViewById(R.id.card_item_theme);
            TextView card_item_time = view.findViewById(R.id.card_item_time);
            TextView card_item_room = view.findViewById(R.id.card_item_room);
            TextView card_item_person = view.findViewById(R.id.card_item_person);
            TextView card_item_phone = view.findViewById(R.id.card_item_phone);
            TextView card_item_bumen = view.findViewById(R.id.card_item_bumen);
            // Only the meeting case uses this shared variable; the repair and asset cases declare
            // their own.
            Drawable drawable;
            // Types 2, 3 and 5 fill all seven rows. Any other type falls to default, which gives a
            // green card, no icon and four blank rows, while the three extra rows keep whatever
            // the freshly inflated layout holds.
            switch (entity.type) {
                case 2:
                    ll_other_bg.setBackground(context.getResources().getDrawable(R.drawable.card_bg_dark_blue));
                    drawable = context.getResources().getDrawable(R.mipmap.card_icon_hys);
                    // setCompoundDrawables draws nothing without bounds, so the icon is sized to
                    // its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable, null, null, null);
                    card_item_title.setText("会议日程");
                    card_item_theme.setText("主题：" + entity.cardAttendVo.getMeetingName());

                    SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm");
                    // Dates are epoch milliseconds and times are minutes past midnight, combined
                    // by makeDate. For example, an end time of 1050 prints as 17:30.
                    String startTime = timeFromat.format(makeDate(new Date(entity.cardAttendVo.getStartDate()), entity.cardAttendVo.getStartTime()));
                    String endTime = timeFromat.format(makeDate(new Date(entity.cardAttendVo.getEndDate()), entity.cardAttendVo.getEndTime()));

                    card_item_time.setText("时间：" + startTime + "-" + endTime);
                    card_item_room.setText("会议室：" + entity.cardAttendVo.getRoomName());
                    card_item_person.setText("预订人:" + entity.cardAttendVo.getContactUserName());
                    card_item_phone.setText("联系电话:" + entity.cardAttendVo.getContactUserPhone());
                    card_item_bumen.setText("使用部门:" + entity.cardAttendVo.getUseOrgName());
                    break;
                case 3:
                    ll_other_bg.setBackground(context.getResources().getDrawable(R.drawable.card_bg_blue));
                    Drawable drawable1 = context.getResources().getDrawable(R.mipmap.card_icon_bx);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable1, null, null, null);
                    card_item_title.setText("报修日程");
                    card_item_theme.setText("工单编号：" + entity.cardRepairVo.orderId);
                    card_item_time.setText("状态：" + entity.cardRepairVo.getOrderStatusStr());
                    // A reservation time of 0 prints as "--".
                    card_item_room.setText("预约时间：" + stampToDateTimeStr(entity.cardRepairVo.reservationTime.longValue()));
                    card_item_person.setText("维修人员:" + entity.cardRepairVo.solveUserName);
                    card_item_phone.setText("联系方式:" + entity.cardRepairVo.solveUserPhone);
                    card_item_bumen.setText("所在部门:");
                    break;
                case 5:
                    ll_other_bg.setBackground(context.getResources().getDrawable(R.drawable.card_bg_blue));
                    Drawable drawable2 = context.getResources().getDrawable(R.mipmap.card_icon_zc);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    card_item_title.setCompoundDrawables(drawable2, null, null, null);
                    card_item_title.setText("资产盘亏");
                    card_item_theme.setText("使用公司："+entity.cardWriteAssetLossVo.userCompName);
                    card_item_time.setText("使用部门："+entity.cardWriteAssetLossVo.userDeptName);
                    card_item_room.setText("领用人："+entity.cardWriteAssetLossVo.userName);
                    // Uses the date-only format. A value of 0 prints as "--".
                    card_item_person.setText("领用日期："+stampToDateStr(Long.valueOf(entity.cardWriteAssetLossVo.useTime)));
                    card_item_phone.setText("资产编码："+entity.cardWriteAssetLossVo.assetCode);
                    card_item_bumen.setText("资产名称："+entity.cardWriteAssetLossVo.assetName);
                    break;
                default:
                    ll_other_bg.setBackground(context.getResources().getDrawable(R.drawable.card_bg_green));
                    card_item_title.setCompoundDrawables(null, null, null, null);
                    card_item_title.setText("");
                    card_item_theme.setText("");
                    card_item_time.setText("");
                    card_item_room.setText("");
                    break;
            }
        } else {
            ll_meal_bg.setVisibility(View.VISIBLE);
            ll_other_bg.setVisibility(View.GONE);

            TextView tv_dinner_name = view.findViewById(R.id.card_item_meal_title);
            // The meal title is set only when at least one dish exists, and it uses the first
            // dish's meal name.
            if (!entity.cardReserveFoodVo.foods.isEmpty()) {
                tv_dinner_name.setText(entity.cardReserveFoodVo.foods.get(0).dinnerName + "菜品");
            }
            ImageView iv_first = view.findViewById(R.id.iv_card_meal1);
            ImageView iv_second = view.findViewById(R.id.iv_card_meal2);
            ImageView iv_third = view.findViewById(R.id.iv_card_meal3);

            // Loads at most three dish images, taken from the first entries. Empty slots become
            // INVISIBLE, not GONE, so the filled ones keep their positions. For example, one dish
            // fills only the first slot.
            if(entity.cardReserveFoodVo.foods.size()>=3){
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                iv_third.setVisibility(View.VISIBLE);
                ImageLoader.load(iv_first,entity.cardReserveFoodVo.foods.get(0).foodUrl);
                ImageLoader.load(iv_second,entity.cardReserveFoodVo.foods.get(1).foodUrl);
                ImageLoader.load(iv_third,entity.cardReserveFoodVo.foods.get(2).foodUrl);
            }else if(entity.cardReserveFoodVo.foods.size()==2) {
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.VISIBLE);
                iv_third.setVisibility(View.INVISIBLE);

                ImageLoader.load(iv_first,entity.cardReserveFoodVo.foods.get(0).foodUrl);
                ImageLoader.load(iv_second,entity.cardReserveFoodVo.foods.get(1).foodUrl);
            }else if(entity.cardReserveFoodVo.foods.size()==1){
                iv_first.setVisibility(View.VISIBLE);
                iv_second.setVisibility(View.INVISIBLE);
                iv_third.setVisibility(View.INVISIBLE);

                ImageLoader.load(iv_first,entity.cardReserveFoodVo.foods.get(0).foodUrl);
            }else{
                iv_first.setVisibility(View.INVISIBLE);
                iv_second.setVisibility(View.INVISIBLE);
                iv_third.setVisibility(View.INVISIBLE);
            }
        }


        // The page must be attached to the container before it is returned as its key.
        container.addView(view);
        return view;
    }

    public void setOnCardItemClickListener(onCardItemClick onCardItemClickListener) {
        this.onCardItemClickListener = onCardItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Detaches the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }


    /**
     * Keeps the calendar day of date and sets its time of day from time, read as minutes past
     * midnight. For example, 570 gives 9 hours and 30 minutes, that is 09:30:00.000 in the default
     * time zone. Calendar is lenient by default, so 1440 or more rolls into the next day.
     */
    private static Date makeDate(Date date, int time) {
        final Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        final int hour = time / 60;
        final int minute = time % 60;
        final int seconds = 0;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 得到时间2
     */
    private static String stampToDateTimeStr(long lt) {
        // 0 stands for no time and prints as "--". Other values are epoch milliseconds shown with
        // minutes in the default time zone.
        if (lt == 0) return "--";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 得到时间
     */
    private static String stampToDateStr(Long lt) {
        // null or 0 prints as "--". Other values are epoch milliseconds shown as a date in the
        // default time zone.
        if (lt == null || lt == 0L) return "--";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Called with the list index of the tapped card, not the pager position.
     */
    public interface onCardItemClick {
        void onCardItemClick(int position);
    }
}
