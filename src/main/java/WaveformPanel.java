/*
 * Plots streams of integer samples as a min/max envelope over a scrolling time window. Each packet
 * passed to put may first move the window start forward. Then plotSamples bins the samples that
 * fall inside the window into one SampleStatistics per image column (pixStats) and into the
 * running total (stats) shown in the header, and redraws the touched columns or the whole image.
 * Changing the start time or the time width shifts or remaps the column bins, and a resize
 * reallocates them to the new width. The x and y conversion helpers rely on updateXmapping and
 * updateYmapping having run after the last change to size, window or scale.
 */
import ca.syberia.packet.DataPacket;
import ca.syberia.packet.DataPacketHandler;
import ca.syberia.util.NmxDateFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

public class WaveformPanel extends JPanel implements DataPacketHandler {


	// configuration
	private ChannelSettings settings;
	private ScaleSettings defaults;
	SubscriptionManager manager = null;
	private String name;
	private int key;
	
	// virtual datapoint to logical point mapping
	private double startTime = 0.0;
	/**
	 * Window length in the same units as startTime. setTimeWidth rejects values of zero or below,
	 * so divisions by it stay finite.
	 */
	private double timeWidth = 1.0;
	private double verticalScale = 1.0;
	private double verticalOffset = 0.0;
	/**
	 * Time that maps to column imageLeft. After a pixel shift it can differ from startTime,
	 * because it is set from the shifted column's time rather than from the requested start.
	 */
	private double dataStart = 0.0;
	
	// image panel dimensions in datapoints
	private int imageLeft = 0;
	private int imageWidth = 0;
	/**
	 * Columns per time unit, recomputed by updateXmapping. For example, 600 columns over a width
	 * of 60 gives 10, and xDPtoLP is its inverse, 0.1, or 0 while the image has no width.
	 */
	private double xLPtoDP = 0.0;
	private double xDPtoLP = 0.0;
	private int imageTop = 0;
	private int imageHeight = 0;
	/**
	 * Value drawn at imageTop, verticalOffset + verticalScale, so the visible range is offset ±
	 * scale.
	 */
	private double dataTop = 0.0;
	private double yLPtoDP = 0.0;
	private double yDPtoLP = 0.0;

	// image data storage
	private SampleStatistics[] pixStats;
	/**
	 * Totals over the columns, rebuilt from pixStats by recomputeStats and extended sample by
	 * sample in plotSamples.
	 */
	private SampleStatistics stats = new SampleStatistics();

	// components
	private WaveformHeader headerPanel;
	private ImagePanel imagePanel;
	private RulerPanel rulerPanel;
	private JPopupMenu popup;
	private BooleanModelMenuItem defScale;
	private BooleanModelMenuItem autoScale;
	private BooleanModelMenuItem trackDC;
	private IntegerModelTextField vscaleField;
	
	// formatters
	private NmxDateFormat dateFormat = new NmxDateFormat();
	
	private int titleWidth = 160;
	
	
	/**
	 * Children are positioned by hand because the layout is null. At construction the panel size
	 * is normally still zero, so these bounds are provisional until the resize listener calls
	 * resize.
	 */
	public WaveformPanel(ChannelSettings settings, ScaleSettings defaults, SubscriptionManager manager) {
		this.settings = settings;
		this.defaults = defaults;
		this.manager = manager;
		this.name = this.settings.getName();
		this.key = -1;
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(null);
		headerPanel = new WaveformHeader(name);
		titleWidth = headerPanel.getPreferredWidth();
		add(headerPanel);
		headerPanel.setBounds(0, 0, titleWidth, getHeight());
	
		imagePanel = new ImagePanel();
		add(imagePanel);
		imagePanel.setBounds(titleWidth, 1, getWidth() - titleWidth - 1, getHeight() - 2 - 10);
	
		rulerPanel = new RulerPanel();
		add(rulerPanel);
		rulerPanel.setBounds(titleWidth, 1 + imagePanel.getHeight(), getWidth() - titleWidth - 1, 10);
		
		createPopupMenu();

		// Both values equal the field initialisers, so these calls return without doing anything,
		// and pixStats, still unallocated, is left alone until the first resize.
		setStartTime(0.0);
		setTimeWidth(1.0);
		setToolTipText(name);
		setMinimumSize(new Dimension(titleWidth, 50));
		
		addComponentListener(new WaveformResizer(this));

		addValueListeners();
		addMouseMotionListener(new MouseTracker(this));
	}
	
