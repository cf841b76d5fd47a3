/*
 * Screen that shows one service task and can submit its work order. onCreate reads taskId and
 * index from the intent's data bundle, then requests the task detail with tag 414.
 * onSuccessCallBack fills in the car, appointment time, service type and item text, and adds one
 * inflated row per maintenance item. When index is 1 the pay button is shown; pressing it sends a
 * work-order request tagged 430, and the success reply for that request shows the server message
 * as a toast, sets result 101 and closes the screen.
 */
package com.draritra.mender.module.order.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mine.request.DoWorkOrderRequestBean;
import com.draritra.mender.module.order.bean.ServiceTaskBean;
import com.draritra.mender.module.order.request.ServiceTaskDetailRequestBean;
import com.draritra.mender.module.order.response.ServiceTaskDetailResponseBean;
import com.draritra.mender.module.pub.bean.MaintainItemBean;
import com.draritra.mender.module.pub.bean.UserCarBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.List;

/**
 * 保养车况
 */
public class MenderServiceActivity extends BaseActivity {

	private TextView tv_car, tv_time;
	private TextView tv_project;
	private TextView tv_name;
	private TextView tv_fs;

	private LinearLayout linear_provide;

	LinearLayout linear_time, linear_moun;
	private LinearLayout linear_add;

	private Button btn_pay;

/**
 * Task ID taken from the intent bundle; it stays 0 when no bundle is passed, and both requests
 * send whatever value it holds.
 */
private	int taskId;

/**
 * Task detail from the latest 414 reply, assigned in onSuccessCallBack.
 */
private	ServiceTaskBean service;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mender_service);
		initTitle();
		// initView must run before initData, which sets btn_pay visibility, and initData must run
		// before requestData, which sends taskId.
		initView();
		initData();
		setListener();
		requestData();
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		this.setTitle(getString(R.string.mender_service_title));
	}

	@Override
	public void initView() {
		tv_car = (TextView) findViewById(R.id.tv_car);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_fs = (TextView) findViewById(R.id.tv_fs);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_project = (TextView) findViewById(R.id.tv_project);

		btn_pay = (Button) findViewById(R.id.btn_pay);

		linear_add = (LinearLayout) findViewById(R.id.linear_add);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_pay:
			requestWork();
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates one item row with no parent, writes the bean's name and description through
	 * StringUtil.StrTrim, and appends the row to parentLinear; aty is used only to get the
	 * inflater.
	 */
	private void addProjectLinear(Activity aty,
			LinearLayout parentLinear, MaintainItemBean bean) {
		View linearView = LayoutInflater.from(aty).inflate(
				R.layout.layout_project_item, null);
		TextView tv_change_name = (TextView) linearView
				.findViewById(R.id.tv_change_name);
		TextView tv_change_child = (TextView) linearView
				.findViewById(R.id.tv_change_child);
		String name = bean.getName();
		tv_change_name.setText(StringUtil.StrTrim(name));
		String description = bean.getDescription();
		tv_change_child.setText(StringUtil.StrTrim(description));
		parentLinear.addView(linearView);
	}

	@Override
	public void initData() {
		Bundle bd = this.getIntent().getBundleExtra("data");
		if (bd != null) {
			taskId = StringUtil.StrTrimInt(bd.getInt("taskId"));
			int index = StringUtil.StrTrimInt(bd.getInt("index"));
			// Only index 1 shows the pay button; any other value, such as 0 or 2, hides it.
			// Without a bundle, the button keeps its visibility from the layout.
			if (index == 1) {
				btn_pay.setVisibility(View.VISIBLE);
			} else {
				btn_pay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		ServiceTaskDetailRequestBean requestBean = new ServiceTaskDetailRequestBean(Action.GET_SERVICE_TASK_DETAIL,taskId);
		// The 414 tag lets onSuccessCallBack tell this reply apart from the work-order reply.
		RequestAPIUtil.requestAPI(MenderServiceActivity.this, requestBean,
				ServiceTaskDetailResponseBean.class, true,
				414);
	}
	
	/**
	 * 请求数据
	 */
	private void requestWork() {
		// Builds the work-order request for the current taskId with the fixed arguments 1 and 5;
		// its reply is matched by the 430 tag.
		DoWorkOrderRequestBean requestBean = new DoWorkOrderRequestBean(Action.DO_WORK_ORDER, taskId,
				1, 5);
		RequestAPIUtil.requestAPI(MenderServiceActivity.this, requestBean,
				CommonResponseBean.class, true,
				430);
	}

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		// Replies are routed by tag suffix, so 414 and 430 here must match the values passed in
		// requestData and requestWork.
		if (tag
				.endsWith(String.valueOf(414))) {
			ServiceTaskDetailResponseBean responseBean = (ServiceTaskDetailResponseBean)result;
			service=responseBean.getServiceTask();
			UserCarBean carInfo = service.getUserCar();
			
			// With no car info, the car text keeps its layout value.
			if(carInfo!=null){
				tv_car.setText(StringUtil
						.StrTrim(carInfo.getInfo()));
			}
			tv_time.setText(getString(R.string.mender_service_time)
					+ StringUtil.StrTrim(service.getAppointTime()));
			int lxType = StringUtil
					.StrTrimInt(service.getServiceType());
			// Service types 0 and 1 each get their own fixed label after the prefix; any other
			// value, for example 2, gets the third label.
			if (lxType == 0) {
				tv_fs.setText(getString(R.string.mender_service_fs) + "上门保养");
			} else if (lxType == 1) {
				tv_fs.setText(getString(R.string.mender_service_fs) + "进店保养");
			} else {
				tv_fs.setText(getString(R.string.mender_service_fs) + "其他");
			}
			tv_project.setText(getString(R.string.store_project)
					+ service.getItemNames());

			List<MaintainItemBean> checkingList = service
					.getMaintainItemList();
			// Rows are appended to linear_add without clearing it first, so each detail reply adds
			// one row per item; a null list adds none.
			if (checkingList != null) {
				for (int i = 0; i < checkingList.size(); i++) {
					MaintainItemBean part = checkingList.get(i);

					addProjectLinear(MenderServiceActivity.this, linear_add, part);
				}
			}
		} else if (tag
						.endsWith(String.valueOf(430))) {
					CommonResponseBean responseBean = (CommonResponseBean) result;
					ToastUtil.showToast(StringUtil.StrTrim(responseBean.getErrMsg()));
					// Result 101 is set before finish so the calling screen receives it.
					setResult(101);
					finish();

				}

	}

	@Override
	public void setListener() {
		// The activity itself is the listener, so clicks reach onClick, which starts requestWork
		// for btn_pay.
		btn_pay.setOnClickListener(this);

	}

}
