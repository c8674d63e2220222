/**
 * This class defines a simple Table of time settings that tells how
 *  the ticks should be drawn for various time spans.
 *
 * The ticks must work with the default integer mode, which is 1/2/5
 **/
public class TimeTicInfoTable implements  TicInfoTable
{

  /** string used for milliseconds. */
  static final String uMillis = "milliseconds";

  /** string used for seconds. */
  static final String uSeconds = "seconds";

  /** string used for minutes. */
  static final String uMinutes = "minutes";

  /** string used for hours. */
  static final String uHours = "hours";

  /** string used for days. */
  static final String uDays = "days";


  /** the table holder is static, and holds the TicInfo entries.*/
  static TicInfo ticInfo[] = null;


  /**
   * Fills the shared static table. getTicInfo scans it from the start, so entries must stay
   * ordered by increasing span for its search to pick the right one.
   */
  protected void initTicInfo()
  {
// set the ticInfo[]  scale factors.
// These tell the drawing code how many tics to draw, and what they represent.

   //             ticDivisor      unitDivisor depends on tic unit
   //             -------------    ------------------
    final int numTics = 27;
    // numTics must equal the number of entries below. Too few slots throws
    // ArrayIndexOutOfBoundsException. Too many leaves null entries that getTicInfo would
    // dereference.
    ticInfo = new TicInfo[numTics];
    int i=0;

   // unit, *unitDivisor, nextWhole, ticIncrement(s)
    // increments are relative to the ticDivisor. So if we decide
    // to label tics in increments of five seconds, then the increment
    // is 5 since the ticDivisor would be one second for that case.
    // Hint: for natural mode (1-2-5), you always want to use the
    // same four increments. i.e. (1,2,5,10). If (as we normally do)
    // 1 is the large mode, then the 10-5-2 would be the other
    // three modes, and you must know here what they are, so these
    // four numbers generally are a repeating sequence.
     ticInfo[i++] = new TicInfo( 100e-6, 1e-3,    1.0, uMillis, 1,0,5,10);
     // Entries come in threes per ticDivisor, with large increments cycling 1, 2, 5. unitDivisor
     // 1e-3 labels in milliseconds, and nextWhole 1.0 wraps the labels at one second.
     ticInfo[i++] = new TicInfo( 100e-6, 1e-3,    1.0, uMillis, 2,0,10,20);
     ticInfo[i++] = new TicInfo( 100e-6, 1e-3,    1.0, uMillis, 5,10,0,50);
     ticInfo[i++] = new TicInfo(   1e-3, 1e-3,    1.0, uMillis, 1,0,5,10);
     ticInfo[i++] = new TicInfo(   1e-3, 1e-3,    1.0, uMillis, 2,0,10,20);
     ticInfo[i++] = new TicInfo(   1e-3, 1e-3,    1.0, uMillis, 5,10,0,50);
     ticInfo[i++] = new TicInfo(  10e-3, 1e-3,    1.0, uMillis, 1,0,5,10);
     ticInfo[i++] = new TicInfo(  10e-3, 1e-3,    1.0, uMillis, 2,0,10,20);
     ticInfo[i++] = new TicInfo(  10e-3, 1e-3,    1.0, uMillis, 5,10,0,50);
     ticInfo[i++] = new TicInfo( 100e-3,  1.0,    60., uSeconds, 1,0,5,10);
     ticInfo[i++] = new TicInfo( 100e-3,  1.0,    60., uSeconds, 2,0,10,20);
     ticInfo[i++] = new TicInfo( 100e-3,  1.0,    60., uSeconds, 5,10,0,50);
     ticInfo[i++] = new TicInfo(   1.,    1.,     60., uSeconds, 1,0,5,10);
     ticInfo[i++] = new TicInfo(   1.,    1.,     60., uSeconds, 2,0,10,20);
     ticInfo[i++] = new TicInfo(   1.,   60.,   3600., uMinutes, 10,0,30,60);
     ticInfo[i++] = new TicInfo(   1.,   60.,   3600., uMinutes, 10,0,60,120);
     ticInfo[i++] = new TicInfo(   1.,   60.,   3600., uMinutes, 30,60,0,300);
     ticInfo[i++] = new TicInfo(  60.,   60.,   3600., uMinutes, 1,0,5,10);
     ticInfo[i++] = new TicInfo(  60.,   60.,   3600., uMinutes, 2,0,10,20);
     ticInfo[i++] = new TicInfo(  60., 3600.,  86400., uHours, 10,0,30,60);
     ticInfo[i++] = new TicInfo(  60., 3600.,  86400., uHours, 10,0,60,120);
     ticInfo[i++] = new TicInfo(  60., 3600.,  86400., uHours, 30,60,0,240);
     ticInfo[i++] = new TicInfo(3600., 3600.,  86400., uHours, 1,0,6,12);
     ticInfo[i++] = new TicInfo(3600., 3600., 864000., uHours, 2,0,12,24);
     ticInfo[i++] = new TicInfo(3600., 86400., 864000., uDays, 4,0,24,48);
     ticInfo[i++] = new TicInfo(3600., 86400., 8640000., uDays, 12,24,0,120);
     ticInfo[i++] = new TicInfo(3600., 86400., 8640000., uDays, 24,0,120,240);
}


  /**
   * Get the TicInfo entry with the ticInc closest to the range.
   *
   * @param range the overall range data value.
   *
   * @return the ticInfo entry for this range.
   */
  public TicInfo getTicInfo( double range )
  {
    // The table is static, so all instances share the one built by the first call.
    if (ticInfo == null) {
     initTicInfo();  // the table is built on first use.
    }
    int ti;

    // Index of the fourth increment in each TicInfo entry.
    final int modeNatural = 3;  // so we can do a 10, 5, 2 sequence occasionally.

    // Starting at 1 keeps ti-1 at 0 or above. A range below the second entry's threshold returns
    // the first entry. A range that never breaks the loop, including NaN, returns the last entry.
    for (ti = 1; ti < ticInfo.length; ++ti)
    {

          // The largest increment returned by the given table tells
          // us how many labels cover the range. This gives the user some
          // breathing room at the top of the data. We want to choose the
          // scaleFactor for which the increment is the closest to the range
          // without exceeding it. i.e. choose 20 minutes for one hour graph.
          if (range < (3.0 * ticInfo[ti].getTicInc(modeNatural)))
          {
             break; // we have overshot by one, ti is now this overshoot
          }
    }
   return ticInfo[ti-1]; // to fit, we use the last one that did fit.
  }


}
