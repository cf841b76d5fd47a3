/*
 * Paged list of frequently asked questions with pull-down refresh and load-more. pageNum is the
 * page the next request will fetch: a header refresh resets it to 1, while a footer pull or
 * scroll-to-bottom requests the current value, and each non-empty reply appends its records and
 * advances it. Replies with code 307 arrive in onSuccessCallBack, which clears the list only for
 * page 1, ends whichever refresh indicator is active and refreshes the adapter. Tapping a row
 * opens WebActivity with the question as title and the answer as content.
 */
package com.draritra.mender.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.common.view.PullToRefreshView;
import com.draritra.mender.module.mine.adapter.CommonProblemAdapter;
import com.draritra.mender.module.mine.bean.CommonProblemBean;
import com.draritra.mender.module.mine.response.CommonProblemListResponseBean;
import com.draritra.mender.module.pub.activity.WebActivity;
import com.draritra.mender.module.pub.request.CommonListRequestBean;
import com.draritra.mender.module.pub.util.RequestAPIUtil;
import com.draritra.mender.common.constant.Action;

import java.util.ArrayList;
import java.util.List;

/**
 *  常见问题
 */
public class FrequentlyQuestionActivity extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {
    private PullToRefreshView refresh_layout;
    private ListView listView;

    private CommonProblemAdapter adapter;
    /**
     * Next page to request; starts at 1, moves forward only in onSuccessCallBack and goes back to
     * 1 only in onHeaderRefresh.
     */
    private int pageNum = 1;
    /**
     * Backing list handed to the adapter in initData; it is changed in place and the adapter is
     * notified after each change.
     */
    private List<CommonProblemBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequently_question);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.mine_question));
        setTitleLeftBlue();
    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new CommonProblemAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    /**
     * Builds the list request for the given page and tags it with code 307; isDeg is passed
     * straight through to RequestAPIUtil and is false at every call in this class.
     */
    private void loadingData(boolean isDeg, int pageNo) {
        CommonListRequestBean bean = new CommonListRequestBean(Action.GET_COMMON_PROBLEM_LIST, 0,
                0, pageNo);
        RequestAPIUtil.requestAPI(this, bean, CommonProblemListResponseBean.class, isDeg,
                307);
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped question through the ListView's adapter.
                CommonProblemBean bean = (CommonProblemBean) listView.getItemAtPosition(position);
                Intent webViewIntent = new Intent(FrequentlyQuestionActivity.this, WebActivity.class);
                webViewIntent.putExtra("content", bean.getAnswer());
                webViewIntent.putExtra("title", bean.getQuestion());
                startActivity(webViewIntent);
            }
        });
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(307))) {
            // Page 1 means a fresh load, so earlier pages are dropped before the new records are
            // added.
            if (pageNum == 1) {
                dataList.clear();
            }

            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            CommonProblemListResponseBean bean = (CommonProblemListResponseBean) t;
            List<CommonProblemBean> listEntities = bean.getRecordList();
            // On an empty page, auto load-more is switched off and the server's error message is
            // shown as the done text; pageNum stays put, so the next footer pull asks for the same
            // page.
            if (null == listEntities || listEntities.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pageNum > 1 && listEntities != null) {
                    dataList.addAll(listEntities);
                }
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(listEntities);
                adapter.notifyDataSetChanged();
                // Advances only after a page with records; after page 1 returns its items, pageNum
                // becomes 2 for the next footer load.
                pageNum++;
                refresh_layout.setCanRefresh();
            }

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down turns auto load-more back on in case an earlier empty page turned it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        loadingData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadingData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int visibleItemCount) {
        // Reaching the bottom asks for the same page a footer pull would, using the current
        // pageNum.
        loadingData(false, pageNum);
    }
}
