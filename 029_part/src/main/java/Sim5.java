/*
 * Simulates a satellite orbiting a fixed planet under inverse-square gravity and draws the
 * trajectory, velocity and force arrows and optional swept-area triangles in an applet. init reads
 * the page parameters and starts a loader thread that runs run(), which loads eleven images, then
 * builds the buttons, numeric fields, sliders and off-screen buffers and finally shows the
 * controls. action handles every control: Start creates a zTimer whose timerAction steps the
 * simulation with Forward and repaints, while the step buttons call Forward or Backward directly.
 * The m_curr* state is written by the synchronized InitData, Forward and Backward and read by
 * paint. paint composes each frame in backBuffer, keeping the trace in graphBuffer across frames.
 */
import com.maris.awt.NumericField;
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
import java.awt.Polygon;
import java.awt.Rectangle;

public class Sim5 extends Applet implements Runnable, zITimerListener {

  /**
   * Text colour; init replaces it with the complement of the background colour, so a white
   * background gives black text.
   */
  protected Color    m_stringColor = Color.black;

  /**
   * Loader thread that runs run(); destroy waits for it before clearing fields.
   */
  protected Thread   m_loadData = null;
  protected Graphics m_gr       = null;

  /**
   * backBuffer stays null until run calls newBackBuffer, after the sliders exist, so paint and the
   * mouse handlers use it as the signal that loading is done.
   */
  private Graphics   backGC      = null;
  private Image      backBuffer  = null;

  /**
   * Number of images loaded so far, from 0 to 11; the loading screen draws one " ." per image.
   */
  protected int      m_loadProgress = 0;

  private Image m_bgImage         = null;
  private Image m_sliderImage     = null;
                
  private Image m_planetImage     = null;
  private Image m_satelliteImage  = null;
                
  private Image m_startImage      = null;
  private Image m_initImage       = null;
  private Image m_pauseImage      = null;
  private Image m_fwImage         = null;
  private Image m_bwImage         = null;
 	private	Image m_kepler2lawImage  = null;
 	private	Image m_kepler2law2Image = null;

  private zImageButton m_Start = null;
  private zImageButton m_Init  = null;
  private zImageButton m_Pause = null;
  private zImageButton m_Kepler2law  = null;
  private zImageButton m_Kepler2law2 = null;

  private advImageButton m_fw  = null;
  private advImageButton m_bw  = null;

  private Slider m_sdVel  = null;
  private Slider m_sdDist = null;
  private Slider m_sdMass = null;

  private NumericField m_tfVel  = null;
  private NumericField m_tfDist = null;
  private NumericField m_tfMass = null;

  /**
   * Satellite masses from 5 to 100 map linearly onto image diameters from 8 to 16 pixels in
   * SatelliteRadius.
   */
  private static final double minSatelliteMass  =    5;
  private static final double maxSatelliteMass  =  100;
  private static final int    minSatelliteSize  =    8;
  private static final int    maxSatelliteSize  =   16;

  private boolean      m_isRun = false;

  private zTimer       timer = null;

  private int appWidth ;
  private int appHeight;

  private Font font12  = null;
  private Font font10   = null;

  /**
   * Area of the applet, in applet pixels, where graphBuffer is copied; the trace and triangles are
   * drawn relative to its corner.
   */
  private static final Rectangle graphRect = new Rectangle(34, 4, 258, 258);
  
  /**
   * Holds the trace lines and triangles across frames; only EraseGraphBuffer clears it.
   */
  private Graphics graphGC = null;
  private Image    graphBuffer = null;
  
  /**
   * Pixels per simulation unit, so the starting distance 80 is drawn 120 pixels from the planet
   * centre.
   */
  private static final double factor     = 1.5;
  private static final double G          = 1;
  private static final double planetMass =  10000;
  
  /**
   * Planet centre in applet pixels; paint flips the y axis so positive simulation y is drawn
   * upward.
   */
  private static final int    xCenter = 160;
  private static final int    yCenter = 132;

