/*
 * Builds a bar of selectable items, optionally with an extra view to the left or right and
 * optionally inside a horizontal scroll view. Callers first use the setters, which only store
 * values (dp sizes are converted to pixels at once), then call init, which inflates the bar,
 * builds one item per text and selects a starting item. Items are kept by index in layoutList and
 * textList. choiceFragment uses those lists and the selected field to restyle the newly chosen and
 * previously chosen items, then reports the choice to the listener.
 */
package com.garvalio.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseLayoutFrame2 extends LinearLayout {

	private Context context;
	private String fragmentPosition = "top"; // "top"、"bottom"
	/**
	 * Number of items built. It is set only by setTexts, so it stays 0 unless an array of two or
	 * more texts is given.
	 */
	private int count;
	
	/**
	 * Optional view placed beside the items; viewPosition decides which side.
	 */
	private View selfView;
	private String viewPosition = "left"; // "left"、"right"
	private int     barBgColor;
	private Drawable     barBgDrawable;
	private Drawable     itemBgDrawable;
	
	private String[] tags;
	private OnSingleClickListener singleClickListener;
	private int[] singleBackgroudDrawables;
	private int    selectedBackgroudColor;
	private int    selectedBackgroudDrawable;
	private String[] texts;
	private Drawable[] drawableLeft, drawableTop, drawableRight, drawableBottom;
	private int    textColor, textColorSelected;
	private float  textSize;
	
	private int    width;
	private int    height;
	private int    padding1;
	private int    padding2;
	
	private int    innerMargin;
	private int    otherMargin;
	
	private boolean isScroll = false;
	
	private int lineColor;
	private View v_bottom_line;
	
	private LinearLayout ll_frame_top;
	/**
	 * Item containers and their text views, indexed like texts. textList stays empty when texts is
	 * null.
	 */
	private List<LinearLayout> layoutList;
	private List<TextView> textList;
	
	public BaseLayoutFrame2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public BaseLayoutFrame2(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Must run after all setters, because initView reads the stored fields once and later setter
	 * calls do not rebuild the items. The start position is clamped into 0..count-1: with four
	 * items, 7 becomes 3 and -2 becomes 0.
	 */
	public void init(int position){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.base_frame, this);
		
		initData();
		initView();
		
		if(position < 0){
			position = 0;
		}else if(position > count -1){
			position = count -1;
		}
		choiceFragment(position);
	}

	private void initData(){
		layoutList = new ArrayList<LinearLayout>();
		textList = new ArrayList<TextView>();
	}
	
	@SuppressLint("InflateParams")
	@SuppressWarnings({ "deprecation", "ResourceAsColor" })
	private void initView(){
		
		ll_frame_top = (LinearLayout) findViewById(R.id.ll_frame_top);
		v_bottom_line = findViewById(R.id.v_bottom_line);
		int frameXML = R.layout.base_frame_single_top;
		ll_frame_top.setVisibility(View.VISIBLE);
		
		/* 设置背景 */
		if(barBgColor != 0){
			ll_frame_top.setBackgroundColor(barBgColor);
		}
		// Applied after the color, so a drawable replaces a color when both are set.
		if(barBgDrawable != null){
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				ll_frame_top.setBackground(barBgDrawable);
			}else {
				ll_frame_top.setBackgroundDrawable(barBgDrawable);
			}
		}
		
		/* 自定义高度 */
		LayoutParams lp;
		if(height != 0){
			// Edits the bar's existing layout params in place; the value is already in pixels from
			// setHeight.
			lp = (LayoutParams) ll_frame_top.getLayoutParams();
			lp.height = height;
		}
		
		/* 自定义宽度 */
		if(width != 0){
			lp = (LayoutParams) ll_frame_top.getLayoutParams();
			lp.width = width;
		}
		
		/* 自定义内边距 */
		if(padding1 != 0 || padding2 != 0){
			ll_frame_top.setPadding(padding1, padding2, padding1, padding2);
		}
		
		/*  加载其它的view */
		int scrollPosition = 0;
		LinearLayout.LayoutParams param = null;
		LinearLayout.LayoutParams outParam = null;
		LinearLayout.LayoutParams scrollParam = null;
		LinearLayout outLayout = null;
		// With a side view, the items go into the wrapper outLayout instead of straight into the
		// bar. A left view takes index 0 and bumps scrollPosition to 1, so the wrapper or scroll
		// view is inserted after it.
		if(selfView != null){
			param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			outParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			outLayout = new LinearLayout(context);
			if(viewPosition.equals("left")){
				scrollPosition = scrollPosition + 1;
				outParam.leftMargin = otherMargin;
				ll_frame_top.addView(selfView, 0, param);
			}
		}
		
		HorizontalScrollView hsv = null;
		// Scrolling replaces outLayout and outParam with fresh ones, which drops the left margin
		// set above. The wrapper then sits inside a scroll view with its scrollbar hidden.
		if(isScroll){
			hsv = new HorizontalScrollView(context);
			hsv.setHorizontalScrollBarEnabled(false);
			outLayout = new LinearLayout(context);
			outParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		
		/* 设置分隔线 */
		if(lineColor != 0){
			v_bottom_line.setVisibility(View.VISIBLE);
			v_bottom_line.setBackgroundColor(lineColor);
		}else{
			v_bottom_line.setVisibility(View.GONE);
		}
		
		
		// Reads texts[i] and each drawable array at index i, so those arrays need at least count
		// entries.
		for(int i=0;i<count;i++){
			View mFrameView = LayoutInflater.from(context).inflate(frameXML, null);

			final LinearLayout ll_frame = (LinearLayout)mFrameView.findViewById(R.id.ll_frame_bottom_single);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			itemParam.weight = 1;
			ll_frame.setLayoutParams(itemParam);
			
			final TextView tv_frame_content = (TextView) mFrameView.findViewById(R.id.tv_frame_single_content);
			layoutList.add(ll_frame);
			final int position = i;
			
			if(texts != null ){
				textList.add(tv_frame_content);
				tv_frame_content.setVisibility(View.VISIBLE);
				tv_frame_content.setText(texts[i]);
				if(textColor != 0){
					tv_frame_content.setTextColor(textColor);
				}
				if(textSize > 0){
					tv_frame_content.setTextSize(textSize);
				}
				
				Drawable left = null, top = null, right = null, bottom = null;
				left = drawableLeft != null ? drawableLeft[i] : left;
				top = drawableTop != null ? drawableTop[i] : top;
				right = drawableRight != null ? drawableRight[i] : right;
				bottom = drawableBottom != null ? drawableBottom[i] : bottom;
				// Compound drawables are drawn only with bounds, which getDrawableFromRes sets to
				// the drawable's minimum size.
				tv_frame_content.setCompoundDrawables(left, top, right, bottom);
			}
			
			if(itemBgDrawable != null){
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					ll_frame.setBackground(itemBgDrawable);
				}else {
					ll_frame.setBackgroundDrawable(itemBgDrawable);
				}
			}
			
			// Set after itemBgDrawable, so a per-item resource wins over the shared item
			// background.
			if(singleBackgroudDrawables != null){
				ll_frame.setBackgroundResource(singleBackgroudDrawables[i]);
			}
			
			LinearLayout.LayoutParams params;
			// Any value other than top or bottom gives each item full width and wrapped height.
			if(fragmentPosition.equals("top") || fragmentPosition.equals("bottom")){
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}else{
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// Shifts every item after the first 1dp left, so neighbouring backgrounds overlap by
			// 1dp.
			if(singleBackgroudDrawables != null && i > 0){
				params.leftMargin = -ScreenUtils.dip2px(context, 1);
			}
			// Without a side view, the items share the bar width equally.
			if(selfView == null){
				params.weight = 1;
			}
			// When scrolling, the first item gets a 10dp left inset and every item gets
			// innerMargin on its right. This replaces the -1dp overlap set above.
			if(isScroll){
				params.rightMargin = innerMargin;
				if(i == 0){
					params.leftMargin = ScreenUtils.dip2px(context, 10);
				}else{
					params.leftMargin = 0;
				}
			}
			
			if(selfView != null && viewPosition != null || isScroll){
				outLayout.addView(mFrameView, i, params);
			}else{
				ll_frame_top.addView(mFrameView, i, params);
			}
			
			// The whole inflated item is clickable and passes the index captured for it.
			mFrameView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					choiceFragment(position);
				}
			});
		}
		
		// The scroll view is inserted at scrollPosition, so it follows a left side view if one
		// exists.
		if(isScroll){
			hsv.addView(outLayout, outParam);
			ll_frame_top.addView(hsv, scrollPosition, scrollParam);
		}
		
		// A right side view gives the item container weight 1 so it takes the remaining width,
		// with the items pushed right. The view itself is then added just after the container.
		// When scrolling, the container is already inside the scroll view, so the weight goes on
		// the scroll view's params instead.
		if(selfView != null && viewPosition != null){
			if(viewPosition.equals("right")){
				outParam.weight = 1;
				outLayout.setGravity(Gravity.RIGHT);
				outParam.rightMargin = otherMargin;
			}
			if(! isScroll){
				ll_frame_top.addView(outLayout, scrollPosition, outParam);					
			}else{
				scrollParam.weight = 1;
			}
			if(viewPosition.equals("right")){
				ll_frame_top.addView(selfView, scrollPosition + 1, param);
			}
		}
	}
	
	
	/**
	 * 点击监听器
	 */
	public interface OnSingleClickListener{
		/**
		 * textView is null when no texts were set.
		 */
		public void singleClick(int position, TextView textView);
	}
	
	/**
	 * choiceFragment calls this for every selection, including a repeat of the current one.
	 */
	public void singleClick(int position, TextView textView){
		if(singleClickListener != null){
			singleClickListener.singleClick(position, textView);
		}
	}
	
	public void setSingleClickListener(OnSingleClickListener singleClickListener) {
		this.singleClickListener = singleClickListener;
	}
	
	
	/**
	 * 标签
	 */
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	
	/**
	 * 位置
	 */
	public void setFragmentPosition(String fragmentPosition) {
		this.fragmentPosition = fragmentPosition;
	}
	
	/**
	 * 设置独立视图
	 * @param view
	 */
	public void setSelfView(View view) {
		selfView = view;
	}
	
	/**
	 * 独立视图的位置
	 * @param viewPosition
	 */
	public void setViewPosition(String viewPosition) {
		this.viewPosition = viewPosition;
	}
	
	/**
	 * 父布局背景颜色
	 */
	public void setBarBgColor(int color){
		this.barBgColor = color;
	}
	
	/**
	 * 父布局背景Drawable
	 * @param id
	 */
	public void setBarBgDrawable(int id){
		this.barBgDrawable = getDrawableFromRes(id);
	}
	
	/**
	 * 子布局背景Drawable
	 * @param id
	 */
	public void setItemBgDrawable(int id){
		this.itemBgDrawable = getDrawableFromRes(id);
	}
	
	/**
	 * 子布局背景
	 */
	public void setSingleBackgroudDrawables(int[] singleBackgroudDrawables) {
		this.singleBackgroudDrawables = singleBackgroudDrawables;
	}
	
	/**
	 * 子布局点击后背景颜色
	 */
	public void setSelectedBackgroudColor(int selectedBackgroudColor) {
		this.selectedBackgroudColor = selectedBackgroudColor;
	}
	
	/**
	 * 子布局点击后背景Drawable
	 */
	public void setSelectedBackgroudDrawable(int selectedBackgroudDrawable) {
		this.selectedBackgroudDrawable = selectedBackgroudDrawable;
	}
	
	/**
	 * 文字内容
	 */
	public void setTexts(String[] texts) {
		this.texts = texts;
		if(texts != null && texts.length > 1){
			// count only grows. Starting from 0, three texts make it 3; a later array of two
			// leaves it at 3; a single text leaves it unchanged.
			count = texts.length > count ? texts.length : count;
		}
	}
	
	/**
	 * 文字左边图标
	 */
	public void setDrawableLeft(int[] resid) {
		drawableLeft = getDrawableFromRes(resid);
	}
	
	/**
	 * 文字上部图标
	 */
	public void setDrawableTop(int[] resid) {
		drawableTop = getDrawableFromRes(resid);
	}
	
	/**
	 * 文字右边图标
	 */
	public void setDrawableRight(int[] resid) {
		drawableRight = getDrawableFromRes(resid);
	}
	
	/**
	 * 文字下部图标
	 */
	public void setDrawableBottom(int[] resid) {
		drawableBottom = getDrawableFromRes(resid);
	}
	
	@SuppressLint("Override")
	@SuppressWarnings("deprecation")
	private Drawable[] getDrawableFromRes(int[] resid) {
		Drawable[] drawables = null;
		if(resid != null){
			drawables = new Drawable[resid.length];
			for(int i=0;i< resid.length;i++){
				drawables[i] = getDrawableFromRes(resid[i]);
			}
		}
		return drawables;
	}
	
	@SuppressLint("Override")
	@SuppressWarnings("deprecation")
	private Drawable getDrawableFromRes(int resid) {
		Drawable drawable = null;
		if(resid != 0){
			try {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
					drawable = context.getDrawable(resid);
				}else{
					drawable = context.getResources().getDrawable(resid); 
				}
				// Bounds are required for setCompoundDrawables to draw the icon.
				drawable.setBounds( 0, 0, drawable.getMinimumWidth(),  
						drawable.getMinimumHeight());
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
	
	
	/**
	 * 文字颜色
	 */
	public void setTextColor(int textColor, int textColorSelected) {
		this.textColor = textColor;
		this.textColorSelected = textColorSelected;
	}
	
	/**
	 * 文字大小
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	/**
	 * 设置宽度，单位：dp
	 */
	public void setWidth(int width) {
		// Stored in pixels. This needs context, which both constructors set before any setter can
		// run.
		this.width = ScreenUtils.dip2px(context, width);
	}
	
	/**
	 * 设置高度，单位：dp
	 */
	public void setHeight(int height) {
		this.height = ScreenUtils.dip2px(context, height);
	}
	
	
	/**
	 * 设置内部边距，单位：dp
	 */
	public void setPadding1(int padding1) {
		this.padding1 = ScreenUtils.dip2px(context, padding1);
	}
	
	/**
	 * 设置内部边距，单位：dp
	 */
	public void setPadding2(int padding2) {
		this.padding2 = ScreenUtils.dip2px(context, padding2);
	}
	
	/**
	 * 设置子条目直接的边距，单位：dp
	 */
	public void setInnerMargin(int innerMargin) {
		this.innerMargin = ScreenUtils.dip2px(context, innerMargin);
	}
	
	/**
	 * 设置元素的直接的边距，单位：dp
	 */
	public void setOtherMargin(int otherMargin) {
		this.otherMargin = ScreenUtils.dip2px(context, otherMargin);
	}
	
	/**
	 * 是否需要滚动
	 */
	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	
	/**
	 * 分割线颜色
	 */
	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * 选中的条目
	 */
	private int selected = -1;
	
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	/**
	 * 选中子条目
	 */
	@SuppressWarnings("deprecation")
	public void choiceFragment(int position){
		// Restyling runs only when the position changes: the new item is marked, and the previous
		// one is reset unless none was chosen yet.
		if(position != selected){
			if(singleBackgroudDrawables != null){
				// The selected state drives state-list backgrounds supplied through
				// setSingleBackgroudDrawables.
				layoutList.get(position).setSelected(true);
				if(selected != -1){
					layoutList.get(selected).setSelected(false);
				}
			}
			if(selectedBackgroudColor != 0){
				layoutList.get(position).setBackgroundColor(selectedBackgroudColor);
				if(selected != -1){
					// Resetting the previous item to transparent also clears any itemBgDrawable it
					// had.
					layoutList.get(selected).setBackgroundColor(getResources().getColor(R.color.transparent));
				}
			}
			if(selectedBackgroudDrawable != 0){
				layoutList.get(position).setBackgroundResource(selectedBackgroudDrawable);
				if(selected != -1){
					layoutList.get(selected).setBackgroundColor(getResources().getColor(R.color.transparent));
				}
			}
			if(textList != null && textList.size() > 0){
				// textColorSelected is applied even when left at 0. The previous item's color is
				// restored only when textColor was set.
				textList.get(position).setTextColor(textColorSelected);
				textList.get(position).setSelected(true);
				if(selected != -1 && textColor != 0){
					textList.get(selected).setTextColor(textColor);
					textList.get(selected).setSelected(false);
				}
			}
			selected = position;
		}
		
		if(textList != null && textList.size() > 0){
			singleClick(position, textList.get(position));
		}else{
			singleClick(position, null);
		}
	}
	
}
