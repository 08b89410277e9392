/*
 * Drives the launcher and the editor under Robolectric with native graphics, so drawn views give
 * real pixels. The launcher queues a picker request, which is answered with the photo's file URI.
 * The intent the launcher then starts is handed unchanged to the editor, and each screen goes
 * through the screenshot helper.
 */
package com.garvitro.pixeleffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.garvitro.pixeleffect.Activity.ImageEditingActivity;
import com.garvitro.pixeleffect.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does: opens the launcher, picks the photo given by -Dphoto and lands in
 * the editor. Saves a PNG of each screen into target/screens/. Run with
 * mvn -B -q test -Dtest=StartApp -Dphoto=path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo", ""));
        // Checked before any activity is built, so a missing or wrong -Dphoto stops the run with
        // the usage message.
        if (!photo.isFile()) {
            throw new IllegalArgumentException("give a photo file: -Dphoto=path/to/photo.jpg");
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have a size to capture.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(launcher, new File(screens, "launcher.png"));
        launcher.findViewById(R.id.btn_pick).performClick();
        // Answers the photo request as the system picker would.
        ShadowActivity shadowLauncher = shadowOf(launcher);
        // The picker intent is taken off the queue so that receiveResult can match the result to
        // that request.
        Intent pick = shadowLauncher.getNextStartedActivity();
        shadowLauncher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent open = shadowLauncher.getNextStartedActivity();
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, open).setup().get();
        screenshot(editor, new File(screens, "editor.png"));
        System.out.println("screens saved in " + screens.getAbsolutePath());
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw, which is why only activities that
        // have been set up are captured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
