/**
 * Interface for objects that will re-arrange Scalar ranges.
 */
public interface RangeRounder
{
	public ScalarRange getRange(double minimum, double maximum);
	/**
	 * Range form of getRange(minimum, maximum).
	 */
	public ScalarRange getRange(ScalarRange range);
}
