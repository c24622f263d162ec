/*
 * Simulates a mass hanging from a vertical spring under gravity, animates the spring, ball and a
 * velocity arrow, and plots kinetic, spring, gravitational and total energy plus position and
 * velocity against time. init lays out the graph x-coordinates and starts a loader thread; run
 * loads ten images, builds the buttons and sliders, then calls InitData and newBackBuffer. The
 * zTimer, or the step buttons, call Forward or Backward, which integrate the motion and call
 * CalcCoords to record one sample per step. paint draws everything into the back buffer through
 * DrawSpring and drawGraphs. The loader thread, the timer callback and AWT events all touch the
 * same fields, so the stepping and reset methods are synchronized.
 */
import com.maris.awt.CheckButton;
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zGenericButton;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.Primitive;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

public class Sim8 extends Applet implements Runnable, zITimerListener
{
	/**
	 * Set in init to the inverse of the page background colour, so the labels and the loading text
	 * contrast with it.
	 */
	protected Color m_stringColor = Color.black;
	
	/**
	 * Runs run once to load media and build the controls; destroy joins it before clearing fields.
	 */
	protected Thread m_loadData = null;
	
	/**
	 * Only checked in run to decide whether to repaint the loading message after each image.
	 */
	protected Graphics m_gr = null;
	
	/**
	 * Off-screen buffer and its graphics; while backBuffer is null, paint shows the loading text
	 * and the mouse handlers skip the sliders.
	 */
	private Graphics backGC = null;
	private Image backBuffer = null;
	
	/**
	 * Counts loaded images from 0 to 10; paint adds one " ." per image to the loading message.
	 */
	protected int m_loadProgress = 0;
	
	private Image m_bgImage = null;
	private Image m_sliderImage = null;
	private Image m_ballImage = null;
	private Image m_startImage = null;
	private Image m_initImage = null;
	private Image m_pauseImage = null;
	private Image m_fwImage = null;
	private Image m_bwImage = null;
	private Image m_chkImage = null;
	private Image m_cleartraceImage = null;
	
	private zImageButton m_Start = null;
	private zImageButton m_Init = null;
	private zImageButton m_Pause = null;
	private zImageButton m_cleartrace = null;
	
 	private CheckButton	m_Chk1 = null;
 	private CheckButton	m_Chk2 = null;
 	private CheckButton	m_Chk3 = null;
 	private CheckButton	m_Chk4 = null;
 	
 	private advImageButton m_fw = null;
	private advImageButton m_bw = null;

	private Slider m_sdMass = null;
	private Slider m_sdVel = null;
	
	/**
	 * True only between Start and Pause or Init; paint drops the timer reference once this is
	 * false.
	 */
	private boolean m_isRun = false;
	
	private zTimer timer = null;
	
	private int	appWidth;
	private int	appHeight;
	
	private Font font12 = null;
	
	private boolean clearTraces = true;
	
	/**
	 * Pixels per unit of position: paint moves the ball down by 100 * (1 - position), so position
	 * 0.5 gives 50 px below the anchor.
	 */
	private final static double factor = 100;
	
	private final static double factorX = 2/0.05;
	
	
	/**
	 * Pixels per energy unit on the energy graph, e.g. gravitational energy 14.7 plots 22 px above
	 * its axis.
	 */
	private	static	final	double	factorY_KE = 1.5;
	private	static	final	double	factorY_PE = 1.5;
	private	static	final	double	factorY_GP = 1.5;
	private	static	final	double	factorY_TE = 1.5;
	/**
	 * Pixels per unit on the position and velocity graphs, e.g. velocity 2.0 plots 30 px above its
	 * axis.
	 */
	private	static	final	double	factorY_P = 30.0;
	private	static	final	double	factorY_V = 15.0;
	
	
	/**
	 * Top anchor of the spring; the ball is centred on this x.
	 */
	private final static int xS0 = 72;
	private final static int	yS0 = 39;
	
	/**
	 * x extents of the spring's zigzag.
	 */
	private final static int xSMin = 64;
	private final static int xSMax = 80;
	
	/**
	 * Mass range that the mass slider and BallRadius map linearly onto the ball diameter range
	 * below.
	 */
	private final static double minBallMass = 0.5;
	private final static double maxBallMass = 5.0;

	private final static int minBallSize = 20;
	private final static int maxBallSize = 40;

	/**
	 * Rest length, spring constant and gravity shared by Forward, Backward and CalcCoords;
	 * equilibrium for mass 3.0 is 0.5 - 3 * 9.8 / 100 = 0.206.
	 */
	private final static double yRestLen = 0.5;
	private final static double springConst = 100.0;
	private final static double  m_grav = 9.8;

