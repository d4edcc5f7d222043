package cz.mimelix.android.fragment;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.location.Location;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

/**
 * DistanceCursor is a custom implementation of the {@link android.database.CursorWrapper} Android's class,
 * which implements location based sort of the cursor data.
 *
 * <p>
 * NOTE: The cursor data has to be user provider lat/lon, service centers lat/lon
 * </p>
 * Usage:
 * <p><code>
 * DistanceCursor c = new DistanceCursor(cursor);
 * </code></p>
 */
public class LocationUpdateFragment$DistanceCursor extends CursorWrapper {
	private Cursor cursor;
	private int userLatitudeColumn;
	private int userLongitudeColumn;
	private int latitudeColumn;
	private int longitudeColumn;
	private ArrayList<LocationUpdateFragment$DistanceCursor$OriginPositionDistance> distances = new ArrayList<LocationUpdateFragment$DistanceCursor$OriginPositionDistance>();
	private SparseArray<Float> distancesByPosition = new SparseArray<Float>();
	private int rank = -1;

	/**
	 * Reads every row once and sorts the row positions by distance. This leaves the wrapped cursor
	 * past its last row.
	 */
	public LocationUpdateFragment$DistanceCursor(Cursor cursor) {
		super(cursor);
		this.cursor = cursor;
		userLatitudeColumn = cursor.getColumnIndex("user_latitude");
		userLongitudeColumn = cursor.getColumnIndex("user_longitude");
		latitudeColumn = cursor.getColumnIndex("latitude");
		longitudeColumn = cursor.getColumnIndex("longitude");

		if (this.cursor.moveToFirst()) {
			do {

				double userLat = cursor.getDouble(userLatitudeColumn);
				double userLon = cursor.getDouble(userLongitudeColumn);
				double lat = cursor.getDouble(latitudeColumn);
				double lon = cursor.getDouble(longitudeColumn);


				// A user location of exactly 0,0 counts as unknown. The row's own point is used
				// instead, so the distance is 0 and the row sorts first.
				if (userLat == 0 && userLon == 0) {
					userLat = lat;
					userLon = lon;
				}

				// distanceBetween needs at least one element and writes the distance in meters to
				// index 0.
				float[] results = new float[4];
				Location.distanceBetween(userLat, userLon, lat, lon, results);
				float distance = results[0];
				int position = this.cursor.getPosition();
				distances.add(new LocationUpdateFragment$DistanceCursor$OriginPositionDistance(this, position, distance));
				distancesByPosition.put(position, distance);
			} while (this.cursor.moveToNext());
		}

		Collections.sort(distances);
	}

	@Override
	public boolean moveToPosition(int position) {
		// The position is a rank in the sorted order. Example: distances 300, 50 and 120 at rows
		// 0, 1 and 2 map ranks 0, 1 and 2 to rows 1, 2 and 0. A rank before the first or past the
		// last leaves the cursor before the first or after the last row and returns false.
		rank = Math.max(-1, Math.min(position, distances.size()));
		if (rank == -1 || rank == distances.size()) {
			return cursor.moveToPosition(rank);
		}
		return cursor.moveToPosition(distances.get(rank).position);
	}

	// The relative moves go by rank too, so they keep the sorted order.
	@Override
	public boolean move(int offset) {
		return moveToPosition(rank + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(distances.size() - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(rank + 1);
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(rank - 1);
	}

	@Override
	public int getPosition() {
		return rank;
	}

	/**
	 * Column index -5 returns the distance of the current row, every other column -1.
	 */
	@Override
	public float getFloat(int columnIndex) {
		return columnIndex == -5 ? currentDistance() : -1.0f;
	}

	/**
	 * Looks up by the wrapped cursor's original row position, which is where moveToPosition leaves
	 * it.
	 */
	private Float currentDistance() {
		int position = cursor.getPosition();
		return distancesByPosition.get(position);
	}

}