	protected void addValueListeners() {
		// One listener serves all four models, so any change to scale, DC tracking, auto scale or
		// default use refreshes the menu enablement and redraws.
		ScaleListener listener = new ScaleListener();
		settings.getVScaleModel().addValueListener(listener);
		settings.getTrackDCModel().addValueListener(listener);
		settings.getAutoScaleModel().addValueListener(listener);
		settings.getUseDefaultModel().addValueListener(listener);
	}

	public void setKey(int key) {
		this.key = key;
	}
	
	public void createPopupMenu() {
		popup = new JPopupMenu();
		popup.setBorder(new BevelBorder(BevelBorder.RAISED));
		defScale = new BooleanModelMenuItem("default scale", settings.getUseDefaultModel());
		autoScale = new BooleanModelMenuItem("auto scale",   settings.getAutoScaleModel());
		trackDC =   new BooleanModelMenuItem("track DC",     settings.getTrackDCModel());
		vscaleField = new IntegerModelTextField(settings.getVScaleModel(), 6);
	
		popup.add(defScale);
		popup.add(autoScale);
		popup.add(trackDC);
		popup.addSeparator();
		popup.add(new JMenuItem("Reset")).addActionListener(new ResetAction());
		popup.add(new JMenuItem("Unsubscribe")).addActionListener(new UnsubscribeAction());
		// Inserted at index 0 after the other items, so the scale field sits at the top of the
		// menu.
		popup.insert(new LabelledComponent(" Scale: ", vscaleField), 0);
		addMouseListener(new MenuPopupAction(popup));
	}

	/**
	 * Only samples whose times fall in [dataStart, dataStart + timeWidth) are binned. Example:
	 * with rate 100, dataStart 10, packet start 9.5 and width 60, firstSample is ceil(100 × 0.5) =
	 * 50 and lastSample is ceil(100 × 60.5) = 6050, cut to numSamples. A packet wholly before or
	 * after the window leaves firstSample above lastSample, and nothing is drawn.
	 */
	private void plotSamples(double packetStart, int[] samples, int numSamples, int sampleRate) {
		int sampleNum, firstSample, lastSample, startPix, endPix, pix;
		
		double sampleStep = 0.0;
		// With a rate of 0, sampleStep stays 0 and both bounds below come out 0, so no sample is
		// binned.
		if (sampleRate > 0) {
			sampleStep = 1.0 / sampleRate;
		}
		
// determine first sample needed for update
		firstSample = (int) Math.ceil(sampleRate * (dataStart - packetStart));
		if (firstSample < 0) firstSample = 0;

// determine last sample + 1 needed for update
		lastSample = (int) Math.ceil(sampleRate * (dataStart + timeWidth  - packetStart));
		if (lastSample > numSamples) lastSample = numSamples;

		if (firstSample <= lastSample) {
			// The column mapping is refreshed here because imageWidth or timeWidth may have
			// changed since the last conversion.
			updateXmapping();

// determine the affected pixels
			startPix = scaleXLPtoDP(packetStart + firstSample * sampleStep);
			// endPix is the column of the first sample not binned, so endPix - startPix is the
			// number of columns to redraw.
			endPix = scaleXLPtoDP(packetStart + lastSample * sampleStep);
	
// update sample statistics
			for (sampleNum = firstSample; sampleNum < lastSample; sampleNum += 1) {
				pix = scaleXLPtoDP(packetStart + sampleNum * sampleStep);
				pixStats[pix].addSample(samples[sampleNum]);
				stats.addSample(samples[sampleNum]);
			}
	
			displayStats();

			// In auto scale, a new extreme outside offset ± scale needs a full redraw, since
			// redrawImage() recomputes the scales. Otherwise only the changed columns are redrawn
			// with the current mapping.
			if (isAutoScale() && ((stats.getMax() > verticalOffset + verticalScale) || (stats.getMin() < verticalOffset - verticalScale))) {
				redrawImage();
			}
			else {
				redrawImage(startPix, endPix - startPix);
			}
    		}
	}
	
