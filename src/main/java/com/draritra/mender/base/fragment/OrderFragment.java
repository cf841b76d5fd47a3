/*
 * Requests pages of the current mender's service tasks under tag 413, turns each page into display
 * rows with a date category row before every run of same-date tasks, and appends them to
 * serviceList, which the adapter reads directly. pageNum drives paging: pull-down, an activity
 * result of 101 and later resumes set it to 1, and only a non-empty page raises it. A reply for
 * page 1 clears the shown rows first, and an empty page turns auto-refresh off until the next
 * pull-down.
 */
package com.draritra.mender.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.enums.RecordLayoutType;
import com.draritra.mender.common.pub.TimeUtil;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.order.adapter.ServiceTaskAdapter;
import com.draritra.mender.module.order.bean.ServiceTaskBean;
import com.draritra.mender.module.order.response.ServiceTaskResponseBean;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of service tasks grouped under date headers; it reloads from page 1 on every
 * onResume after the first show.
 */
public class OrderFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener{

	private View orderView;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private ServiceTaskAdapter adapter;
	/**
	 * Next page to request; reset to 1 by pull-down, a 101 activity result or a later onResume,
	 * and raised only after a non-empty page.
	 */
	private int pageNum = 1;
	/**
	 * Holds both date header rows and tasks and is the list given to the adapter, so it is edited
	 * in place.
	 */
	private List<ServiceTaskBean> serviceList = new ArrayList<ServiceTaskBean>();
	/**
	 * Holds only the raw tasks of the latest page; cleared at the start of each 413 reply before
	 * formatData reads it.
	 */
	private List<ServiceTaskBean> resultList = new ArrayList<ServiceTaskBean>();
	private TextView tv_norecord;
	/**
	 * False until the first onResume has run.
	 */
	private boolean resumed;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		orderView = inflater.inflate(R.layout.fragment_order, null);
		return orderView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(mActivity.getResources().getString(R.string.get_order));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) orderView.findViewById(R.id.refresh_layout);
		listView = (ListView) orderView.findViewById(R.id.listView);
		tv_norecord = (TextView)orderView.findViewById(R.id.tv_norecord);
		
		// Kept hidden until a reply decides between the list and the empty message.
		tv_norecord.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		adapter  = new ServiceTaskAdapter(mActivity);
		adapter.setData(serviceList);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// An empty page earlier switched auto-refresh off; a pull-down turns it back on and
		// restarts at page 1.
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
	@Override
	public void onResume() {
		super.onResume();
		// The first show is loaded by the refresh view's own header refresh; loading here too would
		// put two first pages in the list.
		if (!resumed) {
			resumed = true;
			return;
		}
		pageNum = 1;
		getData(false);
	}
	/**
	 * 获取列表数据
	 */
	private void getData(boolean isCache) {
		CommonListRequestBean commonListRequestBean = new CommonListRequestBean(Action.GET_SERVICE_TASK_LIST, 0, GlobeConfig.getMenderId(), pageNum);
		// Tag 413 lets onSuccessCallBack recognise this reply by the ending of its request code.
		RequestAPIUtil.requestAPI(this, mActivity, commonListRequestBean, ServiceTaskResponseBean.class, isCache,413);
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String requestCode) {
		super.onSuccessCallBack(response, requestCode);
		if (requestCode.endsWith(String.valueOf(413))) {
			resultList.clear();
			// Clearing on arrival keeps the old rows on screen until the fresh first page is in.
			if (pageNum == 1) {
				serviceList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			ServiceTaskResponseBean responseBean = (ServiceTaskResponseBean) response;
			List<ServiceTaskBean>	recordList = responseBean.getRecordList();
			if (recordList == null || recordList.isEmpty()) {
				// Shown at once, but the size check below hides it again if earlier pages are in
				// the list; example: page 1 gave 10 rows and page 2 is empty, so the text appears
				// here and the else branch hides it.
				tv_norecord.setVisibility(View.VISIBLE);
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				adapter.notifyDataSetChanged();
			} else {
				resultList.addAll(recordList);
				// Headers are computed per page, since resultList holds this page only; if page 2
				// starts with the date page 1 ended with, that date gets a second header row at
				// the join.
				serviceList.addAll(formatData(resultList));
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			}
			if (serviceList.size()<= 0) {
				tv_norecord.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				tv_norecord.setText("还没有新的任务,请耐心等待哦!");
			}else {
				tv_norecord.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} 
	}
	/**
	 * 对日期进行分类
	 * @param list
	 */
	public static List<ServiceTaskBean> formatData(List<ServiceTaskBean> list) {
		List<ServiceTaskBean> resultList = new ArrayList<ServiceTaskBean>();
		try {
			int listSize = list.size();
			for (int i = 0; i < listSize; i++) {
				ServiceTaskBean bean = new ServiceTaskBean();
				// Writes the formatted date back onto the input task, which the comparison on the
				// next line relies on.
				list.get(i).setDate(TimeUtil.getInstance().formatDate2(list.get(i).getReleaseTime()));
				if (i == 0 || (i >= 1 && !list.get(i).getDate().equals(list.get(i - 1).getDate()))) {
					bean.setDate(list.get(i).getDate());
					bean.setLayoutType(RecordLayoutType.TYPE_CATEGORY);
					resultList.add(bean);
				}
				resultList.add(list.get(i));
			}
		} catch (Exception ex) {

		}
		return resultList;
	}
	
}
