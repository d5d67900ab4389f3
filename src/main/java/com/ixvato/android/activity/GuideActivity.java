/*
 * Shows a swipeable guide of three pages, rebuilt on every start from two parallel lists of
 * drawable ids passed to GuidePagerAdapter. A CirclePageIndicator follows the pager and forwards
 * page changes to GuidePageChangeListener. That listener is also called once for the first page
 * right after setup. The action bar is hidden, saved state is ignored, and back simply finishes.
 */
package com.ixvato.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.adapter.GuidePagerAdapter;
import com.ixvato.android.view.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends  ActionBarActivity {
	
	protected static final String TAG = "GuideActivity";
	private CustomViewPager pager ;
	GuidePagerAdapter pagerAdapter;
	int currentPosition = -1;

	private void initialisePaging() {
		// These two lists run in parallel with one entry per page, and the third page uses the
		// same drawable in both.
		List<Integer> guideImageResources = new ArrayList<Integer>();
		guideImageResources.add(R.drawable.screenshot_app_1_1);
		guideImageResources.add(R.drawable.screenshot_app_1_2);
		guideImageResources.add(R.drawable.screenshot_app_1_3);
		
		List<Integer> guideInfo = new ArrayList<Integer>();
		guideInfo.add(R.drawable.screenshot_lollipop_1_1);
		guideInfo.add(R.drawable.screenshot_lollipop_1_2);
		guideInfo.add(R.drawable.screenshot_app_1_3);		
		
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideImageResources, guideInfo);
		
		pager = (CustomViewPager ) findViewById(R.id.viewpager);
		pager.setAdapter(this.pagerAdapter);
		currentPosition = 0;
		pager.setCurrentItem(currentPosition);
		
		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		titleIndicator.setViewPager(pager);
		titleIndicator.setFillColor(getResources().getColor(R.color.guide_page_indicator_color));

    	// The listener is set on the indicator, not the pager, because setViewPager makes the
    	// indicator take over the pager's page-change callback and pass it on.
    	ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(GuideActivity.this);
		titleIndicator.setOnPageChangeListener(pageChangeListener);
		// Fakes a scroll event at page 0 so the listener can set up the first page without waiting
		// for a swipe.
		if (currentPosition != -1)
			pageChangeListener.onPageScrolled(currentPosition, 0.0F , 0);
	}
	
	private void setupActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}
	
	@Override 
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null throws away any saved state, so no fragments are restored and the pager is
        // built only in onStart.
        super.onCreate(null);
        
        setupActionBar();      
        setContentView(R.layout.fragment_guide);
        
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy called!");
		this.pagerAdapter = null;
		this.pager = null;
	}

	@Override
	public void onStart() {		
		// Runs on every start, so coming back from the background builds a fresh adapter,
		// indicator binding and listener.
		this.initialisePaging();
		super.onStart();	
	}    
}
