/*
 * Simulates a body pushed along a horizontal line by three constant forces on a chosen mass,
 * drawing the body, arrows for the forces and traces of position, velocity and acceleration
 * against time. init reads the applet parameters and starts a thread that runs run(), which loads
 * eight images, builds the buttons and sliders, computes the start state and creates the two
 * off-screen buffers; until the back buffer exists, paint shows loading progress instead. action
 * routes button and slider events: Start drives a zTimer whose timerAction steps Forward until
 * three seconds, and the step buttons call Forward or Backward once. Each step recomputes state
 * from closed-form formulas, and CalcCoords turns it into graph points. repaint first extends the
 * traces in the graph buffer, then paint composes the whole frame in the back buffer.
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
import java.awt.Rectangle;

/**
 * Implements Runnable so that the applet itself is the body of the loading thread, and
 * zITimerListener so that the running timer calls timerAction.
 */
public class Sim17 extends Applet implements Runnable, zITimerListener {
  //=================================================================================================
  // Display support fields
  protected Color              m_stringColor = Color.black;
  /**
   * Thread started in init to run run(); destroy joins it before clearing fields.
   */
  protected Thread             m_loadData = null;
  /**
   * Taken in init; run only requests a repaint after each loaded image when this is non-null.
   */
  protected Graphics           m_gr = null;         //!< обеспечения рисования на апплете
  private Graphics            backGC = null;        // графический контекст
  /**
   * Stays null until the end of run, after all controls exist, so paint and the mouse handlers
   * treat a non-null value as the sign that everything is ready.
   */
  private Image               backBuffer = null;    // Двойная буфферизация

  // Loaded media (images, sounds)
  protected int                m_loadProgress = 0;
  /**
   * Drawn whole as the frame background, and drawn shifted into the graph buffer to erase the
   * traces.
   */
  private Image               m_bgImage = null;
  private Image               m_sliderImage = null;
  private Image               m_startImage = null;
  private Image               m_initImage = null;
  private Image               m_pauseImage = null;
  private Image               m_fwImage = null;
  private Image               m_bwImage = null;
  private Image               m_cleartraceImage = null;

  // Controls
  private zImageButton        m_Start = null;
  private zImageButton        m_Init = null;
  private zImageButton        m_Pause = null;
  private advImageButton      m_fw = null;
  private advImageButton      m_bw = null;
  private Slider              m_sdMass = null;
  private Slider              m_sdForce1 = null;
  private Slider              m_sdForce2 = null;
  private Slider              m_sdForce3 = null;
  private zImageButton        m_cleartrace = null;
  //
  private boolean             m_isRun = false;
  /**
   * Non-null while the simulation runs; once m_isRun is false, paint stops it and drops the
   * reference.
   */
  private zTimer              timer = null;                                                 // обеспечения движения
  private int                 appWidth;                                                     // ширина аплета
  private int                 appHeight;                                                    // высота аплета
  private Font                font12 = null;                                                // Шрифт

  // ---- Graph section ----
  private static final Rectangle graphRect = new Rectangle(114,48,181,310);
  /**
   * Holds the accumulated trace segments in coordinates relative to graphRect's corner; it is
   * never cleared between paints, so segments pile up until clearTraces repaints the background
   * slice.
   */
  private Graphics       graphGC = null;         // графический контекст
  private Image          graphBuffer = null;     // Двойная буфферизация
  // Признак очистки трасс
  private boolean             clearTraces = true;

  //=================================================================================================
  // Масштаб перемещения объекта
  private static final double     factor = 3.111111111111111;
  // Масштабы по оси времени
  private static final double     factorX = 60.0;
  /**
   * Pixels per unit on the graphs; with factorX at 60 px per second, t = 3 lands at x = 114 + 180
   * = 294, just inside graphRect, which spans x 114 to 295.
   */
  private static final double     factorY_P = 1.0;
  private static final double     factorY_V = 1.0;
  private static final double     factorY_A = 2.0;

