package com.draritra.mender.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draritra.mender.R;
import com.draritra.mender.base.application.MyApplication;
import com.draritra.mender.common.constant.BroadCastAction;
import com.rh.android.network_common.Interface.IHttpCallBack;

/**
 * Base of every screen: the title bar (layout titlebar: title_center_txt, btn_left, btn_right), screen
 * changes, the HTTP callback and the "exit" broadcast that closes the open screens.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IHttpCallBack {
	public Button btn_left;
	public Button btn_right;
	public Activity baseContext;

	private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public abstract void initTitle();

	public abstract void initView();

	public abstract void initData();

	public abstract void setListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		MyApplication.addActivity(this);
		// the exit broadcast comes both ways: Context.sendBroadcast and LocalBroadcastManager
		IntentFilter filter = new IntentFilter(BroadCastAction.RECEVIED_EXIT);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, filter);
		}
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitReceiver, filter);
	}

	/** The title bar buttons are at hand once a layout holding them is set. */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
	}

	@Override
	protected void onDestroy() {
		MyApplication.removeActivity(this);
		unregisterReceiver(exitReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	public void onStartCallBack(String tag) {
	}

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
	}

	/**
	 * Same rule as BaseFragment: raw exception texts become the network error message.
	 */
	@Override
	public void onFailureCallBack(String errMsg, String tag) {
		if (errMsg == null) {
			Toast.makeText(this, getString(R.string.reterror_error), Toast.LENGTH_LONG).show();
		} else if (errMsg.indexOf("java") >= 0 || errMsg.endsWith("Error") || errMsg.indexOf("Exception") >= 0) {
			Toast.makeText(this, getString(R.string.reterror_network_java_net_error), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCancelCallBack(String tag) {
	}

	public static void leftOutRightIn(Context activity) {
		((Activity) activity).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void skip(Class<?> clazz, boolean isFinish) {
		skip(clazz, null, isFinish);
	}

	/** The bundle goes under the extra "data". */
	public void skip(Class<?> clazz, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtra("data", bundle);
		}
		startActivity(intent);
		if (isFinish) {
			finish();
		}
		leftOutRightIn(this);
	}

	public void skipForResult(Class<?> clazz, int requestCode) {
		skipForResult(clazz, null, requestCode);
	}

	public void skipForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtra("data", bundle);
		}
		startActivityForResult(intent, requestCode);
		leftOutRightIn(this);
	}

	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.title_center_txt);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setTitle(String title, int color) {
		setTitleAndColor(title, color);
	}

	public void setTitleAndColor(String title, int color) {
		TextView tv = (TextView) findViewById(R.id.title_center_txt);
		if (tv != null) {
			tv.setText(title);
			tv.setTextColor(color);
		}
	}

	public void setTitleBackground(int color) {
		View bar = findViewById(R.id.titlebar);
		if (bar != null) {
			bar.setBackgroundColor(color);
		}
	}

	/** A back button on the left; a click finishes the screen (see onClick). */
	public void setTitleLeft() {
		btn_left = getLeftButton();
		if (btn_left != null) {
			btn_left.setText(getString(R.string.basic_back));
			btn_left.setVisibility(View.VISIBLE);
			btn_left.setOnClickListener(this);
		}
	}

	public void setTitleLeftBlue() {
		setTitleLeft();
		if (btn_left != null) {
			btn_left.setTextColor(getResources().getColor(R.color.blue));
		}
	}

	public void setTitleRightBlue(String label) {
		btn_right = getRightButton();
		if (btn_right != null && label != null && !label.equals("")) {
			btn_right.setText(label);
			btn_right.setTextColor(getResources().getColor(R.color.blue));
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(this);
		}
	}

	public Button getLeftButton() {
		if (btn_left == null) {
			btn_left = (Button) findViewById(R.id.btn_left);
		}
		return btn_left;
	}

	public Button getRightButton() {
		if (btn_right == null) {
			btn_right = (Button) findViewById(R.id.btn_right);
		}
		return btn_right;
	}
}
