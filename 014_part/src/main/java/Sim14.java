/*
 * Simulates a block that starts with a chosen velocity and is pushed by a constant force. It plots
 * the block's position and velocity against time and draws a disc line that turns with the same
 * position. The init method starts a loader thread (run) that loads eight images, builds the
 * buttons and sliders, then creates the off-screen buffers. After that, paint draws the scene from
 * the state fields. Forward and Backward step time by deltat and recompute position and velocity
 * in closed form, and CalcCoords turns those values into screen coordinates. The Start timer calls
 * Forward through timerAction and stops itself by triggering the Pause branch of action.
 */
import com.maris.awt.Slider;
import com.maris.awt.advImageButton;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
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
import java.awt.Rectangle;

/**
 * Runnable supplies the media-loading thread, and zITimerListener supplies the per-tick
 * timerAction callback used while running.
 */
public class Sim14 extends Applet implements Runnable,zITimerListener {

	/**
	 * Set in init to the inverse of the background colour so the loading text contrasts with it;
	 * it is null when no valid background parameter is given.
	 */
	protected Color 			m_stringColor	= null;
	/**
	 * Loader thread; destroy joins it before clearing the fields that run fills in.
	 */
	protected Thread    		m_loadData 		= null;
	protected Graphics			m_gr			= null;
	private   Graphics			backGC			= null;
	private   Image				backBuffer		= null;
	/**
	 * Number of images loaded so far, from 0 to 8; paint appends one " ." per image to the loading
	 * message.
	 */
	protected       int			m_loadProgress  = 0;

	private Image m_bgImage 		= null;
	private Image m_sliderImage		= null;

	private Image m_startImage 		= null;
	private Image m_initImage 		= null;
	private Image m_pauseImage 		= null;
	private Image m_fwImage 		= null;
	private Image m_bwImage 		= null;
	private Image m_cleartraceImage	= null;

	private zImageButton m_Start 		= null;
	private zImageButton m_Init 		= null;
	private zImageButton m_Pause 		= null;
	private advImageButton m_fw 		= null;
	private advImageButton m_bw 		= null;
	private Slider  m_sdVel 			= null;
	private Slider  m_sdForce 			= null;
	private zImageButton m_cleartrace	= null;

	/**
	 * True only between Start and the next Pause or Init; paint uses it to drop a stopped timer.
	 */
	private boolean m_isRun			= false;
	private zTimer	timer			= null;

    private int appWidth;
    private int appHeight;

	private Font	font12	= null;


	/* graphs */
	private static final Rectangle	graphRect = new Rectangle(186,76,306,284);

	/**
	 * Off-screen image the size of graphRect that keeps the plotted traces between paints; its
	 * coordinates are applet coordinates minus graphRect's origin.
	 */
	private Graphics	graphGC			= null;
	private Image		graphBuffer		= null;
	/**
	 * Starts true so the first repaint fills the graph buffer with its part of the background;
	 * Forward and Backward set it false so later repaints add segments.
	 */
	private boolean		clearTraces		= true;
	/**
	 * Block displacement scale: at the 6.4 m limit the block moves 6.4 × 32.8125 = 210 pixels
	 * right of x = 250.
	 */
	private static final double	factorB		= 32.8125;	// pixels/m
	private static final double	factorD		= 1;
	/**
	 * Graph time axis: the 4 s limit maps to round(4 × 35) = 140 pixels from each graph's origin.
	 */
	private static final double factorX		= 35;		// pixels/sec
	/**
	 * Vertical graph scales: 10 pixels per metre for position and 4 pixels per m/s for velocity,
	 * measured upward from the sDP0/sBP0 and sDV0/sBV0 baselines.
	 */
	private static final double factorDP_Y	= 10;
	private static final double factorDV_Y	= 4;
	private static final double factorBP_Y	= 10;
	private static final double factorBV_Y	= 4;


	private static final Color   sObjColor			= new Color(250, 220, 170);
	private static final Color   sBordersObjColor	= new Color(0, 0, 0);
	/**
	 * Length of the line drawn from sDiscPos; its angle in radians equals the current position in
	 * metres.
	 */
	private static final int	sDiscRad	= 26;
	private static final Point  sDiscPos	= new Point(90,92);

