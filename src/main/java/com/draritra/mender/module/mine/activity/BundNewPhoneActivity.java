/*
 * Lets the user bind a new phone number to the account. Tapping tv_message requests an SMS code
 * for the entered number (tag 103); on success a 60-second countdown locks that view. Tapping
 * btn_mend checks the number and code, then sends a bind request (tag 205) with the current mender
 * id. On success it replaces the stored login info and returns result 101. onCreate finds the
 * views before initData and setListener, which both use them.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.DDoctorRequestHttp;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.login.response.LoginResponseBean;
import com.draritra.mender.module.mine.request.BindMobileRequestBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.register.request.SendVerifyRequestBean;
import com.draritra.mender.module.register.response.SendVerifyResponseBean;
import com.rh.android.network_common.Management.BaseManagment;

import java.util.Locale;

/** 
 * @ClassName: BundNewPhoneActivity 
 */
public class BundNewPhoneActivity extends BaseActivity{
	/** 倒计时 */
	private CountDownTimer countDownTimer;  
	private static final int COUNTDOWN_TIME = 60;
	/**
	 * Seconds left on the resend countdown, shown in tv_message while it is disabled.
	 */
	private int count = COUNTDOWN_TIME;
	
	private TextView tv_old_phone;
	private TextView et_phone;
	private ClearEditText et_message;
	private TextView tv_message;
	private Button btn_mend;
	
	/** 输入的验证码*/
	private String verify = "";
	private String mobile = "";
	
	/**
	 * Besides returning whether the input is valid, this stores mobile and verify, which
	 * requestBindMobile reads afterwards.
	 */
	private boolean checkInfo() {
		boolean isMatch = false;
		
		mobile = et_phone.getText().toString();
		if (!StringUtil.checkPhoneNumber(mobile)) {
			ToastUtil.showToast(getString(R.string.check_login_phone));
			return isMatch;
		}
		
        // The code is trimmed first, so input made only of spaces counts as empty and is rejected.
        String messageCode = StringUtil.StrTrim(et_message.getText());
        if (messageCode.equals("")) {
			ToastUtil.showToast(getString(R.string.regist_code));
			return isMatch;
		}
        
        verify = messageCode;
      
        isMatch = true;
        
		return isMatch;
	}
	
	private void requestBindMobile() {
		BindMobileRequestBean bean = new BindMobileRequestBean();
		bean.setMobile(mobile);
		bean.setVerify(verify);
		// The bind request is tied to the user currently held in GlobeConfig.
		bean.setUserId(GlobeConfig.getMenderId());
		DDoctorRequestHttp mDDoctorRequestHttp = new DDoctorRequestHttp(
				LoginResponseBean.class);
		mDDoctorRequestHttp.setJsonObject(bean);
		mDDoctorRequestHttp.setCallBack(BundNewPhoneActivity.this);
		// onSuccessCallBack tells this reply apart from the send-code reply by checking that its
		// tag ends with 205.
		mDDoctorRequestHttp.setTag(205);
		BaseManagment.perHttpJsonRequest(mDDoctorRequestHttp,
				BundNewPhoneActivity.this);
	}
	
	private void requestSendVerify(String str) {
		SendVerifyRequestBean bean = new SendVerifyRequestBean();
		bean.setMobile(str);
		bean.setType("1");
		DDoctorRequestHttp mDDoctorRequestHttp = new DDoctorRequestHttp(SendVerifyResponseBean.class);
		mDDoctorRequestHttp.setJsonObject(bean);
		mDDoctorRequestHttp.setCallBack(BundNewPhoneActivity.this);
		// onSuccessCallBack matches 103 to start the countdown.
		mDDoctorRequestHttp.setTag(103);
		BaseManagment.perHttpJsonRequest(mDDoctorRequestHttp, BundNewPhoneActivity.this);
	}
	
    /**
     * 倒计时
     */
    private void startTimer() {

        // Ticks come every 990 ms. Each tick shows whole seconds left, for example 45500 ms gives
        // 45 and the text "45秒后可重发".
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {

            @Override
            public void onTick(long millisUntilFinished) { 
            	long totalS = millisUntilFinished/1000;
            	count = (int) (totalS%60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
            	// Restores the send prompt and re-enables tv_message once the 60 seconds are over.
            	updateSendButtonText(true);
            }
        };

        countDownTimer.start();
    }
    
    /**
     * When isSend is false the view is disabled as well as relabelled, so taps cannot request a
     * new code during the countdown.
     */
    private void updateSendButtonText(boolean isSend) {

        if (isSend) {
            tv_message.setText(getResources().getString(R.string.regist_click_code));
            tv_message.setEnabled(true);
        } else {
          	String postStr = String.format(Locale.CHINESE, "%d秒后可重发", count);
            tv_message.setText(postStr);
            tv_message.setEnabled(false);
        }
    }
	
    @Override
    public void initData() {
    	Intent intent = getIntent();
		// The old number arrives under the key "phone" inside the "data" bundle. Without the
		// bundle, tv_old_phone keeps its layout text.
		Bundle bundle = intent.getBundleExtra("data");		
		if(bundle != null) {			
			String oldPhone = StringUtil.StrTrim(bundle.getString("phone"));
			tv_old_phone.setText(oldPhone);
		}
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.change_phone));
        setTitleLeftBlue();
    }

    @Override
    public void initView() {
        tv_old_phone = (TextView) findViewById(R.id.tv_old_phone);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_mend = (Button) findViewById(R.id.btn_mend);
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_message:
			// The number is trimmed before validation. An invalid number shows a warning and sends
			// nothing.
			String phone = StringUtil.StrTrim(et_phone.getText().toString());
			if(StringUtil.checkPhoneNumber(phone)){				
				requestSendVerify(phone);
			}else {
				ToastUtil.showToast(getResources().getString(R.string.regist_warn));
			}
			break;
		case R.id.btn_mend:
			// The bind request is sent only when both the number and the code pass checkInfo.
			if(checkInfo()){
				requestBindMobile();
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or findViewById finds none of the views.
        this.setContentView(R.layout.activity_bundnewphone);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void setListener() {
    	btn_mend.setOnClickListener(this);
    	tv_message.setOnClickListener(this);
    }
    
	@Override
	public <T> void onSuccessCallBack(T object, String tag) {
		super.onSuccessCallBack(object, tag);
		// The timer starts only after the server accepts the send request, not when the view is
		// tapped.
		if (tag.endsWith(String.valueOf(103))) {
			ToastUtil.showToast(getString(R.string.regist_sended_vcode));
			startTimer();
		} else if (tag.endsWith(String.valueOf(205))) {
			LoginResponseBean bean = (LoginResponseBean) object;
			MenderBean menderBean = bean.getMender();
			// The old session is cleared and the new user info saved only when the reply carries a
			// mender. Result 101 is set and the screen closed in both cases.
			if (menderBean != null) {
				GlobeConfig.logout();
				DataModule.getInstance().saveLoginedMenderInfo(menderBean);
			}
			setResult(101);
			finish();
		}	
	}
}