	/**
	 * Rounds a time up to a tick-aligned step so the window start lands on a readable boundary.
	 * minStep is the width over 5, capped at 5 and at least 1: width 60 gives 5, width 3 gives 1.
	 * The first of five tick increments, or its double, that reaches minStep is used. Failing
	 * that, time 123.4 with minStep 5 becomes 125.
	 */
	protected double getRoundedStartTime(double time) {
		double minStep = Math.rint(Math.min(5.0, getTimeWidth() / 5.0));
		if (minStep < 1.0) minStep = 1.0;
		TicInfo ti = new TimeTicInfoTable().getTicInfo(getTimeWidth());
		double step;
		for (int i = 0; i <= 4; i += 1) {
			step = ti.getTicInc(i);
			if (step >= minStep) {
				return step * Math.ceil(time / step);
			}
			else {
				step *= 2;
				if (step >= minStep) {
					return step * Math.ceil(time / step);
				}
			}
		}
		return minStep * Math.ceil(time / minStep);
	}
	
	public void put(DataPacket packet) {
		// When the packet's end lies past the window's right edge, the start moves forward so the
		// end fits. For example, width 60, start 0 and packet end 75 ask for a start of 15,
		// rounded up by getRoundedStartTime. This path never moves the start back.
		if ((packet.getEndTime() - getTimeWidth()) > getStartTime()) {
			setStartTime(getRoundedStartTime(packet.getEndTime() - getTimeWidth()));
		}

		plotSamples(packet.getStartTime(), packet.getSamples(), packet.getNumSamples(), packet.getSampleRate());
	}

	protected void tick() {
	}
	
	public String getName() {
		return name;
	}

	public double getStartTime() {
		return startTime;
	}
	
	public double getTimeWidth() {
		return timeWidth;
	}

	public double getVerticalScale() {
		return verticalScale;
	}

	protected void recomputeStats() {
		stats.reset();
		for (int ix = 0; ix < imageWidth; ix += 1) {
			stats.addSample(pixStats[ix]);
		}
		displayStats();
	}
	
	protected void displayStats() {
		headerPanel.setAverage(stats.getAverage());
		headerPanel.setRMS(stats.getRMS());
		headerPanel.setMax(stats.getMax());
		headerPanel.setMin(stats.getMin());
	}
	
