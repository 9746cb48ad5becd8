package app.erase.gesture;

import android.graphics.Bitmap;

import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

public class SelectionHolder {
    public static ArrayList<String> imagePaths;
    public static int counter;


    public static c.h.a.b.c_2 displayOptions;

    static {
        // Display options for image loading: placeholder, RGB_565 to halve memory per pixel, and
        // integer sample size decoding.
        final c.h.a.b.c_2.b_2 builder = new c.h.a.b.c_2.b_2();
        builder.j = c.h.a.b.m.d_2.IN_SAMPLE_INT;
        builder.i = true;
        builder.h = true;
        builder.a(Bitmap.Config.RGB_565);
        builder.a = R.drawable.placeholder;
        builder.m = true;
        displayOptions = builder.a();


        // Static selection state shared across screens, starting empty.
        counter = 0;
        imagePaths = new ArrayList<String>();


    }


}
