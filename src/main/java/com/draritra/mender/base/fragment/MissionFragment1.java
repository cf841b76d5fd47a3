/*
 * Shows the current mender's own service entries in a paged pull-to-refresh list with a pinned
 * header, and lets the user open, add or delete them. Every load goes through getData, which
 * requests the page in pageNum under tag 406. onSuccessCallBack then attaches a car brand to each
 * item via setList and appends the page, or replaces the list when it is page 1, and switches
 * between the list and the empty text. Pull-down, a 101 result from AddMissionActivity and a
 * finished delete reset pageNum to 1 first, while footer and scroll-bottom loads continue from it.
 */
package com.draritra.mender.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PinnedHeaderListView;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.bean.ServiceBean;
import com.draritra.mender.module.mission.activity.AddMissionActivity;
import com.draritra.mender.module.mission.adapter.MissionAdapter;
import com.draritra.mender.module.mission.response.MenderServiceListResponseBean;
import com.draritra.mender.module.pub.bean.CarBrandBean;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.request.DeleteRequestBean;
import com.draritra.mender.module.pub.response.CommonResponseBean;
import com.draritra.mender.module.pub.util.PublicUtil;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

public class MissionFragment1	extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener{
	private View missionView;
	private PullToRefreshView refresh_layout;
	private PinnedHeaderListView listView;
	private MissionAdapter adapter;
	/**
	 * Next page to request; starts at 1, goes up by one after each non-empty page and is set back
	 * to 1 by pull-down, an activity result of 101 or a finished delete.
	 */
	private int pageNum = 1;
	/**
	 * Same list object the adapter was given in initData, so it is changed in place and followed
	 * by notifyDataSetChanged rather than replaced.
	 */
	private List<ServiceBean> serviceList = new ArrayList<ServiceBean>();
	private TextView tv_norecord;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		missionView = inflater.inflate(R.layout.fragment_mission1, null);
		return missionView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	public void initTitle() {
		setTitle(mActivity.getString(R.string.mission_title));
		setTitleRightBlue(mActivity.getString(R.string.mission_right));
	}
	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) missionView.findViewById(R.id.refresh_layout);
		listView = (PinnedHeaderListView) missionView.findViewById(R.id.listView);
		tv_norecord = (TextView)missionView.findViewById(R.id.tv_norecord);

	}
	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		 adapter=new MissionAdapter(mActivity);
		 adapter.setData(serviceList);
		 // Inflated with the list as parent but not attached, so layout parameters are resolved
		 // without adding the view to the list; setPinnedHeader receives it instead.
		 listView.setPinnedHeader(mActivity.getLayoutInflater().inflate(R.layout.listview_service_head, listView, false));
		 listView.setAdapter(adapter);
		 // The adapter also serves as the scroll listener, so it has to implement
		 // AbsListView.OnScrollListener.
		 listView.setOnScrollListener(adapter);
		 listView.setFooterDividersEnabled(false);
		 listView.setHeaderDividersEnabled(false);
	}
	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				ServiceBean itemAtPosition = (ServiceBean) listView.getItemAtPosition(position);
				Intent intent=new Intent(mActivity,AddMissionActivity.class);
				Bundle bb=new Bundle();
				// The id travels inside a Bundle stored under the extra "data", so the receiver
				// must read that Bundle first and then "serviceId".
				bb.putInt("serviceId", itemAtPosition.getId());
				intent.putExtra("data", bb);
				// Request code 100 pairs with onActivityResult, which reloads page 1 only when the
				// result code is 101.
				startActivityForResult(intent, 100);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				final ServiceBean ser= (ServiceBean)listView.getItemAtPosition(position);
				DialogUtil.confirmDialog(mActivity,
					     getResources().getString(R.string.reminder), 
					     getResources().getString(R.string.remind_delete), 
					     getResources().getString(R.string.basic_confirm), 
					     getResources().getString(R.string.basic_cancel), 
					     new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick(Bundle data) {
					   // Runs only on confirm; cancel leaves the list untouched.
					   deleteQuestion(ser);
					}
					@Override
					public void onCancleClick() {
							
					}
				}).show();
				// Returning true consumes the long press, so the item click listener does not also
				// open the entry.
				return true;
				
			}

		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// Opened without the "data" Bundle, unlike an item click, but with the same request
			// code so a 101 result also reloads.
			Intent intent=new Intent(mActivity,AddMissionActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// An earlier empty page switched auto-refresh off; pulling down turns it back on before
		// starting again from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(false);
	}
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Continues from the current pageNum without a reset, so the reply is appended to the rows
		// already shown.
		getData(false);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 101) {
			pageNum=1;
			getData(false);
		}
	}
	/**
	 * listview 的item，滚动到底部刷新数据
	 */
	@Override
	public void onScrollBottomRefresh(int pos) {
		getData(false);
	}
	/**
	 * 删除服务项
	 * @param serviceBean
	 */
	private void deleteQuestion(ServiceBean serviceBean) {
		// Sends the item id as a trimmed string together with the mender id from GlobeConfig; the
		// reply arrives in onSuccessCallBack under tag 109.
		DeleteRequestBean deleteRequestBean = new DeleteRequestBean(Action.DELETE_RECORDS, GlobeConfig.getMenderId(), StringUtil.StrTrim(serviceBean.getId()),9);
		// The true argument is the isCache flag of requestAPI, whereas every list load here passes
		// false.
		RequestAPIUtil.requestAPI(this, mActivity, deleteRequestBean, CommonResponseBean.class, true,109);
		
	}
	/**
	 * 获取列表数据
	 */
	private void getData(boolean isCache) {
		CommonListRequestBean commonListRequestBean = new CommonListRequestBean(Action.GET_MENDER_SERVICE_LIST, 0, GlobeConfig.getMenderId(), pageNum);
		// Tag 406 is what onSuccessCallBack matches with endsWith to tell this reply from the
		// delete reply.
		RequestAPIUtil.requestAPI(this, mActivity, commonListRequestBean, MenderServiceListResponseBean.class, isCache,406	);
	}
	@Override
	public <T> void onSuccessCallBack(T response, String requestCode) {
		super.onSuccessCallBack(response, requestCode);
		if (requestCode.endsWith(String.valueOf(406))) {
			// Clearing happens when the reply arrives, not when the request is sent, so old rows
			// stay visible until page 1 is back; example: after pages 1 and 2 pageNum is 3,
			// pull-down sets it to 1, this clears, page 1 is added and pageNum becomes 2.
			if (pageNum == 1) {
				serviceList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			MenderServiceListResponseBean responseBean = (MenderServiceListResponseBean) response;
			List<ServiceBean>	recordList = responseBean.getRecordList();
			// A null or empty page ends paging: auto-refresh is switched off and the server
			// message is handed to the refresh view until the next pull-down.
			if (recordList == null || recordList.isEmpty()) {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				adapter.notifyDataSetChanged();
			} else {
				serviceList.addAll(setList(recordList));
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			}
			// Checked after either branch, so an empty later page still keeps the list visible
			// when earlier rows exist.
			if (serviceList.size()<= 0) {
				tv_norecord.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				tv_norecord.setText("您还没有发布服务");
			}else {
				tv_norecord.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}else if (requestCode.endsWith(String.valueOf(109))) {
			CommonResponseBean commonResponseBean=(CommonResponseBean)response;
			ToastUtil.showToast(commonResponseBean.getErrMsg());
			// After a delete reply the whole list reloads from page 1 rather than the row being
			// removed locally.
			pageNum=1;
			getData(false);
		}
	}
	/**
	 * 为每个服务项设置对应的车辆品牌
	 * @param recordList
	 * @return
	 */
	private List<ServiceBean> setList(
			List<ServiceBean> recordList) {
		// Looks up the brand by each item's brandId and stores it on the same bean, so the
		// caller's list is changed in place and returned as is.
		for(int i=0; i<recordList.size(); i++) {
			CarBrandBean carBrand=PublicUtil.getCarBrand(recordList.get(i).getBrandId());
			recordList.get(i).setCar(carBrand);
		}
		return recordList;
	}
	
}