	private final static double yInit = 0.5;
	/**
	 * Time added or removed per step; DrawSpring also uses it as the spring's segment fraction,
	 * since 20 segments of 0.05 give the full stretch.
	 */
	private final static	double	deltat = 0.05;
 	/**
 	 * Horizontal pixels between consecutive graph samples.
 	 */
 	private final static	double	separ =  2;
	/**
	 * Samples per graph array; steps from time 0 to 4.0 use indices 0 to 80.
	 */
	private final static	int graphLen = 82;
 	/**
 	 * The four energy curves share one set of axes.
 	 */
 	private final static	int x0KE = 322;
	private final static	int y0KE = 168;
	
 	private final static	int x0PE = 322;
	private final static	int y0PE = 168;

 	private final static	int x0GP = 322;
	private final static	int y0GP = 168;

 	private final static	int x0TE = 322;
	private final static	int y0TE = 168;

	/**
	 * Separate axes for the position graph (top) and the velocity graph (below).
	 */
	private final static	int x0P = 118;
	private final static	int y0P = 63;
	private final static	int x0V = 118;
	private final static	int y0V = 180;

	/**
	 * Starting velocity chosen with the slider; InitData copies it into m_currVel.
	 */
	private double	m_vel = 0.0;
	private	double	m_mass = 3.0;
	/**
	 * Starts at 15 for mass 3.0 and is recomputed by CalcCoords whenever the mass changes.
	 */
	private	int ballRadius = BallRadius(m_mass);
	
	private	double m_currTime = 0.0;
	private double m_currVel;
	private double m_currPos;
	/**
	 * Total energy in pixels, computed by CalcCoords only while it is 0 and then held, so the
	 * total energy curve stays flat; slider changes and InitData reset it to 0.
	 */
	protected	int yTE = 0;

	/**
	 * Sample index of the current time, from 0 at time 0 up to 80 at time 4.0.
	 */
	private int m_currIndex;
	/**
	 * One int[2] per group of curves in m_energyGraphs, holding the lowest and highest sample
	 * index filled in that group.
	 */
	private Vector	m_graphIndexes = new Vector();
	/**
	 * Groups of six arrays in the order KE, PE, GP, TE, position, velocity; each Init appends a
	 * group, so earlier runs stay on screen until cleared.
	 */
	private Vector	m_energyGraphs = new Vector();
	
	/**
	 * Screen x of each sample index for each graph, filled once in init.
	 */
	private int	[]	m_xKE = new int[graphLen];
	private int	[]	m_xPE = new int[graphLen];
	private int	[]	m_xGP = new int[graphLen];
	private int	[]	m_xTE = new int[graphLen];
	private int	[]	m_xP = new int[graphLen];
	private int	[]	m_xV = new int[graphLen];
	
 	/**
 	 * Prefix added before each image file parameter; init makes it empty when the parameter is
 	 * absent.
 	 */
 	private String m_mediaBase = null;

	/**
	 * Creates the off-screen image at applet size and the font for the labels, 11 point on Mac OS
	 * under Netscape and 12 elsewhere; if no image can be made, drawing goes straight to the
	 * applet's graphics.
	 */
	private synchronized void newBackBuffer()
	{ 
		backBuffer = getParent().createImage(appWidth, appHeight); 
		if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
			font12 = new Font("Arial", Font.PLAIN, 11);
		else
			font12 = new Font("Arial", Font.PLAIN, 12);

		if (backBuffer != null)
			backGC = backBuffer.getGraphics();
		else
			backGC = this.getGraphics();
	}
	
	/**
	 * Maps mass linearly onto a diameter of 20 to 40 px and halves it, e.g. mass 3.0 gives 20 + 20
	 * * 2.5 / 4.5 = 31.1, cast to 31, shifted to 15.
	 */
	private static int BallRadius(double mass)
	{
		return ((int) (minBallSize + (maxBallSize-minBallSize) * ((mass - minBallMass) / (maxBallMass - minBallMass))))>>>1;
	}
	
