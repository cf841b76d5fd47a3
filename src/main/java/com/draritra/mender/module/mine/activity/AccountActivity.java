/*
 * Shows the signed-in mender's mobile and name from GlobeConfig and leads to the screens that edit
 * them, to password change, or to logout. Phone and name edits are both started with request code
 * 100, and onActivityResult rereads GlobeConfig only when such a screen returns 101, so an editor
 * must have stored the new values there first. Logout notifies other screens with a local
 * broadcast, clears the stored login state, and then opens LoginActivity.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.module.login.activity.LoginActivity;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.register.activity.RegistInformationActivity;

/** 
 * @ClassName: AccountActivity 
 * @Description:账号
 */
public class AccountActivity extends BaseActivity {

    private RelativeLayout rel_account;
    private RelativeLayout rel_username;
    private RelativeLayout rel_password;
    private TextView tv_account_detail;
    private TextView tv_username_detail;
    private Button btn_exit;

    
    /**
     * Shared by the phone and name editors; the response code is the value an editor must set for
     * the labels to refresh.
     */
    private final int ACCOUNT_PHONE_REQUEST_CODE = 100;
    private final int ACCOUNT_PHONE_RESPONSE_CODE = 101;
    
     /**
     * 退出
     */
    private void logOut() {
        // A failure in any of these steps is printed and skipped, and the jump to LoginActivity
        // still happens.
        try {
            //发送退出广播
            Intent intent = new Intent("recevied_exit");
            LocalBroadcastManager.getInstance(AccountActivity.this.getApplicationContext()).sendBroadcast(intent);
            GlobeConfig.logout();
            DataModule.getInstance().setLoginStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        skip(LoginActivity.class, true);
    }
    
    private void takeInfo() {
    	// Reads the current values, so calling it again after an edit picks up whatever the editor
    	// stored.
    	MenderBean menderBean = GlobeConfig.getMender();
    	tv_account_detail.setText(StringUtil.StrTrim(menderBean.getMobile()));
    	tv_username_detail.setText(StringUtil.StrTrim(menderBean.getName()));
	}
    
    //接受从编辑页返回的信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACCOUNT_PHONE_REQUEST_CODE && resultCode == ACCOUNT_PHONE_RESPONSE_CODE) {
        	takeInfo();
        }
    }
    
    @Override
    public void initData() {
    	takeInfo();     
    }

    @Override
    public void initTitle() {
        setTitleLeftBlue();
        setTitle(getResources().getString(R.string.mine_info));

    }

    @Override
    public void initView() {
        rel_account = (RelativeLayout) findViewById(R.id.rel_account);
        rel_username = (RelativeLayout) findViewById(R.id.rel_username);
        rel_password = (RelativeLayout) findViewById(R.id.rel_password);
        tv_account_detail = (TextView) findViewById(R.id.tv_account_detail);
        tv_username_detail = (TextView) findViewById(R.id.tv_username_detail);
        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rel_account:
        	Bundle bundPhone = new Bundle();
        	// The phone passed on is the trimmed displayed text, not a fresh read from
        	// GlobeConfig.
        	bundPhone.putString("phone", StringUtil.StrTrim(tv_account_detail.getText().toString().trim()));
        	skipForResult(BundNewPhoneActivity.class, bundPhone, ACCOUNT_PHONE_REQUEST_CODE);
            break;
        case R.id.rel_username:
        	Bundle bundle = new Bundle();
        	// The name editor gets "index" set to 2 and shares request code 100, so its 101 result
        	// also triggers takeInfo.
        	bundle.putInt("index", 2);
        	skipForResult(RegistInformationActivity.class, bundle, ACCOUNT_PHONE_REQUEST_CODE);        	      	
            break;
        case R.id.rel_password:
        	Bundle Bundle = new Bundle();
        	Bundle.putString("phone", StringUtil.StrTrim(tv_account_detail.getText().toString().trim()));
        	// Started without asking for a result, so a password change never refreshes this
        	// screen.
        	skip(MendPasswordActivity.class, Bundle, false);
            break;
        case R.id.btn_exit:
            logOut();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void setListener() {
        rel_account.setOnClickListener(this);
        rel_username.setOnClickListener(this);
        rel_password.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }
}
