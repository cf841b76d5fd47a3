/*
 * Shows a loading overlay on top of an activity's content and hides it again, through one instance
 * shared by every caller. showDialog inflates the overlay into the window's decor view the first
 * time and later only makes it visible again, finding it by its dialog_view id; dismissDialog
 * hides it by that same id. The last activity and the animation field are shared, so the animation
 * stopped on dismiss is the one taken from the most recently inflated overlay.
 */
package com.draritra.mender.common.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.rh.android.network_common.Interface.ILoadinDialog;

public class DDoctorConnectDialog
		implements ILoadinDialog {
	/**
	 * Volatile so that the double-checked creation in getInstanceDialog does not hand a half-built
	 * instance to another thread.
	 */
	private static volatile DDoctorConnectDialog dialog;
	
	private Activity mActivity;
	
	private AnimationDrawable ad;
	
	private DDoctorConnectDialog(){}
	
	public static DDoctorConnectDialog getInstanceDialog() {
        if (dialog == null) {
            synchronized (DDoctorConnectDialog.class) {
                if (dialog == null) {
                    dialog = new DDoctorConnectDialog();
                }
            }
        }
        return dialog;
    }

    @Override
    public boolean isShow(){
        // Looks up loading_rlayout in the remembered activity; returns false before any showDialog
        // call, or when that view is absent or not on screen.
        if(this.mActivity != null){
        	View loadingLayout = this.mActivity.findViewById(R.id.loading_rlayout);
        	return loadingLayout != null && loadingLayout.isShown();
    	}
    	
        return false;
    }
	
	@Override
	public void showDialog(Activity activity){
    	if(activity != null)	{
    		this.mActivity = activity;
    		showDialog(activity,null);
		}
	}
    
    @Override
    public void showDialog(Activity activity,String tipMsg){
        if(activity != null){
            this.mActivity = activity;
            View loadingView = this.mActivity.findViewById(R.id.dialog_view);
            if(loadingView == null)    {
                // The tip text is set only here, on first inflation; a later call that finds the
                // overlay already present keeps the earlier text.
                loadingView = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
                if(tipMsg != null){
                    TextView textView = ((TextView)loadingView.findViewById(R.id.tipTextView));
                    textView.setText(tipMsg);
                }
                // Consuming every touch stops taps from reaching the content beneath while the
                // overlay is up.
                loadingView.setOnTouchListener(new View.OnTouchListener() {
                     @Override
                     public boolean onTouch(View view, MotionEvent motionEvent) {
                         return true;
                     }
                 });
                // Relies on the background of img being an AnimationDrawable; the cast fails
                // otherwise.
                ad = (AnimationDrawable) ((ImageView)loadingView.findViewById(R.id.img)).getBackground();
                ad.start();
                // Added to the window's decor view, so it is drawn above the activity's content.
                ViewGroup ll = (ViewGroup)this.mActivity.getWindow().peekDecorView();
                ll.addView(loadingView);
                ll.invalidate();
            }else{
                // On reuse the hidden overlay is shown again and the stored animation restarts; if
                // none is stored, it is taken from this overlay.
                loadingView.setVisibility(View.VISIBLE);
                if(ad != null){
                    ad.start();
                }else{
                    ad = (AnimationDrawable) ((ImageView)loadingView.findViewById(R.id.img)).getBackground();
                    ad.start();
                }
            }
        }
    }

    @Override
    public void dismissDialog(Activity mActivity){
    	// Does nothing when this activity never received the overlay.
    	if(mActivity !=	null){
    		View loadingView	=	mActivity.findViewById(R.id.dialog_view);
    		if(loadingView  !=  null){
    			loadingView.setVisibility(View.GONE);
                if(ad != null)
                    ad.stop();
    		}
    	}
    }
    
}
