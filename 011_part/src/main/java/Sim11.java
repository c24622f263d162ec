/*
 * Simulates two balls joined by a spring on a line, with ball 1 pushed by a force during the first
 * four 0.05 steps, and plots position and velocity against time for each ball and for the centre
 * of mass. init reads parameters and starts a thread whose run loads eight images, builds the
 * buttons and sliders, resets the state and creates the off-screen buffers before it shows the
 * controls. Forward and Backward advance or undo one step of the state, and CalcCoords turns the
 * state into graph points. repaint first extends the trace image, then paint draws background,
 * spring, balls, labels and graphs off-screen. action routes buttons, sliders and timer ticks to
 * these steps and enables or disables controls to match the running, paused, start and end states.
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

public class Sim11 extends Applet implements Runnable,
        zITimerListener {

    /**
     * Colour for labels and the loading text; init replaces it with the RGB inverse of a parsed
     * background colour.
     */
    protected Color m_stringColor = Color.black;
    /**
     * Loading thread started in init; destroy joins it before clearing any field.
     */
    protected Thread m_loadData = null;
    /**
     * Graphics captured in init; run only repaints between image loads when it is non-null.
     */
    protected Graphics m_gr = null;
    /**
     * Draws into backBuffer, or straight onto the applet when no off-screen image could be
     * created.
     */
    private Graphics backGC = null;
    private Image backBuffer = null;
    /**
     * Number of images loaded so far; paint's loading message adds one " ." per image, up to
     * eight.
     */
    protected int m_loadProgress = 0;
    private Image m_bgImage = null;
    private Image m_sliderImage = null;
    private Image m_startImage = null;
    private Image m_initImage = null;
    private Image m_pauseImage = null;
    private Image m_fwImage = null;
    private Image m_bwImage = null;
    private Image m_cleartraceImage = null;
    private zImageButton m_Start = null;
    private zImageButton m_Init = null;
    private zImageButton m_Pause = null;
    private zImageButton m_cleartrace = null;
    private advImageButton m_fw = null;
    private advImageButton m_bw = null;
    private Slider m_sdForce = null;
    private Slider m_sdMass1 = null;
    private Slider m_sdMass2 = null;
    /**
     * True only between Start and the next Pause or Init; paint stops and drops any timer while it
     * is false.
     */
    private boolean m_isRun = false;
    private zTimer timer = null;
    private int appWidth;
    private int appHeight;
    private Font font12 = null;
    /**
     * Plot area in applet coordinates; graphBuffer has its size, and trace points are shifted by
     * its x and y when drawn into that buffer.
     */
    private static final Rectangle graphRect = new Rectangle(22, 49, 440, 271);
    private Graphics graphGC = null;
    private Image graphBuffer = null;
    /**
     * While true, each repaint overwrites the trace buffer with the matching region of the
     * background instead of adding segments; stepping sets it false.
     */
    private boolean clearTraces = true;
    /**
     * Pixels per unit of ball position, about 47.14, so the starting gap of restLen 1 puts the
     * ball centres 47 pixels apart.
     */
    private static final double factor = 330.0D / 7.0D;
    /**
     * Pixels per unit of time on every graph; the end time of 4 gives an x offset of 200.
     */
    private static final double factorX = 50D;
    /**
     * Pixels per unit on each graph's y axis; screen y grows downward, so CalcCoords subtracts the
     * scaled value from the graph's origin.
     */
    private static final double factorY_P1 = 10D;
    private static final double factorY_P2 = 10D;
    private static final double factorY_PCM = 10D;
    private static final double factorY_V1 = 18D;
    private static final double factorY_V2 = 22D;
    private static final double factorY_VCM = 28D;
    /**
     * Range of the mass sliders; BallSize maps these to 10 and 32 pixels.
     */
    private static final double minBallMass = 0.25D;
    private static final double maxBallMass = 0.75D;
    private static final int minBallSize = 10;
    private static final int maxBallSize = 32;
    private static final Color colorB1;
    private static final Color colorB2;
    private static final Color colorCM;
    private static final int xS0;
    private static final int yS0;
    private static final int ySMin;
    private static final int ySMax;
    private static final double restLen = 1.0D;
    private static final double springConst = 10D;
    /**
     * Time step; the run timer is built with 1000 × 0.05 = 50.
     */
    private static final double deltat = 0.050000000000000003D;
    private static final int x0P1;
    private static final int y0P1;
    private static final int x0V1;
    private static final int y0V1;
    private static final int x0P2;
    private static final int y0P2;
    private static final int x0V2;
    private static final int y0V2;
    private static final int x0PCM;
    private static final int y0PCM;
    private static final int x0VCM;
    private static final int y0VCM;
    private double m_mass1;
    private double m_mass2;
    private double m_force;
    private int ballSize1;
    private int ballSize2;
    private int ballR1;
    private int ballR2;
    /**
     * Simulation time, rounded to two decimals after each step so it stays on multiples of 0.05.
     */
    private double m_currTime;
    private double m_currVel1;
    private double m_currVel2;
    private double m_currVelCM;
    private double m_currPos1;
    private double m_cM;
    private double m_currPos2;
    /**
     * Each array holds the previous [0] and current [1] pixel point of one graph; trace segments
     * join the two.
     */
    private Point m_P1[];
    private Point m_V1[];
    private Point m_P2[];
    private Point m_V2[];
    private Point m_PCM[];
    private Point m_VCM[];
    private String m_mediaBase;

    /**
     * Also picks an 11-point font on Mac OS under Netscape and 12-point otherwise, so the font
     * exists before the first paint that uses the buffer.
     */
    private synchronized void newBackBuffer()
    {
        backBuffer = getParent().createImage(appWidth, appHeight);
        if(zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
            font12 = new Font("Arial", 0, 11);
        else
            font12 = new Font("Arial", 0, 12);
        if(backBuffer != null)
        {
            backGC = backBuffer.getGraphics();
            return;
        } else
        {
            backGC = getGraphics();
            return;
        }
    }

    /**
     * Only the trace buffer is changed here; the current-point markers are drawn by drawPoints on
     * the back buffer so they do not stay behind.
     */
    private void drawGraphBuffer()
    {
        if(graphBuffer != null)
        {
            if(!clearTraces)
            {
                // At time 0 the previous points may still hold the last point before a reset, so
                // no segment is drawn there.
                if(m_currTime > 0.0D)
                {
                    graphGC.setColor(colorB1);
                    graphGC.drawLine(m_V1[0].x - graphRect.x, (m_V1[0].y - graphRect.y), m_V1[1].x - graphRect.x, (m_V1[1].y - graphRect.y));
                    graphGC.drawLine(m_P1[0].x - graphRect.x, (m_P1[0].y - graphRect.y), m_P1[1].x - graphRect.x, (m_P1[1].y - graphRect.y));
                    graphGC.setColor(colorB2);
                    graphGC.drawLine(m_V2[0].x - graphRect.x, (m_V2[0].y - graphRect.y), m_V2[1].x - graphRect.x, (m_V2[1].y - graphRect.y));
                    graphGC.drawLine(m_P2[0].x - graphRect.x, (m_P2[0].y - graphRect.y), m_P2[1].x - graphRect.x, (m_P2[1].y - graphRect.y));
                    graphGC.setColor(colorCM);
                    graphGC.drawLine(m_VCM[0].x - graphRect.x, (m_VCM[0].y - graphRect.y), m_VCM[1].x - graphRect.x, (m_VCM[1].y - graphRect.y));
                    graphGC.drawLine(m_PCM[0].x - graphRect.x, (m_PCM[0].y - graphRect.y), m_PCM[1].x - graphRect.x, (m_PCM[1].y - graphRect.y));
                }
            } else
            {
                // Drawing the background at a negative offset puts its plot region at the buffer
                // origin, erasing all traces.
                graphGC.drawImage(m_bgImage, -graphRect.x, -graphRect.y, this);
            }
        }
    }

    /**
     * Linear map from mass to diameter; for example 0.5 gives 10 + 22 × 0.5 = 21 pixels.
     */
    private static int BallSize(double mass)
    {
        return (int)(10D + 22D * ((mass - 0.25D) / 0.5D));
    }

    /**
     * Zigzag between y 21 and 25: one rising segment, then springCoils/2 − 1 falling and rising
     * pairs, then a final falling one; with an even count such as 16 that is 16 segments ending at
     * oldx + 16·dx = newx.
     */
    public void DrawSpring(int oldx, int newx, int springCoils)
    {
        backGC.setColor(Color.gray);
        // Kept as a double so rounding does not build up along the coils; for example x 50 to 97
        // gives dx 2.9375.
        double dx = (double)(newx - oldx) / springCoils;
        int negxS = oldx;
        double xS = negxS + dx;
        int negyS = 21;
        int posyS = 25;
        backGC.drawLine(negxS, negyS, (int)xS, posyS);
        for(int i = 1; i < springCoils >>> 1; i++)
        {
            double x0S = xS + dx;
            backGC.drawLine((int)xS, posyS, (int)x0S, negyS);
            xS = x0S + dx;
            backGC.drawLine((int)x0S, negyS, (int)xS, posyS);
        }

        backGC.drawLine((int)xS, posyS, (int)(xS + dx), negyS);
    }

    public void paint(Graphics g)
    {
        if(backBuffer != null && backGC != null)
        {
            // A stopped run may leave a timer object, which is released here.
            if(!m_isRun && timer != null)
            {
                timer.stop();
                timer = null;
            }
            backGC.drawImage(m_bgImage, 0, 0, this);
            // Converts model positions to pixels; position 1 gives 50 + (int)47.14 = 97.
            int x1 = xS0 + (int)(m_currPos1 * factor);
            int x2 = xS0 + (int)(m_currPos2 * factor);
            int xCM = xS0 + (int)(m_cM * factor);
            int springCoils = 16;
            DrawSpring(x1, x2, springCoils);
            backGC.setColor(colorB1);
            backGC.fillOval(x1 - ballR1, yS0 - ballR1, ballSize1, ballSize1);
            backGC.setColor(colorB2);
            backGC.fillOval(x2 - ballR2, yS0 - ballR2, ballSize2, ballSize2);
            // The centre-of-mass mark is an X 10 pixels wide spanning ySMin − 1 to ySMax + 1 (16
            // to 26), drawn a second time one pixel higher to thicken it.
            int corrSize = 5;
            int ix0 = xCM - corrSize;
            int iy0 = ySMin - 1;
            int ix1 = xCM + corrSize;
            int iy1 = ySMax + 1;
            backGC.setColor(colorCM);
            backGC.drawLine(ix0, iy0, ix1, iy1);
            backGC.drawLine(ix0, iy1, ix1, iy0);
            backGC.drawLine(ix0, iy0 - 1, ix1, iy1 - 1);
            backGC.drawLine(ix0, iy1 - 1, ix1, iy0 - 1);
            backGC.setFont(font12);
            // The force arrow shows only before time 0.2 and ends at ball 1's centre; its length
            // is m_force × 10 truncated, so 2.0 starts it 20 pixels to the left, and a force under
            // 0.1 gives length 0 and no arrow.
            if(m_currTime < 0.20000000000000001D)
            {
                backGC.setColor(Color.black);
                int dF = x1 - (int)(m_force * springConst);
                if(x1 - dF > 0)
                {
                    backGC.drawString("F", dF, yS0 - 2);
                    Primitive.vectorDraw(backGC, new Point(dF, yS0), new Point(x1, yS0), new Dimension(10, 6), 7);
                }
            }
            backGC.setColor(m_stringColor);
            // Slider values and current velocities are printed at fixed pixel spots in the
            // background layout.
            backGC.drawString(zUtil.formatDouble(m_force, 1), 96, 347);
            backGC.drawString(zUtil.formatDouble(m_mass1, 2), 259, 347);
            backGC.drawString(zUtil.formatDouble(m_mass2, 2), 425, 347);
            backGC.drawString(zUtil.formatDouble(MMath.round(m_currVel1, 2), 2), 469, 55);
            backGC.drawString(zUtil.formatDouble(MMath.round(m_currVel2, 2), 2), 469, 173);
            backGC.drawString(zUtil.formatDouble(m_currVelCM, 2), 469, 269);
            m_sdForce.draw(backGC);
            m_sdMass1.draw(backGC);
            m_sdMass2.draw(backGC);
            drawGraphs(backGC);
            g.drawImage(backBuffer, 0, 0, this);
        } else
        {
            // Until run has created the back buffer, only a frame and the loading progress are
            // shown.
            g.setColor(m_stringColor);
            String str = "Loading media";
            for(int i = 0; i < m_loadProgress; i++)
                str = str + " .";

            g.drawRect(0, 0, appWidth - 1, appHeight - 1);
            g.drawString(str, 20, 20);
        }
    }

    /**
     * Every repaint request first adds one trace segment from the previous to the current point,
     * so the trace grows once per repaint, not once per paint.
     */
    public void repaint()
    {
        drawGraphBuffer();
        super.repaint();
    }

    protected boolean IsChangeCursor(zImageButton b, int x, int y)
    {
        // The button's location turns applet coordinates into button-local ones before the hit
        // test; the slider version below uses applet coordinates as they are.
        Point bpoint = b.location();
        if(b.isEnabled() && b.inside(x - bpoint.x, y - bpoint.y))
            return true;
        else
            return false;
    }

    public boolean mouseUp(Event event, int x, int y)
    {
        // Release is handled like a move, so the slider move handlers and the cursor choice run
        // again.
        return mouseMove(event, x, y);
    }

    protected boolean IsChangeCursor(Slider slider, int x, int y)
    {
        if(slider.isEnabled() && slider.inside(x, y))
            return true;
        else
            return false;
    }

    /**
     * Blits the accumulated traces into the plot area, then marks the current points on top.
     */
    private void drawGraphs(Graphics g)
    {
        g.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
        drawPoints(g);
    }

    public void destroy()
    {
        // Loading is waited for first, so run never reaches the fields cleared below.
        if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
        removeAll();
        if(timer != null)
        {
            timer.stop();
            timer = null;
        }
        m_loadData = null;
        backGC = null;
        backBuffer = null;
        graphBuffer = null;
        graphGC = null;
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
        m_sdForce = null;
        m_sdMass1 = null;
        m_sdMass2 = null;
    }

    /**
     * Resets to rest: ball 1 at 0 and ball 2 at restLen, so the spring starts unstretched with
     * zero force; CalcCoords then puts each current point at its graph origin (x offset 0).
     */
    protected synchronized boolean InitData()
    {
        m_currTime = 0.0D;
        m_currPos1 = 0.0D;
        m_currPos2 = m_currPos1 + restLen;
        m_currVelCM = 0.0D;
        m_currVel2 = 0.0D;
        m_currVel1 = 0.0D;
        m_cM = CalculateCenterMass(m_currPos1, m_currPos2);
        CalcCoords();
        return true;
    }

    /**
     * Paint covers the whole applet from the back buffer, so the default clearing in update is
     * skipped to avoid flicker.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * One semi-implicit Euler step: velocities first from the spring stretch at the old positions,
     * then positions from the new velocities; it does nothing at time 4.
     */
    public synchronized void Forward()
    {
        if(!isLimitEnd())
        {
            // Time is advanced and rounded before the force test, so the steps ending at 0.05,
            // 0.10, 0.15 and 0.20 all get the applied force.
            m_currTime = MMath.round(m_currTime + deltat, 2);
            double force = m_currTime > 0.20000000000000001D ? 0.0D : m_force;
            double deltaLen = m_currPos2 - m_currPos1 - restLen;
            double F = -springConst * deltaLen;
            // Ball 1 gets the applied force plus the spring pull k·stretch and ball 2 the opposite
            // spring force; the first step from rest with force 2 and mass 0.5 gives v1 = 2 × 0.05
            // / 0.5 = 0.2 and x1 = 0.01.
            m_currVel1 += (force - F) * deltat / m_mass1;
            m_currVel2 += (F * deltat) / m_mass2;
            m_currPos1 += m_currVel1 * deltat;
            m_currPos2 += m_currVel2 * deltat;
            // The centre-of-mass velocity is the change over this step divided by deltat.
            double d = CalculateCenterMass(m_currPos1, m_currPos2) - m_cM;
            m_cM += d;
            m_currVelCM = d / deltat;
            CalcCoords();
        }
        // Set even at the end limit, so a following repaint adds a segment instead of clearing.
        clearTraces = false;
    }

    private synchronized void newGraphBuffer()
    {
        graphBuffer = getParent().createImage(graphRect.width, graphRect.height);
        // Falls back to the applet's Graphics when no image could be created.
        graphGC = graphBuffer != null ? graphBuffer.getGraphics() : getGraphics();
    }

    /**
     * Undoes Forward in reverse order: positions first with the current velocities, then
     * velocities using the spring stretch at the restored positions.
     */
    public synchronized void Backward()
    {
        if(!isLimitStart())
        {
            m_currTime = MMath.round(m_currTime - deltat, 2);
            m_currPos1 -= m_currVel1 * deltat;
            m_currPos2 -= m_currVel2 * deltat;
            double prevcM = CalculateCenterMass(m_currPos1, m_currPos2);
            double d = m_cM - prevcM;
            // This makes m_cM equal to the centre of mass at the restored positions.
            m_cM -= d;
            // Tests time + deltat, the end time Forward tested for this step, so the same force is
            // removed that was added.
            double force = m_currTime + deltat > 0.20000000000000001D ? 0.0D : m_force;
            double deltaLen = m_currPos2 - m_currPos1 - restLen;
            double F = -springConst * deltaLen;
            m_currVel1 -= (force - F) * deltat / m_mass1;
            m_currVel2 -= (F * deltat) / m_mass2;
            // x − v·deltat is the position one further step back, so this gives the same
            // centre-of-mass velocity Forward stored when it reached this time.
            m_currVelCM = (m_cM - CalculateCenterMass(m_currPos1 - m_currVel1 * deltat, m_currPos2 - m_currVel2 * deltat)) / deltat;
            CalcCoords();
        }
        clearTraces = false;
    }

    public void timerAction(zTimer timer)
    {
        // At time 4 the Pause branch stops the timer; Start and forward stay disabled because the
        // limit is reached.
        Forward();
        if(!isLimitEnd())
            repaint();
        else
            action(null, m_Pause);
    }

    /**
     * Dispatches by object identity on the control that fired; always returns true.
     */
    public boolean action(Event event, Object obj)
    {
        if(m_Start == obj)
        {
            // Sliders and single stepping are locked during a run, and any old timer is stopped
            // before a new one replaces it.
            m_sdForce.disable();
            m_sdMass1.disable();
            m_sdMass2.disable();
            m_Start.disable();
            m_Pause.enable();
            m_bw.disable();
            m_fw.disable();
            m_isRun = true;
            if(timer != null)
                timer.stop();
            timer = new zTimer(this, (long)(1000D * deltat));
            timer.start();
        } else
        if(m_Init == obj)
        {
            m_isRun = false;
            if(timer != null)
                timer.stop();
            InitData();
            m_sdMass1.enable();
            m_sdMass2.enable();
            m_sdForce.enable();
            m_Start.enable();
            m_Pause.disable();
            m_bw.disable();
            m_fw.enable();
            repaint();
        } else
        if(m_Pause == obj)
        {
            if(timer != null)
                timer.stop();
            m_isRun = false;
            m_Pause.disable();
            m_bw.enable();
            // At time 4 Start and forward stay disabled; only backward is offered.
            if(!isLimitEnd())
            {
                m_Start.enable();
                m_fw.enable();
            }
            repaint();
        } else
        if(m_fw == obj)
        {
            Forward();
            m_bw.enable();
            if(isLimitEnd())
            {
                m_Start.disable();
                m_fw.disable();
                m_fw.stop();
            }
            m_sdForce.disable();
            m_sdMass1.disable();
            m_sdMass2.disable();
            repaint();
        } else
        if(m_bw == obj)
        {
            Backward();
            m_Start.enable();
            m_fw.enable();
            // Reaching time 0 snaps all state back to the exact initial values, dropping rounding
            // drift from the reversed steps.
            if(isLimitStart())
            {
                InitData();
                m_bw.disable();
                m_bw.stop();
            }
            m_sdForce.disable();
            m_sdMass1.disable();
            m_sdMass2.disable();
            repaint();
        } else
        if(m_cleartrace == obj)
        {
            clearTraces = true;
            repaint();
        } else
        if(m_sdForce == obj)
        {
            // A slider position of 0.5 gives 2.0, the constructor default.
            m_force = 4D * ((Slider)obj).getPosition();
            repaint();
        } else
        if(m_sdMass1 == obj)
        {
            // Maps the slider to 0.25 + 0.5 × position; 0.5 gives mass 0.5, diameter 21 and radius
            // 10.
            m_mass1 = minBallMass + (maxBallMass - minBallMass) * ((Slider)obj).getPosition();
            ballSize1 = BallSize(m_mass1);
            ballR1 = ballSize1 >>> 1;
            // The centre of mass is recomputed because the weights changed; positions and
            // velocities are left as they are.
            m_cM = CalculateCenterMass(m_currPos1, m_currPos2);
            repaint();
        } else
        if(m_sdMass2 == obj)
        {
            m_mass2 = minBallMass + (maxBallMass - minBallMass) * ((Slider)obj).getPosition();
            ballSize2 = BallSize(m_mass2);
            ballR2 = ballSize2 >>> 1;
            m_cM = CalculateCenterMass(m_currPos1, m_currPos2);
            repaint();
        }
        return true;
    }

    public boolean mouseDown(Event event, int x, int y)
    {
        // The back buffer exists only after run has built the sliders, so this check keeps early
        // mouse events from reaching null sliders.
        if(backBuffer != null)
        {
            m_sdForce.mouseDown(x, y);
            m_sdMass1.mouseDown(x, y);
            m_sdMass2.mouseDown(x, y);
        }
        return true;
    }

    private void drawPoints(Graphics g)
    {
        g.setColor(colorB1);
        // Each marker is a 4×4 square centred on the current point.
        g.fillRect(m_P1[1].x - 2, m_P1[1].y - 2, 4, 4);
        g.fillRect(m_V1[1].x - 2, m_V1[1].y - 2, 4, 4);
        g.setColor(colorB2);
        g.fillRect(m_P2[1].x - 2, m_P2[1].y - 2, 4, 4);
        g.fillRect(m_V2[1].x - 2, m_V2[1].y - 2, 4, 4);
        g.setColor(colorCM);
        g.fillRect(m_PCM[1].x - 2, m_PCM[1].y - 2, 4, 4);
        g.fillRect(m_VCM[1].x - 2, m_VCM[1].y - 2, 4, 4);
    }

    /**
     * Moves each current point into the previous slot, then places the new one; at time 0.05 the x
     * offset is round(2.5) = 3, and ball 1 at 0.01 maps to y 123 − round(0.1) = 123.
     */
    protected void CalcCoords()
    {
        int xOff = (int)Math.round(m_currTime * factorX);
        m_P1[0].move(m_P1[1].x, m_P1[1].y);
        m_V1[0].move(m_V1[1].x, m_V1[1].y);
        m_P2[0].move(m_P2[1].x, m_P2[1].y);
        m_V2[0].move(m_V2[1].x, m_V2[1].y);
        m_PCM[0].move(m_PCM[1].x, m_PCM[1].y);
        m_VCM[0].move(m_VCM[1].x, m_VCM[1].y);
        m_P1[1].move(x0P1 + xOff, y0P1 - (int)Math.round(m_currPos1 * factorY_P1));
        m_V1[1].move(x0V1 + xOff, y0V1 - (int)Math.round(m_currVel1 * factorY_V1));
        m_P2[1].move(x0P2 + xOff, y0P2 - (int)Math.round(m_currPos2 * factorY_P2));
        m_V2[1].move(x0V2 + xOff, y0V2 - (int)Math.round(m_currVel2 * factorY_V2));
        m_PCM[1].move(x0PCM + xOff, y0PCM - (int)Math.round(m_cM * factorY_PCM));
        m_VCM[1].move(x0VCM + xOff, y0VCM - (int)Math.round(m_currVelCM * factorY_VCM));
    }

    public void run()
    {
        m_loadProgress = 0;
        // Each of the eight images is named by a parameter file1 to file8 after the media prefix,
        // and each load bumps the progress dots.
        m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
        m_loadProgress++;
        if(m_gr != null)
            repaint();
        m_cleartrace = new zImageButton(m_cleartraceImage);
        add(m_cleartrace);
        // Each button is placed at a fixed spot with the image width and a quarter of its height,
        // and stays hidden until setup ends.
        m_cleartrace.reshape(415, 11, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this) >>> 2);
        m_cleartrace.hide();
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
        m_bw = new advImageButton(m_bwImage, 500L, 50L);
        add(m_bw);
        m_bw.reshape(304, 368, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
        m_bw.hide();
        m_fw = new advImageButton(m_fwImage, 500L, 50L);
        add(m_fw);
        m_fw.reshape(403, 368, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
        m_fw.hide();
        m_sdForce = new Slider(m_sliderImage, 11, 357, 159, 357, 40L, this);
        m_sdForce.setPosition(0.5D);
        m_sdForce.show();
        m_sdMass1 = new Slider(m_sliderImage, 178, 357, 326, 357, 50L, this);
        m_sdMass1.setPosition(0.5D);
        m_sdMass1.show();
        m_sdMass2 = new Slider(m_sliderImage, 346, 357, 494, 357, 50L, this);
        m_sdMass2.setPosition(0.5D);
        m_sdMass2.show();
        // State and buffers are set up after the sliders exist, since the mouse handlers treat a
        // non-null back buffer as a sign that the sliders are ready.
        InitData();
        newBackBuffer();
        newGraphBuffer();
        // On Mac OS the thread waits 500 ms before the first full repaint.
        if(zUtil.sysIsMacOS())
            try
            {
                Thread.sleep(500L);
            }
            catch(Exception ex) { }
        repaint();
        // Controls appear only now; Pause and backward start disabled because nothing runs and
        // time is 0.
        m_Start.show();
        m_Init.show();
        m_Pause.show();
        m_Pause.disable();
        m_fw.show();
        m_bw.show();
        m_bw.disable();
        m_cleartrace.show();
    }

    public void init()
    {
        // No layout manager, because run places every button with reshape.
        setLayout(null);
        appHeight = size().height;
        appWidth = size().width;
        m_gr = getGraphics();
        String bgparam = getParameter("background");
        if(bgparam != null)
        {
            Color clr = zUtil.parseHTMLColor(bgparam);
            if(clr != null)
            {
                setBackground(clr);
                m_stringColor = new Color(255 - clr.getRed(), 255 - clr.getGreen(), 255 - clr.getBlue());
            }
        }
        m_mediaBase = getParameter("mediabase");
        // Without this, concatenation in run would put the text "null" in front of each image
        // name.
        if(m_mediaBase == null)
            m_mediaBase = "";
        m_loadData = new Thread(this);
        m_loadData.start();
    }

    protected boolean isLimitEnd()
    {
        // Each step rounds the time to two decimals, so 80 steps of 0.05 reach exactly 4.
        if((float)m_currTime >= 4F)
            return true;
        else
            return false;
    }

    public boolean mouseDrag(Event event, int x, int y)
    {
        if(backBuffer != null)
        {
            m_sdForce.mouseDrag(x, y);
            m_sdMass1.mouseDrag(x, y);
            m_sdMass2.mouseDrag(x, y);
        }
        return true;
    }

    /**
     * Mass-weighted mean; positions 0 and 1 give 0.5 with equal masses and 0.75 with masses 0.25
     * and 0.75.
     */
    protected double CalculateCenterMass(double currPos1, double currPos2)
    {
        return (m_mass1 * currPos1 + m_mass2 * currPos2) / (m_mass1 + m_mass2);
    }

    protected boolean isLimitStart()
    {
        // Each step rounds the time to two decimals, so stepping back lands exactly on 0.
        if((float)m_currTime <= 0.0F)
            return true;
        else
            return false;
    }

    public boolean mouseMove(Event event, int x, int y)
    {
        if(backBuffer != null)
        {
            m_sdForce.mouseMove(x, y);
            m_sdMass1.mouseMove(x, y);
            m_sdMass2.mouseMove(x, y);
            Container parent = getParent();
            // The cursor changes only when the applet sits directly in a Frame; 12 and 0 are the
            // AWT hand and default cursors, the hand shown over any enabled slider or button.
            if(parent instanceof Frame)
                if(IsChangeCursor(m_sdForce, x, y) || IsChangeCursor(m_sdMass1, x, y) || IsChangeCursor(m_sdMass2, x, y) || IsChangeCursor(m_Start, x, y) || IsChangeCursor(m_Init, x, y) || IsChangeCursor(m_cleartrace, x, y) || IsChangeCursor(m_Pause, x, y) || IsChangeCursor(m_bw, x, y) || IsChangeCursor(m_fw, x, y))
                    ((Frame)parent).setCursor(12);
                else
                    ((Frame)parent).setCursor(0);
        }
        return true;
    }

    /**
     * Ball and centre-of-mass colours, the spring axis at y 21, and the graph origins: position
     * graphs start at x 23 and velocity graphs at x 260, one row each for ball 1, ball 2 and the
     * centre of mass.
     */
    static 
    {
        colorB1 = Color.red;
        colorB2 = Color.blue;
        colorCM = new Color(0, 150, 0);
        xS0 = 50;
        yS0 = 21;
        ySMin = yS0 - 4;
        ySMax = yS0 + 4;
        x0P1 = 23;
        y0P1 = 123;
        x0V1 = 260;
        y0V1 = 104;
        x0P2 = 23;
        y0P2 = 221;
        x0V2 = 260;
        y0V2 = 221;
        x0PCM = 23;
        y0PCM = 318;
        x0VCM = 260;
        y0VCM = 318;
    }

    /**
     * Defaults match the mid position of each slider: masses 0.5 (diameter 21) and force 2; each
     * graph gets a previous and a current point.
     */
    public Sim11()
    {
        m_mass1 = 0.5D;
        m_mass2 = 0.5D;
        m_force = 2D;
        ballSize1 = BallSize(m_mass1);
        ballSize2 = BallSize(m_mass2);
        ballR1 = ballSize1 >>> 1;
        ballR2 = ballSize2 >>> 1;
        m_currPos2 = m_currPos1 + restLen;
        m_P1 = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_V1 = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_P2 = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_V2 = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_PCM = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_VCM = (new Point[] {
            new Point(0, 0), new Point(0, 0)
        });
        m_mediaBase = null;
    }
}