	private static final int	sBlockSize	= 44;
	private static final int	semiSize 	= 22;
	private static final Point  sBlockPos	= new Point(250,32);
	/**
	 * Mass that divides the force slider value to give the acceleration, e.g. force 5 gives 5 /
	 * 0.64 = 7.8125 m/s².
	 */
	private static final double sMass		= 0.64;


	/**
	 * isLimitEnd stops motion once the position reaches this distance in either direction.
	 */
	private static final double sMaxPos	= 6.4;

	/**
	 * Origins (time zero, value zero) of the four graphs: the disc and block copies share y
	 * baselines and differ in x by 165 pixels.
	 */
	private static final Point sDP0	= new Point(186,143);
	private static final Point sDV0	= new Point(186,293);
	private static final Point sBP0 = new Point(351,143);
	private static final Point sBV0	= new Point(351,293);

	/**
	 * Time step of one Forward or Backward call, matching the 50 passed to zTimer in action.
	 */
	private static final double deltat 	= 0.05; // 20Hz


	/**
	 * Initial velocity and force; the sliders overwrite them and InitData derives the motion from
	 * them.
	 */
	private double		m_vel 			= 1;
	private double		m_force 		= 5;
	private double		m_currTime 		= 0;
	private double		m_currPos 		= 0;
	private double		m_currVel 		= 0;
	private double		m_currAcl 		= 0;

	/**
	 * Horizontal pixel shift of the block, computed by CalcCoords from m_currPos.
	 */
	private int			m_blockOffset;
	/**
	 * End of the disc line relative to sDiscPos.
	 */
	private	Point		m_discOffset	= new Point(0,0);
	// point payirs for graphs
	private Point[]		m_PD				= {new Point(0,0),new Point(0,0)};
	/**
	 * Index 1 holds the current plot point and index 0 the previous one; drawGraphBuffer joins
	 * them and drawPoints marks index 1.
	 */
	private Point[]		m_VD				= {new Point(0,0),new Point(0,0)};
	private Point[]		m_PB				= {new Point(0,0),new Point(0,0)};
	private Point[]		m_VB				= {new Point(0,0),new Point(0,0)};

	// roots
	private String m_mediaBase  = null;


	/**
	 * Creates the full-size back buffer and its font. If createImage returns null it draws
	 * straight to the applet's Graphics instead.
	 */
	private synchronized void newBackBuffer()
	{
        backBuffer = getParent().createImage(appWidth, appHeight);
		// Mac OS under Netscape gets an 11-point font; all other platforms get 12.
		if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()){
			font12 = new Font("Arial",Font.PLAIN,11);
			}
		else {
			font12 = new Font("Arial",Font.PLAIN,12);
			}	
        if (backBuffer != null)
            backGC = backBuffer.getGraphics();
        else
            backGC = getGraphics();
        backGC.setFont(font12);
    }