  /**
   * Time step for Forward and Backward; 240 steps reach time 12, the earliest end time isLimitEnd
   * accepts.
   */
  private static final double deltat  = 0.05;

  /**
   * These starting values match the slider positions and field values set in run.
   */
  private double m_vel   =   8;
  private double m_dist  =  80;
  private double m_mass  =  50;
  /**
   * For mass 50: 8 + 8*(45/95) = 11.79, truncated to 11 and halved by the shift to 5 pixels.
   */
  private int satelliteRadius =  SatelliteRadius(m_mass);
  private int planetRadius;

  private double m_currTime = 0;
  private double m_currVelX;
  private double m_currVelY;
  private double m_currX;
  private double m_currY;
  private double m_currSpeed;
  private double m_currForce;

  /**
   * Pixel position from the previous frame, used as the start of the next trace segment.
   */
  private int    m_satX;
  private int    m_satY;

  	/**
  	 * Vertex 0 is set to the planet centre in graphBuffer coordinates by init; paint keeps the
  	 * last two satellite positions in vertices 1 and 2, so each filled triangle is the area swept
  	 * in one frame.
  	 */
  	private	Polygon m_keplerPol = new Polygon(new int[3], new int[3], 3);
  	/**
  	 * Time window in which paint fills triangles; -1 for both means no window is set.
  	 */
  	private	double m_keplerTimeOn  = -1;
  	private double m_keplerTimeOff = -1;

//
// Params definitions
//
  private String m_mediaBase = null ;

  /**
   * Only after loading has finished (backBuffer set) are the sliders fed the pointer; the hand
   * cursor is set only when the parent is a Frame and the pointer is over an enabled control.
   */
  public boolean mouseMove(Event evt, int x, int y){
    
    if(backBuffer != null){

		m_sdVel.mouseMove(x, y);
		m_sdDist.mouseMove(x, y);
		m_sdMass.mouseMove(x, y);


      Container p = getParent();
      if(p instanceof java.awt.Frame){    

    	  if((IsChangeCursor(m_sdVel, x, y)) || (IsChangeCursor(m_sdDist, x, y)) || (IsChangeCursor(m_sdMass, x, y)) ||
    	  		 (IsChangeCursor(m_Start, x, y)) || (IsChangeCursor(m_Init, x, y)) || (IsChangeCursor(m_Pause, x, y)) ||
    	  		 (IsChangeCursor(m_Kepler2law, x, y)) || (IsChangeCursor(m_bw, x, y)) || (IsChangeCursor(m_fw, x, y)) )
		    ((java.awt.Frame)p).setCursor(Frame.HAND_CURSOR);
		      else
		    ((java.awt.Frame)p).setCursor(Frame.DEFAULT_CURSOR);
      }
    }

    return true;
  }

  private synchronized void newBackBuffer(){

	// If createImage returns null, backGC falls back to the on-screen graphics so painting still
	// works without double buffering.
	backBuffer = getParent().createImage(appWidth, appHeight);
 	  // Under Netscape on Mac OS both fonts are one point smaller.
 	  if(zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
		font12 = new Font("Arial", Font.PLAIN, 11);
		font10 = new Font("Arial", Font.PLAIN, 9 );
      } else {
		font12 = new Font("Arial", Font.PLAIN, 12);
		font10 = new Font("Arial", Font.PLAIN, 10);
	  }

	if(backBuffer != null)
	  backGC = backBuffer.getGraphics();
	else
	  backGC = getGraphics();
  }
	
  /**
   * Linear map from mass to diameter, then halved: mass 5 gives 8 and radius 4, mass 100 gives 16
   * and radius 8.
   */
  private static int SatelliteRadius(double mass){
	return ((int) (minSatelliteSize + (maxSatelliteSize-minSatelliteSize)*((mass-minSatelliteMass)/(maxSatelliteMass-minSatelliteMass)))) >>> 1;
  }

