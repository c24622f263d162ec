/*
 * Simulates a vehicle braking and plots its position and velocity against time. The vehicle keeps
 * its set speed for the response time, then slows at friction times 9.8 until it stops. init reads
 * parameters and starts run on a thread, which loads nine images, builds the buttons and sliders
 * and creates the off-screen buffers; until the back buffer exists, paint shows only loading
 * progress. Start makes a zTimer call timerAction, which steps Forward and repaints until
 * isLimitEnd holds and then acts as Pause. Forward, Backward and InitData change the shared time,
 * position and velocity and call CalcCoords. repaint adds the newest plot segment to graphBuffer
 * before paint composes the frame.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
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
import java.awt.Rectangle;

/**
 * Runnable supplies the loading thread body, and zITimerListener receives the ticks that drive a
 * running simulation.
 */
public class Sim10 extends Applet implements Runnable, zITimerListener {

    protected Color         m_stringColor = Color.black;
    protected Thread        m_loadData = null;
    protected Graphics      m_gr = null;
    private   Graphics      backGC = null;
    private   Image         backBuffer = null;
    protected int           m_loadProgress = 0;
    private   Image         m_bgImage = null;
    private   Image         m_sliderImage = null;
    private   Image         m_motoImage = null;
    private   Image         m_startImage = null;
    private   Image         m_initImage = null;
    private   Image         m_pauseImage = null;
    private   Image         m_fwImage = null;
    private   Image         m_bwImage = null;
    private   Image         m_cleartraceImage = null;
    private   zImageButton  m_Start = null;
    private   zImageButton  m_Init = null;
    private   zImageButton  m_Pause = null;
    private   zImageButton  m_cleartrace = null;
    private   advImageButton m_fw = null;
    private   advImageButton m_bw = null;
    private   Slider        m_sdVel = null;
    private   Slider        m_sdRt = null;
    private   Slider        m_sdFric     = null;
    private   boolean       m_isRun = false;
    private   zTimer        timer = null;
    private   int           appWidth,
                            appHeight;


    private Font font12 = null;

    /**
     * Applet-space area of the plot; graphBuffer has exactly this size and is drawn at its corner.
     */
    private static final Rectangle graphRect = new Rectangle(21, 49, 218, 166);

    private   Graphics      graphGC = null;
    private   Image         graphBuffer = null;
    private   boolean       clearTraces = true;

    /* scale factors from real coordinates to screen coordinates */
    private static final double factor  = 5.5; // pixels/meter
    /**
     * Horizontal plot scale in pixels per second of simulated time.
     */
    private static final double factorX = 40.;
    /**
     * Vertical scales of the position trace (pixels per metre) and the velocity trace (pixels per
     * m/s).
     */
    private static final double factorYP = 1.2;
    private static final double factorYV = 1.5;

    /**
     * Screen offset of the vehicle image when the position is zero.
     */
    private static final int    xMoto    = 10;
    private static final int    yMoto    = 25;

    /* implementation of user controls */
    private double      m_vel  = 22.222;           /* m/s, min=2.777, max=27.777 */
    /**
     * Response time in seconds, during which no braking happens.
     */
    private double      m_rt   = 0.100;            /* min=0, max=0.5 */
    /**
     * Multiplied by 9.8 in CalcCoords to give the deceleration.
     */
    private double      m_fric = 1.000;            /* min=0.6, max=1.2 */


    /**
     * Time step of one Forward or Backward call.
     */
    private static final double     deltat = 0.05; // sec
    /**
     * Pixel origins (time zero, value zero) of the position and velocity traces.
     */
    private static final int        x0P = 21, y0P = 145, x0V = 21, y0V = 214;

    /**
     * Length in pixels of the velocity arrow drawn after the vehicle, twice the current velocity.
     */
    private int         lenVx = 0;

    private double      m_currTime = 0;
    private double      m_currVel = 0;             /* current velocity */
    private double      m_currPos = 0;             /* current position */
    private double      m_currAcl = 0;             /* current acc. */


    /**
     * Set by CalcCoords from the parameters only: distance covered during the response time,
     * braking distance, and their sum.
     */
    private double      m_distBB = 0;
    private double      m_distAB = 0;
    private double      m_distTT = 0;

