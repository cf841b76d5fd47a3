/*
 * Changes the account password using the phone number and an SMS verification code. The phone
 * number comes from the "data" bundle of the launching intent and is shown in a TextView. Tapping
 * the code label sends a verification-code request and starts a 60-second countdown that disables
 * the label. Tapping the submit button validates the fields and then sends an update request. Both
 * requests go through BaseManagment with this activity as callback, and replies are told apart by
 * the tag suffix 103 or 204.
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
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.register.request.SendVerifyRequestBean;
import com.draritra.mender.module.register.request.UpdatePasswordRequestBean;
import com.draritra.mender.module.register.response.SendVerifyResponseBean;
import com.rh.android.network_common.Management.BaseManagment;

import java.util.Locale;

public class MendPasswordActivity extends BaseActivity
{

    private TextView et_phone;
    private ClearEditText et_message;
    private TextView tv_message;
    private ClearEditText et_password;
    private Button btn_mend;
    private CountDownTimer countDownTimer;
    /**
     * The timer runs for this many seconds, so its total span is this value times 1000
     * milliseconds.
     */
    private static final int COUNTDOWN_TIME = 60;// 手机验证码倒计时(秒)
    /**
     * checkInfo fills these three fields and requestUpdatePassword reads them, so checkInfo must
     * return true before an update is sent.
     */
    private String verify = "";
    private String mobile = "";
    private String password = "";
    /**
     * Seconds left in the countdown, rewritten on every tick and shown by updateSendButtonText.
     */
    private int count = 60;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mendpwd);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initView()
    {
        et_phone = (TextView) findViewById(R.id.tv_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        btn_mend = (Button) findViewById(R.id.btn_mend);
    }

    @Override
    public void initData()
    {
        // Without the bundle the phone label stays empty, so a code request later fails the
        // 11-character check.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null)
        {
            String phone = bundle.getString("phone");
            et_phone.setText(StringUtil.StrTrim(phone));
        }
    }

    @Override
    public void initTitle()
    {
        setTitle(getResources().getString(R.string.mend_password));
        setTitleLeftBlue();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        String phone;
        switch (v.getId())
        {
            case R.id.tv_message:
                phone = StringUtil.StrTrim(et_phone.getText().toString());
                // Only the trimmed length is checked here; any other length shows a warning toast
                // instead of sending.
                if (phone.length() == 11)
                {
                    requestSendVerify(phone);
                }
                else
                {
                    ToastUtil.showToast(getResources().getString(R.string.regist_warn));
                }
                // The countdown starts whether or not the request was sent, and it disables the
                // label so it cannot be tapped again until it ends.
                startTimer();
                break;
            case R.id.btn_mend:
                // The update is sent only when every check in checkInfo passes.
                if (checkInfo())
                    requestUpdatePassword();
                break;

            default:
                break;
        }
    }

    @Override
    public void setListener()
    {
        tv_message.setOnClickListener(this);

        btn_mend.setOnClickListener(this);
    }

    /**
     * 校验输入信息
     */
    private boolean checkInfo()
    {
        // Checks run in order: phone format, then a password of at least 6 characters, then a
        // non-empty code. The first failure shows its own toast and returns false.
        boolean isCheck = false;
        mobile = et_phone.getText().toString();
        if (!StringUtil.checkPhoneNumber(mobile))
        {
            ToastUtil.showToast(getString(R.string.check_login_phone));
            return isCheck;
        }
        password = et_password.getText().toString();
        if (password.length() < 6)
        {
            ToastUtil.showToast(getString(R.string.check_register_pwmin6));
            return isCheck;
        }
        String code = StringUtil.StrTrim(et_message.getText());
        if (code.equals(""))
        {
            ToastUtil.showToast(getString(R.string.regist_code));
            return isCheck;
        }

        // The code is stored only after all checks pass, while mobile and password were already
        // assigned above.
        verify = code;
        return true;
    }

    /**
     * 获取验证码
     */
    private void requestSendVerify(String phone)
    {
        SendVerifyRequestBean bean = new SendVerifyRequestBean();
        bean.setMobile(phone);
        bean.setType("2");

        DDoctorRequestHttp request = new DDoctorRequestHttp(SendVerifyResponseBean.class);
        request.setJsonObject(bean);
        request.setCallBack(this);
        // The reply to this request is recognised in the callbacks by a tag ending in 103.
        request.setTag(103);

        BaseManagment.perHttpJsonRequest(request, this);
    }

    /**
     * 修改密码请求
     */
    private void requestUpdatePassword()
    {

        UpdatePasswordRequestBean bean = new UpdatePasswordRequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVerify(verify);
        bean.setUuid(GlobeConfig.getUUID(this));
        DDoctorRequestHttp request = new DDoctorRequestHttp(SendVerifyResponseBean.class);
        request.setJsonObject(bean);
        request.setCallBack(this);
        // The reply is recognised by a tag ending in 204, which triggers the success toast and
        // closes the screen.
        request.setTag(204);
        BaseManagment.perHttpJsonRequest(request, this);
    }

    /**
     * 启动倒计时
     */
    private void startTimer()
    {
        // The timer runs for 60000 ms and ticks every 990 ms, slightly under one second, so each
        // whole second is usually reached by some tick.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990)
        {

            @Override
            public void onTick(long millisUntilFinished)
            {
                long seconds = millisUntilFinished / 1000;
                // Division by 1000 truncates; for example 45500 ms gives 45, and 45 % 60 stays 45,
                // so the label reads 45秒后可重发.
                count = new Long(seconds % COUNTDOWN_TIME).intValue();
                updateSendButtonText(false);
            }

            @Override
            public void onFinish()
            {
                // When the countdown ends, the label shows the request-code text again and becomes
                // clickable.
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新获取短信验证码按钮显示的文字信息
     *
     * @param isOver 是否结束
     */
    private void updateSendButtonText(boolean isOver)
    {
        if (isOver)
        {
            tv_message.setText(getResources().getString(R.string.regist_click_code));
            tv_message.setEnabled(true);
        }
        else
        {
            String fmt = "%d秒后可重发";
            // The count is formatted with the Chinese locale into the resend-wait message.
            String msg = String.format(Locale.CHINESE, fmt, count);
            tv_message.setText(msg);
            tv_message.setEnabled(false);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag)
    {
        super.onSuccessCallBack(t, tag);
        // Tags are matched with endsWith against the numbers given to setTag in the two request
        // methods.
        if (tag.endsWith(String.valueOf(103)))
        {
            ToastUtil.showToast(getString(R.string.regist_sended_vcode));
        }
        else if (tag.endsWith(String.valueOf(204)))
        {
            ToastUtil.showToast(getString(R.string.regist_mend_password_success));
            MendPasswordActivity.this.finish();
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String tag)
    {
        super.onFailureCallBack(errorMsg, tag);
        if (tag.endsWith(String.valueOf(103)))
        {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
