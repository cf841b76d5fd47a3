/*
 * Shows the mender's points total and a paged history in a pull-to-refresh list. A header refresh
 * resets pageNum to 1; a footer refresh or scrolling to the bottom requests the current pageNum.
 * Every request carries tag 301, which both callbacks check. A non-empty page is appended and
 * advances pageNum, while an empty one turns off auto loading until the next header refresh. The
 * exchange row opens a web page for redeeming points.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.JumpTextView;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.adapter.IntegralListAdapter;
import com.draritra.mender.module.mine.bean.PointBean;
import com.draritra.mender.module.mine.response.IntegralListResponseBean;
import com.draritra.mender.module.pub.activity.WebViewActivity2;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener{

	private JumpTextView mtv_show;
	private LinearLayout linear_duihuan;//积分兑换
	private PullToRefreshView refresh_layout;
	private ListView listView;
	
	private IntegralListAdapter adapter;
	/**
	 * This same list instance is handed to the adapter in initData; it is changed in place, and
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<PointBean> dataList = new ArrayList<PointBean>();

	/**
	 * The next page to request; a response that arrives while this is 1 replaces the list instead
	 * of extending it.
	 */
	private int pageNum = 1;
	@Override
	public void initData() {
		adapter = new IntegralListAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_integral));
		setTitleLeftBlue();
	}

	@Override
	public void initView() {
		mtv_show = (JumpTextView) findViewById(R.id.myintegral_tv_show);
		linear_duihuan = (LinearLayout) findViewById(R.id.linear_duihuan);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_duihuan:
			Bundle bundle = new Bundle();
			// Both addresses append the mender id as userid. content is the page to open, and
			// historyUrl is a second page passed along to WebViewActivity2.
			String url_in = "https://cms.service.example/admin.php?r=events/HCGEvents/points&from=mender&userid="+GlobeConfig.getMenderId();
			String titleUrl = "https://cms.service.example/admin.php?r=events/HCGEvents/pointsOrderList&from=mender&userid="+GlobeConfig.getMenderId();
			bundle.putString("content", url_in);
			bundle.putString("historyUrl", titleUrl);
			bundle.putString("title", getString(R.string.mine_present_exchange));
			bundle.putInt("type", 1);
	        // Opens the web screen with request code 200, then sets RESULT_OK (-1) on this
	        // activity.
	        skipForResult(WebViewActivity2.class, bundle, 200);
			setResult(-1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		linear_duihuan.setOnClickListener(this);
	}
	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		if(requestTag.endsWith(String.valueOf(301))){
			// pageNum 1 marks a first load or a header refresh, so the old rows are cleared before
			// the new ones are added.
			if(pageNum == 1){
				dataList.clear();
			}
			// Only the refresh animation that is actually running is ended.
			if(refresh_layout.isHead()){
				refresh_layout.onHeaderRefreshComplete();
			}
			if(refresh_layout.isFoot()){
				refresh_layout.onFooterRefreshComplete();
			}
			IntegralListResponseBean rs = (IntegralListResponseBean)response;
			// The total is refreshed from every page response, not only the first one.
			int totalPoints = StringUtil.StrTrimInt(rs.getTotalPoints());
			mtv_show.setText(totalPoints+"");
			List<PointBean> recordList= rs.getRecordList();
			// For example, if page 1 returns records, pageNum becomes 2 and the next load asks for
			// page 2. An empty page leaves pageNum unchanged and shows the response message as the
			// done text.
			if(recordList !=null && !recordList.isEmpty()){
				dataList.addAll(recordList);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			}else{
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(rs.getErrMsg());
				adapter.notifyDataSetChanged();
			}
		}
	}
    @Override
    public void onFailureCallBack(String errorMsg, String requestTag) {
        super.onFailureCallBack(errorMsg, requestTag);
        if(requestTag.endsWith(String.valueOf(301))){
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
            // On a first-page failure the error becomes the empty-list tip; for later pages it is
            // only toasted, so the rows already loaded stay visible.
            if(pageNum==1){
                refresh_layout.showNoDataTips(errorMsg, 0);
            }else{
                ToastUtil.showToast(errorMsg);
            }
            
        }
    }
	 @Override
	    public void onScrollBottomRefresh(int position) {
		 requestGetIntegralList(false, pageNum);
	    }


	 private void requestGetIntegralList(boolean isRefresh, int pageNumber) {

		 // Builds a GET_POINT_LIST request for the given page with the mender id; tag 301 ties the
		 // reply to the callbacks above.
		 RequestAPIUtil.requestAPI(this,
		                new CommonListRequestBean(Action.GET_POINT_LIST,
		                        0, GlobeConfig.getMenderId(), pageNumber),
		                IntegralListResponseBean.class, false,
		                301);
	 }

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Turns auto loading back on if an empty page switched it off, then restarts from page
			// 1.
			if(!refresh_layout.isCanAutoRefresh()){
				refresh_layout.setCanAutoRefresh(true);
			}
		     pageNum =1;
		     requestGetIntegralList(false,pageNum);
		        
		}
		
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			requestGetIntegralList(false, pageNum);
		}
}