////////////////////////////////////////
// Repainting procedures and functions
////////////////////////////////////////
	private void drawGraphBuffer()
	{
		// The graph buffer exists only after run calls newGraphBuffer, so repaints during loading
		// skip this.
		if (graphBuffer==null) return;
		// Either appends the segment from the previous to the current point on each of the four
		// curves, or wipes the traces by copying the background area under graphRect, shifted by
		// its origin.
		if(!clearTraces)
		{
			// At time zero the previous point comes from before InitData, so no segment is drawn.
			if (m_currTime >0){
				graphGC.setColor(Color.blue);
				graphGC.drawLine(m_PD[0].x - graphRect.x,m_PD[0].y - graphRect.y,m_PD[1].x - graphRect.x,m_PD[1].y - graphRect.y);
				graphGC.drawLine(m_PB[0].x - graphRect.x,m_PB[0].y - graphRect.y,m_PB[1].x - graphRect.x,m_PB[1].y - graphRect.y);
				
				graphGC.setColor(Color.red);
				graphGC.drawLine(m_VD[0].x - graphRect.x,m_VD[0].y - graphRect.y,m_VD[1].x - graphRect.x,m_VD[1].y - graphRect.y);
				graphGC.drawLine(m_VB[0].x - graphRect.x,m_VB[0].y - graphRect.y,m_VB[1].x - graphRect.x,m_VB[1].y - graphRect.y);
				}
			}
		else
			graphGC.drawImage(m_bgImage,-graphRect.x,-graphRect.y,this);
	}


    public void paint(Graphics g)
    {
        // Until run has created the back buffer, only a frame and a "Loading media" line that
        // grows per loaded image are drawn.
        if (backBuffer == null || backGC == null){
            g.setColor(m_stringColor);
            String s = "Loading media";
            for (int i=0; i<m_loadProgress; i++)
                s = s + " .";
            g.drawRect(0,0,appWidth-1,appHeight-1);
            g.drawString(s, 20, 20);
            return;
        	}

	    // The whole scene is rebuilt from the background each paint, so only the graph buffer
	    // keeps history.
	    backGC.drawImage(m_bgImage,0,0,this);
     	// DRAWING MODE and initial values			
			
		m_sdVel.draw(backGC);
		m_sdForce.draw(backGC);			

		// Pause and Init stop the timer and clear m_isRun; the timer is dropped here on the next
		// paint.
		if (!m_isRun)
			if (timer!=null)
			{
				timer.stop();
				timer=null;
			}

			
		// draw the texts
			
		backGC.setColor(Color.black);
		// Slider values are shown rounded to whole numbers.
		backGC.drawString(String.valueOf(Math.round(m_vel)),110,275);
		backGC.drawString(String.valueOf(Math.round(m_force)),89,327);


		// DRAW THE MOVING TABLE AND OBJECT

		// draw block
		backGC.setColor(sObjColor);
		// Block centre x; for v = 1 and force 5 at t = 0.05 the position is 0.0598 m, giving an
		// offset of round(1.96) = 2 pixels.
		int curX=sBlockPos.x+m_blockOffset;
		backGC.fillRect(curX-semiSize,sBlockPos.y-semiSize,sBlockSize,sBlockSize);
		// draw block borders
		backGC.setColor(sBordersObjColor);

		backGC.drawRect(curX-semiSize,sBlockPos.y-semiSize,sBlockSize,sBlockSize);
		backGC.fillRect(curX-2,sBlockPos.y-2,4,4);
			
		// disc
		backGC.drawLine(sDiscPos.x, sDiscPos.y, sDiscPos.x+m_discOffset.x, sDiscPos.y+m_discOffset.y);

		backGC.setColor(Color.red);
		// Draws the force arrow with its tip at the block centre.
		drawForce(backGC,curX);

		// DRAW THE GRAPHS WINDOWS
		drawGraphs(backGC);
		
        // global draw
        g.drawImage(backBuffer,0,0,this);
    }


	/**
	 * The graph buffer is updated here, once per repaint request and not in paint. Repeated or
	 * system-triggered paints therefore do not add segments.
	 */
	public void repaint()
	{
		drawGraphBuffer();
		super.repaint();
	}


	/**
	 * Button.inside takes coordinates relative to the button, so the button's location is
	 * subtracted; the Slider overload below passes applet coordinates straight through.
	 */
	protected boolean IsChangeCursor( zImageButton button, int x, int y)
	{
		Point p = button.location();
		if ( (button.isEnabled()) && (button.inside(x-p.x,y-p.y)) )
			return true;
		else
			return false;		
	}

	
	public boolean mouseUp(Event e, int x, int y)
	{
		return mouseMove(e, x, y);
	}

	protected boolean IsChangeCursor( Slider slider, int x, int y)
	{
		if (slider.isEnabled() && slider.inside(x, y) )
			return true;
		else
			return false;		
	}

	
	/**
	 * Copies the accumulated traces into place, then draws the current-point markers over them.
	 */
	private void drawGraphs(Graphics gdc) {
			gdc.drawImage(graphBuffer,graphRect.x,graphRect.y,this);
			drawPoints(gdc);
		}

////////////////////////////////////////
//  destructor
////////////////////////////////////////

	public void destroy()
	{
        // Loading is waited for first, so run never reaches the fields cleared below.
        if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
        // Removes the buttons from the applet before their references are cleared.
        removeAll();

    	if (timer != null)
		   {
		   timer.stop();
		   timer = null;
		}
		m_loadData 	= null;
		backGC 		= null;
        backBuffer 	= null;
        graphBuffer = null;
        graphGC 	= null;
		
		m_bgImage 		= null;
		m_sliderImage 	= null;
		m_startImage 	= null;
		m_initImage 	= null;
		m_pauseImage = null;
		m_fwImage	= null;
		m_bwImage 	= null;
		m_cleartraceImage	= null;

		m_cleartrace = null;
		m_Start 	= null;
		m_Pause 	= null;
		m_Init 		= null;
		m_fw 		= null;
		m_bw 		= null;
		m_sdVel 	= null;
		m_sdForce 	= null;
	}