  public void paint(Graphics g){

    if(backBuffer != null && backGC != null) {

      // Init and Pause stop the timer and clear m_isRun; it is dropped here, on the first paint
      // after them.
      if((!m_isRun) && (timer!= null)) {
		    timer.stop();
		    timer = null;
      }

      backGC.drawImage(m_bgImage, 0, 0, this);
				
			// Simulation to pixel conversion: at the start (80, 0) gives dx 120, so the satellite
			// is drawn at (280, 132).
			int dx = (int) Math.round(m_currX*factor);
			int dy = (int) Math.round(m_currY*factor);
			int ix = xCenter+dx;
			int iy = yCenter-dy;

			// Inside the window each frame shifts the newest vertex to vertex 1 and stores the
			// current position as vertex 2. Vertices are also updated before the window opens, so
			// vertex 1 already holds a real position at the first fill.
			if(m_currTime <= m_keplerTimeOff) {
		  		m_keplerPol.xpoints[1] = m_keplerPol.xpoints[2];
		 		m_keplerPol.ypoints[1] = m_keplerPol.ypoints[2];
		  		m_keplerPol.xpoints[2] = ix-graphRect.x;
		  		m_keplerPol.ypoints[2] = iy-graphRect.y;

		  		if(	m_currTime >= m_keplerTimeOn) {
	          		graphGC.setColor(Color.gray.brighter());
	          		graphGC.fillPolygon(m_keplerPol);
		    	}			
	    	} else {
	    		// Once a window has passed and second-law mode is on, the next one opens half a
	    		// time unit later and lasts one unit: a window from 3 to 4 is followed by one from
	    		// 4.5 to 5.5.
	    		if(m_Kepler2law2.isVisible()) {
	    	  		m_keplerTimeOn = m_keplerTimeOff + 0.5;
	    	  		m_keplerTimeOff = m_keplerTimeOn + 1;
	    		}		
	    	}	

	    // At time 0 the previous pixel position is stale, so no segment is drawn.
	    if(m_currTime > 0) {
		  graphGC.setColor(Color.black);
		  graphGC.drawLine(m_satX-graphRect.x, m_satY-graphRect.y, ix-graphRect.x, iy-graphRect.y);
		}

		m_satX = ix;
		m_satY = iy;

		// The trace is copied before the planet and satellite so they are drawn over it.
		backGC.drawImage(graphBuffer, graphRect.x, graphRect.y, this);

		// Planet
		backGC.drawImage(m_planetImage, xCenter-planetRadius, yCenter-planetRadius, this);

		// Satellite 
		int satDiameter = satelliteRadius << 1;
		backGC.drawImage(m_satelliteImage, ix-satelliteRadius, iy-satelliteRadius, satDiameter, satDiameter, this);

		// Time and speed readouts
		backGC.setFont(font12);
		backGC.setColor(m_stringColor);
 		backGC.drawString(zUtil.formatDouble(MMath.round(m_currTime, 2), 2), 450, 38);
 		backGC.drawString(zUtil.formatDouble(m_currSpeed, 2), 450, 72);

		// Velocity vector
		backGC.setColor(Color.red);
        // The velocity arrow is 3 pixels per unit of velocity; the starting velocity 8 along +y
        // gives an arrow 24 pixels up.
        int vectX = ix+(int) Math.round(m_currVelX*3);
        int vectY = iy-(int) Math.round(m_currVelY*3);
        backGC.drawString("V", vectX-10, vectY+4);
        Primitive.vectorDraw(backGC, new Point(ix, iy), 
   			                 new Point(vectX, vectY), 
   			                 new Dimension(10, 6), 7);

		// Force vector
		backGC.setColor(Color.blue);
		// The force arrow runs from the satellite toward the planet, with the offset shortened by
		// m_currForce*0.25 units against m_dist. At the start F = 10000*50/6400 = 78.125, so
		// factor2 = (80-19.53)/80 = 0.756 and the arrow is about 29 pixels long.
		double factor2 = (m_dist-m_currForce*0.25)/m_dist;
        vectX = xCenter + (int) Math.round(factor2*dx);
        vectY = yCenter - (int) Math.round(factor2*dy);
		backGC.drawString("F", vectX-10, vectY+4);
        Primitive.vectorDraw(backGC, new Point(xCenter+dx, yCenter-dy), 
   			                 new Point(vectX, vectY), 
   			                 new Dimension(10, 6), 7);

	    backGC.setColor(Color.black);
		backGC.drawString("arbitrary units", 11, 19);

	    m_sdVel.draw(backGC);
	    m_sdDist.draw(backGC);
	    m_sdMass.draw(backGC);

 		g.drawImage(backBuffer, 0, 0, this);
      
      } else {

        // Loading screen shown until run has created the back buffer.
        g.setColor(m_stringColor);
        String str = "Loading media";
        for (int i = 0; i < m_loadProgress; i++)
          str += " .";

        g.drawRect(0, 0, appWidth-1, appHeight-1);
        g.drawString(str, 20, 20);
      }
  }	

