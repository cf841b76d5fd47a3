/*
 * Collects and submits a cash withdrawal to a bank card. On start it shows the balance passed in
 * the intent and requests the previous withdrawal (key 316) to prefill name, card number and bank.
 * The bank list (key 315) is fetched only on the first tap of the bank field; later taps reuse the
 * cached list. Both paths set the shared bank field, which requestWithDraw needs before it
 * validates the inputs and submits under key 310; success returns result 101 and closes.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.bean.BankBean;
import com.draritra.mender.module.mine.bean.WithdrawBean;
import com.draritra.mender.module.mine.request.WithdrawCashRequestBean;
import com.draritra.mender.module.mine.response.BankListResponseBean;
import com.draritra.mender.module.mine.response.LastWithdrawByMenderIdResponseBean;
import com.draritra.mender.module.pub.activity.WebActivity;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCashActivity extends BaseActivity {
	private TextView tv_kind;							//银行卡
	private EditText et_name;							//开户人
	private EditText et_bank_number;					//银行卡号
	private TextView tv_bank;							//开户银行
	private TextView tv_remind;							//提现提示
	private EditText et_money;							//提现金额
	private EditText et_password;						//登录密码
	private Button btn_confirm;							//提交按钮
	private LinearLayout titlebar_right_layout;			//右上角View

	/**
	 * The chosen bank, set either by the 316 prefill (id and name only) or by a pick from the list
	 * dialog; submission is refused while it is null.
	 */
	private BankBean bank;
	/**
	 * Null until the 315 response; once it is non-empty, taps on the bank field open the dialog
	 * without another request.
	 */
	private List<BankBean> list;
	
	/**
	 * Filled by copyFrom when the previous withdrawal loads.
	 */
	private WithdrawBean withdraw = new WithdrawBean();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_tx_title));
		setTitleLeftBlue();

	}

	@Override
	public void initView() {
		titlebar_right_layout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		tv_kind = (TextView) findViewById(R.id.tv_kind);
		et_name = (EditText) findViewById(R.id.et_name);
		et_bank_number = (EditText) findViewById(R.id.et_bank_number);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		et_money = (EditText) findViewById(R.id.et_money);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		
		// Adds a rules icon to the title bar's right area; tapping that area opens the rules page.
		ImageView img = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(layoutParams);
		img.setImageResource(R.drawable.img_guize);
		titlebar_right_layout.addView(img);
		titlebar_right_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		Bundle data = getIntent().getBundleExtra("data");
		// The intent must carry the "data" bundle; getFloat gives 0 when "balance" is absent. A
		// balance of 12.5 is shown as "可提现金额12.5元".
		float balance = data.getFloat("balance");							//当前余额
		tv_remind.setText("可提现金额"+balance+"元，每次提现最小额度10元");
		tv_kind.setText("银行卡");
		// Prefills the form from the previous withdrawal, if the server returns one.
		requestRecentlyWithdraw();
	}

	@Override
	public void setListener() {
		tv_kind.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		titlebar_right_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_bank:
			// Reuses the cached list. Otherwise the list is requested, and the 315 response opens
			// the same dialog.
			if(list!=null && list.size()>0){
				List<String> listType = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					listType.add(StringUtil.StrTrim(list.get(i).getName()));
				}
				DialogUtil.createListDialog(this,listType,new DialogUtil.ListDialogCallback() {
					@Override
					public void onItemClick(int position) {
						// The position indexes list directly, because listType was built in the
						// same order.
						bank = list.get(position);
						tv_bank.setText(StringUtil.StrTrim(bank.getName()));
					}
				}).show();
			}else{
				requestBank();
			}
			break;
		case R.id.btn_confirm:
			requestWithDraw();
			break;
		case R.id.tv_kind:
			// Only bank cards are offered, so this tap only shows a notice.
			ToastUtil.showToast("目前只开通银行卡");
			break;
		case R.id.titlebar_right_layout:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("content", "http://cms.rules.example/admin.php?r=events/Events/withDrawRule");
			intent.putExtra("title", "提现规则");
			startActivity(intent);
		default:
			break;
		}
		
	}
	/**
	 * 获取银行列表
	 */
	private void requestBank() {
		// Key 315; the response caches list and opens the picker.
		RequestAPIUtil.requestAPI(this, new CommonRequestBean(Action.GET_BANK_LIST, 0,GlobeConfig.getIsStarted()),
				BankListResponseBean.class, true, 315);
	}
	/**
	 * 获取上一次提现信息
	 */
	private void requestRecentlyWithdraw() {
		// Key 316, sent with the current mender's id.
		RequestAPIUtil.requestAPI(this, new CommonRequestBean(Action.GET_LAST_WITH_DRAW_BANK, 0,
						GlobeConfig.getMenderId()),
				LastWithdrawByMenderIdResponseBean.class, true,
				316);
	}
	
	/**
	 * 提交申请
	 */
	private void requestWithDraw() {
		// Fields are checked in screen order, and the first empty or invalid one stops submission
		// with a toast.
		String name = StringUtil.StrTrim(et_name.getText().toString());
		if("".equals(name)){
			ToastUtil.showToast("请输入您的姓名");
			return;
		}
		String bankNumber = StringUtil.StrTrim(et_bank_number.getText().toString().trim());
		if("".equals(bankNumber)){
			ToastUtil.showToast("请输入卡号");
			return;
		}
		String bankName = StringUtil.StrTrim(tv_bank.getText().toString());
		// Text alone is not enough: a bank object must exist, from the prefill or the picker.
		if("".equals(bankName) || bank == null){
			ToastUtil.showToast("请选择银行");
			return;
		}
		float money = StringUtil.StrTrimFloat(et_money.getText().toString());
		// Only amounts of 0 or less are rejected here; the balance is not compared.
		if(money<=0){
			ToastUtil.showToast("请输入正确的金额");
			return;
		}
		String password = StringUtil.StrTrim(et_password.getText().toString());
		if("".equals(password)){
			ToastUtil.showToast("请输入登录密码");
			return;
		}
		

		// The bank id and name come from the bank object, not from the text shown in tv_bank.
		RequestAPIUtil.requestAPI(this, new WithdrawCashRequestBean(Action.WITH_DRAW_CASH, 
				money,bank.getId(),bank.getName(),
				bankNumber,name,password), CommonResponseBean.class, true,310);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String wAPI_KEY) {
		super.onSuccessCallBack(response, wAPI_KEY);
		if (wAPI_KEY.endsWith(String.valueOf(316))) {
			LastWithdrawByMenderIdResponseBean bean = (LastWithdrawByMenderIdResponseBean) response;
			WithdrawBean withdraw2 = bean.getWithdraw();
			if(withdraw2!=null){
				withdraw.copyFrom(withdraw2);
				et_name.setText(StringUtil.StrTrim(withdraw2.getName()));
				et_bank_number.setText(StringUtil.StrTrim(withdraw2.getBankCard()));
				tv_bank.setText(StringUtil.StrTrim(withdraw2.getBankName()));
				
				// Builds a bank from the previous withdrawal so the user can submit without
				// opening the picker.
				bank = new BankBean();
				bank.setId(StringUtil.StrTrimInt(withdraw2.getBankId()));
				bank.setName(StringUtil.StrTrim(withdraw2.getBankName()));
			}
		}else if(wAPI_KEY.endsWith(String.valueOf(315))){
			BankListResponseBean bean = (BankListResponseBean) response;
			// The list is cached for later taps on the bank field.
			list = bean.getRecordList();
			if(list!=null && list.size()>0){
				List<String> listType = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					listType.add(StringUtil.StrTrim(list.get(i).getName()));
				}
				DialogUtil.createListDialog(this,listType,new DialogUtil.ListDialogCallback() {
					@Override
					public void onItemClick(int position) {
						bank = list.get(position);
						tv_bank.setText(StringUtil.StrTrim(bank.getName()));
					}
				}).show();
			}else{
				ToastUtil.showToast("没有匹配银行");
			}
		}else if(wAPI_KEY.endsWith(String.valueOf(310))){
			CommonResponseBean bean = (CommonResponseBean) response;
			ToastUtil.showToast(bean.getErrMsg());
			// Result 101 tells the caller that a withdrawal was submitted.
			setResult(101);
			finish();
		}
	}

}