	/**
	 * The new start is rounded up to a whole unit, so 12.3 becomes 13, and nothing happens if that
	 * equals the current start. A jump of a full width or more from dataStart discards every
	 * column and restarts data at the new start. A smaller jump shifts the columns by the matching
	 * pixel count.
	 */
	public void setStartTime(double newstartTime) {
		double shiftTime = Math.ceil(newstartTime);
	
		if (shiftTime != startTime) {

			startTime = shiftTime;
			headerPanel.setStartTime(startTime);
			rulerPanel.setStartSeconds(startTime);
			// A start of 0, as set by the Reset menu item, clears the running totals shown in the
			// header.
			if (startTime == 0.0) {
				stats.reset();
				displayStats();
			}
	
// presently we redraw the whole image for starttime change outside current
// timewidth or by one timewidth or more
			if ((shiftTime <= (dataStart - timeWidth)) || (shiftTime >= (dataStart + timeWidth))) {
				// After this reset dataStart equals startTime, so the pixel shift computed below
				// comes out 0 and no further shift happens.
				for (int ix = 0; ix < imageWidth; ix += 1) {
					pixStats[ix].reset();
				}
				recomputeStats();
				
//init start time to desired value
				dataStart = startTime;
				redrawImage();
			}

// shift image for starttime change within current timewidth
// update x scale factors
			updateXmapping();
				
// return pixel number for new starttime
			int startPix = scaleXLPtoDP(shiftTime);
				
// check if shift is needed and okay
			if (startPix == 0) {
			}	

			else if ((startPix < imageWidth) && (-startPix < imageWidth)) {
				
// move stats for pixel shift to the left
				if (startPix > 0) {
					// Ascending order reads each source column ix + startPix before it is
					// overwritten. Example: with 600 columns, width 60, dataStart 0 and new start
					// 6, startPix is 60. Columns 60..599 move to 0..539, the last 60 are cleared,
					// and dataStart becomes 6.
					for (int ix = 0; ix < (imageWidth - startPix); ix += 1) {
						pixStats[ix].copy(pixStats[ix+startPix]);
					}
					for (int ix = imageWidth - startPix; ix < imageWidth; ix += 1) {
						pixStats[ix].reset();
					}
					recomputeStats();
						
					dataStart = scaleXDPtoLP(startPix);
					redrawImage();
				}
				
// move stats for pixel shift to the right
				else if (startPix < 0) {
					int shift = -startPix;
					// Descending order is needed because the data moves rightward; going upward
					// would overwrite sources before reading them.
					for (int ix = imageWidth - shift - 1; ix >= 0; ix -= 1) {
						pixStats[ix + shift].copy(pixStats[ix]);
					}
					for (int ix = 0; ix < shift; ix += 1) {
						pixStats[ix].reset();
					}
					recomputeStats();
					// startPix is negative here, so dataStart moves to an earlier time by shift
					// columns.
					dataStart = scaleXDPtoLP(startPix);
					redrawImage();
				}
			}
			else {
				System.out.println("bad startPix in setStartTime()");
			}
		}
	}

	/**
	 * Keeps the window's right edge fixed: changing start 0, width 60 to width 30 gives start 30,
	 * still ending at 60. The bins are remapped into a new array before timeWidth and dataStart
	 * change, so the conversions below still use the old mapping.
	 */
	public synchronized void setTimeWidth(double newtimeWidth) {
	
		if (newtimeWidth <= 0.0) return;
	
		if (newtimeWidth != timeWidth) {
			double newstartTime = startTime + timeWidth - newtimeWidth;
			
// project old stats to new stats
			if (imageWidth > 0) {
				updateXmapping();
				SampleStatistics[] tempStats = new SampleStatistics[imageWidth];
				for (int ix = 0; ix < imageWidth; ix += 1) {
					tempStats[ix] = new SampleStatistics();
				}
	
// timewidth increasing...
				if (newtimeWidth > timeWidth) {
					double time;
					// Widening places each old column's time in the new column covering it, so
					// several old columns merge into one. An index outside the new array is
					// logged, and that column is dropped.
					for (int ix = 0; ix < imageWidth; ix += 1) {
						time = scaleXDPtoLP(ix);
						int jx = (int)((time - newstartTime) * imageWidth / newtimeWidth);
						try {
							tempStats[jx].addSample(pixStats[ix]);
						}
						catch(Exception e) {
							System.out.println("setTimeWidth(1) jx = " + jx + ", ix = " + ix + ", time = " + time);
						}
					}
				}

// timewidth decreasing...
				else {
					double time;
					// Narrowing gives each new column the statistics of the single old column
					// covering its time, so old columns outside the new window are left out.
					for (int ix = 0; ix < imageWidth; ix += 1) {
						time = newstartTime +  (ix * newtimeWidth / imageWidth);
						int jx = scaleXLPtoDP(time);
						try {
							tempStats[ix].addSample(pixStats[jx]);
						}
						catch(Exception e) {
							System.out.println("setTimeWidth(2) jx = " + ix + ", ix = " + jx + ", time = " + time);
						}
					}
				}
				pixStats = tempStats;
			}
			recomputeStats();
			
			timeWidth = newtimeWidth;
			startTime = newstartTime;
			// dataStart is reset to the new start so the rebuilt columns line up from column 0.
			dataStart = startTime;
			headerPanel.setStartTime(startTime);
			rulerPanel.setStartSeconds(startTime);
			rulerPanel.setWidthSeconds(newtimeWidth);
			redrawImage();
		}
	}