  /**
   * Buttons are components, so the applet point is moved into the button's own coordinates before
   * inside is tested.
   */
  protected boolean IsChangeCursor(zImageButton bt, int x, int y){

    Point p = bt.location();
    if(bt.isEnabled() && (bt.inside(x-p.x, y-p.y))){
		return true ;
    } else {
		return false ;
    }
  }
    
  /**
   * Releasing the mouse goes through mouseMove, so the sliders get the final position and the
   * cursor is updated.
   */
  public boolean mouseUp(Event evt, int x, int y){
  	return mouseMove(evt, x, y);
  }

  /**
   * Sliders are only drawn onto the back buffer and are not added as components, so the applet
   * coordinates are passed unchanged.
   */
  protected boolean IsChangeCursor(Slider sd, int x, int y){

	if(sd.isEnabled() && (sd.inside(x, y))) {
		return true ;
	} else {
		return false ;
	}
  }

  public void destroy(){

    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    removeAll();

    // Stopping the timer ends timerAction calls before the controls are cleared.
    if (timer != null) {
        timer.stop();
        timer = null;
    }

    m_loadData = null;
    
    backGC = null;
    backBuffer = null;

    graphBuffer = null;
    graphGC = null;

    m_bgImage        = null;
    m_sliderImage    = null;
    m_planetImage    = null;
    m_satelliteImage = null;
    
    m_startImage     = null;
    m_initImage      = null;
    m_pauseImage     = null;
    m_fwImage        = null;
    m_bwImage        = null;

  m_kepler2lawImage  = null;
  m_kepler2law2Image = null;

    m_Kepler2law = null;
    m_Kepler2law2 = null;
    m_Start        = null;
    m_Pause        = null;
    m_Init         = null;

    m_fw    = null;
    m_bw    = null;

    m_sdVel   = null;
    m_sdDist  = null;
    m_sdMass  = null;

    m_tfVel  = null;
    m_tfDist = null;
    m_tfMass = null;
  }

  /**
   * Puts the satellite on the +x axis at distance m_dist, moving along +y at speed m_vel, and
   * computes the starting force for the force arrow.
   */
  protected synchronized void InitData(){

	m_currTime = 0;
	m_currX = m_dist;
	m_currY = 0;
	m_currVelX = 0;
	m_currVelY = m_vel;
	m_currSpeed = m_vel;
	double d = Math.sqrt(m_currX*m_currX + m_currY*m_currY);
    m_currForce = G*(planetMass*m_mass)/(d*d);
  }

  /**
   * Calls paint directly, skipping AWT's default clear, so the full redraw from the back buffer
   * does not flicker.
   */
  public void update(Graphics g){

    paint(g);
  }