    /**
     * Index 1 holds the current plot point and index 0 the previous one, so one trace segment
     * joins them.
     */
    private Point       m_P[] = new Point[2];
    private Point       m_V[] = new Point[2];

    private String      m_mediaBase = null;

    public Sim10(){
        super();
        m_P[0] = new Point(0, 0);
        m_P[1] = new Point(0, 0);
        m_V[0] = new Point(0, 0);
        m_V[1] = new Point(0, 0);
    }

    private synchronized void newBackBuffer() {

        // Font size is 11 instead of 12 only when zUtil reports both macOS and Netscape.
        backBuffer = getParent().createImage(appWidth, appHeight);
        if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
            font12 = new Font("Arial", Font.PLAIN, 11);
        else
            font12 = new Font("Arial", Font.PLAIN, 12);

        // If no image can be made, drawing goes straight to the screen graphics.
        if (backBuffer != null)
            backGC  = backBuffer.getGraphics();
        else
            backGC = getGraphics();
    }

    private void drawGraphBuffer() {
        if (graphBuffer != null) {
            // clearTraces is true after the clear button and at start; it stays true until Forward
            // or Backward clears it.
            if (!clearTraces) {
                // At time zero index 0 still holds a point from before the reset, so no segment is
                // drawn.
                if (m_currTime > 0.) {
                    graphGC.setColor(Color.blue);
                    // Points are in applet space; subtracting the plot corner turns them into
                    // buffer coordinates.
                    graphGC.drawLine(m_P[0].x - graphRect.x, m_P[0].y - graphRect.y,
                                     m_P[1].x - graphRect.x, m_P[1].y - graphRect.y);
                    graphGC.setColor(Color.red);
                    graphGC.drawLine(m_V[0].x - graphRect.x, m_V[0].y - graphRect.y,
                                     m_V[1].x - graphRect.x, m_V[1].y - graphRect.y);
                }
            }
            else
                graphGC.drawImage(m_bgImage, - graphRect.x, - graphRect.y, this);
        }
    }

    public void paint(Graphics g) {

        int i;
        String str;
        int x, y;
        Point P1;
        Point P2;

        if (backBuffer != null && backGC != null) {

            // Pause and Init stop the timer; the first paint after m_isRun goes false stops it too
            // and drops the reference.
            if (!m_isRun && timer != null) {
                timer.stop();
                timer = null;
            }


            // The whole frame is rebuilt in the back buffer, then copied to the screen in one step
            // to avoid flicker.
            backGC.drawImage(m_bgImage, 0, 0, this);

            x = xMoto;
            // The vehicle moves 5.5 pixels per metre; at 27.4 m it is drawn at x = 10 + 150 = 160.
            x = x + (int)(m_currPos * factor);
            y = yMoto;
            backGC.drawImage(m_motoImage, x, y, this);
            backGC.setColor(Color.red);
            if (lenVx > 0) {
                // The arrow starts at the right edge of the vehicle image, at half its height.
                P1 = new Point(x + m_motoImage.getWidth(this), y + (m_motoImage.getHeight(this) >>> 1));
                P2 = new Point(P1.x + lenVx, P1.y);
                backGC.drawString("V", P1.x, P1.y - 3);
                Primitive.vectorDraw(backGC, P1, P2, new Dimension(10, 6), 7);
            }

            backGC.setFont(font12);
            backGC.setColor(m_stringColor);

            // Speed is shown in km/h: 22.222 m/s times 3.6 rounds to 80.
            backGC.drawString(String.valueOf(Math.round(mins2kminhr(m_vel))), 92, 242);
            backGC.drawString(zUtil.formatDouble(m_rt, 2), 269, 242);
            backGC.drawString(zUtil.formatDouble(m_fric, 2), 442, 242);

            // Right column, top to bottom: time, position, velocity, then the three distances from
            // CalcCoords.
            backGC.drawString(zUtil.formatDouble(m_currTime, 2), 442, 62);
            backGC.drawString(zUtil.formatDouble(m_currPos, 2), 442, 86);
            backGC.drawString(zUtil.formatDouble(m_currVel, 2), 442, 110);
            backGC.drawString(zUtil.formatDouble(m_distBB, 2), 442, 134);
            backGC.drawString(zUtil.formatDouble(m_distAB, 2), 442, 158);
            backGC.drawString(zUtil.formatDouble(m_distTT, 2), 442, 182);



            m_sdVel.draw(backGC);
            m_sdRt.draw(backGC);
            m_sdFric.draw(backGC);

            // The saved traces are drawn first, then the markers for the current point.
            drawGraphs(backGC);
            g.drawImage(backBuffer, 0, 0, this);

        } else {

            g.setColor(m_stringColor);
            str = "Loading media";
            // One dot per image loaded so far, up to nine.
            for (i = 0; i < m_loadProgress; i++)
                str += " .";
            g.drawRect(0, 0, appWidth - 1, appHeight - 1);
            g.drawString(str, 20, 20);
        }
    }

