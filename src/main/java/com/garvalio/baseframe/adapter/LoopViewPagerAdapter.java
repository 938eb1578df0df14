/*
 * Supplies a ViewPager with one full-size ImageView per page and loads each image from its URL
 * through the Universal Image Loader singleton, which the constructor sets up. When looping is on
 * and there are at least two images, getCount reports Integer.MAX_VALUE, and instantiateItem maps
 * each position back onto the list with a modulo, so the pager seems to scroll without end. Each
 * setter stores its option and calls notifyDataSetChanged. Each option is read in instantiateItem,
 * so it applies to pages built after the change.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garvalio.baseframe.utils.StringUtils;

import java.util.List;

/**
 * Describe: 自动轮播的ViewPager适配器
 */
@SuppressWarnings("deprecation")
public class LoopViewPagerAdapter extends PagerAdapter {
    /**
     * Looping is on by default; getCount still turns it off in effect for lists of one image or
     * fewer.
     */
    private boolean isLoop = true;
    /**
     * Zero means no placeholder image is set before loading.
     */
    private int defaultImg;
    private Context context;
    private View.OnClickListener listener;
    private List<String> imageList;
    /**
     * Null means pages use CENTER_CROP.
     */
    private ImageView.ScaleType scaleType;

    public LoopViewPagerAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory;
        // images are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc()
                .build();
        // Loads on 4 threads in LIFO order, so the most recently requested page loads first. The
        // memory cache holds 2 MB with frequency-based eviction, and the disk cache holds up to 50
        // files named by the MD5 of their URL.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(2)
                .threadPoolSize(4)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(50)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Runs on the process-wide ImageLoader each time an adapter is constructed.
        ImageLoader.getInstance().init(configuration);
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
        notifyDataSetChanged();
    }

    public void setDefaultImg(int resId) {
        this.defaultImg = resId;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        notifyDataSetChanged();
    }

    /**
     * Cases: looping with 5 images gives Integer.MAX_VALUE, looping with 1 image gives 1 so it
     * cannot scroll, a null list gives 0, and with looping off the count is the list size.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (isLoop) {
            if (imageList != null && imageList.size() > 1) {
                count = Integer.MAX_VALUE;
            } else if (imageList != null) {
                count = imageList.size();
            }
        } else {
            if (imageList != null) {
                count = imageList.size();
            }
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; the key object is that view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(scaleType != null ? scaleType : ImageView.ScaleType.CENTER_CROP);
        // Example: position 7 with 3 images reads index 7 % 3 = 1. A null or empty list makes
        // getCount return 0, so the pager does not ask for pages here.
        String url = imageList.get(position % imageList.size());

        // The placeholder shows until displayImage replaces it; an empty URL leaves only the
        // placeholder.
        if (defaultImg != 0) {
            iv.setImageResource(defaultImg);
        }
        if (StringUtils.isNotEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iv);
        }
        // One listener is shared by every page.
        if (listener != null) {
            iv.setOnClickListener(listener);
        }
        // The page must be attached to the container before it is returned as its key.
        container.addView(iv);
        return iv;
    }
}
