/*
 * Shows the parts of one maintenance item, fetched from the server, as a checkable list and
 * returns the checked ones. initData reads maintainItemId and an earlier selection from the "data"
 * bundle, and only then sends request 429. onSuccessCallBack appends the returned parts and checks
 * those whose id is in the earlier selection. The right title button returns the checked parts
 * with maintainItemId as result code 301.
 */
package com.draritra.mender.module.mission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.MyUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.module.mission.adapter.MounTingsAdapter;
import com.draritra.mender.module.mission.request.CarPartsByMaintainItemIdRequestBean;
import com.draritra.mender.module.mission.response.CarPartsResponseBean;
import com.draritra.mender.module.pub.bean.CarPartsBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择配件
 */
public class ChooseMountingsActivity extends BaseActivity {

	private ListView listview;
	private MounTingsAdapter adapter;
	/**
	 * Adapter rows; the adapter is given this list once, and responses are appended to it in
	 * place, followed by notifyDataSetChanged.
	 */
	private List<CarPartsBean> list = new ArrayList<CarPartsBean>();
	
	private int maintainItemId;
	/**
	 * Parts chosen on a previous visit, used only to pre-check matching rows once the response
	 * arrives.
	 */
	private List<CarPartsBean> _selectedList = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_mounting);
		

		initTitle();
		initView();
		initData();
		setListener();
	}

	private void requestData() {
		// The trailing 429 tags this request; onSuccessCallBack matches it against the end of the
		// response tag.
		RequestAPIUtil.requestAPI(this, new CarPartsByMaintainItemIdRequestBean(Action.GET_MAINTAIN_CAR_PARTS, maintainItemId), CarPartsResponseBean.class, true, 429);
	}
	
	@Override
	public void initData() {
		Bundle bd = getIntent().getBundleExtra("data");
		if(bd!=null){
			// Without a "data" bundle no request is sent, and the list stays empty.
			maintainItemId = StringUtil.StrTrimInt(bd.getInt("maintainItemId"));
			_selectedList = (List<CarPartsBean>) bd.getSerializable("list");
			
			requestData();
		}
		
		
		adapter = new MounTingsAdapter(ChooseMountingsActivity.this);
		listview.setAdapter(adapter);
		adapter.setData(list);
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mission_mounting));
		setTitleLeftBlue();
		setTitleRightBlue(getString(R.string.basic_confirm));
	}

	@Override
	public void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void setListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right: //完成提交
			ArrayList<CarPartsBean> _list = new ArrayList<>();
			 
			for (int i = 0; i < list.size(); i++) {
				CarPartsBean c = list.get(i);
				// Index 1 marks a checked row; if no row is checked, nothing is returned and a
				// toast asks the user to choose a part.
				if(StringUtil.StrTrimInt(c.getIndex())==1){
					_list.add(c);
				}
			}
			
			if(_list.size()>0){
				
				Bundle bundle = new Bundle();
				bundle.putInt("maintainItemId", maintainItemId);
				bundle.putSerializable("list", _list);
				
				Intent intent = new Intent();
				intent.putExtra("data", bundle);
				
				setResult(301, intent);
				finish();
				
			}else{
				ToastUtil.showToast("请选择配件");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		if(tag.endsWith(String.valueOf(429))){
			List<CarPartsBean> _clist = ((CarPartsResponseBean) result).getRecordList();
			
			// An empty or missing record list leaves the rows and the adapter as they were.
			if(_clist!=null&&_clist.size()>0){
				
				list.addAll(_clist);
				
				
				if(_selectedList!=null){
					for (int i = 0; i < _selectedList.size(); i++) {
						CarPartsBean a = _selectedList.get(i);

						for (int j = 0; j < list.size(); j++) {
							CarPartsBean b = list.get(j);
							
							MyUtil.showLog(String.format("%d,%d", a.getId(), b.getId()));
							
							// Comparing intValue compares the numbers, not Integer object
							// identity, which can differ for equal ids outside the small cached
							// range (for example 1000 and 1000).
							if(b.getId().intValue()==a.getId().intValue()){
								MyUtil.showLog("....121212");
								
								b.setIndex(1);
								
								break;
							}
						}
						
					}
				}
				adapter.notifyDataSetChanged();
			}
			
		}
		
	}
	
}
