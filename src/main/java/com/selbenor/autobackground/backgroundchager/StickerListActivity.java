/*
 * Shows a two-tab screen, Offline and Online, whose pages come from ImagePagerAdapter inside a
 * ViewPager. Tabs and pager are linked both ways: swiping moves the tab indicator through
 * TabLayoutOnPageChangeListener, and tapping a tab sets the pager's current item. Once setup is
 * done, the running activity publishes itself in the static instance. The on-screen back button
 * and the system back key both go through onBackPressed, which notifies ExitHandler and then
 * finishes.
 */
package com.selbenor.autobackground.backgroundchager;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.erase.gesture.ImagePagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

public class StickerListActivity extends AppCompatActivity {
    public LinearLayout backButton;
    /**
     * Assigned at the very end of onCreate and not cleared anywhere in this class, so it refers to
     * the most recently created screen.
     */
    public static StickerListActivity instance;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_sticker);
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        final TabLayout tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
        this.backButton = (LinearLayout)this.findViewById(R.id.backBtn);
        this.backButton.setOnClickListener(new View.OnClickListener() {
           
               @Override
            public void onClick(final View view) {
                StickerListActivity.this.onBackPressed();
            }

		
        });
        final TabLayout.Tab offlineTab = tabLayout.newTab();
        offlineTab.setText("Offline");
        tabLayout.addTab(offlineTab);
        final TabLayout.Tab onlineTab = tabLayout.newTab();
        onlineTab.setText("Online");
        tabLayout.addTab(onlineTab);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#391eab"));
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#7400ff"));
        // Gravity 0 is TabLayout.GRAVITY_FILL, so the two tabs share the full width of the bar.
        tabLayout.setTabGravity(0);
        final ViewPager viewPager = (ViewPager)this.findViewById(R.id.pager);
        // The tab count passed in is 2, one for each tab added just above.
        viewPager.setAdapter(new ImagePagerAdapter(this.getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(final TabLayout.Tab g) {
            }
            
            public void onTabReselected(final TabLayout.Tab g) {
            }
            
            // Tab positions 0 and 1 are used directly as page indexes, matching the order the tabs
            // were added.
            public void onTabSelected(final TabLayout.Tab g) {
                viewPager.setCurrentItem(g.getPosition());
            }
        });
        StickerListActivity.instance = this;
    }

    /**
     * The same exit path is used for both the on-screen back button and the system back key.
     */
    public void onBackPressed() { ExitHandler.onExit();
	this.finish(); }
}
