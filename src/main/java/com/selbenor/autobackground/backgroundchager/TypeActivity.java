/*
 * Lets the user compose a piece of text, pick its font and color, and return them to the caller as
 * an activity result. Typing is mirrored into a preview TextView. A font grid built from asset
 * files sets the preview's typeface and stores the font's asset path in the preview's tag. A color
 * picker dialog is assembled here directly from the picker builder's public fields. Done reads the
 * text, current color and that tag back out of the preview, so the preview view holds all of the
 * chosen state. Close and back both notify ExitHandler before finishing.
 */
package com.selbenor.autobackground.backgroundchager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.ColorPreviewClickListener;
import com.flask.colorpicker.Utils;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.PositiveButtonClickListener;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.renderer.ColorWheelRendererBuilder;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

public class TypeActivity extends AppCompatActivity implements View.OnClickListener
{
	public TextView addText;
	public EditText textInput;
	public ImageView closeButton, doneButton, colorButton;
	/**
	 * Its text, current text color and tag (a font asset path) are exactly what Done puts into the
	 * result.
	 */
	public TextView sampleText;
	public GridView styleGrid;
	/**
	 * Loaded from an asset font file and applied only to the addText label.
	 */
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
		// Keeps the preview in step with every edit of the input field.
		textInput.addTextChangedListener(new SampleTextWatcher());
		this.styleGrid = (GridView) findViewById(R.id.open_stylegrid);
		try
		{
			// File names under assets/font/english; the adapter also receives the folder prefix.
			// If listing fails, the exception is printed and the grid is left without an adapter,
			// though its click listener is still set below.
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


	/**
	 * Ends the screen without calling setResult, so the caller gets RESULT_CANCELED; the close
	 * icon reaches this through onClick.
	 */
	public void onBackPressed()
	{
        ExitHandler.onExit();
		this.finish();
	}


	/**
	 * Dispatches by view id. The color branch and any unmatched id return early, so only close and
	 * done reach the finish() call at the end.
	 */
	public void onClick(View view)
	{
		if (R.id.open_cimg == view.getId())
		{
			onBackPressed();
		}
		else if (R.id.open_img_done == view.getId())
		{
			// The caller reads the trimmed preview text, its current text color and the font asset
			// path from the preview's tag under the AppState keys.
			Intent i = new Intent();
			i.putExtra(AppState.backgroundNameKey, sampleText.getText().toString().trim());
			i.putExtra(AppState.textColorKey, sampleText.getCurrentTextColor());
			i.putExtra(AppState.textFontKey, sampleText.getTag().toString().equalsIgnoreCase("") ? "" : sampleText.getTag().toString());
			setResult(RESULT_OK, i);
		}
		else if (R.id.open_opencolor == view.getId())
		{
			// Color picker dialog, assembled field by field
			ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(this);
			builder.alertDialogBuilder.setTitle("Choose color");
			// The local name aliases the builder's own array rather than copying it, so the write
			// below changes builder.initialColor itself.
			Integer[] initialColors = builder.initialColor;
			// White becomes the picker's starting color.
			Integer initialColor = Color.WHITE;
			initialColors[0] = initialColor;
			ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
			builder.colorPickerView.setRenderer(renderer);
			builder.colorPickerView.setDensity(12);
			// The activity is handed both to the color-selected listener and to the callback
			// behind the ok button; PositiveButtonClickListener also receives the builder.
			TypeActivityListener colorListener = new TypeActivityListener(this);
			builder.colorPickerView.colorSelectedListeners.add(colorListener);
			TypeActivityCallback positiveListener = new TypeActivityCallback(this);
			AlertDialog.Builder dialogBuilder = builder.alertDialogBuilder;
			PositiveButtonClickListener positiveClick = new PositiveButtonClickListener(builder, positiveListener);
			dialogBuilder.setPositiveButton("ok", positiveClick);
			TypeDialogClickListener negativeListener = new TypeDialogClickListener(this);
			builder.alertDialogBuilder.setNegativeButton("cancel", negativeListener);
			Context context = builder.alertDialogBuilder.getContext();
			ColorPickerView pickerView = builder.colorPickerView;
			Integer[] colors = builder.initialColor;
			// getStartOffset picks which slot of the color array is the starting selection. The
			// picker receives both the array and that index, and a null slot falls back to white.
			int selectedIndex = builder.getStartOffset(colors);
			pickerView.initialColors = colors;
			pickerView.colorSelection = selectedIndex;
			Integer selectedColor = colors[selectedIndex];
			pickerView.setColor((selectedColor == null ? Integer.valueOf(Color.WHITE) : selectedColor).intValue(), true);
			// Each enabled option adds one widget to the picker container in this order: lightness
			// slider, alpha slider, hex field, preview row. The sliders and the hex field are
			// linked to the picker view and seeded with the start color.
			if (builder.isLightnessSliderEnabled)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						ColorPickerDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
				(builder.lightnessSlider = new LightnessSlider(context)).setLayoutParams(params);
				builder.pickerContainer.addView(builder.lightnessSlider);
				builder.colorPickerView.setLightnessSlider(builder.lightnessSlider);
				builder.lightnessSlider.setColor(builder.getStartColor(builder.initialColor));
			}
			if (builder.isAlphaSliderEnabled)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						ColorPickerDialogBuilder.getDimensionAsPx(context, com.flask.colorpicker.R.dimen.default_slider_height));
				(builder.alphaSlider = new AlphaSlider(context)).setLayoutParams(params);
				builder.pickerContainer.addView(builder.alphaSlider);
				builder.colorPickerView.setAlphaSlider(builder.alphaSlider);
				builder.alphaSlider.setColor(builder.getStartColor(builder.initialColor));
			}
			if (builder.isColorEditEnabled)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				(builder.colorEdit = (EditText) View.inflate(context, com.flask.colorpicker.R.layout.picker_edit, null))
						.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				builder.colorEdit.setSingleLine();
				builder.colorEdit.setVisibility(View.GONE);
				// Nine characters fit '#' plus eight hex digits when alpha is shown; seven fit '#'
				// plus six otherwise.
				int maxLength = builder.isAlphaSliderEnabled ? 9 : 7;
				builder.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
				builder.pickerContainer.addView(builder.colorEdit, params);
				builder.colorEdit.setText(Utils.getHexString(builder.getStartColor(builder.initialColor), builder.isAlphaSliderEnabled));
				builder.colorPickerView.setColorEdit(builder.colorEdit);
			}
			if (builder.isPreviewEnabled)
			{
				(builder.colorPreview = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_preview, null)).setVisibility(View.GONE);
				builder.pickerContainer.addView(builder.colorPreview);
				if (builder.initialColor.length != 0)
				{
					// Example: for an array holding white followed by nulls, the first pass adds
					// one white swatch and the second pass stops at the null, so the row shows a
					// single swatch.
					int colorIndex = 0;
					while (true)
					{
						Integer[] previewColors = builder.initialColor;
						// The loop stops at the end of the array, at the builder.pickerCount limit, or at
						// the first null entry, whichever comes first.
						if (colorIndex >= previewColors.length || colorIndex >= builder.pickerCount || previewColors[colorIndex] == null)
						{
							break;
						}
						LinearLayout colorItem = (LinearLayout) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null);
						((ImageView) colorItem.findViewById(com.flask.colorpicker.R.id.image_preview))
								.setImageDrawable(new ColorDrawable(builder.initialColor[colorIndex].intValue()));
						builder.colorPreview.addView(colorItem);
						colorIndex++;
					}
				}
				else
				{
					((ImageView) View.inflate(context, com.flask.colorpicker.R.layout.color_selector, null))
							.setImageDrawable(new ColorDrawable(Color.WHITE));
				}
				builder.colorPreview.setVisibility(View.VISIBLE);
				ColorPickerView previewPicker = builder.colorPickerView;
				LinearLayout previewLayout = builder.colorPreview;
				// The swatch at the start index gets a white background as its selection marker.
				Integer previewIndex = builder.getStartOffset(builder.initialColor);
				if (previewLayout != null)
				{
					previewPicker.colorPreview = previewLayout;
					if (previewIndex == null)
					{
						previewIndex = 0;
					}
					int childCount = previewLayout.getChildCount();
					// Swatches are wired only when the row has children and is visible;
					// setVisibility just above makes it visible.
					if (childCount != 0 && previewLayout.getVisibility() == View.VISIBLE)
					{
						for (int childIndex = 0; childIndex < childCount; childIndex++)
						{
							View childAt = previewLayout.getChildAt(childIndex);
							// Only LinearLayout children, which the inflated color_selector items
							// are, are tagged with their position and given a
							// ColorPreviewClickListener bound to the picker.
							if (childAt instanceof LinearLayout)
							{
								LinearLayout childLayout = (LinearLayout) childAt;
								if (childIndex == previewIndex.intValue())
								{
									childLayout.setBackgroundColor(Color.WHITE);
								}
								ImageView previewImage = (ImageView) childLayout.findViewById(com.flask.colorpicker.R.id.image_preview);
								previewImage.setClickable(true);
								previewImage.setTag(Integer.valueOf(childIndex));
								previewImage.setOnClickListener(new ColorPreviewClickListener(previewPicker));
							}
						}
					}
				}
			}
			// The dialog is shown over this screen and the method returns, so choosing a color
			// never finishes the activity.
			builder.alertDialogBuilder.create().show();
			return;
		}
		else
		{
			return;
		}
		finish();
	}

	/**
	 * Each font cell carries its asset path in the tag of its txtdemo view. A click loads that
	 * file as the preview's typeface and copies the path into the preview's tag, where Done later
	 * reads it as the font result.
	 */
	public class FontItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
		{
			TextView fDemoText = (TextView)view.findViewById(R.id.txtdemo);
			sampleText.setTypeface(Typeface.createFromAsset(getAssets(), fDemoText.getTag().toString()));
			sampleText.setTag("" + fDemoText.getTag().toString());
		}
	}

	public class SampleTextWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable editable)
		{
			// An empty input restores the placeholder "Sample", so the preview never goes blank;
			// any other content is copied through as a string.
			if (TypeActivity.this.textInput.length() == 0 || TypeActivity.this.textInput.equals("") || TypeActivity.this.textInput == null)
			{
				sampleText.setText("Sample");
			}
			else
			{
				sampleText.setText("" + editable);
			}
		}

		/**
		 * Only the final text is used, so the before and during callbacks do nothing.
		 */
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{

		}

		public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{

		}


	}
}
