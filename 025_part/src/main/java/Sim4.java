/*
 * Animates a projectile launched from ground level with a chosen speed, angle and linear air drag,
 * drawing the ball with its velocity arrow and four time plots of horizontal and vertical position
 * and velocity. init starts a loader thread (run) that fetches nine images, builds the buttons,
 * sliders and numeric fields, resets the state with InitData and only then creates the off-screen
 * buffers that paint needs. Sliders, fields and buttons all report to action, which changes the
 * launch values or steps the flight through Forward and Backward; both update position and
 * velocity and call CalcCoords to turn them into pixels. A timer calls timerAction to step and
 * repaint until isLimitEnd detects landing, and a MaxValueCalculator thread fills in the peak
 * height and range after every reset.
 */
import com.maris.awt.NumericField;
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

public class Sim4 extends Applet implements Runnable, zITimerListener
{
  protected Color m_stringColor = Color.black;
  protected Thread m_loadData = null;
  protected Graphics m_gr = null;
  private Graphics backGC = null;
  private Image backBuffer = null, m_bgImage = null, m_sliderImage = null, m_ballImage = null, m_startImage = null, m_initImage = null, m_pauseImage = null, m_fwImage = null, m_bwImage = null, m_cleartraceImage = null;
  private zImageButton m_Start = null, m_Init = null, m_Pause = null;
  private advImageButton m_fw = null, m_bw = null;
  private Slider m_sdVel = null, m_sdAng = null, m_sdAr = null;
  private zImageButton m_cleartrace = null;
  private NumericField m_tfVel = null, m_tfAng = null, m_tfAr = null;
  private boolean m_isRun = false;
  private zTimer timer = null;
  private int appWidth, appHeight;
  private Font font12 = null, font10 = null;
  /**
   * Applet-space area of the four plots; drawGraphBuffer subtracts its corner from each point so
   * the traces land in graphBuffer's own coordinates.
   */
  private static final Rectangle graphRect = new Rectangle(254, 23, 232, 272);
  private Graphics graphGC = null;
  private Image graphBuffer = null;
  private boolean clearTraces = true;
  /**
   * Pixels per unit of distance for the ball: a horizontal position of 2.0 moves the ball 2.0 ×
   * 17.5 = 35 pixels right of xBall.
   */
  private static final double factor = 17.5;
  /**
   * factorX gives 50 pixels per unit of time, so one second moves a plot point 50 pixels right;
   * the others give pixels per unit of the plotted value, and factorY_PX also scales the velocity
   * arrow on the ball.
   */
  private static final double factorX = 50.0, factorY_PX = 5.0, factorY_VX = 6.0, factorY_PY = 12.0, factorY_VY = 6.0;
  /**
   * xBall and yBall are the ball image's top-left corner at launch; semiBallSize shifts that
   * corner to the centre, where the arrow starts.
   */
  private static final int ballSize = 21, semiBallSize = 10, xBall = 9, yBall = 259;
  /**
   * Origin of each plot in applet coordinates: position plots on the upper row, velocity plots on
   * the lower row, horizontal quantities in the left column and vertical ones in the right.
   */
  private static final int x0PX = 254, y0PX = 85, x0VX = 254, y0VX = 233, x0PY = 386, y0PY = 85, x0VY = 386, y0VY = 233;
  /**
   * Step of both Forward and Backward; the 0.196 in Backward is 9.8 times this value, so the two
   * must change together.
   */
  private static final double deltat = 0.02;
  private double m_vel = 5.0;
  /**
   * Package-private, as are the values on the next line, because MaxValueCalculator reads or
   * writes them.
   */
  double m_ang = 45.0, m_airRes = 0.0;
  private double m_currTime = 0.0;
  double m_maxH = 0.0, m_maxD = 0.0, m_currVelY = 0.0, m_currVelX = 0.0;
  /**
   * Vertical velocity shown on screen; it follows m_currVelY but is replaced by the exact launch
   * value, signed for rising or falling, when a flight without drag reaches either end.
   */
  private double m_outputVelY;
  private double m_currPX = 0.0, m_currPY = 0.0;
  private MaxValueCalculator m_maxCalc = null;
  private int posX, posY, xV1, yV1, xV2, yV2;
  /**
   * Each pair holds the previous and the current plot point; CalcCoords moves index 1 into index 0
   * before computing the new one, and drawGraphBuffer joins the two.
   */
  private Point m_PX[] = {new Point(0, 0), new Point(0, 0)}, m_VX[] = {new Point(0, 0), new Point(0, 0)}, m_PY[] = {new Point(0, 0), new Point(0, 0)}, m_VY[] = {new Point(0, 0), new Point(0, 0)};
  private String m_mediaBase = null;
  /**
   * Count of images loaded so far; paint shows one dot per image while the buffers are missing.
   */
  protected int m_loadProgress = 0;

