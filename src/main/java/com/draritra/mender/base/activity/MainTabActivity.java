package com.draritra.mender.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.draritra.mender.R;
import com.draritra.mender.base.fragment.MineFragment;
import com.draritra.mender.base.fragment.MissionFragment1;
import com.draritra.mender.base.fragment.OrderFragment;

/**
 * The main screen after login: three tabs (layout main_layout) — open service tasks (tab_xt), my
 * published services (tab_sc) and mine (tab_wd) — each a fragment shown in realtabcontent.
 */
public class MainTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * The order matches the index passed to showTab: 0 is tab_xt, 1 is tab_sc, 2 is tab_wd.
	 */
	private static final String[] TAGS = { "order", "mission", "mine" };
	private RadioGroup tabs_rg;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
	}

	@Override
	public void initData() {
		// Checked before setListener, so no change event fires, and the first tab is shown
		// directly.
		tabs_rg.check(R.id.tab_xt);
		showTab(0);
	}

	@Override
	public void setListener() {
		tabs_rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.tab_xt) {
			showTab(0);
		} else if (checkedId == R.id.tab_sc) {
			showTab(1);
		} else if (checkedId == R.id.tab_wd) {
			showTab(2);
		}
	}

	/** Each tab's fragment is made once and then hidden or shown. */
	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The tag also finds a fragment the manager restored after recreation, so it is not added
		// twice.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAGS[index]);
		// Selecting the tab already shown must not hide it.
		if (current != null && current != fragment) {
			ft.hide(current);
		}
		if (fragment == null) {
			fragment = index == 0 ? new OrderFragment() : index == 1 ? new MissionFragment1() : new MineFragment();
			ft.add(R.id.realtabcontent, fragment, TAGS[index]);
		} else {
			ft.show(fragment);
		}
		// The commit may run after state is saved; the change can then be lost on restore.
		ft.commitAllowingStateLoss();
		current = fragment;
	}
}
