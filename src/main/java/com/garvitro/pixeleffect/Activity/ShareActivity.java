/*
 * Screen opened after a save. It reads the path that ImageEditingActivity left in its static
 * savedFilePath and shows the decoded file. A chooser then sends that same file as a JPEG stream.
 */
package com.garvitro.pixeleffect.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garvitro.pixeleffect.R;

import java.io.File;

/**
 * Shows the saved picture and shares it. Done answers RESULT_OK, which closes the editor; back
 * answers RESULT_CANCELED and the editor stays open.
 */
public class ShareActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Copied once into a final local, so both click listeners use the path present at creation
        // even if the editor's field changes later.
        final String savedFilePath = ImageEditingActivity.savedFilePath;
        ImageView savedImage = (ImageView) findViewById(R.id.iv_saved);
        savedImage.setImageBitmap(BitmapFactory.decodeFile(savedFilePath));
        Button shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedFilePath)));
                // createChooser wraps the send intent, so the started activity carries it under
                // EXTRA_INTENT and is not the ACTION_SEND itself.
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });
        Button doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
