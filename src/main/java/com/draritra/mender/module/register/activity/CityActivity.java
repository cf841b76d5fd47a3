/*
 * Lists the cities held in GlobeConfig and switches the mender's city. Tapping a row writes that
 * city's sn into the global mender and then sends a SWITCH_CITY request under code 210. A
 * successful reply shows its message, sets result 102 and closes the screen. The left title button
 * and the back key only close the screen once the mender has a non-blank city sn.
 */
package com.draritra.mender.module.register.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.pub.bean.MenderBean;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.module.register.adapter.ChooseCityAdapter;
import com.draritra.mender.module.register.bean.CityBean;
import com.draritra.mender.common.constant.Action;

import java.util.List;

/**
 * Description: 选择城市页面
 */
public class CityActivity extends BaseActivity{

	private View viewTitle;
	private ListView listView;
	private TextView tv_gps;
	private ChooseCityAdapter adapter;
	
	private List<CityBean> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initData() {
		adapter = new ChooseCityAdapter(CityActivity.this);
		listView.setAdapter(adapter);
		mList = GlobeConfig.getCity();
		// Expects at least one city, because mList.get(0) throws on an empty list.
		MyUtil.showLog("listSize", mList.size() + "@@" + mList.get(0).getName());
		adapter.setData(mList);
		// Keeps the text before the first "市" and adds "市" back, so "A市B区" shows as "A市"; text
		// without "市" gets "市" appended.
		tv_gps.setText(GlobeConfig.getLocation().split("市")[0] + "市");
	}

	@Override
	public void initTitle() {
		setTitle(this.getString(R.string.city_title));
		setTitleLeftBlue();
	}

	@Override
	public void initView() {
		listView = (ListView) this.findViewById(R.id.listView);
		tv_gps = (TextView) this.findViewById(R.id.tv_gps);
		
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityBean bean = (CityBean) listView.getItemAtPosition(position);
				MenderBean menderBean = GlobeConfig.getMender();
				// The city sn is stored before the request is sent, so the back-key check passes
				// from here on even if the request fails.
				menderBean.setCitySn(bean.getSn());
				GlobeConfig.setMender(menderBean);

				sendRequest();
			}

		});
	}

	private void sendRequest() {
		// The 210 here is the code that onSuccessCallBack looks for at the end of the tag.
		RequestAPIUtil.requestAPI(this, new CommonRequestBean(
				Action.SWITCH_CITY, 0, GlobeConfig.getMenderId()),
				CommonResponseBean.class, true,
				210);
	}
	
	@Override
	public <T> void onSuccessCallBack(T bean, String tag) {
		super.onSuccessCallBack(bean, tag);
		
		if (tag.endsWith(String.valueOf(210))) {
			CommonResponseBean response = (CommonResponseBean)bean;
			ToastUtil.showToast(response.getErrMsg());
			// Result code 102 tells the calling screen that the city was switched.
			this.setResult(102);
			this.finish();
		}
	}
		
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// Uses the same blank-sn rule as the back key, so the user cannot leave without
			// choosing a city.
			if (!"".equals(StringUtil.StrTrim(GlobeConfig.getMender()
					.getCitySn()))) {
				CityActivity.this.finish();
			} else {
				ToastUtil.showToast("请选择城市");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press is handled; returning true consumes it so the default back
			// action never runs. Held-key repeats fall through to super.
			if (event.getRepeatCount() == 0) {
				if (!"".equals(StringUtil.StrTrim(GlobeConfig.getMender()
						.getCitySn()))) {
					CityActivity.this.finish();
				} else {
					ToastUtil.showToast("请选择城市");
				}
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
