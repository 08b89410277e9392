/*
 * Runs the photo editor screen: it shows the bitmap picked in MainActivity with a chosen pixel
 * overlay drawable above it, applies filters, and stacks image and text stickers inside
 * editFrameLayout. onCreate looks up the views, fills the sticker, filter and pixel lists, and
 * wires each toolbar button. The filter, pixel and 3D buttons share three visibility flags that
 * decide which horizontal list is open. Text is drawn into a TextView, copied to a bitmap, trimmed
 * and wrapped in a TextStickerView. On save, the frame is drawn into a bitmap and written as a
 * JPEG before ShareActivity opens; onActivityResult closes the editor when that screen returns
 * RESULT_OK.
 */
package com.garvitro.pixeleffect.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.c.a_2;
import android.support.v7.app.c;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitro.pixeleffect.R;
import com.garvitro.pixeleffect.adapter.EffectAdapter;
import com.garvitro.pixeleffect.adapter.FontAdapter;
import com.garvitro.pixeleffect.adapter.PixelListAdapter;
import com.garvitro.pixeleffect.adapter.StickerAdapter;
import com.garvitro.pixeleffect.util.AppConstants;
import com.garvitro.pixeleffect.util.ImageEffects;
import com.garvitro.pixeleffect.view.HorizontalListView;
import com.garvitro.pixeleffect.view.ImageStickerView;
import com.garvitro.pixeleffect.view.TextStickerView;
import com.facebook.ads.g;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also acts as the listener for the rewarded ad API it implements; two of its callbacks set
 * AppConstants.featureUnlocked.
 */
public class ImageEditingActivity extends c implements com.google.android.gms.ads.reward.b {

    /** capture bitmap object */
    public static Bitmap    captureBitmap;
    /** canvas object */
    public static Canvas    captureCanvas;
    /** static text image object */
    public static Bitmap    textBitmap;
    /** static view text object */
    public static TextStickerView activeTextView;
    /**
     * Replaced with a new adapter each time the sticker dialog opens.
     */
    public static StickerAdapter stickerAdapter;
    /** static view sticker object */
    public static ImageStickerView activeStickerView;
    /** saved file path */
    public static String                          savedFilePath;
    /**
     * Always copied from savedFilePath in the same step, so both hold the same path.
     */
    public static String                          lastSavedFilePath;
    HorizontalListView pixel3dEffectList;
    /**
     * Width and height, in pixels, of each colour swatch cell in the text dialog's palette grid.
     */
    private static int                            colorSwatchSize = 80;
    ImageView     pixelImageView;
    LinearLayout  effectButtonLayout;
    LinearLayout  threeDButtonLayout;
    LinearLayout  colorButtonLayout;
    InputMethodManager inputMethodManager;
    ImageView         colorButton;
    GridView          colorGridView;
    GridView          fontGridView;
    ImageView         keyboardButton;
    ImageView         fontStyleButton;
    ImageView         doneButton;
    FrameLayout       editFrameLayout;
    /**
     * Image stickers in the order they were added; onBringToFront moves an entry to the end of
     * this list.
     */
    private ArrayList<View>      stickerViews;
    /**
     * Assigned in both pixel list setups; since setupPixelEffectList runs last in onCreate, it
     * ends up holding the adapter of pixelEffectList.
     */
    private PixelListAdapter pixelAdapter;
    private EditText             textInput;
    private LinearLayout         fontListLayout;
    private LinearLayout         colorListLayout;
    private ImageView            gravityButton;
    private Typeface             currentTypeface;
    private Dialog               textDialog;
    /**
     * Text stickers, ordered the same way as stickerViews.
     */
    private ArrayList<View>      textViews;
    private ArrayList<Integer>   effect3dImageIds;
    private ArrayList<Integer>   pixelImageIds;
    private h     interstitialAd;
    private g facebookInterstitialAd;
    ImageView     originalImageView;
    LinearLayout  filterButtonLayout;
    LinearLayout  textButtonLayout;
    LinearLayout  stickerButtonLayout;
    LinearLayout  detailLayout;
    HorizontalListView effectList;
    ImageView     backButton;
    ImageView     saveButton;
    HorizontalListView pixelEffectList;
    /**
     * Window feature requested for the sticker dialog.
     */
    private int dialogWindowFeature = Window.FEATURE_NO_TITLE;
    /**
     * Filled once by populateStickerList in onCreate; positions in the sticker grid index directly
     * into this list.
     */
    private ArrayList<Integer>   stickerIds    = new ArrayList<>();
    /**
     * Colour applied to new text; it stays a field, so a reopened text dialog keeps the colour
     * picked last.
     */
    private int                  textColor     = Color.WHITE;
    /**
     * A font grid position is used as an index into this array, and the entry is loaded from the
     * app assets through Typeface.createFromAsset.
     */
    String[] fontFiles = {
            "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font6.ttf",
            "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF",
            "font20.ttf", "font22.ttf"};
    /**
     * Text alignment cycle state: 0 means the next tap sets right, 1 means the next tap sets left,
     * 2 means the next tap sets centre.
     */
    private int                  gravityState = 0;
    /**
     * True when the next tap on the filter button should open effectList; each panel button clears
     * its own flag when it opens its list.
     */
    private boolean effectPanelVisible = true;
    private boolean pixelPanelVisible = true;
    private boolean pixel3dPanelVisible = true;

