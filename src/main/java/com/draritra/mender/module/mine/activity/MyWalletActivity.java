/*
 * Runs the wallet screen: a header with balance, pending income, total income and ranking, above a
 * paged list of wallet records with pull-to-refresh. requestWallet fills the header (tag 308) and
 * requestGetIntegralList fetches one page of records (tag 309); the callbacks tell the replies
 * apart by url suffix. pageNum and dataList are shared state: page 1 replaces the list, later
 * pages append, and pageNum advances only after a non-empty page. The right title button opens the
 * withdrawal screen, and a return with result 101 reloads the header and restarts the list at page
 * 1.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.adapter.WalletAdapter;
import com.draritra.mender.module.mine.bean.WalletBean;
import com.draritra.mender.module.mine.response.WalletListResponseBean;
import com.draritra.mender.module.mine.response.WalletValuesResponseBean;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.request.CommonRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
	
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private WalletAdapter adapter;
	
	private TextView tv_money;
	private TextView tv_dsr;
	private TextView tv_zsr;
	private TextView tv_ph;
	
	/**
	 * Next page to request, starting at 1; a header refresh or a completed withdrawal resets it to
	 * 1.
	 */
	private int pageNum = 1;
	/**
	 * Records shown in the list; handed to the adapter in initData and changed in place before
	 * each notifyDataSetChanged.
	 */
	private List<WalletBean> dataList = new ArrayList<WalletBean>();
	
	
	/**
	 * Balance parsed from the last header reply; passed to the withdrawal screen under the key
	 * "balance".
	 */
	private float balance;
	
	
	/**
	 * Fetches page pageNum of wallet records for the current mender; the reply is matched by a url
	 * ending in 309.
	 */
	private void requestGetIntegralList(boolean isPull, int pageNum) {
		CommonListRequestBean listRequestBean = new CommonListRequestBean(
                Action.GET_WALLET_LIST,
                0, GlobeConfig.getMenderId(), pageNum);
        RequestAPIUtil.requestAPI(this, listRequestBean,
        		WalletListResponseBean.class, false,
        		309);
	}
	
	private void requestWallet() {
		CommonRequestBean listRequestBean = new CommonRequestBean(
				Action.GET_WALLET, 
				0, GlobeConfig.getMenderId());
		RequestAPIUtil.requestAPI(this, listRequestBean,
				WalletValuesResponseBean.class, true,
				308);
	}

	@Override
	public void initData() {
		adapter = new WalletAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
		requestWallet();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_wallet));
		setTitleLeftBlue();
		setTitleRightBlue(getString(R.string.mine_tx));
	}

	@Override
	public void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_dsr = (TextView) findViewById(R.id.tv_dsr);
		tv_zsr = (TextView) findViewById(R.id.tv_zsr);
		tv_ph = (TextView) findViewById(R.id.tv_ph);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the one passed in onClick, and only result 101 triggers the reload.
		if (requestCode==100&&resultCode==101) {
			requestWallet();
			// 提现后,重新拉取
			this.pageNum = 1;
			requestGetIntegralList(false, pageNum);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			bundle.putFloat("balance", balance);
			skipForResult(WithdrawCashActivity.class, bundle, 100);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void onFailureCallBack(String errMsg, String url) {
		super.onFailureCallBack(errMsg, url);
		if (url.endsWith(String.valueOf(309))) {
			// 失败,结束
			refresh_layout.onHeaderRefreshComplete();
			refresh_layout.onFooterRefreshComplete();
			// On the first page the error replaces the list area as a no-data tip; on later pages
			// the loaded rows stay and only a toast appears.
			if (pageNum == 1) {
				refresh_layout.showNoDataTips(errMsg, 0);
			}else {
				ToastUtil.showToast(errMsg);
			}
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestGetIntegralList(false, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// An empty page switches auto refresh off, so pulling down switches it back on before
		// restarting at page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestGetIntegralList(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int delt) {
		requestGetIntegralList(false, pageNum);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String url) {
		if (url.endsWith(String.valueOf(309))) {
			// Clearing before appending makes a first-page reply replace the list rather than
			// extend it. Example: page 1 returns 10 records, the list holds 10 and pageNum becomes
			// 2; a footer refresh then asks for page 2, and if that page is empty, auto refresh
			// stops and pageNum stays 2.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			// 成功,展示
			WalletListResponseBean walletListResponseBean = (WalletListResponseBean) t;
			List<WalletBean> blist = walletListResponseBean.getRecordList();
			// A null or empty page marks the end: auto refresh stops and the reply's errMsg is
			// shown as the done text.
			if (blist == null || blist.isEmpty()) {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(walletListResponseBean.getErrMsg());
				adapter.notifyDataSetChanged();
				return;
			}
			
			dataList.addAll(blist);
			adapter.notifyDataSetChanged();
			pageNum++;
			refresh_layout.setCanRefresh();
		}else if (url.endsWith(String.valueOf(308))) {
			WalletValuesResponseBean walletValuesResponseBean = (WalletValuesResponseBean) t;
			balance = StringUtil.StrTrimFloat(walletValuesResponseBean.getBalance());
			// The parsed float is shown as it is, so 12.5 appears as ￥12.5; the other fields are
			// shown as trimmed strings.
			tv_money.setText("￥" + balance);
			tv_dsr.setText("￥" + StringUtil.StrTrim(walletValuesResponseBean.getWaitIncome()));
			tv_zsr.setText("￥" + StringUtil.StrTrim(walletValuesResponseBean.getTotalIncome()));
			tv_ph.setText(StringUtil.StrTrim(walletValuesResponseBean.getIncomeSort()));
		}
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}
}