    public void repaint() {
        // The newest segment is added to the trace buffer on every repaint request, not in paint.
        // paint can run more often than the state changes, and the trace must grow once per step.
        drawGraphBuffer();
        super.repaint();
    }

    protected boolean IsChangeCursor(zImageButton B, int x, int y){
        // inside takes component coordinates, so the applet point is shifted by the button
        // location.
        Point pos = B.location();
        if (B.isEnabled() && B.inside(x - pos.x, y - pos.y))
            return true;
        else
            return false;
    }

    /**
     * Converts m/s to km/h.
     */
    public double mins2kminhr(double v) {
        return v * 3.6;
    }

    public boolean mouseUp(Event e,int x,int y) {
        // Sends the release through mouseMove so the sliders and the cursor shape see the final
        // pointer position.
        return mouseMove(e, x, y);
    }

    private void drawGraphs(Graphics graphBackGC) {
         graphBackGC.drawImage(graphBuffer,graphRect.x, graphRect.y, this);
        drawPoints(graphBackGC);
    }

    public void destroy() {

        // Loading is waited for first, so run never reaches the fields cleared below.
        if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
        // Controls are removed and the timer stopped before references are dropped, so no tick or
        // event reaches a cleared field.
        removeAll();

        if (timer != null) {
            timer.stop();
            timer = null;
        }

        m_loadData  = null;
        backGC      = null;
        backBuffer  = null;
        graphBuffer = null;
        graphGC     = null;

        m_bgImage = null;
        m_sliderImage = null;
        m_motoImage = null;
        m_startImage = null;
        m_initImage = null;
        m_pauseImage = null;
        m_fwImage = null;
        m_bwImage = null;
        m_cleartraceImage = null;

        m_cleartrace = null;
        m_Start = null;
        m_Init = null;
        m_Pause = null;

        m_fw = null;
        m_bw = null;
        m_sdVel = null;
        m_sdRt = null;
        m_sdFric = null;
    }

    protected boolean IsChangeCursor(Slider Slide, int x, int y) {
        // Unlike the button version, Slider.inside is given applet coordinates unchanged.
        if (Slide.isEnabled() && Slide.inside(x,y))
            return true;
        else
            return false;
    }

    /**
     * Restarts the run at time zero and full speed. CalcCoords shifts the old current point into
     * index 0, which drawGraphBuffer skips at time zero.
     */
    protected synchronized void InitData(){
        m_currVel = m_vel;
        m_currPos  = 0;
        m_currTime = 0;
        CalcCoords();
    }

    public void update(Graphics g) {
        paint(g);
    }


    /**
     * Steps time by deltat and evaluates the motion in closed form, so repeated steps add no
     * error. With 22.222 m/s, 0.1 s and friction 1.0, the vehicle stops near 2.368 s, and the step
     * to 2.40 s gives velocity about -0.32, which ends the run.
     */
    public synchronized void Forward(){

        if (!isLimitEnd()){
            m_currTime = MMath.round(m_currTime + deltat, 2);
            if (m_currTime > m_rt){
                // After the response time, speed falls linearly and position follows v*t minus
                // half the deceleration times tprime squared.
                double tprime = m_currTime - m_rt;  /* tprime = time after response time */
                m_currVel = m_vel - m_currAcl * tprime;
                m_currPos  = m_vel * (tprime + m_rt) - m_currAcl * tprime * tprime * 0.5;
            }else{
                m_currVel = m_vel;
                // Within the response time the speed is constant.
                m_currPos  = m_vel * m_currTime ;
            }
            CalcCoords();
        }
        // Clearing the flag lets the next repaint draw the segment for this step.
        clearTraces = false;
    }