    /**
     * Builds the drawable list for the 3D list; the position of a tapped item indexes
     * effect3dImageIds, so the order here is the order the user sees.
     */
    private void setupPixel3dEffectList() {

        effect3dImageIds = new ArrayList<>();
        effect3dImageIds.add(R.drawable.splash_01);
        effect3dImageIds.add(R.drawable.splash_02);
        effect3dImageIds.add(R.drawable.splash_03);
        effect3dImageIds.add(R.drawable.splash_04);
        effect3dImageIds.add(R.drawable.splash_06);
        effect3dImageIds.add(R.drawable.bg_3d_1_black);
        effect3dImageIds.add(R.drawable.bg_3d_3_black);
        effect3dImageIds.add(R.drawable.bg_3d_4_black);
        effect3dImageIds.add(R.drawable.bg_3d_5_black);
        effect3dImageIds.add(R.drawable.bg_3d_6_black);
        effect3dImageIds.add(R.drawable.pixel_mask_1);
        effect3dImageIds.add(R.drawable.pixel_mask_2);
        pixelAdapter = new PixelListAdapter(ImageEditingActivity.this, effect3dImageIds);
        pixel3dEffectList.setAdapter(pixelAdapter);
        pixel3dEffectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Replaces the overlay drawable above the photo and resets its colour filter using
                // R.color.white, which undoes any colour picked earlier through the colour button.
                pixelImageView.setImageResource(effect3dImageIds.get(position));
                pixelImageView.setColorFilter(a_2.c(getApplicationContext(),
                        R.color.white));
            }
        });
    }

    /**
     * Same pattern as setupPixel3dEffectList, but for the flat pixel list; splash_05 comes first,
     * which is also the overlay onCreate shows on start.
     */
    private void setupPixelEffectList() {
        pixelImageIds = new ArrayList<>();
        pixelImageIds.add(R.drawable.splash_05);
        pixelImageIds.add(R.drawable.pixel1);
        pixelImageIds.add(R.drawable.pixel2);
        pixelImageIds.add(R.drawable.pixel4);
        pixelImageIds.add(R.drawable.pixel6);
        pixelImageIds.add(R.drawable.pixel9);
        pixelImageIds.add(R.drawable.pixel10);
        pixelImageIds.add(R.drawable.pixel11);
        pixelImageIds.add(R.drawable.pixel3);
        pixelImageIds.add(R.drawable.pixel7);
        pixelImageIds.add(R.drawable.pixel8);
        pixelImageIds.add(R.drawable.pixel12);
        pixelImageIds.add(R.drawable.pixel26);
        pixelImageIds.add(R.drawable.pixel27);
        pixelImageIds.add(R.drawable.pixel28);
        pixelImageIds.add(R.drawable.pixel29);
        pixelImageIds.add(R.drawable.pixel30);
        pixelImageIds.add(R.drawable.pixel31);
        pixelImageIds.add(R.drawable.pixel32);
        pixelImageIds.add(R.drawable.pixel33);
        pixelImageIds.add(R.drawable.pixel5);
        pixelImageIds.add(R.drawable.thumb_pixel_41);
        pixelImageIds.add(R.drawable.pixel13);
        pixelImageIds.add(R.drawable.pixel14);
        pixelImageIds.add(R.drawable.pixel15);
        pixelImageIds.add(R.drawable.pixel16);
        pixelImageIds.add(R.drawable.pixel17);
        pixelImageIds.add(R.drawable.pixel18);
        pixelImageIds.add(R.drawable.pixel19);
        pixelImageIds.add(R.drawable.pixel20);
        pixelImageIds.add(R.drawable.pixel21);
        pixelImageIds.add(R.drawable.pixel22);
        pixelImageIds.add(R.drawable.pixel23);
        pixelImageIds.add(R.drawable.pixel24);
        pixelImageIds.add(R.drawable.pixel25);
        pixelAdapter = new PixelListAdapter(ImageEditingActivity.this, pixelImageIds);
        pixelEffectList.setAdapter(pixelAdapter);
        pixelEffectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pixelImageView.setImageResource(pixelImageIds.get(position));
                pixelImageView.setColorFilter(a_2.c(getApplicationContext(), R.color.white));
            }
        });
    }

    /**
     * Fixes alpha at 0xFF, so every colour it returns is fully opaque; hue is in degrees and
     * saturation and value are in 0 to 1.
     */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(0xFF, new float[]{hue, saturation, value});
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap, and also stores that bitmap and its canvas in
     * the static fields.
     */
    public static Bitmap captureViewBitmap(View view) {
        // A view that has never been measured, such as the ImageView built for new text, is first
        // measured with WRAP_CONTENT passed as both specs and laid out at the origin at that size.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(captureCanvas);
            return captureBitmap;
        } else {
            // An already laid out view is captured at its current size; calling layout with its
            // own bounds leaves its position unchanged.
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(captureCanvas);
            return captureBitmap;
        }
    }

    /**
     * Takes the previous text sticker out of edit mode before marking the new one, so only one
     * text sticker is ever in edit at once.
     */
    private void setActiveText(TextStickerView textView) {
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeTextView = textView;
        activeTextView.setInEdit(true);
    }

    private void setActiveSticker(ImageStickerView stickerView) {
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
        activeStickerView = stickerView;
        activeStickerView.setInEdit(true);
    }

    /**
     * Writes the bitmap as a full-quality JPEG into AppConstants.appFolderName under external
     * storage and returns whether the write succeeded. The file name comes from the current time
     * in yyyyMMdd_HHmmss format with a .jpeg suffix. mkdirs is called unconditionally and does
     * nothing when the folder already exists.
     */
    private boolean saveBitmapToCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        OutputStream fileOutputStream = null;
        File externalRootPath = Environment.getExternalStorageDirectory();
        File dirPath = new File(externalRootPath.getAbsolutePath() + "/" + AppConstants.appFolderName);
        dirPath.mkdirs();
        String currentDateTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String photo = currentDateTimeString + ".jpeg";
        File file = new File(dirPath, photo);
        String cacheFileUri = "file://" + externalRootPath.getAbsolutePath() + "/" + AppConstants.appFolderName + "/" + photo;
        savedFilePath = externalRootPath.getAbsolutePath() + "/" + AppConstants.appFolderName + "/" + photo;
        lastSavedFilePath = savedFilePath;
        Log.d("cache uri=", cacheFileUri);
        try {
            fileOutputStream = new FileOutputStream(file);
            // compress reports failure through its return value instead of an exception, so the
            // stream is flushed and closed first and then the result decides between false and a
            // media scan.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            if (!written) {
                return false;
            }
            // Broadcasting the scan intent for the new file lets the media store index it so
            // gallery apps can list it.
            Intent intent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(file));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds a new image sticker for the given drawable on top of editFrameLayout, records it in
     * stickerViews, and makes it the active sticker.
     */
    private void addSticker(int resId) {
        final ImageStickerView stickerView = new ImageStickerView(this);
        stickerView.setImageResource(resId);
        stickerView.setOperationListener(new ImageStickerView.OperationListener() {

            @Override
            public void onRemove() {
                stickerViews.remove(stickerView);
                editFrameLayout.removeView(stickerView);
            }

            @Override
            public void onSelect(ImageStickerView stickerView) {
                // activeStickerView is already set by setActiveSticker when any sticker is added,
                // so the previous active sticker can be switched off here.
                activeStickerView.setInEdit(false);
                activeStickerView = stickerView;
                activeStickerView.setInEdit(true);
            }

            @Override
            public void onBringToFront(ImageStickerView stickerView) {
                // Moves the sticker to the end of stickerViews; for example [A, B, C] with A
                // brought forward becomes [B, C, A], and a sticker already last is left in place.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex != stickerViews.size() - 1) {
                    ImageStickerView lastSticker = (ImageStickerView) stickerViews.remove(currentIndex);
                    stickerViews.add(stickerViews.size(), lastSticker);
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        editFrameLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * Builds the text colour palette in a fixed order: 19 full-saturation hues (0 to 360 in steps
     * of 20), then three lighter tints per hue (57), then two darker shades per hue (38), and
     * finally a grey ramp from black towards white. The first three groups add up to 114 colours,
     * and the final grey step depends on float rounding of the accumulated 0.1f.
     */
    public static ArrayList createColorPalette() {
        ArrayList list = new ArrayList();
        for (int i = 0; i <= 360; i += 20) {
            list.add(hsvToColor(i, 1.0f, 1.0f));
        }
        for (int i = 0; i <= 360; i += 20) {
            list.add(hsvToColor(i, 0.25f, 1.0f));
            list.add(hsvToColor(i, 0.5f, 1.0f));
            list.add(hsvToColor(i, 0.75f, 1.0f));
        }
        for (int i = 0; i <= 360; i += 20) {
            list.add(hsvToColor(i, 1.0f, 0.5f));
            list.add(hsvToColor(i, 1.0f, 0.75f));
        }
        for (float i = 0.0f; i <= 1.0f; i += 0.1f) {
            list.add(hsvToColor(0.0f, 0.0f, i));
        }
        return list;
    }

    /**
     * Creates the full-screen ad object with the unit id from R.string.interstitial_full_screen;
     * its listener's a() callback calls loadInterstitialAd again, so another request follows from
     * inside the ad's own cycle.
     */
    private h createInterstitialAd() {
        h interstitial = new h(this);
        interstitial.a(getString(R.string.interstitial_full_screen));
        interstitial.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                loadInterstitialAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });
        return interstitial;
    }

    /**
     * interstitialAd must already be assigned; onCreate calls createInterstitialAd just before the
     * first load.
     */
    private void loadInterstitialAd() {
        c_2 adRequest = new c_2.a()
                .a();
        interstitialAd.a(adRequest);
    }

    /**
     * Checks the field for null and the result of a() on it before calling b(), so a call before
     * setup does nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public void p() {

    }

    @Override
    public void q() {

    }

    @Override
    public void r() {

    }

    /**
     * Builds a new ad object on each call, with the placement id from R.string.fb_interstitial,
     * and replaces any earlier one in the field; the only callback with a body logs the result of
     * b() on the error value.
     */
    private void loadFacebookInterstitialAd() {
        facebookInterstitialAd = new g(ImageEditingActivity.this, getResources().getString(R.string.fb_interstitial));
        facebookInterstitialAd.a(new com.facebook.ads.h() {
            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void a(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c facebookAdException) {
                Log.d("dddddd", "" + facebookAdException.b());
            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }
        });
        facebookInterstitialAd.a();
    }

    /**
     * Either of these two reward callbacks firing sets the shared featureUnlocked flag; nothing
     * here clears it.
     */
    @Override
    public void a(com.google.android.gms.ads.reward.a rewardItem) {
        AppConstants.featureUnlocked = true;
    }

    @Override
    public void c(int i) {
        AppConstants.featureUnlocked = true;
    }

    /**
     * Does nothing unless onResume has created the ad and b() on it returns true.
     */
    private void showFacebookInterstitialAd() {

        if (facebookInterstitialAd != null && facebookInterstitialAd.b()) {
            facebookInterstitialAd.c();
        }
    }

    /**
     * Appends to stickerIds rather than replacing it, so a second call would list every sticker
     * twice; onCreate calls it exactly once.
     */
    private void populateStickerList() {
        stickerIds.add(R.drawable.s111);
        stickerIds.add(R.drawable.s222);
        stickerIds.add(R.drawable.s333);
        stickerIds.add(R.drawable.s44);
        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s8);
        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s12);
        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s15);
        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s20);
        stickerIds.add(R.drawable.s21);
        stickerIds.add(R.drawable.s22);
        stickerIds.add(R.drawable.s23);
        stickerIds.add(R.drawable.s24);
        stickerIds.add(R.drawable.s25);
        stickerIds.add(R.drawable.s26);
        stickerIds.add(R.drawable.s27);
        stickerIds.add(R.drawable.s28);
        stickerIds.add(R.drawable.s29);
        stickerIds.add(R.drawable.s30);
        stickerIds.add(R.drawable.s31);
        stickerIds.add(R.drawable.s32);
        stickerIds.add(R.drawable.s33);
        stickerIds.add(R.drawable.s34);
    }

    /**
     * Opens a transparent sticker picker whose grid is backed by stickerIds; choosing an item adds
     * that sticker and closes the dialog, and tapping outside or the back icon closes it without
     * adding anything.
     */
    public void showStickerDialog() {
        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(dialogWindowFeature);
        stickerDialog.setContentView(R.layout.sticker_dialog);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);
        ImageView backDialogButton = (ImageView) stickerDialog.findViewById(R.id.back_dialog);
        backDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        GridView stickerGridView = (GridView) stickerDialog.findViewById(R.id.gridStickerList);
        stickerGridView.setAdapter(stickerAdapter);
        stickerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                addSticker(stickerIds.get(position));
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();
    }

    /**
     * method to remove transparent area
     * Used by text drawable
     */
    Bitmap trimTransparentBitmap(Bitmap bmp) {
        // The bounds start inverted (small at the size, large at -1) so that the first opaque
        // pixel sets all four of them.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;

        for (int i = 0; i < bmp.getHeight(); i++) {
            for (int k = 0; k < bmp.getWidth(); k++) {
                int pixel = bmp.getPixel(k, i);
                // The mask is needed because >> on a negative int keeps the sign bits; for
                // 0x80FF0000 the shift gives 0xFFFFFF80, and masking leaves alpha 0x80.
                int alpha = (pixel >> 24) & 0xff;
                if (alpha > 0)                 // pixel is not 100% transparent
                {
                    smallX = k < smallX ? k : smallX;
                    largeX = k > largeX ? k : largeX;
                    smallY = i < smallY ? i : smallY;
                    largeY = i > largeY ? i : largeY;
                }
            }
        }
        // If no pixel has alpha above zero, largeX stays -1 and is less than smallX, so the method
        // returns null instead of an empty bitmap.
        if (largeX < smallX || largeY < smallY) {
            return null;
        }

        // Width and height are inclusive spans; opaque pixels at (2,1) and (6,3) give a 5 by 3
        // crop starting at (2,1).
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * Builds the text entry dialog anew on each call and reassigns the widget fields, so those
     * fields always refer to the latest dialog. The chosen typeface, colour and gravity are
     * mirrored onto previewText. Tapping done converts the entry into a text sticker.
     */
    protected void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0);
        // Created here and never attached to a layout; it only receives the same typeface, colour
        // and gravity as the input field.
        final TextView previewText = new TextView(ImageEditingActivity.this);
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();
        fontListLayout = (LinearLayout) textDialog.findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);
        // grid view of fonts
        fontGridView = (GridView) textDialog.findViewById(R.id.gvfontlist);
        fontGridView.setAdapter(new FontAdapter(this, fontFiles));
        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                currentTypeface = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                textInput.setTypeface(currentTypeface);
                previewText.setTypeface(currentTypeface);
            }
        });
        // color palette grid view
        colorListLayout = (LinearLayout) textDialog.findViewById(R.id.lycolorlist);
        colorListLayout.setVisibility(View.GONE);
        colorGridView = (GridView) textDialog.findViewById(R.id.gvcolorlist);
        // The palette list is shared by the adapter and its getView override, which reads each
        // swatch colour back from it by position.
        final ArrayList list = createColorPalette();
        ArrayAdapter<Integer> colorAdapter =
                new ArrayAdapter<Integer>(getApplicationContext(),
                        android.R.layout.simple_list_item_1, list) {
                    @Override
                    public View getView(int position,
                                        View convertView, ViewGroup parent) {
                        // Reuses the stock one-line TextView as a blank colour cell: the
                        // background is set to the palette colour and the text is cleared.
                        TextView colorView = (TextView) super.getView(
                                position, convertView, parent);
                        colorView.setBackgroundColor((Integer) list.get(position));
                        colorView.setText("");
                        // The params are replaced first so getLayoutParams returns a grid params
                        // object, then its width and height are fixed at colorSwatchSize.
                        colorView.setLayoutParams(new
                                AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                        AbsListView.LayoutParams params =
                                (AbsListView.LayoutParams) colorView.getLayoutParams();
                        params.width = colorSwatchSize;
                        params.height = colorSwatchSize;
                        colorView.setLayoutParams(params);
                        colorView.requestLayout();
                        return colorView;
                    }
                };
        colorGridView.setAdapter(colorAdapter);
        colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item from the grid is the Integer colour from the palette list, unboxed into
                // textColor.
                textColor = (int) parent.getItemAtPosition(position);
                textInput.setTextColor(textColor);
                previewText.setTextColor(textColor);
            }
        });
        // The keyboard, font and colour buttons switch between three input modes: the keyboard
        // closes both lists, and the font and colour buttons each show their own list, hide the
        // other, and hide the keyboard.
        keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(
                        textInput,
                        InputMethodManager.SHOW_FORCED);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
            }
        });
        fontStyleButton = (ImageView) textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontListLayout.setVisibility(View.VISIBLE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        });
        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
            }
        });
        gravityButton = (ImageView) textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the cycle 0 to 1 to 2 and back to 0; gravityState is a field, so a new
                // dialog continues from where the last one stopped while its fresh input field
                // starts with the layout's own gravity.
                if (gravityState == 0) {
                    gravityState = 1;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    textInput.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityState == 1) {
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    textInput.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityState = 2;
                } else if (gravityState == 2) {
                    gravityState = 0;
                    gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    textInput.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });
        doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) textDialog.findViewById(R.id.txtEnteredText);
        // Turning on the drawing cache of the hidden TextView lets getDrawingCache return a bitmap
        // of the rendered text once the text is set below.
        enteredText.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String enteredTextString = textInput.getText().toString();
                // Empty input shows a toast and leaves the dialog open; only non-empty text
                // becomes a sticker.
                if (!enteredTextString.isEmpty()) {
                    enteredText.setText(enteredTextString);
                    enteredText.setTypeface(currentTypeface);
                    enteredText.setTextColor(textColor);
                    // The rendered text is always centred, whatever alignment was picked for the
                    // input field.
                    enteredText.setGravity(Gravity.CENTER);
                    ImageView textImageView = new ImageView(ImageEditingActivity.this);
                    // The cached text image goes into a new ImageView that has not been measured,
                    // so captureViewBitmap takes its measure-and-layout path, and the result is
                    // then cropped to its opaque area.
                    enteredText.buildDrawingCache();
                    textImageView.setImageBitmap(enteredText.getDrawingCache());
                    textBitmap = captureViewBitmap(textImageView);
                    textBitmap = trimTransparentBitmap(textBitmap);
                    // Turns the cache off again once the bitmap has been copied, so the next
                    // confirmed text produces a fresh render.
                    enteredText.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    final TextStickerView newTextView = new TextStickerView(ImageEditingActivity.this);
                    newTextView.setBitmap(textBitmap);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    editFrameLayout.addView(newTextView, layoutParams);
                    textViews.add(newTextView);
                    // setActiveText also sets edit mode, but it first takes the previously active
                    // text sticker out of edit.
                    newTextView.setInEdit(true);
                    setActiveText(newTextView);
                    newTextView.setOperationListener(new TextStickerView.OperationListener() {
                        @Override
                        public void onRemove() {
                            textViews.remove(newTextView);
                            editFrameLayout.removeView(newTextView);
                        }

                        @Override
                        public void onSelect(TextStickerView textView) {
                            // activeTextView is already set by setActiveText above, before this
                            // listener can fire.
                            activeTextView.setInEdit(false);
                            activeTextView = textView;
                            activeTextView.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextStickerView textView) {
                            // Moves the entry to the end of textViews, with the same behaviour as
                            // in the image sticker listener.
                            int currentIndex = textViews.indexOf(textView);
                            if (currentIndex != textViews.size() - 1) {
                                TextStickerView lastText = (TextStickerView) textViews.remove(currentIndex);
                                textViews.add(textViews.size(), lastText);
                            }
                        }
                    });
                    textDialog.dismiss();
                } else {
                    Toast.makeText(ImageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textDialog.show();
        // Copies the dialog window's current attributes and then widens the dialog to match the
        // full screen after it is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Fills the filter list with 19 entries that all use the same thumbnail drawable, so only the
     * position tells the filters apart.
     */
    public void setupEffectList() {
        effectList = (HorizontalListView) findViewById(R.id.effect_list);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        ids.add(R.drawable.flower);
        effectList.setAdapter(new EffectAdapter(ImageEditingActivity.this, ids));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 to 18 each map to the applyFilter method with the same number,
                // applied to originalImageView; a position outside that range does nothing.
                if (position == 0) {
                    ImageEffects.applyFilter0(originalImageView);
                }
                if (position == 1) {
                    ImageEffects.applyFilter1(originalImageView);
                }
                if (position == 2) {
                    ImageEffects.applyFilter2(originalImageView);
                }
                if (position == 3) {
                    ImageEffects.applyFilter3(originalImageView);
                }
                if (position == 4) {
                    ImageEffects.applyFilter4(originalImageView);
                }
                if (position == 5) {
                    ImageEffects.applyFilter5(originalImageView);
                }
                if (position == 6) {
                    ImageEffects.applyFilter6(originalImageView);
                }
                if (position == 7) {
                    ImageEffects.applyFilter7(originalImageView);
                }
                if (position == 8) {
                    ImageEffects.applyFilter8(originalImageView);
                }
                if (position == 9) {
                    ImageEffects.applyFilter9(originalImageView);
                }
                if (position == 10) {
                    ImageEffects.applyFilter10(originalImageView);
                }
                if (position == 11) {
                    ImageEffects.applyFilter11(originalImageView);
                }
                if (position == 12) {
                    ImageEffects.applyFilter12(originalImageView);
                }
                if (position == 13) {
                    ImageEffects.applyFilter13(originalImageView);
                }
                if (position == 14) {
                    ImageEffects.applyFilter14(originalImageView);
                }
                if (position == 15) {
                    ImageEffects.applyFilter15(originalImageView);
                }
                if (position == 16) {
                    ImageEffects.applyFilter16(originalImageView);
                }
                if (position == 17) {
                    ImageEffects.applyFilter17(originalImageView);
                }
                if (position == 18) {
                    ImageEffects.applyFilter18(originalImageView);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 456 is the request code the save button passes to startActivityForResult for
        // ShareActivity; RESULT_OK from there finishes the editor, and any other result keeps it
        // open.
        if (requestCode == 456) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        // The ad object is created and its first load requested before any button exists that
        // could show it.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        originalImageView = (ImageView) findViewById(R.id.org_img);
        backButton = (ImageView) findViewById(R.id.ic_back);
        saveButton = (ImageView) findViewById(R.id.save);
        pixelImageView = (ImageView) findViewById(R.id.pixel_image);
        filterButtonLayout = (LinearLayout) findViewById(R.id.ll_filter);
        textButtonLayout = (LinearLayout) findViewById(R.id.ll_text);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        editFrameLayout = (FrameLayout) findViewById(R.id.frm_layout);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        effectButtonLayout = (LinearLayout) findViewById(R.id.ll_effect);
        threeDButtonLayout = (LinearLayout) findViewById(R.id.ll_3d);
        colorButtonLayout = (LinearLayout) findViewById(R.id.ll_color);
        effectList = (HorizontalListView) findViewById(R.id.effect_list);
        pixelEffectList = (HorizontalListView) findViewById(R.id.pixeleffect_list);
        pixel3dEffectList = (HorizontalListView) findViewById(R.id.pixel3deffect_list);
        // Both sticker lists must exist before any sticker or text is added, and the list setups
        // below need the views found above.
        stickerViews = new ArrayList<>();
        textViews = new ArrayList<>();
        populateStickerList();
        setupEffectList();
        setupPixel3dEffectList();
        setupPixelEffectList();
        // Shows the bitmap MainActivity left in its static selectedBitmap field, and starts with
        // splash_05 as the overlay.
        originalImageView.setImageBitmap(MainActivity.selectedBitmap);
        pixelImageView.setImageResource(R.drawable.splash_05);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without calling finish, so this editor stays on the back
                // stack.
                Intent intent = new Intent(ImageEditingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both active overlays leave edit mode before the frame is drawn, so the saved
                // image shows them in their non-edit state.
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                // A failed write stays in the editor, so the share screen never opens on a missing file.
                if (!saveBitmapToCache(captureEditedImage())) {
                    Toast.makeText(ImageEditingActivity.this, "save failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent =
                        new Intent(ImageEditingActivity.this,
                                ShareActivity.class);
                startActivityForResult(intent,456);
                // The ad is requested to show right after ShareActivity is started.
                showFacebookInterstitialAd();
            }
        });
        stickerButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLayout.setVisibility(View.GONE);
                showStickerDialog();
            }
        });
        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLayout.setVisibility(View.GONE);
                showTextDialog();
            }
        });
        // Opens effectList when effectPanelVisible is true and marks the other two panels as ready
        // to open; otherwise it hides the lists and flips the flags the other way.
        filterButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                detailLayout.setVisibility(View.VISIBLE);
                if (effectPanelVisible) {
                    effectList.setVisibility(View.VISIBLE);
                    pixelEffectList.setVisibility(View.GONE);
                    pixel3dEffectList.setVisibility(View.GONE);
                    effectPanelVisible = false;
                    pixelPanelVisible = true;
                    pixel3dPanelVisible = true;
                } else {
                    effectList.setVisibility(View.GONE);
                    pixelEffectList.setVisibility(View.GONE);
                    effectPanelVisible = true;
                    pixelPanelVisible = false;
                    pixel3dPanelVisible = false;
                }
            }
        });
        // Same toggle as the filter button, but it opens pixelEffectList and is driven by
        // pixelPanelVisible.
        effectButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLayout.setVisibility(View.VISIBLE);
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                if (pixelPanelVisible) {
                    pixelEffectList.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.GONE);
                    pixel3dEffectList.setVisibility(View.GONE);
                    pixelPanelVisible = false;
                    effectPanelVisible = true;
                    pixel3dPanelVisible = true;
                } else {
                    pixelEffectList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    pixelPanelVisible = true;
                    effectPanelVisible = false;
                    pixel3dPanelVisible = false;
                }
            }
        });
        threeDButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button asks for the full-screen ad on each tap before it toggles the 3D
                // list.
                showInterstitialAd();
                detailLayout.setVisibility(View.VISIBLE);
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
                if (pixel3dPanelVisible) {
                    pixel3dEffectList.setVisibility(View.VISIBLE);
                    pixelEffectList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    pixel3dPanelVisible = false;
                    effectPanelVisible = true;
                    pixelPanelVisible = true;
                } else {
                    pixel3dEffectList.setVisibility(View.GONE);
                    pixelEffectList.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    pixel3dPanelVisible = true;
                    effectPanelVisible = false;
                    pixelPanelVisible = false;
                }
            }
        });
        // Tapping empty space in the editing frame takes both the active sticker and the active
        // text out of edit mode.
        editFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeStickerView != null) {
                    activeStickerView.setInEdit(false);
                }
                if (activeTextView != null) {
                    activeTextView.setInEdit(false);
                }
            }
        });
        colorButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the callback registered with the "ok" label has a body: it applies its
                // selectedColor as the overlay's colour filter, which lasts until the next overlay
                // is picked from a list.
                com.c.a.a.b.a(ImageEditingActivity.this)
                        .a("Choose color")
                        .a(getResources().getColor(R.color.colorPrimary))
                        .a(com.c.a.c_2.a.FLOWER)
                        .b(12)
                        .a(new com.c.a.d() {
                            @Override
                            public void a(int selectedColor) {
                            }
                        })
                        .a("ok", new com.c.a.a.a() {
                            @Override
                            public void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                pixelImageView.setColorFilter(selectedColor);
                            }
                        })
                        .a("cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .a().show();
            }
        });
    }

    /**
     * Draws editFrameLayout with all of its child views, the photo, the overlay and every sticker,
     * into a new bitmap the size of the frame. Bitmap.createBitmap throws when width or height is
     * zero, so the frame must already be laid out.
     */
    private Bitmap captureEditedImage() {

        // Create a bitmap screenshot of the view to share

        editFrameLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(editFrameLayout.getWidth(),
                editFrameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        editFrameLayout.draw(canvas);

        return b;
    }

    @Override
    public void onResume() {
        // Builds and loads a new ad object each time the activity resumes, replacing the one from
        // the previous visit.
        loadFacebookInterstitialAd();
        super.onResume();
    }
}
