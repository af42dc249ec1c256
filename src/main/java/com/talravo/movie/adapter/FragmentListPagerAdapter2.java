/*
 * Pages a list of fragments in a ViewPager without tearing them down. Paging away hides a fragment
 * in its own transaction, and paging back shows it again, so the two overrides must stay paired.
 * Returning POSITION_NONE makes each notifyDataSetChanged rebuild every page.
 */
package com.talravo.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talravo.movie.fragment.PerformListFragment;

import java.util.ArrayList;

public class FragmentListPagerAdapter2 extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

	public FragmentListPagerAdapter2(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.fragmentManager=fm;
	}

	@Override
	public Fragment getItem(int position) {
		// Each element is cast to PerformListFragment, so the list must hold only that type; a
		// null list yields null.
		return fragments != null ? (PerformListFragment) fragments.get(position)
				: null;
	}

	
	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
	
	  /**
     * 如果不做处理，页面不会更新
     * 重写此方法
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	Fragment f =  (Fragment) super.instantiateItem(container, position);
        
    	// destroyItem 只隐藏 Fragment，这里重新显示
        fragmentManager.beginTransaction()
                .show(f)
                .commit();
        
    	return f;
    }

    
    public FragmentListPagerAdapter2(FragmentManager fm) {
		super(fm);
	}


	/**
	 * Super is not called, so the fragment is hidden instead of removed and stays added to the
	 * manager.
	 */
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragmentManager.beginTransaction()
                .hide(fragment)
                .commit();
    }
}
