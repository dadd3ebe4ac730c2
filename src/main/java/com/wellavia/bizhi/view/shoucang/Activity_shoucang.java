/*
 * Hosts the saved-items screen, with an album fragment and a picture fragment paged in a ViewPager
 * whose tabs are drawn by a MagicIndicator. onCreate fills the parallel fragments and titles lists
 * and installs ExamplePagerAdapter over them. It then attaches a CommonNavigator driven by
 * navigatorAdapter and binds the indicator to the pager, so swipes and tab taps stay in step. Both
 * adapters read the same two lists by position, so index 0 is the album tab and index 1 the
 * picture tab.
 */
package com.wellavia.bizhi.view.shoucang;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.activity.BaseActivity;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class Activity_shoucang extends BaseActivity {
	private ViewPager viewPager;
	//内容容器
	private ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * Tab labels, kept in the same order as fragments; both the pager adapter and the navigator
	 * adapter look up a title by page index.
	 */
	private ArrayList<String> titles = new ArrayList<>();
	private ExamplePagerAdapter pagerAdapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_shoucang);
	  // The back control on the layout just finishes this activity.
	  findViewById(R.id.save_finish).setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  finish();
		  }
	  });
	  // 实例化两个fragment
	  fragments.add(F_save_picdatas.newInstance(0));
	  fragments.add(F_save_pics.newInstance(0));
	  // Titles are added in the same order as the fragments above, so position 0 labels the album
	  // fragment and position 1 the picture fragment.
	  titles.add("图册");
	  titles.add("图片");
	  viewPager = findViewById(R.id.save_pager);
	  // The pager adapter serves the fragment instances already created here rather than building
	  // new ones per page.
	  pagerAdapter = new ExamplePagerAdapter(getSupportFragmentManager());
	  viewPager.setAdapter(pagerAdapter);

	  MagicIndicator magicIndicator = findViewById(R.id.save_magic_indicator);
	  magicIndicator.setBackgroundResource(R.drawable.save_tab_bg);
	  //实例化之前声明的 abstract class: navigator 适配器类
	  CommonNavigator commonNavigator = new CommonNavigator(this);
	  // navigatorAdapter is a field set up before onCreate runs, but it reads titles only when
	  // asked, so the tabs show the titles filled in above.
	  commonNavigator.setAdapter(navigatorAdapter);
	  magicIndicator.setNavigator(commonNavigator);
	  // Binding forwards the pager's scroll and page-selected events to the indicator, so the clip
	  // colour and the line follow swipes.
	  ViewPagerHelper.bind(magicIndicator, viewPager);
  }
	/**
	 * 实例化一个navigatorAdapter，告诉indicator 什么时候，滑动到什么位置及颜色渐变
	 */
	CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
		@Override
		public int getCount() {
			// With the two entries added in onCreate this returns 2; the null check only matters
			// if titles were set to null.
			return titles == null ? 0 : titles.size();
		}
		@Override
		public IPagerTitleView getTitleView(Context context, final int position) {
			ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
			clipPagerTitleView.setText(titles.get(position));
			clipPagerTitleView.setTextColor(Color.WHITE);
			// Each tab draws its title in white, and the part covered by the indicator line is
			// redrawn in save_tab_clip, so the text colour shifts as the line slides across.
			clipPagerTitleView.setClipColor(ContextCompat.getColor(context, R.color.save_tab_clip));
			clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a tab jumps the pager to that page; position is final, so each
					// listener keeps its own tab's index.
					viewPager.setCurrentItem(position);
				}
			});
			return clipPagerTitleView;
		}
		
		/**
		 * 实例化一个 indicator 并设置其样式
		 */
		@Override
		public IPagerIndicator getIndicator(Context context) {
			LinePagerIndicator indicator = new LinePagerIndicator(context);
			float navigatorHeight = context.getResources().getDimension(R.dimen.save_tab_height);
			float borderWidth = UIUtil.dip2px(context, 1);
			// The line fills the tab bar minus a 1dp border at top and bottom. For example, a 30dp
			// bar at density 2 is 60px high with a 2px border, giving a 56px line.
			float lineHeight = navigatorHeight - 2 * borderWidth;
			indicator.setLineHeight(lineHeight);
			// A radius of half the height turns the line into a pill, and the Y offset of one
			// border width keeps the bottom border visible.
			indicator.setRoundRadius(lineHeight / 2);
			indicator.setYOffset(borderWidth);
			indicator.setColors(ContextCompat.getColor(context, R.color.save_tab_indicator));
			return indicator;
		}
	};
	/**
	 * Pages come straight from the fragments list and titles from titles, so the two lists must
	 * keep the same length and order.
	 */
	public class ExamplePagerAdapter extends FragmentPagerAdapter {
		ExamplePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Nullable
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
