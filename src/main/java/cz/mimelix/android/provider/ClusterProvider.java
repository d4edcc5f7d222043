/*
 * Supplies cluster marker options whose icon shows how many markers the cluster holds. The
 * constructor decodes the pin bitmaps and sets up a white, centred text paint. getClusterOptions
 * picks a bitmap by marker count and draws the count on a copy. It caches the descriptor per
 * count, so each size is drawn only once.
 */
package cz.mimelix.android.provider;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.util.LruCache;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import cz.mimelix.android.R;

import java.util.List;

public class ClusterProvider implements ClusterOptionsProvider {

    private static final int[] iconResIds = new int[]{
            R.drawable.map_pin_cluster,
            R.drawable.map_pin_cluster
    };
    /**
     * Upper bounds matched to iconResIds by index: a count below 2 uses the first icon, and any
     * larger count uses the second.
     */
    private static final int[] clusterThresholds = new int[]{2, Integer.MAX_VALUE};
    /**
     * Keyed by marker count; it keeps up to 128 distinct counts and then drops the least recently
     * used one.
     */
    private LruCache<Integer, BitmapDescriptor> iconCache = new LruCache<Integer, BitmapDescriptor>(128);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect textBounds = new Rect();
    private ClusterOptions clusterOptions;
    private Bitmap[] icons;

    public ClusterProvider(Resources resources) {
        clusterOptions = new ClusterOptions().anchor(0.25f, 0.25f);
        icons = new Bitmap[iconResIds.length];
        for (int i = 0; i < iconResIds.length; i++) {
            icons[i] = BitmapFactory.decodeResource(resources, iconResIds[i]);
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(resources.getDimension(R.dimen.common_text_size_small));
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        int markersCount = markers.size();
        BitmapDescriptor icon = iconCache.get(markersCount);
        if (icon == null) {
            Bitmap bitmap = null;
            for (int i = 0, limit = iconResIds.length; i < limit; i++) {
                bitmap = icons[i];
                if (markersCount < clusterThresholds[i]) {
                    // Draws on a mutable copy because the bitmaps in icons are shared by every
                    // count and would otherwise collect overlaid digits.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(bitmap);
                    String text = String.valueOf(markersCount);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    float x = bitmap.getWidth() / 2.0f;
                    // textBounds.top is negative above the baseline. For a 40px-high bitmap with
                    // bounds top -10 and height 10, the baseline lands at (40-10)/2+10=25, so the
                    // text spans 15 to 25.
                    float y = (bitmap.getHeight() - textBounds.height()) / 2.0f - textBounds.top;
                    canvas.drawText(text, x, y, textPaint);
                    icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                    iconCache.put(markersCount, icon);
                    break;
                }
            }
        }
        return clusterOptions.icon(icon);
    }
}
