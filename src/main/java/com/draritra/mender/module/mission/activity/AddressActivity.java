/*
 * Lets the user type a new service address or pick a previously saved one, and returns the chosen
 * text to the caller with result code 201 under the "address" extra. Saved addresses are kept per
 * mender under the key of the mender id followed by "address": they are read with
 * DataModule.loadDict on start and written back with LoginDataUtil.saveList whenever a typed
 * address is confirmed. Picking a saved entry returns it without saving anything.
 */
package com.draritra.mender.module.mission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.data.DataModule;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.login.util.LoginDataUtil;
import com.draritra.mender.module.mission.adapter.AddressAdapter;
import com.draritra.mender.module.mission.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * AddressActivity
 * 添加、选择地址
 */
public class AddressActivity extends BaseActivity {

	private EditText et_address;
	private TextView tv_address;
	private String address;
	private ListView lv_address;
	/**
	 * Saved addresses for the current mender; null when nothing has been stored yet.
	 */
	private List<AddressBean> list;
	private AddressAdapter adapter;


	@Override
	public void initData() {
		list = DataModule.loadDict(GlobeConfig.getMenderId() + "address", AddressBean.class);
		if (list != null && list.size() > 0) {
			tv_address.setVisibility(View.VISIBLE);
			lv_address.setVisibility(View.VISIBLE);
			MyUtil.showLog("aaaaaa", "" + list.size());
			adapter = new AddressAdapter(this);
			lv_address.setAdapter(adapter);
			adapter.setData(list);
		} else {
			// With no saved addresses, the header and the list are hidden, leaving only the input
			// field.
			tv_address.setVisibility(View.GONE);
			lv_address.setVisibility(View.GONE);
		}
	}

	@Override
	public void initTitle() {
		setTitle("添加/选择地址");
		setTitleLeftBlue();
		setTitleRightBlue(getString(R.string.basic_confirm));
	}

	@Override
	public void initView() {
		et_address = (EditText) findViewById(R.id.et_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_address = (ListView) findViewById(R.id.lv_address);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			address = StringUtil.StrTrim(et_address.getText().toString().trim());
			// Blank input keeps the screen open with a toast.
			if (!"".equals(address)) {
				// The new address is appended to the loaded list, or to a fresh list when none
				// exists, and the whole list is saved again.
				if (list != null) {
					AddressBean bean = new AddressBean();
					bean.setAddress(address);
					list.add(bean);
					LoginDataUtil.getInstance().saveList(list,
							GlobeConfig.getMenderId() + "address");
				} else {
					list = new ArrayList<AddressBean>();
					AddressBean bean = new AddressBean();
					bean.setAddress(address);
					list.add(bean);
					LoginDataUtil.getInstance().saveList(list,
							GlobeConfig.getMenderId() + "address");
				}
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(201, intent);
				finish();
			} else {
				ToastUtil.showToast("请输入地址");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		initTitle();
		initView();
		initData();
		setListener();
	}


	@Override
	public void setListener() {
		// Tapping a saved entry returns its address immediately without changing storage.
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean bean = (AddressBean) lv_address.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("address", bean.getAddress());
				setResult(201, intent);
				finish();
			}
		});
	}
}