    private synchronized void newGraphBuffer() {

        // The buffer covers only the plot area; drawGraphBuffer shifts points into it.
        graphBuffer = getParent().createImage(graphRect.width, graphRect.height);
        graphGC     = graphBuffer != null ? graphBuffer.getGraphics(): getGraphics();
    }

    /**
     * Mirror of Forward: one step back in time, with the same formulas for the earlier time.
     */
    public synchronized void Backward(){

        if (!isLimitStart()) {
            m_currTime = MMath.round(m_currTime - deltat, 2);
            if (m_currTime > m_rt){
                double tprime = m_currTime - m_rt;  // tprime = time after response time
                m_currVel = m_vel - m_currAcl * tprime;
                m_currPos  = m_vel * (tprime + m_rt) - m_currAcl * tprime * tprime * .5;
            } else {
                m_currVel = m_vel;
                m_currPos  = m_vel * m_currTime ;
            }
            CalcCoords();
        }
        clearTraces = false;
    }

    /**Translates km/hr to m/s*/
    public double kminhr2mins(double v){
        return (v * 1000.)/3600.;
    }

    public void timerAction(zTimer Timer) {
        // On the final tick isLimitEnd is already true, so the view is refreshed through the Pause
        // branch instead.
        Forward();
        if (!isLimitEnd())
            repaint();
        else {
            // The last step can leave a small negative speed, so it is shown as zero.
            m_currVel = 0;
               action(null, m_Pause);
        }
    }

    public boolean action(Event e, Object arg){

        // While running, stepping and sliders are disabled so the parameters cannot change
        // mid-run.
        if (m_Start == arg) {
            m_Start.disable();
            m_Pause.enable();
            m_bw.disable();
            m_fw.disable();

            m_sdVel.disable();
            m_sdRt.disable();
            m_sdFric.disable();

            m_isRun = true;

            // Any earlier timer is stopped so two timers never step the simulation together.
            if (timer != null)
                timer.stop();

            timer = new zTimer(this, 50);
            timer.start();

        } else if (m_Init == arg) {

            // Stops the run and resets to time zero; only forward stepping is possible from the
            // start.
            m_isRun = false;

            if (timer != null)
                timer.stop();

            InitData();

            m_sdVel.enable();
            m_sdRt.enable();
            m_sdFric.enable();

            m_Start.enable();
            m_Pause.disable();
            m_bw.disable();
            m_fw.enable();
            repaint();

        } else if (m_Pause == arg) {

            // Also reached from timerAction at the end of a run, with a null event.
            if (timer != null) timer.stop();
            m_isRun = false;

            m_Pause.disable();
            m_bw.enable();

            // Once the vehicle has stopped, Start and forward stay disabled until a reset.
            if (!isLimitEnd()) {
                m_Start.enable();
                m_fw.enable();
            }

            repaint();

        } else  if (m_fw == arg) {

            Forward();
            m_bw.enable();

            // Reaching the stop state pins the shown speed at zero and shuts off every way
            // forward.
            if (isLimitEnd()) {
                m_currVel = 0;
                m_Start.disable();
                m_fw.disable();
                m_fw.stop();
            }

            // Sliders stay locked while the run is part way through; Init unlocks them.
            m_sdVel.disable();
            m_sdRt.disable();
            m_sdFric.disable();

            repaint();

        } else if (m_bw == arg) {

            Backward();
            m_Start.enable();
            m_fw.enable();

            // At time zero, backward stepping is shut off.
            if (isLimitStart()) {
                m_bw.disable();
                m_bw.stop();
            }

            m_sdVel.disable();
            m_sdRt.disable();
            m_sdFric.disable();

            repaint();

        } else if (m_cleartrace == arg) {

            clearTraces = true;
            repaint();

        } else if (m_sdVel == arg){

            // Maps the slider position linearly onto 2.777 to 27.777 m/s. The position 0.777 set
            // in run gives 2.777 + 19.425 = 22.202 m/s.
            m_vel = 2.777 + 25.0 * ((Slider)arg).getPosition();

            InitData();
            repaint();

        } else if (m_sdRt == arg){

            // This slider and the friction slider are built in run with their value ranges, 0 to
            // 0.5 and 0.6 to 1.2, so their absolute position is the value itself.
            m_rt = ((Slider)arg).getAbsolutPosition();
            // Any parameter change restarts the run from time zero.
            InitData();
            repaint();

        } else if (m_sdFric == arg){

            m_fric = ((Slider)arg).getAbsolutPosition();
            InitData();
            repaint();
        }

        // Every event is reported as handled.
        return true;
    }

