// Stand-in for ML Kit's ImageLabeler: no model; labels the bitmap by its orientation and the
// palette name nearest to its average colour.
package com.google.mlkit.vision.label;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class ImageLabeler {
    private static final String[] NAMES = {"Black", "White", "Gray", "Red", "Orange", "Yellow",
            "Green", "Blue", "Purple", "Pink", "Brown"};
    private static final int[] COLORS = {0x000000, 0xFFFFFF, 0x808080, 0xFF0000, 0xFFA500, 0xFFFF00,
            0x008000, 0x0000FF, 0x800080, 0xFFC0CB, 0x8B4513};

    /**
     * Unlike ML Kit, which runs its on-device model asynchronously and gives labels with
     * confidence scores, this returns an already completed task whose labels are only the
     * orientation and the nearest palette colour.
     */
    public Task<List<ImageLabel>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        List<ImageLabel> labels = new ArrayList<>();
        labels.add(new ImageLabel(w > h ? "Landscape" : h > w ? "Portrait" : "Square"));

        // Average colour, sampling about 200 pixels per side at most.
        int step = Math.max(1, Math.max(w, h) / 200);
        int[] row = new int[w];
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y += step) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += step) {
                r += Color.red(row[x]);
                g += Color.green(row[x]);
                b += Color.blue(row[x]);
                n++;
            }
        }
        n = Math.max(1, n);
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < COLORS.length; i++) {
            long dr = r / n - Color.red(COLORS[i]);
            long dg = g / n - Color.green(COLORS[i]);
            long db = b / n - Color.blue(COLORS[i]);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        labels.add(new ImageLabel(NAMES[best]));
        return Tasks.forResult(labels);
    }

    /** Holds no model, so there is nothing to release. */
    public void close() {
    }
}
