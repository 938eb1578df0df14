/*
 * Checks a looping image pager and its row of dots together. Two temporary PNGs of widths 8 and 16
 * are loaded through file URLs. The width of each page's bitmap shows which image that page holds,
 * and each dot's GradientDrawable colour shows which dot is selected.
 */
package com.garvalio.baseframe.adapter;

import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A looping banner of two local images, with its dots.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerAdapterTest {

    @Test
    public void pagesLoopOverTheImagesAndTheDotsFollow() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> images = new ArrayList<>();
        for (int width : new int[]{8, 16}) {
            File file = File.createTempFile("banner", ".png");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            images.add("file://" + file.getPath());
        }
        ViewPager pager = new ViewPager(activity);
        LinearLayout dots = new LinearLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 200));
        root.addView(dots);
        activity.setContentView(root);
        LoopViewPagerAdapter adapter = new LoopViewPagerAdapter(activity, images);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new LoopPageChangeListener(activity, dots, images.size()));
        // The adapter reports Integer.MAX_VALUE pages, while the listener adds one dot per real
        // image, which is two here.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(0xFFFF8C00, dot(dots, 0));

        pager.setCurrentItem(5);
        // Page 5 shows image 5 % 2 = 1, the 16-wide one, and the neighbouring pages 4 and 6 show
        // image 0. Once all three pages are attached and loaded, the widths sum to 8 + 16 + 8 =
        // 32.
        waitFor(() -> pager.getChildCount() == 3 && shown(pager, 0) + shown(pager, 1) + shown(pager, 2) == 8 + 16 + 8);
        assertEquals(0xFFFF8C00, dot(dots, 1));
        assertEquals(0x80FFFFFF, dot(dots, 0));
    }

    private static int dot(LinearLayout dots, int index) {
        return ((GradientDrawable) dots.getChildAt(index).getBackground()).getColor().getDefaultColor();
    }

    private static int shown(ViewPager pager, int child) {
        ImageView view = (ImageView) pager.getChildAt(child);
        // A page whose image has not loaded yet has no BitmapDrawable and counts as 0, which keeps
        // the wait going.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
