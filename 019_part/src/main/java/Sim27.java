/*
 * Animates a row of beads on a string whose left end is shaken sinusoidally, with waves reflecting
 * from the far end. init sets colors and reflection factors and starts a loader thread; run loads
 * eight images, builds the buttons, end-type radio buttons and frequency slider, and creates the
 * back buffer last. A zTimer, or the step button, calls Forward, which shifts a history of drive
 * values and rebuilds each bead's displacement from delayed direct and reflected copies; paint
 * then draws beads, driver rod and slider. A non-null back buffer is the sign that loading has
 * finished and every control exists.
 */
import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zImageButton;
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

@SuppressWarnings({"deprecation", "removal"})

public class Sim27 extends Applet implements Runnable, zITimerListener
{
	
	protected Color 		m_stringColor = null;
    protected Color 		m_threadColor = new Color( 120, 96, 83);
	protected Thread 		m_loadData = null;
	protected Graphics 		m_gr = null;
    private Graphics 		backGC = null;
    private Image 			backBuffer = null;
	// Count of images loaded so far, 0 to 8; while there is no back buffer, paint shows one dot
	// per loaded image.
	protected int 			m_loadProgress = 0;
    private Image			m_bgImage = null;
    private Image			m_rbImage = null;
	private Image			m_playImage = null;
	private Image			m_pauseImage = null;
	private Image			m_resetImage = null;
	private Image 			m_fwImage = null;
	private Image 			m_bwImage = null;
	private Image 			m_sdImage = null;
	private	zImageButton	m_play = null;
	private zImageButton	m_pause = null;
	private zImageButton	m_reset = null;
    private advImageButton  m_fw = null;
    private advImageButton  m_bw = null;
    private Component		m_btFixFix = null;
    private Component		m_btFreeFree = null;
    private Component		m_btFixFree = null;
    private RadioButtons	m_rbTypeEnd = null;
	private Slider			m_sdFreq = null;
    private boolean			m_isRun = false;
    private zTimer 			timer = null;
    private int 			appWidth;
    private int 			appHeight;
	private Font 			font12 = null;
	private static final double	deltat = 2.0*0.025;
	// Time advanced per Forward call, 1/360; at freq 2 one drive period of 0.5 takes 180 steps,
	// the same as a wave crossing the 90 beads and returning.
	private static final double	dt = 0.002777777777777778;
	// Bead i is drawn at x = xOrigin + separation*i, so bead 1 sits at 66 and bead 90 at 62 + 360
	// = 422.
	private static final int	xOrigin = 62;
	private static final int	yOrigin = 120;
	private static final int	amp = 8;
	private static final int	thickness = 3;
	private static final int	ballDiameter = 6;
	private static final int	separation = 4;

	// History length: 720 steps is eight one-way passes of 90 steps, enough for the oldest term
	// Forward reads.
	private static final int maxIndex = 720;
	private static final int stopIndex = 90;
	private static final int yStickEnd = 202;
    private static final double reflectCoeff  = 1.0;

    private int	freq = 2;
    // Sign applied to reflected terms for every end type except active index 2: -1 inverts them, 1
    // keeps them; set in action.
    private int mult = -1;

    // Angular frequency used by Forward's sine; recomputed whenever the slider moves.
    private double  w = 2.0*Math.PI*freq;

    // yVal[n] holds the drive value from n steps ago; Forward shifts entries 0 to maxIndex on each
    // step.
    double[] yVal = new double[2*maxIndex + 1];
    // yDisp[i] is bead i's displacement in pixels; paint subtracts it from yOrigin, so positive
    // values move the bead up.
    double[] yDisp = new double[2*stopIndex + 1];
    // Reflection factors, one per pass along the string, filled in init.
    double[] rCoeff = new double[8];

    double t = 0.0;

    private String m_mediaBase = null;



	// Called last in run, because a non-null backBuffer lets paint and the mouse handlers use the
	// controls. If createImage yields null, drawing falls back to the on-screen context and paint
	// keeps showing the loading text.
	private synchronized void newBackBuffer()
    {
    
		backBuffer = getParent().createImage ( appWidth, appHeight);
	    if ( zUtil.sysIsMacOS() && zUtil.sysIsNetscape() )
			font12 = new Font("Arial", Font.PLAIN, 11);
		else
			font12 = new Font("Arial", Font.PLAIN, 12);
	    
        if (backBuffer != null)
        {
            backGC = backBuffer.getGraphics();
            backGC.setFont(font12);

        } else {

            backGC = getGraphics();
        }
    }

