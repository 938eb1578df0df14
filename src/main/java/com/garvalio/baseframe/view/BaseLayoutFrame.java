/*
 * Builds a tab bar on one side of an inflated base layout and switches a list of fragments shown
 * in the content frame when a tab is tapped. Every setter only stores a field. init must run after
 * them, because initView reads those fields once to style the chosen bar and build one item per
 * tab. choiceFragment then shows the chosen fragment, hides the rest and moves the selection look
 * from the old tab to the new one. It remembers the index in selected and passes each call on to
 * the click listener.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航切换布局
 */
public class BaseLayoutFrame extends LinearLayout {
    /**
     * Values for setTabLosition; initView treats any value other than top, left or right as
     * bottom.
     */
    public static final int TAB_LOCATION_BOTTOM = 0;
    public static final int TAB_LOCATION_TOP = 1;
    public static final int TAB_LOCATION_LEFT = 2;
    public static final int TAB_LOCATION_RIGHT = 3;

    private int lineColor;
    private int padding1;
    private int padding2;
    private int tabLocation;//菜单位置
    private int textSize;//字号大小
    private int innerMargin;//图文间距
    private int height;
    private int width;
    private int otherMargin;//其他View的margin
    /**
     * Index of the current tab; -1 means nothing has been chosen yet, so the first choiceFragment
     * call has no previous tab to restore.
     */
    private int selected = -1;
    private int backgroundDrawable;//背景图片
    private int backgroundColor;//背景颜色
    private int singleBackgroudDrawable;//二级背景图片
    private int[] singleBackgroudDrawables;//二级背景图片
    private int selectedBackgroudDrawable;//选中时背景图片
    private int selectedBackgroudColor;//选中时背景颜色
    private int selectedImgDrawable;//选中时图片
    private int selectedImgColor;//选中时图片颜色
    private int textColorNormal;//字体默认颜色
    private int textColorSelected;//字体选中颜色
    private int[] textColorNormalNum;//字体默认颜色
    private int[] textColorSelectedNum;//字体选中颜色
    private int[] leftImgs;//文字左侧小图片
    private int[] otherImgs;//其他图片
    /**
     * Grows to the larger of the fragment count and the text count, whichever setter runs first;
     * initView builds exactly this many tabs.
     */
    private int tabCount;//菜单个数

    private String[] tags;//fragment的tag
    private String[] otherTexts;//菜单文字
    private FrameLayout fl_frame_content;//内容布局
    private LinearLayout ll_frame_left;//左边导航总布局
    private LinearLayout ll_frame_right;//右边导航总布局
    private LinearLayout ll_frame_top;//上面导航总布局
    private LinearLayout ll_frame_bottom;//下面导航总布局
    /**
     * The one bar out of the four that initView makes visible and fills with tab items.
     */
    private LinearLayout ll_frame_selected;//选择中的菜单布局
    /**
     * Holds every tab item, while the text and image lists are filled only when texts or images
     * are configured.
     */
    private List<LinearLayout> tabList;//菜单列表
    private List<TextView> tabTextList;//菜单文字
    private List<ImageView> tabImageList;//单个菜单的图片
    private List<Fragment> fragmentList;//填充的fragment列表
    private FragmentManager manager;

    private View v_bottom_line;//上下边线控件
    private Context context;

    private OnSingleClickListener singleClickListener;

