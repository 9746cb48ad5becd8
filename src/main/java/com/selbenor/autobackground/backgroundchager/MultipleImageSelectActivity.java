package com.selbenor.autobackground.backgroundchager;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.erase.gesture.ClearSelectionClickListener;
import app.erase.gesture.ImageLoaderConfig;
import app.erase.gesture.ImageSelectBackListener;
import app.erase.gesture.MosaicStartClickListener;
import app.erase.gesture.selection.SelectionFragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Hosts the selection fragment in R.id.frame. The title shows the shared selection counter, and
 * backing out with an empty stack resets that shared selection state.
 */
public class MultipleImageSelectActivity extends FragmentActivity
{

	public LinearLayout backButton, nextButton;
	/**
	 * These are static so other classes can reach the current screen's views. Each onCreate
	 * overwrites them with the newest instance's views, and onDestroy drops its own.
	 */
	public static TextView finishButton, titleText;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mosaic_gallery);
		// setStatusBarColor needs API 21, so older devices keep the theme's default status bar.
		if (Build.VERSION.SDK_INT >= 21)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
		}
		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("dev.instapicaso", MODE_PRIVATE);
		Editor myEdit = sharedPreferences.edit();

		// Adds the selection fragment to the frame and commits
		getSupportFragmentManager().beginTransaction().add(R.id.frame, new SelectionFragment()).commit();

		nextButton = (LinearLayout)findViewById(R.id.nextbutton);
		backButton = (LinearLayout)findViewById(R.id.backimg);

		titleText = (TextView)findViewById(R.id.name);
		finishButton = (TextView)findViewById(R.id.finish);
		finishButton.setOnClickListener(new ClearSelectionClickListener(this));

		titleText.setTextColor(Color.BLACK);
		// The counter is read only once here; with 3 images selected the title reads "(3)". Later
		// changes have to update the static titleText themselves.
		titleText.setText("(" + ImageLoaderConfig.counter + ")");

		nextButton.setOnClickListener(new MosaicStartClickListener(this));

		backButton.setOnClickListener(new ImageSelectBackListener(this));
	}
	public void onBackPressed()
	{
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0)
		{
			// Pops the back stack
			manager.popBackStack();
		}
		else
		{
			// The paths and the counter are reset together so the list and the title count agree
			// on the next visit.
			ImageLoaderConfig.imagePaths.clear();
			ImageLoaderConfig.counter = 0;
            ExitHandler.onExit();
			// finish runs after the shared state is cleared, so the next screen never sees a stale
			// selection.
			this.finish();
		}
	}

	@Override
	public void onDestroy()
	{
		// The static views are dropped while they are still this screen's, so a newer screen keeps
		// its own.
		if (titleText == findViewById(R.id.name))
		{
			titleText = null;
			finishButton = null;
		}
		super.onDestroy();
	}
}