	/**
	 * Draws a zigzag from the anchor down to yS0 + stretch: one lead segment, nine pairs of zigzag
	 * segments and one closing segment make 20 equal vertical steps of stretch * 0.05.
	 */
	public void DrawSpring(int stretch)
	{
		backGC.setColor(Color.black);
		
		double step = stretch * deltat;
		double currY = yS0 + step;
		
		backGC.drawLine(xS0, yS0, xSMax, (int) currY);

		int i = 0;
		do
		{
			double y = currY + step;
			backGC.drawLine(xSMax, (int) currY , xSMin, (int) y);
			currY = y + step; 
			backGC.drawLine(xSMin, (int) y , xSMax, (int) currY);
			i++;
		}
		while (i < 4+5);
		
		// Closes the 20th step back at xS0, where the ball's centre is drawn.
		backGC.drawLine(xSMax, (int) currY , xS0, (int) (currY + step));
	}
	

	/**
	 * The back buffer is redrawn in full each time: background, spring, ball, velocity arrow,
	 * slider values, sliders and graphs, then copied to the screen in one call.
	 */
	public void paint(Graphics g)
	{
		if (backBuffer != null && backGC != null)
		{
			// Pause stops the timer itself; the first repaint after m_isRun clears drops it.
			if (!m_isRun && timer != null)
			{
				timer.stop();
				timer = null;
			}
			backGC.drawImage(m_bgImage, 0, 0, this);
			// Position 0.5 gives dY 50; a lower position lengthens the spring on screen.
			int dY = (int)(factor * (1 - m_currPos));
			
			DrawSpring(dY);

			int bSize = ballRadius<<1;
			// Ball centred on the spring's lower end at yS0 + dY, scaled to twice its radius.
			backGC.drawImage(m_ballImage, xS0 - ballRadius , yS0 + dY -  ballRadius , bSize, bSize, this);

			
				backGC.setColor(Color.red);
				int y1 = yS0 + dY;
				// Arrow length is 20 px per unit of velocity; positive velocity points up because
				// a higher position is drawn nearer the top.
				int y2 = y1 - (int) (m_currVel * 20.0);
				// Skips the label and arrow when the velocity rounds to a zero-length arrow.
				if (y1 - y2 != 0)
				{
					backGC.drawString("V", xS0 + 2*2, y1 + 2*2);
					Primitive.vectorDraw(backGC, new Point(xS0, y1), new Point(xS0, y2), new Dimension(10, 6), 7);
				}

			backGC.setFont(font12);
			backGC.setColor(m_stringColor);
			// Shows the starting velocity and the mass with one decimal below their sliders.
			backGC.drawString(zUtil.formatDouble(m_vel, 1), 88, 346);
			backGC.drawString(zUtil.formatDouble(m_mass, 1), 246, 346);
			
			m_sdMass.draw(backGC);
			m_sdVel.draw(backGC);
			
			drawGraphs(backGC);

			g.drawImage(backBuffer, 0, 0, this);
		}
		else
		{
			g.setColor(m_stringColor);
			String str = "Loading media";
			
			// One " ." per loaded image, e.g. three images give "Loading media . . .".
			for (int i = 0; i < m_loadProgress; i++)
				str += " .";
			
			g.drawRect(0, 0, appWidth - 1, appHeight - 1);
			g.drawString(str, 20, 20);
		}
	}


	
	/**
	 * Tests a button against applet coordinates by shifting them into the button's own coordinates
	 * first; disabled buttons never change the cursor.
	 */
	protected boolean IsChangeCursor(zImageButton button, int x, int y)
	{
		Point po = button.location();
		
		if (button.isEnabled() && button.inside(x - po.x, y - po.y))
			return true;
		else
			return false;
	}
	
	
	/**
	 * Re-runs the cursor check so the cursor matches the controls' state after a click.
	 */
	public boolean mouseUp(Event event, int x, int y)
	{
		return mouseMove(event, x, y);
	}
	
