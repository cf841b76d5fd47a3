/*
 * Shows work orders as swipeable tabs, one WorkOrderItemFragment per entry of the technician_kind
 * string array. Each fragment gets its tab index as the "type" argument, the adapter pairs each
 * title with its fragment, and the tab indicator is bound to the pager.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.adapter.TypeIndicatorPagerAdapter;
import com.draritra.mender.common.view.pageindicator.TabPageIndicator;
import com.draritra.mender.module.mine.fragment.WorkOrderItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单
 *
 */
public class WorkOrderActivity extends BaseActivity {
	
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private TypeIndicatorPagerAdapter adapter;
	
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	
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
		setTitle(getString(R.string.work_title));
	}

	@Override
	public void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
		indicator.setSelectedColor(getResources().getColor(R.color.blue_recommed));
		viewPager = (ViewPager) findViewById(R.id.pager);
		
	}

	@Override
	public void initData() {
		initFragment();
	}

	@Override
	public void setListener() {
		
	}

	private void initFragment() {
		// Cleared first so that a repeat call does not add a second set of fragments.
		fragmentList.clear();
		String[] kindStrings = getResources().getStringArray(R.array.technician_kind);

		for (int i = 0; i < kindStrings.length; i++) {
			WorkOrderItemFragment bespokeFragment = new WorkOrderItemFragment();
			Bundle bundle = new Bundle();
			// The type equals the tab position; the third title's fragment gets type 2.
			bundle.putInt("type", i);
			bespokeFragment.setArguments(bundle);
			fragmentList.add(bespokeFragment);
		}

		// Titles and fragments are matched by index, so both lists must keep the same order and
		// length.
		adapter = new TypeIndicatorPagerAdapter(
				kindStrings, fragmentList,
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Bound after the pager has its adapter, so the indicator follows the same pages.
		indicator.setViewPager(viewPager);
		// Keeps up to two pages on each side of the current one alive, so with three tabs all
		// fragments stay loaded.
		viewPager.setOffscreenPageLimit(2);																				// 预加载
	}
	
}
