package com.selbenor.autobackground.backgroundchager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.erase.gesture.FontAdapter;
import app.erase.gesture.AppState;
import app.erase.gesture.TypeActivityCallback;
import app.erase.gesture.TypeActivityListener;
import app.erase.gesture.TypeDialogClickListener;

import androidx.appcompat.app.AppCompatActivity;
import b.s.z;

import c.d.a.d_2;
import c.d.a.i;
import c.d.a.k.c_2;

/**
 * Lets the user type a text, pick a font and a color, and returns them as a result through the
 * done button.
 */
public class TypeActivity extends AppCompatActivity implements View.OnClickListener
{
	public TextView addText;
	public EditText textInput;
	public ImageView closeButton, doneButton, colorButton;
	public TextView sampleText;
	public GridView styleGrid;
	public Typeface typeface;
	public FontAdapter fontAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type);
		if (Build.VERSION.SDK_INT >= 21)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
		}
		// The font file has to exist in assets, because createFromAsset throws if it is missing
		// and onCreate would fail.
		this.typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
		this.addText = (TextView)findViewById(R.id.textadd);
		this.addText.setTypeface(this.typeface);
		this.textInput = (EditText) findViewById(R.id.open_edtxt);
		this.closeButton = (ImageView) findViewById(R.id.open_cimg);
		this.doneButton = (ImageView) findViewById(R.id.open_img_done);
		this.colorButton = (ImageView) findViewById(R.id.open_opencolor);
		this.sampleText = (TextView) findViewById(R.id.open_txtsample);
		this.closeButton.setOnClickListener(this);
		this.colorButton.setOnClickListener(this);
		this.doneButton.setOnClickListener(this);
		textInput.addTextChangedListener(new SampleTextWatcher());
		this.styleGrid = (GridView) findViewById(R.id.open_stylegrid);
		try
		{
			// The file names are joined with the "font/english/" prefix, so the trailing slash
			// matters. If listing fails, the error is only logged and the grid stays empty.
			String[] fontList = this.getAssets().list("font/english");
			fontAdapter = new FontAdapter(this, R.layout.type_text, fontList, "font/english/");
			styleGrid.setAdapter(fontAdapter);
			fontAdapter.notifyDataSetChanged();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		this.styleGrid.setOnItemClickListener(new FontItemClickListener());
	}


	public void onBackPressed()
	{
        ExitHandler.onExit();
		this.finish();
	}


	public void onClick(View view)
	{
		if (R.id.open_cimg == view.getId())
		{
			onBackPressed();
		}
		else if (R.id.open_img_done == view.getId())
		{
			Intent i = new Intent();
			// Returns the trimmed text, the current text color and the chosen font path under the
			// AppState keys.
			i.putExtra(AppState.backgroundNameKey, sampleText.getText().toString().trim());
			i.putExtra(AppState.textColorKey, sampleText.getCurrentTextColor());
			// An empty tag is passed as an empty string; otherwise it is the asset path stored by
			// FontItemClickListener.
			i.putExtra(AppState.textFontKey, sampleText.getTag().toString().equalsIgnoreCase("") ? "" : sampleText.getTag().toString());
			// Only this branch reaches finish() below. The close branch finishes through
			// onBackPressed, and the color branch returns.
			setResult(RESULT_OK, i);
		}
		else if (R.id.open_opencolor == view.getId())
		{
			// Color picker dialog, assembled field by field
			c_2 builder = new c_2(this);
			builder.a.setTitle("Choose color");
			Integer[] initialColors = builder.n;
			// -1 is opaque white (0xFFFFFFFF) as an ARGB int, and it becomes the picker's starting
			// color.
			Integer initialColor = -1;
			initialColors[0] = initialColor;
			c.d.a.l.c_2 renderer = z.a(c.d.a.c_2.b_2.FLOWER);
			builder.c_4.setRenderer(renderer);
			builder.c_4.setDensity(12);
			TypeActivityListener colorListener = new TypeActivityListener(this);
			builder.c_4.r.add(colorListener);
			TypeActivityCallback positiveListener = new TypeActivityCallback(this);
			AlertDialog.Builder dialogBuilder = builder.a;
			c.d.a.k.b_2 positiveClick = new c.d.a.k.b_2(builder, positiveListener);
			dialogBuilder.setPositiveButton("ok", positiveClick);
			TypeDialogClickListener negativeListener = new TypeDialogClickListener(this);
			builder.a.setNegativeButton("cancel", negativeListener);
			Context context = builder.a.getContext();
			c.d.a.c_2 pickerView = builder.c_4;
			Integer[] colors = builder.n;
			int selectedIndex = builder.b(colors);
			pickerView.h_3 = colors;
			pickerView.i = selectedIndex;
			Integer selectedColor = colors[selectedIndex];
			// A null entry at the selected index falls back to white.
			pickerView.a((selectedColor == null ? Integer.valueOf(-1) : selectedColor).intValue(), true);
			if (builder.h)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
						c_2.a(context, c.d.a.g.default_slider_height));
				(builder.d = new c.d.a.m.c_2(context)).setLayoutParams(params);
				builder.b.addView(builder.d);
				builder.c_4.setLightnessSlider(builder.d);
				builder.d.setColor(builder.a(builder.n));
			}
			if (builder.i)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
						c_2.a(context, c.d.a.g.default_slider_height));
				(builder.e = new c.d.a.m.b_2(context)).setLayoutParams(params);
				builder.b.addView(builder.e);
				builder.c_4.setAlphaSlider(builder.e);
				builder.e.setColor(builder.a(builder.n));
			}
			if (builder.j)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
				(builder.f = (EditText) View.inflate(context, i.picker_edit, null))
						.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				builder.f.setSingleLine();
				builder.f.setVisibility(8);
				// 9 characters allow "#AARRGGBB" when the alpha slider is shown; otherwise 7
				// characters allow "#RRGGBB".
				int maxLength = builder.i ? 9 : 7;
				builder.f.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
				builder.b.addView(builder.f, params);
				builder.f.setText(z.a(builder.a(builder.n), builder.i));
				builder.c_4.setColorEdit(builder.f);
			}
			if (builder.k)
			{
				(builder.g_2 = (LinearLayout) View.inflate(context, i.color_preview, null)).setVisibility(8);
				builder.b.addView(builder.g_2);
				if (builder.n.length != 0)
				{
					int colorIndex = 0;
					while (true)
					{
						Integer[] previewColors = builder.n;
						// The loop stops at the end of the array, at the builder.l limit, or at
						// the first null entry, whichever comes first.
						if (colorIndex >= previewColors.length || colorIndex >= builder.l || previewColors[colorIndex] == null)
						{
							break;
						}
						LinearLayout colorItem = (LinearLayout) View.inflate(context, i.color_selector, null);
						((ImageView) colorItem.findViewById(c.d.a.h.image_preview))
								.setImageDrawable(new ColorDrawable(builder.n[colorIndex].intValue()));
						builder.g_2.addView(colorItem);
						colorIndex++;
					}
				}
				else
				{
					((ImageView) View.inflate(context, i.color_selector, null))
							.setImageDrawable(new ColorDrawable(-1));
				}
				builder.g_2.setVisibility(0);
				c.d.a.c_2 previewPicker = builder.c_4;
				LinearLayout previewLayout = builder.g_2;
				Integer previewIndex = builder.b(builder.n);
				if (previewLayout != null)
				{
					previewPicker.w = previewLayout;
					// A missing index is treated as the first swatch.
					if (previewIndex == null)
					{
						previewIndex = 0;
					}
					int childCount = previewLayout.getChildCount();
					if (childCount != 0 && previewLayout.getVisibility() == 0)
					{
						for (int childIndex = 0; childIndex < childCount; childIndex++)
						{
							View childAt = previewLayout.getChildAt(childIndex);
							if (childAt instanceof LinearLayout)
							{
								LinearLayout childLayout = (LinearLayout) childAt;
								if (childIndex == previewIndex.intValue())
								{
									// Only the swatch at the selected index gets the white
									// highlight background.
									childLayout.setBackgroundColor(-1);
								}
								ImageView previewImage = (ImageView) childLayout.findViewById(c.d.a.h.image_preview);
								previewImage.setClickable(true);
								// The tag carries the swatch index, so the shared click listener
								// knows which color was tapped.
								previewImage.setTag(Integer.valueOf(childIndex));
								previewImage.setOnClickListener(new d_2(previewPicker));
							}
						}
					}
				}
			}
			// The return skips finish(), so the activity stays open under the dialog.
			builder.a.create().show();
			return;
		}
		else
		{
			return;
		}
		finish();
	}

	public class FontItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
		{
			TextView fDemoText = (TextView)view.findViewById(R.id.txtdemo);
			sampleText.setTypeface(Typeface.createFromAsset(getAssets(), fDemoText.getTag().toString()));
			// The asset path is kept in the tag because the done button reads the font back from
			// it.
			sampleText.setTag("" + fDemoText.getTag().toString());
		}
	}

	public class SampleTextWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable editable)
		{
			// Empty input shows the "Sample" placeholder, so the preview is never blank.
			if (TypeActivity.this.textInput.length() == 0 || TypeActivity.this.textInput.equals("") || TypeActivity.this.textInput == null)
			{
				sampleText.setText("Sample");
			}
			else
			{
				sampleText.setText("" + editable);
			}
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
		{

		}

		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
		{

		}


	}
}
