/*
 * Screen where a price offer is submitted for a task. initData reads taskId from the intent's data
 * bundle. Pressing the confirm button validates the entered price, builds a TaskOfferBean and
 * sends it with tag 415. On a matching success reply, the screen sets result 101, shows the server
 * message as a toast and closes.
 */
package com.draritra.mender.module.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.order.bean.TaskOfferBean;
import com.draritra.mender.module.order.request.ServiceTaskOfferRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

/**
 * 报价
 */
public class OfferActivity extends BaseActivity {

	private EditText et_price, et_content;
	private Button btn_config;

	private int taskId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		this.setTitle(getString(R.string.offer_title));
		setTitleLeftBlue();
	}

	@Override
	public void initView() {
		et_price = (EditText) findViewById(R.id.et_price);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_config = (Button) findViewById(R.id.btn_config);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_config:
			requestData();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
		Bundle bd = this.getIntent().getBundleExtra("data");
		if (bd != null) {
			// Without a data bundle, taskId stays 0 and the offer is sent for that value.
			taskId = StringUtil.StrTrimInt(bd.getInt("taskId"));

		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		float price = StringUtil.StrTrimFloat(et_price.getText().toString());
		// A parsed price of 0 or below, for example 0 or -3.5, shows a toast and sends nothing;
		// the description may be left empty.
		if (price <= 0) {
			ToastUtil.showToast("请输入报价");
			return;
		}
		String description = StringUtil.StrTrim(et_content.getText().toString());

		TaskOfferBean bean = new TaskOfferBean();
		bean.setTaskId(taskId);
		// The receiver is the mender ID from GlobeConfig with the fixed receiver type 2, so the
		// offer is tied to the configured mender.
		bean.setReceiverId(GlobeConfig.getMenderId());
		bean.setPrice(price);
		bean.setDescription(description);
		bean.setReceiverType(2);

		ServiceTaskOfferRequestBean requestBean = new ServiceTaskOfferRequestBean(Action.DO_SERVICE_TASK_OFFER,bean);
		RequestAPIUtil.requestAPI(OfferActivity.this, requestBean,
				CommonResponseBean.class, true,
				415);
	}

	/**
	 * 成功的回调
	 */
	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		// Only replies whose tag ends in 415, the value used in requestData, are handled here.
		if (tag.endsWith(String.valueOf(415))) {
			CommonResponseBean responseBean = (CommonResponseBean) result;
			// The result is set before finish so the caller sees 101.
			this.setResult(101);
			ToastUtil.showToast(responseBean.getErrMsg());
			finish();
		}
	}

	@Override
	public void setListener() {
		btn_config.setOnClickListener(this);
	}

}
