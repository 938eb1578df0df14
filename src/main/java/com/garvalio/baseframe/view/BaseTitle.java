/*
 * Title bar that inflates base_title into itself from every constructor and keeps the title, left
 * and right TextViews found there. The setters write to these views, and the left and right views
 * become visible once a text or icon is set on them. Color and icon resource ids are resolved
 * through ResourceUtils with the context saved during construction, and color ids of 0 are
 * ignored.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.ResourceUtils;

/**
 * 标题栏
 */
public class BaseTitle extends RelativeLayout{

	private Context mContext;
	
	private RelativeLayout titleLayout;
	
	private TextView tv_title;
	private TextView tv_left;
	private TextView tv_right;
	
	public BaseTitle(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public BaseTitle(Context context) {
		super(context);
		initView(context);
	}
	
	public BaseTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context){
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout, so the lookups below search inside this
		// view.
		View mView = mInflater.inflate(R.layout.base_title, this);
		
		titleLayout = (RelativeLayout) mView.findViewById(R.id.rl_title);
		
		tv_title = (TextView)mView.findViewById(R.id.tv_title);
		tv_left = (TextView)mView.findViewById(R.id.tv_left);
		tv_right = (TextView)mView.findViewById(R.id.tv_right);
	}
	
	
	/**
	 * 设置背景颜色
	 */
	public void setBgColor(int resid){
		// Takes a color resource id, not a color value. 0 leaves the background unchanged.
		if(titleLayout != null && resid != 0){
			titleLayout.setBackgroundColor(ResourceUtils.getColorFromRes(mContext, resid));
		}
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(String title){
		if(tv_title != null){
			tv_title.setText(title);
		}
	}
	
	/**
	 * 设置标题
	 */
	public void setTitle(int resid){
		if(tv_title != null && resid != 0){
			tv_title.setText(resid);
		}
	}
	
	/**
	 * 设置标题颜色
	 */
	public void setTitleColor(int resid){
		if(tv_title != null && resid != 0){
			tv_title.setTextColor(ResourceUtils.getColorFromRes(mContext, resid));
		}
	}
	
	/**
	 * 设置标题对齐方向
	 */
	public void setTitleGravity(int gravity){
		tv_title.setGravity(gravity);
	}
	
	/**
	 * 设置左边图标
	 */
	@SuppressWarnings("deprecation")
	public void setLeftIcon(int resid){
		if(tv_left != null){
			// Replaces all compound drawables on the left view with this single left icon.
			tv_left.setCompoundDrawables(ResourceUtils.getDrawableFromRes(mContext, resid), null, null, null);
			tv_left.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftText(String text){
		if(tv_left != null){
			tv_left.setText(text);
			tv_left.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftText(int resid){
		if(tv_left != null){
			tv_left.setText(resid);
			tv_left.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightText(String text){
		if(tv_right != null){
			tv_right.setText(text);
			tv_right.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightText(int resid){
		if(tv_right != null){
			tv_right.setText(resid);
			tv_right.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setRightIcon(int resid){
		if(tv_right != null){
			// Replaces all compound drawables on the right view with this single right-side icon.
			tv_right.setCompoundDrawables(null , null, ResourceUtils.getDrawableFromRes(mContext, resid), null);
			tv_right.setVisibility(View.VISIBLE);
		}
	}
	
	public void setLeftOnClickListener(OnClickListener l){
		if(tv_left != null){
			tv_left.setOnClickListener(l);
		}
	}
	
	public void setRightOnClickListener(OnClickListener l){
		if(tv_right != null){
			tv_right.setOnClickListener(l);
		}
	}
	
	public void setTitleOnClickListener(OnClickListener l){
		if(tv_title != null){
			tv_title.setOnClickListener(l);
		}
	}

	/**
	 * Gives direct access to the title view for changes that no setter covers.
	 */
	public TextView getTitle(){
		return tv_title;
	}
}