    public void paint(Graphics g)
	{
        if (backBuffer != null)
        {

            backGC.drawImage(m_bgImage, 0, 0, this);
            backGC.setColor(m_threadColor);
			 // Bead 1 is drawn alone because the loop below also draws the segment back to the
			 // previous bead.
			 backGC.fillOval(xOrigin + separation - ballDiameter/2, yOrigin - ((int)yDisp[1]) - ballDiameter/2, ballDiameter, ballDiameter);

			 int i = 2;        

    		// Draws beads 2 to 89, each joined to the one before; the loop leaves i at 90 for the
    		// end bead.
    		do
    		{
				backGC.fillOval(xOrigin + separation*i - ballDiameter/2, yOrigin - ((int)yDisp[i]) - ballDiameter/2 , ballDiameter, ballDiameter);
				backGC.drawLine(xOrigin + separation*(i - 1), yOrigin - ((int)yDisp[i - 1]), xOrigin + separation*i, yOrigin - ((int)yDisp[i]) );
			   
			} while (++i < stopIndex);

            // the last ball stays at rest for a fixed end and follows the string for a free end
            if(m_rbTypeEnd.GetActiveIndex() == 0) {
            	backGC.fillOval(xOrigin + separation*(i) - ballDiameter/2, yOrigin - ballDiameter/2, ballDiameter, ballDiameter);            	
            	backGC.drawLine(xOrigin + separation*(i-1), yOrigin - ((int)yDisp[i-1]), xOrigin + separation*i, yOrigin);
            }
            else {
            	backGC.fillOval(xOrigin + separation*i - ballDiameter/2, yOrigin - ((int)yDisp[i-1]) - ballDiameter/2, ballDiameter, ballDiameter);            	
            	backGC.drawLine(xOrigin + separation*(i-1), yOrigin - ((int)yDisp[i-1]), xOrigin + separation*i, yOrigin - ((int)yDisp[i-1]) );
            }

            // The driver rod's top tracks bead 1, so the rod appears to push the string up and
            // down.
            int		lestXOrigin = xOrigin;
			int		lestYOrigin = 
				yOrigin - ((int)yDisp[1]) - ballDiameter/2 ;

            backGC.setColor(Color.black);
            // Three one-pixel lines in black, gray and lighter gray give the rod a shaded look;
            // the rectangles below do the same for its cap.
            backGC.drawLine(lestXOrigin - 1, lestYOrigin, lestXOrigin - 1, yStickEnd);
            backGC.setColor(Color.gray);
            backGC.drawLine(lestXOrigin, lestYOrigin, lestXOrigin, yStickEnd);
            backGC.setColor(Color.gray.brighter());
            backGC.drawLine(lestXOrigin + 1, lestYOrigin, lestXOrigin + 1, yStickEnd);
            backGC.setColor(Color.black);				
            backGC.fillRect(lestXOrigin - ballDiameter, lestYOrigin, 2, ballDiameter + 1 );
            backGC.setColor(Color.gray);
            backGC.fillRect(lestXOrigin - ballDiameter + 2, lestYOrigin, 9, ballDiameter + 1 );
            backGC.setColor(Color.gray.brighter());
            backGC.fillRect(lestXOrigin + ballDiameter - 2, lestYOrigin, 2, ballDiameter + 1 );


            backGC.setColor(Color.black);		
            backGC.drawString(String.valueOf(freq),265,244);

            m_sdFreq.draw(backGC);

            // The finished frame is copied in one call, so the screen never shows a half-drawn
            // frame.
            g.drawImage(backBuffer, 0, 0, this);


        }
		else
        {

            g.setColor(m_stringColor);

            String s = "Loading media";

            // One " ." per loaded image, e.g. three images give "Loading media . . .".
            for (int c = 0; c < m_loadProgress; c++)
                s += " .";

            g.drawRect(0, 0, appWidth - 1, appHeight - 1);
            g.drawString(s, 20, 20);
        }
    }

