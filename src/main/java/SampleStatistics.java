/**
 * Accumulates the count, sum, sum of squares, minimum and maximum of int samples. Reset sets min
 * to Integer.MAX_VALUE and max to Integer.MIN_VALUE, so the first sample replaces both and an
 * empty set reports those extremes. Each square is taken in double to avoid int overflow. One
 * instance can merge another's totals or copy them outright. getAverage and getRMS return 0 when
 * there are no samples. getRMS takes the square root of the mean square minus the squared mean,
 * clamped at 0 when rounding makes it negative. For samples 2 and 4, the sum is 6 and the squares
 * sum to 20, so the average is 3 and 20 / 2 - 9 = 1, giving an RMS of 1. show prints every figure
 * to standard output.
 */
public class SampleStatistics 
{
	private int sampleCount;
	private double sampleSum;
	private double squareSum;
	private int sampleMin;
	private int sampleMax;

	public SampleStatistics()
	{
		reset();
	}

	public void reset()
	{
		sampleCount = 0;
		sampleSum = 0d;
		squareSum = 0d;
		sampleMin = Integer.MAX_VALUE;
		sampleMax = Integer.MIN_VALUE;
	}

	public void addSample(int sample)
	{
		sampleCount++;
		sampleSum += sample;
		squareSum += (double) sample * sample;
		if (sampleMin > sample)
		{
			sampleMin = sample;
		}
		if (sampleMax < sample)
		{
			sampleMax = sample;
		}
	}

	public void addSample(SampleStatistics sampleStatistics)
	{
		sampleCount += sampleStatistics.getSampleCount();
		sampleSum += sampleStatistics.getSampleSum();
		squareSum += sampleStatistics.getSquareSum();
		if (sampleMin > sampleStatistics.getMin())
		{
			sampleMin = sampleStatistics.getMin();
		}
		if (sampleMax < sampleStatistics.getMax())
		{
			sampleMax = sampleStatistics.getMax();
		}
	}

	public void copy(SampleStatistics sampleStatistics)
	{
		sampleCount = sampleStatistics.getSampleCount();
		sampleSum = sampleStatistics.getSampleSum();
		squareSum = sampleStatistics.getSquareSum();
		sampleMin = sampleStatistics.getMin();
		sampleMax = sampleStatistics.getMax();
	}

	public int getSampleCount()
	{
		return (sampleCount);
	}

	public double getSampleSum()
	{
		return (sampleSum);
	}

	public double getSquareSum()
	{
		return (squareSum);
	}

	public int getMin()
	{
		return (sampleMin);
	}

	public int getMax()
	{
		return (sampleMax);
	}

	public double getAverage()
	{
		if (sampleCount > 0)
		{
			return (sampleSum / sampleCount);
		}
		return 0;
	}

	public double getRMS()
	{
		if (sampleCount > 0)
		{
			double average = getAverage();
			double meanSquare = (squareSum / sampleCount) - (average * average);
			if (meanSquare < 0)
			{
				meanSquare = 0;
			}
			return (Math.sqrt(meanSquare));
		}
		return 0;
	}

	public void show(String title)
	{
		System.out.println("SampleStatistics " + title);
		System.out.println("Count  " + getSampleCount());
		System.out.println("Sum    " + getSampleSum());
		System.out.println("SumSqr " + getSquareSum());
		System.out.println("Max    " + getMax());
		System.out.println("Min    " + getMin());
		System.out.println("Avg    " + getAverage());
		System.out.println("RMS    " + getRMS());
	}
}
