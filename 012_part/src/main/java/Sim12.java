/*
 * Simulates a head-on collision of two balls on a track and draws it with buttons and sliders.
 * init reads the applet parameters and starts a thread that runs run. run loads seven images,
 * builds the controls, sets the start state through InitData and creates the back buffer. Start
 * creates a zTimer whose timerAction calls Forward until a ball reaches the track end. The step
 * buttons call Forward or Backward once. The sliders change masses, speeds or elasticity, and mass
 * or speed changes reset the state. paint redraws everything from the shared position, velocity
 * and energy fields.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zGenericButton;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class Sim12 extends Applet implements Runnable, zITimerListener {
  // Variabel Umum
  protected Color     m_stringColor = Color.black;
  /**
   * Thread started in init that runs run to load the media, then build the controls.
   */
  protected Thread    m_loadData = null;
  protected Graphics  m_gr = null;
  /**
   * Number of images loaded so far, from 0 to 7; paint prints one " ." per image while loading.
   */
  protected int       m_loadProgress = 0;

  // Variabel Layer
  private   Graphics  backGC = null;
  private   Image     backBuffer = null;
  private   Image     m_bgImage = null;
  private   Image     m_sliderImage = null;
  private   Image     m_startImage = null;
  private   Image     m_initImage = null;
  private   Image     m_pauseImage = null;
  private   Image     m_fwImage = null;
  private   Image     m_bwImage = null;
  private   zImageButton   m_Start = null;
  private   zImageButton   m_Init = null;
  private   zImageButton   m_Pause = null;
  private   advImageButton m_fw   = null;
  private   advImageButton m_bw   = null;
  private   Slider         m_sdMass1 = null;
  private   Slider         m_sdVel1 = null;
  private   Slider         m_sdMass2 = null;
  private   Slider         m_sdVel2 = null;
  private   Slider         m_sdEls = null;
  /**
   * Set by Start and cleared by Init and Pause; paint stops and drops the timer once this is
   * false.
   */
  private   boolean        m_isRun = false;

  // Animasi
  private zTimer timer = null;
  private int    appWidth;
  private int    appHeight;
  private Font   font12 = null;

  // Position of balls
  private final static int   YBallPos = 158;
  /**
   * Ball 1's right edge starts at this x and ball 2's left edge at XBallPos2, so the gap before
   * contact is 195 pixels.
   */
  private final static int   XBallPos1 = 155;
  private final static int   XBallPos2 = 350;
  private int                yBall1;
  private int                yBall2;

  // Ratio of Pixels to Meters
  private final static double factor = 17.5;

  /**
   * Mass range mapped linearly onto the drawn diameter range by BallSize.
   */
  private final static double minBallMass = 1.0;
  private final static double maxBallMass = 25.0;
  private final static int    minBallSize = 10;
  private final static int    maxBallSize = 50;

  private double m_mass1 = 5;
  private double m_mass2 = 5;
  private int    ballSize1 = BallSize(m_mass1);
  private int    ballSize2 = BallSize(m_mass2);

  // the balls
  private final static Color colorB1 = Color.red;
  private final static Color colorB2 = Color.blue;
  private final static Color colorCM = new Color(0,150,0);

  // initial speed
  private double m_vel1 = 5;
  /**
   * Stored as a positive speed; InitData negates it so ball 2 moves left, and paint shows it
   * negated.
   */
  private double m_vel2 = 5;
  private double m_els = 1;

  // Time Deltat
  private final static double deltat = 0.05;

  // speed, momen, density
  private double m_currTime =0;
  private double m_currVel1;
  private double m_currVel2;
  private double m_currPos1;
  private double m_currPos2;
  private double m_cM;
  /**
   * Time at which the two balls first touch, in the same units as m_currTime.
   */
  private double m_timeCollide;
  private double m_momBall1 =0;
  private double m_momBall2 =0;
  private double m_keBall1  =0;
  private double m_keBall2  =0;
  private double m_tm  =0;
  private double m_tke  =0;
  /**
   * These flags keep Forward from applying the collision twice and Backward from restoring the
   * initial velocities twice; a collision in one direction re-arms the other.
   */
  private boolean m_isColligeFW=false;
  private boolean m_isColligeBW=false;

  // Media base data
  private String    m_mediaBase = null;

  // Create a back buffer
  private synchronized void newBackBuffer() {
    // If no image can be made, the graphics fall back to the screen, and paint keeps showing the
    // loading text because backBuffer stays null.
    backBuffer = getParent().createImage(appWidth, appHeight);
    if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
      font12 = new Font("Arial", Font.PLAIN, 11);
    else
      font12 = new Font("Arial", Font.PLAIN, 12);

    if (backBuffer != null) {
      backGC = backBuffer.getGraphics();
      backGC.setFont(font12);
    } else
      backGC = getGraphics();
  }

  /**
   * Maps mass linearly to a diameter in pixels, truncating toward zero; for example mass 5 gives
   * 10 + 40 * 4/24 = 16.67, which becomes 16, while mass 1 gives 10 and mass 25 gives 50.
   */
  private static int BallSize(double mass){
    return (int)(minBallSize + (maxBallSize - minBallSize) * ((mass - minBallMass) /
      (maxBallMass - minBallMass)));
  }

  /**
   * Each total is the sum of the per-ball values rounded to one decimal, so it matches the
   * per-ball figures that paint draws with one decimal.
   */
  protected void Calculate(){
    // Momentum dan kinetik energi
    m_momBall1 = m_mass1*m_currVel1;
    m_momBall2 = m_mass2*m_currVel2;
    m_keBall1 = 0.5*m_mass1*m_currVel1*m_currVel1;
    m_keBall2 = 0.5*m_mass2*m_currVel2*m_currVel2;
    m_tm = MMath.round(m_momBall1,1) + MMath.round(m_momBall2,1);
    m_tke = MMath.round(m_keBall1,1) + MMath.round(m_keBall2,1);
  }

  public void paint(Graphics gr) {
    // A non-null backBuffer means run has finished building the sliders, which this branch draws.
    if (backBuffer != null && backGC != null) {
      // Pause, Init and reaching the end stop the timer; it is dropped here, on the next paint
      // after m_isRun is cleared.
      if (!m_isRun && timer!=null){
        timer.stop();
        timer = null;
      }
      String str1 = zUtil.formatDouble(m_mass1,1);
      String str2 = zUtil.formatDouble(m_mass2,1);

      // Gambar background
      backGC.drawImage(m_bgImage, 0, 0, this);

      // gambar bola
        backGC.setColor(colorB1);
        backGC.fillOval((int)Math.round(m_currPos1),yBall1,ballSize1,ballSize1);
        backGC.setColor(colorB2);
        backGC.fillOval((int)Math.round(m_currPos2),yBall2,ballSize2,ballSize2);

      // gambar Centre mass
        backGC.setColor(colorCM);
        // The centre of mass is marked by two pairs of crossing diagonal lines spanning 5 pixels
        // on each side of m_cM.
        int cm1 = (int)m_cM-5;
        int cm2 = (int)m_cM+5;
        backGC.drawLine(cm1,153,cm2,163);
        backGC.drawLine(cm1,163,cm2,153);
        backGC.drawLine(cm1,152,cm2,162);
        backGC.drawLine(cm1,162,cm2,152);

      backGC.setColor(Color.black);
      backGC.drawString(zUtil.formatDouble(m_vel1,1), 266, 205);
      backGC.drawString(zUtil.formatDouble(-m_vel2,1), 266, 244);
      backGC.drawString(str1, 104, 205);
      backGC.drawString(str2, 104, 244);
      backGC.drawString(zUtil.formatDouble(m_els,1), 454, 244);
      backGC.drawString(zUtil.formatDouble(m_currVel1,1), 112, 35);
      backGC.drawString(zUtil.formatDouble(m_currVel2,1), 403, 35);
      backGC.drawString(zUtil.formatDouble(m_momBall1,1), 112, 54);
      backGC.drawString(zUtil.formatDouble(m_momBall2,1), 403, 54);
      backGC.drawString(zUtil.formatDouble(m_keBall1,1), 112, 75);
      backGC.drawString(zUtil.formatDouble(m_keBall2,1), 403, 75);
      backGC.drawString(zUtil.formatDouble(m_tm,1), 258, 97);
      backGC.drawString(zUtil.formatDouble(m_tke,1), 258, 117);

      m_sdMass1.draw(backGC);
      m_sdVel1.draw(backGC);
      m_sdMass2.draw(backGC);
      m_sdVel2.draw(backGC);
      m_sdEls.draw(backGC);
      // Tampilkan

      gr.drawImage(backBuffer, 0, 0, this);
    }else {
      // The loading text grows as run loads images, for example "Loading media . . ." after three.
      String str = "Loading media";
      // Progress indicator.
      for (int i=0; i<m_loadProgress;i++)
        str = str+" .";
      gr.drawRect(0, 0, appWidth-1, appHeight-1);
      gr.setColor(m_stringColor);
      gr.drawString(str , 20, 20);
    }
  }

  protected boolean IsChangeCursor(zImageButton tb, int x, int y){
    // The point is shifted into the button's own coordinates before the test, while the slider
    // version below tests applet coordinates directly.
    Point p = tb.location();
    if (tb.isEnabled() && tb.inside(x-p.x, y-p.y))
      return true;
    else
      return false;
  }
  public boolean mouseUp(Event evt, int x, int y) {
    // Refreshes slider hover state and the cursor once the button is released.
    mouseMove(evt,x,y);
    return true;
  }
  protected boolean IsChangeCursor(Slider sd, int x, int y){
    if (sd.isEnabled() && sd.inside(x, y))
      return true;
    else
      return false;
  }
  public void destroy() {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    // The timer is stopped here as well, since destroy may come while the simulation is running.
    removeAll();

    if (timer != null){
      timer.stop();
      timer = null;
    }
    m_loadData = null;
    backGC = null;
    backBuffer = null;
    m_bgImage = null;
    m_sliderImage = null;
    m_startImage = null;
    m_pauseImage = null;
    m_initImage = null;
    m_fwImage = null;
    m_bwImage = null;
    m_sdMass1 = null;
    m_sdVel1 = null;
    m_sdMass2 = null;
    m_sdVel2 = null;
    m_sdEls = null;
    m_Start = null;
    m_Init  = null;
    m_Pause = null;
    m_fw  = null;
    m_bw  = null;
  }

  protected synchronized void InitData(){
    m_currTime = 0;
    m_currVel1 = m_vel1;
    m_currVel2 = -m_vel2;
    // With mass 5, ball 1's left edge starts at 155 - 16 = 139 and ball 2 starts at 350.
    m_currPos1 = XBallPos1-ballSize1;
    m_currPos2 = XBallPos2;

    // Vertically centres each ball on YBallPos; for a 16-pixel ball the top is 158 - 8 = 150.
    yBall1 = YBallPos - (ballSize1>>>1);
    yBall2 = YBallPos - (ballSize2>>>1);

    // Mass-weighted mean of the ball centres; with equal masses of 5 it is (147 + 358) / 2 =
    // 252.5.
    m_cM = (m_currPos1+(ballSize1>>>1))*
            m_mass1 + (m_currPos2+(ballSize2>>>1))* m_mass2;
    m_cM /= (m_mass1 + m_mass2);

    // Gap divided by closing speed in pixels per time unit: with both speeds 5, 195 / 175 ≈ 1.11.
    // If both speeds are 0 this gives positive infinity, so Forward never triggers a collision.
    m_timeCollide = (XBallPos2 - XBallPos1)/
      (m_vel1*factor+m_vel2*factor);

    m_isColligeBW = false;
    m_isColligeFW = false;
    Calculate();
  }
  public void update(Graphics gr) {
    paint(gr);
  }

  public synchronized void Forward() {
    if (!isLimitEnd()) {
     // Speed times deltat times factor gives pixels per step; a speed of 5 moves 4.375 pixels.
     m_currPos1 += m_currVel1*deltat*factor;
     m_currPos2 += m_currVel2*deltat*factor;
     // Time is rounded to two decimals so that repeated steps of 0.05 add up exactly enough for
     // the comparisons against m_timeCollide and zero.
     m_currTime = MMath.round(m_currTime + deltat, 2);
    m_cM = (m_currPos1+(ballSize1>>>1))*
            m_mass1 + (m_currPos2+(ballSize2>>>1))* m_mass2;
    m_cM /= (m_mass1 + m_mass2);

     if (!m_isColligeFW){
       // The velocities change only after the first step whose time reaches m_timeCollide, so that
       // step is still made with the old velocities.
       if (m_currTime >= m_timeCollide){
         m_isColligeFW = true;
         m_isColligeBW = false;
         // Uses the initial speed m_vel1 for ball 1, which equals its current velocity before the
         // collision. For masses 5 and 5 with elasticity 1 and speeds 5 and -5, this gives -5 for
         // ball 1 and then 1 * (5 + 5) - 5 = 5 for ball 2, so the velocities swap.
         m_currVel1 = ((m_mass1-(m_els*m_mass2))*
           m_vel1 + (m_mass2+(m_els*m_mass2))*m_currVel2)/(m_mass1+m_mass2);
         // Depends on the new m_currVel1 computed just above, so these two assignments cannot be
         // reordered.
         m_currVel2 = m_els*(m_vel1-m_currVel2)+m_currVel1;
         Calculate();
       }
     }
    }
  }
  public synchronized void Backward() {
    if (!isLimitStart()) {
     if (!m_isColligeBW){
       // Checked before the step: a step that began before m_timeCollide was made with the
       // initial velocities, so they are restored before it is undone.
       if (m_currTime - deltat < m_timeCollide){
         m_isColligeBW = true;
         m_isColligeFW = false;
         m_currVel1 = m_vel1;
         m_currVel2 = -m_vel2;
         Calculate();
       }
     }
     // Undoes one Forward step with the same increment, so stepping back retraces the forward
     // positions.
     m_currPos1 -= m_currVel1*deltat*factor;
     m_currPos2 -= m_currVel2*deltat*factor;
     m_currTime = MMath.round(m_currTime - deltat, 2);
     m_cM = (m_currPos1+(ballSize1>>>1))*
            m_mass1 + (m_currPos2+(ballSize2>>>1))* m_mass2;
     m_cM /= (m_mass1 + m_mass2);
    }
  }

  // Handle repaint timer
  public void timerAction(zTimer tm) {
    Forward();
    // Reaching the end is routed through the Pause handler, which stops the timer and leaves Start
    // and forward disabled.
    if (!isLimitEnd()) {
      repaint();
    }else
      action(null,m_Pause);
  }

  public boolean action(Event evt, Object arg) {
    if (m_Start == arg) {
      m_sdMass1.disable();
      m_sdVel1.disable();
      m_sdMass2.disable();
      m_sdVel2.disable();
      m_sdEls.disable();
      m_Start.disable();
      m_Pause.enable();
      m_bw.disable();
      m_fw.disable();

      m_isRun = true;
      // Any earlier timer is stopped before a new one is made, so only one timer drives Forward.
      if (timer != null) timer.stop();
      timer = new zTimer(this,50);
      timer.start();

    } else if (m_Init == arg) {
      m_isRun = false;
      if (timer != null) timer.stop();
      // The timer itself is released on the next paint, because m_isRun is now false.
      InitData();
      m_sdMass1.enable();
      m_sdVel1.enable();
      m_sdMass2.enable();
      m_sdVel2.enable();
      m_sdEls.enable();
      m_Start.enable();
      m_Pause.disable();
      m_bw.disable();
      m_fw.enable();
      repaint();

    } else if (m_Pause == arg) {
      if (timer != null) timer.stop();
      m_isRun = false;
      m_bw.enable();
      // At the track end, Start and forward stay disabled and only backward stepping is offered.
      if (!isLimitEnd()) {
        m_Start.enable();
        m_fw.enable();
      }
      repaint();

    } else if (m_fw == arg) {
      Forward();
      m_bw.enable();
      if (isLimitEnd()) {
        m_Start.disable();
        m_fw.disable();
        m_fw.stop();
      }
      // Sliders are locked once stepping starts, because any mass or speed change calls InitData
      // and would discard the stepped state.
      m_sdMass1.disable();
      m_sdVel1.disable();
      m_sdMass2.disable();
      m_sdVel2.disable();
      m_sdEls.disable();
      repaint();
    } else if (m_bw == arg) {
      Backward();
      // Any backward step leaves room to go forward again, so Start and forward are re-enabled.
      m_Start.enable();
      m_fw.enable();
      if (isLimitStart()) {
        m_bw.disable();
        m_bw.stop();
      }
      m_sdMass1.disable();
      m_sdVel1.disable();
      m_sdMass2.disable();
      m_sdVel2.disable();
      m_sdEls.disable();
      repaint();
    }else if (m_sdMass1 == arg){
      m_sdMass1.getPosition();
      m_mass1 = MMath.round(m_sdMass1.getAbsolutPosition(),1);
      // The ball diameter follows the mass, and InitData then repositions ball 1 from the new
      // size.
      ballSize1 = BallSize(m_mass1);
      InitData();
      repaint();
    }
    else if (m_sdVel1 == arg){
      m_vel1 = MMath.round(m_sdVel1.getAbsolutPosition(),2);
      InitData();
      repaint();
    }
    else if (m_sdMass2 == arg){
      m_mass2 = MMath.round(m_sdMass2.getAbsolutPosition(),1);
      ballSize2 = BallSize(m_mass2);
      InitData();
      repaint();
    }
    else if (m_sdVel2 == arg){
      m_vel2 = MMath.round(m_sdVel2.getAbsolutPosition(),2);
      InitData();
      repaint();
    }
    else if (m_sdEls == arg){
      // No reset is needed, because elasticity is read only when Forward applies the collision.
      m_els = MMath.round(m_sdEls.getAbsolutPosition(),1);
      repaint();
    }
    return true;
  }

  // Handle mouse events
  public boolean mouseDown(Event evt, int x, int y) {
    // Before the back buffer exists, the sliders may not be built yet, so mouse events are
    // ignored.
    if (backBuffer != null) {
      m_sdMass1.mouseDown(x,y);
      m_sdVel1.mouseDown(x,y);
      m_sdMass2.mouseDown(x,y);
      m_sdVel2.mouseDown(x,y);
      m_sdEls.mouseDown(x,y);
    }
    return true;
  }
  public void run() {
    // Load data
    m_loadProgress = 0;
    // Each image path is the mediabase prefix plus the fileN parameter, resolved against the code
    // base.
    m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
    m_loadProgress++;
    if (m_gr != null) repaint();

    //==== Add BUTTON =============================
    m_Start = new zImageButton(m_startImage);
    this.add(m_Start);
    // The button is given the full image width and a quarter of the image height.
    m_Start.reshape(7, 268,  m_startImage.getWidth(this) ,  m_startImage.getHeight(this)>>>2);
    m_Start.hide();

    m_Pause = new zImageButton(m_pauseImage);
    this.add(m_Pause);
    m_Pause.reshape(106, 268,  m_pauseImage.getWidth(this) ,  m_pauseImage.getHeight(this)>>>2);
    m_Pause.hide();

    m_Init = new zImageButton(m_initImage);
    this.add(m_Init);
    m_Init.reshape(205, 268,  m_initImage.getWidth(this) ,  m_initImage.getHeight(this)>>>2);
    m_Init.hide();

    m_bw = new advImageButton(m_bwImage, 500,50);
    this.add(m_bw);
    m_bw.reshape(304, 268,  m_bwImage.getWidth(this) ,  m_bwImage.getHeight(this)>>>2);
    m_bw.hide();

    m_fw = new advImageButton(m_fwImage, 500, 50);
    this.add(m_fw);
    m_fw.reshape(403, 268,  m_fwImage.getWidth(this) ,  m_fwImage.getHeight(this)>>>2);
    m_fw.hide();

    m_sdVel1 = new Slider(m_sliderImage, 178, 217, 328, 217, 90, 1, 10, this);
    m_sdVel1.setAbsolutPosition(m_vel1);
    m_sdVel1.show();

    m_sdVel2 = new Slider(m_sliderImage, 178, 257, 328, 257, 100, 0, 10, this);
    m_sdVel2.setAbsolutPosition(m_vel2);
    m_sdVel2.show();

    m_sdMass1 = new Slider(m_sliderImage, 10, 217, 160, 217, 45, 1, 10, this);
    m_sdMass1.setAbsolutPosition(m_mass1);
    m_sdMass1.show();

    m_sdMass2 = new Slider(m_sliderImage, 10, 257, 160, 257, 120, 1, 25, this);
    m_sdMass2.setAbsolutPosition(m_mass2);
    m_sdMass2.show();

    m_sdEls = new Slider(m_sliderImage,345, 257, 494, 257, 20, 0, 2, this);
    m_sdEls.setAbsolutPosition(m_els);
    m_sdEls.show();

    // Initialise data
    InitData();

    // Buat back buffer
    newBackBuffer();

    // Aplikasi telah selesai diinisialisasi
    if (zUtil.sysIsMacOS())
      try {
        Thread.sleep(500);
      } catch (Exception e) {}

    repaint();

    // Buttons are shown only after the first full repaint, with Pause and backward disabled at the
    // start state.
    m_Start.show();
    m_Init.show();
    m_Pause.show();
    m_Pause.disable();
    m_fw.show();
    m_bw.show();
    m_bw.disable();
  }

  public void init() {
    // Cari tahu posisi kita
    setLayout(null);
    appHeight = size().height;
    appWidth = size().width;
    m_gr = getGraphics();

    String param = getParameter("background");
    Color bcg;
    if (param != null) {
      bcg = zUtil.parseHTMLColor(param);
      if (bcg != null) {
        setBackground(bcg);
        // Text colour is the RGB inverse of the background; for example a white background gives
        // black text.
        m_stringColor = new Color(255-bcg.getRed(),255-bcg.getGreen(),255-bcg.getBlue());
      }
    }

    m_mediaBase = getParameter("mediabase");
    // Without this default, the string concatenation in run would prefix every path with "null".
    if (m_mediaBase == null) m_mediaBase = "";

    m_loadData = new Thread(this);
    m_loadData.start();
  }

  // True when a ball has reached the end of the track
  protected boolean isLimitEnd() {
    // Ball 1's left edge at or below x 40, or ball 2's right edge at or beyond x 460, ends the
    // run.
    return  (m_currPos1 <= 40 ||
             m_currPos2 >= 460 - ballSize2);
  }
  // Handle mouse drag events
  public boolean mouseDrag(Event evt, int x, int y) {
    if (backBuffer != null) {
      m_sdMass1.mouseDrag(x,y);
      m_sdVel1.mouseDrag(x,y);
      m_sdMass2.mouseDrag(x,y);
      m_sdVel2.mouseDrag(x,y);
      m_sdEls.mouseDrag(x,y);
    }
    return true;
  }
  // True when the simulation is back at its start time
  protected boolean isLimitStart() {
    // Any time at or below zero counts as the start, including a negative time.
    return (float)m_currTime <= 0;
  }
  // Handle mouse move event
  public boolean mouseMove(Event evt, int x, int y) {
    if (backBuffer != null) {
      m_sdMass1.mouseMove(x,y);
      m_sdVel1.mouseMove(x,y);
      m_sdMass2.mouseMove(x,y);
      m_sdVel2.mouseMove(x,y);
      m_sdEls.mouseMove(x,y);

      Container parent = getParent();
      // The cursor is changed only when the applet sits directly in a Frame; otherwise the slider
      // hover updates still happen.
      if (parent instanceof Frame) {
        if (IsChangeCursor(m_sdMass1,x,y) || IsChangeCursor(m_sdVel1,x,y)
          || IsChangeCursor(m_sdMass2,x,y) || IsChangeCursor(m_sdVel2,x,y)
          || IsChangeCursor(m_sdEls,x,y)
          || IsChangeCursor(m_Start,x,y)
          || IsChangeCursor(m_Init,x,y)
          || IsChangeCursor(m_Pause,x,y)
          || IsChangeCursor(m_bw,x,y)
          || IsChangeCursor(m_fw,x,y)
          )
          ((Frame)parent).setCursor(Frame.HAND_CURSOR);
        else
          ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
      }
    }
    return true;
  }
}
