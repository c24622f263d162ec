/*
 * Simulates a charged particle in a uniform electric field along y and a uniform magnetic field,
 * drawing its path and four time graphs (x, y, vx, vy). init reads applet parameters and starts a
 * loader thread running run, which loads eight images, builds the buttons and sliders, resets the
 * state through InitData and creates the off-screen buffers. After that, action drives everything:
 * Start hands stepping to a zTimer whose callback calls Forward, while the fw and bw buttons call
 * Forward or Backward one step at a time. Each step updates the physics, then CalcCoords turns it
 * into pixels. repaint adds the newest graph segments to a persistent graph buffer before paint
 * composes the frame.
 */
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
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public class Sim16 extends Applet
                implements Runnable, zITimerListener
{
  // Text color
  protected Color m_stringColor = Color.black;
  /**
   * Loader thread started in init; destroy joins it before releasing fields.
   */
  protected Thread m_loadData = null;
  /**
   * Only tested for null in run, so progress repaints happen only when init obtained a Graphics.
   */
  protected Graphics m_gr = null;

  // Double buffer
  private Graphics backGC = null;
  private Image backBuffer = null;
  /**
   * Counts loaded images from 0 to 8; the loading screen in paint appends one " ." per count.
   */
  protected int m_loadProgress = 0;

  // Images
  private Image m_bgImage = null;
  private Image m_sliderImage = null;
  private Image m_startImage = null;
  private Image m_initImage = null;
  private Image m_pauseImage = null;
  private Image m_fwImage = null;
  private Image m_bwImage = null;
  private Image m_cleartraceImage = null;

  // Buttons
  private zImageButton m_Start = null;
  private zImageButton m_Init = null;
  private zImageButton m_Pause = null;
  private zImageButton m_cleartrace = null;
  private advImageButton m_fw = null;
  private advImageButton m_bw = null;

  // Sliders
  private Slider m_sdCharge = null;
  private Slider m_sdMass = null;
  private Slider m_sdMag = null;
  private Slider m_sdElec = null;
  private Slider m_sdVelX = null;
  private Slider m_sdVelY = null;

  // Is running?
  private boolean m_isRun = false;

  // Timer object
  private zTimer timer;

  // Window dimensions
  private int appWidth, appHeight;

  // Fonts
  private Font font12 = null;

  // Graph window
  private final static Rectangle graphRect = new Rectangle(25, 16, 233, 245);
  private Graphics graphGC = null;
  private Image graphBuffer = null;
  /**
   * True at start and after Clear traces, so the next drawGraphBuffer repaints the graph area from
   * the background; Forward and Backward reset it to false.
   */
  private boolean clearTraces = true;

  /**
   * Track scale in pixels per position unit: the 120-unit limit in isLimitEnd maps to 96 px, so x
   * stays within 289..481, inside the magnetic field box (276..494).
   */
  private final static double factor = 0.8;
  private final static double factorX = 2;
  /**
   * Vertical scale of the position graphs: x = 100 plots 45 px above its axis.
   */
  private final static double factorY_PX = 0.45;
  private final static double factorY_PY = 0.45;
  /**
   * The velocity graphs use 1 px per unit, so drawPoints' ±55 band is 55 px either side of the
   * axis.
   */
  private final static double factorY_VX = 1;
  private final static double factorY_VY = 1;

  // Simulation data
  private double m_charge = -0.00001;
  private double m_mass = 0.00005;
  private double m_mag = 0;
  private double m_elec = 2;
  private double m_velX = 0;
  private double m_velY = 5;

  // Position on the app
  private final static Point sOrigin = new Point(385, 153);

  // Colors of charge and track
  private final static Color sChargeColor = new Color(0, 128, 0);
  private final static Color sTrackColor = new Color(0, 0, 128);

  // Radius of charge
  private final static int sChargeRadius = 5;

  // Timer interval
  private final static double deltat = 0.05;

  // Number of loops per timer call
  private final static int sNLoop = 5;

  // Sub position of charge
  private int m_Sub = 0;

  // Max position for x and y
  private final static double sMaxPos = 120;

  // Origin for the dynamic graphs
  private final static Point s0PX = new Point(26, 73);
  private final static Point s0PY = new Point(26, 203);
  private final static Point s0VX = new Point(157, 73);
  private final static Point s0VY = new Point(157, 203);

  // Current simulation data
  private double m_currTime = 0;
  private double m_currVelX = 0;
  private double m_currVelY = 0;
  private double m_currPosX = 0;
  private double m_currPosY = 0;

  // Top left and size of magnetic field
  private final static Rectangle sMagField = new Rectangle(276, 45, 218, 218);
  /**
   * Spacing in pixels between drawn field markers, recomputed whenever the magnetic slider moves;
   * 0 means no markers.
   */
  private double m_magFieldStep = GetMagStep(m_mag);

  // Values displayed on the dynamic graphs
  private Point m_PX[] = { new Point(0, 0), new Point(0, 0) };
  /**
   * Each of these two-point arrays holds the previous plotted point at index 0 and the current one
   * at index 1, shifted by CalcCoords.
   */
  private Point m_PY[] = { new Point(0, 0), new Point(0, 0) };
  private Point m_VX[] = { new Point(0, 0), new Point(0, 0) };
  private Point m_VY[] = { new Point(0, 0), new Point(0, 0) };

  // Number of points in track
  private final static int sHashSize = 512;
  /**
   * Number of valid entries in m_xTrack/m_yTrack, i.e. the furthest point ever reached since the
   * last InitData.
   */
  private int m_nTrackPnts = 0;
  /**
   * Index of the charge's current track point; Backward lowers it, so it can sit below
   * m_nTrackPnts while the full path stays drawn.
   */
  private int m_iTrackPnts = 0;
  private int m_xTrack[] = new int[sHashSize];
  private int m_yTrack[] = new int[sHashSize];

  private String m_mediaBase = null;

  /**
   * Builds the full-size back buffer and picks the font; run calls it after InitData, and paint
   * only uses the buffer once backGC is set.
   */
  private synchronized void newBackBuffer()
  {
    backBuffer =
      getParent().createImage(appWidth, appHeight);

    // Mac OS running under Netscape gets an 11-point font; every other case gets 12.
    if (zUtil.sysIsMacOS() &&
        zUtil.sysIsNetscape())
      font12 = new Font("Arial", Font.PLAIN, 11);
    else
      font12 = new Font("Arial", Font.PLAIN, 12);

    // If createImage returns null, drawing falls back to the applet's own Graphics, so frames are
    // drawn without buffering.
    if (backBuffer != null)
    {
      // Image GC
      backGC = backBuffer.getGraphics();
    }
    else
      backGC = getGraphics();

    backGC.setFont(font12);
  }

  /*****************************************************************************
   * drawGraphBuffer : draws the latest graph segments into the graph
   * buffer, or resets it to the background when traces are cleared.
   ****************************************************************************/
  private void drawGraphBuffer() {
    // Called from repaint, which can run before run has created the graph buffer.
    if (graphBuffer == null) return;
    if (!clearTraces) {
      // At time 0 the saved previous point is not a real step yet, so no segment is drawn.
      if (m_currTime > 0) {
        graphGC.setColor(Color.blue);
        // Coordinates are stored in applet space; subtracting graphRect's corner (25,16) maps them
        // into the buffer, e.g. x 46 becomes 21.
        graphGC.drawLine(
            m_PX[0].x - graphRect.x,
            m_PX[0].y - graphRect.y,
            m_PX[1].x - graphRect.x,
            m_PX[1].y - graphRect.y);
        graphGC.drawLine(
            m_PY[0].x - graphRect.x,
            m_PY[0].y - graphRect.y,
            m_PY[1].x - graphRect.x,
            m_PY[1].y - graphRect.y);
        graphGC.setColor(Color.red);
        graphGC.drawLine(
            m_VX[0].x - graphRect.x,
            m_VX[0].y - graphRect.y,
            m_VX[1].x - graphRect.x,
            m_VX[1].y - graphRect.y);
        graphGC.drawLine(
            m_VY[0].x - graphRect.x,
            m_VY[0].y - graphRect.y,
            m_VY[1].x - graphRect.x,
            m_VY[1].y - graphRect.y);
      }
    } else {
      // Drawing the background shifted by (-25,-16) copies exactly the graphRect region into the
      // buffer, erasing all traces.
      graphGC.drawImage(m_bgImage,
          -graphRect.x,
          -graphRect.y,this);
    }
  }

  /**
   * Halves the tenths of mag by integer shift and spreads 10% of the field width over that count:
   * mag 0.5 gives (5>>>1)*0.1+0.1 = 0.3, so a step of 21.8/0.3 ≈ 72.7 px; mag 2 gives 21.8/1.1 ≈
   * 19.8 px.
   */
  private final static double GetMagStep(double mag)
  {
    return  mag > 0 ? sMagField.width * 0.1 / (((int)(mag * 10)
        >>> 1) * 0.1 + 0.1) : 0;
  }

  /**
   * Draws into backGC only once both buffer and context exist, then copies the frame to the screen
   * in one call; before that it shows the loading message.
   */
  public void paint(Graphics g)
  {
    if (backBuffer != null && backGC != null)
    {
      // Pause and Init stop the timer and clear m_isRun. The timer is dropped here, on the next
      // paint.
      if (!m_isRun)
      {
        if (timer != null) {
          timer.stop();
          timer = null;
        }
      }

      // Background
      backGC.drawImage(m_bgImage, 0, 0, this);

      // Numerical data
      backGC.setColor(Color.black);
      // Charge and mass are shown scaled to integers: -0.00001 × 1e6 = -10 and 0.00005 × 1e5 = 5.
      backGC.drawString(String.valueOf(Math.round(m_charge * 1e6)), 81, 302);
      backGC.drawString(String.valueOf(Math.round(m_mass * 1e5)), 73, 342);
      backGC.drawString(zUtil.formatDouble(m_mag, 1), 276, 302);
      backGC.drawString(zUtil.formatDouble(m_elec, 1), 267, 342);
      backGC.drawString(zUtil.formatDouble(m_velX, 1), 445, 302);
      backGC.drawString(zUtil.formatDouble(m_velY, 1), 445, 342);
      backGC.drawString(zUtil.formatDouble(
          MMath.round(m_currPosX, 2), 2), 389, 18);
      backGC.drawString(zUtil.formatDouble(
          MMath.round(m_currPosY, 2), 2), 389, 36);

      // Electric field
      if (m_elec != 0)
      {
        // Color
        backGC.setColor(Color.red);

        // The arrow starts at sOrigin and points up for positive E. Its length is 9 px plus ten
        // times the field, so E = 2 ends at y = 153 - 9 - 20 = 124 and E = -2 at 153 + 9 + 20 =
        // 182.
        Primitive.vectorDraw(backGC, new Point(sOrigin.x, sOrigin.y),
          new Point(sOrigin.x, sOrigin.y - (m_elec > 0 ? 9 : -9) -
          (int)(m_elec * 10)), new Dimension(10, 6), 7);

        backGC.fillRect(sOrigin.x - 1, sOrigin.y - 1, 3, 3);
        backGC.drawString("E", sOrigin.x + 6, sOrigin.y);
      }

      // Magnetic field
      if (m_magFieldStep > 0)
      {
        backGC.setColor(Color.black);
        // Markers start half a step in from the box edge, so a 72.7 px step gives centres at about
        // 36, 109 and 182 on each axis, a 3×3 grid.
        double halfMagFieldStep = m_magFieldStep * 0.5;

        // Draw the field markers
        for (double x = halfMagFieldStep; x < sMagField.width;
             x += m_magFieldStep)
          for (double y = halfMagFieldStep; y < sMagField.height;
               y += m_magFieldStep)
          {
            backGC.drawOval(sMagField.x - 3 + (int)x,
              sMagField.y - 3 + (int)y, 7, 7);
            backGC.fillRect(sMagField.x + (int)x,
              sMagField.y + (int)y, 2, 2);
          }
      }

      // Draw whole track
      backGC.setColor(sTrackColor);
      // The whole recorded path is drawn, including points beyond the charge after stepping
      // backward.
      zUtil.drawPolyline(backGC, m_xTrack, m_yTrack, m_nTrackPnts);

      // Draw charge
      backGC.setColor(sChargeColor);
      // The charge is placed on the track point at m_iTrackPnts, so it follows Forward and
      // Backward without its own coordinates.
      backGC.fillOval(m_xTrack[m_iTrackPnts] - sChargeRadius,
        m_yTrack[m_iTrackPnts] - sChargeRadius,
        2 * sChargeRadius + 1, 2 * sChargeRadius + 1);
      backGC.setColor(Color.white);
      if (m_charge > 0)
        backGC.drawString("+", m_xTrack[m_iTrackPnts] - sChargeRadius + 2,
        m_yTrack[m_iTrackPnts] + sChargeRadius);
      else
      if (m_charge < 0)
        backGC.drawString("-", m_xTrack[m_iTrackPnts] - sChargeRadius + 4,
        m_yTrack[m_iTrackPnts] + sChargeRadius - 1);

      // Sliders
      m_sdCharge.draw(backGC);
      m_sdMass.draw(backGC);
      m_sdMag.draw(backGC);
      m_sdElec.draw(backGC);
      m_sdVelX.draw(backGC);
      m_sdVelY.draw(backGC);

      // Draw dynamic data
      drawGraphs(backGC);

      g.drawImage(backBuffer, 0, 0, this);
    }
    else
    // loading message
    {
      // The rectangle and message are drawn straight to the screen graphics, as no buffer exists
      // yet.
      g.setColor(m_stringColor);
      String s = "Loading media";
      for (int i = 0; i < m_loadProgress; i++) s += " .";
      g.drawRect(0, 0, appWidth - 1, appHeight - 1);
      g.drawString(s, 20, 20);
    }
  }

  /**
   * Every repaint first extends or clears the graph buffer, so drawGraphBuffer runs once per
   * requested frame rather than once per paint.
   */
  public void repaint()
  {
    drawGraphBuffer();
    super.repaint();
  }

  /**
   * Buttons are child components, so the point is converted to the button's own coordinates before
   * testing.
   */
  protected boolean IsChangeCursor(zImageButton button, int x, int y)
  {
    Point p = button.location();

    if (button.isEnabled() && button.inside(x - p.x, y - p.y))
      return true;
    else
      return false;
  }

  /**
   * Reusing mouseMove lets the sliders see the release position and refreshes the cursor.
   */
  public boolean mouseUp(Event e, int x, int y)
  {
    return mouseMove(e, x, y);
  }

  /**
   * Sliders are drawn by the applet itself, so the point is tested in applet coordinates
   * unchanged.
   */
  protected boolean IsChangeCursor(Slider slider, int x, int y)
  {
    if (slider.isEnabled() && slider.inside(x, y))
      return true;
    else
      return false;
  }

  private void drawGraphs(Graphics g)
  {
    g.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
    drawPoints(g);
  }

  /**
   * After the loader finishes, the timer is stopped and all images, buffers, controls and track
   * arrays are released.
   */
  public void destroy()
  {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    removeAll();
    if (timer != null) {
      timer.stop();
      timer = null;
    }

    // Threaded stuff
    m_loadData =
    null;

    backGC = null;
    backBuffer = null;

    graphBuffer = null;
    graphGC = null;

    // Images
    m_bgImage = null;
    m_sliderImage = null;
    m_startImage = null;
    m_initImage = null;
    m_pauseImage = null;
    m_fwImage = null;
    m_bwImage = null;
    m_cleartraceImage = null;

    // Buttons
    m_cleartrace = null;
    m_Start = null;
    m_Init = null;
    m_Pause = null;
    m_fw = null;
    m_bw = null;

    // Sliders
    m_sdCharge = null;
    m_sdMass = null;
    m_sdMag = null;
    m_sdElec = null;
    m_sdVelX = null;
    m_sdVelY = null;

    // Tracks
    m_xTrack = null;
    m_yTrack = null;
  }

  /**
   * Restarts the run from the slider values. The track is reset to its first point, and CalcCoords
   * records that point, plots it and moves the graph markers to time 0.
   */
  protected synchronized void InitData()
  {
    // Initialize track globals
    m_nTrackPnts = 0;
    m_iTrackPnts = 0;

    // Initialize current data
    m_currVelX = m_velX;
    m_currVelY = m_velY;
    m_currPosX = m_currPosY = m_currTime = 0;

    m_Sub = 0;

    // Get pixels coordinates
    CalcCoords();
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  /**
   * Takes up to sNLoop explicit Euler steps of 0.05, i.e. 0.25 time units, then stores one new
   * track point. Steps stop early if the particle leaves ±120 or time reaches 50, which allows at
   * most 200 calls.
   */
  public synchronized void Forward()
  {
    if (!isLimitEnd())
    {
      int i = 0;

      while (!isLimitEnd())
      {
        m_currTime = MMath.round(m_currTime + deltat, 2);
        // The acceleration is (q/m)(vy·B, E − vx·B); vy's update uses the vx just computed, which
        // Backward relies on to undo the step.
        double qm = m_charge / m_mass;
        m_currVelX += qm * m_currVelY * m_mag * deltat;
        m_currVelY += qm * (m_elec - m_currVelX * m_mag) * deltat;
        m_currPosX += m_currVelX * deltat;
        m_currPosY += m_currVelY * deltat;
        if (++i >= sNLoop) break;
      }
      // Records how many sub-steps were skipped, e.g. hitting the limit after 3 steps leaves m_Sub
      // = 2 so Backward undoes exactly 3.
      m_Sub = sNLoop - i;
      m_iTrackPnts++;
      CalcCoords();
    }
    clearTraces = false;
  }

  private synchronized void newGraphBuffer() {
    graphBuffer =
      getParent().createImage(graphRect.width, graphRect.height);
    if (graphBuffer != null)
    {
      graphGC = graphBuffer.getGraphics();
    }
    else
      graphGC = getGraphics();
  }

  /**
   * Undoes the last track step by running Forward's updates in reverse order with subtraction,
   * then moves the charge back one track point. The track arrays themselves are kept.
   */
  public synchronized void Backward()
  {
    if (!isLimitStart())
    {
      // sNLoop - m_Sub matches the sub-steps of the last Forward; after a full step m_Sub is 0,
      // giving 5.
      for (int i = 0; i < sNLoop - m_Sub; i++)
      {
        m_currTime = MMath.round(m_currTime - deltat, 2);
        double qm = m_charge / m_mass;
        // Position is restored first using the current velocity, then vy with the current vx, then
        // vx with the restored vy, inverting Forward's order.
        m_currPosX -= m_currVelX * deltat;
        m_currPosY -= m_currVelY * deltat;
        m_currVelY -= qm * (m_elec - m_currVelX * m_mag) * deltat;
        m_currVelX -= qm * m_currVelY * m_mag * deltat;
      }

        m_Sub = 0;
      m_iTrackPnts--;
      CalcCoords();
    }
    clearTraces = false;
  }

  /**
   * Timer callback: each tick advances one track step and either redraws or, at the limit, acts as
   * if Pause were pressed so the controls are reset.
   */
  public void timerAction(zTimer t)
  {
    Forward();
    if (!isLimitEnd())
      repaint();
    else
      action(null, m_Pause);
  }

  /**
   * Dispatches on the object identity of the control that fired. Simulation sliders can only
   * change parameters after Init re-enables them, and each parameter change restarts the run
   * through InitData.
   */
  public boolean action(Event evt, Object arg)
  {
    // Start
    if (m_Start == arg)
    {
      m_Start.disable();
      m_Pause.enable();
      m_bw.disable();
      m_fw.disable();

      m_sdCharge.disable();
      m_sdMass.disable();
      m_sdMag.disable();
      m_sdElec.disable();
      m_sdVelX.disable();
      m_sdVelY.disable();

      // Any previous timer is stopped before a new one is made, so only one timer drives Forward
      // at a time.
      m_isRun = true;
      if (timer != null) timer.stop();
      timer = new zTimer(this, 50);
      timer.start();
    }
    // Initial conditions
    else if (m_Init == arg)
    {
      // Stopping here only halts the timer; paint sees m_isRun false and discards it.
      m_isRun = false;
      if (timer != null) timer.stop();

      InitData();

      m_sdCharge.enable();
      m_sdMass.enable();
      m_sdMag.enable();
      m_sdElec.enable();
      m_sdVelX.enable();
      m_sdVelY.enable();

      m_Start.enable();
      m_Pause.disable();
      m_bw.disable();
      m_fw.enable();
      repaint();
    }
    // Pause
    else if (m_Pause == arg)
    {
      if (timer != null) timer.stop();
      m_isRun = false;
      m_Pause.disable();
      m_bw.enable();
      // At the limit Start and fw stay disabled, leaving only backward stepping and Init.
      if (!isLimitEnd()) {
        m_Start.enable();
        m_fw.enable();
      }
      repaint();
    }
    // Forward
    else if (m_fw == arg)
    {
      Forward();
      m_bw.enable();
      // Reaching the limit also stops the fw button, not just disabling it.
      if (isLimitEnd())
      {
        m_Start.disable();
        m_fw.disable();
        m_fw.stop();
      }
      m_sdCharge.disable();
      m_sdMass.disable();
      m_sdMag.disable();
      m_sdElec.disable();
      m_sdVelX.disable();
      m_sdVelY.disable();

      repaint();
    }
    // Backward
    else if (m_bw == arg)
    {
      Backward();
      m_Start.enable();
      m_fw.enable();
      if (isLimitStart())
      {
        m_bw.disable();
        m_bw.stop();
      }
      m_sdCharge.disable();
      m_sdMass.disable();
      m_sdMag.disable();
      m_sdElec.disable();
      m_sdVelX.disable();
      m_sdVelY.disable();

      repaint();
    }
    // Clear traces
    else if (m_cleartrace == arg)
    {
      clearTraces = true;
      repaint();
    }
    else if (m_sdCharge == arg)
    {
      // Reads the slider's value into the simulation; the InitData call discards the current run
      // because old steps no longer match the new parameters.
      m_charge = m_sdCharge.getAbsolutPosition();
      InitData();
      repaint();
    }
    else if (m_sdMass == arg)
    {
      m_mass = m_sdMass.getAbsolutPosition();
      InitData();
      repaint();
    }
    else if (m_sdMag == arg)
    {
      m_mag = m_sdMag.getAbsolutPosition();
      m_magFieldStep = GetMagStep(m_mag);
      InitData();
      repaint();
    }
    else if (m_sdElec == arg)
    {
      m_elec = m_sdElec.getAbsolutPosition();
      InitData();
      repaint();
    }
    else if (m_sdVelX == arg)
    {
      m_velX = m_sdVelX.getAbsolutPosition();
      InitData();
      repaint();
    }
    else if (m_sdVelY == arg)
    {
      m_velY = m_sdVelY.getAbsolutPosition();
      InitData();
      repaint();
    }
    return true;
  }

  /**
   * Slider events are ignored until the back buffer exists, since the sliders are created just
   * before it in run.
   */
  public boolean mouseDown(Event event, int x, int y)
  {
    if (backBuffer != null)
    {
      m_sdCharge.mouseDown(x, y);
      m_sdMass.mouseDown(x, y);
      m_sdMag.mouseDown(x, y);
      m_sdElec.mouseDown(x, y);
      m_sdVelX.mouseDown(x, y);
      m_sdVelY.mouseDown(x, y);
    }
    return true;
  }

  /**
   Draw dynamic points
   */
  private void drawPoints(Graphics g)
  {
    g.setColor(Color.blue);
    g.fillRect(m_PX[1].x - 2, m_PX[1].y - 2, 4, 4);
    g.fillRect(m_PY[1].x - 2, m_PY[1].y - 2, 4, 4);
    g.setColor(Color.red);
    // Velocity markers are drawn only while the value stays within ±55, the range that fits the
    // velocity graphs at 1 px per unit.
    if (m_currVelX < 55 && m_currVelX > -55)
      g.fillRect(m_VX[1].x - 2, m_VX[1].y - 2, 4, 4);
    if (m_currVelY < 55 && m_currVelY > -55)
      g.fillRect(m_VY[1].x - 2, m_VY[1].y - 2, 4, 4);
  }

  /**
   * Converts the current state to pixels: shifts each graph point to its previous slot, places the
   * new one and, only at the furthest point reached so far, appends a track point.
   */
  protected void CalcCoords()
  {
    // Time runs left to right at 2 px per unit, so time 10 sits 20 px right of each graph origin,
    // e.g. x = 46 on the left graphs.
    int l_currTime = (int)Math.round(m_currTime * factorX);
    // Save prev. points for removal
    m_PX[0].move(m_PX[1].x, m_PX[1].y);
    m_PY[0].move(m_PY[1].x, m_PY[1].y);
    m_VX[0].move(m_VX[1].x, m_VX[1].y);
    m_VY[0].move(m_VY[1].x, m_VY[1].y);

    // Update the current points
    m_PX[1].move(s0PX.x + l_currTime,
                 s0PX.y - (int)(m_currPosX * factorY_PX));
    m_PY[1].move(s0PY.x + l_currTime,
                 s0PY.y - (int)(m_currPosY * factorY_PY));
    m_VX[1].move(s0VX.x + l_currTime,
                 s0VX.y - (int)(m_currVelX * factorY_VX));
    m_VY[1].move(s0VY.x + l_currTime,
                 s0VY.y - (int)(m_currVelY * factorY_VY));

    // When stepping forward again after going back, existing points are reused, and the path is
    // not rewritten.
    if (m_iTrackPnts >= m_nTrackPnts) {
      try {
        m_xTrack[m_iTrackPnts] = sOrigin.x +
          (int)Math.round(m_currPosX * factor);
        m_yTrack[m_iTrackPnts] = sOrigin.y -
          (int)Math.round(m_currPosY * factor);
      } catch (ArrayIndexOutOfBoundsException e) {
        // Grow the track arrays
        int[] tmpX = new int[m_xTrack.length + sHashSize];
        System.arraycopy(m_xTrack, 0, tmpX, 0, m_xTrack.length);
        m_xTrack = tmpX;
        int[] tmpY = new int[m_yTrack.length + sHashSize];
        System.arraycopy(m_yTrack, 0, tmpY, 0, m_yTrack.length);
        m_yTrack = tmpY;
        m_xTrack[m_iTrackPnts] = sOrigin.x +
          (int)Math.round(m_currPosX * factor);
        m_yTrack[m_iTrackPnts] = sOrigin.y -
          (int)Math.round(m_currPosY * factor);
      }
      // When the arrays are full at index 512, both grow by 512 entries to 1024 and the write is
      // retried, so the track has no fixed length.
      m_nTrackPnts = m_iTrackPnts + 1;
    }
  }

  /**
   * Loader thread body: each image adds one progress count and a repaint. The controls must exist
   * before InitData and the buffers, which must exist before the final repaint and showing the
   * buttons.
   */
  public void run()
  {
    // *********************************************************** Load Data
    m_loadProgress =
    0;

    // Each image name comes from an applet parameter file1..file8, prefixed by the optional
    // mediabase and resolved against the code base.
    m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // Slider
    m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // Start button
    m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // Init button
    m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // Pause button
    m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // fw button
    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase +  getParameter("file6"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // bw button
    m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // clear traces button
    m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
++m_loadProgress;
    if (m_gr != null)
      repaint();

    // *********************************************************** Objects
    // Create buttons etc
    m_Start = new zImageButton(m_startImage);
    add(m_Start);
    // Button height is a quarter of the image height, e.g. a 120 px image gives a 30 px button;
    // buttons stay hidden until loading ends.
    m_Start.reshape(7, 368, m_startImage.getWidth(this), m_startImage.getHeight(this) >>> 2);
    m_Start.hide();

    m_Pause = new zImageButton(m_pauseImage);
    add(m_Pause);
    m_Pause.reshape(106, 368, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
    m_Pause.hide();

    m_Init = new zImageButton(m_initImage);
    add(m_Init);
    m_Init.reshape(205, 368, m_initImage.getWidth(this), m_initImage.getHeight(this) >>> 2);
    m_Init.hide();

    // Backward button
    m_bw = new advImageButton(m_bwImage, 500, 50);
    add(m_bw);
    m_bw.reshape(304, 368, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
    m_bw.hide();

    m_fw = new advImageButton(m_fwImage, 500, 50);
    add(m_fw);
    m_fw.reshape(403, 368, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
    m_fw.hide();

    // Clear traces button
    m_cleartrace = new zImageButton(m_cleartraceImage);
    add(m_cleartrace);
    m_cleartrace.reshape(95, 264, m_cleartraceImage.getWidth(this),
      m_cleartraceImage.getHeight(this) >>> 2);
    m_cleartrace.hide();

    // Sliders
    // Charge
    m_sdCharge = new Slider(m_sliderImage, 10, 317, 159, 317,
                            40, -0.0001, 0.0001, this);
    // Each slider starts at the matching field's default value, so the display and simulation
    // agree before any drag.
    m_sdCharge.setAbsolutPosition(m_charge);
    m_sdCharge.show();

    // Mass
    m_sdMass = new Slider(m_sliderImage, 10, 357, 159, 357,
                          9, 0.00001, 0.0001, this);
    m_sdMass.setAbsolutPosition(m_mass);
    m_sdMass.show();

    // Magnetic field
    m_sdMag = new Slider(m_sliderImage, 178, 317, 327, 317,
                         20, 0, 2, this);
    m_sdMag.setAbsolutPosition(m_mag);
    m_sdMag.show();

    // Electric field
    m_sdElec = new Slider(m_sliderImage, 178, 357, 327, 357,
                       80, -4, 4, this);
    m_sdElec.setAbsolutPosition(m_elec);
    m_sdElec.show();

    // vel X
    m_sdVelX = new Slider(m_sliderImage, 346, 317, 495, 317,
                       16, 0, 8, this);
    m_sdVelX.setAbsolutPosition(m_velX);
    m_sdVelX.show();

    // vel Y
    m_sdVelY = new Slider(m_sliderImage, 346, 357, 495, 357,
                       16, 0, 8, this);
    m_sdVelY.setAbsolutPosition(m_velY);
    m_sdVelY.show();
    // *********************************************************** Stuff
    // Init stuff
    InitData();

    // Get image
    newBackBuffer();

    // Get graph image
    newGraphBuffer();

    // Hack to work on Mac OS (sync)
    if (zUtil.sysIsMacOS()) try {
      // On Mac OS the thread waits 500 ms before the first full repaint.
      Thread.sleep(500);
    } catch (Exception e) {
    }
    // *********************************************************** Ending
    repaint();

    // Show buttons
    m_Start.show();
    // Pause and bw start disabled because the run is at time 0 and not running.
    m_Init.show();
    m_Pause.show();
    m_Pause.disable();

    m_fw.show();
    m_bw.show();
    m_bw.disable();

    m_cleartrace.show();
  }

  /**
   * Uses absolute positioning, stores the applet size for buffers and the loading frame, then
   * hands loading to a separate thread so init returns at once.
   */
  public void init()
  {
    // clear layout manager
    setLayout(null);

    // Get sizes
    appHeight =
    size().height;
    appWidth =
    size().width;

    // Get graphics object
    m_gr =
    getGraphics();

    String param;

    // Get background color
    if ((param = getParameter("background")) != null)
    {
      Color clr = zUtil.parseHTMLColor(param);

        if (clr != null)
        {
          this.setBackground(clr);
          // Loading text is the colour inverse of the background, e.g. white gives black.
          m_stringColor = new Color(255 - clr.getRed(),
                                    255 - clr.getGreen(),
                                    255 - clr.getBlue());
        }
    }

    // Define media base
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null)
      m_mediaBase = "";

    // *********************************************************** Loading data
    // Start it!
    m_loadData = new Thread(this);
    m_loadData.start();
  }

  // Check whether the charge left the area or the time ran out
  protected boolean isLimitEnd()
  {
    // Check limits
    return m_currPosX >= sMaxPos || m_currPosX <= -sMaxPos ||
      m_currPosY >= sMaxPos || m_currPosY <= -sMaxPos ||
      m_currTime >= 50;
  }

/**
 * Forwarded to every slider; only one is expected to react to a drag at the given point.
 */
public boolean mouseDrag(Event e, int x, int y)
{
  if (backBuffer != null)
  {
    m_sdCharge.mouseDrag(x, y);
    m_sdMass.mouseDrag(x, y);
    m_sdMag.mouseDrag(x, y);
    m_sdElec.mouseDrag(x, y);
    m_sdVelX.mouseDrag(x, y);
    m_sdVelY.mouseDrag(x, y);
  }
  return true;
}

/**
 * Casting to float makes a time left a tiny amount above zero by repeated ±0.05 steps count as the
 * start.
 */
protected boolean isLimitStart()
{
  // Check limits
  return
    // time
    (float)m_currTime <= 0;
}

/**
 * Sliders see every move; the cursor is changed only when the applet sits directly in a Frame,
 * becoming a hand over any enabled slider or button.
 */
public boolean mouseMove(Event e, int x, int y)
{
  if (backBuffer != null)
  {
    m_sdCharge.mouseMove(x, y);
    m_sdMass.mouseMove(x, y);
    m_sdMag.mouseMove(x, y);
    m_sdElec.mouseMove(x, y);
    m_sdVelX.mouseMove(x, y);
    m_sdVelY.mouseMove(x, y);

    // Change cursor
    Container parent = getParent();

    // Cursors are set on the parent Frame, as the applet itself gets no cursor setting here.
    if (parent instanceof Frame)
    {
      if (IsChangeCursor(m_sdCharge, x, y) ||
        IsChangeCursor(m_sdMass, x, y) ||
        IsChangeCursor(m_sdMag, x, y) ||
        IsChangeCursor(m_sdElec, x, y) ||
        IsChangeCursor(m_sdVelX, x, y) ||
        IsChangeCursor(m_sdVelY, x, y) ||
        IsChangeCursor(m_Start, x, y) ||
        IsChangeCursor(m_Init, x, y) ||
        IsChangeCursor(m_cleartrace, x, y) ||
        IsChangeCursor(m_Pause, x, y) ||
        IsChangeCursor(m_bw, x, y)||
        IsChangeCursor(m_fw, x, y))
        ((Frame)parent).setCursor(Frame.HAND_CURSOR);
      else
        ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
    }
  }
  return true;
}

}
