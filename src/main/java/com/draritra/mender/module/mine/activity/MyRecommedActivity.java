/*
 * Lets the mender recommend another mender by phone number. The trimmed number is put into list
 * and, if present, sent in an ADD_RECOMMEND request tagged 306. The server's message is toasted on
 * success, and the screen stays open.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.ClearEditText;
import com.draritra.mender.module.mine.response.AddRecomentRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐维修员
 */
public class MyRecommedActivity extends BaseActivity {
	private Button btn_recommed;//推荐
	private ClearEditText edittext_phone;//手机文本框
	
	/**
	 * Rebuilt on each click: it is cleared and then holds at most the one entered number, which is
	 * passed into the request.
	 */
	private List<String> list = new ArrayList<String>();
	@Override
	public void initData() {
		
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.mine_recommend));
		setTitleLeftBlue();
	}

	@Override
	public void initView() {
		btn_recommed = (Button) findViewById(R.id.btn_recommed);
		edittext_phone = (ClearEditText) findViewById(R.id.edittext_phone);
	}

	@Override
	public void setListener() {
		btn_recommed.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_recommed:
			list.clear();
			// An empty number after trimming leaves the list empty, so the check_login_phone toast
			// is shown instead of sending.
			String phone = StringUtil.StrTrim(edittext_phone.getText().toString().trim());
			if(!"".equals(phone)){
				list.add(phone);
			}
			if(list.size() >= 1){
				addRecoment();
			}else {
				ToastUtil.showToast(getResources().getString(R.string.check_login_phone));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommed);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		if(requestTag.endsWith(String.valueOf(306))){
			CommonResponseBean rs = (CommonResponseBean) response;
			ToastUtil.showToast(rs.getErrMsg());
		}
	}
	/**
	 * 提交推荐
	 */
	private void addRecoment() {
		// The mender id and the number list are sent together with the constant arguments 2, 1 and
		// 0; tag 306 matches the success handler.
		RequestAPIUtil.requestAPI(this, new AddRecomentRequestBean(
				Action.ADD_RECOMMEND, GlobeConfig.getMenderId(), 2, list, 1,
				0), CommonResponseBean.class, true, 306);
	}

}