    public void setSingleClickListener(OnSingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    /**
     * 标签的单击事件接口
     */
    public interface OnSingleClickListener {
        void singleClick(int position, TextView tv);
    }

    public BaseLayoutFrame(Context context) {
        super(context);
        // Kept for inflating layouts, converting sizes with ScreenUtils and reading color
        // resources.
        this.context = context;
    }

    public BaseLayoutFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化
     */
    public void init() {
        // Same as init(0), so the first tab starts selected.
        init(0);
    }

    /**
     * 初始化
     *
     * @param position 初始选中的位置
     */
    public void init(int position) {
        // Must be called after all setters and after setFragments, since initView and
        // choiceFragment read the stored fields only at this point; later setter calls do not
        // change tabs already built.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.base_frame, this);
        initData();
        initView();
        choiceFragment(position);
    }

    private void initData() {
        tabList = new ArrayList<LinearLayout>();
        tabTextList = new ArrayList<TextView>();
        tabImageList = new ArrayList<ImageView>();
    }

    /**
     * Hides all four bars, picks one by tabLocation, styles it from the fields, then inflates
     * tabCount items into it, each with its own click handler.
     */
    private void initView() {
        fl_frame_content = (FrameLayout) findViewById(R.id.fl_frame_content);
        ll_frame_top = (LinearLayout) findViewById(R.id.ll_frame_top);
        ll_frame_bottom = (LinearLayout) findViewById(R.id.ll_frame_bottom);
        ll_frame_left = (LinearLayout) findViewById(R.id.ll_frame_left);
        ll_frame_right = (LinearLayout) findViewById(R.id.ll_frame_right);

        v_bottom_line = findViewById(R.id.v_bottom_line);
        int resId = 0;
        ll_frame_left.setVisibility(View.GONE);
        ll_frame_top.setVisibility(View.GONE);
        ll_frame_bottom.setVisibility(View.GONE);
        ll_frame_right.setVisibility(View.GONE);
        // Top, left and right share the top item layout and differ only in the bar they fill; for
        // example tabLocation 5 falls to default and gets the bottom layout and bar.
        switch (tabLocation) {
            case TAB_LOCATION_TOP:
                resId = R.layout.base_frame_single_top;
                ll_frame_selected = ll_frame_top;
                break;
            case TAB_LOCATION_RIGHT:
                resId = R.layout.base_frame_single_top;
                ll_frame_selected = ll_frame_right;
                break;
            case TAB_LOCATION_LEFT:
                resId = R.layout.base_frame_single_top;
                ll_frame_selected = ll_frame_left;
                break;
            default:
                resId = R.layout.base_frame_single_bottom;
                ll_frame_selected = ll_frame_bottom;
                break;
        }
        // A zero field means "not set" and leaves the layout's own value; the background drawable
        // is applied after the color, so it replaces the color when both are set.
        ll_frame_selected.setVisibility(View.VISIBLE);
        //1.背景色
        if (backgroundColor != 0)
            ll_frame_selected.setBackgroundColor(backgroundColor);

        //2.背景图片
        if (backgroundDrawable != 0)
            ll_frame_selected.setBackgroundResource(backgroundDrawable);

        //3.高度
        if (height != 0) {
            LayoutParams lp = (LayoutParams) ll_frame_selected.getLayoutParams();
            lp.height = height;
        }
        //4.宽度
        if (width != 0) {
            LayoutParams lp = (LayoutParams) ll_frame_selected.getLayoutParams();
            lp.width = width;
        }
        //5.Padding
        if (padding1 != 0 || padding2 != 0)
            ll_frame_selected.setPadding(padding1, padding2, padding1, padding2);
        //6.上下边线的颜色
        if (lineColor != 0) {
            // The line view is shown only with a non-zero color, otherwise hidden.
            v_bottom_line.setVisibility(View.VISIBLE);
            v_bottom_line.setBackgroundColor(lineColor);
        } else {
            v_bottom_line.setVisibility(View.GONE);
        }
        // For tab i the code reads otherTexts[i], otherImgs[i] and singleBackgroudDrawables[i], so
        // any of these arrays that is set needs at least tabCount entries.
        for (int i = 0; i < tabCount; i++) {
            // Copied into a final local so each click handler keeps its own tab index rather than
            // the loop variable.
            final int position = i;
            View view = LayoutInflater.from(context).inflate(resId, null);
            LinearLayout ll_tab = (LinearLayout) view
                    .findViewById(R.id.ll_frame_bottom_single);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            ll_tab.setLayoutParams(param);
            ImageView iv_tab = (ImageView) view
                    .findViewById(R.id.iv_frame_single_img);
            TextView tv_tab = (TextView) view
                    .findViewById(R.id.tv_frame_single_content);
            // Every item goes into tabList; text and image views join their lists for all tabs or
            // none, so indices match tabList whenever those lists are non-empty.
            tabList.add(ll_tab);
            //7.文字有无
            if (otherTexts != null) {
                tabTextList.add(tv_tab);
                tv_tab.setVisibility(View.VISIBLE);
                tv_tab.setText(otherTexts[i]);
                //7.1文字默认颜色
                if (textColorNormal != 0)
                    tv_tab.setTextColor(textColorNormal);
                //7.2文字字体大小
                if (textSize != 0)
                    tv_tab.setTextSize(textSize);
            } else {
                tv_tab.setVisibility(View.GONE);
            }
            //8.图片
            if (otherImgs != null || selectedImgColor != 0 || selectedImgDrawable != 0) {
                // Image views are kept even without icons when a selected image color or drawable
                // is set, so choiceFragment has a view to highlight.
                tabImageList.add(iv_tab);
                iv_tab.setVisibility(View.VISIBLE);
                if (otherImgs != null && otherImgs.length > 0)
                    iv_tab.setImageResource(otherImgs[i]);
            } else {
                iv_tab.setVisibility(View.GONE);
            }
            if (singleBackgroudDrawable != 0)
                ll_tab.setBackgroundResource(singleBackgroudDrawable);
            // Applied after the single drawable, so the per-tab array wins when both are set.
            if (singleBackgroudDrawables != null)
                ll_tab.setBackgroundResource(singleBackgroudDrawables[i]);
            LinearLayout.LayoutParams params;
            // Top and bottom bars lay tabs out side by side, sharing the bar's width evenly; left
            // and right bars stretch each tab to full width.
            if (tabLocation == TAB_LOCATION_BOTTOM || tabLocation == TAB_LOCATION_TOP) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            //有二级背景时相邻菜单重叠1dp
            if (singleBackgroudDrawables != null || singleBackgroudDrawable != 0)
                if (i > 0)
                    params.leftMargin = -ScreenUtils.dip2px(context, 1);
            // Inserting at index i keeps tabs in the same order as the texts, images and fragments
            // that share that index.
            ll_frame_selected.addView(view, i, params);
            // The handler is on the whole inflated item, so a tap anywhere on it selects the tab.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    choiceFragment(position);
                }
            });
        }
    }

    /**
     * 设置Fragment列表
     *
     * @param fragmentList
     */
    public void setFragments(List<Fragment> fragmentList, FragmentManager fragmentManager) {
        // choiceFragment does nothing with fragments until both the list and the manager are set
        // here.
        this.fragmentList = fragmentList;
        this.manager = fragmentManager;
        // With 3 fragments and 4 texts, tabCount becomes 4 whichever of this and setTexts runs
        // first.
        if (fragmentList != null)
            tabCount = fragmentList.size() > tabCount ? fragmentList.size() : tabCount;
    }

    /**
     * 设置tag列表
     *
     * @param tags
     */
    public void setFragmentTags(String[] tags) {
        this.tags = tags;
    }

    public void setTabLosition(int tabLocation) {
        // Must be one of the TAB_LOCATION constants to pick a bar other than bottom.
        this.tabLocation = tabLocation;
    }

    /**
     * 设置背景色
     *
     * @param backgroundColor
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View's method but only stores the color; initView paints it on the chosen bar,
        // not on this layout.
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置背景图片
     *
     * @param backgroundDrawable
     */
    public void setBackgroundDrawable(int backgroundDrawable) {
        // Takes a resource id, unlike View's Drawable overload; initView applies it after the
        // background color.
        this.backgroundDrawable = backgroundDrawable;
    }

    /**
     * 设置二级背景图片
     *
     * @param singleBackgroudDrawable
     */
    public void setSingleBackgroudDrawable(int singleBackgroudDrawable) {
        // A non-zero value also makes tabs overlap by 1dp and toggles the tab layouts' selected
        // state in choiceFragment.
        this.singleBackgroudDrawable = singleBackgroudDrawable;
    }

    /**
     * 设置二级背景图片
     *
     * @param singleBackgroudDrawables
     */
    public void setSingleBackgroudDrawables(int[] singleBackgroudDrawables) {
        this.singleBackgroudDrawables = singleBackgroudDrawables;
    }

    /**
     * 设置选中背景色
     *
     * @param selectedBackgroudColor
     */
    public void setSelectedBackgroudColor(int selectedBackgroudColor) {
        // On selection the chosen tab gets this color, and the previous tab gets its per-tab
        // background back.
        this.selectedBackgroudColor = selectedBackgroudColor;
    }

    /**
     * 设置选中时的背景图片
     *
     * @param selectedBackgroudDrawable
     */
    public void setSelectedBackgroudDrawable(int selectedBackgroudDrawable) {
        this.selectedBackgroudDrawable = selectedBackgroudDrawable;
    }

    /**
     * 设置选中的图片背景色
     *
     * @param selectedImgColor
     */
    public void setSelectedImgColor(int selectedImgColor) {
        this.selectedImgColor = selectedImgColor;
    }

    /**
     * 设置选中的图片背景图
     *
     * @param selectedImgDrawable
     */
    public void setSelectedImgDrawable(int selectedImgDrawable) {
        // Setting this alone is enough to keep image views in every tab.
        this.selectedImgDrawable = selectedImgDrawable;
    }

    /**
     * 设置菜单文字
     *
     * @param texts
     */
    public void setTexts(String[] texts) {
        // Each entry becomes one tab's text, and tabCount grows to the array length if that is
        // larger.
        this.otherTexts = texts;
        if (texts != null)
            tabCount = texts.length > tabCount ? texts.length : tabCount;
    }

    /**
     * 字体颜色
     *
     * @param textColor
     * @param selectedTextColor
     */
    public void setTextColor(int textColor, int selectedTextColor) {
        // The normal color is applied when tabs are built; the selected color is swapped in by
        // choiceFragment only when non-zero.
        this.textColorNormal = textColor;
        this.textColorSelected = selectedTextColor;
    }

    /**
     * 字体颜色
     *
     * @param normalColor
     * @param selectedColor
     */
    public void setTextColor(int[] normalColor, int[] selectedColor) {
        this.textColorNormalNum = normalColor;
        this.textColorSelectedNum = selectedColor;
    }

    /**
     * 文字左测图片
     *
     * @param ids
     */
    public void setTextsLeftImgs(int[] ids) {
        this.leftImgs = ids;
    }

    /**
     * 其他图片
     *
     * @param otherImgs
     */
    public void setOtherImgs(int[] otherImgs) {
        // A non-empty array gives each tab i the icon otherImgs[i].
        this.otherImgs = otherImgs;
    }

    /**
     * 字体大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 菜单宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        // Stored as returned by ScreenUtils.dip2px and then assigned straight to the bar's layout
        // width.
        this.width = ScreenUtils.dip2px(context, width);
    }

    /**
     * 菜单高度
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = ScreenUtils.dip2px(context, height);
    }

    public void setPadding1(int padding1) {
        this.padding1 = ScreenUtils.dip2px(context, padding1);
    }

    public void setPadding2(int padding2) {
        this.padding2 = ScreenUtils.dip2px(context, padding2);
    }

    //图文之间的间隔
    public void setInnerMargin(int innerMargin) {
        this.innerMargin = ScreenUtils.dip2px(context, innerMargin);
    }

    /**
     * 在一级界面填充其他VIew控件,与底部导航栏之间的间隔
     *
     * @param otherMargin
     */
    public void setOtherMargin(int otherMargin) {
        this.otherMargin = ScreenUtils.dip2px(context, otherMargin);
    }

    /**
     * 顶部或者底部线条的颜色
     */
    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        // Zero hides the line view in initView; any other value shows it in this color.
        this.lineColor = lineColor;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Only stores the index without touching any view, and choiceFragment skips its switching
        // work when asked for that same index.
        this.selected = selected;
    }

    /**
     * 选择Fragment
     *
     * @param position
     */
    public void choiceFragment(int position) {
        // The switch runs only for a new index; since selected starts at -1, the call from init
        // always runs it, and a re-tap of the current tab skips straight to the listener.
        if (position != selected) {
            if (manager != null && fragmentList != null) {
                // One transaction adds the chosen fragment if it is not yet added, shows it and
                // hides every other fragment in the list; tags are used only when the array is
                // non-empty, indexed by the same position.
                FragmentTransaction ft = manager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (position == i) {
                        if (!fragmentList.get(i).isAdded()) {
                            if (tags != null && tags.length > 0) {
                                ft.add(R.id.fl_frame_content,
                                        fragmentList.get(i), tags[i]);
                            } else {
                                ft.add(R.id.fl_frame_content,
                                        fragmentList.get(i));
                            }
                        }
                        ft.show(fragmentList.get(i));
                    } else {
                        ft.hide(fragmentList.get(i));
                    }
                }
                // Lets the switch commit even after the host has saved its state, at the cost that
                // this change may not be restored with that state.
                ft.commitAllowingStateLoss();
            }
            // The tab layouts' selected flag is toggled only when a per-tab background exists.
            if (singleBackgroudDrawable != 0 || singleBackgroudDrawables != null) {
                tabList.get(position).setSelected(true);
                if (selected != -1) {
                    tabList.get(selected).setSelected(false);
                }
            }
            // If both a selected color and a selected drawable are set, the drawable block below
            // runs later and wins on the new tab.
            if (selectedBackgroudColor != 0) {
                tabList.get(position).setBackgroundColor(selectedBackgroudColor);
                if (selected != -1) {
                    // Gives the tab back its own background, or none.
                    tabList.get(selected).setBackgroundResource(singleBackgroudDrawables != null
                            ? singleBackgroudDrawables[selected] : singleBackgroudDrawable);
                }
            }
            if (selectedBackgroudDrawable != 0) {
                tabList.get(position).setBackgroundResource(selectedBackgroudDrawable);
                if (selected != -1) {
                    // Gives the tab back its own background, or none.
                    tabList.get(selected).setBackgroundResource(singleBackgroudDrawables != null
                            ? singleBackgroudDrawables[selected] : singleBackgroudDrawable);
                }
            }
            // A non-empty image list holds one view per tab, so position and selected index it
            // safely alongside tabList.
            if (tabImageList.size() > 0) {
                tabImageList.get(position).setSelected(true);
                if (selected != -1) {
                    tabImageList.get(selected).setSelected(false);
                }
            }
            if (selectedImgColor != 0) {
                tabImageList.get(position).setBackgroundColor(selectedImgColor);
                if (selected != -1) {
                    // The previous tab's image background is reset to the transparent color
                    // resource, both here and for the selected drawable below.
                    tabImageList.get(selected).setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
            if (selectedImgDrawable != 0) {
                tabImageList.get(position).setBackgroundResource(selectedImgDrawable);
                if (selected != -1) {
                    tabImageList.get(selected).setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
            // Text colors change only when a selected color was given; the previous tab gets
            // textColorNormal back.
            if (tabTextList != null && tabTextList.size() > 0 && textColorSelected != 0) {
                tabTextList.get(position).setTextColor(textColorSelected);
                if (selected != -1) {
                    tabTextList.get(selected).setTextColor(textColorNormal);
                }
            }
            // Updated last because every block above uses the old value to find the previous tab.
            selected = position;
        }
        // The listener hears every call, including re-taps and the initial call from init, with
        // null when tabs have no text.
        if (tabTextList != null && tabTextList.size() > 0)
            singleClick(position, tabTextList.get(position));
        else
            singleClick(position, null);
    }

    /**
     * 标签被点击处理
     *
     * @param position
     * @param tv
     */
    public void singleClick(int position, TextView tv) {
        // Does nothing until setSingleClickListener has been called.
        if (singleClickListener != null)
            singleClickListener.singleClick(position, tv);
    }

    public void destory() {
        // Needs setFragments first. One transaction removes every fragment that is both held by
        // the manager and in this list, and a plain commit is used here, unlike choiceFragment.
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {//遍历管理器上所有的Fragment列表
            if (fragmentList.contains(f)) {//如果默认的Fragment列表中包含了管理器中的Fragment
                ft.remove(f);//批量移除Fragment
            }
        }
        ft.commit();
    }
}
