package com.selbenor.autobackground.backgroundchager;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture just saved; its file path comes in the "savedImagePath" extra.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);
        ImageView savedImage = findViewById(R.id.compose_saved_image);
        // A missing extra or an unreadable file makes decodeFile return null, which leaves the
        // view empty.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("savedImagePath")));
    }
}