	/**
	 * The use-default flag decides whether the shared defaults or the channel's own settings
	 * apply.
	 */
	protected boolean isAutoScale() {
		if (settings.isUseDefault()) {
			return defaults.isAutoScale();
		}
		else {
			return settings.isAutoScale();
		}
	}
	
	/**
	 * In auto scale, the total's min and max, rounded by SimpleRounder, give the offset as
	 * midpoint and the scale as half-range, with the scale at least 1. For example, a range of
	 * -200..600 gives offset 200 and scale 400. When min is not below max, the view falls back to
	 * ±1000 around 0. In manual mode the scale comes from settings, and the offset is 0 or, with
	 * DC tracking, the rounded average.
	 */
	protected void updateScales(ScaleSettings scales) {
		if (scales.isAutoScale()) {
			int min = stats.getMin();
			int max = stats.getMax();
			if (min < max) {
				SimpleRounder r = new SimpleRounder(10.0);
				ScalarRange range = r.getRange(min, max);
				verticalOffset = (range.getMax() + range.getMin()) / 2.0;
				verticalScale = (range.getMax() - range.getMin()) / 2.0;
				if (verticalScale < 1.0) verticalScale = 1.0;
			}
			else {
				verticalScale = 1000.0;
				verticalOffset = 0.0;
			}
		}
		else {
			verticalScale = scales.getVScale();
			if (scales.isTrackDC()) {
				verticalOffset = computeVerticalOffset(verticalScale, stats.getAverage());
			}
			else {
				verticalOffset = 0.0;
			}
		}
	}

	protected void updateScales() {
		if (settings.isUseDefault()) {
			updateScales(defaults);
		}
		else {
			updateScales(settings);
		}
	}
	
	public void setVerticalScale(double value) {
		if (settings.isUseDefault()) {
			settings.setVScale((int) value);
		}
	}

	public void setTrackDC(boolean enabled) {
		if (settings.isUseDefault()) {
			settings.setTrackDC(enabled);
		}
	}

	public void unsubscribe() {
		if (manager != null) {
			manager.unsubscribe(name);
		}
	}

	/**
	 * Rounds base to a step suited to the scale. div grows by tens until the scale is at most 30 ×
	 * div, so digit is at most 30. Digits up to 6 give a step of 1 × div, up to 12 give 2 × div,
	 * and above that 5 × div. Example: scale 1000 stops at div 100 with digit 10 and step 200, so
	 * an average of 437 becomes 400.
	 */
	protected double computeVerticalOffset(double vscale, double base) {
		int vs = (int) vscale;
		int div = 1;
		while (vs > 30 * div) {
			div *= 10;
		}
	
		int digit = vs / div;
	
		int inc;
		if (digit <= 6) {
			inc = 1;
		}
		else if (digit <= 12) {
			inc = 2;
		}
		else {
			inc = 5;
		} 
	
		inc *= div;
	
		return inc * Math.rint(base / inc);
	}

	/**
	 * The factor is negative because screen y grows downward. Example: height 100, scale 500 and
	 * offset 0 give a factor of -0.1, so value 0 lands at (0 - 500) × -0.1 = 50, the middle row.
	 */
	protected void updateYmapping() {
		dataTop = verticalScale + verticalOffset;
		yLPtoDP = -imageHeight / (2.0 * verticalScale);
		if (imageHeight > 0) {
			yDPtoLP = -2.0 * verticalScale / imageHeight;
		}
		else {
			yDPtoLP = 0.0;
		}
	}
	
	protected void updateXmapping() {
		xLPtoDP = imageWidth / timeWidth;
		if (imageWidth > 0) {
			xDPtoLP = timeWidth / imageWidth;
		}
		else {
			xDPtoLP = 0.0;
		}
	}
	
