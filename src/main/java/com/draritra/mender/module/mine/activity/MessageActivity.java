/*
 * Message screen that pages through one MessageFragment per entry of the message_kind string
 * array, with a tab indicator bound to the ViewPager. The tab titles and the fragments come from
 * the same array, so tab i shows the fragment whose "type" argument is i.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.adapter.TypeIndicatorPagerAdapter;
import com.draritra.mender.common.view.pageindicator.TabPageIndicator;
import com.draritra.mender.module.mine.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private List<Fragment> fragmentList = new ArrayList<>();
    private TypeIndicatorPagerAdapter adapter;
    private TabPageIndicator indicator;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeftBlue();
        setTitle(getString(R.string.mine_message));
    }

    @Override
    public void initData() {
        initFragment();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
        // The selected-tab color is set here, before initFragment binds the indicator to the
        // pager.
        indicator.setSelectedColor(getResources().getColor(R.color.blue_recommed));
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    private void initFragment() {
        // Clearing first means a repeat call does not add a second set of fragments.
        fragmentList.clear();
        String[] title = getResources().getStringArray(R.array.message_kind);
        for (int i = 0; i < title.length; i++) {
            MessageFragment pjfg = new MessageFragment();
            Bundle args = new Bundle();
            // Each fragment receives its index as "type", matching its tab's position in the
            // array.
            args.putInt("type", i);
            pjfg.setArguments(args);
            fragmentList.add(pjfg);
        }
        adapter = new TypeIndicatorPagerAdapter(title, fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The pager gets its adapter first, and only then is the indicator bound to it.
        indicator.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current one in memory instead of the default
        // one.
        viewPager.setOffscreenPageLimit(2);
    }
}
