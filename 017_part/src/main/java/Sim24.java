/*
 * Animates a transverse wave travelling along a string of beads: a sine source at the left end
 * sets the first sample, and each time step shifts every sample one index to the right. init
 * starts a loader thread whose run method loads seven images, builds the buttons and sliders, and
 * only then creates the back buffer that paint and the mouse handlers need. action handles play,
 * pause, reset, single-step forward and backward, and the three sliders, while timerAction steps
 * the wave forward during play. Forward, Backward, InitData and newBackBuffer are synchronized on
 * the applet so that steps do not overlap.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zImageButton;
import com.maris.util.zITimerListener;
import com.maris.util.zTimer;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

// ----------------------------------------------------------------------------
// Class Sim24
//
// Similation : Wave
// ----------------------------------------------------------------------------

public class Sim24 extends Applet implements Runnable, zITimerListener
{
    // private constants --------------------------------------------------------

    private static final int xOrigin   = 100;
    private static final int yOrigin   = 120;
    private static final int length    = 300;
    private static final int yStickEnd = 202;
    /**
     * Scales the sine amplitude to pixels: with amp 0.3 the source peaks at round(0.3*300*0.5) =
     * 45 pixels.
     */
    private static final double factor = length;

    // "almost" constants -------------------------------------------------------

    private static final double deltat = 0.04;
    /**
     * amp, freq and thickness are slider values; the fields after them are derived and are
     * recomputed in action when a slider moves.
     */
    private double amp  = 0.3;
    private double freq = 2.0;
    private int thickness         = 3;
    private double thicknessR2    = thickness/2.0;
    /**
     * Example at thickness 3: separation 4.0, maxIndex 75, semiMaxIndex 37, waveLength 1/(1.5*2) ≈
     * 0.33, waveTime 0.04*75 = 3.0.
     */
    double separation    = 12.0/thickness;   // distance between two adjacent pt
    private int maxIndex          = (int)(length/separation);
    private int semiMaxIndex      = maxIndex >>> 1;
    double angularFreq   = 2.0*Math.PI*freq;
    double waveLength    = 1.0/(thicknessR2*freq);
    private double waveTime       = deltat*maxIndex; // pour calculer amplitude

    // simulation state & components --------------------------------------------

    double[] yVal        = new double[length+1];
    private double m_time         = 0.0;
    /**
     * Counts loaded images from 0 to 7; paint shows one dot per image while loading.
     */
    protected int m_loadProgress   = 0;
    private Image  m_bgImage       = null;
    private Image  m_playImage     = null;
    private Image  m_pauseImage    = null;
    private Image  m_resetImage    = null;
    private Image  m_fwImage       = null;
    private Image  m_bwImage       = null;
    private Image  m_sdImage       = null;
    private zImageButton m_play    = null;
    private zImageButton m_pause   = null;
    private zImageButton m_reset   = null;
    private advImageButton m_fw    = null;
    private advImageButton m_bw    = null;
    private Slider m_sdAmp    = null;
    private Slider m_sdFreq   = null;
    private Slider m_sdThickness   = null;
    private boolean m_isRun        = false;

    // protected fields ---------------------------------------------------------

    protected Color m_stringColor  = Color.black;
    protected Color m_threadColor  = new Color(120,96,83);
    protected Thread m_loadData    = null;
    protected Graphics m_gr        = null;

    // private fields -----------------------------------------------------------

    private Graphics backGC        = null;
    private Image backBuffer       = null;
    private zTimer timer          = null;
    private int appWidth          = 0;
    private int appHeight         = 0;
    private Font font12           = null;
    private String m_mediaBase     = null;

    private synchronized void newBackBuffer()
    {
        // If createImage returns null, drawing falls back to the applet's own graphics, but paint
        // still shows the loading text, because it requires backBuffer to be non-null.
        backBuffer=this.getParent().createImage(appWidth, appHeight);
        // Netscape on Mac OS : font too big
        if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()){
            font12 = new Font("Arial",Font.PLAIN,11);
        }else{
            font12 = new Font("Arial",Font.PLAIN,12);
        }

        if (backBuffer != null){
            backGC=backBuffer.getGraphics();
            backGC.setFont(font12);
        }else{
            backGC=this.getGraphics();
        }
    }

    public void paint(Graphics g)
    {
    	if (backBuffer!=null && backGC!=null){
            
            // Pause stops the timer and clears m_isRun; the timer is dropped on the next paint.
            if (!m_isRun && timer != null) {
                timer.stop();
                timer = null;
            }

            // The background image is drawn first and wipes the previous frame, so nothing older
            // than the current state stays visible.
            backGC.drawImage(m_bgImage,0,0,this);

            // -----------------------------------------------------------------

            int x1   = xOrigin;
            int y1   = yOrigin - (int)yVal[0];
            int x2, y2;
            int r;
            // Each bead is a filled circle of radius thickness, so its diameter is twice the
            // thickness; at thickness 3 that is 6 pixels.
            int d   = thickness<<1;
            backGC.setColor(m_threadColor);
            r = thickness;

            // Index 0 is the source at xOrigin and index maxIndex is the far end; neither gets a
            // bead in this loop.
            for (int i=1; i<maxIndex; i++)
            {
                x2 = xOrigin + (int)(separation*i);
                y2 = yOrigin - (int)yVal[i];
                backGC.drawLine(x1, y1, x2, y2);
                backGC.fillOval(x2-r, y2-r, d, d);
                x1 = x2;
                y1 = y2;
            }

            // last segment up to the string end ---------------------------------

            backGC.drawLine(x1, y1, xOrigin+length, yOrigin-(int)yVal[maxIndex]);

            backGC.setColor(Color.red);
            // The red bead marks the middle sample, so one point can be followed moving up and
            // down while the wave passes it.
            backGC.fillOval(xOrigin + (int)(separation*semiMaxIndex) - thickness, yOrigin - thickness - (int)yVal[semiMaxIndex], d, d);

            // threadEnd --------------------------------------------------------

            int ys = yOrigin-(int)yVal[0];

            backGC.setColor(Color.black);
            // The stick runs from the source height ys down to yStickEnd, drawn as three one-pixel
            // columns shaded black, gray and light gray.
            backGC.drawLine(xOrigin-1, ys, xOrigin-1, yStickEnd);
            backGC.setColor(Color.gray);
            backGC.drawLine(xOrigin, ys, xOrigin, yStickEnd);
            backGC.setColor(Color.gray.brighter());
            backGC.drawLine(xOrigin+1, ys, xOrigin+1, yStickEnd);

            backGC.setColor(Color.black);
            // The handle spans x 94 to 105 around xOrigin 100 and is 8 pixels tall, centred on ys.
            backGC.fillRect(94, ys-4, 2,8);
            backGC.setColor(Color.gray);
            backGC.fillRect(96, ys-4, 9,8);
            backGC.setColor(Color.gray.brighter());
            backGC.fillRect(104,ys-4, 2,8);

            // -----------------------------------------------------------------

            backGC.setColor(Color.black);
            backGC.drawString(zUtil.formatDouble(amp ,2), 127, 23);
            backGC.drawString(String.valueOf(Math.round(freq)) , 319, 23);
            backGC.drawString(String.valueOf(thickness) , 453, 23);
            // The time shown is half of m_time, the same factor that Forward and Backward put
            // inside the sine, so the displayed phase is angularFreq times the shown time.
            backGC.drawString(zUtil.formatDouble(m_time*0.5,2) , 264, 224);
            backGC.drawString(zUtil.formatDouble(waveLength,2) , 264, 249);

            m_sdAmp.draw(backGC);
            m_sdFreq.draw(backGC);
            m_sdThickness.draw(backGC);

            g.drawImage(backBuffer,0,0,this);
        }else{
            g.setColor(m_stringColor);
            String s="Loading media";
            for (int i=0; i<m_loadProgress; i++)
                s+=" .";
            g.drawRect(0,0,appWidth-1,appHeight-1);
            g.drawString(s,20,20);
        }
    }

    // change the cursor shape for buttons
    protected boolean IsChangeCursor(zImageButton b, int x, int y)
    {
        // The button tests the point in its own coordinates, so the applet coordinates are shifted
        // by the button's location.
        Point pt = b.location();
        if ((b.isEnabled()) && (b.inside(x-pt.x, y-pt.y)))
            return true;
        else
            return false;
    }

    public boolean mouseUp(Event evt,int x,int y)
    {
        // Refreshes the cursor after a release, for example once a slider drag ends over empty
        // space.
        mouseMove(evt,x,y);
        return true;
    }

    // change the cursor shape for sliders
    protected boolean IsChangeCursor(Slider b, int x, int y)
    {
        // Sliders are drawn onto the back buffer rather than added as components, so they test
        // applet coordinates directly.
        if ((b.isEnabled()) && (b.inside(x, y)))
            return true;
        else
            return false;
    }

    public void destroy()
    {
        // Loading is waited for first, so run never reaches the fields cleared below.
        if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
        this.removeAll();

        if (timer != null){
            timer.stop();
            timer = null;
        }
        m_loadData=null;
        backGC=null;
        backBuffer=null;
        m_bgImage=null;
        m_playImage=null;
        m_pauseImage=null;
        m_resetImage=null;
        m_fwImage=null;
        m_bwImage=null;
        m_sdImage=null;
        m_play = null;
        m_pause = null;
        m_reset = null;
        m_fw = null;
        m_bw = null;
        m_sdAmp = null;
        m_sdFreq = null;
        m_sdThickness = null;
    }

    protected synchronized boolean InitData()
    {
        m_time = 0.0;
        // Clears only indices 0 to maxIndex, the part that paint and the step methods read for the
        // current thickness.
        for (int x=0; x<=maxIndex; x++)
        {
            yVal[x] = 0.0f;
        }

        return true;
    }

    /**
     * Calls paint without clearing first; paint copies a whole frame from the back buffer, so the
     * default clear would only add flicker.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    protected synchronized void Forward()
    {
        int maxidx;
        if (!isLimitEnd()){
            maxidx = maxIndex;
            // Copies from the far end toward the source so that each value moves before its slot
            // is overwritten; going the other way would copy yVal[0] into every slot.
            while(maxidx > 0){
                yVal[maxidx] = yVal[maxidx-1];
                maxidx--;
            }
            m_time += deltat;
            // The new source value is rounded to whole pixels, e.g. amp 0.3, freq 2 and m_time
            // 0.04 give round(0.3*sin(4π*0.02)*150) ≈ 11.
            yVal[0] = (int)Math.round(amp*Math.sin(angularFreq*m_time*0.5)*factor*0.5);
        }
    }

    protected synchronized void Backward()
    {
        int index;
        if (!isLimitStart()){
            index = 0;
            // Walks from the source toward the far end, the reverse of Forward, so each value is
            // read before it is overwritten.
            while(index < maxIndex){
                yVal[index] = yVal[index + 1];
                index++;
            }
            // Clamped at zero, so isLimitStart becomes true and stepping back ends at the start.
            m_time = (m_time > deltat) ? (m_time - deltat) : 0.0;
            // the string end shows the source value emitted waveTime earlier
            yVal[maxIndex] = (waveTime < m_time) ? (int)Math.round(amp * Math.sin(angularFreq*(m_time - waveTime)*0.5)*factor*0.5) : 0;
        }
    }

    public void timerAction(zTimer t)
    {
        // Each timer tick takes one Forward step; when the end limit is reached, the pause branch
        // of action stops the timer and leaves play and forward disabled.
        Forward();
        if (!isLimitEnd())
            repaint();
        else
            this.action(null, m_pause);
    }

    public boolean action(Event evt, Object arg)
    {
        // Play locks the sliders and both step buttons and restarts the timer, stopping any
        // earlier one first so two timers never drive Forward at once.
        if (m_play == arg ) {
            m_play.disable();
            m_pause.enable();
            m_bw.disable();
            m_fw.disable();
            m_sdAmp.disable();
            m_sdFreq.disable();
            m_sdThickness.disable();
            m_isRun = true;
            if (timer != null) timer.stop();
            timer = new zTimer(this, 40);
            timer.start();
        }else if (m_reset == arg ) {
            m_isRun = false;
            if (timer != null) timer.stop();
            // The reset branch is the only place the sliders are enabled again after a step or a
            // play.
            InitData();
            m_play.enable();
            m_pause.disable();
            m_bw.disable();
            m_fw.enable();
            m_sdAmp.enable();
            m_sdFreq.enable();
            m_sdThickness.enable();
            this.repaint();
        }else if (m_pause == arg ) {
            if (timer != null) timer.stop();
            m_isRun = false;
            m_pause.disable();
            m_bw.enable();
            // At the end limit, play and forward stay disabled, so only backward or reset can move
            // the state.
            if (!isLimitEnd())  { m_play.enable(); m_fw.enable(); }
            this.repaint();
        }else if (m_fw == arg ) {
            Forward();
            m_bw.enable();
            // Stepping forward locks the sliders, so amplitude, frequency and thickness cannot
            // change partway through a wave; reset unlocks them.
            if (isLimitEnd())   { m_play.disable(); m_fw.disable(); m_fw.stop(); }
            m_sdAmp.disable();
            m_sdFreq.disable();
            m_sdThickness.disable();
            this.repaint();
        }else if (m_bw == arg ) {
            Backward();
            m_play.enable();
            m_fw.enable();
            if (isLimitStart()) { m_bw.disable(); m_bw.stop(); }
            m_sdAmp.disable();
            m_sdFreq.disable();
            m_sdThickness.disable();
            this.repaint();
        }else if (m_sdAmp == arg) {
            amp = ((Slider)arg).getAbsolutPosition();
            this.repaint();
        }else if (m_sdFreq == arg) {
            freq = ((Slider)arg).getAbsolutPosition();
            // Frequency changes recompute only the quantities that depend on it; the display
            // rounds freq to a whole number.
            waveLength = 1.0/(thicknessR2*freq);
            angularFreq   = 2.0*Math.PI*freq;
            this.repaint();
        }else if (m_sdThickness == arg){
            // Recomputes every quantity derived from thickness, in the same order as the field
            // initializers. For example, thickness 2 gives separation 6.0, maxIndex 50,
            // semiMaxIndex 25 and waveTime 2.0.
            thickness = (int)Math.round((((Slider)arg).getAbsolutPosition()));
            thicknessR2 = thickness*0.5;
            separation = 12.0/thickness;
            maxIndex = (int)(length/separation);
            semiMaxIndex = maxIndex >>> 1;
            waveLength = 1.0/(thicknessR2*freq);
            waveTime = deltat*maxIndex; // pour calculer amplitude
            this.repaint();
        }
        return true;
    }

    public boolean mouseDown(Event evt,int x,int y)
    {
    	// Slider events are ignored until the back buffer exists, because the sliders are built by
    	// the loader thread.
    	if (backBuffer!=null){
            m_sdAmp.mouseDown(x,y);
            m_sdFreq.mouseDown(x,y);
            m_sdThickness.mouseDown(x,y);
        }

        return true;
    }

    public void run()
    {
        m_loadProgress=0;
        // Images load in a fixed order from mediabase plus the file1 to file7 parameters, and each
        // one advances the loading dots.
        m_bgImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file1"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_playImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file2"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_pauseImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file3"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_resetImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file4"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_fwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file5"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_bwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file6"));
        m_loadProgress++;
        if (m_gr!=null) repaint();
        m_sdImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file7"));
        m_loadProgress++;
        if (m_gr!=null) repaint();

        // create buttons (hidden until the back buffer is ready) & sliders

        m_play=new zImageButton(m_playImage);
        this.add(m_play);
        // Each button is given the full image width but only a quarter of its height.
        m_play.reshape(7,268,m_playImage.getWidth(this), m_playImage.getHeight(this)>>>2);
        m_play.hide();
        m_pause=new zImageButton(m_pauseImage);
        this.add(m_pause);
        m_pause.reshape(106,268,m_pauseImage.getWidth(this), m_pauseImage.getHeight(this)>>>2);
        m_pause.hide();
        m_reset=new zImageButton(m_resetImage);
        this.add(m_reset);
        m_reset.reshape(205,268,m_resetImage.getWidth(this), m_resetImage.getHeight(this)>>>2);
        m_reset.hide();
        m_bw=new advImageButton(m_bwImage, 500, 40);
        this.add(m_bw);
        m_bw.reshape(304,268,m_bwImage.getWidth(this), m_bwImage.getHeight(this)>>>2);
        m_bw.hide();
        m_fw=new advImageButton(m_fwImage, 500, 40);
        this.add(m_fw);
        m_fw.reshape(403,268,m_fwImage.getWidth(this), m_fwImage.getHeight(this)>>>2);
        m_fw.hide();

        m_sdAmp=new Slider(m_sdImage,10, 33, 227, 33, 40, 0.1,0.5,this);
        m_sdAmp.setAbsolutPosition(amp);
        m_sdAmp.show();
        m_sdFreq=new Slider(m_sdImage,244, 33, 363, 33, 2, 1.0,3.0,this);
        m_sdFreq.setAbsolutPosition(freq);
        m_sdFreq.show();
        m_sdThickness=new Slider(m_sdImage,380, 33, 496, 33, 2, 2.0,4.0,this);
        m_sdThickness.setAbsolutPosition(thickness);
        m_sdThickness.show();

        // State is zeroed and the back buffer is created before the buttons are shown, so no click
        // can reach action before paint can draw.
        InitData();
        newBackBuffer();

        if (zUtil.sysIsMacOS())
            try { Thread.sleep(500); }catch(Exception _e){}

        repaint();

        m_play.show();
        m_pause.show();
        m_reset.show();
        // At the start only play, reset and forward are usable, because time is zero and no pause
        // or backward step applies.
        m_pause.disable();
        m_fw.show();
        m_bw.show();
        m_bw.disable();
    }

    public void init()
    {
        Color color;
        String value;
        this.setLayout(null);
        appHeight = this.size().height;
        appWidth  = this.size().width;
        // run checks m_gr before calling repaint during loading.
        m_gr=this.getGraphics();

        value=getParameter("background");
        if (value!=null){
            color=zUtil.parseHTMLColor(value);
            if (color!=null) {
                this.setBackground(color);
                // The text colour is the inverse of the background colour, e.g. a white background
                // (255,255,255) gives black text.
                m_stringColor = new Color(255 - color.getRed(),255 - color.getGreen(),255-color.getBlue());
            }
        }

        m_mediaBase=getParameter("mediabase");
        if (m_mediaBase==null) m_mediaBase="";

        // Loading runs on its own thread so init returns at once, and paint shows the progress in
        // the meantime.
        m_loadData=new Thread(this);
        m_loadData.start();
    }

    protected boolean isLimitEnd()
    {
        // The run ends at m_time 90, which is 2250 steps of 0.04 from zero, or 45 on the displayed
        // time.
        if ((float)m_time >= 90.0)
            return true;
        else
            return false;
    }

    public boolean mouseDrag(Event evt,int x,int y)
    {
        if (backBuffer!=null){
            m_sdAmp.mouseDrag(x,y);
            m_sdFreq.mouseDrag(x,y);
            m_sdThickness.mouseDrag(x,y);
        }
        return true;
    }

    protected boolean isLimitStart()
    {
        // Backward clamps m_time at zero, so this test becomes true once backward stepping reaches
        // the start.
        if ((float)m_time <= 0.0)
            return true;
        else
            return false;
    }

    public boolean mouseMove(Event evt, int x, int y)
    {
        Container c;
        if (backBuffer!=null){
            m_sdAmp.mouseMove(x,y);
            m_sdFreq.mouseMove(x,y);
            m_sdThickness.mouseMove(x,y);
            c=this.getParent();
            // The cursor can only be changed through a Frame, so it is left alone when the
            // applet's parent is anything else.
            if (c instanceof Frame){
               if ((IsChangeCursor(m_sdAmp, x, y)) || (IsChangeCursor(m_sdFreq, x, y)) ||
                   (IsChangeCursor(m_sdThickness, x, y)) ||
                   (IsChangeCursor(m_play, x, y)) ||
                   (IsChangeCursor(m_reset, x, y)) ||
                   (IsChangeCursor(m_pause, x, y)) ||
                   (IsChangeCursor(m_bw, x, y)) ||
                   (IsChangeCursor(m_fw, x, y)))
                   ((Frame)c).setCursor(Frame.HAND_CURSOR);
               else
                   ((Frame)c).setCursor(Frame.DEFAULT_CURSOR);
            }
        }
        return true;
    }
}
