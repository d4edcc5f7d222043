/*
 * Checks GeoUtils' distance text per range, and its distance in metres for missing, zero, equal
 * and differing points.
 */
package cz.mimelix.android.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {

    @Test
    public void formatDistanceKeepsEachRangesPrecision() {
        // The number is bold and the precision changes with the range: 150400 gives whole km,
        // 12345 gives one decimal km, 1000 stays whole metres, and 5 gets two decimals.
        List<String> formatted = Arrays.asList(GeoUtils.formatDistance(150400), GeoUtils.formatDistance(12345),
                GeoUtils.formatDistance(1000), GeoUtils.formatDistance(150), GeoUtils.formatDistance(5));
        assertEquals(Arrays.asList("<b>150</b> km", "<b>12.3</b> km", "<b>1000</b> m", "<b>150</b> m", "<b>5.00</b> m"), formatted);
    }

    @Test
    public void distanceIsZeroForMissingZeroOrSamePointsAndNoFixMeansOutOfRange() {
        // A null or 0.0 user latitude gives 0 rather than a distance from the equator.
        assertEquals(0, GeoUtils.distanceMeters(null, 14.421, 50.087, 14.421));
        assertEquals(0, GeoUtils.distanceMeters(0.0, 14.421, 50.087, 14.421));
        assertEquals(0, GeoUtils.distanceMeters(50.087, 14.421, 50.087, 14.421));
        // The two Prague points lie about 2.1 km apart.
        assertEquals(2116, GeoUtils.distanceMeters(50.087, 14.421, 50.083, 14.45));
        // This form takes only the place; with no fix set in this test, it answers 501.
        assertEquals(501, GeoUtils.getDistanceMeters(50.087, 14.421));
    }
}