  /**
   * Creates the full-size off-screen image and the fonts. When the parent can't create an image,
   * backGC falls back to the applet's own graphics, while backBuffer stays null so paint keeps
   * showing the loading text.
   */
  private synchronized void newBackBuffer() {
    backBuffer = getParent().createImage(appWidth, appHeight);
    // Mac Netscape gets fonts one point smaller.
    if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
      font12 = new Font("Arial", Font.PLAIN, 11);
      font10 = new Font("Arial", Font.PLAIN, 9);
    }
    else {
      font12 = new Font("Arial", Font.PLAIN, 12);
      font10 = new Font("Arial", Font.PLAIN, 10);
    }
    if (backBuffer != null) backGC = backBuffer.getGraphics();
    else backGC = getGraphics();
  }

  /**
   * Updates the persistent plot image before each repaint: it either adds the segment from the
   * previous to the current point of each plot or, while clearTraces is set, paints over the plot
   * area with the matching part of the background image. At time zero no segment is drawn, because
   * index 0 then still holds the last point of the previous flight.
   */
  private void drawGraphBuffer()
  {
    if (graphBuffer != null) {
      if (!clearTraces) {
        if (m_currTime > 0.0)
        {
          graphGC.setColor(Color.black);
          graphGC.drawLine(m_PX[0].x - graphRect.x, m_PX[0].y - graphRect.y, m_PX[1].x - graphRect.x, m_PX[1].y - graphRect.y);
          graphGC.drawLine(m_PY[0].x - graphRect.x, m_PY[0].y - graphRect.y, m_PY[1].x - graphRect.x, m_PY[1].y - graphRect.y);
          graphGC.setColor(Color.red);
          graphGC.drawLine(m_VX[0].x - graphRect.x, m_VX[0].y - graphRect.y, m_VX[1].x - graphRect.x, m_VX[1].y - graphRect.y);
          graphGC.drawLine(m_VY[0].x - graphRect.x, m_VY[0].y - graphRect.y, m_VY[1].x - graphRect.x, m_VY[1].y - graphRect.y);
        }
      }
      else graphGC.drawImage(m_bgImage, -graphRect.x, -graphRect.y, this);
    }
  }
  /**
   * Composes the whole frame in backGC and copies it to the screen in one drawImage, so the screen
   * gets the finished frame at once; until the loader thread has made the buffer it shows a
   * progress message instead.
   */
  public void paint(Graphics g) {
    if (backBuffer != null && backGC != null) {
      backGC.drawImage(m_bgImage, 0, 0, this);
      m_sdVel.draw(backGC);
      m_sdAng.draw(backGC);
      m_sdAr.draw(backGC);
      // A timer left over after a stop is released here once the run has ended.
      if (!m_isRun && timer != null) {
        timer.stop();
        timer = null;
      }
      backGC.setFont(font12);
      backGC.setColor(m_stringColor);
      // Readouts, rounded to two decimals: range, peak height, horizontal and vertical velocity,
      // then elapsed time.
      backGC.drawString(zUtil.formatDouble(MMath.round(m_maxD, 2), 2), 129, 28);
      backGC.drawString(zUtil.formatDouble(MMath.round(m_maxH, 2), 2), 129, 48);
      backGC.drawString(zUtil.formatDouble(MMath.round(m_currVelX, 2), 2), 129, 83);
      backGC.drawString(zUtil.formatDouble(MMath.round(m_outputVelY, 2), 2), 129, 103);
      backGC.drawString(zUtil.formatDouble(MMath.round(m_currTime, 2), 2), 185, 165);
      backGC.setColor(Color.red);
      backGC.drawImage(m_ballImage, posX, posY, this);
      // The arrow is drawn only when it has a length, so it disappears when both velocity
      // components scale to under one pixel.
      if ((xV1 != xV2) || (yV1 != yV2)) {
        backGC.drawString("V", xV1 - 10, yV1 + 4);
        Primitive.vectorDraw(backGC, new Point(xV1, yV1), new Point(xV2, yV2), new Dimension(10, 6), 7);
      }
      drawGraphs(backGC);
      g.drawImage(backBuffer, 0, 0, this);
    }
    else {
      g.setColor(m_stringColor);
      String m = "Loading media";
      // One dot per loaded image, so up to nine.
      for (int i = 0; i < m_loadProgress; ++i) m += " .";
      g.drawRect(0, 0, appWidth - 1, appHeight - 1);
      g.drawString(m, 20, 20);
    }
  }
  /**
   * Every repaint request, including those from the timer and the max-value thread, first updates
   * the plot image.
   */
  public void repaint() {
    drawGraphBuffer();
    super.repaint();
  }
  /**
   * Converts applet coordinates to the button's own before testing, as Component.inside expects
   * coordinates relative to the component.
   */
  protected boolean IsChangeCursor(zImageButton b, int x, int y) {
    Point p = b.location();
    if ((b.isEnabled()) && (b.inside(x - p.x, y - p.y))) return true;
    else return false;
  }
  /**
   * Releasing the mouse is handled as a move, so slider hover state and the cursor update at the
   * release point.
   */
  public boolean mouseUp(Event e, int x, int y) {
    return mouseMove(e, x, y);
  }
  /**
   * Sliders are hit-tested with applet coordinates as they are, the same ones their mouse handlers
   * receive.
   */
  protected boolean IsChangeCursor(Slider s, int x, int y) {
    if (s.isEnabled() && s.inside(x, y)) return true;
    else return false;
  }
  private void drawGraphs(Graphics g)
  {
    // The point markers go on top of the traces and are redrawn every frame, so they never stay in
    // graphBuffer.
    g.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
    drawPoints(g);
  }
  /**
   * Stops the timer and drops the controls, buffers and images.
   */
  public void destroy() {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    removeAll();
    if (timer != null) { timer.stop(); timer = null; }
    m_loadData = null;
    backGC = null;
    backBuffer = null;
    graphBuffer = null;
    graphGC = null;
    m_bgImage = m_sliderImage = m_ballImage = m_startImage = m_initImage = m_pauseImage = m_fwImage = m_bwImage = m_cleartraceImage = null;
    m_cleartrace = m_Start = m_Pause = m_Init = null;
    m_fw = m_bw = null;
    m_sdVel = m_sdAng = m_sdAr = null;
  }
  /**
   * Resets the flight to launch from the current speed and angle; with speed 5 and angle 45 both
   * velocity components are about 3.536.
   */
  protected synchronized void InitData() {
    double angrad = MMath.Deg2Rad(m_ang);
    m_currVelX = (m_vel * Math.cos(angrad));
    m_currVelY = (m_vel * Math.sin(angrad));
    m_outputVelY = m_currVelY;
    m_currTime = 0.0;
    m_currPX = (m_currPY = 0.0);
    // The maxima come from a separate thread, so m_maxH and m_maxD may still show the old values
    // for a moment after this returns. The one made before is waited for, so it never overwrites
    // them.
    if (m_maxCalc != null) { try { m_maxCalc.join(); } catch (InterruptedException e) {} }
    m_maxCalc = new MaxValueCalculator(this);
    m_maxCalc.start();
    // CalcCoords also puts each plot's current point back at its origin.
    CalcCoords();
  }
  /**
   * Skips AWT's default clearing of the background, since paint covers the whole frame from the
   * buffer.
   */
  public void update(Graphics g) {
    paint(g);
  }
  /**
   * Advances one explicit Euler step: velocity first loses the drag share a·v·dt, plus gravity
   * 9.8·dt vertically, then position moves by the new velocity. With a = 0.5 and vx = 4, vx
   * becomes 4 − 0.5·4·0.02 = 3.96. Nothing moves once the ball has landed, but clearTraces is
   * cleared either way so plotting resumes.
   */
  public synchronized void Forward() {
    if (!isLimitEnd()) {
      double aRo = m_airRes;
      m_currTime += deltat;
      m_currVelX -= aRo * m_currVelX * deltat;
      m_currVelY -= (9.8 + aRo * m_currVelY) * deltat;
      m_outputVelY = m_currVelY;
      m_currPX += m_currVelX * deltat;
      m_currPY += m_currVelY * deltat;
      CalcCoords();
    }
    clearTraces = false;
  }
  /**
   * Same fallback as newBackBuffer: without an image, graphGC draws on the applet directly.
   */
  private synchronized void newGraphBuffer() {
    graphBuffer = getParent().createImage(graphRect.width, graphRect.height);
    if (graphBuffer != null) graphGC = graphBuffer.getGraphics();
    else graphGC = getGraphics();
  }
  /**
   * Undoes one Forward step in reverse order: position goes back by the current velocity, which is
   * the one Forward added, then velocity is recovered by dividing by 1 − a·dt, since Forward
   * multiplied it by that factor and subtracted 0.196 = 9.8·0.02 vertically. Swapping the two
   * halves would not retrace the same points.
   */
  public synchronized void Backward() {
    if (!isLimitStart()) {
      double aRo = m_airRes;
      m_currTime -= deltat;
      m_currPX -= m_currVelX * deltat;
      m_currPY -= m_currVelY * deltat;
      double aConst = 1.0 - aRo * deltat;
      m_currVelX /= aConst;
      m_currVelY = (m_currVelY + 0.196) / aConst;
      m_outputVelY = m_currVelY;
      CalcCoords();
    }
    clearTraces = false;
  }
  /**
   * Called by the zTimer on each tick. On landing nothing is repainted here; the pause branch of
   * action repaints after stopping the timer and setting the buttons.
   */
  public void timerAction(zTimer t) {
    Forward();
    if (!isLimitEnd()) repaint();
    else {
      // Without drag the landing velocity mirrors the launch, so the exact value replaces that of
      // the last step, which ends at or below ground level.
      if (m_airRes == 0.0) m_outputVelY = -Math.sin(MMath.Deg2Rad(m_ang)) * m_vel;
      action(null, m_Pause);
    }
  }
  /**
   * Handles every control by comparing arg with each component by identity. Buttons also set which
   * controls are enabled: launch inputs stay locked once a flight has begun, and only Init unlocks
   * them. Returns true for every event.
   */
  public boolean action(Event evt, Object arg) {
    if (m_Start == arg) {
      // Typed values not yet committed are applied first, resetting the flight, before the run
      // starts.
      UpdateTextFields();
      m_sdVel.disable();
      m_sdAng.disable();
      m_sdAr.disable();
      m_tfVel.disable();
      m_tfAng.disable();
      m_tfAr.disable();
      m_Start.disable();
      m_Pause.enable();
      m_bw.disable();
      m_fw.disable();
      m_isRun = true;
      if (timer != null) timer.stop();
      // Any earlier timer is stopped first so two never step the flight at once.
      timer = new zTimer(this, 20L);
      timer.start();
    }
    else if (m_Init == arg) {
      m_isRun = false;
      if (timer != null) timer.stop();
      InitData();
      m_sdVel.enable();
      m_sdAng.enable();
      m_sdAr.enable();
      m_tfVel.enable();
      m_tfAng.enable();
      m_tfAr.enable();
      m_Start.enable();
      m_Pause.disable();
      m_bw.disable();
      // After a reset the flight can only go forward, so the backward button stays off.
      m_fw.enable();
      repaint();
    }
    else if (m_Pause == arg) {
      if (timer != null) timer.stop();
      m_isRun = false;
      m_Pause.disable();
      m_bw.enable();
      // After landing only Init or Backward can follow.
      if (!isLimitEnd()) {
        m_Start.enable();
        m_fw.enable();
      }
      repaint();
    }
    else if (m_fw == arg) {
      UpdateTextFields();
      Forward();
      m_bw.enable();
      if (isLimitEnd()) {
        m_Start.disable();
        m_fw.disable();
        // On landing both ways forward are switched off and the button's own stop is called as
        // well.
        m_fw.stop();
        if (m_airRes == 0.0) m_outputVelY = -Math.sin(MMath.Deg2Rad(m_ang)) * m_vel;
      }
      m_sdVel.disable();
      m_sdAng.disable();
      m_sdAr.disable();
      m_tfVel.disable();
      m_tfAng.disable();
      m_tfAr.disable();
      repaint();
    }
    else if (m_bw == arg) {
      UpdateTextFields();
      Backward();
      m_Start.enable();
      m_fw.enable();
      if (isLimitStart()) {
        m_bw.disable();
        m_bw.stop();
        // Back at launch the exact upward launch value is shown.
        if (m_airRes == 0.0) m_outputVelY = Math.sin(MMath.Deg2Rad(m_ang)) * m_vel;
      }
      m_sdVel.disable();
      m_sdAng.disable();
      m_sdAr.disable();
      m_tfVel.disable();
      m_tfAng.disable();
      m_tfAr.disable();
      repaint();
    }
    else if (m_cleartrace == arg) {
      clearTraces = true;
      repaint();
    }
    else if (m_sdAr == arg) {
      // The slider position is scaled by the width of the range; for the angle, a position of 0.5
      // gives 90 × 0.5 = 45 degrees. Each slider change also writes its field and resets the
      // flight.
      m_airRes = ((1.0 - 0.0) * ((Slider)arg).getPosition());
      m_tfAr.setValue(m_airRes);
      InitData();
      repaint();
    }
    else if (m_sdVel == arg) {
      m_vel = ((10.0 - 0.0) * ((Slider)arg).getPosition());
      m_tfVel.setValue(m_vel);
      InitData();
      repaint();
    }
    else if (m_sdAng == arg) {
      m_ang = ((90.0 - 0.0) * ((Slider)arg).getPosition());
      m_tfAng.setValue(m_ang);
      InitData();
      repaint();
    }
    else if (m_tfAr == arg) {
      // Field edits go the other way, placing the slider by value with setAbsolutPosition.
      m_airRes = m_tfAr.getValue();
      m_sdAr.setAbsolutPosition(m_airRes);
      InitData();
      repaint();
    }
    else if (m_tfVel == arg) {
      m_vel = m_tfVel.getValue();
      m_sdVel.setAbsolutPosition(m_vel);
      InitData();
      repaint();
    }
    else if (m_tfAng == arg) {
      m_ang = m_tfAng.getValue();
      m_sdAng.setAbsolutPosition(m_ang);
      InitData();
      repaint();
    }
    return true;
  }
  /**
   * Mouse events reach the sliders only after the loader has built the buffers, by which point the
   * sliders exist.
   */
  public boolean mouseDown(Event e, int x, int y) {
    if (backBuffer != null) {
      m_sdVel.mouseDown(x, y);
      m_sdAng.mouseDown(x, y);
      m_sdAr.mouseDown(x, y);
    }
    return true;
  }
  /**
   * Marks each plot's current point with a 4-pixel square centred on it, black for positions and
   * red for velocities.
   */
  private void drawPoints(Graphics g) {
    g.setColor(Color.black);
    g.fillRect(m_PX[1].x - 2, m_PX[1].y - 2, 4, 4);
    g.fillRect(m_PY[1].x - 2, m_PY[1].y - 2, 4, 4);
    g.setColor(Color.red);
    g.fillRect(m_VX[1].x - 2, m_VX[1].y - 2, 4, 4);
    g.fillRect(m_VY[1].x - 2, m_VY[1].y - 2, 4, 4);
  }
  /**
   * When any field reports false from isUpdateValue, all three are read back through UpdateValue,
   * the sliders are moved to match and the flight is reset; otherwise nothing changes.
   */
  private void UpdateTextFields()
  {
    if ((!m_tfAr.isUpdateValue()) || (!m_tfVel.isUpdateValue()) || (!m_tfAng.isUpdateValue()))
    {
      m_airRes = m_tfAr.UpdateValue();
      m_vel = m_tfVel.UpdateValue();
      m_ang = m_tfAng.UpdateValue();
      m_sdAr.setAbsolutPosition(m_airRes);
      m_sdVel.setAbsolutPosition(m_vel);
      m_sdAng.setAbsolutPosition(m_ang);
      InitData();
    }
  }
  /**
   * Body of the loader thread. Images load in a fixed order, each from the mediabase prefix plus
   * the file1 to file9 parameters, with a repaint after each only when init got a Graphics.
   */
  public void run() {
    m_loadProgress = 0;
    m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_ballImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
    m_loadProgress++;
    if (m_gr != null) repaint();
    m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file9"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    // Buttons are sized to a quarter of their image's height and kept hidden until the buffers and
    // fonts are ready.
    m_Start = new zImageButton(m_startImage);
    add(m_Start);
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
    m_bw = new advImageButton(m_bwImage, 500L, 20L);
    add(m_bw);
    m_bw.reshape(304, 368, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
    m_bw.hide();
    m_fw = new advImageButton(m_fwImage, 500L, 20L);
    add(m_fw);
    m_fw.reshape(403, 368, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
    m_fw.hide();
    m_cleartrace = new zImageButton(m_cleartraceImage);
    add(m_cleartrace);
    m_cleartrace.reshape(324, 307, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this) >>> 2);
    m_cleartrace.hide();

    // Sliders take the track's end points and value range; their start positions match the
    // defaults of m_airRes, m_ang and m_vel.
    m_sdAr = new Slider(m_sliderImage, 10, 357, 160, 357, 20L, 0.0, 1.0, this);
    m_sdAr.setAbsolutPosition(0.0);
    m_sdAr.show();
    m_sdAng = new Slider(m_sliderImage, 178, 357, 327, 357, 90L, 0.0, 90.0, this);
    m_sdAng.setAbsolutPosition(45.0);
    m_sdAng.show();
    m_sdVel = new Slider(m_sliderImage, 346, 357, 495, 357, 20L, 0.0, 10.0, this);
    m_sdVel.setAbsolutPosition(5.0);
    m_sdVel.show();

    // Fields are limited to the same ranges as their sliders.
    m_tfAr = new NumericField(4, 0.0, 1.0, this);
    m_tfAr.hide();
    add(m_tfAr);
    m_tfAr.reshape(107, 334, 35, 17);
    m_tfAr.setValue(m_airRes);
    m_tfAng = new NumericField(4, 0.0, 90.0, this);
    m_tfAng.hide();
    add(m_tfAng);
    m_tfAng.reshape(268, 334, 35, 17);
    m_tfAng.setValue(m_ang);
    m_tfVel = new NumericField(4, 0.0, 10.0, this);
    m_tfVel.hide();
    add(m_tfVel);
    m_tfVel.reshape(427, 334, 35, 17);
    m_tfVel.setValue(m_vel);

    // InitData runs before the buffers exist, so once paint starts drawing from backBuffer the
    // coordinates already hold the launch state.
    InitData();
    newBackBuffer();
    // The fields take font12 only now, since newBackBuffer makes it.
    m_tfAr.setFont(font12);
    m_tfAng.setFont(font12);
    m_tfVel.setFont(font12);
    newGraphBuffer();
    if (zUtil.sysIsMacOS()) { try { Thread.sleep(500L); } catch (Exception e) {} }
    repaint();
    m_tfAr.show();
    m_tfAng.show();
    m_tfVel.show();
    m_Start.show();
    m_Init.show();
    m_Pause.show();
    // Pause and Backward start disabled because nothing is running and time is zero.
    m_Pause.disable();
    m_fw.show();
    m_bw.show();
    m_bw.disable();
    m_cleartrace.show();
  }
  /**
   * The null layout lets run place every control with reshape. A background parameter also sets
   * the text colour to its RGB inverse, so white gives black. Loading runs on m_loadData so init
   * returns at once.
   */
  public void init() {
    setLayout(null);
    appHeight = this.size().height;
    appWidth = this.size().width;
    m_gr = getGraphics();
    String color;
    if ((color = getParameter("background")) != null)
    {
      Color c;
      if ((c = zUtil.parseHTMLColor(color)) != null)
      {
        setBackground(c);
        m_stringColor = new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue());
      }
    }
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null) m_mediaBase = "";
    m_loadData = new Thread(this);
    m_loadData.start();
  }
  /**
   * Converts the physical state to pixels; screen y grows downward, hence the subtractions. At
   * position (2, 1) the ball's corner is at x = 9 + 35 = 44 and y = 259 − 17 = 242, the casts
   * truncating 17.5. Plot points share dX = round(t·50), so at t = 0.5 every plot point is 25
   * pixels right of its origin.
   */
  protected void CalcCoords()
  {
    posX = xBall + (int)(m_currPX * factor);
    posY = yBall - (int)(m_currPY * factor);
    xV1 = posX + semiBallSize;
    yV1 = posY + semiBallSize;
    xV2 = xV1 + (int)(m_currVelX * factorY_PX);
    yV2 = yV1 - (int)(m_currVelY * factorY_PX);
    int dX = (int)Math.round(m_currTime * factorX);
    m_PX[0].move(m_PX[1].x, m_PX[1].y);
    m_VX[0].move(m_VX[1].x, m_VX[1].y);
    m_PY[0].move(m_PY[1].x, m_PY[1].y);
    m_VY[0].move(m_VY[1].x, m_VY[1].y);
    m_PX[1].move(x0PX + dX, y0PX - (int)Math.round(m_currPX * factorY_PX));
    m_VX[1].move(x0VX + dX, y0VX - (int)Math.round(m_currVelX * factorY_VX));
    m_PY[1].move(x0PY + dX, y0PY - (int)Math.round(m_currPY * factorY_PY));
    m_VY[1].move(x0VY + dX, y0VY - (int)Math.round(m_currVelY * factorY_VY));
  }
  /**
   * True once time has advanced and the height is at or below zero; at t = 0 the height is also
   * zero, which the time check excludes.
   */
  protected boolean isLimitEnd()
  {
    if ((float)m_currTime > 0.0 && m_currPY <= 0.0) return true;
    else return false;
  }
  public boolean mouseDrag(Event e, int x, int y) {
    if (backBuffer != null) {
      m_sdVel.mouseDrag(x, y);
      m_sdAng.mouseDrag(x, y);
      m_sdAr.mouseDrag(x, y);
    }
    return true;
  }
  /**
   * True at launch time or before.
   */
  protected boolean isLimitStart()
  {
    if ((float)m_currTime <= 0.0) return true;
    else return false;
  }
  /**
   * Passes the position to the sliders and shows a hand cursor over any enabled control; the
   * cursor is changed only when the parent container is a Frame.
   */
  public boolean mouseMove(Event e, int x, int y) {
    if (backBuffer != null) {
      m_sdVel.mouseMove(x, y);
      m_sdAng.mouseMove(x, y);
      m_sdAr.mouseMove(x, y);
      Container c = getParent();
      if (c instanceof Frame) {
        if ((IsChangeCursor(m_sdVel, x, y)) || (IsChangeCursor(m_sdAng, x, y)) ||
          (IsChangeCursor(m_sdAr, x, y)) || (IsChangeCursor(m_Start, x, y)) ||
          (IsChangeCursor(m_Init, x, y)) || (IsChangeCursor(m_Pause, x, y)) ||
          (IsChangeCursor(m_cleartrace, x, y)) || (IsChangeCursor(m_bw, x, y)) ||
          (IsChangeCursor(m_fw, x, y))) {
          ((Frame)c).setCursor(Frame.HAND_CURSOR);
        } else {
          ((Frame)c).setCursor(Frame.DEFAULT_CURSOR);
        }
      }
    }
    return true;
  }

  /**
   * Computes the peak height and range on its own thread, writes them into the applet and asks for
   * a repaint. The launch values are read when it is made, before the caller can step them.
   */
  static class MaxValueCalculator extends Thread
  {
    final Sim4 sim;
    final double velX, velY, airRes, ang;

    MaxValueCalculator(Sim4 sim) {
      this.sim = sim;
      velX = sim.m_currVelX;
      velY = sim.m_currVelY;
      airRes = sim.m_airRes;
      ang = sim.m_ang;
    }

    public void run()
    {
      // With drag the flight is stepped numerically with dt = 0.01, half the animation's step,
      // until the height drops below zero; maxd includes that last step.
      if (airRes > 0.0) {
        double maxh = 0.0;
        double maxd = 0.0;
        double y = 0.0;
        double vx = velX;
        double vy = velY;
        while (y >= 0.0) {
          vx -= airRes * vx * 0.01;
          vy -= (9.8 + airRes * vy) * 0.01;
          maxd += vx * 0.01;
          y += vy * 0.01;
          if (y > maxh) maxh = y;
        }
        sim.m_maxH = maxh;
        sim.m_maxD = maxd;
      }
      else {
        // Without drag the closed formulas apply: peak vy²/(2·9.8) and range v²·sin(2θ)/9.8. At
        // speed 5 and 45 degrees this gives 12.5/19.6 ≈ 0.64 and 25/9.8 ≈ 2.55.
        double currVelY2 = velY * velY;
        double currVel2 = velX * velX + currVelY2;
        sim.m_maxH = (currVelY2 / 19.6);
        sim.m_maxD = (currVel2 * Math.sin(MMath.Deg2Rad(ang) * 2.0) / 9.8);
      }
      // The repaint shows the new maxima and, through the overridden repaint, also runs
      // drawGraphBuffer.
      sim.repaint();
    }
  }
}
