/*
 * Runs a ViewPager of intro pages inflated from the lays layout array, with a next button that
 * moves one page at a time. Pressing next on the last page marks first launch as done through
 * PreferenceManager and replaces this screen with MainActivity. On Lollipop and later the window
 * draws behind a transparent status bar.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvelio.screenmirroring.R;

/**
 * Intro slider of three pages. Finishing it marks first launch as done and opens MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {


    public int[] lays;
    ImageView btn_next;
    /**
     * All three callbacks of this listener are empty, so registering it changes nothing about
     * paging.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new pagerchangelistener();
    private PreferenceManager manager;
    private viewpageradapter viewpageradapters;
    ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        manager = new PreferenceManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets page content draw under the status bar
            // area.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        view_pager = findViewById(R.id.view_pager);
        btn_next = findViewById(R.id.btn_next);

        // Array order is page order, and its length is the page count that both the adapter and
        // the next button use.
        lays = new int[] {R.layout.slide_screen1, R.layout.slide_screen2, R.layout.slide_screen3};

        makeStatusBarTransparent();


        viewpageradapters = new viewpageradapter();
        view_pager.setAdapter(viewpageradapters);
        view_pager.addOnPageChangeListener(pageChangeListener);

            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPageIndex(1) gives the index after the current page. On page 0 it returns
                    // 1 and the pager moves. On page 2 it returns 3, which is not below
                    // lays.length (3), so the home screen opens instead.
                    int current = getPageIndex(1);
                    if (current < lays.length) {

                        view_pager.setCurrentItem(current);

                    } else {

                        launchHomeScreen();
                    }
                }
            });
    }

    public void launchHomeScreen()
    {
        // This is committed synchronously before leaving, so isFirstTimeLaunch returns false from
        // then on.
        manager.setFirstTimeLaunch(false);
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    public int getPageIndex(int index) {
        return view_pager.getCurrentItem() + index;

    }

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }


    class pagerchangelistener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1)
        {

        }

        @Override
        public void onPageSelected(int i)
        {

        }

        @Override
        public void onPageScrollStateChanged(int i)
        {
        }
    }

    public class viewpageradapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page is inflated with attachToRoot false and added by hand, because the pager
            // expects instantiateItem to add the page itself. The view returned is the key that
            // the pager later passes to isViewFromObject and destroyItem.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(lays[position], container, false);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return lays.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // An identity check is enough, because instantiateItem returns the page view itself as
            // its key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the page view when the pager drops it, for example once it leaves the range
            // of pages kept around the current one.
            container.removeView(view);
        }
    }
}