////////////////////////////////////////
//  init functions
////////////////////////////////////////
	protected synchronized void InitData()
	{
		// Resets to time zero using the current slider values; it is called at load, on Init, and
		// whenever a slider moves.
		m_currTime		= 0;
		m_currPos		= 0;
		m_currVel		= m_vel;
		// The acceleration stays constant for the whole run; velocity and position are derived
		// from it in Forward and Backward.
		m_currAcl		= m_force/sMass;
		m_blockOffset	= 0;
		// Sets the disc line pointing right (angle 0); CalcCoords below recomputes the same value
		// from position 0.
		m_discOffset.move(sDiscRad,0);
		CalcCoords();
	}


	public void update(Graphics g){
		paint(g);
	}


    /**
     * Advances one step unless a limit is reached. Velocity and position are computed from v + a·t
     * and v·t + ½·a·t², not accumulated, so Backward returns to exactly the values of an earlier
     * time.
     */
    public synchronized void Forward()
    {
        if(!isLimitEnd())
        {
	    	m_currTime=MMath.round(m_currTime+deltat,2);
			// Example with v = 1 and a = 7.8125: at t = 1.2, position is 1.2 + 3.90625 × 1.44 =
			// 6.825 m, which reaches sMaxPos, so the run ends there.
			m_currVel=m_vel+m_currAcl*m_currTime;				
			m_currPos=m_vel*m_currTime+0.5*m_currAcl*m_currTime*m_currTime;
			CalcCoords();
			}
		// Runs even when no step was taken, so the next repaint draws a segment instead of
		// clearing the graphs.
		clearTraces = false;
    }

	private synchronized void newGraphBuffer()
	{
		// Sized to graphRect; falls back to the applet's Graphics if the image cannot be created.
		graphBuffer = getParent().createImage(graphRect.width,graphRect.height);
		graphGC = graphBuffer!=null ? graphBuffer.getGraphics() : getGraphics();
		}


    public synchronized void Backward()
    {
        // Steps back one deltat unless time is already zero; it uses the same closed-form
        // equations as Forward.
        if (!isLimitStart())
        {
	    	m_currTime	=	MMath.round(m_currTime-deltat,2);
			m_currVel	=	m_vel+m_currAcl*m_currTime;				
			m_currPos	=	m_vel*m_currTime+0.5*m_currAcl*m_currTime*m_currTime;
			CalcCoords();
			}

		clearTraces = false;
    }


////////////////////////////////////////
//  zTimer interfaces function
////////////////////////////////////////
    public void timerAction(zTimer t){
		// Called by zTimer each tick while running; one tick advances the simulation by deltat.
		Forward();

		if (!isLimitEnd()){
			repaint();
			  }
		else{	// at the limit end, act as if pause was pressed
			action( null, m_Pause );
			}
    }


	private void drawForce(Graphics gdc,int n)
	{
		// Arrow length is 6 pixels per force unit; for force 5 it is 30 pixels, and the sign picks
		// the side the arrow extends from the tip.
		int m=(int)(m_force*6.0);

		if(m>0)
		{
			// Above 10 pixels, a 10-pixel head is drawn with a shaft 10 pixels wide back to n - m;
			// shorter arrows are just a triangle of length m.
			if(m>10)
			{
				gdc.drawLine(n,sBlockPos.y,n-10,sBlockPos.y-10);
				gdc.drawLine(n-10,sBlockPos.y-10,n-10,sBlockPos.y-5);
				gdc.drawLine(n-10,sBlockPos.y-5,n-m,sBlockPos.y-5);
				gdc.drawLine(n-m,sBlockPos.y-5,n-m,sBlockPos.y+5);
				gdc.drawLine(n-10,sBlockPos.y+5,n-m,sBlockPos.y+5);
				gdc.drawLine(n-10,sBlockPos.y+10,n-10,sBlockPos.y+5);
				gdc.drawLine(n,sBlockPos.y,n-10,sBlockPos.y+10);
			}
			else
			{
				gdc.drawLine(n,sBlockPos.y,n-m,sBlockPos.y-10);
				gdc.drawLine(n-m,sBlockPos.y-10,n-m,sBlockPos.y+10);
				gdc.drawLine(n-m,sBlockPos.y+10,n,sBlockPos.y);
			}
		}
		else if(m<0)
		{
			// For negative force m is negative, so n - m lies to the right of the block centre and
			// the arrow points left.
			if(m<-10)
			{
				gdc.drawLine(n,sBlockPos.y,n+10,sBlockPos.y-10);
				gdc.drawLine(n+10,sBlockPos.y-10,n+10,sBlockPos.y-5);
				gdc.drawLine(n+10,sBlockPos.y-5,n-m,sBlockPos.y-5);
				gdc.drawLine(n-m,sBlockPos.y-5,n-m,sBlockPos.y+5);
				gdc.drawLine(n+10,sBlockPos.y+5,n-m,sBlockPos.y+5);
				gdc.drawLine(n+10,sBlockPos.y+10,n+10,sBlockPos.y+5);
				gdc.drawLine(n,sBlockPos.y,n+10,sBlockPos.y+10);
			}
			else
			{
				gdc.drawLine(n,sBlockPos.y,n-m,sBlockPos.y-10);
				gdc.drawLine(n-m,sBlockPos.y-10,n-m,sBlockPos.y+10);
				gdc.drawLine(n-m,sBlockPos.y+10,n,sBlockPos.y);
			}
		}
	}

