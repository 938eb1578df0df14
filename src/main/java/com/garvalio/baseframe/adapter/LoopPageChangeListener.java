/*
 * Keeps a row of dot ImageViews inside a LinearLayout in step with a ViewPager, so that the dot
 * matching the selected page shows the selected drawable and the others show the normal one. The
 * constructors build the dots once, and only when there is more than one page. onPageSelected then
 * reduces the pager position, which can be very large in a looping pager, to a dot index with a
 * modulo.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvalio.baseframe.R;

/**
 * Describe: 自动轮播的ViewPager滑动监听
 */
public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    private int normalId;
    private int selectedId;
    /**
     * Stays null when the listener is built with a size of 1 or less, which is why onPageSelected
     * checks it first.
     */
    private ImageView[] dots;
    private Context context;
    private LinearLayout ll_dots;

    public LoopPageChangeListener(Context context, LinearLayout ll_dots, int size) {
        this.context = context;
        this.ll_dots = ll_dots;
        normalId = R.drawable.circle_normal;
        selectedId = R.drawable.circle_selected;
        if (size > 1) {
            initDots(size);
        }
    }

    /**
     * A zero nId or sId falls back to the default drawable; with a size of 1 or less neither id is
     * assigned and no dots are made.
     */
    public LoopPageChangeListener(Context context, LinearLayout ll_dots, int size, int nId, int sId) {
        this.context = context;
        this.ll_dots = ll_dots;
        if (size > 1) {
            normalId = nId == 0 ? R.drawable.circle_normal : nId;
            selectedId = sId == 0 ? R.drawable.circle_selected : sId;
            initDots(size);
        }
    }

    /**
     * Clears ll_dots first, so calling this again does not leave duplicate dots. Each dot is 15 by
     * 15 pixels with 5 pixels on each side, and dot 0 starts selected to match page 0. A null
     * context leaves the array entries null.
     */
    private void initDots(int size) {
        dots = new ImageView[size];
        ll_dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            if (context != null) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        15, 15);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                dots[i] = imageView;
                ll_dots.addView(dots[i]);
                if (i == 0) {
                    dots[i].setBackgroundResource(selectedId);
                } else {
                    dots[i].setBackgroundResource(normalId);
                }
            }
        }
        if (dots.length == 1) {
            dots[0].setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (dots != null) {
            if (dots.length > 1) {
                // Example: with 3 dots and position 1000, 1000 % 3 = 1, so the second dot is
                // highlighted.
                setImageBackground(position % dots.length, dots);
            } else if (dots.length == 1) {
                dots[0].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets every dot to the normal drawable except selectedPosition, so the previous highlight
     * is cleared with no need to track it.
     */
    private void setImageBackground(int selectedPosition, ImageView[] dots) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectedPosition) {
                dots[i].setBackgroundResource(selectedId);
            } else {
                dots[i].setBackgroundResource(normalId);
            }
        }
    }
}