    public boolean mouseDown(Event e, int x, int y) {

        // backBuffer is set in run only after the sliders exist, so this check keeps events during
        // loading away from null sliders.
        if (backBuffer != null) {
            m_sdVel.mouseDown(x, y);
            m_sdRt.mouseDown(x, y);
            m_sdFric.mouseDown(x, y);
        }

        return true;
    }

    private void drawPoints(Graphics g) {

        g.setColor(Color.blue);
        // 4x4 markers centred on the current point of each trace.
        g.fillRect( m_P[1].x - 2, m_P[1].y - 2, 4, 4);

        g.setColor(Color.red);
        g.fillRect( m_V[1].x - 2, m_V[1].y - 2, 4, 4);
    }

    protected void CalcCoords(){

        int xOff;

        // Deceleration is friction times 9.8. With the defaults, BB = 0.1 * 22.222 = 2.22 m, TT =
        // 2.22 + 493.82 / 19.6 = 27.42 m, and AB = 25.20 m.
        m_currAcl = m_fric * 9.8;
        m_distBB = m_rt * m_vel;
        m_distTT = m_distBB + (m_vel * m_vel) / (2. * m_currAcl);
        m_distAB = m_distTT - m_distBB;
        // Arrow length in pixels, for example 44 at 22.222 m/s.
        lenVx  = (int)Math.round(m_currVel * 2.);
        // Time axis: 2.4 s lies 96 pixels to the right of the origin.
        xOff = (int)Math.round(m_currTime * factorX);

        // The old current points become the previous points before the new ones are set, which
        // gives the segment drawn next.
        m_P[0].move(m_P[1].x, m_P[1].y);
        m_V[0].move(m_V[1].x, m_V[1].y);
        // Screen y grows downward, so larger values are drawn higher. Position 27 m is at 145 - 32
        // = 113, and 22.222 m/s is at 214 - 33 = 181.
        m_P[1].move(x0P + xOff, y0P - (int)(m_currPos * factorYP));
        m_V[1].move(x0V + xOff, y0V - (int)(m_currVel * factorYV));
    }