  // Отображение
  // ---------------------------------------------------------------------------------------------
  // Координаты центра объекта
  private static final Point      objPos = new Point(190, 25);
  // Цвет объекта
  private static final Color      sObjColor = new Color(250, 220, 170);
  // Цвет контура объекта
  private static final Color      sBordersObjColor = new Color(0,0,0);
  // Границы массы
  private static final double     minObjMass = 1;
  /**
   * Mass range, also used as the bounds of the mass slider in run.
   */
  private static final double     maxObjMass = 5;
  // Размеры объекта
  private static final int        minObjSize = 10;
  /**
   * Side of the drawn square in pixels, mapped linearly from the mass range by ObjSize.
   */
  private static final int        maxObjSize = 30;

  // Нулевые позиции графиков
  private static final Point      sP0 = new Point(114, 138);
  /**
   * Screen points where time is zero and the value is zero for the velocity and acceleration
   * graphs; values grow upward, so CalcCoords subtracts from y.
   */
  private static final Point      sV0 = new Point(114, 251);
  private static final Point      sA0 = new Point(114, 337);

  // Физика
  // ---------------------------------------------------------------------------------------------
  private static final double     deltat = 0.05;  // приращение времени при моделировании (сек)

  // Параметры объекта
  private double                  m_mass   = maxObjMass;
  /**
   * Start forces; the sliders built in run limit force1 to 0..10 and the other two to -5..5.
   */
  private double                  m_force1 = 10;
  private double                  m_force2 = 0;
  private double                  m_force3 = 0;
  /**
   * Field initializers run in order, so this sees m_mass already set to 5 and gives 30 px.
   */
  private int                     m_objSize = ObjSize(m_mass);

  // Текущие параметры тела
  private double                  m_currTime = 0;
  /**
   * Velocity and position are recomputed from time on each step, while the acceleration is fixed
   * by InitData and only changes when it runs again.
   */
  private double                  m_currVel  = 0; 
  private double                  m_currPos  = 0; 
  private double                  m_currAcl  = 0; 

  // Текущие графики
  private Point []                     m_P = {new Point(0,0), new Point(0,0)};
  /**
   * Each pair holds the previous point at index 0 and the current one at index 1, in applet
   * coordinates; drawGraphBuffer joins the two and drawPoints marks index 1.
   */
  private Point []                     m_V = {new Point(0,0), new Point(0,0)};
  private Point []                     m_A = {new Point(0,0), new Point(0,0)};

  //=================================================================================================
  // HTML
  private String               m_mediaBase = null;

  //=================================================================================================
  // Backbuffer methods
  //=================================================================================================

  // Создание буффера для рисования вне зоны экрана
  private synchronized void newBackBuffer() {
    // Create the off screen buffer
    backBuffer = getParent().createImage(appWidth, appHeight);

    // A font one point smaller is used only when both zUtil platform checks hold.
    if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
      font12 = new Font("Arial", Font.PLAIN, 11);
    else
      font12 = new Font("Arial", Font.PLAIN, 12);

    // If createImage gives null, the on-screen graphics are used instead so that backGC is never
    // null for setFont below.
    if (backBuffer != null) {
      backGC = backBuffer.getGraphics();
    }
    else {
      backGC = getGraphics();
    }
    // Set once here; every drawString in paint relies on it.
    backGC.setFont(font12);
    return;
  }

  // Создание буффера для рисования вне зоны экрана
  private synchronized void newGraphBuffer() {
    // Create the off screen buffer
    graphBuffer = getParent().createImage(graphRect.width, graphRect.height);

    // Initialize graphics items
    if (graphBuffer != null)
      graphGC = graphBuffer.getGraphics();
    else
      graphGC = getGraphics();

    // Create the off screen buffer
    graphBuffer = getParent().createImage(graphRect.width, graphRect.height);

    // Initialize graphics items
    if (graphBuffer != null)
      graphGC = graphBuffer.getGraphics();
    else
      graphGC = getGraphics();
    return;
  }

