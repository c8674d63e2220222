/** Simple algorithm for rounding off a scalar range.
 * Given the minimum and maximum of a range of scalars, determine "rounded off" 
 * values which include this range.  Scales are chosen to simplify labels on
 * a graph.
 */

public class SimpleRounder
{
    // range must be close to one of these log-interval end points
    private static double msize[] = {1., 1.2, 1.5, 2., 2.5, 3., 4., 5., 6., 8., 10.};
    // correspondingly, the number of ticks
    private static int    ntics[] = {2  , 3  , 3 , 4 , 5  , 3 , 4 , 5 , 3 , 4 , 2 };

    // default values for the range limits
    private double defscale = 1.;

    public SimpleRounder() {}

    /**
     * Zero is ignored and the default of 1 is kept.
     */
    public SimpleRounder(double defscale) {
        if (defscale != 0) {
            this.defscale = defscale;
        }
    }

    /** 
     * Returns a ScalarRange which contains the range specified.
     */
    public ScalarRange getRange(double min, double max) {
        ScalarRange range = new ScalarRange(min, max);
        return getRange(range);
    }

    /**
     * Returns a range which contains the range specified.
     */
    public ScalarRange getRange(ScalarRange range) {
        double min = range.getMin();
        double max = range.getMax();
        
        // set default values if the range is [0,0]
        if (min == 0.0 && max == 0.0) {
            // A [0,0] range becomes [-defscale, defscale], for example [-1, 1] with the default.
            min = -this.defscale;
            max =  this.defscale;
            return (new ScalarRange(min, max));
        }

        // absolute values of min and max
        double amin = Math.abs(min);
        double amax = Math.abs(max);

        // tolerance for floating-point truncation
        double eps = .0001;

        // crossesZero will be true if min and max lie on opposite sides of 0
        boolean crossesZero;
        // ratio of the smaller to the larger absolute value
        double rat;
        // the smaller (mindecade) and the larger (maxonedp) of amin and amax
        double mindecade, maxonedp;

        if (min * max < 0.) {
            crossesZero = true;
        } else {
            crossesZero = false;
        }

        // make mindecade <= maxonedp
        if (amin <= amax) {
            mindecade = amin;
            maxonedp = amax;
        } else {
            mindecade = amax;
            maxonedp = amin;
        }

        // rat lies in [0, 1]. maxonedp is positive here because the [0,0] case has already
        // returned.
        rat = mindecade / maxonedp;

        // calculate what scale we are to round off to.
        double scale = 1.;

        // multiply or divide by 10 until scale <= maxonedp <= 10 * scale
        while (maxonedp < scale) {
            scale = scale / 10.;
        }
        while (maxonedp > 10. * scale) {
            scale = scale * 10.;
        }

        // ivar determines at which index in the msize array the upper end of
        // the range for maxonedp lies : msize[i-1] < maxonedp <= msize[i]
        int ivar = 0;

        // eps keeps a value that should be exactly 2 but is slightly over from picking 2.5 instead
        // of 2.
        double maxx = maxonedp / scale - eps;
        for (int i = 0 ; i < msize.length; ++i) {
            ivar = i;
            if (maxx <= msize[i]) {
                break;
            }
        }
        if (ivar >= msize.length) {
            ivar = msize.length - 1;
        }

        // msize and ntics are parallel arrays, so they must stay the same length. For example, min
        // -3 and max 7 give scale 1 and index 9, so incr is 8 with 4 ticks; rat 0.43 then gives
        // [-8, 8].
        double incr = scale * msize[ivar];
        int nintervals = ntics[ivar];

        // based on the overlap, we choose to use +/- values, or just + or -
        if (crossesZero && rat > .3) {
            // symmetric range around zero
            return (new ScalarRange(-incr, incr));
        } else if (crossesZero) {
            int i;
            // crosses zero, but lies mostly on one side
            for (i = 1; i < nintervals; i++) {
                if (mindecade <= i * incr / nintervals) {
                    break;
                }
            }
            // For example, min -1 and max 7 give incr 8 with 4 ticks; the first step of 2 covers
            // 1, so the result is [-2, 8].
            double delta = i * incr / nintervals;
            if (amin > amax) {
                return (new ScalarRange(-incr, delta));
            } else {
                return (new ScalarRange(-delta, incr));
            }
        // one side: start at zero if the range is close enough to it
        } else if (mindecade / incr < .5) {
            // For example, min 2 and max 7 give 2/8 < 0.5, so the result is [0, 8].
            if (amin > amax) {
                return (new ScalarRange(-incr, 0));
            } else {
                return (new ScalarRange(0, incr));
            }
        }

        // round off to nice values around the center of the absolute range
        double center = (maxonedp + mindecade) / 2.;
        double extent = (maxonedp - mindecade) / 2.;
        double denom = 1000000.;
        // This floor keeps extent above zero when min equals max, so the decade loops below stay
        // short.
        if (extent < maxonedp / denom) {
            extent = maxonedp / denom;
        }

        double decade = 1.;
        // change the scale to the rounded-off value for the extent
        // we do it in the same way as the scale was rounded off before
        while (extent < decade) {
            decade = decade / 10.;
        }
        while (extent > decade * 10.) {
            decade = decade * 10.;
        }
        double extx = extent / decade;

        // ivar determines at which index in the msize array the upper end of
        // the range for extx lies : msize[i-1] < extx <= msize[i]
        ivar = 0;
        for (int i = 0 ; i < msize.length; i++) {
            ivar = i;
            if (extx <= msize[i]) {
                break;
            }
        }
        incr = 0;
        // For example, 95..105 gives decade 1 and incr 5, and center 100 yields [95, 105]. Any
        // incr that would leave an end outside the range moves on to the next msize value.
        for (;;) {
            incr = decade * msize[ivar];
            double newc = incr * Math.rint(center / incr);
            // can't change the center to be out of the range, silly
            if (newc - incr > mindecade) {
                ivar++;
                // repeat the loop with a higher msize vector value
            } else if (newc + incr < maxonedp) {
                ivar++;
            // OK, now we have a "nice center"
            } else {
                center = newc;
                break;
            }
            // move on to the next decade once the msize values are used up
            if (ivar >= msize.length) {
                ivar = 0;
                decade = decade * 10.;
            }
        }
        // restore the sign for ranges below zero
        if (max < 0.) {
            // Reached only with both ends on one side and mindecade > 0, so max < 0 means the
            // whole range is negative.
            center = -center;
        }
        min = center - incr;
        max = center + incr;

        return ((new ScalarRange(min, max)));
    }
}