    protected boolean IsChangeCursor(zImageButton SourceObj, int nX, int nY)
    {
       // Button hit tests use coordinates relative to the button, so the applet point is shifted
       // by its location.
       Point pos = SourceObj.location();

       if(SourceObj.isEnabled() && SourceObj.inside(nX-pos.x, nY-pos.y))
          return true;

       return false;
    }
       
	public boolean mouseUp(Event evt, int x, int y)
	{
	    // Rechecks the cursor after a release, since a button may have changed its enabled state.
	    mouseMove(evt, x, y);

	    return true;
	}

	protected boolean IsChangeCursor(Slider SourceObj, int nX, int nY)
	{
	   // The slider takes applet coordinates directly.
	   if(SourceObj.isEnabled() && SourceObj.inside(nX, nY))
	      return true;

	   return false;
	}

	protected boolean IsChangeCursor(RadioButtons SourceObj, int nX, int nY)
	{
	   if(SourceObj.isEnabled() && SourceObj.inside())
	      return true;

	   return false;
	}

    public void destroy()
    {
        // Loading is waited for first, so run never reaches the fields cleared below.
        if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
        removeAll();

        if (timer != null)
        {
        	timer.stop();
            timer = null;
        }
        
        m_loadData = null;
       	backGC = null;
       	backBuffer = null;
        m_bgImage = null;
        m_rbImage = null;
		m_playImage = null;
		m_pauseImage = null;
		m_resetImage = null;
		m_fwImage = null;
		m_bwImage = null;
		m_play = null;
		m_pause = null;
		m_reset = null;
        m_fw = null;
        m_bw = null;
		m_btFixFix = null;
        m_btFreeFree = null;
		m_btFixFree = null;
		m_rbTypeEnd = null;
		m_sdFreq = null;        
    }

    protected synchronized boolean InitData()
    {
        int i;

        // Restarts the drive phase at t = 0; zeroes the first maxIndex history entries and first
        // stopIndex displacements, so the string is drawn flat.
        t = 0.0;

        for (i = 0; i < maxIndex; yVal[i++] = 0.0);
        for (i = 0; i < stopIndex; yDisp[i++] = 0.0);
        	
        return true;
    }

    public void update (Graphics g)
    {
		// Skips the default background clear and paints straight away, avoiding a blank flash
		// before each frame.
		paint(g);

    }

    // Shifts the excitation history by one step and sums the incident and reflected waves at each point
    protected synchronized void Forward(  )
    {
        int			i, k;

        t += dt;

        // Shifts from the top down so each value is copied before it is overwritten; yVal[720]
        // gets yVal[719] first.
        i = maxIndex;
		do
        {
        	yVal[i] = yVal[i - 1];
        } while(--i > 0);

        // The newest drive value enters the history at age 0.
        yVal[0] = yDisp[0] = amp * Math.sin( w * t );

		i = 1;
        do
        {
        	yDisp[i] = 0;
        	// For active index 2 each k of 0 and 4 covers four passes with signs +, +, -, -; for
        	// bead 1 and k = 0 it reads yVal[1], yVal[180], yVal[181] and yVal[360].
        	if(m_rbTypeEnd.GetActiveIndex() == 2) {
    		    for (k = 0; k < 5; k += 4)
		        {
	        	    yDisp[i] = yDisp[i] + rCoeff[k] * yVal[k*stopIndex + i] + rCoeff[k+1]*yVal[(k+2)*stopIndex + 1 - i]
	        	    		- rCoeff[k+2]*yVal[(k+2)*stopIndex + i] - rCoeff[k+3]*yVal[(k+4)*stopIndex + 1 - i];
		        }
	        }
        	else {
    		    // Pairs a direct wave delayed k*90 + i steps with its reflection delayed (k+2)*90
    		    // + 1 - i, scaled by mult; for bead 1 and k = 6 it reads yVal[541] and yVal[720],
    		    // the oldest kept value.
    		    for (k = 0; k < 7; k += 2)
		        {
	        	    yDisp[i] = yDisp[i] + rCoeff[k] * yVal[k*stopIndex + i] + mult*rCoeff[k+1]*yVal[(k+2)*stopIndex + 1 - i];
		        }
	        	
	     	}

        } while(++i < stopIndex + 1);

    }