  // Рисование графиков из буфера
  private void drawGraphBuffer() {
    // Does nothing until run has created the buffer, which covers the repaints made while images
    // load.
    if (graphBuffer != null) {
      // With clearTraces set, the background image is drawn shifted by the graph rectangle's
      // corner, so only the graph area lands in the buffer and the old traces are erased;
      // otherwise one segment per graph is appended.
      if (!clearTraces) {
        // At time zero no segment is drawn, because after InitData the previous point can be one
        // left over from an earlier run and would join the two.
        if (m_currTime > 0) {
          // Координата 
          graphGC.setColor(Color.magenta.darker());
          // Points are moved into buffer coordinates, e.g. a current point at (117, 137) is drawn
          // at (3, 89).
          graphGC.drawLine(m_P[0].x - graphRect.x, m_P[0].y - graphRect.y, m_P[1].x - graphRect.x, m_P[1].y - graphRect.y);
          graphGC.drawLine(m_V[0].x - graphRect.x, m_V[0].y - graphRect.y, m_V[1].x - graphRect.x, m_V[1].y - graphRect.y);
          graphGC.drawLine(m_A[0].x - graphRect.x, m_A[0].y - graphRect.y, m_A[1].x - graphRect.x, m_A[1].y - graphRect.y);
          return;
        }
      }
      else {
        // Рисуем фоновую картинку
        graphGC.drawImage(m_bgImage, -graphRect.x,-graphRect.y, this);
      }
    }
    return;
  }

  //=================================================================================================
  // Заказное рисование
  public void paint(Graphics g) {
    // Both buffers are set only at the very end of run; before that, only the loading message is
    // shown.
    if (backBuffer != null && backGC != null) {

      // Рисуем фоновую картинку
      // -------------------------------------------------------------------------------------------
      backGC.drawImage(m_bgImage, 0, 0, this);

      // Рисуем устройства управления, то есть кнопочки
      m_sdMass.draw(backGC);
      // Sliders are drawn here into the back buffer on each paint, while the buttons were added as
      // components in run.
      m_sdForce1.draw(backGC);
      m_sdForce2.draw(backGC);
      m_sdForce3.draw(backGC);

      // Останавливаем таймер, если моделирование не идёт
      if (!m_isRun && timer != null) {
        // A timer left after Pause or Init is dropped here, so the next Start creates a fresh one.
        timer.stop();
        timer = null;
      }

      // Перерисовываем трассы, если нужно
      drawGraphs(backGC);

      // Отображаем численные данные
      // -------------------------------------------------------------------------------------------

      backGC.setColor(Color.black);
      // Readouts at fixed pixel spots on the background image: time to two decimals, mass to one,
      // forces rounded to whole numbers.
      backGC.drawString(zUtil.formatDouble(m_currTime,2), 410, 86);
      backGC.drawString(zUtil.formatDouble(m_mass,1), 431, 227);
      backGC.drawString(String.valueOf(Math.round(m_force1)), 433, 268);
      backGC.drawString(String.valueOf(Math.round(m_force2)), 433, 308);
      backGC.drawString(String.valueOf(Math.round(m_force3)), 433, 347);

      // Отображаем тело и силы, воздействующие на тело
      // -------------------------------------------------------------------------------------------
      
      // Тело
      int  halfSize = m_objSize >>> 1;
      // Body position is scaled by factor and truncated, e.g. with a = 2 at t = 1 the position is
      // 1, giving x = 190 + 3 = 193; the square is centred on x, and halfSize uses an unsigned
      // shift of a positive size.
      int x = objPos.x + (int)(m_currPos*factor);
      int leftX = x - halfSize;
      int topY = objPos.y - halfSize;
      backGC.setColor(sObjColor);
      backGC.fillRect(leftX, topY, m_objSize, m_objSize);
      backGC.setColor(sBordersObjColor);
      backGC.drawRect(leftX, topY, m_objSize, m_objSize);
      // A 3×3 dot marks the body centre.
      backGC.fillRect(x-1, objPos.y-1, 3, 3);

      // Силы
      backGC.setColor(Color.blue);
      // Arrows are 5 px per unit of force, so force1 = 10 gives a 50 px arrow and a zero force
      // draws nothing.
      drawForce(backGC, x, (int)(m_force1*5));
      backGC.setColor(Color.red);
      drawForce(backGC, x, (int)(m_force2*5));
      backGC.setColor(Color.green.darker());
      drawForce(backGC, x, (int)(m_force3*5));

      // Закидываем буфер в окно аплета
      g.drawImage(backBuffer, 0, 0, this);
      return;
    }
    else {
      // Отображаем ход загрузки
      // -------------------------------------------------------------------------------------------

      g.setColor(m_stringColor);
      // One " ." is added per loaded image, so the text grows to eight pairs.
      String s = "Loading media";
      for (int i = 0; i < m_loadProgress; i++)
        s += " .";
      g.drawRect(0, 0, appWidth - 1, appHeight - 1);
      g.drawString(s, 20, 20);
      return;
    }
  }

