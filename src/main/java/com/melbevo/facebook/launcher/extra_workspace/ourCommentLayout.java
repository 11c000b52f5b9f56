/*
 * Inflates comment_view into this RelativeLayout subclass and places every child over the layout's
 * full bounds. Each constructor sets the fblogin flag before calling initView, which reads it, so
 * that order must be kept.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbevo.facebook.launcher.R;

public class ourCommentLayout extends RelativeLayout{
	private static final String TAG = "ourViewLayout";
	
	Context mcontext;
	boolean mfblogin;
	public ourCommentLayout(Context context,boolean fblogin) {
		super(context);
		mcontext = context;
		mfblogin = fblogin;
		initView(context);
	}
	public ourCommentLayout(Context context, AttributeSet attrs,boolean fblogin) {
		super(context, attrs);
		mcontext = context;
		mfblogin = fblogin;
		initView(context);
	}
	
	public void addView(View child) {
		super.addView(child);
	}
	
	public ourCommentLayout(Context context, AttributeSet attrs, int defStyle,boolean fblogin) {
		super(context, attrs, defStyle);
		mcontext = context;
		mfblogin = fblogin;
		initView(context);
	}

	/**
	 * Passing this as root attaches the inflated views directly as children of this layout.
	 */
	private void initView(Context c){
		Log.i(TAG,"Inside InitiView");
		if(mfblogin){
			inflate(c, R.layout.comment_view, this);
		}else{
			inflate(c, R.layout.comment_view, this);
		}
		Log.v(TAG, "Number of Child: "+getChildCount());
	}
	
	public void addView(View child,ViewGroup.LayoutParams params){
		super.addView(child,params);
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b){
		// super.onLayout is never called, so positioning rules from the XML have no effect here
		// and all children overlap.
		Log.i(TAG, "Inside onLayoutChild");
		// every child fills the whole layout area, in this layout's own coordinates
		for(int i=0;i<getChildCount();i++){
			// For bounds l=10, t=20, r=330, b=500 each child gets the box from 0,0 to 320,480.
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}
}