    public void timerAction(zTimer source)
    {
	   // Each tick advances one step and then requests a redraw.
	   Forward();
       repaint();
    }

    public boolean action( Event evt, Object obj )
    {
 		if(m_play == obj) {
			// While running, end type and frequency are locked so the stored history stays
			// consistent with them.
			m_rbTypeEnd.disable();
			m_sdFreq.disable();
			m_play.disable();
			m_pause.enable();
            m_fw.disable();

			m_isRun = true;

            // Any earlier timer is stopped first, so only one ever drives Forward.
            if(timer != null)
               timer.stop();
			
            timer = new zTimer(this, 50);
            timer.start();
        }
        else if(m_reset == obj) {
            // Reset stops the timer, clears the history and unlocks every setting.
            m_isRun = false;

            if(timer != null) {
               timer.stop();
            }

            InitData();

			m_play.enable();
			m_pause.disable();
            m_fw.enable();
			m_rbTypeEnd.enable();
			m_sdFreq.enable();

            repaint();
        }
        else if(m_pause == obj) {

            m_isRun = false;

			m_pause.disable();
            m_play.enable();
            m_fw.enable();

            // The timer is dropped so a later play creates a fresh one.
            timer.stop();
            timer = null;

            repaint();
        }
 
		else if(m_fw == obj) {

            // A single manual step; end type and frequency stay locked until reset.
            Forward(  );

            m_bw.enable();
 			m_rbTypeEnd.disable();
			m_sdFreq.disable();
            repaint();
        }
 		
        else if(m_sdFreq == obj) {

            double val = ((Slider) obj).getAbsolutPosition();
            // The slider value is rounded, e.g. 3.6 gives freq 4 and w = 8π.
            freq = (int)Math.round(val);
            w = 2.0 * Math.PI * freq;

            repaint ();
        }
        else if(m_btFixFix == obj) {

			// Mult switches between inverted and non-inverted reflections; it is used only when
			// the active index is not 2.
			mult = -1;
        }
        else if(m_btFreeFree == obj || m_btFixFree == obj) {

        	mult = 1;
        }

        return true;
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
        // Ignored until loading has finished, since the slider may not exist yet.
        if (backBuffer != null) {
            m_sdFreq.mouseDown(x, y);
        }

        return true;
	}
       