  //=================================================================================================
  // Перерисовка всего
  public void repaint() {
    // Every repaint request first extends or clears the graph buffer on the calling thread (timer,
    // event or loader), then schedules paint; the graph buffer therefore changes only once per
    // request, not per paint.
    drawGraphBuffer();
    super.repaint();
  }

  // Движение курсора
  protected boolean IsChangeCursor(zImageButton ib, int x, int y) {
    // Button bounds are tested in the button's own coordinates, so the applet point is shifted by
    // its location; the Slider overload passes applet coordinates unchanged.
    Point p = ib.location();
    if (ib.isEnabled() && ib.inside(x-p.x, y-p.y)){
      return true;
    }
    return false;
  }

  // Перехват событий от мышки
  public boolean mouseUp(Event evt, int x, int y) {
    // Release is handled as a move, so slider hover state and cursor are refreshed after a drag.
    return mouseMove(evt, x, y);
  }

  // Движение курсора
  protected boolean IsChangeCursor(Slider s, int x, int y) {
    if (s.isEnabled() && s.inside(x,y)){
      return true;
    }
    return false;
  }

  //=================================================================================================
  // Рисование трасс для всех графиков
  private void drawGraphs(Graphics gr) {
    // The trace buffer is copied under the markers; markers are drawn only into the back buffer so
    // they never accumulate with the traces.
    gr.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
    drawPoints(gr);
    return;
  }

  public void destroy() {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    // Removes the six buttons added as components in run.
    removeAll();
    if (timer != null) {
      timer.stop();
      timer = null;
    }

    m_loadData = null;

    backGC = null;
    backBuffer = null;

    graphBuffer = null;
    graphGC   = null;

    graphBuffer = null;
    graphGC   = null;

    m_bgImage = null;
    m_sliderImage = null;
    m_startImage = null;
    m_initImage = null;
    m_pauseImage = null;
    m_fwImage = null;
    m_bwImage = null;
    m_cleartraceImage = null;

    m_cleartrace = null;
    m_Start = null;
    m_Pause = null;
    m_Init = null;
    m_fw = null;
    m_bw = null;

    m_sdMass = null;
    m_sdForce1 = null;
    m_sdForce2 = null;
    m_sdForce3 = null;

    return;
  }

  //=================================================================================================
  private static int ObjSize(double mass) {
    // Linear map of mass 1..5 onto 10..30 px, truncated: mass 3 gives 20, mass 2.3 gives 10 +
    // 20·0.325 = 16.5, so 16; masses outside the range extrapolate.
    return (int)(minObjSize + (maxObjSize - minObjSize) * ((mass - minObjMass)/(maxObjMass-minObjMass)));
  }

  //=================================================================================================
  // Установка начальных данных
  protected synchronized void InitData() {
    // Время моделирования
    m_currTime  = 0;
    // Начальное положение центра объекта
    m_currPos   = 0;
    // Начальная скорость
    m_currVel   = 0;
    // Начальное ускорение
    m_currAcl   = (m_force1 + m_force2 + m_force3)/m_mass;

    // Определяем координаты графиков для начального момента моделирования
    CalcCoords();
    return;
  }

  //=================================================================================================
  public void update(Graphics g) {
    // Overridden to call paint directly without the default clearing; the background image covers
    // the frame each time.
    paint(g);
  }

  /**
   * Synchronized with Backward and InitData, since the timer thread and the event thread can both
   * change the state.
   */
  public synchronized void Forward() {
    // Time is rounded to two decimals on each step, so 60 steps of 0.05 reach exactly 3.0 and
    // isLimitEnd stops there.
    if (!isLimitEnd()) {
      // Инкремент времени
      m_currTime = MMath.round(m_currTime + deltat, 2);
      // Расчетные формулы
      m_currPos = m_currAcl*m_currTime*m_currTime/2;  // s = a * t^2 / 2
      // Example with a = 2 after one step (t = 0.05): position 0.0025, velocity 0.1.
      m_currVel = m_currAcl*m_currTime;               // v = a * t
      // Определяем координаты графиков
      CalcCoords();
    }
    // Cleared even when at the limit, so the next repaint appends segments instead of repainting
    // the background.
    clearTraces = false;
  }