  /**
   * Semi-implicit Euler step: the velocity is updated from the acceleration at the current
   * position, then the position moves with the new velocity. The acceleration is G*planetMass/d²
   * toward the planet, so the satellite mass cancels and changes only the force readout and image
   * size. Time is rounded to two decimals so repeated steps do not drift.
   */
  public synchronized void Forward(){

    if(!isLimitEnd()) { 
		m_currTime = MMath.round(m_currTime + deltat, 2);
		double d = Math.sqrt(m_currX*m_currX + m_currY*m_currY);
	    m_currForce = G*(planetMass*m_mass)/(d*d);
	    double ax = - m_currForce*m_currX/(m_mass*d);
	    double ay = - m_currForce*m_currY/(m_mass*d);
		m_currVelX = m_currVelX + ax*deltat;
		m_currVelY = m_currVelY + ay*deltat;
		m_currX = m_currX + m_currVelX*deltat;
		m_currY = m_currY + m_currVelY*deltat;
    	m_currSpeed = Math.sqrt(m_currVelX*m_currVelX+m_currVelY*m_currVelY);
    }  
  }

  private synchronized void newGraphBuffer(){

	graphBuffer = getParent().createImage(graphRect.width, graphRect.height);

	graphGC =  (graphBuffer != null) ?  graphBuffer.getGraphics() : getGraphics();
	EraseGraphBuffer();
	
  }

  /**
   * Undoes Forward in reverse order. It moves the position back with the current velocity, then
   * subtracts the acceleration at that restored position, which is the acceleration Forward used.
   * A Forward then Backward pair returns the same state up to floating-point rounding.
   */
  public synchronized void Backward(){

    if(!isLimitStart()) { 
		m_currTime = MMath.round(m_currTime - deltat, 2);
		m_currX = m_currX - m_currVelX*deltat;
		m_currY = m_currY - m_currVelY*deltat;

		double d = Math.sqrt(m_currX*m_currX + m_currY*m_currY);
	    m_currForce = G*(planetMass*m_mass)/(d*d);
	    double ax = - m_currForce*m_currX/(m_mass*d);
	    double ay = - m_currForce*m_currY/(m_mass*d);
		m_currVelX = m_currVelX - ax*deltat;
		m_currVelY = m_currVelY - ay*deltat;
    	m_currSpeed = Math.sqrt(m_currVelX*m_currVelX+m_currVelY*m_currVelY);
     } 
  }

  /**
   * At the end of the run, the Pause branch of action stops the timer and sets the button states.
   */
  public void timerAction(zTimer t){

    Forward();
    if(!(isLimitEnd())) {
      repaint();
    } else {
      action(null, m_Pause);
    }
  }