////////////////////////////////////////
//   messages handlers
////////////////////////////////////////

    public boolean action( java.awt.Event e, java.lang.Object w )
    {
		// Start locks the sliders and step buttons and runs a new timer, stopping any earlier one
		// first.
		if( m_Start == w ){
			m_sdVel.disable();
			m_sdForce.disable();
			m_Start.disable();
			m_Pause.enable();
			m_bw.disable();
			m_fw.disable();
			
			m_isRun = true;
			if (timer!=null)
				timer.stop();
			// Creates a timer with this applet as listener and 50 as its second argument, the same
			// figure as deltat expressed in milliseconds.
			timer = new zTimer(this,50);
			timer.start();
			}
		else if( m_Init == w ){
			m_isRun = false;
			if (timer!=null)
				timer.stop();
			// Init returns to time zero; Backward stays disabled because isLimitStart is now true.
			InitData();
			m_sdVel.enable();
			m_sdForce.enable();
			m_Start.enable();
			m_Pause.disable();
			m_bw.disable();
			m_fw.enable();
			repaint();
			}
        else if( m_Pause == w ){
			if (timer!=null)
				timer.stop();
			m_isRun = false;
			m_Pause.disable();
			m_bw.enable();
			// Start and Forward are re-enabled only when there is room left to move; at the limit
			// end only Backward stays available.
			if (!isLimitEnd()){
				m_Start.enable();
				m_fw.enable();
				}
			repaint();
			}
        else if( m_fw == w ){
			Forward();		
			m_bw.enable();
			// At the limit end both Start and Forward are disabled, and the forward button's stop
			// is called.
			if( isLimitEnd()  ){
				m_Start.disable();
				m_fw.disable();
				m_fw.stop();
				}
			m_sdVel.disable();
			m_sdForce.disable();
			repaint();
			}
        else if( m_bw == w ){
			Backward();
			m_Start.enable();
			m_fw.enable();
			// At time zero the backward button is disabled and stopped; Start and Forward are
			// enabled after any backward step.
			if( isLimitStart()  ){
				m_bw.disable();
				m_bw.stop();
				}
			m_sdVel.disable();
			m_sdForce.disable();
			repaint();
			}
        else if( m_cleartrace == w ){
			// The next repaint fills the graph buffer with background. Traces resume on the
			// following Forward or Backward call.
			clearTraces = true;
			repaint();
			}
        else if( m_sdVel == w ){
			// A new slider value resets the simulation to time zero via InitData, so a partial run
			// is discarded.
			m_vel = ((Slider)w).getAbsolutPosition();
			InitData();
			repaint();
			}
        else if( m_sdForce	== w ){
			m_force = ((Slider)w).getAbsolutPosition();
			InitData();
			repaint();
			}
        return true;
    }

    public boolean mouseDown( Event evt, int x, int y )
    {
        // Mouse events are passed to the sliders only after run has built them and the back
        // buffer.
        if (backBuffer != null) {
			m_sdVel.mouseDown(x, y);
			m_sdForce.mouseDown(x, y);
			}
        return true;
    }

    public boolean mouseDrag( Event evt, int x, int y )
    {
        if (backBuffer != null) {
			m_sdVel.mouseDrag(x, y);
			m_sdForce.mouseDrag(x, y);			
			}
        return true;
    }

    public boolean mouseMove( Event ev, int x, int y )
    {
        if (backBuffer != null){
			m_sdVel.mouseMove(x, y);
			m_sdForce.mouseMove(x, y);			

			Container owner = getParent();
			if (owner instanceof Frame) {
				// When the applet sits directly in a Frame, the hand cursor shows over any enabled
				// slider or button and the default cursor elsewhere.
				if ( IsChangeCursor(m_sdVel,x,y) || IsChangeCursor(m_sdForce,x,y) ||
						IsChangeCursor(m_Start,x,y) || IsChangeCursor(m_Init,x,y) ||
							IsChangeCursor(m_Pause,x,y) || IsChangeCursor(m_cleartrace,x,y) ||
							IsChangeCursor(m_bw,x,y) || IsChangeCursor(m_fw,x,y) 
						)
					((Frame) owner).setCursor(Frame.HAND_CURSOR);
				else
					((Frame) owner).setCursor(Frame.DEFAULT_CURSOR);
				}
            
			}
        return true;
    }

	private void drawPoints(Graphics g)
	{
		//draw point value 

		g.setColor(Color.blue);
		// Each marker is a 4×4 square centred on the current point.
		g.fillRect(m_PD[1].x-2,m_PD[1].y-2,4,4);	// draw current point of DISC POS

		g.fillRect(m_PB[1].x-2,m_PB[1].y-2,4,4);	// draw current point of BLOCK POS

		g.setColor(Color.red);		
		g.fillRect(m_VD[1].x-2,m_VD[1].y-2,4,4);	// draw current point of DISC POS VEL

		g.fillRect(m_VB[1].x-2,m_VB[1].y-2,4,4);	// draw current point of BLOCK POS VEL

	}


	protected void CalcCoords(){	
		// Example: position 6.4 m gives round(6.4 × 32.8125) = 210 pixels.
		m_blockOffset = (int)Math.round( m_currPos*factorB);
		// The position in metres is used as an angle in radians, so 0.0598 gives an offset of
		// about (26, 2) with screen y pointing down.
		m_discOffset.move( 	(int)Math.round( sDiscRad*Math.cos(m_currPos)*factorD),
							(int)Math.round( sDiscRad*Math.sin(m_currPos)*factorD) );
		
		// coords for current cursor point (cursor points are second, first is a previous cursor)
			
		int dx = (int)Math.round(m_currTime * factorX);

		// The current points become the previous ones before the new ones are computed;
		// drawGraphBuffer joins each pair.
		m_PD[0].move( m_PD[1].x, m_PD[1].y );
		m_VD[0].move( m_VD[1].x, m_VD[1].y );
		m_PB[0].move( m_PB[1].x, m_PB[1].y );
		m_VB[0].move( m_VB[1].x, m_VB[1].y );

		// Graph y is the baseline minus the scaled value, so positive values plot upward; e.g.
		// position 6.4 sits 64 pixels above y = 143.
		m_PD[1].move( sDP0.x+dx, sDP0.y - (int)Math.round(m_currPos * factorDP_Y ) );
		m_VD[1].move( sDV0.x+dx, sDV0.y - (int)Math.round(m_currVel * factorDV_Y ) );
		m_PB[1].move( sBP0.x+dx, sBP0.y - (int)Math.round(m_currPos * factorBP_Y ) );
		m_VB[1].move( sBV0.x+dx, sBV0.y - (int)Math.round(m_currVel * factorBV_Y ) );
		}



 	public void run()
    {
        // Each image load raises the progress count and repaints the loading message, but only if
        // init obtained a Graphics.
        m_loadProgress = 0;
        m_bgImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file1"));
        m_loadProgress++;
        if (m_gr != null)
            repaint();

        m_sliderImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file2"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();

		m_startImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file3"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();

		m_initImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file4"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();

		m_pauseImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file5"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();


		m_fwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file6"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();

		m_bwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file7"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();


		m_cleartraceImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase + getParameter("file8"));
        m_loadProgress++;
        if(m_gr!=null)
            repaint();




		m_Start = new zImageButton(m_startImage);
		this.add(m_Start);
        // Each button's height is a quarter of its image's height (unsigned shift by 2).
        m_Start.reshape(7,368,m_startImage.getWidth(this), m_startImage.getHeight(this)>>>2 );
        m_Start.hide();	        

		m_Pause = new zImageButton(m_pauseImage);
		this.add(m_Pause);
        m_Pause.reshape( 106,368,m_pauseImage.getWidth(this), m_pauseImage.getHeight(this)>>>2 );
        m_Pause.hide();	        

		m_Init = new zImageButton(m_initImage);
		this.add(m_Init);
        m_Init.reshape( 205,368,m_initImage.getWidth(this), m_initImage.getHeight(this)>>>2 );
        m_Init.hide();	        

		m_bw = new advImageButton(m_bwImage,500,50);
		this.add(m_bw);
        m_bw.reshape( 304,368,m_bwImage.getWidth(this), m_bwImage.getHeight(this)>>>2 );
        m_bw.hide();	        
        

		m_fw = new advImageButton(m_fwImage,500,50);
		this.add(m_fw);
        m_fw.reshape( 403,368,m_fwImage.getWidth(this), m_fwImage.getHeight(this)>>>2 );
        m_fw.hide();	        

		m_cleartrace = new zImageButton(m_cleartraceImage);
		this.add(m_cleartrace);
        m_cleartrace.reshape(46,211,m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this)>>>2);
        m_cleartrace.hide();	        
                
		// Sliders are positioned in applet coordinates and set to the current velocity and force
		// before being shown.
		m_sdVel = new Slider(m_sliderImage, 11, 293, 159, 293, 20, -10, 10, this);
		m_sdVel.setAbsolutPosition(m_vel);
		m_sdVel.show();	        

		m_sdForce = new Slider(m_sliderImage, 11, 345, 159, 345, 10, -5, 5, this);
		m_sdForce.setAbsolutPosition(m_force);
		m_sdForce.show();	        

		// State and buffers must exist before the buttons are shown and before paint leaves the
		// loading screen.
		InitData();
        newBackBuffer();
		newGraphBuffer();
		if (zUtil.sysIsMacOS())
			try{
				Thread.sleep(500);
				}
			catch(Exception e){
				}
		
        // The buttons are shown after this first full repaint. Pause and Backward start disabled
        // because nothing is running and time is zero.
        repaint();

		m_Start.show();
        m_Init.show();        
        m_Pause.show();        
        m_Pause.disable();//by default start button is enable 
		m_fw.show();
        m_bw.show(); 
		m_bw.disable();         		
        m_cleartrace.show();
    }




