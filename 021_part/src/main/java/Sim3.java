/*
 * Animates two balls along a track and plots their position and velocity against time. Ball 1
 * moves at a constant 5 units per time unit, and ball 2 starts from rest with the acceleration
 * chosen on the slider. init starts a thread running run, which loads eight images named by applet
 * parameters, builds the buttons and slider, and then creates the back and graph buffers; until
 * the back buffer exists, painting and mouse handling wait. Forward and Backward step time by
 * 0.05, CalcCoords turns the new positions into graph points, and a zTimer calls Forward
 * repeatedly while running. repaint first adds the latest segments to the persistent graph image,
 * and paint then composes background, balls, text, slider and graph in the back buffer.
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
 * Implements Runnable for the loading thread started in init, and zITimerListener so the zTimer
 * made by the Run button can call timerAction.
 */
public class Sim3 extends Applet implements Runnable, zITimerListener {
    
    protected   Color m_stringColor = Color.black;
    protected   Thread loadData = null;
    protected   Graphics gr = null;
    private     Graphics backGC = null;
    private     Image backBuffer = null; //buffer for the animation
    protected   int iProgress = 0;
    private     Image imgbg = null; //background images
    private     Image imgSlider = null; //slider
    private     Image startImg = null, initImg = null; //button images
    private     Image fwImg = null, bwImg = null, pauseImg = null;
    private     Image ctImg = null;
    private     zImageButton btnStart = null, btnInit = null;
    private     zImageButton btnPause = null, btnClearTracks = null;
    private     advImageButton btnFw = null, btnBw = null;
    private     Slider sdAcl = null;
    private     boolean isRun = false;
    private     zTimer timer = null;
    private     int appWidth, appHeight;
    private     Font font = null;
    private     Font font0 = null;
    /**
     * Screen area of the graphs. imgG has its size and is drawn at its corner, so applet-relative
     * graph points are shifted by its x and y when drawn into imgG.
     */
    private     static final Rectangle graphRect = new Rectangle(28, 22, 232, 208);
    private     Graphics gGC = null;
    private     Image imgG = null;
    private     boolean clearTracks = true;
    /**
     * Pixels per position unit for the balls: position 20 (maxPos) puts a ball's left edge at 20 *
     * 10 + 259 = 459.
     */
    private     static final double factor = 10.0d;
    /**
     * Graph pixels per time unit along x, so the time limit of 4 spans 200 pixels.
     */
    private     static final double factorX = 50d;
    private     static final double factorYP = 4d;
    private     static final double factorYV = 4d;
    private     static final int ballSize = 30;
    private     static final int xB = 259;
    private     static final int yB1 = 70, yB2 = 150;
    private     static final Color colorB1 = Color.red;
    private     static final Color colorB2 = Color.blue;
    /**
     * Time step used by Forward and Backward; each timer tick applies one step.
     */
    private     static final double deltat = 0.05d;
    private     static final double maxPos = 20d;

//------------------ Points -----------------------------------------
    private     static final int x0P = 30, y0P = 108;
    /**
     * Graph origins in applet pixels: time 0 and value 0 of the position graph sit at (x0P, y0P),
     * and of the velocity graph at (x0V, y0V). Screen y grows downward, so values are subtracted
     * from these.
     */
    private     static final int x0V = 30, y0V = 204;
    private     double m_acl = 1d;
    private     double m_currTime = 0, m_currPos1, m_currPos2;
    /**
     * Each pair holds the previous [0] and current [1] graph point of one curve. CalcCoords shifts
     * current into previous before computing the new one, and drawGraphBuffer draws the segment
     * between them.
     */
    private     Point[] m_P1 = {new Point(0, 0), new Point(0, 0)};
    private     Point[] m_V1 = {new Point(0, 0), new Point(0, 0)};
    private     Point[] m_P2 = {new Point(0, 0), new Point(0, 0)};
    private     Point[] m_V2 = {new Point(0, 0), new Point(0, 0)};
    private     String mediaBase = null;

