/**
 * The minimum and maximum of a range of scalars.
 */
public class ScalarRange
{
    private double min;
    private double max;

    public ScalarRange(double min, double max)
    {
        this.min = min;
        this.max = max;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }
}
