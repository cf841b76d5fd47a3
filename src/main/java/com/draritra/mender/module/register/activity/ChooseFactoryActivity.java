/*
 * Shows a pull-to-refresh list of factory shops for the current mender and hands the tapped shop
 * back to the caller. onCreate builds the title and views, binds the adapter to the shared
 * dataList and registers the listeners. A header pull resets pageNum and calls requestData. The
 * reply arrives in onSuccessCallBack under request code 426, which refills dataList and redraws
 * the adapter. The footer and scroll-bottom callbacks are empty, so only the header pull loads
 * data.
 */
package com.draritra.mender.module.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.bean.FactoryShopBean;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.module.register.adapter.ChooseFactoryAdapter;
import com.draritra.mender.module.register.response.FactoryShopNameListResponseBean;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择工厂Activity
 */
public class ChooseFactoryActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {

	private PullToRefreshView refresh_layout;
	private ListView listView;
	private ChooseFactoryAdapter adapter;
	/**
	 * Decides whether a reply replaces or extends the list; no shown code moves it off 1, so each
	 * reply replaces the rows.
	 */
	private int pageNum = 1;
	/**
	 * The adapter is given this same list in initData, so changing it and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<FactoryShopBean> dataList = new ArrayList<FactoryShopBean>();

	private void requestData() {
		// With no mender nothing happens; a blank or whitespace-only city sn shows a toast instead
		// of sending the request.
		if (GlobeConfig.getMender() != null) {
			if (!"".equals(StringUtil.StrTrim(GlobeConfig.getMender()
					.getCitySn()))) {
				// The trailing 426 is the code that onSuccessCallBack matches against the end of
				// the reply tag.
				RequestAPIUtil.requestAPI(this, new CommonRequestBean(
						Action.GET_FACTORYSHOP_NAME_LIST, 0,
						GlobeConfig.getMenderId()),
						FactoryShopNameListResponseBean.class, true,
						426);

			} else {
				ToastUtil.showToast("请去选择所在城市");
			}
		}
	}

	@Override
	public void initData() {
		adapter = new ChooseFactoryAdapter(ChooseFactoryActivity.this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		setTitle(this.getString(R.string.factory_title));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);

		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_factory);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public <T> void onSuccessCallBack(T bean, String tag) {
		super.onSuccessCallBack(bean, tag);

		// Matching on the tag suffix ignores replies to any other request that reaches this shared
		// callback.
		if (tag.endsWith(String.valueOf(426))) {

			// Clearing before the addAll below makes a reload replace the rows rather than
			// duplicate them.
			if (pageNum == 1) {
				dataList.clear();
			}

			// Ends whichever refresh animation, header or footer, is still running.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}

			FactoryShopNameListResponseBean response = (FactoryShopNameListResponseBean) bean;

			List<FactoryShopBean> list = response.getRecordList();
			// A null or empty record list leaves dataList empty after the clear, so the list shows
			// no rows.
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
			}

			// Turns auto refresh off after each load; onHeaderRefresh turns it back on before the
			// next request.
			refresh_layout.setCanAutoRefresh(false);
			refresh_layout.setDoneRefresh(response.getErrMsg());
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position that maps to no item is ignored, so the activity stays open.
				FactoryShopBean record = (FactoryShopBean) listView
						.getItemAtPosition(position);
				if (record != null) {
					Intent intent = new Intent();
					intent.putExtra("factory", record);
					// Result code 302 with the "factory" extra is what the calling screen reads to
					// get the chosen shop.
					ChooseFactoryActivity.this.setResult(302, intent);
					ChooseFactoryActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restores the auto refresh that onSuccessCallBack switched off.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestData();
	}

	@Override
	public void onScrollBottomRefresh(int num) {

	}
}