  public synchronized void Backward() {
    // Steps back toward zero and stops once isLimitStart holds, recomputing the state with the
    // same formulas as Forward.
    if (!isLimitStart()) {
      // Декремент времени
      m_currTime = MMath.round(m_currTime - deltat, 2);
      // Расчетные формулы
      m_currPos = m_currAcl*m_currTime*m_currTime/2;  // s = a * t^2 / 2
      m_currVel = m_currAcl*m_currTime;               // v = a * t
      // Определяем координаты графиков
      CalcCoords();
    }
    clearTraces = false;
  }

  //=================================================================================================
  // Управление перемоткой
  //=================================================================================================
  public void timerAction(zTimer timer) {
    // After the step that reaches t = 3, the Pause branch of action is called instead of a plain
    // repaint; it stops the timer and, since the end is reached, leaves Start and forward disabled
    // while still repainting.
    Forward();
    if (!isLimitEnd()) {

      // Перерисовка
      repaint();
    }
    else {
      // Останавливаемся и подсвечиваем кнопку
      action(null, m_Pause);
    }
  }
  //=================================================================================================

  private void drawForce(Graphics gr, int x, int force) {
    // The arrow always points at the body: a positive force comes from the left, a negative one
    // from the right, where x - force lies right of x.
    if (force > 0) {
      // Longer than 10 px: a 10 px head plus a shaft to the force length, e.g. 50 px runs the
      // shaft from x-10 to x-50; shorter forces draw only a triangle with its base at the force
      // length.
      if (force > 10) {
        gr.drawLine(x, objPos.y, x - 10, objPos.y - 10);
        gr.drawLine(x - 10, objPos.y - 10, x - 10, objPos.y - 5);
        gr.drawLine(x - 10, objPos.y - 5, x - force, objPos.y - 5);
        gr.drawLine(x - force, objPos.y - 5, x - force, objPos.y + 5);
        gr.drawLine(x - 10, objPos.y + 5, x - force, objPos.y + 5);
        gr.drawLine(x - 10, objPos.y + 10, x - 10, objPos.y + 5);
        gr.drawLine(x, objPos.y, x - 10, objPos.y + 10);
      }
      else {
        gr.drawLine(x, objPos.y, x - force, objPos.y - 10);
        gr.drawLine(x - force, objPos.y - 10, x - force, objPos.y + 10);
        gr.drawLine(x - force, objPos.y + 10, x, objPos.y);
      }
    }
    else
    if (force < 0) {
      // Mirror of the positive case, with -force as the length.
      if (force < -10) {
        gr.drawLine(x, objPos.y, x + 10, objPos.y - 10);
        gr.drawLine(x + 10, objPos.y - 10, x + 10, objPos.y - 5);
        gr.drawLine(x + 10, objPos.y - 5, x - force, objPos.y - 5);
        gr.drawLine(x - force, objPos.y - 5, x - force, objPos.y + 5);
        gr.drawLine(x + 10, objPos.y + 5, x - force, objPos.y + 5);
        gr.drawLine(x + 10, objPos.y + 10, x + 10, objPos.y + 5);
        gr.drawLine(x, objPos.y, x + 10, objPos.y + 10);
      }
      else {
        gr.drawLine(x, objPos.y, x - force, objPos.y - 10);
        gr.drawLine(x - force, objPos.y - 10, x - force, objPos.y + 10);
        gr.drawLine(x - force, objPos.y + 10, x, objPos.y);
      }
    }
    return;
  }

