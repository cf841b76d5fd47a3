/*
 * Android screen that signs a user up with a phone number, an SMS code and a password. Tapping the
 * code label validates the phone and sends a code request tagged 103; tapping the register button
 * validates all three inputs and sends a registration request tagged 201. Both requests report
 * back to this activity, whose callbacks branch on the tag's suffix. A successful code send starts
 * a 60-second countdown that disables the label, and a successful registration saves the returned
 * user, marks the session logged in and moves on to RegistInformationActivity.
 */
package com.draritra.mender.module.register.activity;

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
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.register.request.RegisterRequestBean;
import com.draritra.mender.module.register.request.SendVerifyRequestBean;
import com.draritra.mender.module.register.response.SendVerifyResponseBean;
import com.draritra.mender.module.register.response.UserResponseBean;
import com.rh.android.network_common.Management.BaseManagment;
import com.testin.agent.TestinAgent;

import java.util.Locale;

public class RegistPhoneActivity extends BaseActivity {


    private Button btn_regist;
    private ClearEditText et_phone;
    private ClearEditText et_message;
    private TextView tv_message;
    private ClearEditText et_password;

    private CountDownTimer countDownTimer;
    /**
     * Seconds left before a new code can be requested; onTick rewrites it and updateSendButtonText
     * prints it.
     */
    private int count = 60;
    private static final int REGISTINFO_REQUEST_CODE = 101;
    private static final int REGISTINFO_REQUEST_OK_CODE = 102;

    private static final int COUNTDOWN_TIME = 60;

    private String verify;
    private String mobile;
    private String password;


    /**
     * Checks phone, then code, then password, and stops at the first failure with a toast. On
     * success it leaves mobile, verify and password set for requestRegister to read.
     */
    private boolean checkInfo() {

        boolean isTrue = false;


        mobile = et_phone.getText().toString();
        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast(getString(R.string.check_login_phone));
            return isTrue;
        }

        // The code is trimmed first, so an entry of only spaces counts as empty and is rejected.
        String msgStr = StringUtil.StrTrim(et_message.getText());
        if (msgStr.equals("")) {
            ToastUtil.showToast(getString(R.string.regist_code));
            return isTrue;
        }

        verify = msgStr;


        password = et_password.getText().toString();
        // Only length is checked, and the password is not trimmed, so "12345" fails while "123456"
        // passes.
        if (password.length() < 6) {
            ToastUtil.showToast(getString(R.string.check_register_pwmin6));
            return isTrue;
        }

        isTrue = true;
        return isTrue;
    }

    /**
     * 注册
     */
    private void requestRegister() {
        // Must follow a successful checkInfo, because it sends the field values that method
        // stored.
        RegisterRequestBean requestBean = new RegisterRequestBean();
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setVerify(verify);
        requestBean.setChannel(GlobeConfig.getChannel());
        requestBean.setUuid(GlobeConfig.getUUID(this));
        requestBean.setImei(GlobeConfig.getIMEI(this));
        requestBean.setImsi(GlobeConfig.getIMSI(this));

        DDoctorRequestHttp rh = new DDoctorRequestHttp(UserResponseBean.class);
        rh.setJsonObject(requestBean);
        rh.setCallBack(RegistPhoneActivity.this);
        // onSuccessCallBack matches this number against the end of the callback tag to recognise
        // the registration reply.
        rh.setTag(201);
        BaseManagment.perHttpJsonRequest(rh, this);
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void requestSendVerify(String phone) {
        SendVerifyRequestBean mRequestBean = new SendVerifyRequestBean();
        mRequestBean.setMobile(phone);
        mRequestBean.setType("0");
        DDoctorRequestHttp rh = new DDoctorRequestHttp(SendVerifyResponseBean.class);
        rh.setJsonObject(mRequestBean);
        rh.setCallBack(RegistPhoneActivity.this);
        // The tag onSuccessCallBack and onFailureCallBack use to tell a code-send reply from a
        // registration reply.
        rh.setTag(103);
        BaseManagment.perHttpJsonRequest(rh, this);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Runs for 60,000 ms with 990 ms ticks. onTick truncates to whole seconds, so 45,300 ms
        // left gives count 45 and the label "45秒后可重发".
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                count = (int) (time % 60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                // Only runs once the full minute has passed, and it re-enables the label.
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新发送验证码按钮
     */
    private void updateSendButtonText(boolean isFinish) {
        // True restores the request-code text and enables the label. False shows the remaining
        // seconds and disables the label so it cannot be tapped during the countdown.
        if (isFinish) {
            tv_message.setText(getResources().getString(R.string.regist_click_code));
            tv_message.setEnabled(true);
        } else {
            // The fixed locale keeps %d formatting the same on every device.
            String text = String.format(Locale.CHINESE, "%d秒后可重发", count);
            tv_message.setText(text);
            tv_message.setEnabled(false);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitle() {
        setTitleAndColor(getResources().getString(R.string.regist_title), getResources().getColor(R.color.color_text_gray_dark));
        setTitleBackground(getResources().getColor(R.color.white));
        setTitleLeft();
    }

    @Override
    public void initView() {

        btn_regist = (Button) findViewById(R.id.btn_regist);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        et_password = (ClearEditText) findViewById(R.id.et_password);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_message:
                /**
                 * 获取验证码
                 */
                String phone = StringUtil.StrTrim(et_phone.getText().toString());
                // Unlike checkInfo, this path trims the phone number before checking it.
                if (StringUtil.checkPhoneNumber(phone)) {
                    requestSendVerify(phone);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.regist_warn));
                }
                break;
            case R.id.btn_regist:
                /**
                 * 注册用户
                 */
                boolean b = checkInfo();
                // No request is sent unless every check in checkInfo passed.
                if (b) requestRegister();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because findViewById only finds views after the layout is set.
        setContentView(R.layout.activity_regist_phone);
        initTitle();
        initView();
        initData();
        // Runs after initView, since it attaches listeners to the views found there.
        setListener();
    }

    @Override
    public void onFailureCallBack(String result, String tag) {
        super.onFailureCallBack(result, tag);
        // A failed code send restores the enabled request-code label so the user can try again.
        if (tag.endsWith(String.valueOf(103))) {
            updateSendButtonText(true);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        if (tag.endsWith(String.valueOf(103))) {
            ToastUtil.showToast(getString(R.string.regist_sended_vcode));
            // The countdown starts only after the server accepts the send, not when the label is
            // tapped.
            startTimer();
        } else if (tag.endsWith(String.valueOf(201))) {
            UserResponseBean bean = (UserResponseBean) result;
            MenderBean mender = ((UserResponseBean) result).getMender();
            // A null mender skips saving the user, but the login flag is still set and navigation
            // still happens.
            if (mender != null) {
                TestinAgent.setUserInfo(bean.getMender() + "");
                DataModule.getInstance().saveLoginedMenderInfo(mender);
                MyUtil.showLog("注册成功", mender.getName());
            }
            DataModule.getInstance().setLoginStatus(true);
            Bundle bundle = new Bundle();
            // RegistInformationActivity receives "index" = 1 in its bundle.
            bundle.putInt("index", 1);
            skip(RegistInformationActivity.class, bundle, true);
        }
    }

    @Override
    public void setListener() {
        // Both views route to this activity's onClick, which tells them apart by view id.
        tv_message.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }
}
