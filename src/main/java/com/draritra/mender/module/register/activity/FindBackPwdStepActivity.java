/*
 * Runs a password recovery screen: the user requests an SMS code for a phone number, then submits
 * the code with a new password, and on success the screen logs in with the new credentials and
 * opens the main tab screen. Clicks go to onClick. Each network request carries a numeric tag (103
 * send code, 204 update password, 202 login), and onSuccessCallBack routes each reply by that tag.
 * checkInfo fills the shared mobile, password and verify fields, which the update and login
 * requests then read, so it must pass before either request is sent. A 60-second countdown keeps
 * the resend link disabled after a code is sent.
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
import com.draritra.mender.base.activity.MainTabActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.wapi.DDoctorRequestHttp;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.login.request.LoginRequestBean;
import com.draritra.mender.module.login.response.LoginResponseBean;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.module.register.request.SendVerifyRequestBean;
import com.draritra.mender.module.register.request.UpdatePasswordRequestBean;
import com.draritra.mender.module.register.response.SendVerifyResponseBean;
import com.draritra.mender.common.constant.Action;
import com.rh.android.network_common.Management.BaseManagment;
import com.testin.agent.TestinAgent;

import java.util.Locale;

/**
 * Description:找回密码
 */
public class FindBackPwdStepActivity extends BaseActivity {
    private ClearEditText et_phone; // 手机号
    private ClearEditText et_message; // 短信验证码
    private TextView tv_message; // 获取验证码
    private ClearEditText et_password; // 密码
    private Button btn_mend; // 保存
    private CountDownTimer countDownTimer;
    /**
     * These three are written only by checkInfo and read by the update and login requests, so the
     * login uses the same phone and password that were just saved.
     */
    private String verify = "";
    private String mobile = "";
    private String password = "";
    private static final int COUNTDOWN_TIME = 60; //验证码倒计时60秒
    /**
     * Seconds shown in the resend text, rewritten on each countdown tick.
     */
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById returns views only from the
        // current content view. Listeners are attached after the views are bound.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_findbackpwd);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void initTitle() {
        setTitleAndColor(getResources().getString(R.string.password_title),
                getResources().getColor(R.color.color_text_gray_dark));
        setTitleBackground(getResources().getColor(R.color.white));
        setTitleLeft();
    }

    @Override
    public void initView() {
        et_phone = (ClearEditText) this.findViewById(R.id.et_phone);
        et_message = (ClearEditText) this.findViewById(R.id.et_message);
        tv_message = (TextView) this.findViewById(R.id.tv_message);
        et_password = (ClearEditText) this.findViewById(R.id.et_password);
        btn_mend = (Button) this.findViewById(R.id.btn_mend);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        // Both views use this activity as their listener, so both clicks arrive at onClick.
        tv_message.setOnClickListener(this);
        btn_mend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click before the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_message:
                // 获取验证码
                String phoneString = StringUtil.StrTrim(et_phone.getText().toString());

                // Only a valid phone sends a request. Otherwise a warning toast is shown and
                // nothing is sent.
                if (StringUtil.checkPhoneNumber(phoneString)) {
                    requestSendVerify(phoneString);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.regist_warn));
                }
                break;
            case R.id.btn_mend:
                // 安全校验
                if (checkInfo()) {
                    requestUpdatePassword();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Description:检查手机号、密码和验证码是否正确 *
     */
    private boolean checkInfo() {
        boolean flag = false;

        // Here the phone is checked as typed, without the trim used when requesting a code.
        mobile = et_phone.getText().toString();
        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast(getString(R.string.check_login_phone));
        } else {
            password = et_password.getText().toString();
            // Passwords must have at least 6 characters, so "12345" is rejected. No upper limit is
            // checked here.
            if (password.length() < 6) {
                ToastUtil.showToast(getString(R.string.check_register_pwmin6));
            } else {
                // The code is trimmed, so a code made only of spaces counts as empty.
                String code = StringUtil.StrTrim(et_message.getText());
                if (code.equals("")) {
                    ToastUtil.showToast(getString(R.string.regist_code));
                } else {
                    verify = code;
                    flag = true;
                }
            }
        }
        // Returns true only when all three checks pass. Otherwise only the toast for the first
        // failing check is shown.
        return flag;
    }

    private void requestLogin() {
        // Logs in with the phone and new password stored by checkInfo. Tag 202 sends the reply to
        // the login branch of onSuccessCallBack.
        RequestAPIUtil.requestAPI(this, new LoginRequestBean(
                        Action.LOGIN, mobile, password),
                LoginResponseBean.class, true, 202);

    }

    private void requestSendVerify(String phoneString) {
        SendVerifyRequestBean requestBean = new SendVerifyRequestBean();
        requestBean.setMobile(phoneString);
        requestBean.setType("2");
        DDoctorRequestHttp request = new DDoctorRequestHttp(
                SendVerifyResponseBean.class);
        request.setJsonObject(requestBean);
        request.setCallBack(this);
        // Tag 103 sends a successful reply to the branch that starts the countdown.
        request.setTag(103);
        BaseManagment.perHttpJsonRequest(request, this);
    }

    private void requestUpdatePassword() {
        UpdatePasswordRequestBean requestBean = new UpdatePasswordRequestBean();
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setVerify(verify);
        requestBean.setUuid(GlobeConfig.getUUID(this));

        DDoctorRequestHttp request = new DDoctorRequestHttp(
                SendVerifyResponseBean.class);
        request.setJsonObject(requestBean);
        request.setCallBack(this);
        // Tag 204 sends a successful reply to the branch that chains into requestLogin.
        request.setTag(204);
        BaseManagment.perHttpJsonRequest(request, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public <T> void onSuccessCallBack(T bean, String tag) {
        super.onSuccessCallBack(bean, tag);
        // Tags are matched by their ending, so a tag string with any prefix still reaches its
        // branch.
        if (tag.endsWith(String.valueOf(103))) {
            ToastUtil.showToast(getString(R.string.regist_sended_vcode));
            startTimer();
        } else if (tag.endsWith(String.valueOf(204))) {
            ToastUtil.showToast(getString(R.string.regist_mend_password_success));
            // A successful password change leads straight into an automatic login, which returns
            // under tag 202.
            requestLogin();
        } else if (tag.endsWith(String.valueOf(202))) {
            LoginResponseBean responseBean = (LoginResponseBean) bean;
            MenderBean menderInfo = responseBean.getMender();
            // If the reply has no mender, the profile is not saved, but the login status is still
            // set and the main screen still opens.
            if (menderInfo != null) {
                // Testin接口，上传用户id
                TestinAgent.setUserInfo(responseBean.getId() + "");
                DataModule.getInstance().saveLoginedMenderInfo(menderInfo);
                MyUtil.showLog("登录成功", menderInfo.getName());
            }
            DataModule.getInstance().setLoginStatus(true);
            skip(MainTabActivity.class, true);
        }

    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        // This branch adds nothing beyond the base handling. The timer is not started, so the
        // resend link stays enabled.
        if (tag.endsWith(String.valueOf(103))) {
        }

    }

    /**
     * 启动计时器
     **/
    private void startTimer() {
        // Runs for 60000 ms and ticks every 990 ms.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新倒计时文字
                long second = millisUntilFinished / 1000;
                // Integer division gives whole seconds, so 45300 ms becomes 45, and 45 % 60 is 45.
                count = (int) (second % COUNTDOWN_TIME);
                // Disables the link while the countdown runs, so no second code can be requested
                // until onFinish.
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                // 更新倒计时文字
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新发送短信倒计时字符串
     *
     * @param isReset 是否重置
     **/
    private void updateSendButtonText(boolean isReset) {
        // When true, restores the original label and makes the link clickable again. When false,
        // shows the remaining seconds and disables it.
        if (isReset) {
            tv_message.setText(getResources().getString(R.string.regist_click_code));
            tv_message.setEnabled(true);
        } else {
            // A fixed locale keeps the number format the same on every device. For example, a
            // count of 45 gives "45秒后可重发".
            String text = String.format(Locale.CHINESE, "%d秒后可重发", count);
            tv_message.setText(text);
            tv_message.setEnabled(false);
        }
    }

}