  //=================================================================================================
  // Обработка событий управления
  //=================================================================================================
  public boolean action(Event e, Object arg) {
    // Start locks the sliders and step buttons and lets the timer drive Forward; the 50 passed to
    // zTimer is the period marked in the comment.
    if (m_Start == arg) {        // Smulation Start
      // Disable controls
      m_sdMass.disable();
      m_sdForce1.disable();
      m_sdForce2.disable();
      m_sdForce3.disable();
      m_Start.disable();
      m_Pause.enable();
      m_bw.disable();
      m_fw.disable();

      m_isRun = true;

      // Any existing timer is stopped before it is replaced.
      if (timer != null)
        timer.stop();

      timer = new zTimer(this, 50);// Iterations every 50ms
      timer.start();
    }
    else
    if (m_Init == arg) {         // Init simulation
      // Init stops the run, resets time and state through InitData and unlocks the sliders; back
      // stays disabled because time is zero again.
      m_isRun = false;
      if (timer != null)
        timer.stop();

      InitData();
      // Enable controls
      m_sdMass.enable();
      m_sdForce1.enable();
      m_sdForce2.enable();
      m_sdForce3.enable();
      m_Start.enable();
      m_Pause.disable();
      m_bw.disable();
      m_fw.enable();
      repaint();
    }
    else
    if (m_Pause == arg) {        // Simulation pause
      // Pause allows stepping back, and allows Start and forward only while below the end time.
      if (timer != null) timer.stop();
      m_isRun = false;
      m_Pause.disable();
      m_bw.enable();
      if (!isLimitEnd()) {
        m_Start.enable();
        m_fw.enable();
      }
      repaint();
    }
    else
    if (m_fw == arg) {           // Simulation Forward Start
      // Disable controls
      Forward();
      // One manual step; at the end Start and forward are disabled and forward's stop() is called.
      m_bw.enable();

      if (isLimitEnd()) {
        m_Start.disable();
        m_fw.disable();
        m_fw.stop();
      }

      // Sliders stay locked once time has moved; a slider change calls InitData, which sets time
      // back to zero.
      m_sdMass.disable();
      m_sdForce1.disable();
      m_sdForce2.disable();
      m_sdForce3.disable();

      repaint();
    }
    else
    if (m_bw == arg) {           // Simulation Backward Start
      // Disable controls
      Backward();
      m_Start.enable();
      m_fw.enable();

      if (isLimitStart()) {
        m_bw.disable();
        m_bw.stop();
      }

      // The same locking after a manual back step; back is disabled at time zero.
      m_sdMass.disable();
      m_sdForce1.disable();
      m_sdForce2.disable();
      m_sdForce3.disable();
      repaint();
    }
    else
    if (m_cleartrace == arg) {   // Clear traces
      // The flag stays set until the next Forward or Backward, so each repaint until then redraws
      // the clean background into the graph buffer.
      clearTraces = true;
      repaint();
    }
    else
    if (m_sdMass == arg) {
      // Регулятор массы тела
      m_mass = ((Slider)arg).getAbsolutPosition();
      // Размер объекта
      m_objSize = ObjSize(m_mass);
      // Расчеты
      InitData();
      // The mass branch above reads the slider, resizes the square and calls InitData, which
      // resets time and recomputes acceleration from all three forces; the force branches below do
      // the same without the resize.
      repaint();
    }
    else
    if (m_sdForce1 == arg) {
      // Регулятор силы1
      m_force1 = ((Slider)arg).getAbsolutPosition();
      // Расчеты
      InitData();
      repaint();
    }
    else
    if (m_sdForce2 == arg) {
      // Регулятор силы2
      m_force2 = ((Slider)arg).getAbsolutPosition();
      // Расчеты
      InitData();
      repaint();
    }
    else
    if (m_sdForce3 == arg) {
      // Регулятор силы3
      m_force3 = ((Slider)arg).getAbsolutPosition();
      // Расчеты
      InitData();
      repaint();
    }
    // Every event is reported as handled, whether or not it matched a control.
    return true;
  }

  //=================================================================================================
  // Обработка событий клика на слайдерах
  //=================================================================================================
  public boolean mouseDown(Event event, int x, int y) {
    // Sliders are built in run before the back buffer, so a non-null back buffer guarantees they
    // exist; mouseDrag and mouseMove use the same check.
    if (backBuffer != null){

      m_sdMass.mouseDown(x, y);
      m_sdForce1.mouseDown(x, y);
      m_sdForce2.mouseDown(x, y);
      m_sdForce3.mouseDown(x, y);
    }
    return true;
  }

