/*
 * Lists the mender's published services page by page in a pull-to-refresh list, and lets the user
 * add, edit or delete them. pageNum is the next page to fetch. A header pull, a delete, or a 101
 * result from the add/edit screen resets it to 1, and each non-empty page is appended to
 * serviceList and advances it. List loads are tagged 406 and deletes 109, and onSuccessCallBack
 * branches on those tags. serviceList is handed to the adapter once, then changed in place and
 * followed by notifyDataSetChanged.
 */
package com.draritra.mender.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritra.mender.R;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.DialogUtil;
import com.draritra.mender.common.util.ToastUtil;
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

public class MissionFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {
	private View missionView;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private TextView tv_norecord;
	private MissionAdapter adapter;
	/**
	 * Next page to request, starting at 1; a page 1 reply replaces the list and later pages append
	 * to it.
	 */
	private int pageNum = 1;
	/**
	 * Given to the adapter in initData, and afterwards only cleared and appended to in place.
	 */
	private List<ServiceBean> serviceList = new ArrayList<>();

	/*
	 * 网络交互
	 */
	// 服务列表
	private void getData(boolean isFirst) {
		// Requests the page held in pageNum for the current mender; isFirst goes through to
		// requestAPI, and every caller here passes false.
		CommonListRequestBean requestBean = new CommonListRequestBean(
				Action.GET_MENDER_SERVICE_LIST, 0,
				GlobeConfig.getMenderId(), pageNum);
		RequestAPIUtil
				.requestAPI(this, mActivity, requestBean,
						MenderServiceListResponseBean.class, isFirst,
						406);
	}
	// 删除服务
	private void deleteQuestion(ServiceBean serviceBean) {
		// Deletes by the trimmed service id; tag 109 routes the reply to the delete branch of
		// onSuccessCallBack.
		DeleteRequestBean requestBean = new DeleteRequestBean(
				Action.DELETE_RECORDS,
				GlobeConfig.getMenderId(),
				StringUtil.StrTrim(serviceBean.getId()),
				9);
		RequestAPIUtil.requestAPI(this, mActivity, requestBean,
				CommonResponseBean.class, true,
				109);
	}

	@Override
	public void initData() {
	  // Needs listView, so it runs after initView in onViewCreated.
	  adapter = new MissionAdapter(mActivity);
		adapter.setData(serviceList);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void initTitle() {
		setTitle(mActivity.getString(R.string.mission_title));
		// The right title button opens the add screen through the btn_right case in onClick.
		setTitleRightBlue(mActivity.getString(R.string.mission_right));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) missionView
				.findViewById(R.id.refresh_layout);
		listView = (ListView) missionView.findViewById(R.id.listView);
		tv_norecord = (TextView) missionView.findViewById(R.id.tv_norecord);
		tv_norecord.setVisibility(View.GONE);
	}

	@Override
	@SuppressWarnings("unused")
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 100: add/edit service request, 101: list needs reloading
		if (requestCode == 100
				&& resultCode == 101) {
			pageNum = 1;
			getData(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			startActivityForResult(new Intent(mActivity,
					AddMissionActivity.class), 100);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		missionView = inflater.inflate(R.layout.fragment_mission, null);
		return missionView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pull and scroll-to-bottom both fetch the current pageNum, which already points
		// past the last page received.
		getData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull turns auto refresh back on, since an empty page turns it off, and then
		// restarts from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(false);
	}

	@Override
	public void onScrollBottomRefresh(int data) {
		getData(false);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String caller) {
		super.onSuccessCallBack(response, caller);
		if (caller.endsWith(String
				.valueOf(406))) {
			// Clearing happens when the reply arrives rather than at request time, so the old rows
			// stay visible until page 1 comes back.
			if (pageNum == 1) {
				serviceList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			MenderServiceListResponseBean result = (MenderServiceListResponseBean) response;
			List<ServiceBean> serviceBeans = result.getRecordList();
			// An empty or missing page is taken as the end: auto refresh is turned off, the
			// reply's message goes to setDoneRefresh, and pageNum is not advanced, so the next
			// pull asks for the same page again.
			if (serviceBeans == null || serviceBeans.isEmpty()) {
				tv_norecord.setVisibility(View.VISIBLE);
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(result.getErrMsg());
				adapter.notifyDataSetChanged();
			} else {
				serviceList.addAll(setList(serviceBeans));
				adapter.notifyDataSetChanged();
				// Advanced only after a non-empty page; for example, once page 1 returns rows,
				// pageNum becomes 2 for the next footer pull.
				pageNum++;
				refresh_layout.setCanRefresh();
			}
			// Decided from the whole accumulated list, so if earlier pages exist this hides the
			// no-record label that an empty later page just showed.
			if (serviceList.size() <= 0) {
				tv_norecord.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				tv_norecord.setText("您还没有发布服务");
			} else {
				tv_norecord.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else if (caller.endsWith(String
				.valueOf(109))) {
			// After a delete, the server message is shown as a toast and the list reloads from
			// page 1.
			CommonResponseBean bean = (CommonResponseBean) response;
			ToastUtil.showToast(bean.getErrMsg());
			pageNum = 1;
			getData(false);
		}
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
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the edit screen with the service id in a Bundle under "data", using
				// request 100 so that a 101 result reloads the list.
				ServiceBean mBean = (ServiceBean) listView
						.getItemAtPosition(position);
				Intent intent = new Intent(mActivity, AddMissionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("serviceId", mBean.getId());
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 100);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Final so the dialog callback can use it; deletion happens only on confirm, and
				// returning true consumes the long press so the normal item click does not also
				// fire.
				final ServiceBean serviceBean = (ServiceBean) listView
						.getItemAtPosition(position);
				DialogUtil
						.confirmDialog(
								mActivity,
								getResources().getString(R.string.reminder),
								getResources().getString(R.string.remind_delete),
								getResources()
										.getString(R.string.basic_confirm),
								getResources()
										.getString(R.string.basic_cancel),
								new DialogUtil.ConfirmDialog() {
									@Override
									public void onOKClick(Bundle bundle) {
										deleteQuestion(serviceBean);
									}

									@Override
									public void onCancleClick() {

									}
								}).show();

				return true;
			}
		});
	}

	/**
	 * Attaches the car brand looked up from each bean's brand id, changing the beans in place and
	 * returning the same list.
	 */
	private List<ServiceBean> setList(List<ServiceBean> list) {
		for (int i = 0; i < list.size(); i++) {
			CarBrandBean car = PublicUtil.getCarBrand(list.get(i).getBrandId());
			list.get(i).setCar(car);
		}
		return list;
	}

}