  public boolean action(Event evt, Object arg){

    if(m_Start == arg){

	  // Unconfirmed edits in the fields are applied before the run starts, so the trajectory uses
	  // what is shown.
	  UpdateTextFields();
      m_sdVel.disable();
      m_sdDist.disable();
      m_sdMass.disable();
		
      m_tfVel.disable();
      m_tfDist.disable();
      m_tfMass.disable();

      m_Start.disable();
      m_Pause.enable();
      m_bw.disable();
      m_fw.disable();

      m_isRun = true;
      // Any earlier timer is stopped before being replaced, so only one timer drives Forward.
      if (timer != null) timer.stop();
	  timer = new zTimer(this, 50);
      timer.start();

 	} else if(m_Init == arg){

      // The timer is stopped but kept; paint drops it on the next frame because m_isRun is false.
      m_isRun = false;
      if(timer != null) {
	  	    timer.stop();
      }

      EraseGraphBuffer();
	  InitData();
      m_sdVel.enable();
      m_sdDist.enable();
      m_sdMass.enable();
		
      m_tfVel.enable();
      m_tfDist.enable();
      m_tfMass.enable();

      m_Start.enable();
      m_Pause.disable();
      m_bw.disable();
      m_fw.enable();
      
      // With second-law mode on, the time was just reset to 0, so the first window runs from 1 to
      // 2.
      setKeplerTime();
      repaint();

   } else if(m_Pause == arg){

      if(timer != null) timer.stop();
      m_isRun = false;
      m_Pause.disable();
      m_bw.enable();
	  // At the end of the run Start and forward stay disabled, so only backward stepping remains.
	  if(!isLimitEnd()) {
		m_Start.enable();
      	m_fw.enable();
	  }
      repaint();

	} else if(m_fw == arg) {

	  UpdateTextFields();
	  Forward();
	  m_bw.enable();
	  if(isLimitEnd()) {
	  	m_Start.disable();
	  	m_fw.disable();
   	  	m_fw.stop();
      }
      // Parameter inputs stay locked while the satellite is away from the start; Init unlocks
      // them.
      m_sdVel.disable();
      m_sdDist.disable();
      m_sdMass.disable();
		
      m_tfVel.disable();
      m_tfDist.disable();
      m_tfMass.disable();

	  repaint();
	} else if(m_bw == arg) {

	  UpdateTextFields();
	  Backward();
	  m_Start.enable();
	  m_fw.enable();
	  if(isLimitStart()) {
	  	m_bw.disable();
		m_bw.stop();
      }
      m_sdVel.disable();
      m_sdDist.disable();
      m_sdMass.disable();
		
      m_tfVel.disable();
      m_tfDist.disable();
      m_tfMass.disable();

	  repaint();
	} else if(m_Kepler2law == arg) {
	    // Both mode buttons sit at (368, 108) and only one is visible; m_Kepler2law2 being visible
	    // means triangle shading is on.
	    m_Kepler2law2.show(true);
	    m_Kepler2law.show(false);
	    setKeplerTime();
	    repaint();
	} else if(m_Kepler2law2 == arg) {
	    m_Kepler2law.show(true);
	    m_Kepler2law2.show(false);
	    setKeplerTime();
	    repaint();

	} else if(m_sdVel == arg) {

      // Any parameter change resets the simulation to the new starting conditions and mirrors the
      // value into the paired control.
      m_vel = ((Slider) arg).getAbsolutPosition();

      m_tfVel.setValue(m_vel);
	  InitData();
      repaint();

	} else if(m_sdDist == arg) {

      m_dist = ((Slider) arg).getAbsolutPosition();

      m_tfDist.setValue(m_dist);
	  InitData();
      repaint();

	} else if(m_sdMass == arg) {

      m_mass = ((Slider) arg).getAbsolutPosition();

      m_tfMass.setValue(m_mass);
      // Mass also sets the drawn satellite size.
      satelliteRadius = SatelliteRadius(m_mass);
	  InitData();
      repaint();

	} else if(m_tfMass == arg) {

      m_mass = m_tfMass.getValue();

      m_sdMass.setAbsolutPosition(m_mass);
      satelliteRadius = SatelliteRadius(m_mass);
	  InitData();
      repaint();

	} else if(m_tfVel == arg) {

      m_vel = m_tfVel.getValue();

      m_sdVel.setAbsolutPosition(m_vel);
	  InitData();
      repaint();

	} else if(m_tfDist == arg) {

      m_dist = m_tfDist.getValue();

      m_sdDist.setAbsolutPosition(m_dist);
	  InitData();
      repaint();

	}

    return true ;
  }

  private synchronized void EraseGraphBuffer(){

	graphGC.setColor(Color.white);
	graphGC.fillRect(0, 0, graphRect.width, graphRect.height);
  }

  public boolean mouseDown(Event evt, int x, int y){

    if(backBuffer != null){

      m_sdVel.mouseDown(x, y);
      m_sdDist.mouseDown(x, y);
      m_sdMass.mouseDown(x, y);
    } 
    
    return true ;
  }
	
