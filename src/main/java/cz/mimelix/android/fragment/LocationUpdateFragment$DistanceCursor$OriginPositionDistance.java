package cz.mimelix.android.fragment;

/**
 * OriginPositionDistance is custom distance object for storing distance and origin position
 * of user's subscribed services center. These objects are used for sorting
 */
class LocationUpdateFragment$DistanceCursor$OriginPositionDistance implements Comparable {
	/**
	 * Orders by distance only. Equal distances compare as 0, and Collections.sort is stable, so
	 * those rows keep their original order.
	 */
	final LocationUpdateFragment$DistanceCursor cursor;
	private Float distance;
	Integer position;

	LocationUpdateFragment$DistanceCursor$OriginPositionDistance(LocationUpdateFragment$DistanceCursor cursor, Integer position, Float distance) {
		this.cursor = cursor;
		this.distance = distance;
		this.position = position;
	}

	@Override
	public int compareTo(Object another) {
		LocationUpdateFragment$DistanceCursor$OriginPositionDistance other = (LocationUpdateFragment$DistanceCursor$OriginPositionDistance) another;
		return compareDistance(other);
	}

	public int compareDistance(LocationUpdateFragment$DistanceCursor$OriginPositionDistance other) {
		return distance.compareTo(other.distance);
	}
}