  //=================================================================================================
  // Рисование точек графиков
  private void drawPoints(Graphics gr) {
    // Рисуем точки
    gr.setColor(Color.magenta.darker());
    // 4×4 markers centred on the current point of each graph.
    gr.fillRect(m_P[1].x-2, m_P[1].y-2, 4, 4);
    gr.fillRect(m_V[1].x-2, m_V[1].y-2, 4, 4);
    gr.fillRect(m_A[1].x-2, m_A[1].y-2, 4, 4);
  }

  //=================================================================================================
  // Расчет координат графиков
  protected void CalcCoords() {
    // Новые координаты точек графиков становятся старыми
    m_P[0].move(m_P[1].x, m_P[1].y);
    // Current points become previous ones, so each call produces exactly one new segment for
    // drawGraphBuffer.
    m_V[0].move(m_V[1].x, m_V[1].y);
    m_A[0].move(m_A[1].x, m_A[1].y);

    // Новые координаты графиков
    int currX = (int)Math.round(m_currTime*factorX);
    // Example with a = 2 at t = 0.05: currX = 3, position y = 138 - 0 = 138, velocity y = 251 - 0
    // = 251, acceleration y = 337 - round(4) = 333.
    m_P[1].move(sP0.x + currX, sP0.y - (int)Math.round(m_currPos*factorY_P));
    m_V[1].move(sV0.x + currX, sV0.y - (int)Math.round(m_currVel*factorY_V));
    m_A[1].move(sA0.x + currX, sA0.y - (int)Math.round(m_currAcl*factorY_A));
    return;
  }

  //=================================================================================================
  public void run() {
    //
    // Loading data
    //
    m_loadProgress = 0;// Progress counter

    // Background
    m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
    // Each image is named by parameters file1 to file8, prefixed by the media base and loaded
    // relative to the code base; the counter feeds the loading text in paint.
    m_loadProgress++;

    if (m_gr != null) {
      repaint();
    }
    // Slider
    m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Start button
    m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Init button
    m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Pause button
    m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Forward button
    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Back button
    m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }
    // Clear trace button
    m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
    m_loadProgress++;
    //
    if (m_gr != null) {
      repaint();
    }

    // Controls
    // -------------------------------------------------------------------------------------------
    m_Start = new zImageButton(m_startImage);
    add(m_Start);
    // Each button is placed at a fixed spot and given the image width and a quarter of the image
    // height, and stays hidden until the buffers exist.
    m_Start.reshape(7, 368, m_startImage.getWidth(this), m_startImage.getHeight(this) >>> 2);
    m_Start.hide();
    // -------------------------------------------------------------------------------------------
    m_Pause = new zImageButton(m_pauseImage);
    add(m_Pause);
    m_Pause.reshape(106, 368, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
    m_Pause.hide();
    // -------------------------------------------------------------------------------------------
    m_Init = new zImageButton(m_initImage);
    add(m_Init);
    m_Init.reshape(205, 368, m_initImage.getWidth(this), m_initImage.getHeight(this) >>> 2);
    m_Init.hide();
    // -------------------------------------------------------------------------------------------
    m_bw = new advImageButton(m_bwImage, 500, 50);
    add(m_bw);
    m_bw.reshape(304, 368, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
    m_bw.hide();
    // -------------------------------------------------------------------------------------------
    m_fw = new advImageButton(m_fwImage, 500, 50);
    add(m_fw);
    m_fw.reshape(403, 368, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
    m_fw.hide();
    // -------------------------------------------------------------------------------------------
    m_cleartrace = new zImageButton(m_cleartraceImage);
    add(m_cleartrace);
    m_cleartrace.reshape(372, 143, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this) >>> 2);
    m_cleartrace.hide();
    // -------------------------------------------------------------------------------------------
    // Параметры
    // -------------------------------------------------------------------------------------------
    m_sdMass = new Slider(m_sliderImage, 345, 237, 495, 237, 8, minObjMass, maxObjMass, this);
    m_sdMass.setAbsolutPosition(m_mass);
    m_sdMass.show();

    // -------------------------------------------------------------------------------------------
    int shiftY = 41;
    m_sdForce1 = new Slider(
                     m_sliderImage
                    ,345, 237 + shiftY
                    ,495, 237 + shiftY
                    ,10, 0, 10, this);
    m_sdForce1.setAbsolutPosition(m_force1);
    m_sdForce1.show();

    // -------------------------------------------------------------------------------------------
    shiftY = 81;
    m_sdForce2 = new Slider(
                     m_sliderImage
                    ,345, 237 + shiftY
                    ,495, 237 + shiftY
                    ,10, -5, 5, this);
    m_sdForce2.setAbsolutPosition(m_force2);
    m_sdForce2.show();

    // -------------------------------------------------------------------------------------------
    shiftY = 121;
    m_sdForce3 = new Slider(
                     m_sliderImage
                    ,345, 237 + shiftY
                    ,495, 237 + shiftY
                    ,10, -5, 5, this);
    m_sdForce3.setAbsolutPosition(m_force3);
    m_sdForce3.show();

    // -------------------------------------------------------------------------------------------
    InitData();
    newBackBuffer();
    newGraphBuffer();

    // Для отображения без лишних багов на МакОС
    if (zUtil.sysIsMacOS()) {
      try {
        Thread.sleep(500);
      }
      catch (Exception e) {
      }
    }

    // The buttons are shown only after the buffers exist; Pause and back start disabled since
    // nothing runs and time is zero.
    repaint();

    m_Start.show();
    m_Init.show();
    m_Pause.show();
    m_Pause.disable();
    m_fw.show();
    m_bw.show();
    m_bw.disable();;
    m_cleartrace.show();

    return;
  }

  //=================================================================================================
  public void init() {
    // Графеские атрибуты апплета
    setLayout(null);
    // Size is read once; both buffers are sized from it and are not rebuilt later.
    appHeight = size().height;
    appWidth = size().width;

    m_gr =  getGraphics();// Инициализация элементов рисования

    String s;
    s = getParameter("background");
    if (s != null) {
      // Loading text uses the inverse of the background colour, e.g. a white background gives
      // black text.
      Color color = zUtil.parseHTMLColor(s);
      if (color != null) {
        setBackground(color);
        m_stringColor =
          new Color(255 - color.getRed(),
            255 - color.getGreen(),
            255 - color.getBlue());
      }
    }

    // Without this default, concatenating a null base with the file names in run would prefix the
    // text "null".
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null)
      m_mediaBase = "";

    //
    // Start background media loader
    //
    m_loadData = new Thread(this);
    m_loadData.start();
    return;
  }

