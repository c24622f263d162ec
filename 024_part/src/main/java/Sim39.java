/*
 * Simulates an AC circuit whose element is a resistor, an inductor or a capacitor, and draws its
 * voltage and current as curves, a bar and an animation. init reads the parameters, fills the time
 * axis and starts run on its own thread. run loads seven images, builds the sliders and radio
 * buttons, computes the curves, creates the back buffer and then starts a zTimer. Each timerAction
 * tick advances the time, calls CalcStep and repaints. action reacts to sliders and buttons by
 * resetting the time and recomputing, and paint draws everything through the back buffer once it
 * exists.
 */
import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
import com.maris.util.AnimationImage;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Applet showing voltage and current in an AC circuit with a resistor,
 * an inductor or a capacitor.
 */
public class Sim39
	extends java.applet.Applet
    implements Runnable, zITimerListener {

  /**
   * Text color
   */
  protected Color m_stringColor = Color.black;

  /**
   * Thread for loading data
   */
  protected Thread m_loadData = null;

  /**
   * Graphics pointer
   */
  protected Graphics m_gr = null;

  /**
   * Applet background buffer graphics
   */
  private Graphics backGC = null;

  /**
   * Applet background buffer
   */
  private java.awt.Image backBuffer = null;

  /**
   * Load progress
   */
  protected int m_loadProgress = 0;

  /**
   * Background image
   */
  private java.awt.Image m_bgImage = null;

  /**
   * Slider image
   */
  private java.awt.Image m_sliderImage = null;

  /**
   * Radio button image
   */
  private java.awt.Image m_rbImage = null;
  /**
   * Frame strips for the capacitor and inductor animations, wrapped in AnimationImage objects once
   * loaded.
   */
  private java.awt.Image m_animCapacImage = null;
  private java.awt.Image m_animInducImage = null;
  /**
   * Animation bar image
   */
  private java.awt.Image m_animbarImage = null;
  /**
   * paint cuts one 25-pixel-wide section from this image per element, at source x 0, 25 and 50.
   */
  private java.awt.Image m_cirelemsImage = null;

  /**
   * Frequency slider
   */
  private Slider m_sdFreq = null;
  /**
   * Shared by all three elements; the buttons in action switch its range to 5–30 (resistance),
   * 20–40 (inductance) or 100–300 (capacitance).
   */
  private Slider m_sdElem = null;
  /**
   * Elements select
   */
  private RadioButtons m_rbElem = null;
  /**
   * action compares the event argument against these three buttons to tell which element was
   * chosen.
   */
  private Component m_btRes = null;
  private Component m_btCap = null;
  private Component m_btInd = null;

  private AnimationImage m_aiCapac = null;
  private AnimationImage m_aiInduc = null;

  /**
   * T0 is the x pixel of the first sample and V0, I0 the baselines of the voltage and current
   * curves. 0.04 s spread over 160 samples gives deltat = 0.00025 s, so at 60 Hz the graph shows
   * 2.4 cycles; current is drawn 4 pixels per unit.
   */
  private static final int T0 = 314;
  private static final int V0 = 76;
  private static final int I0 = 196;
  private static final int graphLen = 160;
  private static final double maxTime = 0.04;
  private static final double deltat = maxTime / graphLen;
  private static final double factorI = 4.0;
  private static final double factorU = 1.0;
  private static final Color m_colorV = new Color(0xff, 0, 0);
  private static final Color m_colorI = new Color(0, 0, 0xff);

  /**
   * Applet width
   */
  private int appWidth;

  /**
   * Applet heigth
   */
  private int appHeight;

  /**
   * Text font
   */
  private Font font12 = null;
  private Font font10 = null;

  /**
   * m_T is filled once in init as T0 + i; SetState refills m_V and m_I.
   */
  private int[] m_T = new int[graphLen];
  private int[] m_V = new int[graphLen];
  private int[] m_I = new int[graphLen];

  /**
   * The labels paint prints give the units: hertz, ohms, µF and mH.
   */
  private double m_freq = 60.0, m_res = 15.0, m_cap = 200.0, m_ind = 30.0;

  /**
   * drawBar grows up from this baseline for positive values and down for negative. barFactorV =
   * 0.64, so a 50 V peak gives a 32-pixel bar; barFactorI = 3.2 pixels per unit of current.
   */
  private static final Point barOrg = new Point(143, 206);
  private static final int barW = 26;
  private static final double barFactorV = 160 / 250.0;
  private static final double barFactorI = 160 / 50.0;

  /**
   * m_currW must be recomputed whenever m_freq changes; its initial value is 2π·60 ≈ 377 rad/s.
   */
  private static final double timeStep = 0.1;
  private double m_currTime = 0.0;
  private double m_currVlt = 0.0;
  private double m_currCur = 0.0;
  private double m_currW = 2.0 * Math.PI * m_freq;
  private double m_maxI = 0.0;

  private zTimer timer = null;

  /**
   * Media base name
   */
  private String m_mediaBase = null;

  /**
   * Creates the back buffer and the fonts.
   */
  private synchronized void newBackBuffer() {
    // If createImage returns null, drawing falls back to the applet's own graphics. Fonts are one
    // point smaller on Mac OS under Netscape.
    backBuffer = getParent().createImage(appWidth, appHeight);

    if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
      font12 = new Font("Arial", 0, 11);
      font10 = new Font("Arial", 0, 9);
    }
    else {
      font12 = new Font("Arial", 0, 12);
      font10 = new Font("Arial", 0, 10);
    }

    if (backBuffer != null) {
      backGC = backBuffer.getGraphics();
    }
    else {
      backGC = getGraphics();
    }
  }

  /**
   *
   * @param g Graphics
   */
  public void paint(Graphics g) {
    // backBuffer stays null until run has loaded all media, and backGC is set after it, so until
    // both are set only the loading text is drawn.
    if (backBuffer != null && backGC != null) {

      //
      // Draw graph
      //
      backGC.drawImage(m_bgImage, 0, 0, this);

      // Frequency rounded to whole hertz and the peak current with two decimals.
      backGC.setFont(font12);
      backGC.setColor(Color.black);
      backGC.drawString(String.valueOf(Math.round(m_freq)), 264, 268);
      backGC.drawString(zUtil.formatDouble(m_maxI, 2), 212, 129);

      switch(m_rbElem.GetActiveIndex()) {

        case 0:
          // Resistor: no bar or animation is drawn, and white is painted over the area where the
          // other two cases print the time.
          zUtil.drawImage(backGC, m_cirelemsImage, 106, 29, 131, 89, 0, 0, 25, 60);
          backGC.drawString(String.valueOf(Math.round(m_res)), 432, 268);
          backGC.drawString("Resistance", 358, 268);
          backGC.drawString("ohms", 461, 268);

          backGC.setFont(font10);
          backGC.drawString("5", 343, 281);
          backGC.drawString("30", 490, 281);

          backGC.setColor(Color.white);
          backGC.fillRect(204, 190, 54, 31);
          break;

        // Inductor: the bar shows the present current in blue and the animation frame comes from
        // CalcStep.
        case 1:
          backGC.drawString(zUtil.formatDouble(m_currTime, 1), 207, 218);
          zUtil.drawImage(backGC, m_cirelemsImage, 106, 29, 131, 89, 25, 0, 50, 60);

          backGC.drawString(String.valueOf(Math.round(m_ind)), 432, 268);
          backGC.drawString("Inductance", 359, 268);
          backGC.drawString("mH", 461, 268);

          backGC.setFont(font10);
          backGC.drawString("20", 340, 281);
          backGC.drawString("40", 490, 281);

          zUtil.drawImage(backGC, m_animbarImage, 122, 173, 184, 239, 62, 0, 124, 66);
          backGC.setColor(m_colorI);
          drawBar(backGC, (int) Math.round(m_currCur * barFactorI));
          m_aiInduc.draw(backGC);
          break;

        // Capacitor: the bar shows the present voltage in red. Char 0xb5 is the micro sign, so the
        // unit reads µF.
        case 2:
          backGC.drawString(zUtil.formatDouble(m_currTime, 1), 207, 218);
          zUtil.drawImage(backGC, m_cirelemsImage, 106, 29, 131, 89, 50, 0, 75, 60);

          backGC.drawString(String.valueOf(Math.round(m_cap)), 428, 268);
          backGC.drawString("Capacitance", 351, 268);
          backGC.drawString(new String(new char[] {(char) 0xb5, 'F'}), 461, 268);

          backGC.setFont(font10);
          backGC.drawString("100", 339, 281);
          backGC.drawString("300", 484, 281);

          zUtil.drawImage(backGC, m_animbarImage, 122, 173, 184, 239, 0, 0, 62, 66);
          backGC.setColor(m_colorV);
          drawBar(backGC, (int) Math.round(m_currVlt * barFactorV));
          m_aiCapac.draw(backGC);
          break;
      }

      // The curves are drawn after the element graphics, so they lie on top.
      backGC.setColor(m_colorV);
      zUtil.drawPolyline(backGC, m_T, m_V, graphLen);
      backGC.setColor(m_colorI);
      zUtil.drawPolyline(backGC, m_T, m_I, graphLen);

      // The finished buffer is then copied to the screen in one drawImage.
      m_sdFreq.draw(backGC);
      m_sdElem.draw(backGC);

      //
      // Paint on foreGround
      //
      g.drawImage(backBuffer, 0, 0, this);
    }

    else {
      //
      // Show loading media status
      //
      g.setColor(m_stringColor);
      // One dot per image loaded so far, up to seven.
      String loadText = "Loading media";

      for (int i = 0; i < m_loadProgress; i++) {
        loadText += " .";
      }
      g.drawRect(0, 0, appWidth - 1, appHeight - 1);
      g.drawString(loadText, 20, 20);
    }
  }

  /**
   * Sets the peak current for the active element and fills 160 curve samples. Resistor: 50/R, in
   * phase with voltage. Inductor: 50/(ωL), with L in mH scaled by 0.001, shifted by −π/2.
   * Capacitor: 50·ωC, with C in µF scaled by 1e-6, shifted by +π/2. At 60 Hz, R = 15 gives 3.33,
   * 30 mH gives 50/11.31 ≈ 4.42 and 200 µF gives 3.77. Values are subtracted from the baselines
   * because screen y grows downward.
   */
  protected void SetState() {
    double factor;
    double angle;
    double t = 0.0;
    int i = 0;
    switch(m_rbElem.GetActiveIndex()) {

      case 0:
        m_maxI = 50.0 / m_res;
        // Always writes exactly graphLen entries, with t stepping by deltat.
        do {
          angle = m_currW * t;
          m_V[i] = V0 - (int) Math.round(50.0 * Math.sin(angle) * factorU);
          m_I[i] = I0 - (int) Math.round(m_maxI * Math.sin(angle) * factorI);
          i++;
          t += deltat;
        }
        while (i < graphLen);
        break;

      case 1:
        m_maxI = 50.0 / (m_currW * m_ind * 0.001);
        do {
          factor = m_currW * t;
          m_V[i] = V0 - (int) Math.round(50.0 * Math.sin(factor) * factorU);
          m_I[i] = I0 -
              (int) Math.round(m_maxI * Math.sin(factor - Math.PI / 2.0) *
                               factorI);
          i++;
          t += deltat;
        }
        while (i < graphLen);
        break;

      case 2:
        m_maxI = 50.0 * m_currW * m_cap * 0.000001;
        do {
          factor = m_currW * t;
          m_V[i] = V0 - (int) Math.round(50.0 * Math.sin(factor) * factorU);
          m_I[i] = I0 -
              (int) Math.round(m_maxI * Math.sin(factor + Math.PI / 2.0) *
                               factorI);
          i++;
          t += deltat;
        }
        while (i < graphLen);
        break;

    }
  }

  /**
   * Converts the point to the button's own coordinates via its location before the inside test.
   */
  protected boolean IsChangeCursor(zImageButton con, int x, int y) {
    java.awt.Point p = con.location();
    if (con.isEnabled() && con.inside(x - p.x, y - p.y)) {
      return true;
    }
    return false;
  }

  /**
   * @param e java.awt.Event
   * @param x int
   * @param y int
   * {@inheritDoc}
   */
  public boolean mouseUp(Event e, int x, int y) {
    // Reuses mouseMove so slider hover state and cursor are updated on release.
    return this.mouseMove(e, x, y);
  }

  /**
   * @param sd Slider
   * @param x int
   * @param y int
   * @return boolean
   */
  protected boolean IsChangeCursor(Slider sd, int x, int y) {
    // Sliders are tested in applet coordinates directly.
    if (sd.isEnabled() && sd.inside(x, y)) {
      return true;
    }
    return false;
  }

  /**
   *
   * @param rb RadioButtons
   * @param x int
   * @param y int
   * @return boolean
   */
  protected boolean IsChangeCursor(RadioButtons rb, int x, int y) {
    if (rb.isEnabled() && rb.inside()) {
      return true;
    }
    return false;
  }

  /**
   * Destroy applet
   */
  public void destroy() {
    // Loading is waited for first, so run neither reaches the nulled fields nor starts a timer after
    // this. The timer is then stopped so no later tick reaches the nulled fields.
    if (m_loadData != null) {
      try {
        m_loadData.join();
      }
      catch (InterruptedException e) {}
    }
    removeAll();
    if (timer != null) {
      timer.stop();
      timer = null;
    }

    m_loadData = null;
    m_stringColor = null;
    m_loadData = null;
    m_gr = null;
    backGC = null;
    backBuffer = null;
    m_bgImage = null;
    m_sliderImage = null;
    m_rbImage = null;
    m_animCapacImage = null;
    m_animInducImage = null;
    m_animbarImage = null;
    m_cirelemsImage = null;
    m_aiCapac = null;
    m_aiInduc = null;
    m_sdFreq = null;
    m_sdElem = null;
    m_rbElem = null;
    m_btRes = null;
    m_btCap = null;
    m_btInd = null;

    font12 = null;
    font10 = null;

    m_T = null;
    m_V = null;
    m_I = null;
    timer = null;
    m_mediaBase = null;
  }

  /**
   * Computes voltage, current and animation frames for the current time.
   */
  private void CalcStep() {
    int a;
    // m_currTime counts milliseconds, so it is multiplied by 0.001 to get seconds for ω.
    double azi = m_currW * m_currTime * 0.001;
    m_currVlt = 50.0 * Math.sin(azi);
    m_currCur = m_maxI * Math.sin(azi - Math.PI / 2.0);
    // Maps to frames 0–18. With C = 200, V = 0 gives 0.5·18 = 9, V = 50 gives round(3.0) = 3, and
    // V = −50 gives 15. With C = 300, ±50 V reaches frames 0 and 18.
    a = (int) Math.round(18.0 * ( (m_currVlt * m_cap - 15000.0) / -30000.0));
    m_aiCapac.setFrame(a);

    // Current 0 maps to frame 9, +9.94 to frame 0 and about −9.86 to frame 18.
    a = (int) Math.round(18.0 * ( (m_currCur - 9.94) / -19.8));
    m_aiInduc.setFrame(a);
  }

  /**
   * @param g Graphics
   */
  public void update(Graphics g) {
    // Skips the default clear; paint redraws the whole area from the buffer.
    paint(g);
  }

  /**
   *
   * @param t zTimer
   */
  public void timerAction(zTimer t) {
    // The time wraps to 0 after passing 99.9, which takes about 1000 ticks of 0.1.
    m_currTime += timeStep;
    if (m_currTime > 99.9) {
      m_currTime = 0.0;
    }
    CalcStep();
    repaint();
  }

  /**
   *
   * @param e Event
   * @param arg Object
   * @return boolean
   */
  public boolean action(Event e, Object arg) {
    if (m_sdFreq == arg) {
      // The value is rounded to whole hertz, and ω is recomputed before SetState and CalcStep,
      // which both use it. SetState runs before CalcStep because CalcStep needs the new m_maxI.
      m_freq = Math.round(m_sdFreq.getAbsolutPosition());
      m_currW = 2.0 * Math.PI * m_freq;
      m_currTime = 0.0;
      SetState();
      CalcStep();
      repaint();
    }
    else if (m_sdElem == arg) {
      // The slider value is stored only in the quantity of the active element, so each element
      // keeps its own setting.
      switch(m_rbElem.GetActiveIndex()) {
        case 0:
          m_res = Math.round(m_sdElem.getAbsolutPosition());
          break;
        case 1:
          m_ind = Math.round(m_sdElem.getAbsolutPosition());
          break;
        case 2:
          m_cap = Math.round(m_sdElem.getAbsolutPosition());
          break;
      }
      m_currTime = 0.0;
      SetState();
      CalcStep();
      repaint();
    }
    else if (m_btRes == arg) {
      m_currTime = 0.0;
      // 25 steps over 5–30 gives 1-ohm steps. Restoring m_res puts the slider back at the
      // resistor's last value.
      m_sdElem.setRange(5.0, 30.0);
      m_sdElem.setNumberSteps(25L);
      m_sdElem.setAbsolutPosition(m_res);
      SetState();
      CalcStep();
      repaint();
    }
    else if (m_btCap == arg) {
      m_currTime = 0.0;
      // 100 steps over 100–300 gives 2 µF per step.
      m_sdElem.setRange(100.0, 300.0);
      m_sdElem.setNumberSteps(100L);
      m_sdElem.setAbsolutPosition(m_cap);
      SetState();
      CalcStep();
      repaint();
    }
    else if (m_btInd == arg) {
      m_currTime = 0.0;
      // 20 steps over 20–40 gives 1 mH per step.
      m_sdElem.setRange(20.0, 40.0);
      m_sdElem.setNumberSteps(20L);
      m_sdElem.setAbsolutPosition(m_ind);
      SetState();
      CalcStep();
      repaint();
    }
    return true;
  }

  /**
   *
   * @param g Graphics
   * @param len int
   */
  private void drawBar(Graphics g, int len) {
    // Height is always non-negative: positive len fills above barOrg.y and negative len fills
    // below it. Zero gives an empty rectangle.
    if (len > 0) {
      backGC.fillRect(barOrg.x, barOrg.y - len, barW, len);
    }
    else {
      backGC.fillRect(barOrg.x, barOrg.y, barW, -len);
    }
  }

  /**
   * @param e Event
   * @param x int
   * @param y int
   * @return boolean
   */
  public boolean mouseDown(Event e, int x, int y) {

    // backBuffer is set in run only after the sliders exist, so it guards against null sliders.
    if (backBuffer != null) {
      m_sdFreq.mouseDown(x, y);
      m_sdElem.mouseDown(x, y);
    }

    return true;
  }

  /**
   * Load media and startup computation
   */
  public void run() {
    //
    // Load tab images
    //
    m_loadProgress = 0;
    // Images load one after another. m_gr is set in init, so it gates the progress repaint.
    m_bgImage = zUtil.loadImage(this, getCodeBase(),
                                m_mediaBase + getParameter("file1"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }

    m_sliderImage = zUtil.loadImage(this, getCodeBase(),
                                    m_mediaBase + getParameter("file2"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }

    m_rbImage = zUtil.loadImage(this, getCodeBase(),
                                m_mediaBase + getParameter("file3"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }

    m_animCapacImage = zUtil.loadImage(this, getCodeBase(),
                                       m_mediaBase + getParameter("file4"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }
    // Frame 9 matches zero voltage in CalcStep's frame mapping.
    m_aiCapac = new AnimationImage(m_animCapacImage, 66, this);
    m_aiCapac.setPosition(40, 173);
    m_aiCapac.setFrame(9);

    m_animInducImage = zUtil.loadImage(this, getCodeBase(),
                                       m_mediaBase + getParameter("file5"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }
    m_aiInduc = new AnimationImage(m_animInducImage, 66, this);
    m_aiInduc.setPosition(40, 173);
    m_aiInduc.setFrame(9);

    m_animbarImage = zUtil.loadImage(this, getCodeBase(),
                                     m_mediaBase + getParameter("file6"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }

    m_cirelemsImage = zUtil.loadImage(this, getCodeBase(),
                                      m_mediaBase + getParameter("file7"));
    m_loadProgress++;
    if (m_gr != null) {
      repaint();
    }

    //
    // Create slider
    //
    m_sdFreq = new Slider(m_sliderImage, 178, 288, 328, 288, 60L, 40.0, 100.0, this);
    m_sdFreq.setAbsolutPosition(m_freq);
    m_sdFreq.show();

    m_sdElem = new Slider(m_sliderImage, 345, 288, 495, 288, 25L, 5.0, 30.0,
                          this);
    m_sdElem.setAbsolutPosition(m_res);
    m_sdElem.show();

    //
    // Create buttons
    //
    m_rbElem = new RadioButtons();
    m_btRes = m_rbElem.Add(m_rbImage, 9, 252, this);
    m_btInd = m_rbElem.Add(m_rbImage, 9, 282, this);
    m_btCap = m_rbElem.Add(m_rbImage, 9, 267, this);
    // Kept hidden while being set up and shown only after the first full repaint.
    m_rbElem.hide();
    m_rbElem.SetActive(m_btRes);

    //
    // Create backbuffer
    //
    SetState();
    newBackBuffer();

    //
    // Short pause on Mac OS before showing
    //
    if (zUtil.sysIsMacOS()) {
      try {
        Thread.sleep(500);
      }
      catch (Exception e) {}
    }

    repaint();
    m_rbElem.show();

    // Started last, so no tick runs CalcStep before the animations and sliders exist.
    timer = new zTimer(this, 100L);
    timer.start();
  }

  /**
   * Initialisation
   */
  public void init() {
    setLayout(null);
    // The applet size is read once here and used for the back buffer and loading frame.
    appHeight = this.size().height;
    appWidth = this.size().width;

    m_gr = getGraphics();
    //
    // Parse background color
    //
    String str = getParameter("background");
    if (str != null) {
      Color c = zUtil.parseHTMLColor(str);
      if (c != null) {
        setBackground(c);
        // Text uses the inverse of the background color, so a white background gives black text.
        m_stringColor = new Color(255 - c.getRed(), 255 - c.getGreen(),
                                  255 - c.getBlue());
      }
    }

    //
    // Media base
    //
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null) {
      m_mediaBase = "";
    }

    for (int i = 0; i < graphLen; i++) {
      m_T[i] = T0 + i;
    }

    //
    // Start with media loading
    //
    m_loadData = new Thread(this);
    m_loadData.start();
  }

  /**
   * @param e Event
   * @param x int
   * @param y int
   * @return boolean
   */
  public boolean mouseDrag(Event e, int x, int y) {
    // Ignored until loading has finished.
    if (backBuffer != null) {
      m_sdFreq.mouseDrag(x, y);
      m_sdElem.mouseDrag(x, y);
    }
    return true;
  }

  /**
   * @param e Event
   * @param x int
   * @param y int
   * @return boolean
   */
  public boolean mouseMove(Event e, int x, int y) {
    if (backBuffer != null) {

      m_sdFreq.mouseMove(x, y);
      m_sdElem.mouseMove(x, y);

      Container p = getParent();
      // The cursor is changed only when the parent is a Frame.
      if (p instanceof Frame) {
        if (IsChangeCursor(m_sdFreq, x, y) || IsChangeCursor(m_sdElem, x, y) ||
            IsChangeCursor(m_rbElem, x, y)) {

          ((Frame) p).setCursor(Frame.HAND_CURSOR);
        }
        else {
          ((Frame) p).setCursor(Frame.DEFAULT_CURSOR);
        }
      }
    }
    return true;
  }
}
