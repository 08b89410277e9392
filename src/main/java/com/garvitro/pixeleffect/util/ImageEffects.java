/*
 * Nineteen stateless filters, numbered 0 to 18. Each builds a 4x5 ColorMatrix and installs it on
 * the given ImageView through applyMatrix; filter 0 clears the filter instead. The helpers scale
 * and saturation build the common matrix shapes, and the other filters spell out their rows. In
 * each row the first four numbers weigh the source R, G, B and A, and the fifth adds a constant on
 * the 0 to 255 scale. Results are clamped to that range.
 */
package com.garvitro.pixeleffect.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo filters of the filter strip. Each sets a color filter on the view, so the photo on
 * screen and the saved frame both show it; a later filter replaces the earlier one.
 */
public class ImageEffects {

    /**
     * Each call sets a new filter object that replaces whatever filter the view had, so filters
     * never stack.
     */
    private static void applyMatrix(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Rows of the matrix for scaling each channel and adding an offset to all three. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The last row is the identity, so transparency is left as it was.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives luminance-weighted grey, 1 leaves the colours as they are, and values above 1
        // push the colours further apart.
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Original: clears the filter. */
    public static void applyFilter0(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyFilter1(ImageView imageView) {
        applyMatrix(imageView, saturation(0f));
    }

    /** Sepia. */
    public static void applyFilter2(ImageView imageView) {
        applyMatrix(imageView, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Negative. */
    public static void applyFilter3(ImageView imageView) {
        // Each channel becomes 255 - c; for example, red 200 turns into 55.
        applyMatrix(imageView, scale(-1f, -1f, -1f, 255f));
    }

    /** Warm. */
    public static void applyFilter4(ImageView imageView) {
        applyMatrix(imageView, scale(1.2f, 1f, 0.8f, 0f));
    }

    /** Cool. */
    public static void applyFilter5(ImageView imageView) {
        applyMatrix(imageView, scale(0.8f, 1f, 1.2f, 0f));
    }

    /** More contrast. */
    public static void applyFilter6(ImageView imageView) {
        // c' = 1.5c - 64: 128 stays 128, 200 goes to 236, and 40 goes to -4, which is clamped to
        // 0. Mid-grey is fixed while the ends spread apart.
        applyMatrix(imageView, scale(1.5f, 1.5f, 1.5f, -64f));
    }

    /** Brighter. */
    public static void applyFilter7(ImageView imageView) {
        applyMatrix(imageView, scale(1f, 1f, 1f, 40f));
    }

    /** Darker. */
    public static void applyFilter8(ImageView imageView) {
        applyMatrix(imageView, scale(0.7f, 0.7f, 0.7f, 0f));
    }

    /** Vivid. */
    public static void applyFilter9(ImageView imageView) {
        applyMatrix(imageView, saturation(2f));
    }

    /** Faded. */
    public static void applyFilter10(ImageView imageView) {
        applyMatrix(imageView, saturation(0.4f));
    }

    /** Rose. */
    public static void applyFilter11(ImageView imageView) {
        applyMatrix(imageView, scale(1.3f, 0.9f, 1f, 0f));
    }

    /** Green. */
    public static void applyFilter12(ImageView imageView) {
        applyMatrix(imageView, scale(0.9f, 1.3f, 0.9f, 0f));
    }

    /** Swapped channels: red from blue, green from red, blue from green. */
    public static void applyFilter13(ImageView imageView) {
        applyMatrix(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Hue turned round the blue axis. */
    public static void applyFilter14(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // Axis 2 is blue, so red and green turn into each other by 60 degrees.
        matrix.setRotate(2, 60f);
        applyMatrix(imageView, matrix);
    }

    /** Less contrast. */
    public static void applyFilter15(ImageView imageView) {
        // c' = 0.6c + 50 maps 0 to 50 and 255 to 203, which squeezes the range.
        applyMatrix(imageView, scale(0.6f, 0.6f, 0.6f, 50f));
    }

    /** Purple. */
    public static void applyFilter16(ImageView imageView) {
        applyMatrix(imageView, scale(1.1f, 0.8f, 1.2f, 0f));
    }

    /** Hard black and white: grey, then more contrast. */
    public static void applyFilter17(ImageView imageView) {
        ColorMatrix matrix = saturation(0f);
        // postConcat applies the contrast after the grey step: 2g - 128 sends 64 and below to
        // black and 192 and above to white.
        matrix.postConcat(scale(2f, 2f, 2f, -128f));
        applyMatrix(imageView, matrix);
    }

    /** Golden. */
    public static void applyFilter18(ImageView imageView) {
        applyMatrix(imageView, new ColorMatrix(new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 20,
                0, 0, 1, 0, -30,
                0, 0, 0, 1, 0}));
    }
}
