/*
 * Lists work orders page by page through Action.GET_WORK_ORDER_LIST in a PullToRefreshView,
 * displays them with MyEvaluateTrueAdapter and opens EvaluateAcivity when a row is tapped. The
 * "type" argument is read once in onViewCreated and then sent with every request. A header pull
 * starts again at page 1, while footer pulls and scroll-to-bottom ask for pageNum. Replies tagged
 * 427 either append rows and advance pageNum, or stop the indicators and report the error. A
 * result of 101 from the opened screen reloads from page 1.
 */
package com.draritra.mender.module.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draritra.mender.R;
import com.draritra.mender.base.config.GlobeConfig;
import com.draritra.mender.base.fragment.BaseFragment;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.activity.EvaluateAcivity;
import com.draritra.mender.module.mine.adapter.MyEvaluateTrueAdapter;
import com.draritra.mender.module.mine.bean.WorkOrderBean;
import com.draritra.mender.module.mine.request.WorkOrderListRequestBean;
import com.draritra.mender.module.mine.response.WorkOrderListResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

public class EvaluateTrueFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener {

    private View view;// 当前显示视图
    private PullToRefreshView refresh_layout;// 下拉刷新
    private ListView listView;// 订单列表
    private MyEvaluateTrueAdapter adapter;
    RelativeLayout rl;
    private int pageNum = 1;// 获取第几页数据,进行分页显示
    private List<WorkOrderBean> orderDataList = new ArrayList<WorkOrderBean>();// 分页加载数据
    private int deletePosition;
    /**
     * Filter sent with every list request; it stays 0 when the fragment has no arguments.
     */
    private int type = 0;


    /**
     * 查询订单列表
     * @param isQuery
     * @param pageNum
     */
    private void requestOrderList(boolean isQuery, int pageNum) {
        // The bean is rebuilt on each call from the mender id in GlobeConfig, the page asked for
        // and the type filter.
        WorkOrderListRequestBean requestBean=new WorkOrderListRequestBean(
                Action.GET_WORK_ORDER_LIST, 2, GlobeConfig.getMenderId(),pageNum, type, 2);
        RequestAPIUtil.requestAPI(EvaluateTrueFragment.this,mActivity, requestBean,
                WorkOrderListResponseBean.class, isQuery, 427);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);// 取消底部分割线
        listView.setHeaderDividersEnabled(false);
        adapter = new MyEvaluateTrueAdapter(mActivity);
        listView.setAdapter(adapter);
        // The adapter is handed orderDataList once; later replies change that list in place and
        // call notifyDataSetChanged rather than calling setData again.
        adapter.setData(orderDataList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            pageNum = 1;
            requestOrderList(false, pageNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in view because initView finds its children through it.
        view = inflater.inflate(R.layout.activity_shop_order_list, null);
        return view;
    }

    @Override
    public void onFailureCallBack(String msg, String requestCode) {
        super.onFailureCallBack(msg, requestCode);
        // Only request codes ending in 427, the tag set in requestOrderList, are handled here.
        if (requestCode.endsWith(String.valueOf(427))) {
            // Both indicators are stopped because a failure can follow either a header or a footer
            // pull.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
            // At page 1 nothing has loaded yet, so the empty-state tips are shown; a failure on a
            // later page only shows a toast and keeps the rows already loaded.
            if (pageNum == 1) {
                refresh_layout.showNoDataTips(msg,0);
            } else {
                ToastUtil.showToast(msg);
            }
        } else if (requestCode.endsWith(String.valueOf(10107))) {
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum is already the next page after a successful load, so no increment is needed
        // here.
        requestOrderList(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Reset before the request so that onSuccessCallBack sees page 1 and clears the old rows.
        pageNum = 1;
        requestOrderList(false, pageNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        WorkOrderBean bean=(WorkOrderBean)listView.getItemAtPosition(position);
        StringUtil.StrTrimInt(bean.getDtype());//1工单，2服务
        Intent intent=new Intent();
            intent.setClass(mActivity, EvaluateAcivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("taskId", bean.getId());
        bundle.putSerializable("work", bean);
        intent.putExtra("data",bundle);
        // Request code 100 lets onActivityResult recognise the return from EvaluateAcivity.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onScrollBottomRefresh(int lastVisibleIndex) {
        requestOrderList(false, pageNum);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String requestCode) {
        super.onSuccessCallBack(t, requestCode);
        if (requestCode.endsWith(String.valueOf(427))) {
            // A page-1 reply replaces the list, even an empty one, while later pages are only
            // appended.
            if (pageNum == 1) {
                orderDataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            WorkOrderListResponseBean responseBean = (WorkOrderListResponseBean) t;
            List<WorkOrderBean> data = responseBean.getRecordList();
            // An empty or null record list stops auto loading and shows the reply's error message
            // as the done text. pageNum stays put, so the next footer pull re-requests that page.
            if (data != null && !data.isEmpty()) {
                orderDataList.addAll(data);
                adapter.notifyDataSetChanged();
                // For example, 20 rows arriving for page 1 move pageNum to 2.
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(responseBean.getErrMsg());
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode.endsWith(String.valueOf(10107))) {
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            type = bundle.getInt("type");
        }
        // setListener depends on the views that initView looks up, so this order must be kept.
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
        listView.setOnItemClickListener(this);
    }
}
