/**
 * This interface defines the methods that a TicInfoTable must
 *    implement so the Graph class can determine the drawing dynamics (e.g.,
 *    tic interval, units, etc.)
 *
 **/
public interface TicInfoTable {


  /**
   * Return the Table of settings which determine how
   *  tics are to be drawn based on the overall range to draw,
   *  in data measurement units.
   *
   * @param range the range of data that we are trying to draw a tic grid.
   *
   * @return the TicInfo used to scale the tics.
   */
  TicInfo getTicInfo(double range);

}
