/*
 * Shows a paged list of SystemMessageBean records, fetched with Action.GET_MESSAGE_LIST, in a
 * PullToRefreshView. onViewCreated turns the "type" argument into the list's own type, which is
 * both sent in each request and added to 427 to form the callback tag. Header pulls restart at
 * page 1, footer pulls and scroll-to-bottom request pageNum, and each non-empty reply is appended
 * and advances pageNum. Rows have no click handling.
 */
package com.draritra.mender.module.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draritra.mender.R;
import com.draritra.mender.base.fragment.BaseFragment;
import com.draritra.mender.common.pub.StringUtil;
import com.draritra.mender.common.util.ToastUtil;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.adapter.MessageAdapter;
import com.draritra.mender.module.mine.bean.SystemMessageBean;
import com.draritra.mender.module.mine.response.MessageListRequestBean;
import com.draritra.mender.module.mine.response.MessageListResponseBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener {

    private View view;// 当前显示视图
    private PullToRefreshView refresh_layout;// 下拉刷新
    private ListView listView;// 消息列表
    private MessageAdapter adapter;
    RelativeLayout rl;
    /**
     * Next page to ask for; after pages 1 to 3 have loaded it holds 4.
     */
    private int pageNum = 1;// 获取第几页数据,进行分页显示
    private List<SystemMessageBean> systemList = new ArrayList<SystemMessageBean>();// 分页加载数据
    private int deletePosition;
    private int type = 0;


    /**
     * 查询消息列表
     * @param isQuery
     * @param pageNum
     */
    private void requestOrderList(boolean isQuery, int pageNum) {
        MessageListRequestBean requestBean=new MessageListRequestBean(
                Action.GET_MESSAGE_LIST, pageNum, type);
        // The tag is 427 plus type, so with type 0 or 1 it is 427 or 428; both callbacks rebuild
        // the same sum to recognise their reply.
        RequestAPIUtil.requestAPI(MessageFragment.this,mActivity, requestBean,
                MessageListResponseBean.class, isQuery, 427+type);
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
        listView.setFooterDividersEnabled(false);// 取消底部分割线
        listView.setHeaderDividersEnabled(false);
        adapter = new MessageAdapter(mActivity);
        listView.setAdapter(adapter);
        adapter.setData(systemList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shop_order_list, null);
        return view;
    }

    @Override
    public void onFailureCallBack(String msg, String requestCode) {
        super.onFailureCallBack(msg, requestCode);
        // Matches only request codes ending in this fragment's own tag, 427+type.
        if (requestCode.endsWith(String.valueOf(427+type))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
            // A failure on page 1 shows the empty-state tips, and on a later page only a toast,
            // leaving loaded messages in place.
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
        requestOrderList(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        // pageNum is set to 1 before requesting so the reply clears systemList before adding rows.
        requestOrderList(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int lastVisibleIndex) {
        requestOrderList(false, pageNum);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String requestCode) {
        super.onSuccessCallBack(t, requestCode);
        if (requestCode.endsWith(String.valueOf(427+type))) {
            // The clear happens before the empty-data check, so an empty page-1 reply leaves the
            // list blank.
            if (pageNum == 1) {
                systemList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            MessageListResponseBean responseBean = (MessageListResponseBean) t;
            List<SystemMessageBean> data = responseBean.getRecordList();
            // No records means the end of the data: auto loading stops, the reply's error message
            // becomes the done text, and pageNum is not advanced.
            if (data != null && !data.isEmpty()) {
                systemList.addAll(data);
                adapter.notifyDataSetChanged();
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
            // The argument is inverted: 0 becomes 1 and any other value becomes 0, so an argument
            // of 0 requests type 1 with tag 428. Without arguments type stays 0.
            type = StringUtil.StrTrimInt(bundle.getInt("type"));
            if(type==0)
                type=1;
            else
                type=0;
        }
        // initView must come before setListener, which registers on refresh_layout.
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
    }
}
