/*
 * Launcher screen: the button asks the system for any image through ACTION_GET_CONTENT, and the
 * result handler decodes the chosen content into the static selectedBitmap and then starts
 * ImageEditingActivity. The editor gets no picture in its intent; it reads that static field, so
 * the field must be set before the editor starts.
 */
package com.garvitro.pixeleffect.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garvitro.pixeleffect.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: picks a photo and opens the editor with it.
 */
public class MainActivity extends c {

    /** The photo that the editor shows. */
    public static Bitmap selectedBitmap;
    /**
     * Ties the picker's answer back to this screen; onActivityResult ignores results that carry
     * any other request code.
     */
    private static final int PICK_IMAGE_REQUEST = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button pickButton = (Button) findViewById(R.id.btn_pick);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick leaves the launcher as it is.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || intent == null) {
            return;
        }
        // try-with-resources closes the stream whether decoding succeeds or opening throws. An
        // IOException is only logged, and the launcher stays open without starting the editor.
        try (InputStream inputStream = getContentResolver().openInputStream(intent.getData())) {
            selectedBitmap = BitmapFactory.decodeStream(inputStream);
            startActivity(new Intent(MainActivity.this, ImageEditingActivity.class));
        } catch (IOException e) {
            Log.e("MainActivity", "cannot read the picked photo", e);
        }
    }
}
