public class MovingAverage
{
	private double average = 0;
	private double meanSquare = 0;
	private double decay = 1;

	public MovingAverage(double width)
	{
		average = 0;
		meanSquare = 0;
		setWidth(width);
	}

	public MovingAverage()
	{
		this(1);
	}

	public void setWidth(double width)
	{
		if (width < 1)
		{
			width = 1;
		}
		// Widths under 1 become 1, keeping decay in (0, 1]; width 4 moves the average a quarter of
		// each deviation.
		decay = 1 / width;
	}

	public void reset()
	{
		average = 0;
		meanSquare = 0;
	}

	public double getAverage()
	{
		return (average);
	}

	public double getMeanSquare()
	{
		return (meanSquare);
	}

	public double getRMS()
	{
		return (Math.sqrt(meanSquare));
	}

	public void addSample(double sample)
	{
		double deviation = sample - average;
		average += decay * deviation;
		meanSquare += decay * ((deviation * deviation) - meanSquare);
	}
}