  //=================================================================================================
  // Проверка
  //=================================================================================================

  // Проверка конца процесса
  protected boolean isLimitEnd() {
    // Cast to float so that the comparison with 3.0 tolerates small floating error.
    if ((float)m_currTime >= 3.0) {
      return true;
    }
    return false;
  }

  // Движение курсора
  public boolean mouseDrag(Event event, int x, int y) {
    if (backBuffer != null){
      m_sdMass.mouseDrag(x, y);
      m_sdForce1.mouseDrag(x, y);
      m_sdForce2.mouseDrag(x, y);
      m_sdForce3.mouseDrag(x, y);
    }
    return true;
  }

  // Проверка начала процесса
  protected boolean isLimitStart() {
    // Same float comparison as isLimitEnd, at zero.
    if ((float)m_currTime <= 0.0) {
      return true;
    }
    return false;
  }

  // Движение курсора
  public boolean mouseMove(Event event, int x, int y) {
    if (backBuffer != null){
      m_sdMass.mouseMove(x, y);
      m_sdForce1.mouseMove(x, y);
      m_sdForce2.mouseMove(x, y);
      m_sdForce3.mouseMove(x, y);

      // Cursor is changed only when the parent is a Frame: a hand over any enabled slider or
      // button, the default cursor elsewhere.
      Container parent = getParent();
      if (parent instanceof Frame) {
        if (IsChangeCursor(m_sdForce1, x, y) || IsChangeCursor(m_sdForce2, x, y) || IsChangeCursor(m_sdForce3, x, y) ||
            IsChangeCursor(m_sdMass, x, y) ||
            IsChangeCursor(m_Start, x, y) || IsChangeCursor(m_Init, x, y) || IsChangeCursor(m_Pause, x, y) || IsChangeCursor(m_cleartrace, x, y) ||
            IsChangeCursor(m_bw, x, y) || IsChangeCursor(m_fw, x, y)
          ) {
          ((Frame)parent).setCursor(Frame.HAND_CURSOR);
        }
        else {
          ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
        }
      }
    }
    return true;
  }
}
