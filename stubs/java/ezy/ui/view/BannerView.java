// Stand-in for the ezy BannerView library's BannerView (not served here): only the members this app calls.
// A ViewPager whose pages the ViewFactory makes from the data list; after start() it moves to the next page every
// few seconds while attached to a window.
package ezy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView<Item> extends FrameLayout {

    public interface ViewFactory<Item> {
        View create(Item item, int position, ViewGroup container);
    }

    private static final long INTERVAL = 5000;
    private final ViewPager pager;
    private final List<Item> dataList = new ArrayList<>();
    private ViewFactory<Item> factory;
    private boolean started;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (dataList.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % dataList.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return factory == null ? 0 : dataList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = factory.create(dataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setViewFactory(ViewFactory<Item> factory) {
        this.factory = factory;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setDataList(List<Item> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void start() {
        started = true;
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