    /**
     * Called from the loading thread once all components exist; the buffer covers the whole
     * applet.
     */
    private synchronized void newBackBuffer() {
        backBuffer = getParent().createImage(appWidth, appHeight); //creating the buffer
        //font changing for platform
        if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) { //for Mac under Netscape the font is a little smaller
            font = new Font("Arial", Font.PLAIN, 11);
            font0 = new Font("Arial", Font.PLAIN, 9);
        } else {
            font = new Font("Arial", Font.PLAIN, 12);
            font0 = new Font("Arial", Font.PLAIN, 10);
        }
        if (backBuffer != null) {
            backGC = backBuffer.getGraphics();
        } else {
            backGC = getGraphics();
        }
    }

    /**
     * Adds to the persistent graph image imgG. While tracks are kept, it draws the segment from
     * the previous to the current point of each of the four curves; after a clear, it copies the
     * background's graph region in instead, erasing the tracks. clearTracks stays true until the
     * next Forward or Backward, so every repaint until then erases again.
     */
    private void drawGraphBuffer() {
        if (imgG != null) {
            if (!clearTracks) {
                if (m_currTime > 0) { //avoid drawing first point if there is a previous clear
                    gGC.setColor(colorB1);
                    gGC.drawLine(m_P1[0].x - graphRect.x, m_P1[0].y - graphRect.y,
                            m_P1[1].x - graphRect.x, m_P1[1].y - graphRect.y);
                    gGC.drawLine(m_V1[0].x - graphRect.x, m_V1[0].y - graphRect.y,
                            m_V1[1].x - graphRect.x, m_V1[1].y - graphRect.y);
                    gGC.setColor(colorB2);
                    gGC.drawLine(m_P2[0].x - graphRect.x, m_P2[0].y - graphRect.y,
                            m_P2[1].x - graphRect.x, m_P2[1].y - graphRect.y);
                    gGC.drawLine(m_V2[0].x - graphRect.x, m_V2[0].y - graphRect.y,
                            m_V2[1].x - graphRect.x, m_V2[1].y - graphRect.y);
                }
            } else {
                // Drawing the full background at minus the graph's corner leaves exactly its
                // graphRect part in imgG.
                gGC.drawImage(imgbg, -graphRect.x, -graphRect.y, this);
            }
        }
    }

    /**
     * update calls straight here, so the screen is never cleared first; the whole frame is built
     * in the back buffer and copied with one drawImage.
     */
    public void paint(Graphics g) { //double buffered
        if (backBuffer != null && backGC != null) {
            // Pause stops the timer and clears isRun. The timer is dropped here on the next paint.
            if (!isRun && timer != null) {
                timer.stop();
                timer = null;
            }

            backGC.drawImage(imgbg, 0, 0, this); //draw the bg image on the buffer
            backGC.setColor(colorB1);
            // E.g. position 2.5 gives x = 25 + 259 = 284; each ball keeps a fixed row.
            backGC.fillOval((int) (m_currPos1 * factor) + xB, yB1, ballSize, ballSize); //draw ball 1 on the buffer
            backGC.setColor(colorB2);
            backGC.fillOval((int) (m_currPos2 * factor) + xB, yB2, ballSize, ballSize); //draw ball 2 on the buffer
            backGC.setFont(font);
            backGC.setColor(m_stringColor);
            backGC.drawString(zUtil.formatDouble(this.m_acl, 1), 434, 242); //acceleration
            backGC.drawString(zUtil.formatDouble(this.m_currTime, 2), 387, 30); //time
            sdAcl.draw(backGC); //slider
            // imgG carries the accumulated tracks, and drawPoints marks the current points on top.
            drawGraphs(backGC);
            g.drawImage(backBuffer, 0, 0, this); //draw the buffer on the applet
        } else {
            // Before run creates the buffers, only a frame and "Loading media" with one dot per
            // image loaded so far are shown.
            g.setColor(m_stringColor);
            String str = "Loading media";
            for (int i = 0; i < iProgress; i++) {
                str += " .";
            }
            g.drawRect(0, 0, appWidth - 1, appHeight - 1);
            g.drawString(str, 20, 20);
        }
    }

    /**
     * Tracks grow here and not in paint, so a paint the system triggers on its own only redraws
     * imgG without adding to it.
     */
    public void repaint() {
        drawGraphBuffer();
        super.repaint();
    }

    /**
     * inside expects coordinates relative to the button, so the applet-relative mouse point is
     * shifted by the button's location. Disabled buttons never get the hand cursor.
     */
    protected boolean IsChangeCursor(zImageButton button, int x, int y) {
        Point p = button.location();
        if (button.isEnabled() && button.inside(x - p.x, y - p.y)) {
            return true;
        }
        return false;
    }

    /**
     * Re-evaluates the cursor after a click, since the click may have just disabled a button.
     */
    public boolean mouseUp(Event event, int x, int y) {
        return mouseMove(event, x, y);
    }

    /**
     * Unlike the buttons, the slider is tested with the applet-relative coordinates as given.
     */
    protected boolean IsChangeCursor(Slider slider, int x, int y) {
        if (slider.isEnabled() && slider.inside(x, y)) {
            return true;
        }
        return false;
    }

    private void drawGraphs(Graphics g) {
        g.drawImage(imgG, graphRect.x, graphRect.y, this);
        drawPoints(g);
    }

    public void destroy() {
        // Detaches the buttons from the applet before their references are dropped below.
        removeAll();

        if (timer != null) {
            timer.stop();
            timer = null;
        }
        // Loading is waited for first, so run never reaches the fields cleared below.
        if (loadData != null) { try { loadData.join(); } catch (InterruptedException e) {} }
        loadData = null;
        backBuffer = null;
        backGC = null;
        imgG = null;
        gGC = null;
        imgbg = null;
        imgSlider = null;
        startImg = null;
        initImg = null;
        pauseImg = null;
        fwImg = null;
        bwImg = null;
        ctImg = null;
        btnClearTracks = null;
        btnStart = null;
        btnInit = null;
        btnPause = null;
        btnFw = null;
        btnBw = null;
        sdAcl = null;
    }

    /**
     * Resets time and both positions to zero. CalcCoords then makes the zero-time points current
     * and keeps the last ones as previous. At time 0, drawGraphBuffer draws no segment, so this
     * jump back is never traced. Called by run and by the Init button.
     */
    protected synchronized boolean InitData() {
        m_currPos2 = 0.0d;
        m_currPos1 = 0.0d;
        m_currTime = 0.0d;
        CalcCoords(); // calculate new points' coordinates
        return true;
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Steps forward unless at the end limit. Positions come from the closed forms x1 = 5t and x2 =
     * a t²/2 rather than from summed steps, so Backward returns exactly to earlier points; e.g. a
     * = 1, t = 0.05 gives x1 = 0.25 and x2 = 0.00125. Rounding time to two decimals keeps repeated
     * additions of 0.05 from drifting. Clearing clearTracks lets the next repaint draw this step's
     * segment.
     */
    public synchronized void Forward() {
        if (!isLimitEnd()) {
            m_currTime = MMath.round(m_currTime + deltat, 2);
            m_currPos1 = 5d * m_currTime;
            m_currPos2 = m_acl * m_currTime * m_currTime * 0.5d;
            CalcCoords();
        }
        clearTracks = false;
    }

    /**
     * Off-screen image the size of graphRect that keeps the tracks between frames.
     */
    private synchronized void newGraphBuffer() {
        imgG = getParent().createImage(graphRect.width, graphRect.height);
        gGC = (imgG != null) ? imgG.getGraphics() : getGraphics();
    }

    /**
     * Mirror of Forward. The segment between the two points is drawn here too, over the existing
     * track.
     */
    public synchronized void Backward() {
        if (!isLimitStart()) {
            m_currTime = MMath.round(m_currTime - deltat, 2);
            m_currPos1 = 5d * m_currTime;
            m_currPos2 = m_acl * m_currTime * m_currTime * 0.5d;
            CalcCoords();
        }
         clearTracks = false;
    }

    /**
     * Runs on the timer's thread, while the step methods synchronize on the applet. When a step
     * reaches the limit, the Pause branch of action runs instead of a plain repaint: it stops the
     * timer, repaints, and leaves Start and Forward disabled because the limit holds.
     */
    public void timerAction(zTimer timer) {
        Forward();
        if (!isLimitEnd()) {
            repaint();
        } else {
            //stop timer on an action object
            action(null, this.btnPause);
        }
    }

    /**
     * Dispatches on which component fired. timerAction also reaches the Pause branch, with a null
     * event. Every branch returns true.
     */
    public boolean action(Event event, Object arg) {
        if (btnStart == arg) { //RUN
            btnStart.disable();
            btnPause.enable();
            btnBw.disable();
            btnFw.disable();
            sdAcl.disable();
            // Run disables manual stepping and the slider, so only the timer moves time. A timer
            // left from an earlier run is stopped before the new one is made.
            isRun = true;
            if (timer != null) {
                timer.stop();
            }
            timer = new zTimer(this, 50);
            timer.start();
        } //INITIALIZE
        else if (btnInit == arg) {
            isRun = false;
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            // Init is the only branch that re-enables the slider. Backward stays disabled because
            // time is back at its start.
            InitData();
            btnStart.enable();
            btnPause.disable();
            btnBw.disable();
            btnFw.enable();
            sdAcl.enable();
            repaint();
        }//PAUSE
        else if (btnPause == arg) {
            if (timer != null) {
                timer.stop();
            }
            isRun = false;
            btnPause.disable();
            btnBw.enable();
            // At the end limit only Backward is re-enabled, so the run cannot continue past it.
            if (!isLimitEnd()) {
                btnStart.enable();
                btnFw.enable();
            }
            repaint();
        }//FWRD
        else if (btnFw == arg) {
            Forward();
            btnBw.enable();
            if (isLimitEnd()) {
                btnStart.disable();
                btnFw.disable();
                btnFw.stop();
            }
            // Any manual step locks the acceleration until Init, so all plotted curves share one
            // acceleration.
            sdAcl.disable();
            repaint();
        }//BWRD
        else if (btnBw == arg) {
            Backward();
            btnStart.enable();
            btnFw.enable();
            if (isLimitStart()) {
                btnBw.disable();
                btnBw.stop();
            }
            sdAcl.disable();
            repaint();
        } else if (btnClearTracks == arg) {
            clearTracks = true;
            repaint();
        } else if (sdAcl == arg) {
            // Acceleration is six times the slider position, rounded to one decimal; e.g. position
            // 0.5 gives 3.0.
            m_acl = MMath.round(6d * ((Slider) arg).getPosition(), 1);
            repaint();
        }
        return true;
    }

    public boolean mouseDown(Event event, int x, int y) {
        // A non-null backBuffer means run has already created the slider, so mouse events arriving
        // earlier are ignored.
        if (backBuffer != null) {
            sdAcl.mouseDown(x, y);
        }
        return true;
    }

    /**
     * Marks each curve's current point with a 4 by 4 square centered on it.
     */
    private void drawPoints(Graphics g) {
        g.setColor(colorB1);
        g.fillRect(m_P1[1].x - 2, m_P1[1].y - 2, 4, 4);
        g.fillRect(m_V1[1].x - 2, m_V1[1].y - 2, 4, 4);
        g.setColor(colorB2);
        g.fillRect(m_P2[1].x - 2, m_P2[1].y - 2, 4, 4);
        g.fillRect(m_V2[1].x - 2, m_V2[1].y - 2, 4, 4);
    }

    /**
     * E.g. t = 0.05, x1 = 0.25: iX = round(2.5) = 3, the position point is (33, 108 - 1) = (33,
     * 107), and ball 1's velocity point is (33, 204 - 20) = (33, 184). Ball 2's velocity is a t.
     */
    protected void CalcCoords() {
        int iX = (int) Math.round((m_currTime) * factorX);

        //update old values and calculate new ones
        m_P1[0].move(m_P1[1].x, m_P1[1].y);
        m_V1[0].move(m_V1[1].x, m_V1[1].y);
        m_P2[0].move(m_P2[1].x, m_P2[1].y);
        m_V2[0].move(m_V2[1].x, m_V2[1].y);

        m_P1[1].move(x0P + iX, y0P - (int) (m_currPos1 * factorYP));
        m_V1[1].move(x0V + iX, y0V - (int) (5d * factorYV)); //ball 1 has a constant velocity of 5
        m_P2[1].move(x0P + iX, y0P - (int) (m_currPos2 * factorYP));
        m_V2[1].move(x0V + iX, y0V - (int) (m_acl * m_currTime * factorYV));
    }

    public void run() {
        // Body of the loading thread. Images load one after another from the code base, each name
        // prefixed by mediaBase, and iProgress rises after each so the loading text gains a dot.
        iProgress = 0;
        imgbg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file1"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        imgSlider = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file2"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        startImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file3"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        initImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file4"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        pauseImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file5"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        fwImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file6"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        bwImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file7"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        ctImg = zUtil.loadImage(this, this.getCodeBase(),
                mediaBase + getParameter("file8"));
        iProgress++;
        if (gr != null) {
            repaint();
        }

        //create buttons
        btnStart = new zImageButton(startImg); //RUN
        this.add(btnStart);
        // Each button takes its image's width and a quarter of its height.
        btnStart.reshape(7, 268, startImg.getWidth(this), startImg.getHeight(this) >>> 2);
        // Buttons stay hidden until the buffers exist and the first frame has been drawn.
        btnStart.hide();

        btnPause = new zImageButton(pauseImg);
        this.add(btnPause);
        btnPause.reshape(106, 268, pauseImg.getWidth(this), pauseImg.getHeight(this) >>> 2);
        btnPause.hide();

        btnInit = new zImageButton(initImg); //INIT
        this.add(btnInit);
        btnInit.reshape(205, 268, initImg.getWidth(this), initImg.getHeight(this) >>> 2);
        btnInit.hide();

        btnBw = new advImageButton(bwImg, 500, 50); //BWRD
        this.add(btnBw);
        btnBw.reshape(304, 268, bwImg.getWidth(this), bwImg.getHeight(this) >>> 2);
        btnBw.hide();

        btnFw = new advImageButton(fwImg, 500, 50); //FWRD
        this.add(btnFw);
        btnFw.reshape(403, 268, fwImg.getWidth(this), fwImg.getHeight(this) >>> 2);
        btnFw.hide();

        btnClearTracks = new zImageButton(ctImg);
        this.add(btnClearTracks);
        btnClearTracks.reshape(92, 232, ctImg.getWidth(this), ctImg.getHeight(this) >>> 2);
        btnClearTracks.hide();

        sdAcl = new Slider(imgSlider, 346, 257, 495, 257, 60, this);
        // 1/6 yields an acceleration of 1.0 in action, matching m_acl's starting value.
        sdAcl.setPosition(1d / 6d);
        sdAcl.show();

        InitData();
        // backBuffer is created after every button and the slider exist. paint (with backGC, set
        // last) and the mouse handlers use it as the "ready" flag.
        newBackBuffer(); //Create the back buffer
        newGraphBuffer(); //Create the graph buffer

        if (zUtil.sysIsMacOS()) {
            try {
                Thread.sleep(500); //short pause on Mac OS before the first repaint
            } catch (Exception e) {
            }
        }
        repaint(); //draws applet into back buffer

        btnStart.show();
        btnInit.show();
        btnPause.show();
        btnPause.disable();
        btnFw.show();
        btnBw.show();
        btnBw.disable();
        btnClearTracks.show();
    }

    public void init() {
        setLayout(null); //vital
        appHeight = size().height;
        appWidth = size().width;

        // In run, gr is only checked for null to decide whether to repaint while loading.
        gr = getGraphics();

        String str = (getParameter("background"));
        if (str != null) {
            Color color = zUtil.parseHTMLColor(str);
            if (color != null) {
                setBackground(color);
                // Text is drawn in the inverse of the background color. Without a valid
                // "background" parameter m_stringColor stays black.
                m_stringColor = new Color(255 - color.getRed(), 255 - color.getGreen(), 255
                        - color.getBlue());
            }
        }
        // mediaBase is prefixed to every file parameter; when the parameter is absent, no prefix
        // is used.
        mediaBase = getParameter("mediabase");
        if (mediaBase == null) {
            mediaBase = "";
        }
        // Loading runs on its own thread so init returns at once, and paint shows progress
        // meanwhile.
        loadData = new Thread(this);
        loadData.start();
    }

    /**
     * Ball 1 reaches maxPos exactly at t = 4 (5 * 4 = 20), so the time test and ball 1's test
     * coincide. Ball 2 ends the run earlier once a t²/2 ≥ 20; e.g. for a = 5, that first happens
     * on the step grid at t = 2.85 (position 20.3).
     */
    protected boolean isLimitEnd() {
        if (m_currPos1 >= maxPos || m_currPos2 >= maxPos || (float) m_currTime >= 4d) {
            return true;
        }
        return false;
    }

    public boolean mouseDrag(Event event, int x, int y) {
        if (backBuffer != null) {
            sdAcl.mouseDrag(x, y);
        }
        return true;
    }

    protected boolean isLimitStart() {
        // Each step rounds the time to two decimals, so stepping back lands exactly on 0.
        if ((float) m_currTime <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Passes the move to the slider, then sets the hand cursor over the slider or any enabled
     * button. The cursor is only changed when the applet's parent is a Frame.
     */
    public boolean mouseMove(Event event, int x, int y) {
        if (backBuffer != null) {
            sdAcl.mouseMove(x, y);
            Container c = getParent();
            if (c instanceof Frame) {
                if (IsChangeCursor(sdAcl, x, y) || IsChangeCursor(btnStart, x, y) || IsChangeCursor(btnInit, x,
                        y) || IsChangeCursor(btnPause, x, y) || IsChangeCursor(btnClearTracks, x, y) || IsChangeCursor(
                        btnBw, x, y) || IsChangeCursor(btnFw, x, y)) {
                    ((Frame) c).setCursor(Frame.HAND_CURSOR);
                } else {
                    ((Frame) c).setCursor(Frame.DEFAULT_CURSOR);
                }
            }
        }
        return true;
    }
}