	public void run()
	{
		
       m_loadProgress = 0;

       // Each image path is the mediabase parameter followed by a fileN parameter.
       m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
       m_loadProgress ++;
	 if (m_gr != null)
	       repaint();

       m_rbImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
       m_loadProgress ++;
	   if (m_gr != null)
          repaint();

       m_sdImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
       m_loadProgress ++;
	   if (m_gr != null)
          repaint();

      m_playImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
      m_loadProgress ++;
	  if (m_gr != null)
          repaint();

        m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
       	m_loadProgress ++;
	    if (m_gr != null)
          repaint();

        m_resetImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
       	m_loadProgress ++;
	    if (m_gr != null)
           repaint();

	    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
       	m_loadProgress ++;
	    if (m_gr != null)
          repaint();

        m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
       	m_loadProgress ++;
	    if (m_gr != null)
           repaint();


		m_play = new zImageButton(m_playImage);
       	add(m_play);
       	// Each button is as wide as its image and a quarter of its height, e.g. a 120-pixel image
       	// gives a 30-pixel button.
       	m_play.reshape(7, 268, m_playImage.getWidth(this), m_playImage.getHeight(this) >>> 2);
       	m_play.hide();

       	m_pause = new zImageButton(m_pauseImage);
       	add(m_pause);
       	m_pause.reshape(106, 268, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
       	m_pause.hide();

       	m_reset = new zImageButton( m_resetImage );
       	add(m_reset);
       	m_reset.reshape(205, 268, m_resetImage.getWidth(this), m_resetImage.getHeight(this) >>> 2);
       	m_reset.hide();

      	m_bw = new advImageButton(m_bwImage, 500, 50);

       	add(m_bw);
		 	m_bw.reshape(304, 268, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
       	m_bw.hide();

      	m_fw = new advImageButton(m_fwImage, 500, 50);
  
       	add(m_fw);
		 	m_fw.reshape(403, 268, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
       	m_fw.hide();

       	m_rbTypeEnd = new RadioButtons();

    		m_btFixFix = m_rbTypeEnd.Add(m_rbImage, 37, 16, this);
       	m_btFreeFree = m_rbTypeEnd.Add(m_rbImage, 197, 16, this);
       	m_btFixFree = m_rbTypeEnd.Add(m_rbImage, 360, 16, this);
       	m_rbTypeEnd.hide();
       	// The end type whose selection sets mult to -1 is active at start, matching mult's initial
       	// value.
       	m_rbTypeEnd.SetActive(m_btFixFix);

       	m_sdFreq = new Slider(m_sdImage,
			                 170, 257, 324, 257, 14, 1.0, 15.0, this);
       	// Places the slider knob at the initial freq of 2 within its 1 to 15 range.
       	m_sdFreq.setAbsolutPosition(freq);
       	m_sdFreq.show();

    		// The history is cleared before the back buffer exists, so the first paint with
    		// controls shows a flat string.
    		InitData();

		newBackBuffer();
        
        if(zUtil.sysIsMacOS()) {
			 try { Thread.sleep(500); } catch(Exception e){}
		}

       repaint();

       // Controls appear only after the buffer exists; pause starts disabled because nothing is
       // running, and the step-back button starts disabled.
       m_play.show();
       m_pause.show();
       m_reset.show();
       m_pause.disable();
       m_fw.show();
       m_bw.disable();
       m_rbTypeEnd.show();

    }

    public void init()
    {
        setLayout(null);

        appHeight = size().height;
        appWidth = size().width;

        m_gr = getGraphics();

        String param = this.getParameter("background");

       	if(param != null)
       	{
        		Color col = zUtil.parseHTMLColor(param);

       		if (col != null)
       		{
       			setBackground(col);
       			// The text color is the inverse of the background, e.g. (200, 220, 255) gives (55,
       			// 35, 0).
       			m_stringColor = new Color(255 - col.getRed(), 255 - col.getGreen(), 255 - col.getBlue());
       		}
       	}

       	m_mediaBase = getParameter("mediabase");
       	if(m_mediaBase == null)
       		m_mediaBase = "";


        // each further reflection is scaled once more by the reflection coefficient
        rCoeff[0] = 1.0;
		for (int i = 1; i < rCoeff.length; i++)
		{
			rCoeff[i] = reflectCoeff * rCoeff[i - 1];
		}

        // Images load on their own thread so init returns at once; paint shows progress meanwhile.
        m_loadData = new Thread(this);
        m_loadData.start();
    }

    public boolean mouseDrag(Event evt, int x, int y)
    {
        if (backBuffer != null) {
            // Forwards drags to the slider only after loading, when it exists.
            m_sdFreq.mouseDrag(x, y);
		}

        return true;
    }

    public boolean mouseMove(Event evt, int x, int y)
    {
        if (backBuffer != null)
        {
        	 m_sdFreq.mouseMove(x, y);

	       Container c = this.getParent();

       	 // The cursor can be set only when the parent is a Frame; otherwise just the slider is
       	 // updated.
       	 if(c instanceof Frame)
       	 {
                // Shows a hand cursor when the pointer is over any enabled control, and the
                // default cursor otherwise.
                boolean r = IsChangeCursor(m_sdFreq, x, y);
                r = r || IsChangeCursor(m_rbTypeEnd, x, y);
                r = r || IsChangeCursor(m_play, x, y);
                r = r || IsChangeCursor(m_reset, x, y);
                r = r || IsChangeCursor(m_pause, x, y);
					 r = r || IsChangeCursor(m_bw, x, y);
					 r = r || IsChangeCursor(m_fw, x, y);

                if(r == true)
                      ((Frame) c).setCursor(Frame.HAND_CURSOR);
                else
                   ((Frame) c).setCursor(Frame.DEFAULT_CURSOR);

   		 }	
         }


         return true;
    }
}