	/**
	 * Unlike the button overload, passes applet coordinates to the slider unchanged.
	 */
	protected boolean IsChangeCursor(Slider slider, int x, int y)
	{
		if (slider.isEnabled() && slider.inside(x, y))
			return true;
		else
			return false;
	}

	
	/**
	 * For each checked energy curve, and always for position and velocity, draws every group's
	 * samples over its stored index range, then a 4x4 marker at the current index of the last
	 * group drawn, which is the current run.
	 */
	private void drawGraphs(Graphics g)
	{
		int [] arY = null;
		int [] currGraphIndexes = null;
		// Each group holds six arrays, so the size divided by 6 is the number of groups.
		int graphCount = (int) (m_energyGraphs.size()/6.0);
		
		if (m_Chk1.isCheck())
		{
			g.setColor(Color.red);
			
			for (int i = 0; i < graphCount; i++)
			{
				arY = (int []) m_energyGraphs.elementAt(6 * i); 
				currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

				drawPolyline(g, m_xKE, arY, currGraphIndexes[0], currGraphIndexes[1]);
			}
			
			g.fillRect(m_xKE[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4); 
		}
		
		if (m_Chk2.isCheck())
		{
			g.setColor(Color.green.darker());
			
			for (int i = 0; i < graphCount; i++)
			{
				arY = (int []) m_energyGraphs.elementAt(6 * i + 1); 
				currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

				drawPolyline(g, m_xPE, arY, currGraphIndexes[0], currGraphIndexes[1]);
			}
			g.fillRect(m_xPE[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4);
		}
		
		if (m_Chk3.isCheck())
		{
			g.setColor(Color.blue);
			
			
			for (int i = 0; i < graphCount; i++)
			{
				arY = (int []) m_energyGraphs.elementAt(6 * i + 2); 
				currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

				drawPolyline(g, m_xGP, arY, currGraphIndexes[0], currGraphIndexes[1]);
			}
			g.fillRect(m_xGP[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4);
		}	
		
		if (m_Chk4.isCheck())
		{
			g.setColor(Color.black);

			for (int i = 0; i < graphCount; i++)
			{
				arY = (int []) m_energyGraphs.elementAt(6 * i + 3); 
				currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

				drawPolyline(g, m_xTE, arY, currGraphIndexes[0], currGraphIndexes[1]);
			}
			g.fillRect(m_xTE[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4);
		}
		
		// Position and velocity graphs have no checkbox and are drawn every time.
		g.setColor(Color.black);
		for (int i = 0; i < graphCount; i++)
		{
			arY = (int []) m_energyGraphs.elementAt(6 * i + 4); 
			currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

			drawPolyline(g, m_xP, arY, currGraphIndexes[0], currGraphIndexes[1]);
		}
		g.fillRect(m_xP[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4);
		
		
		
		g.setColor(Color.red);
		for (int i = 0; i < graphCount; i++)
		{
			arY = (int []) m_energyGraphs.elementAt(6 * i + 5); 
			currGraphIndexes = (int[]) m_graphIndexes.elementAt(i);

			drawPolyline(g, m_xV, arY, currGraphIndexes[0], currGraphIndexes[1]);
		}

		g.fillRect(m_xV[m_currIndex] - 2, arY[m_currIndex] - 2, 4, 4);
	}
	
	public void destroy()
	{
		// Loading is waited for first, so run never reaches the fields cleared below.
		if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
		// Removes the buttons from the applet before dropping the references to them.
		removeAll();

		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		
		m_loadData = null;
		
		backGC = null;		
		backBuffer = null;
		
		m_bgImage = null;
		m_sliderImage = null;
		m_ballImage = null;
		m_startImage = null;
		
		m_initImage = null;
		m_pauseImage = null;
		m_fwImage = null;
		m_bwImage = null;
		m_chkImage = null;
		m_cleartraceImage = null;
		m_cleartrace = null;
		m_Start = null;
		m_Pause = null;
		m_Init = null;
 		m_Chk1 = null;
 		m_Chk2 = null;
 		m_Chk3 = null;
 		m_Chk4 = null;

		m_fw = null;
		m_bw = null;
	 	m_sdMass = null;
 		m_sdVel = null;
	}

	/**
	 * Starts a new run: appends a fresh group of six arrays and its index pair, resets time,
	 * position and velocity, then records sample 0.
	 */
	protected synchronized boolean InitData()
	{
		int i = 0;
		do
		{
			m_energyGraphs.addElement(new int[graphLen]);
			i++;
		}
		while (i < 6);
		
		m_currIndex = 0;
		int graphIndexes [] = new int [2];
		// The new group's range starts as [0, 0], one sample.
		graphIndexes[0] = graphIndexes[1] = m_currIndex;
		m_graphIndexes.addElement(graphIndexes);

		m_currTime = 0.0;
		m_currPos = yInit;
		m_currVel = m_vel;
		
		yTE = 0;
		
		// Writes sample 0 into the group just appended, since CalcCoords always writes into the
		// last six arrays.
		CalcCoords();

		return true;
	}

	/**
	 * Skips the default clear so the whole-area back buffer copy does not flicker.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
	
	/**
	 * Advances one step unless time has reached 4.0, records the new sample and widens the current
	 * group's range; at the limit nothing changes.
	 */
	public synchronized void Forward()
	{
		if (!isLimitEnd() )
		{
			// Rounding to two decimals keeps repeated additions of 0.05 from drifting, so
			// isLimitEnd sees exactly 4.0.
			m_currTime = MMath.round(m_currTime + deltat, 2);

			double v = m_currVel;
			double s = m_currPos;
			int j = 0;
			// one time step integrated in five sub-steps
			do
			{
				
				// Acceleration is the spring force k * (rest length - position) / mass minus
				// gravity, times the sub-step 0.008; e.g. at position 0.5 and mass 3.0 it is -9.8
				// * 0.008 = -0.0784.
				double delta = (springConst * (yRestLen - s)/ m_mass - m_grav) * 0.008;

				v += delta;
				// Position uses the velocity just updated, and Backward relies on this order to
				// invert it.
				s += (v * 0.008);
				j++;
			}
			while (j < 5);

			m_currVel = v;	
			m_currPos = s;

			m_currIndex++;
			
			// Only the newest group grows; earlier groups keep their ranges.
			int [] indexes = (int[]) m_graphIndexes.lastElement();
			
			if (indexes[1] < m_currIndex)
				indexes[1] = m_currIndex;
			CalcCoords();
		}

		clearTraces = false;

	}

	/**
	 * Undoes one Forward step: each sub-step is inverted in reverse order, so position is restored
	 * first using the current velocity, then the acceleration at that position is subtracted.
	 */
	public synchronized void Backward()
	{
		if (!isLimitStart())
		{
			m_currTime = MMath.round(m_currTime - deltat, 2);

			double v = m_currVel;
			double s = m_currPos;
			int j = 0;
			// reverses the sub-steps of Forward
			do
			{

				s -= (v * 0.008);
				double delta = (springConst * (yRestLen - s)/ m_mass - m_grav) * 0.008;

				v -= delta;	
				j++;
			}
			while (j < 5);

			m_currVel = v;	
			m_currPos = s;	
			m_currIndex--;
			int [] indexes = (int[]) m_graphIndexes.lastElement();
			// After a trace clear the range starts at the current index, so stepping back extends
			// it downward.
			if (indexes[0] > m_currIndex)
				indexes[0] = m_currIndex;
			CalcCoords();
		}

		clearTraces = false;
	}

	/**
	 * Called by the zTimer started in action; each tick is one Forward step.
	 */
	public void timerAction(zTimer timer)
	{
		Forward();
		// At time 4.0 the Pause branch is run instead of repainting; it stops the timer and leaves
		// Start and forward disabled.
		if (!isLimitEnd())
			repaint();
		else
			action(null, m_Pause);			
	}
	
	/**
	 * Handles every button and slider event by comparing the source with each control; every
	 * branch returns true.
	 */
	public boolean action(Event event, Object arg)
	{
		if (m_Start == arg)
		{
			m_sdVel.disable();
			m_sdMass.disable();

			m_Start.disable();

			m_Pause.enable();
			m_bw.disable();
			m_fw.disable();
			
			// Set before the new timer starts so paint does not discard it.
			m_isRun = true;

			if (timer != null)
				timer.stop();
			timer = new zTimer(this, 50);
			timer.start();
		}
		else if (m_Init == arg)
		{
			// Stops the timer but keeps the reference; the next paint drops it because m_isRun is
			// now false.
			m_isRun = false;

			if (timer != null)
				timer.stop();
			
			// Appends a new group instead of replacing the old ones, so previous runs' curves
			// remain until the trace is cleared.
			InitData();

			m_sdVel.enable();
			m_sdMass.enable();
 			m_Start.enable();

 			m_Pause.disable();
			m_bw.disable();
			m_fw.enable();
			
			repaint();
		}
		else if (m_Chk1 == arg || m_Chk2 == arg || m_Chk3 == arg || m_Chk4 == arg)
		{
			repaint();
		}
		else if (m_cleartrace == arg)
		{
			// Keeps only the current point: the current sample of each of the last six arrays is
			// copied into six fresh arrays, and every older group and range is discarded.
			int iSize = m_energyGraphs.size();			

			int [] currValues = new int []
			{
					((int [])m_energyGraphs.elementAt(iSize - 6))[m_currIndex],
					((int [])m_energyGraphs.elementAt(iSize - 5))[m_currIndex],
					((int [])m_energyGraphs.elementAt(iSize - 4))[m_currIndex],
					((int [])m_energyGraphs.elementAt(iSize - 3))[m_currIndex],
					((int [])m_energyGraphs.elementAt(iSize - 2))[m_currIndex],
					((int [])m_energyGraphs.elementAt(iSize - 1))[m_currIndex]
			};
				
			
			m_energyGraphs.removeAllElements();
			int [] arY; 
			int i = 0;
			do
			{
				arY = new int[graphLen];
				arY[m_currIndex] = currValues[i];
				m_energyGraphs.addElement(arY);
				i++;
			}
			while (i < 6);

			// Reuses the current group's range array, collapsed to the current index alone.
			Object indVal = m_graphIndexes.lastElement();
			
			((int []) indVal)[0] = ((int []) indVal)[1] = m_currIndex;
			
			m_graphIndexes.removeAllElements();
			m_graphIndexes.addElement(indVal);
			clearTraces = true;

				repaint();
				
		}
		else if (m_Pause == arg)
		{
			// Pausing at time 4.0 leaves Start and forward disabled, because no step remains.
			if (timer != null) timer.stop();
			m_isRun = false;

			m_Pause.disable();
			m_bw.enable();
			
			if (!isLimitEnd())
			{
				m_Start.enable();
				m_fw.enable();
			}
			
			repaint();

		}
		else if (m_fw == arg)
		{
			// Single step forward; afterwards backward is possible, and at time 4.0 Start and
			// forward are turned off.
			Forward();

			m_bw.enable();

			if (isLimitEnd())
			{
				m_Start.disable();
				m_fw.disable();
				m_fw.stop();
			}
			
			// Sliders stay locked once the simulation has moved away from its initial state; only
			// Init re-enables them.
			m_sdVel.disable();
			m_sdMass.disable();
						
			repaint();
		}
		else if (m_bw == arg)
		{
			// Single step back; forward and Start become available again, and backward is turned
			// off at time 0.
			Backward();
			
			m_Start.enable();
			m_fw.enable();

			if (isLimitStart())
			{
				m_bw.disable();
				m_bw.stop();
			}
			
			m_sdVel.disable();
			m_sdMass.disable();
						
			repaint();
		}
		else if (m_sdMass == arg)
		{
			// Maps slider position 0 to 1 onto mass 0.5 to 5.0, e.g. 0.555 gives 0.5 + 4.5 * 0.555
			// = 2.9975.
			m_mass = minBallMass + ((maxBallMass-minBallMass) * ((Slider)arg).getPosition());
			// Forces CalcCoords to recompute the total energy for the new mass.
			yTE = 0;
			CalcCoords();
			repaint();
		}
		else if (m_sdVel == arg)
		{
			// Maps slider position 0 to 1 onto velocity -3 to +3, so the centre position 0.5 gives
			// 0.
			m_currVel = -3.0 + (6.0 * ((Slider)arg).getPosition());
			yTE = 0;
			// Stored as the starting velocity too, so Init restarts with it.
			m_vel = m_currVel;
			CalcCoords();
			repaint();
		}

		return true;
	}
	

	/**
	 * Mouse presses go only to the two sliders; the buttons handle their own clicks.
	 */
	public boolean mouseDown(Event event, int x, int y)
	{
		// backBuffer is set only after run has created the sliders, so this guard keeps early
		// events away from null sliders.
		if (backBuffer != null)
		{
			m_sdMass.mouseDown(x, y);
			m_sdVel.mouseDown(x, y);
		}
		
		return true;
	}


	/**
	 * Computes the three energies at the current state, updates the ball radius for the mass, and
	 * writes all six plotted y values at m_currIndex into the last group.
	 */
	protected void CalcCoords()
	{
		ballRadius = BallRadius(m_mass);

		double delta = m_currPos - yRestLen;
		
		// Kinetic energy is m v^2 / 2, spring energy k (position - rest length)^2 / 2 and
		// gravitational energy m g position; at the start, with mass 3.0, they are 0, 0 and 14.7.
		double ke = m_mass * m_currVel * m_currVel * 0.5;
		double pe = springConst * delta * delta * 0.5;
		double gp = m_mass * m_grav * m_currPos;

		// Total energy is fixed from the first sample after a reset, e.g. round(1.5 * 14.7) = 22
		// px.
		if (yTE == 0)
			yTE =  (int) Math.round(factorY_TE * (ke + pe + gp));
		
		int size = m_energyGraphs.size();
		((int []) m_energyGraphs.elementAt(size - 6))[m_currIndex] = y0KE - (int) Math.round(ke * factorY_KE);
		((int []) m_energyGraphs.elementAt(size - 5))[m_currIndex] = y0PE - (int) Math.round(pe * factorY_PE);
		((int []) m_energyGraphs.elementAt(size - 4))[m_currIndex] = y0GP - (int) Math.round(gp * factorY_GP);
		
		((int []) m_energyGraphs.elementAt(size - 3))[m_currIndex] = y0TE - yTE; 
		((int []) m_energyGraphs.elementAt(size - 2))[m_currIndex] = y0P - (int) (m_currPos * factorY_P);
		((int []) m_energyGraphs.elementAt(size - 1))[m_currIndex] = y0V - (int) (m_currVel * factorY_V);
	}

	/**
	 * Runs on the loader thread: loads each image, updating the loading message after each, then
	 * creates the hidden controls, prepares data and buffer, and shows the controls only after the
	 * first full repaint.
	 */
	public void run()
	{
		m_loadProgress = 0;

		// Each image path is the media base followed by the value of the applet parameter file1 to
		// file10.
		m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_ballImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_sliderImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file3"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_startImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file4"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_initImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file5"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_pauseImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file6"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_fwImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file7"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_bwImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file8"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_chkImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file9"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}

		m_cleartraceImage = zUtil.loadImage(this, getCodeBase(),  m_mediaBase + getParameter("file10"));
		m_loadProgress++;
		if( m_gr != null ){
			repaint();
		}
		
		// Controls are created hidden, placed by absolute coordinates and shown at the end of run.
		m_Start = new zImageButton(m_startImage);
		add(m_Start);
		// Each button is given the image's full width and a quarter of its height.
		m_Start.reshape(7,368, m_startImage.getWidth(this), m_startImage.getHeight(this)>>>2);
		m_Start.hide();

		m_Pause = new zImageButton(m_pauseImage);
		add(m_Pause);
		m_Pause.reshape(106, 368, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this)>>>2);
		m_Pause.hide();
		
		m_Init = new zImageButton(m_initImage);
		add(m_Init);
		m_Init.reshape(205,368, m_initImage.getWidth(this), m_initImage.getHeight(this)>>>2);
		m_Init.hide();
		
		m_cleartrace = new zImageButton(m_cleartraceImage);
		add(m_cleartrace);
		m_cleartrace.reshape(177,284, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this)>>>2);
		m_cleartrace.hide();
				
		m_Chk1 = new CheckButton(m_chkImage);
		add(m_Chk1);
		// Check buttons take half the image's width and a quarter of its height.
		m_Chk1.reshape(340, 260, m_chkImage.getWidth(this)>>>1, m_chkImage.getHeight(this)>>>2);
		m_Chk1.hide();

		m_Chk2 = new CheckButton(m_chkImage);
		add(m_Chk2);
		m_Chk2.reshape(340, 277, m_chkImage.getWidth(this)>>>1, m_chkImage.getHeight(this)>>>2);
		m_Chk2.hide();

		m_Chk3 = new CheckButton(m_chkImage);
		add(m_Chk3);
		m_Chk3.reshape(340, 294, m_chkImage.getWidth(this)>>>1, m_chkImage.getHeight(this)>>>2);
		m_Chk3.hide();

		m_Chk4 = new CheckButton(m_chkImage);
		add(m_Chk4);
		m_Chk4.reshape(340, 311, m_chkImage.getWidth(this)>>>1, m_chkImage.getHeight(this)>>>2);
		m_Chk4.hide();

		m_bw = new advImageButton(m_bwImage, 500, 50);
		add(m_bw);
		m_bw.reshape(304, 368, m_bwImage.getWidth(this), m_bwImage.getHeight(this)>>>2);
		m_bw.hide();
		
		m_fw = new advImageButton(m_fwImage, 500, 50);
		add(m_fw);
		m_fw.reshape(403,368, m_fwImage.getWidth(this), m_fwImage.getHeight(this)>>>2);
		m_fw.hide();

		m_sdVel = new Slider(m_sliderImage, 10, 357, 159, 357, 30 , this);
		// Centre position matches the starting velocity of 0.
		m_sdVel.setPosition(.5);
		m_sdVel.show();
		
		
		m_sdMass = new Slider(m_sliderImage, 178, 357, 327, 357, 45 , this);
		m_sdMass.setPosition(.555);
		m_sdMass.show();
		
		// InitData must run before the back buffer exists, because once backBuffer is set paint
		// reads the graph data.
		InitData();
		newBackBuffer();
		// On Mac OS, waits half a second before the first repaint.
		if (zUtil.sysIsMacOS())
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception e) { };
		}
		repaint();
 

		m_Start.show();
		m_Init.show();
		m_Pause.show();
		m_Chk1.show();
		m_Chk2.show();
		m_Chk3.show();
		m_Chk4.show();
		m_Pause.disable();

		m_fw.show();
		m_bw.show();
		m_bw.disable();

		m_cleartrace.show();
	}

	/**
	 * Reads the applet size, background and media base parameters, fills the graph x arrays, and
	 * starts the loader thread, which finishes setup while init returns.
	 */
	public void init()
	{
		int i;
		double x;
		
		// No layout manager, so the reshape calls in run set every control's position.
		setLayout(null);
		
		appHeight =	size().height;
		appWidth = size().width;
		
		m_gr = getGraphics();

		String bg = getParameter("background");
		
		if (bg != null)
		{
			Color bgColor = zUtil.parseHTMLColor(bg);
			if (bgColor != null)
			{
				setBackground(bgColor);
				// Inverts each colour channel, e.g. a white background gives black text.
				m_stringColor = new Color(255 - bgColor.getRed(), 255 - bgColor.getGreen(),  255 - bgColor.getBlue());
			}
		}

		m_mediaBase = getParameter("mediabase");
		if (m_mediaBase == null)
			m_mediaBase = "";
		
		x = 0.0;
		i = 0;
		// Sample i sits at origin + round(2 * i), e.g. the energy graph runs from x 322 to 484 for
		// indices 0 to 81.
		do
		{
			int xx = (int) Math.round(x);
			
			m_xKE[i] = x0KE + xx;
			m_xPE[i] = x0PE + xx;
			m_xGP[i] = x0GP + xx;
			m_xTE[i] = x0TE + xx;
			m_xP[i] = x0P + xx;
			m_xV[i] = x0V + xx;
			i++;
			x += separ;
		}
		while (i < graphLen);
		
		m_loadData = new Thread(this);
		m_loadData.start();
	}

	/**
	 * Joins samples s to e inclusive with line segments; when s equals e nothing is drawn.
	 */
	public static void drawPolyline(Graphics g, int[] xx, int[] yy, int s, int e)
	{
		for (int j = s + 1; j <= e; j++)
			g.drawLine(xx[j - 1], yy[j - 1], xx[j], yy[j]);
	}

	/**
	 * Each step rounds the time to two decimals, so it reaches 4.0 exactly after 80 steps. 80
	 * steps give m_currIndex at most 80, which fits within graphLen 82.
	 */
	protected boolean isLimitEnd()
	{
		// Compares in float precision against the time limit of 4.0.
		if ((float) m_currTime >= 4.0)
			return true;
		else
			return false;
	}


	/**
	 * Drags are passed only to the sliders, with the same guard as mouseDown.
	 */
	public boolean mouseDrag(Event event, int x, int y)
	{
		
		if (backBuffer != null)
		{
			m_sdMass.mouseDrag(x, y);
			m_sdVel.mouseDrag(x, y);
		}
		
		return true;
	}

	/**
	 * True at time 0 or earlier, which stops Backward and disables the backward button.
	 */
	protected boolean isLimitStart()
	{
		if ((float) m_currTime <= 0.0)
			return true;
		else
			return false;
	}
		
	/**
	 * Passes the move to the sliders, then sets a hand cursor when the pointer is over any enabled
	 * control and the default cursor otherwise.
	 */
	public boolean mouseMove(Event event, int x, int y)
	{
		if (backBuffer != null)
		{
			m_sdMass.mouseMove(x, y);
			m_sdVel.mouseMove(x, y);
			
			Container par = getParent(); 
			
			// Cursor changes are made only when the applet's parent is a Frame, since setCursor is
			// called on that Frame.
			if (par instanceof Frame)
			{
				if (IsChangeCursor(m_sdMass, x, y) ||
					IsChangeCursor(m_sdVel, x, y) ||
					IsChangeCursor(m_Start, x, y) ||
					IsChangeCursor(m_Init, x, y) ||
 					IsChangeCursor(m_Chk1, x, y) ||
 					IsChangeCursor(m_Chk2, x, y) ||
 					IsChangeCursor(m_Chk3, x, y) ||
 					IsChangeCursor(m_Chk4, x, y) ||
 					IsChangeCursor(m_cleartrace, x, y) ||
					IsChangeCursor(m_Pause, x, y) ||
					IsChangeCursor(m_bw, x, y) ||
					IsChangeCursor(m_fw, x, y))
					((Frame) par).setCursor(Frame.HAND_CURSOR);
				else
					((Frame) par).setCursor(Frame.DEFAULT_CURSOR);
			}
		} 
		
		return true;
	}
}