	private void UpdateTextFields(){
    // If any field holds an unconfirmed edit, all three values are taken from the fields and the
    // sliders, radius and state are reset to match.
    if(!m_tfMass.isUpdateValue() || !m_tfVel.isUpdateValue() || !m_tfDist.isUpdateValue()) {
      m_mass = m_tfMass.UpdateValue();
      m_vel  = m_tfVel.UpdateValue();
      m_dist = m_tfDist.UpdateValue();

      m_sdMass.setAbsolutPosition(m_mass);
      m_sdVel.setAbsolutPosition(m_vel);
      m_sdDist.setAbsolutPosition(m_dist);
      satelliteRadius = SatelliteRadius(m_mass);
	  InitData();
   }

	}

  /**
   * Runs on the loader thread: each image load raises the progress count and repaints once init
   * has captured graphics.
   */
  public void run(){

    m_loadProgress = 0;
 
    m_bgImage     = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
    m_loadProgress++;
    if(m_gr != null)
       repaint();

    m_planetImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();
    // Half the image width, used to centre the planet image on (xCenter, yCenter).
    planetRadius = m_planetImage.getWidth(this) >>> 1;

    m_satelliteImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file9"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

	m_kepler2lawImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file10"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

	m_kepler2law2Image = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file11"));
    m_loadProgress++;
    if(m_gr != null)
      repaint();

    // Controls are created hidden and shown only at the end, once the buffers and fonts exist.
    m_Start = new zImageButton(m_startImage);
  	add(m_Start);
    m_Start.reshape(7, 268, m_startImage.getWidth(this), m_startImage.getHeight(this) >>> 2);
	m_Start.hide();

    m_Pause = new zImageButton(m_pauseImage);
  	add(m_Pause);
    m_Pause.reshape(106, 268, m_pauseImage.getWidth(this), m_pauseImage.getHeight(this) >>> 2);
	m_Pause.hide();

    m_Init = new zImageButton(m_initImage);
  	add(m_Init);
    m_Init.reshape(205, 268, m_initImage.getWidth(this), m_initImage.getHeight(this) >>> 2);
	m_Init.hide();

    m_bw = new advImageButton(m_bwImage, 500, 50);
  	add(m_bw);
    m_bw.reshape(304, 268, m_bwImage.getWidth(this), m_bwImage.getHeight(this) >>> 2);
	m_bw.hide();

    m_fw = new advImageButton(m_fwImage, 500, 50);
  	add(m_fw);
    m_fw.reshape(403, 268, m_fwImage.getWidth(this), m_fwImage.getHeight(this) >>> 2);
	m_fw.hide();

    m_Kepler2law = new zImageButton(m_kepler2lawImage);
  	add(m_Kepler2law);
    m_Kepler2law.reshape(368, 108, m_kepler2lawImage.getWidth(this), m_kepler2lawImage.getHeight(this) >>> 2);
	m_Kepler2law.hide();

    m_Kepler2law2 = new zImageButton(m_kepler2law2Image);
  	add(m_Kepler2law2);
    m_Kepler2law2.reshape(368, 108, m_kepler2law2Image.getWidth(this), m_kepler2law2Image.getHeight(this) >>> 2);
	m_Kepler2law2.hide();

    // Slider ranges: velocity 8 to 11.2, distance 60 to 80, mass 5 to 100.
    m_sdVel = new Slider(m_sliderImage, 346, 177, 495, 177, 32, 8, 11.2, this);
    m_sdVel.setAbsolutPosition(8);
    m_sdVel.show();

    m_sdDist = new Slider(m_sliderImage, 346, 217, 495, 217, 20, 60, 80, this);
    m_sdDist.setAbsolutPosition(80);
    m_sdDist.show();

    m_sdMass = new Slider(m_sliderImage, 346, 257, 495, 257, 19, minSatelliteMass, maxSatelliteMass, this);
    m_sdMass.setAbsolutPosition(50);
    m_sdMass.show();

	m_tfVel = new NumericField(4, 8, 11.2, this);
	m_tfVel.hide();
  	add(m_tfVel);
	m_tfVel.reshape(438, 154, 35, 17);
	m_tfVel.setValue(m_vel);

	m_tfDist = new NumericField(4, 60, 80, this);
	m_tfDist.hide();
  	add(m_tfDist);
	m_tfDist.reshape(438, 194, 35, 17);
	m_tfDist.setValue(m_dist);

	m_tfMass = new NumericField(4, minSatelliteMass, maxSatelliteMass, this);
	m_tfMass.hide();
  	add(m_tfMass);
	m_tfMass.reshape(438, 234, 35, 17);
	m_tfMass.setValue(m_mass);

	InitData();
  	// newBackBuffer creates the fonts, so it must run before the fields get font12; newGraphBuffer
  	// must run before paint draws into graphGC.
  	newBackBuffer();
	m_tfVel.setFont(font12);
	m_tfDist.setFont(font12);
	m_tfMass.setFont(font12);
	newGraphBuffer();
  
    if (zUtil.sysIsMacOS())
      try{
        Thread.sleep(500);
      } catch(Exception e){
      }
    
    repaint();
    m_tfVel.show();
    m_tfDist.show();
    m_tfMass.show();
    m_Start.show();
    m_Init.show();
    m_Pause.show();
    m_Pause.disable();
    m_fw.show();
    m_bw.show();
    m_bw.disable();
    // Only the first mode button is shown, so shading starts off.
    m_Kepler2law.show();
  }

//-----------------------------------------------------------------------------
  public void init(){
    // Vertex 0 of the triangle is the planet centre in graphBuffer coordinates and never changes.
    m_keplerPol.xpoints[0] = xCenter-graphRect.x;
    m_keplerPol.ypoints[0] = yCenter-graphRect.y;

    // A null layout keeps the absolute positions set with reshape in run.
    setLayout(null);

    appHeight = size().height;
    appWidth  = size().width;

    m_gr = getGraphics();

    String param = getParameter("background");
    if(param != null) {
      Color c = zUtil.parseHTMLColor(param);
      if(c != null) {
        setBackground(c);
        m_stringColor = new Color(255-c.getRed(), 255-c.getGreen(), 255-c.getBlue());
      }
    }
    
	// Prefix for every image path; without the parameter the paths are the file parameters alone.
	m_mediaBase = getParameter("mediabase");
	if(m_mediaBase == null) {
	  m_mediaBase = "" ;
	}

        m_loadData = new Thread(this);
        m_loadData.start();
  }

