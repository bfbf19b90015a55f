// Stand-in for the BGABanner library's BGABanner (not served here): only the members this app calls.
// A ViewPager of local images. In guide use the "enter" view shows only on the last page and the "skip" view on the
// others; a click on either calls the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BGABanner extends RelativeLayout {

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager pager;
    private View enterView;
    private View skipView;

    /**
     * The real BGABanner reads its banner_ attributes from attrs (indicator points, auto-play,
     * page transition). This stub passes attrs only to RelativeLayout, so it shows no indicator
     * and never turns pages by itself.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, GuideDelegate delegate) {
        View root = getRootView();
        enterView = enterResId == 0 ? null : root.findViewById(enterResId);
        skipView = skipResId == 0 ? null : root.findViewById(skipResId);
        for (View view : new View[]{enterView, skipView}) {
            if (view != null) {
                view.setOnClickListener(v -> delegate.onClickEnterOrSkip());
            }
        }
        updateGuideViews();
    }

    private void updateGuideViews() {
        PagerAdapter adapter = pager.getAdapter();
        boolean last = adapter == null || pager.getCurrentItem() == adapter.getCount() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? View.VISIBLE : View.GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One page for each drawable resource, decoded at most at the size localImageSize gives.
     */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return resIds.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(scaleType);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), resIds[position], options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= localImageSize.maxWidth
                        || options.outHeight / (sample * 2) >= localImageSize.maxHeight) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                image.setImageBitmap(BitmapFactory.decodeResource(getResources(), resIds[position], options));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        updateGuideViews();
    }
}