	protected int scaleYLPtoDP(double y) {
		return imageTop + (int)((y - dataTop) * yLPtoDP);
	}
	
	protected double scaleYDPtoLP(int y) {
		return dataTop + ((y-imageTop) * yDPtoLP);
	}
	
	protected int scaleXLPtoDP(double x) {
		return imageLeft + (int)((x - dataStart) * xLPtoDP);
	}
	
	/**
	 * Inverse of scaleXLPtoDP, used by the mouse tooltip and by pixel shifts to find the time of a
	 * column.
	 */
	protected double scaleXDPtoLP(int x) {
		return dataStart + ((x-imageLeft) * xDPtoLP);
	}

	/**
	 * Redraws columns base through base + diam - 1 from pixStats with the current y mapping. A
	 * full-width call also clears the area, draws the blue baseline at verticalOffset, and labels
	 * it and the top value at the right edge.
	 */
	private void redrawImage(int base, int diam) {
		int ylineone, yprior, ymaxprior, ymin, ymax;
		
		Graphics g = imagePanel.getGraphics();
		// No graphics is available before the image panel is displayable. The bins are still
		// updated, so a later full redraw shows them.
		if (g == null) return;
		
// check for clear-all cases:
		if (diam == imageWidth) {
			g.clearRect(base, 0, diam, imageHeight);
			ylineone = scaleYLPtoDP(verticalOffset);
			g.setColor(Color.blue);
			g.drawLine(0,ylineone,imageWidth,ylineone);
		}

// redraw
		g.setColor(Color.black);
		if (diam == imageWidth) {
			ylineone = scaleYLPtoDP(verticalOffset);
			Font labelFont = new Font("dialog", Font.PLAIN, 11);
			FontMetrics fm = getFontMetrics(labelFont);
			g.setFont(labelFont);
			
			int ydiff = (fm.getHeight() * 2) / 3;
		
			int xright = imageWidth - 4;
			
			String str = "" + (int) verticalOffset;
			int wid = fm.stringWidth(str);
			g.drawString(str, xright - wid, ydiff + ylineone);
			
			str = "" + (int) (verticalOffset + verticalScale);
			wid = fm.stringWidth(str);
			g.drawString(str, xright - wid, ydiff);	
		}
		
		// Screen y grows downward, so ymin is the y of the largest sample and ymax of the smallest.
		yprior = Integer.MIN_VALUE;
		ymaxprior = Integer.MAX_VALUE;

		// The column left of base seeds the join, so a partial redraw connects to what is already
		// drawn.
		if (base > 0) {			
			if (pixStats[base - 1].getSampleCount() > 0) {
				yprior    = scaleYLPtoDP(pixStats[base - 1].getMax());
				ymaxprior = scaleYLPtoDP(pixStats[base - 1].getMin());
			}
		}

		for (int ix = base; ix < base + diam; ix += 1) {
			if (pixStats[ix].getSampleCount() > 0) {
				ymin   = scaleYLPtoDP(pixStats[ix].getMax());
				ymax   = scaleYLPtoDP(pixStats[ix].getMin());
				// Each column's line is stretched to reach the previous column's range so
				// neighbouring columns join. Example: if the previous column spans y 40..50 and
				// the current one 60..70, the line runs from 50 to 70. After an empty column, the
				// sentinels make both choices fall back to the current column's own values.
				g.drawLine(ix, (ymin < ymaxprior) ? ymin : ymaxprior, ix, (ymax > yprior) ? ymax : yprior);
				yprior    = ymin;
				ymaxprior = ymax;
			}
			else {
				yprior    = Integer.MIN_VALUE;
				ymaxprior = Integer.MAX_VALUE;
			}
		}
        	
		g.dispose();
		// Repaint uses this panel's coordinates, so the image panel's position is added to base.
		repaint(imagePanel.getX() + base, imagePanel.getY(), diam, imageHeight);
	}

	/**
	 * Scales and the y mapping are recomputed before every full redraw, which is how auto scale
	 * follows the data.
	 */
	private void redrawImage() {
		updateScales();
		updateYmapping();
		redrawImage(0, imageWidth);
	}
	
