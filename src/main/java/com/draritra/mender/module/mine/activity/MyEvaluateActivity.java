/*
 * Shows the mender's evaluations as tabbed pages, one tab for each title in
 * R.array.technician_evaluate. The first tab is an EvaluateFalseFragment and every later one an
 * EvaluateTrueFragment; each is told its index through a "type" argument. initView must run before
 * initData, because initFragment needs the pager and the indicator.
 */
package com.draritra.mender.module.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.draritra.mender.R;
import com.draritra.mender.base.activity.BaseActivity;
import com.draritra.mender.base.adapter.TypeIndicatorPagerAdapter;
import com.draritra.mender.common.view.pageindicator.TabPageIndicator;
import com.draritra.mender.module.mine.fragment.EvaluateFalseFragment;
import com.draritra.mender.module.mine.fragment.EvaluateTrueFragment;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateActivity extends BaseActivity{

	private TabPageIndicator indicator;
    private ViewPager viewPager;
    private TypeIndicatorPagerAdapter adapter;
    
    /**
     * Rebuilt by initFragment, which clears it first so repeated calls do not add duplicate pages.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
	@Override
	public void initData() {
		initFragment();
	}

	@Override
	public void initTitle() {
		setTitleLeftBlue();
		setTitle(getString(R.string.mine_evaluate));
	}

	@Override
	public void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
        indicator.setSelectedColor(getResources().getColor(R.color.blue_recommed));
        viewPager = (ViewPager) findViewById(R.id.pager);
	}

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
	public void setListener() {
		
	}
	
	private void initFragment(){
		fragmentList.clear();
		String[] titles = getResources().getStringArray(R.array.technician_evaluate);
		// The tab index becomes the fragment's type. For example, three titles give pages of type
		// 0, 1 and 2, and only type 0 is an EvaluateFalseFragment.
		for (int i = 0; i < titles.length; i++) {
			Bundle bundle = new Bundle();
			if (i == 0) {
				EvaluateFalseFragment evaluateFalseFragment = new EvaluateFalseFragment();
				bundle.putInt("type", i);
				evaluateFalseFragment.setArguments(bundle);
				fragmentList.add(evaluateFalseFragment);
			}else {
				EvaluateTrueFragment evaluateTrueFragment = new EvaluateTrueFragment();
				bundle.putInt("type", i);
				evaluateTrueFragment.setArguments(bundle);
				fragmentList.add(evaluateTrueFragment);
			}
		}
		adapter = new TypeIndicatorPagerAdapter(titles, fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator is bound after setAdapter, since it takes its tabs from the pager's
        // adapter.
        indicator.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate those fragments.
        viewPager.setOffscreenPageLimit(2);
	}

}
