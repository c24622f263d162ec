/*
 * Animates two scrolling traces in an AWT applet, both driven by a slider value. init fixes the x
 * coordinates of the time axis and starts a loader thread that runs run. run fetches four images
 * named by applet parameters, builds the slider and two pause buttons, creates an off-screen
 * buffer, computes the first sample and starts a 40 ms zTimer. Each timer tick calls CalcStep,
 * which appends one sample to the trace arrays and scrolls them once they are full, and then
 * repaint, whose paint draws into the buffer and copies it to the screen. The pause buttons stop
 * and rebuild that timer, and the slider sets m_curr, which the next step reads.
 */
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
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
import java.awt.Polygon;

public class Sim47 extends Applet implements Runnable, zITimerListener
{

protected Color              m_stringColor = Color.black;
protected Thread             m_loadData = null;
protected Graphics           m_gr = null;
private   Graphics           backGC = null;
private   Image              backBuffer = null;
protected int                m_loadProgress = 0;
private   Image              m_bgImage = null;
private   Image              m_sliderImage = null;
private   Image              m_pauseImageOFF = null;
private   Image              m_pauseImageON = null;
private   Slider             m_sdCurrent = null;
private   zImageButton       m_PauseOFF = null;
private   zImageButton       m_PauseON = null;
/**
 * Seconds per step, and also the timer period: 0.04 * 1000 = 40 ms. Samples sit 0.04 * sFactorT =
 * 2 pixels apart in x.
 */
private   static final double sDeltat = 0.04;
private   static final double sMaxTime = 2;
/**
 * Samples kept per trace: the whole steps in sMaxTime plus two. Every trace array has this length,
 * and CalcStep starts scrolling once the last index is filled.
 */
private   static final int   sGraphLen = ((int) (sMaxTime / sDeltat)) + 2;
private   static final int   sTimeGraphLen = 137;
private   static final double sFactorI1 = 30;
private   static final double sFactorI2 = 10;
private   static final double sFactorT  = 50;
/**
 * Largest pixel distance of the red trace from its zero line at y 185, so CalcStep clamps it to
 * 185 - 156 = 29 or 185 + 156 = 341.
 */
private   static final int   sMaxYPos = 156;

private   int                appWidth;
private   int                appHeight;

private   Font               font12 = null;
private   Font               font10 = null;

/**
 * Origin of both traces: x is where time 0 is drawn and y is the zero line.
 */
private   static final Point s0I1 = new Point(300,185);
private   static final Point s0I2 = new Point(300,185);

/**
 * A grid of 4 columns by 6 rows of markers, 40 pixels apart starting at (67,78). paint splits it
 * into halves of width >>> 1 = 2 columns.
 */
private   static final Point sMagOrigin = new Point(67,78);
private   static final Point sMagStep   = new Point(40,40);
private   static final Dimension sMagDim = new Dimension(4,6);

/**
 * With sArrUpY the triangle's tip is at y 70, above its base at 80, so sID1 points up. With
 * sArrDownY the tip is at 288, below 278, so sID2 points down.
 */
private   static final int[] sArrX    = { 129,134,124 };
private   static final int[] sArrUpY  = { 70,80,80 };
private   static final int[] sArrDownY = { 288,278,278 };

private   static final Polygon sID1 = new Polygon(sArrX,sArrUpY,3);
private   static final Polygon sID2 = new Polygon(sArrX,sArrDownY,3);

/**
 * Screen y values of the red (I1) and blue (I2) traces, written by CalcStep. m_T1 and m_T2 hold
 * the matching x values, fixed in init.
 */
private   int[]              m_I1 = new int[sGraphLen];
private   int[]              m_I2 = new int[sGraphLen];
private   int[]              m_T1 = new int[sGraphLen];
private   int[]              m_T2 = new int[sGraphLen];
/**
 * Starts one step below zero, so the first CalcStep yields time 0 at index 0.
 */
private   double             m_currTime = 0 - sDeltat;
private   double             m_curr = 5;
/**
 * Equal to m_curr at start, so the first red sample lies on the zero line.
 */
private   double             m_prevCurr = m_curr;
private   double             m_loopCurr = 0;
/**
 * Index of the newest sample. It stays -1 until the first CalcStep, and paint checks it before
 * drawing.
 */
private   int                m_indexOut = -1;
private   static final int   sTimeLineStep = 50;
/**
 * x of the first time tick and its label; they start at 350 with label 1.
 */
private   int                m_timeLineOffset = s0I1.x+sTimeLineStep;
private   int                m_timeValue = 1;
private   zTimer             timer = null;
private   String             m_mediaBase = null;

private synchronized void newBackBuffer()
{
        // If createImage returns null, drawing falls back to the applet's own Graphics, but paint
        // still needs backBuffer to draw the scene.
        backBuffer = getParent().createImage(appWidth,appHeight);
        
        if ((zUtil.sysIsMacOS()) && (zUtil.sysIsNetscape()))
        {
                font12 = new Font("Arial",Font.PLAIN,11);
                font10 = new Font("Arial",Font.PLAIN,9);
        } else {
                font12 = new Font("Arial",Font.PLAIN,12);
                font10 = new Font("Arial",Font.PLAIN,10);
        }
        
        if (backBuffer != null)
        {
                backGC = backBuffer.getGraphics();
        } else {
                backGC = getGraphics();
        }
}

protected boolean IsChangeCursor(zImageButton button, int x, int y)
{
// inside takes button-relative coordinates, so the applet point is shifted by the button's
// location.
int bX = button.location().x;
int bY = button.location().y;

        if ((button.isEnabled()) && (button.inside(x - bX, y - bY)))
        {
                return true;
        } else {
                return false;
        }
}

/**
 * Routing the release through mouseMove updates the slider and the cursor as for a move.
 */
public boolean mouseUp(Event event, int x, int y)
{
        return mouseMove(event,x,y);
}

protected boolean IsChangeCursor(Slider s, int x, int y)
{
        // Unlike the button version, the point is passed on in applet coordinates.
        if ((s.isEnabled()) && (s.inside(x,y)))
        {
                return true;
        } else {
                return false;
        }
}

public void destroy()
{
        // Loading is waited for first, so run neither reaches the arrays cleared below nor starts a
        // timer after this.
        if (m_loadData != null)
        {
                try { m_loadData.join(); } catch (InterruptedException joinE) {}
        }
        removeAll();
        
        if (timer != null)
        {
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
        m_sdCurrent = null;
        m_pauseImageOFF = null;
        m_pauseImageON = null;
        font12 = null;
        font10 = null;
        m_T1 = null;
        m_T2 = null;
        m_I1 = null;
        m_I2 = null;
        m_PauseOFF = null;
        m_PauseON = null;
        timer = null;
        m_mediaBase = null;
}

private void CalcStep()
{
int loopIndex;

        m_currTime += sDeltat;
        
        // Until the arrays fill, each step takes the next index. After that the index stays on the
        // last slot and the older samples move left.
        if (m_indexOut < sGraphLen-1)
        {
                m_indexOut++;
        } else {
                // Past 99.9 s the run restarts at time 0 and index 0. Older samples stay in the
                // arrays, but paint draws only up to m_indexOut.
                if (m_currTime > 99.9)
                {
                        m_currTime = 0;
                        m_indexOut = 0;
                        m_timeLineOffset = s0I1.x+sTimeLineStep;
                        m_timeValue = 1;
                } else {
                        // The first tick goes where the next whole second falls. At t = 2.5 the
                        // offset is 300 + 0.5 * 50 = 325 with label 1, giving ticks at 325, 375
                        // and 425 labelled 1, 2 and 3.
                        m_timeLineOffset = ((int) ((1 - m_currTime + ((int) m_currTime)) * sTimeLineStep)) + s0I1.x;
                        m_timeValue = ((int) m_currTime) - 1;
                        // shift the graph one point to the left
                        loopIndex = 1;
                        // Only the y arrays move, so each point slides 2 pixels left while the x
                        // positions stay fixed.
                        do
                        {
                                m_I1[loopIndex-1] = m_I1[loopIndex];
                                m_I2[loopIndex-1] = m_I2[loopIndex];
                                loopIndex++;
                        } while (loopIndex < sGraphLen);
                }
        }
        
        // The red trace follows how much m_curr changed since the last step, not its value.
        m_loopCurr = m_curr - m_prevCurr;
        
        if (m_prevCurr != m_curr)
        {
        // The change scaled to pixels; a jump of 1.0 gives 30.
        int currY = (int) (sFactorI1 * m_loopCurr);
                if (currY > sMaxYPos)
                {
                        m_I1[m_indexOut] = s0I1.y - sMaxYPos;
                } else {
                        if (currY < -sMaxYPos)
                        {
                                m_I1[m_indexOut] = s0I1.y + sMaxYPos;
                        } else {
                                if (m_indexOut >= 2)
                                {
                                        // A 1:4:1 weighted average of the two previous points and
                                        // the new one. Previous values 185 and 185 with currY 30
                                        // give (185 + 740 + 155) / 6 = 180, so a jump shows as a
                                        // softened pulse.
                                        m_I1[m_indexOut] = (m_I1[m_indexOut-2] +
                                                4 * m_I1[m_indexOut-1] + s0I1.y - currY) / 6;
                                } else {
                                        m_I1[m_indexOut] = s0I1.y - currY;
                                }
                        }
                }
        } else {
                // With no change, the point returns straight to the zero line without smoothing.
                m_I1[m_indexOut] = s0I1.y;
        }
        
        // The blue trace follows the value itself: m_curr 5 gives 185 - 50 = 135.
        m_I2[m_indexOut] = s0I2.y - ((int) (sFactorI2 * m_curr));
        m_prevCurr = m_curr;
}

/**
 * Overridden so that the default clear is skipped before paint.
 */
public void update(Graphics gr)
{
        paint(gr);
}

public void timerAction(zTimer timer)
{
        CalcStep();
        repaint();
}
public boolean action(Event evt, Object arg)
{        
        if (m_sdCurrent == arg)
        {
                // The new value takes effect at the next CalcStep.
                m_curr = ((Slider) arg).getAbsolutPosition();
        } else
        if (m_PauseOFF == arg)
        {
                // Both buttons share one position and only one is shown at a time. Pausing also
                // disables the slider and drops the timer, so resuming has to build a new one.
                m_PauseON.show();
                m_PauseOFF.hide();
                m_sdCurrent.disable();
                timer.stop();
                timer = null;
                repaint();
        } else
        if (m_PauseON == arg)
        {
                m_PauseOFF.show();
                m_PauseON.hide();
                m_sdCurrent.enable();
                timer = new zTimer(this,(long) (sDeltat*1000));
                timer.start();
                repaint();
        }
        return true;
}

public void paint(Graphics gr)
{
String loading_text = "Loading media";
int loop;
        
        // backGC is set after backBuffer, and index 0 is filled only by the first CalcStep after it.
        if ((backBuffer != null) && (backGC != null) && (m_indexOut >= 0))
        {
                backGC.drawImage(m_bgImage,0,0,this);

                backGC.setFont(font12);
                backGC.setColor(Color.black);
                // The current slider value with two decimals.
                backGC.drawString(zUtil.formatDouble(m_curr,2),207,344);
                
                backGC.setFont(font10);                               
                // Draws a tick every 50 pixels (one second) from m_timeLineOffset up to x 437. A
                // tick within 6 pixels of the origin gets no label.
                for (loop = m_timeLineOffset; loop < s0I1.x+sTimeGraphLen; loop += sTimeLineStep)
                {
                        backGC.drawLine(loop,s0I1.y-2,loop,s0I1.y+2);
                        if (loop > s0I1.x+6)
                                backGC.drawString(String.valueOf(m_timeValue+((loop-m_timeLineOffset)/sTimeLineStep)),loop-4,s0I1.y+12);
                }
                
                // The sign of the value picks the arrow and which half of the grid gets filled
                // squares and which gets crosses. A value of zero draws neither.
                if (m_prevCurr > 0)
                {
                        backGC.fillPolygon(sID1);
                        for (loop = sMagOrigin.y; loop < sMagOrigin.y + sMagStep.y * sMagDim.height; loop += sMagStep.y)
                                for (int loop2 = sMagOrigin.x; loop2 < sMagOrigin.x + sMagStep.x * (sMagDim.width >>> 1); loop2 += sMagStep.x)
                                        backGC.fillRect(loop2,loop,3,3);

                        for (loop = sMagOrigin.y; loop < sMagOrigin.y + sMagStep.y * sMagDim.height; loop += sMagStep.y)
                                for (int loop2 = sMagOrigin.x + sMagStep.x * (sMagDim.width >>> 1);
                                        loop2 < sMagOrigin.x + sMagDim.width * sMagStep.x; loop2 += sMagStep.x)
                                {
                                        backGC.drawLine(loop2-1,loop-1,loop2+3,loop+3);
                                        backGC.drawLine(loop2+3,loop-1,loop2-1,loop+3);
                                }
                } else if (m_prevCurr < 0)
                {
                        backGC.fillPolygon(sID2);
                        for (loop = sMagOrigin.y; loop < sMagOrigin.y + sMagStep.y * sMagDim.height; loop += sMagStep.y)
                                for (int loop2 = sMagOrigin.x; loop2 < sMagOrigin.x + sMagStep.x * (sMagDim.width >>> 1); loop2 += sMagStep.x)
                                {
                                        backGC.drawLine(loop2-1,loop-1,loop2+3,loop+3);
                                        backGC.drawLine(loop2+3,loop-1,loop2-1,loop+3);
                                }

                        for (loop = sMagOrigin.y; loop < sMagOrigin.y + sMagStep.y * sMagDim.height; loop += sMagStep.y)
                                for (int loop2 = sMagOrigin.x + sMagStep.x * (sMagDim.width >>> 1);
                                        loop2 < sMagOrigin.x + sMagDim.width * sMagStep.x; loop2 += sMagStep.x)
                                        backGC.fillRect(loop2,loop,3,3);
                }
                
                backGC.setColor(Color.red);
                // After a restart only indices 0 to m_indexOut hold current data, so m_indexOut +
                // 1 points are drawn. The 3x3 square marks the newest point.
                zUtil.drawPolyline(backGC,m_T1,m_I1,m_indexOut+1);
                backGC.fillRect(m_T1[m_indexOut]-1,m_I1[m_indexOut]-1,3,3);
                backGC.setColor(Color.blue);
                zUtil.drawPolyline(backGC,m_T2,m_I2,m_indexOut+1);
                backGC.fillRect(m_T2[m_indexOut]-1,m_I2[m_indexOut]-1,3,3);
                m_sdCurrent.draw(backGC);

                // The finished frame is copied to the screen in one step.
                gr.drawImage(backBuffer,0,0,this);
        } else {
                gr.setColor(m_stringColor);

                // Adds one " ." for each image run has loaded, so at most four.
                for (loop = 0; loop < m_loadProgress; loop++)
                {
                        loading_text = loading_text + " .";
                }

                gr.drawRect(0,0,appWidth-1,appHeight-1);
                gr.drawString(loading_text,20,20);
        }
}

public boolean mouseDown(Event evt, int x, int y)
{
        // backBuffer is set only after run has created the slider, so this check also keeps
        // m_sdCurrent from being null here.
        if (backBuffer != null)
        {
                m_sdCurrent.mouseDown(x,y);
        }
        return true;
}

public boolean mouseDrag(Event evt, int x, int y)
{
        if (backBuffer != null)
        {
                m_sdCurrent.mouseDrag(x,y);
        }
        return true;
}

public boolean mouseMove(Event evt, int x, int y)
{
        if (backBuffer != null)
        {
                m_sdCurrent.mouseMove(x,y);
        // Cursor management:
                Container curParent = getParent();
                // The cursor is changed only when the parent is a Frame.
                if (curParent instanceof Frame)
                {
                        if (IsChangeCursor(m_sdCurrent,x,y))
                                ((Frame) curParent).setCursor(Frame.HAND_CURSOR);
                        else
                                ((Frame) curParent).setCursor(Frame.DEFAULT_CURSOR);
                }
        }
        return true;
}

public void run()
{
        m_loadProgress = 0;

        // Each image path is mediabase plus a parameter value. Raising m_loadProgress after each
        // load lets paint show the loading dots.
        m_bgImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file1"));

        m_loadProgress++;
        if (m_gr != null) repaint();
        
        m_sliderImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file2"));

        m_loadProgress++;
        if (m_gr != null) repaint();

        m_pauseImageOFF = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file3"));

        m_loadProgress++;
        if (m_gr != null) paint(m_gr);

        m_pauseImageON = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file4"));

        m_loadProgress++;
        if (m_gr != null) paint(m_gr);

        m_PauseOFF = new zImageButton(m_pauseImageOFF);
        add(m_PauseOFF);
        // The button's height is a quarter of its image's height.
        m_PauseOFF.reshape(106,367,m_pauseImageOFF.getWidth(this),m_pauseImageOFF.getHeight(this) >>> 2);
        m_PauseOFF.hide();

        m_PauseON  = new zImageButton(m_pauseImageON);
        add(m_PauseON);
        m_PauseON.reshape(106,367,m_pauseImageON.getWidth(this),m_pauseImageON.getHeight(this) >>> 2);
        m_PauseON.hide();

        m_sdCurrent = new Slider(m_sliderImage,12,356,412,356,400,-10,10,this);

        // Puts the slider at the starting value of 5.
        m_sdCurrent.setAbsolutPosition(m_curr);
        m_sdCurrent.show();

        // The buffer is created only after every object that paint and the mouse handlers use
        // exists.
        newBackBuffer();
        
        // This first step makes m_indexOut 0, the last condition paint needs before it draws the
        // scene.
        CalcStep();
        
        if (zUtil.sysIsMacOS())
        {
                try { Thread.sleep(500); } catch (Exception pauseE) {}
        }

        repaint();

        m_PauseOFF.show();

        // Timer period of 40 ms; each tick calls timerAction.
        timer = new zTimer(this,(long) (sDeltat*1000));
        timer.start();
}

public void init()
{
        setLayout(null);

        appHeight = size().height;
        appWidth  = size().width;

        m_gr = getGraphics();
        
        String colorParameter= getParameter("background");

        if (colorParameter != null)
        {
        Color bgColor = zUtil.parseHTMLColor(colorParameter);
                if (bgColor != null)
                {
                        setBackground(bgColor);
                        // The text colour is the inverse of the background, so white gives black.
                        m_stringColor =  new Color(255-bgColor.getRed(),255-bgColor.getGreen(),255-bgColor.getBlue());
                }
        }

        m_mediaBase = getParameter("mediabase");
        // Without mediabase, image paths are the bare parameter values.
        if (m_mediaBase == null) m_mediaBase = "";        
        
// Achse initialisieren:

        double timeLoop = 0;
        // The x of sample k is 300 + round(k * 0.04 * 50), about 2 pixels per sample.
        int loop = 0;
        do
        {
                m_T1[loop] = s0I1.x + (int) Math.round(timeLoop * sFactorT);
                m_T2[loop] = s0I2.x + (int) Math.round(timeLoop * sFactorT);
                loop++;
                timeLoop += sDeltat;
        } while (loop < sGraphLen);
       
        // Loading runs outside init, and paint shows the progress until it finishes.
        m_loadData = new Thread(this);
        m_loadData.start();
}

}