	/**
	 * Sizes are held to at least 10 pixels each way. When the width changes the bins are remapped.
	 * Shrinking 600 to 300 merges column ix into ix × 300 / 600, so columns 0 and 1 land in 0.
	 * Growing fills each new column from old column ix × old / new, so one old column feeds
	 * several new ones. An image that had no width starts empty.
	 */
	private void reallocateImage() {
		int desWidth = imagePanel.getWidth();
		if (desWidth < 10) {
			desWidth = 10;
		}
		int desHeight = imagePanel.getHeight();
		if (desHeight < 10) {
			desHeight = 10;
		}
		Image newIm = createImage(desWidth, desHeight);
		
		if (desWidth != imageWidth) {
			SampleStatistics[] tempStats = new SampleStatistics[desWidth];
			for (int px = 0; px < desWidth; px += 1) {
				tempStats[px] = new SampleStatistics();
			}

			if (desWidth < imageWidth) {
				for (int ix = 0; ix < imageWidth; ix += 1) {
					tempStats[ix * desWidth / imageWidth].addSample(pixStats[ix]);
				}
			}
			else {
				if (imageWidth > 0) {
					for (int ix = 0; ix < desWidth; ix += 1) {
						int jx = ix * imageWidth / desWidth;
						tempStats[ix].addSample(pixStats[jx]);
					}
				}
			}

			pixStats = tempStats;
		}

		imageWidth = desWidth;
		imageHeight = desHeight;

		// The total is rebuilt from the remapped bins before the redraw, so the header and auto
		// scale use them.
		recomputeStats();

		imagePanel.setImage(newIm);
		redrawImage();
	}

	/**
	 * Called on each resize event. It lays out the header, image and ruler, then rebuilds the
	 * image and bins for the new size.
	 */
	private void resize() {
		int width = getWidth();
		int height = getHeight();

		headerPanel.setSize(titleWidth, height);
		imagePanel.setSize(width - titleWidth - 1, height - 2 - 11);
		rulerPanel.setBounds(titleWidth, 1 + imagePanel.getHeight(), getWidth() - titleWidth - 1, 11);

		reallocateImage();
		
		validate();
	}

	class UnsubscribeAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			unsubscribe();
		}
	}

	class ResetAction implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			setStartTime(0.0);
		}
	}
	
	static class WaveformResizer extends ComponentAdapter {
		private final WaveformPanel panel;
		
		WaveformResizer(WaveformPanel panel) {
			this.panel = panel;
		}
		public void componentResized(ComponentEvent ev) {
			panel.resize();
		}
	}
	
	class ScaleListener implements ValueListener {
		public void valueChanged(Object model) {
			// The auto scale item works only when the channel uses its own scale; the scale field
			// and DC tracking work only when it also uses manual scale.
			boolean ownScale = !settings.isUseDefault();
			boolean isManual = !settings.isAutoScale();
			autoScale.setEnabled(ownScale);
			vscaleField.setEnabled(ownScale && isManual);
			trackDC.setEnabled(ownScale && isManual);
			redrawImage();
		}
	}

	static class MouseTracker extends MouseMotionAdapter {
		private final WaveformPanel panel;
		
		MouseTracker(WaveformPanel panel) {
			this.panel = panel;
		}
		public void mouseMoved(MouseEvent ev) {
			Point pos = panel.imagePanel.getLocation();
			// Event coordinates are in this panel's space, so the image panel's location is
			// subtracted before converting to a time and value for the tooltip.
			double time = panel.scaleXDPtoLP(ev.getX() - pos.x);
			double value = panel.scaleYDPtoLP(ev.getY() - pos.y);
			panel.setToolTipText(panel.dateFormat.format(time) + " : " + (int) value);
		}
	}

	public void defaultsChanged() {
		// if use default scale, respond; change in manual scale is independent
		if (settings.isUseDefault()) {
			redrawImage();
		}
	}
	
}