////////////////////////////////////////
//  main window constructor
////////////////////////////////////////
    public void init()
    {
        // A null layout lets run place every control at fixed pixels with reshape.
        this.setLayout(null);
        appHeight = size().height;
        appWidth = size().width;
        // Used by run only to check that repainting is possible while loading.
        m_gr = getGraphics();

        String tmpString = getParameter("background");
        if( tmpString != null)
        {
            Color tmpColor = zUtil.parseHTMLColor(tmpString);
            if( tmpColor != null)
            {
                this.setBackground(tmpColor);
                // Each RGB channel is inverted, e.g. white (255, 255, 255) gives black text.
                m_stringColor = new Color(255-tmpColor.getRed(),
                                    255-tmpColor.getGreen(),
                                    255-tmpColor.getBlue());
            }
        }
        
        m_mediaBase = getParameter("mediabase");
        // An absent mediabase parameter becomes an empty prefix, so image names are resolved from
        // the code base alone.
        if( m_mediaBase == null ) m_mediaBase = "";

        // Media loading runs on its own thread, so init returns at once and paint shows progress
        // meanwhile.
        m_loadData = new Thread(this);
        m_loadData.start();
    }


	protected boolean isLimitEnd()
	{
		// True when the position reaches ±6.4 m or time reaches 4 s, whichever comes first; with
		// the default v = 1 and force 5 the position limit ends the run at t = 1.2.
		if ( (m_currPos >= sMaxPos) || (m_currPos <= -sMaxPos) || (m_currTime >=4) )
			return true;
		else
			return false;		
	}


	protected boolean isLimitStart()
	{
		// Time is compared after conversion to float.
		if ( (float)m_currTime <=0 )
			return true;
		else
			return false;		
	}


};