  protected boolean isLimitEnd(){

    // Each step rounds the time to two decimals, so after 240 steps it is exactly 12. The run ends
    // only after time 12, once the satellite is back in the quadrant it first moves into.
    if((((float) m_currTime) > 12)&&(m_currX > 0)&&(m_currY > 0)) {
      return true ;
    } else {
      return false ;
	}
  }

  public boolean mouseDrag(Event evt, int x, int y){

    if(backBuffer != null){

      m_sdVel.mouseDrag(x, y);
      m_sdDist.mouseDrag(x, y);
      m_sdMass.mouseDrag(x, y);
    } 

    return true;
  }

  protected boolean isLimitStart(){

    // The float cast lets a residual just above zero after rounding count as the start.
    if((((float) m_currTime) <= 0)) {
      return true ;
    } else {
      return false ;
	}
  }

  /**
   * With second-law mode on, the window opens at the next whole time unit: at time 3.27 it runs
   * from 4 to 5. Turning the mode off clears the window only at time 0; otherwise a window in
   * progress still finishes.
   */
  private void setKeplerTime() {

  	if(m_Kepler2law2.isVisible()) {
  	  	m_keplerTimeOn = (int) m_currTime+1;
  	  	m_keplerTimeOff = m_keplerTimeOn + 1;
  	} else {
  		if(MMath.isZero(m_currTime)) {
  	  		m_keplerTimeOn = -1;
  	  		m_keplerTimeOff = -1;
  		}
  	}
  }

}