    /**Loads the media and builds the controls*/
    public void run() {

        // Loading progress is shown only if init obtained a Graphics; each image adds one dot.
        m_loadProgress = 0;

        // Image names come from the parameters file1 to file9, prefixed by the mediabase
        // parameter.
        m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_motoImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file9"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();


        /* Create Start button */

        m_Start = new zImageButton(m_startImage);
        add(m_Start);
        // Each button is as wide as its image and a quarter of the image height tall. All stay
        // hidden until loading ends.
        m_Start.reshape(7, 268, m_startImage.getWidth(this), m_startImage.getHeight(this) >>> 2);
        m_Start.hide();

        /* Create Pause button */
        m_Pause = new zImageButton(m_pauseImage);
        add(m_Pause);
        m_Pause.reshape(106, 268, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
        m_Pause.hide();
        /* Create Reset button */
        m_Init = new zImageButton(m_initImage);
        add(m_Init);
        m_Init.reshape(205, 268, m_initImage.getWidth(this), m_initImage.getHeight(this) >>> 2);
        m_Init.hide();

        /* Create Clear button */
        m_cleartrace = new zImageButton(m_cleartraceImage);
        add(m_cleartrace);
        m_cleartrace.reshape(328, 199, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this) >>> 2);
        m_cleartrace.hide();

        /* Create Backward button */
        m_bw = new advImageButton( m_bwImage, 500, 50);
        add(m_bw);
        m_bw.reshape(304, 268, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
        m_bw.hide();

        /* Create Forward button */
        m_fw = new advImageButton(m_fwImage, 500, 50);
        add(m_fw);
        m_fw.reshape(403, 268, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
         m_fw.hide();

        m_sdVel = new Slider(m_sliderImage, 10, 257, 159, 257, 90, this);
        m_sdVel.setPosition(.777);
        m_sdVel.show();

        m_sdRt = new Slider(m_sliderImage, 178, 257, 327, 257, 50, 0, 0.5, this);
        m_sdRt.setAbsolutPosition(m_rt);
        m_sdRt.show();

        m_sdFric = new Slider(m_sliderImage, 346, 257, 495, 257, 60, 0.6, 1.2, this);
        m_sdFric.setAbsolutPosition(m_fric);
        m_sdFric.show();

        // State is set up before the buffers exist; after that, mouse handlers and paint take the
        // loaded path.
        InitData();
        newBackBuffer();
        newGraphBuffer();

        if (zUtil.sysIsMacOS())
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

        // The buttons are shown only after the first full frame is requested. Pause and backward
        // start disabled because the run is stopped at time zero.
        repaint();

        m_Start.show();
        m_Init.show();
        m_Pause.show();
        m_Pause.disable();

        m_fw.show();
        m_bw.show();
        m_bw.disable();

        m_cleartrace.show();

    }

    public void init() {

        String paramBackgrounds;
        Color BGColor;
        // Null layout lets run place every control by absolute coordinates.
        setLayout(null);
        appHeight = size().height;
        appWidth  = size().width;
        m_gr = getGraphics();
        paramBackgrounds = getParameter("background");
        if (paramBackgrounds != null){
            BGColor = zUtil.parseHTMLColor(paramBackgrounds);
            if (BGColor != null) {
                setBackground(BGColor);
                // Text colour is the RGB inverse of the background. It stays black when no valid
                // background is given.
                m_stringColor = new Color(255 - BGColor.getRed(),
                                        255 - BGColor.getGreen(), 255 - BGColor.getBlue());
            }
        }
        m_mediaBase = getParameter("mediabase");
        // A missing mediabase becomes an empty prefix, so image names stay relative to the code
        // base.
        if (m_mediaBase == null)  m_mediaBase = "";
        // Loading runs on its own thread so init returns at once while paint shows progress.
        m_loadData = new Thread(this);
        m_loadData.start();

    }

    protected boolean isLimitEnd(){
        // The time test keeps the reset state from counting as the end. Speed is at least 2.777
        // m/s there.
        if ((float) m_currTime > 0. && m_currVel <= 0)
            return true;
        else
            return false;
    }

    public boolean mouseDrag(Event e, int x, int y) {
        if (backBuffer != null) {
            m_sdVel.mouseDrag(x, y);
            m_sdRt.mouseDrag(x, y);
            m_sdFric.mouseDrag(x, y);
        }
        return true;
    }

    protected boolean isLimitStart(){
        // True at time zero, so Backward does nothing and the backward button gets disabled.
        if ((float) m_currTime <= 0.)
            return true;
        else
            return false;
    }

    public boolean mouseMove(Event e, int x, int y) {

        Container Parent;

        // Sliders get every move to track hover and dragging, even when no cursor change is
        // possible.
        if (backBuffer != null) {

            m_sdVel.mouseMove(x, y);
            m_sdRt.mouseMove(x, y);
            m_sdFric.mouseMove(x, y);
            Parent = getParent();

            // The cursor can be set only when the applet sits directly in a Frame; otherwise only
            // the sliders are updated.
            if (Parent instanceof Frame ) {
                if (IsChangeCursor(m_sdVel, x, y) ||
                    IsChangeCursor(m_sdRt, x, y) ||
                    IsChangeCursor(m_sdFric, x ,y) ||
                    IsChangeCursor(m_Start, x, y) ||
                    IsChangeCursor(m_Init, x, y) ||
                    IsChangeCursor(m_cleartrace, x, y) ||
                    IsChangeCursor(m_Pause, x, y) ||
                    IsChangeCursor(m_bw, x, y)||
                    IsChangeCursor(m_fw, x, y) )

                        ((Frame)Parent).setCursor(Frame.HAND_CURSOR );
                else
                        ((Frame)Parent).setCursor(Frame.DEFAULT_CURSOR );
            }
        }
        return true;
    }

}
