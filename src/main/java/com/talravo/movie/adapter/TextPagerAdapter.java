/*
 * Pager that builds each page as a centered, black, 24-unit TextView showing one title.
 * getItemPosition finds a page's index by matching its text in the title list. After the list
 * changes and the adapter is notified, pages whose titles are gone return POSITION_NONE and are
 * removed. With duplicate titles, every page maps to the first match.
 */
package com.talravo.movie.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TextPagerAdapter extends PagerAdapter {

	private List<String> titles;

	/**
	 * Constructor
	 * 
	 * @param titles
	 *            : 页标题列表
	 */
	public TextPagerAdapter(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own TextView, so a view matches only itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 显示文本
		TextView text = new TextView(container.getContext());

		// 添加标题
		text.setText(titles.get(position));
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		text.setTextSize(24);
		// 添加页
		container.addView(text);

		return text;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view instantiateItem added for this page.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 找到当前位置
		String itemTitle = ((TextView) object).getText().toString();
		int itemPosition = titles.indexOf(itemTitle);
		// 找不到时返回POSITION_NONE
		return (itemPosition < 0) ? POSITION_NONE : itemPosition;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// 获取页标题
		return titles.get(position);
	}
}
