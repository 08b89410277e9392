/*
 * Robolectric tests with native graphics. They build real activities and check results by drawing
 * views into bitmaps and reading pixels. Before each test, openEditor clears the editor's static
 * sticker references and puts a 64x48 photo of one known colour into MainActivity.selectedBitmap,
 * then creates ImageEditingActivity. The helpers send taps and two-step drags, drain the main
 * looper so posted work runs, and compare drawables with resources.
 */
package com.garvitro.pixeleffect.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvitro.pixeleffect.R;
import com.garvitro.pixeleffect.util.AppConstants;
import com.garvitro.pixeleffect.view.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Drives what a user does on each screen, with real layouts, resources and drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * One flat colour, so the unfiltered photo's centre pixel can be compared exactly and any
     * filter visibly changes it.
     */
    private static final int PHOTO_COLOR = Color.rgb(200, 100, 50);
    /**
     * The filter the tests expect on the overlay once a pixel or 3D item is chosen: white painted
     * over its visible pixels.
     */
    private static final PorterDuffColorFilter WHITE_TINT =
            new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    private ActivityController<ImageEditingActivity> controller;
    private ImageEditingActivity editor;
    private FrameLayout frame;

    @Before
    public void openEditor() {
        // These statics live on between tests in the same process, so they are reset before the
        // editor starts.
        ImageEditingActivity.activeStickerView = null;
        ImageEditingActivity.activeTextView = null;
        MainActivity.selectedBitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        MainActivity.selectedBitmap.eraseColor(PHOTO_COLOR);
        // setup drives the activity through create, start, resume and visible, so the layout
        // exists and views have sizes before a test acts.
        controller = Robolectric.buildActivity(ImageEditingActivity.class).setup();
        editor = controller.get();
        frame = (FrameLayout) editor.findViewById(R.id.frm_layout);
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as posted clicks or dialog work, so the
        // assertions see the settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** A press at (x, y), a drag in two steps to (toX, toY), and a release. */
    private static void touch(View view, float x, float y, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // All events share one timestamp, and equal start and end points make this a tap. The move
        // is split in two because HorizontalListView only starts dragging on the first move past
        // the slop. Only the second move scrolls there, while the sticker view moves on both.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                (x + toX) / 2, (y + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static int pixel(View view, float x, float y) {
        // Renders the whole view, with its children and filters, into a fresh bitmap and reads one
        // pixel, so the assertions check what the screen would show.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    private boolean shows(View imageView, int drawableId) {
        // Compares the bitmap behind the view's drawable, pixel by pixel, with a fresh decode of
        // the resource; the drawable must be a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), drawableId));
    }

    private static int centrePixel(int drawableId, View view) {
        // Decodes the resource at the test density and takes its middle pixel as the colour
        // expected where the sticker's centre is drawn.
        Bitmap art = BitmapFactory.decodeResource(view.getResources(), drawableId);
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    @Test
    public void pickedPhotoOpensEditorAndCancelledPickStays() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowLauncher = shadowOf(launcher);
        launcher.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowLauncher.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowLauncher.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowLauncher.getNextStartedActivity());

        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 30x20 PNG so the launcher's decode path runs and the size the editor
            // shows can be checked.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowLauncher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent open = shadowLauncher.getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), open.getComponent().getClassName());
        // The editor is built from the launcher's own intent, which carries no picture, so the
        // 30x20 size proves the hand-off went through the static field.
        ImageEditingActivity opened = Robolectric.buildActivity(ImageEditingActivity.class, open).setup().get();
        ImageView photoView = (ImageView) opened.findViewById(R.id.org_img);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void filterStripRunsEachFilterOnThePhoto() {
        click(R.id.ll_filter);
        assertEquals(View.VISIBLE, visibility(R.id.effect_list));
        View photo = editor.findViewById(R.id.org_img);
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        // Item 1 (the second 64dp thumbnail) is grey.
        View strip = editor.findViewById(R.id.effect_list);
        // At density 1 each thumbnail is 64 px, so x = 96 falls in item 1 (64 to 128) and x = 32
        // in item 0.
        touch(strip, 96, 20, 96, 20);
        int grey = pixel(photo, x, y);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        touch(strip, 32, 20, 32, 20);
        // Filter 0 clears the colour filter, so the exact photo colour returns.
        assertEquals(PHOTO_COLOR, pixel(photo, x, y));
        // Each of the 19 items gives a different picture.
        Set<Integer> colors = new HashSet<>();
        AdapterView<?> list = (AdapterView<?>) strip;
        for (int position = 0; position < 19; position++) {
            // performItemClick with a null view still reaches the strip's listener, so every
            // filter runs without touches. Nineteen different centre colours mean no two filters
            // give the same result on this photo.
            list.performItemClick(null, position, position);
            colors.add(pixel(photo, x, y));
        }
        assertEquals(19, colors.size());
    }

    @Test
    public void pixelStripPutsTheItemOverThePhotoInWhite() {
        click(R.id.ll_effect);
        assertEquals(View.VISIBLE, visibility(R.id.pixeleffect_list));
        // The third thumbnail shows the third id, and a tap on it reports position 2.
        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.pixeleffect_list);
        assertTrue(shows(strip.getChildAt(2), R.drawable.pixel2));
        // x = 160 lies in the third 64 px cell (128 to 192), which is position 2.
        touch(strip, 160, 20, 160, 20);
        assertTrue(shows(editor.findViewById(R.id.pixel_image), R.drawable.pixel2));
        ImageView overlay = (ImageView) editor.findViewById(R.id.pixel_image);
        assertEquals(WHITE_TINT, overlay.getColorFilter());
    }

    @Test
    public void threeDStripScrollsToItsEndAndPutsTheLastItemOver() {
        click(R.id.ll_3d);
        // No interstitial is loaded, so none shows and the strip opens.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(R.id.pixel3deffect_list));
        View strip = editor.findViewById(R.id.pixel3deffect_list);
        // Twelve 64dp items: a long drag stops at the end, where the last item is under x = 300.
        touch(strip, 300, 20, -1700, 20);
        // A tap, not a drag, so it picks the item under x = 300.
        touch(strip, 300, 20, 300, 20);
        assertTrue(shows(editor.findViewById(R.id.pixel_image), R.drawable.pixel_mask_2));
        assertEquals(WHITE_TINT, ((ImageView) editor.findViewById(R.id.pixel_image)).getColorFilter());
    }

    @Test
    public void panelButtonsShowOneStripAndHideItOnTheSecondPress() {
        // Each press must show its own strip and hide the other two; the last entry goes back to
        // the filter strip after the others.
        int[] buttons = {R.id.ll_filter, R.id.ll_effect, R.id.ll_3d, R.id.ll_filter};
        int[] strips = {R.id.effect_list, R.id.pixeleffect_list, R.id.pixel3deffect_list, R.id.effect_list};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            for (int strip : new int[]{R.id.effect_list, R.id.pixeleffect_list, R.id.pixel3deffect_list}) {
                assertEquals(strip == strips[i] ? View.VISIBLE : View.GONE, visibility(strip));
            }
        }
        // Pressing the button of the strip that is already open hides it, and a further press
        // shows it again.
        click(R.id.ll_filter);
        assertEquals(View.GONE, visibility(R.id.effect_list));
        click(R.id.ll_filter);
        assertEquals(View.VISIBLE, visibility(R.id.effect_list));
    }

    @Test
    public void colorPickerOkTintsTheOverlayAndCancelLeavesIt() {
        ImageView overlay = (ImageView) editor.findViewById(R.id.pixel_image);
        click(R.id.ll_color);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Swatches are found by their colour tag; a choice only takes effect when the positive
        // button is pressed.
        picker.getWindow().getDecorView().findViewWithTag(Color.GREEN).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), overlay.getColorFilter());

        click(R.id.ll_color);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getWindow().getDecorView().findViewWithTag(Color.BLUE).performClick();
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button discards the blue choice, so the green tint stays.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), overlay.getColorFilter());
    }

    /**
     * Opens the sticker grid, picks position 0 and checks that the dialog closed; this adds one
     * sticker to the frame.
     */
    private void addSticker() {
        click(R.id.ll_sticker);
        Dialog grid = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) grid.findViewById(R.id.gridStickerList)).performItemClick(null, 0, 0);
        idle();
        assertFalse(grid.isShowing());
    }

    @Test
    public void stickerIsAddedMovedScaledSelectedAndRemoved() {
        click(R.id.ll_sticker);
        Dialog grid = ShadowDialog.getLatestDialog();
        // The dialog's back control closes it without adding a child to the frame.
        grid.findViewById(R.id.back_dialog).performClick();
        assertFalse(grid.isShowing());
        int children = frame.getChildCount();
        addSticker();
        assertEquals(children + 1, frame.getChildCount());
        View first = frame.getChildAt(children);
        // The 96px sticker starts in the middle, in edit mode: red delete handle at its top left.
        float cx = frame.getWidth() / 2f;
        float cy = frame.getHeight() / 2f;
        int stickerColor = centrePixel(R.drawable.s111, first);
        assertEquals(Color.RED, pixel(frame, cx - 48, cy - 48));
        // The press at the centre lands on the sticker and drags it 60 px right, so its centre
        // colour must then show at cx + 60.
        touch(frame, cx, cy, cx + 60, cy);
        assertEquals(stickerColor, pixel(frame, cx + 60, cy));
        // Dragging the scale-and-rotate handle outwards makes it larger.
        assertNotEquals(stickerColor, pixel(frame, cx + 60 + 55, cy));
        // Starts on the blue handle, now at (cx + 108, cy + 48) after the move, and drags along
        // the same diagonal away from the centre (cx + 60, cy). The distance grows from about 68
        // px to about 141 px, a scale of about 2.08 with no rotation. The half-width of about 100
        // px then reaches cx + 115.
        touch(frame, cx + 108, cy + 48, cx + 160, cy + 100);
        assertEquals(stickerColor, pixel(frame, cx + 60 + 55, cy));
        // A second sticker takes edit mode; a touch on the first gives it back.
        addSticker();
        assertNotEquals(Color.RED, pixel(frame, cx + 12, cy - 48));
        // The second sticker spans cx - 48 to cx + 48, so a tap at cx + 60 lands only on the first
        // sticker, which becomes active again.
        touch(frame, cx + 60, cy, cx + 60, cy);
        assertEquals(first, ImageEditingActivity.activeStickerView);
        // A tap beside both stickers ends edit mode.
        touch(frame, 5, 5, 5, 5);
        assertNotEquals(Color.RED, pixel(frame, cx - 48, cy - 48));
        // The delete handle of the selected second sticker removes it.
        touch(frame, cx, cy, cx, cy);
        touch(frame, cx - 48, cy - 48, cx - 48, cy - 48);
        assertEquals(children + 1, frame.getChildCount());
        assertEquals(first, frame.getChildAt(children));
    }

    @Test
    public void textDialogAddsTheTypedTextAsASticker() {
        click(R.id.ll_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText input = (EditText) dialog.findViewById(R.id.edittext);
        input.setText("Hello");
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        ((AdapterView<?>) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 3, 3);
        // Choosing font position 3 in the grid must give the input field a typeface.
        assertNotNull(input.getTypeface());
        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        ((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        assertEquals(Color.RED, input.getCurrentTextColor());
        dialog.findViewById(R.id.iv_gravity).performClick();
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        dialog.findViewById(R.id.iv_keyboard).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        dialog.findViewById(R.id.iv_done).performClick();
        idle();

        assertFalse(dialog.isShowing());
        View text = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(text instanceof TextStickerView);
        Bitmap textBitmap = ImageEditingActivity.textBitmap;
        // The sticker bitmap must be narrower than the txtEnteredText view.
        assertTrue(textBitmap.getWidth() < dialog.findViewById(R.id.txtEnteredText).getWidth());
        // The OR sets full alpha, so only the pixel's RGB is compared with red.
        assertEquals(Color.RED, pixel(frame, frame.getWidth() / 2f, frame.getHeight() / 2f) | 0xFF000000);
        // Its delete handle removes it, as for an image sticker.
        float left = (frame.getWidth() - textBitmap.getWidth()) / 2f;
        float top = (frame.getHeight() - textBitmap.getHeight()) / 2f;
        touch(frame, left, top, left, top);
        assertEquals(-1, frame.indexOfChild(text));
    }

    @Test
    public void trimTransparentBitmapKeepsExactlyTheVisiblePixels() {
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has nothing to keep and gives null.
        assertNull(editor.trimTransparentBitmap(bitmap));
        bitmap.setPixel(10, 30, Color.RED);
        bitmap.setPixel(189, 5, Color.BLUE);
        // An alpha of 1 out of 255 still counts as visible, so this pixel sets the bottom edge.
        bitmap.setPixel(50, 74, 0x01000000);
        Bitmap trimmed = editor.trimTransparentBitmap(bitmap);
        // The bounds run from x 10 to 189 and y 5 to 74 inclusive: 180 wide and 70 high, with red
        // moving to (0, 25) and blue to (179, 0).
        assertEquals(180, trimmed.getWidth());
        assertEquals(70, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 25));
        assertEquals(Color.BLUE, trimmed.getPixel(179, 0));
    }

    @Test
    public void colorPaletteHasOpaqueHueSwatchesBeforeTheGreyRamp() {
        ArrayList palette = ImageEditingActivity.createColorPalette();
        for (int i = 0; i < palette.size(); i++) {
            int color = (Integer) palette.get(i);
            assertEquals(0xFF, Color.alpha(color));
            // Swatch 114 starts the grey ramp at black.
            assertEquals(i >= 114, Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color));
        }
        assertEquals(Color.BLACK, palette.get(114));
    }

    @Test
    public void saveWritesTheFrameAsJpegAndOpensTheShareScreen() {
        // Opens the filter strip and applies filter 1, grey, before adding a sticker.
        click(R.id.ll_filter);
        ((AdapterView<?>) editor.findViewById(R.id.effect_list)).performItemClick(null, 1, 1);
        addSticker();
        click(R.id.save);

        File saved = new File(ImageEditingActivity.savedFilePath);
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.appFolderName);
        assertEquals(folder, saved.getParentFile());
        // The file name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap image = BitmapFactory.decodeFile(saved.getPath(), options);
        // outMimeType reports what the decoder found in the file, so this checks the actual
        // encoding, not the extension.
        assertEquals("image/jpeg", options.outMimeType);
        // The photo is grey in the file, and the sticker shows without its handles.
        int grey = image.getPixel(frame.getWidth() / 2 + 40, frame.getHeight() / 2 - 80);
        // 80 px above the centre is outside the 96 px sticker but on the grey photo; JPEG loss is
        // allowed a small gap between channels.
        assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) < 8);
        // Just inside the sticker's top-left corner, where the red delete handle would be drawn in
        // edit mode. A pixel that is not strongly red shows the handles were left out of the saved
        // frame.
        int corner = image.getPixel(frame.getWidth() / 2 - 44, frame.getHeight() / 2 - 44);
        assertTrue(Color.red(corner) < 200 || Color.blue(corner) > 80);
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(editor).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share screen is started for a result with request code 456.
        assertEquals(456, share.requestCode);
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditor() throws Exception {
        // A plain file in the folder's place makes writing the JPEG fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.appFolderName).createNewFile());
        click(R.id.save);
        // When the write fails the editor stays open: it shows a toast, starts no share screen and
        // sends no media scan broadcast.
        assertEquals("save failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(editor).getBroadcastIntents().isEmpty());
    }

    @Test
    public void shareScreenSendsTheImageAndItsDoneClosesTheEditor() {
        click(R.id.save);
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Built from the editor's own intent; ShareActivity reads the path from the editor's
        // static field, not from the intent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.iv_saved)).getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        // The started activity is the chooser, so the send intent is taken out of EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(ImageEditingActivity.savedFilePath)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_done).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // The cancelled result goes first, because an OK result finishes the editor.
        shadowOf(editor).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backButtonOpensTheLauncher() {
        click(R.id.ic_back);
        Intent launcher = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void interstitialsLoadOnCreateAndResumeAndNeverShow() {
        // The second network's stand-in tells the editor's listener that no ad was served.
        assertEquals(1, ShadowLog.getLogsForTag("dddddd").size());
        // Each load attempt writes one entry under tag dddddd: one from creation and one more
        // after pause and resume.
        controller.pause().resume();
        assertEquals(2, ShadowLog.getLogsForTag("dddddd").size());
        click(R.id.save);
        // Save goes straight to the share screen and nothing else is started after it, so no
        // interstitial was shown.
        assertEquals(ShareActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
