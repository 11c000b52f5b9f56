/*
 * A progress overlay that shows a tiled, animated progress view with a "Refreshing" label. While
 * it is shown, it asks the hosting Launcher every 1.5 seconds to update its wait-mode text with
 * the current count. init builds the view tree and starts the timer at once, so a newly built
 * overlay is already visible and ticking. setVisible ties the animation and the timer to
 * visibility: showing restarts both and hiding stops both. The count changes only through its
 * setter and is read on each tick, so a new value is used within one period.
 */
package com.melbevo.facebook.launcher.extra_workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevo.facebook.launcher.Launcher;
import com.melbevo.facebook.launcher.R;
import com.melbevo.facebook.launcher.utils.ProgressBgView;

import java.util.Timer;
import java.util.TimerTask;

public class MyWaitMode extends FrameLayout {
	 /**
	  * Holds only what is passed to setL_waitmode; init never assigns it, so the getter returns
	  * null until the setter is called.
	  */
	 private LinearLayout l_waitmode;
	    private ProgressBgView progress_db_view_wait_mode;
	    private TextView txt_loading_wait_mode, txt_loading_top;
	    private Launcher launcher;
	    View view;
	    /**
	     * Passed to Launcher.UpdateText_wait_mode on every timer tick; init resets it to 0 and
	     * afterwards only the setter changes it.
	     */
	    private int LoadingViewcount_wait_mode = 0;
	    /**
	     * Non-null exactly while the periodic update is scheduled; setVisible checks for null to
	     * decide whether a new timer is needed.
	     */
	    private Timer timer;

	    public MyWaitMode(Context context) {
	        super(context);
	        init(context);

	    }

	    public MyWaitMode(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context);
	    }

	    public MyWaitMode(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init(context);
	    }

	
	    public View getView() {
	        return view;
	    }

	    /**
	     * Replacing this reference changes which view setVisible shows or hides, but the new view
	     * is not added to this layout.
	     */
	    public void setView(View view) {
	        this.view = view;
	    }
	    public LinearLayout getL_waitmode() {
	        return l_waitmode;
	    }

	    public void setL_waitmode(LinearLayout l_waitmode) {
	        this.l_waitmode = l_waitmode;
	    }
	    public ProgressBgView getProgress_db_view_wait_mode() {
	        return progress_db_view_wait_mode;
	    }

	    public void setProgress_db_view_wait_mode(ProgressBgView progress_db_view_wait_mode) {
	        this.progress_db_view_wait_mode = progress_db_view_wait_mode;
	    }

	    public TextView getTxt_loading_wait_mode() {
	        return txt_loading_wait_mode;
	    }

	    public void setTxt_loading_wait_mode(TextView txt_loading_wait_mode) {
	        this.txt_loading_wait_mode = txt_loading_wait_mode;
	    }

	    public TextView getTxt_loading_top() {
	        return txt_loading_top;
	    }

	    public void setTxt_loading_top(TextView txt_loading_top) {
	        this.txt_loading_top = txt_loading_top;
	    }

	    public int getLoadingViewcount_wait_mode() {
	        return LoadingViewcount_wait_mode;
	    }

	    public void setLoadingViewcount_wait_mode(int loadingViewcount_wait_mode) {
	        LoadingViewcount_wait_mode = loadingViewcount_wait_mode;
	    }

	    private void init(Context context) {
	    	 // The context must be a Launcher activity; any other context makes this cast throw
	    	 // ClassCastException, and the timer callbacks need the Launcher for runOnUiThread.
	    	 launcher = (Launcher) context;

	        // Inflated without a parent so that it can be added to this layout as a child at the
	        // end of init.
	        view = LayoutInflater.from(context).inflate(R.layout.waitmode, null, false);
	       
	        progress_db_view_wait_mode = (ProgressBgView) view.findViewById(R.id.progress_db_view);
	        txt_loading_wait_mode = (TextView) view.findViewById(R.id.txt_loading);
	        txt_loading_top = (TextView) view.findViewById(R.id.txt_loading_top);
	        txt_loading_top.setText("Refreshing");
	        LoadingViewcount_wait_mode = 0;

	        // Timer runs its tasks on its own background thread, so each tick moves to the UI
	        // thread before calling into the Launcher; with delay 0 and period 1500 the first
	        // update runs at once and then every 1.5 seconds.
	        timer = new Timer();
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                launcher.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	// Reads the field when the tick runs, not a copy taken when the task
	                    	// was scheduled, so a value set through setLoadingViewcount_wait_mode
	                    	// is used on the next tick.
	                    	launcher.UpdateText_wait_mode(LoadingViewcount_wait_mode);
	                    }
	                });
	            }
	        }, 0, 1500);
	        // Swallow clicks so they don't reach views underneath
	        view.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View view) {

	            }
	        });

	        progress_db_view_wait_mode.setBackgroundAsTile(R.drawable.progress);
	        progress_db_view_wait_mode.startAnimation();

	        view.setVisibility(View.VISIBLE);
	        addView(view);

	    }

	    public void setVisible(boolean visible) {
	        if (visible) {
	            view.setVisibility(View.VISIBLE);
	            progress_db_view_wait_mode.startAnimation();
	            // Prevents a second timer from being added when setVisible(true) is called while
	            // the overlay is already showing; a cancelled Timer cannot be rescheduled, which
	            // is why the hide path sets it to null.
	            if (timer == null) {
	                timer = new Timer();
	                timer.schedule(new TimerTask() {
	                    @Override
	                    public void run() {
	                        launcher.runOnUiThread(new Runnable() {
	                            @Override
	                            public void run() {
	                            	launcher.UpdateText_wait_mode(LoadingViewcount_wait_mode);
	                            }
	                        });
	                    }
	                }, 0, 1500);
	            }

	        } else {
	            // Stopping the animation and the timer when hiding means no updates keep running
	            // for an overlay that is gone.
	            progress_db_view_wait_mode.stopAnimation();

	            if (timer != null) {
	                timer.cancel();
	                timer = null;
	            }
	            view.setVisibility(View.GONE);
	        }
	    }
	}
