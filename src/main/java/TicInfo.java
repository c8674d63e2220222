/**
 *  Stores scaling information associated with various ranges of
 *  data values.  This allows the Scope to adapt grid spacing,
 *  axis labels, and units automatically.
 *
 */
public class TicInfo {

   /** there can be up to four different LARGE tic spacing modes. */
   public static final int MAXTICINC = 4;

   /** the base increment of the tic spacing, in data units. */
   private double ticDivisor;

   /** a data value divided by the unitDivisor gives the number being displayed.
    * Thus label = data / unitDivisor.
    */
   private double unitDivisor;

   /** used to determine when to start subtracting the next larger division */
   private double nextWhole;

   /** used to record the display units, which go into the data plot labels */
   private String units = "";

   /** the tic increments determine the ratio (ticDivisor to LARGE tic). If one of these
    * values is set to zero, that mode is not supported by this TicInfo.
    */
   private int ticInc[] = new int[MAXTICINC];  // ticIncrement(s). assumes first is the LARGE tic


   /**
    * Constructs the TicInfo object with the given data to allow the use
    * of dynamic labels.
    *
    * @param ticDivisor the base tic increment, in data measurement units.
    * @param unitDivisor the divisor which converts a data value into
    *          the displayed label value.
    * @param nextWhole value at which we start subtracting out the
    *          next whole unit.
    * @param units string which determines what we call the units
    *          being displayed. For example "seconds" or "minutes".
    * @param ticInc0 increment for the first mode (usually the Large Tic mode)
    * @param ticInc1 increment for the second mode.
    * @param ticInc2 increment for the third mode.
    * @param ticInc3 increment for the fourth mode.
    *
    */
   public TicInfo(double ticDivisor, double unitDivisor, double nextWhole, String units,
              int ticInc0, int ticInc1, int ticInc2, int ticInc3) {
      // No argument is checked. A zero ticInc value marks that mode as unsupported.
      this.ticDivisor = ticDivisor;
      this.unitDivisor = unitDivisor;
      this.nextWhole = nextWhole;
      this.units = units;
      ticInc[0] = ticInc0;
      ticInc[1] = ticInc1;
      ticInc[2] = ticInc2;
      ticInc[3] = ticInc3;
   }




   /**
    * Return the tic divisor stored in the TicInfo.
    *
    * @return the tic divisor.
    **/
                public double getTicDivisor() {
      return ticDivisor;
   }


   /**
    * Return the unit divisor stored in the TicInfo.
    *
    * @return the unit divisor.
    **/
                public double getUnitDivisor() {
      return unitDivisor;
   }


   /**
    * Return the point at which wrapping should occur.
    *
    * @return the point at which wrapping should occur.
    **/
                public double getNextWhole() {
      return nextWhole;
   }


   /**
    * Determine the type of units used for the plot.
    *
    * @return the units used on the plot.
    **/
                public String getUnits() {
      return units;
   }


   /**
    * Convert a value to text to use as a 'real' plot legend.
    *
    * @param  value the plot value to convert to text.
    *
    * @return the plot value in text form.
    **/
                public String getLabelOf(double value) {
      // Wraps the value into [0, nextWhole) before scaling. With nextWhole=60, 125 becomes 5 and
      // -5 becomes 55. A nextWhole of 0 or below disables wrapping.
      if (nextWhole > 0.0) {
         value -= nextWhole * Math.floor(value / nextWhole);
      }
      // rint rounds halves to even, so 2.5 gives "2" and 3.5 gives "4". Labels are always whole
      // numbers.
      return "" + (int) Math.rint(value / getUnitDivisor());
   }


   /**
    * Get the increment to use for large tics.
    *
    * @param mode the increment mode to use (or 0 for large tic increment).
    *
    * @return the increment to use for large tics.
    **/
                public double getTicInc(int mode) {
      // Returns the increment in data units. For example, ticInc 5 with ticDivisor 1e-3 gives
      // 0.005. A mode outside 0..3 returns 0, the same as an unsupported mode.
      if (mode < 0 || mode >= MAXTICINC)
         return 0;
      else
         return ticInc[mode] * getTicDivisor();
   }


}
