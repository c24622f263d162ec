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
* Model of the simple pendulum motion.
*/

public class Sim9 extends Applet implements Runnable, zITimerListener {
  // Variables
  protected Color				m_stringColor = Color.black;    // Text color
  protected Thread			m_loadData = null;         // Presentation data loading thread
  // Fields to perform double buffering
  protected Graphics		m_gr = null;
  private   Graphics		backGC = null;           /* buffer for off-screen drawing */
  private   Image			backBuffer = null;       /* buffer for off-screen drawing */
  // Loading variables
  protected int				m_loadProgress= 0;
  // Fields for images
  private   Image			m_bgImage = null;        // Holds background image
  private   Image			m_sliderImage = null;    // Holds a Slider image
  private   Image			m_ballImage = null;      // Holds the ball image
  private   Image			m_startImage= null;      // Holds the start button image
  private   Image			m_initImage = null;      // Holds the init button image
  private   Image			m_pauseImage= null;      // Holds the pause button image
  private   Image			m_fwImage = null;        // Holds the forward button image
  private   Image			m_bwImage = null;        // Holds the backward button image
  private   Image			m_cleartraceImage = null;// Holds the "clear traces" button image
  private   zImageButton	m_Start = null;          // "Start" button
  private   zImageButton	m_Init = null;           // "Init" button
  private   zImageButton	m_Pause = null;          // "Pause" button
  private   zImageButton	m_cleartrace = null;     // "clear traces" button
  private   advImageButton	m_fw = null;             // "Forward" button
  private   advImageButton	m_bw = null;             // "Backward" button
  // Sliders
  private   Slider			m_sdMass = null;         // Sliders
  private   Slider			m_sdLen = null;          // Sliders
  private   Slider			m_sdAng = null;          // Sliders
  private   Slider			m_sdGrav = null;         // Sliders
  private   boolean			m_isRun = false;         // Holds "Simulation is playing" flag
  // Timer
  private   zTimer			timer = null;            // Timer
  // Size of the applet's window
  private   int				appWidth;
  private   int				appHeight;
  // Fonts
  private   Font			font12 = null;           // Text font
  private   Font			font10 = null;           // Text diagram's fonts
  // Graphics' related constants
  private   final static Rectangle graphRect = new Rectangle(284,15,202,214);
  // Fields for double bufferring
  private   Graphics		graphGC = null;          // Graphics buffer for graphs
  private   Image			graphBuffer = null;      // Image buffer for graphs
  // Whether to clear traces or not
  private   boolean			clearTraces = true;
  // Coordinate transformation factors
  private static final double factor = 125.0;      // Scale = 125 px = 1 m
  private static final double factorX = 20.0;      // Coodinate shift for the graph
  private static final double factorQY = 1.4;      // Q graph Y coodinate correction factor
  private static final double factorVY = 0.15;	   // V graph Y coodinate correction factor
  private static final double factorAY = 0.016;	   // A graph Y coodinate correction factor
  // Ball's mass extremums
  private static final double minBallMass = 0.1;
  private static final double maxBallMass = 1.0;
  // Ball's s.c. diagram size extremums
  private static final int minBallSize = 20;
  private static final int maxBallSize = 40;
  // Pendulum position
  // Fixation point coodinates (px).
  private static final int xB0 = 80;
  private static final int yB0 = 18;
  // Current coodinates of the ball's center (px).
  private int				xBall;
  private int				yBall;
  // Y-axis coodinates for Q, V and A graphs.
  private static final int xQ0 = 285;
  private static final int yQ0 = 45;
  private static final int xV0 = 285;
  private static final int yV0 = 118;
  private static final int xA0 = 285;
  private static final int yA0 = 195;
  // Time increment per frame (s).
  private static final double deltat = 0.05;
  // Physics Model variables
	private	double				m_mass = 0.5;            // Ball's mass (kg - kilogramm)
	private	double				m_len = 0.9;             // Length of the pendulum (m - meter)
	private	double				m_ang = 15.0;            // Angle of the pendulum (deg - degree)
	private	double				m_grav = 9.8;            // Change of the gravitation (m/s^2 - meter/second^2)
	/**
	 * Must stay below m_mass, because instance fields initialize in textual order.
	 */
	private int				ballSize = BallSize(m_mass);   // Current size of the ball
  // Time and other variables
	private	double				m_currTime = 0.0;        // Current time (s - second)
	private	double				m_currAng = 0.0;         // Current angle of the pendulum (deg)
	private	double				m_currVel = 0.0;         // Current velocity of the pendulum (sin for V, cos for Q)
	private	double				m_currAcl = 0.0;         // Current acceleration of the pendulum
  // Period of the pendulum
	private	double				m_period = 2*Math.PI*Math.sqrt(m_len/m_grav);
  // Arrays of points for graphs
	private	Point				m_Q[] = {
		new Point(0,0),
		new Point(0,0)
	};
	private	Point				m_V[] = {
		new Point(0,0),
		new Point(0,0)
	};
	private	Point				m_A[] = {
		new Point(0,0),
		new Point(0,0)
	};
  // Base directory for multimedia data files (graphics, sounds etc).
	private String				m_mediaBase = null;
  /**
   * Degrees per radian, about 57.30.
   */
  static double koef = 180/Math.PI;
	
	/**
	* Creates offscreen graphic buffer.
	*/
	private synchronized void newBackBuffer() {
		backBuffer = getParent().createImage(appWidth,appHeight);
		// Netscape on Macintosh needs its fonts to be more smaller.
		if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
			font12 = new Font("Arial",Font.PLAIN,11);
			font10 = new Font("Arial",Font.PLAIN,9);
		} else {
			font12 = new Font("Arial",Font.PLAIN,12);
			font10 = new Font("Arial",Font.PLAIN,10);
		}
    // Obtain back buffer object if it could get an image
    // otherwise set it to front buffer and that's it.
		if (backBuffer != null)
			backGC = backBuffer.getGraphics();
		else
			backGC = getGraphics();
  }
	
  /**
   * Draws current state of the graphs into offscreen graphics buffer.
   */
  private void drawGraphBuffer() {
    if (graphBuffer != null) {
      // With traces kept, only the newest segment is added to the persistent buffer, so lines
      // build up across frames. With clearTraces set, the graph area is reset to the background
      // instead. At time zero [0] may still hold the point from before InitData, so nothing is
      // drawn.
      if (!clearTraces) {
        // Draw current and previous point for every graph.
        if (m_currTime > 0.0) {
          graphGC.setColor(Color.red);
          graphGC.drawLine(m_Q[0].x-graphRect.x,m_Q[0].y-graphRect.y,
            m_Q[1].x-graphRect.x,m_Q[1].y-graphRect.y);
          graphGC.setColor(Color.blue);
          graphGC.drawLine(m_V[0].x-graphRect.x,m_V[0].y-graphRect.y,
            m_V[1].x-graphRect.x,m_V[1].y-graphRect.y);
          graphGC.setColor(Color.green.darker());
          graphGC.drawLine(m_A[0].x-graphRect.x,m_A[0].y-graphRect.y,
            m_A[1].x-graphRect.x,m_A[1].y-graphRect.y);
        }
      } else {
        // Draw initial background image.
        graphGC.drawImage(m_bgImage,-graphRect.x,-graphRect.y,this);
      }
    }
  }
	
  /**
   * Method returns current ball's image size (in pixels).
   * @param mass ball's mass (kg)
   */
  private static int BallSize(double mass) {
    // Linear dependence between mass and size.
    return (int)(minBallSize+(maxBallSize-minBallSize)*((mass-minBallMass)/(maxBallMass-minBallMass)));
  }

  /**
  * Updates data and redraws applet's canvas.
  */
  public void paint(Graphics g) {
    // backBuffer is allocated in run() only after the images, buttons and sliders exist. A
    // non-null backBuffer is therefore the sign that they can be used; the mouse handlers check it
    // for the same reason.
    if (backBuffer != null && backGC != null) {
      // Stop the timer if m_isRun flag is unset.
			if (!m_isRun && timer != null) {
				// The reference is dropped here on the first paint after m_isRun is cleared, once
				// Pause, the end-of-run path from timerAction or Init has stopped the timer.
				timer.stop();
				timer = null;
      }
      
      // FIRST Draw background image.
      backGC.drawImage(m_bgImage,0,0,this);

      // SECOND Draw pendulum (fixation point - ball) with current coodinates.
      backGC.setColor(Color.white);
      backGC.drawLine(xB0,yB0,xBall,yBall);
      backGC.setColor(Color.darkGray);
      backGC.drawLine(xB0-1,yB0,xBall-1,yBall);
      backGC.drawLine(xB0+1,yB0,xBall+1,yBall);
			// Half the size centres the image on (xBall, yBall); for 28 px this is 14.
			int ofs = ballSize>>>1;	// Half of size.
      backGC.drawImage(m_ballImage,xBall-ofs,yBall-ofs,ballSize,ballSize,this);
      
      // THIRD Display current user defined variables
      backGC.setFont(font12);
      backGC.setColor(m_stringColor);
      backGC.drawString(zUtil.formatDouble(m_len,1),96,246);    // Pendulum's L
      backGC.drawString(zUtil.formatDouble(m_mass,1),260,246);  // Ball's mass
      backGC.drawString(zUtil.formatDouble(m_ang,1),445,246);   // Initial deviation angle
      backGC.drawString(zUtil.formatDouble(m_grav,1),93,207);   // Change of gravity
			backGC.drawString(zUtil.formatDouble(m_period,2),204,19);// Period

      // DOWN THE PANEL
      // Draw scrollbars.
      m_sdMass.draw(backGC);
      m_sdLen.draw(backGC);
      m_sdAng.draw(backGC);
      m_sdGrav.draw(backGC);
			
			// Draw graphs.
			drawGraphs(backGC);

      // Double buffering. Draw the back buffer to the front window.
      g.drawImage(backBuffer,0,0,this);   /* use front graphics to blit back buffer */
    } else {
      g.setColor(m_stringColor);
      String			str = "Loading media";
      // One dot for each image loaded so far, up to nine.
      for (int i = 0; i < m_loadProgress; i++)
        str += " .";
      g.drawRect(0,0,appWidth-1,appHeight-1);
      g.drawString(str,20,20);
    }
  }
  
  /**
   * Refreshes applet's canvas.
   */
	public void repaint() {
    // The graph buffer advances here and not in paint, so each repaint() call adds one trace
    // segment. Paints the system triggers on its own only re-blit the buffer.
    drawGraphBuffer();
		super.repaint();
	}
	
  /**
   * Checks whether cursor is located over a button.
   * @param b button object.
   * @param x X-coordinate of the current mouse location.
   * @param y Y-coordinate of the current mouse location.
   * @return a boolean value that indicates whether the cursor is over the button or not.
   */
	protected boolean IsChangeCursor(zImageButton b, int x, int y) {
		// A button is tested in its own coordinates, so the mouse point is shifted by the button's
		// location. Sliders take applet coordinates directly.
		Point				p= b.location();
		
		if (b.isEnabled() && b.inside(x-p.x,y-p.y))
			return true;
		return false;
	}
  
  /**
   * Method is invoked after the user releases the
   * mouse button in the component. Button is enabled.
   */
	public boolean mouseUp(Event evt, int x, int y) {
		// Passing through mouseMove refreshes slider hover state and the cursor after release.
		return mouseMove(evt,x,y);
	}
	
  /**
   * Checks whether cursor is moved over a slider.
   * @param slider slider object.
   * @param x X-coordinate of the current mouse location.
   * @param y Y-coordinate of the current mouse location.
   * @return a boolean value that indicates whether the cursor is over the slider or not.
   */
	protected boolean IsChangeCursor(Slider slider, int x, int y) {
		if (slider.isEnabled() && slider.inside(x,y))
			return true;
		return false;
	}
	
	/**
	* Draws current state of the graph images and dots moving along its axis.
	*/
	private void drawGraphs(Graphics g) {
    // Display front graph buffer.
    g.drawImage(graphBuffer,graphRect.x,graphRect.y,this);
    // Draw moving points (always necessary because when graph buffer is updated the coodinates
    // for points are already updated as well).
		drawPoints(g);
	}
  
  /**
   * Applet cleanup.
   */
  public void destroy() {
    // Loading is waited for first, so run never reaches the fields cleared below.
    if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
    removeAll();

    // Release resources.
    if (timer != null) {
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
    m_ballImage = null;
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
    m_sdLen = null;
    m_sdAng = null;
    m_sdGrav = null;
  }
  
	protected synchronized boolean InitData() {
		// Initial time.
		m_currTime = 0.0;
		// Initial angle (deg).
		m_currAng = m_ang;
		// Initial linear velocity.
		m_currVel = 0.0;
		// Initial linear acceleration.
    m_currAcl = Acl2Acl(-m_grav*Math.sin(MMath.Deg2Rad(m_ang)),m_len);
		// Calculate initial (current) coordinates
		CalcCoords();
		// Return final status.
		return true;
	}
	
  /**
   * Turnes acceleration "alpha" into the graph's value:
   * A = alpha * 180/PI / L(m)
   * @param alpha acceleration
   * @param L length of the pendulum
   */
  protected static double Acl2Acl(double alpha, double L) {
    // -g·sinθ is the tangential acceleration in m/s². Dividing by L gives rad/s², and koef turns
    // that into deg/s², the same unit family as m_currAng and m_currVel. With the defaults of 15°,
    // 9.8 and 0.9 m: -9.8·0.2588·57.30/0.9 ≈ -161.5 deg/s². L must be nonzero; the length slider
    // keeps it at 0.2 or more.
    return alpha * koef/L;
  }
  
  /**
   * Redraws applet's canvas.
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  
  /**
   * Moves model forward by one time step (deltat seconds).
   */
  public synchronized void Forward() {
		// The angle comes from the closed-form small-angle solution m_ang·cos(ωt) with ω =
		// sqrt(g/L), not from step-by-step integration, so stepping forward and back returns to
		// the same angles. With 9.8 and 0.9, ω ≈ 3.30 rad/s, which matches the 1.90 s period
		// shown. Velocity is a backward difference in deg/s and needs m_currAng to hold the
		// previous step's angle. InitData provides this at time zero as m_ang = m_ang·cos(0). The
		// acceleration uses sinθ, not θ.
		if (!isLimitEnd()) {
      // Increment current time.
      m_currTime = MMath.round(m_currTime + deltat, 2);
      // Store new values for angular coodinate.
      // First calculate angle for new coodinate.
      double			ang = m_ang*Math.cos(Math.sqrt(m_grav/m_len)*m_currTime);
      // Then calculate variation of angle.
      // Velocity is proportional to variation of angle.
      m_currVel = (ang-m_currAng)/deltat;
      // And finally set current angle.
      m_currAng = ang;
      // Now m_currAcl is directed against current displacement !
      m_currAcl = Acl2Acl(-m_grav*Math.sin(MMath.Deg2Rad(m_currAng)),m_len);
      // Calculate current coordinates.
			CalcCoords();
		}
    // If you press forward button after backward it will remove all traces on the way back !
    clearTraces = false;
  }
	
  /**
   * Creates offscreen graphics buffer for graphs.
   */
	private synchronized void newGraphBuffer() {
		graphBuffer = getParent().createImage(graphRect.width,graphRect.height);
    // If no image is created, graph drawing goes straight to the applet's screen graphics.
    if (graphBuffer != null)
      graphGC = graphBuffer.getGraphics();
    else
      graphGC = getGraphics();
	}
	
  /**
   * Moves model backward by one time step (deltat seconds).
   */
  public synchronized void Backward() {
		// Velocity here is the difference between the new time and one step before it. This is the
		// same backward difference Forward produces on arriving at that time, so both directions
		// give identical values for a given time.
		if (!isLimitStart()) {
      // Decrement current time.
      m_currTime = MMath.round(m_currTime - deltat, 2);
      // Store new values for angular coodinate.
      double		w  = Math.sqrt(m_grav/m_len);
      // First calculate angle for current coodinate.
      double		ang = m_ang*Math.cos(w*m_currTime);
      // Then calculate variation of angle (new coordinate will be one step back).
      double		ang1= m_ang*Math.cos(w*(m_currTime-deltat));
      // Velocity is proportional to variation of angle.
      m_currVel = (ang-ang1)/deltat;
      // And finally set current angle.
      m_currAng = ang;
      // Now m_currAcl is directed against current displacement !
      m_currAcl = Acl2Acl(-m_grav*Math.sin(MMath.Deg2Rad(m_currAng)),m_len);
      // Calculate current coordinates.
			CalcCoords();
		} else {
      // At time zero the velocity is reset to InitData's value. CalcCoords still runs so the [0]
      // points catch up with the [1] points.
      m_currVel = 0.0;
      CalcCoords();
    }
    clearTraces = false;
  }
	
  /**
   * Timer's callback function. Moves the model one step forward and
   * pauses the simulation when the end limit is reached.
   * @param timer refrence to the timer object.
   */
  public void timerAction(zTimer timer) {
		Forward();
    // At the end limit the Pause action is reused so the buttons update the same way. Pause's
    // repaint then leads paint to stop the timer.
    if (!isLimitEnd())
      repaint();
		else
			action(null,m_Pause);
  }
  
  /**
   * This method is to process mouse clicks.
   */
	public boolean action(Event evt, Object arg) {
    // "Run" button action event.
		if (m_Start == arg) {
			// Disable scrollbars.
			m_sdMass.disable();
			m_sdLen.disable();
			m_sdAng.disable();
			m_sdGrav.disable();
			// Disable command buttons.
			m_Start.disable();
			m_Pause.enable();
			// Enable & disable !
			m_bw.disable();          // Disable "backward" button immediately
			m_fw.disable();          // Disable "forward" button immediately
      // Goto to the new start position.
			m_isRun = true;
			if (timer != null) {
        timer.stop();
			}
			// Each 50 ms tick advances 0.05 s of model time, so playback runs near real time when
			// ticks arrive on schedule. Any running timer is stopped first so that two timers
			// never drive Forward together.
			timer = new zTimer(this,50L);
			timer.start();
		} else
      // Init button action event.
      if (m_Init == arg) {
        // Stop MC.
        m_isRun = false;
        if (timer != null) {
          timer.stop();
        }
        // Init Data
        InitData();
        // Disable & Enable scrollbars.
        m_sdMass.enable();
        m_sdLen.enable();
        m_sdAng.enable();
        m_sdGrav.enable();
        // Disable & Enable command buttons.
        m_Start.enable();
        m_Pause.disable();
        m_bw.disable();
        m_fw.enable();
        repaint();
        // Pause button action event.
      } else
        if (m_Pause == arg) {
          // Pause MC.
          if (timer != null) timer.stop();
          m_isRun = false;
          // Disable necessary buttons.
          m_Pause.disable();
          m_bw.enable();           // Always enable "backward" button.
          if (!isLimitEnd()) {
            m_Start.enable();		 // Enable back both buttons we
            m_fw.enable();           // have disabled them previously.
          }
          
          repaint();
          
          // Forward button action event.
        } else
          if (m_fw == arg) {
            Forward();
            m_bw.enable();		// Always Enable backward button.
            if (isLimitEnd()) {
              m_Start.disable();
              m_fw.disable();
              m_fw.stop();
            }
            // Disable scrollbars.
            m_sdMass.disable();
            m_sdLen.disable();
            m_sdAng.disable();
            m_sdGrav.disable();
            repaint();
            // Backward button action event.
          } else
            if (m_bw == arg) {
              Backward();
              m_Start.enable();
              m_fw.enable();
              if (isLimitStart()) {
                m_bw.disable();
                m_bw.stop();
              }
              // Disable scrollbars.
              m_sdMass.disable();
              m_sdLen.disable();
              m_sdAng.disable();
              m_sdGrav.disable();
              repaint();
            } else
              if (m_cleartrace == arg) {
                clearTraces = true;
                repaint();
              } else
        // Mass scrollbar event.
        if (m_sdMass == arg) {
          // Mass changes only the drawn ball size. The period and the motion do not depend on it,
          // so the run is not reset. The range is 0.1 to 1.0 kg, at one decimal.
          m_mass = MMath.round(minBallMass+(maxBallMass-minBallMass)*
                        ((Slider)arg).getPosition(),1);
          // Linear map from 0.1 kg to 20 px through 1.0 kg to 40 px, truncated. For example, 0.5
          // kg gives 20+20·0.4/0.9 ≈ 28.9, which becomes 28 px.
          ballSize = BallSize(m_mass);
          repaint();
          // Angle scrollbar event.
        } else if (m_sdAng == arg) {
          // The cast truncates to whole degrees, giving 1 to 20; a position of 1.0 gives 20.
          m_ang = (int)(1.0+(20.0-1.0)*((Slider)arg).getPosition());
          InitData();
          repaint();
          // Length scrollbar event.
        } else if (m_sdLen == arg) {
          // 0.2 to 1.2 m, at one decimal. The period is recomputed because it depends on L and g,
          // then InitData restarts the run at time zero.
          m_len = MMath.round(0.2+(1.2-0.2)*((Slider)arg).getPosition(),1);
          m_period = 2*Math.PI*Math.sqrt(m_len/m_grav);
          InitData();
          repaint();
          // Gravity scrollbar event.
        } else if (m_sdGrav == arg) {
          // 5 to 20 m/s², at one decimal.
          m_grav = MMath.round(5.0+(20.0-5.0)*((Slider)arg).getPosition(),1);
          m_period = 2*Math.PI*Math.sqrt(m_len/m_grav);
          InitData();
          repaint();
        }
        return true;
	}
	
	/**
	 * Each slider receives every press and decides for itself whether the point hits it.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		if (backBuffer != null) {
			// Handle mouse clicks on scrollbars.
			m_sdMass.mouseDown(x,y);
			m_sdLen.mouseDown(x,y);
			m_sdAng.mouseDown(x,y);
			m_sdGrav.mouseDown(x,y);
		}
		
		return true;
	}
	
  /**
  * Draws dots moving along the graph axis.
  */
  private void drawPoints(Graphics g) {
		g.setColor(Color.red);
		g.fillRect(m_Q[1].x-2,m_Q[1].y-2,4,4);
		g.setColor(Color.blue);
		g.fillRect(m_V[1].x-2,m_V[1].y-2,4,4);
		g.setColor(Color.green.darker());
		g.fillRect(m_A[1].x-2,m_A[1].y-2,4,4);
	}
  
  /**
   * Calculates current coordinates of the ball and x,y-coordinates of
   * all graphs' points to retrive dots moving along graphs.
   */
	protected void CalcCoords() {
    // Calculate X and Y coordinate of the Ball.
		double			len = m_len*factor;
		xBall = (int)Math.round(Math.sin(MMath.Deg2Rad(m_currAng))*len);
		// Y follows from Pythagoras using the already rounded x, so the string keeps close to its
		// length in pixels. With the defaults the length is 112.5 px, x = round(sin15°·112.5) = 29
		// and y = round(sqrt(12656.25−841)) = 109. Shifting by the fixation point gives (109,
		// 127).
		yBall = (int)Math.round(Math.sqrt(len*len-xBall*xBall));
		xBall += xB0;	// Shift by fixation point (start coordinates of the pendulum).
		yBall += yB0;
		// Calculate X,Y coordinates of points for graphs.
		// Doesn't depend on metric system.
		int	mT = (int)Math.round(m_currTime*factorX);
		// X-coordinate is always the same for every point in current frame.
		// One step backward - new points -> old points, remember !
		// Q
		m_Q[0].move(m_Q[1].x,m_Q[1].y);
		// V
		m_V[0].move(m_V[1].x,m_V[1].y);
		// A
		m_A[0].move(m_A[1].x,m_A[1].y);
		// Here we update coordinates for graphs for real. Please mind you must
    // update m_Q[0], m_V[0] and m_A[0] as well (as shown above)
		m_Q[1].move(xQ0+mT,yQ0-(int)Math.round(m_currAng*factorQY));
		// Screen y grows downward, so values are subtracted from each axis line. Each [1] point
		// was copied into [0] just above, and drawGraphBuffer draws the segment [0]→[1], so that
		// copy must come before this update. Example: Q at 15° lies round(15·1.4) = 21 px above
		// yQ0, at y 24.
		m_V[1].move(xV0+mT,yV0-(int)Math.round(m_currVel*factorVY));
		m_A[1].move(xA0+mT,yA0-(int)Math.round(m_currAcl*factorAY));
	}
  
	public void run() {
		// Load data.
		// Load & Set background image for graphs.
		m_loadProgress = 0;
		m_bgImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file1"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set ball image.
		m_ballImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file2"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set slider image.
		m_sliderImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file3"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set start button image.
		m_startImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file4"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set init button image.
		m_initImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file5"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set pause button image.
		m_pauseImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file6"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set forward button image.
		m_fwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file7"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set backward button image.
		m_bwImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file8"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		// Load & Set clear traces button image.
		m_cleartraceImage = zUtil.loadImage(this,getCodeBase(),m_mediaBase+getParameter("file9"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
    // Create buttons, set their locations and draw them.
		m_Start = new zImageButton(m_startImage);
		add(m_Start);
		// The button is a quarter of the image height; an 80 px tall image gives a 20 px button.
		m_Start.reshape(7,268,m_startImage.getWidth(this),m_startImage.getHeight(this)>>>2);
		m_Start.hide();
		m_Pause = new zImageButton(m_pauseImage);
		add(m_Pause);
		m_Pause.reshape(106,268,m_pauseImage.getWidth(this),m_pauseImage.getHeight(this)>>>2);
		m_Pause.hide();
		m_Init = new zImageButton(m_initImage);
		add(m_Init);
		m_Init.reshape(205,268,m_initImage.getWidth(this),m_initImage.getHeight(this)>>>2);
		m_Init.hide();
		m_bw = new advImageButton(m_bwImage,500,50);
		add(m_bw);
		m_bw.reshape(304,268,m_bwImage.getWidth(this),m_bwImage.getHeight(this)>>>2);
		m_bw.hide();
		m_fw = new advImageButton(m_fwImage,500,50);
		add(m_fw);
		m_fw.reshape(403,268,m_fwImage.getWidth(this),m_fwImage.getHeight(this)>>>2);
		m_fw.hide();
		m_cleartrace = new zImageButton(m_cleartraceImage);
		add(m_cleartrace);
		m_cleartrace.reshape(159,110,m_cleartraceImage.getWidth(this),m_cleartraceImage.getHeight(this)>>>2);
		m_cleartrace.hide();
		// Create & Locate Sliders.
		m_sdLen = new Slider(m_sliderImage,10,257,160-1,257,10L,this);
		// Under the mappings in action(), the initial length, mass and gravity positions give the
		// field defaults. Length is 0.2+1.0·0.67 = 0.87, which rounds to 0.9 m. Mass is
		// 0.1+0.9·0.44 ≈ 0.50 kg. Gravity is 5+15·0.32 = 9.8.
		m_sdLen.setPosition(0.67);
		m_sdLen.show();
		m_sdMass = new Slider(m_sliderImage,178,257,327,257,9L,this);
		m_sdMass.setPosition(0.44);
		m_sdMass.show();
		m_sdAng = new Slider(m_sliderImage,345+1,257,495,257,20L,this);
		m_sdAng.setPosition(0.736);
		m_sdAng.show();
		m_sdGrav = new Slider(m_sliderImage,10,220,160,220,75L,this);
		m_sdGrav.setPosition(0.32);
		m_sdGrav.show();
    // Prepare more initial data.
    InitData();
		// Allocate buffers.
		newBackBuffer();
		newGraphBuffer();
		// Fool MAC_NS loadData/init/start/stop/process loop.
    if (zUtil.sysIsMacOS()) {
      try {
        Thread.sleep(500);
      } catch(Exception e) {}
    }
		// Done.
		// repaint to draw
		repaint();
		// show the buttons
		m_Start.show();
		m_Init.show();
		m_Pause.show();
		m_Pause.disable();
		m_fw.show();
		m_bw.show();
		m_bw.disable();
    m_cleartrace.show();
	}
	
  /**
   * Initializes the interface for the applet. Called in the beginning to
   * create the display. One of the method called in this method is the getParameter()
   * method. Applet.getParameter() method obtains parameters defined in the HTML file
   * using PARAM tags.
   */
	public void init() {
		setLayout(null);
		// get dimensions
		appHeight = size().height;
		appWidth = size().width;
		m_gr = getGraphics();
    String				name;
    // Bacground color of the applet.
    name = getParameter("background");
    if (name != null) {
      Color				col = zUtil.parseHTMLColor(name);
      if (col != null) {
        setBackground(col);
        // Color of the text in this applet. Text color is the inverse to
        // background for better contrast.
        m_stringColor = new Color(255-col.getRed(),255-col.getGreen(),255-col.getBlue());
      }
    }
    // Base directory for multimedia data files (graphics, sounds etc).
    m_mediaBase = getParameter("mediabase");
    if (m_mediaBase == null)
      m_mediaBase = "";
		// Workaround to load data
		m_loadData = new Thread(this);
		// Images load on this thread so init can return at once. Until backBuffer exists, paint
		// shows loading progress.
		m_loadData.start();
	}
	
	/**
	* Method returns a boolean value signifying whether the limit of the experiment
	* has been reached by the virtual pendulum.
	* @return boolean value.
	*/
	protected boolean isLimitEnd() {
		// A limit near 10 s keeps the dots inside the graph area. At factorX 20 px/s, 10 s is 200
		// px from x 285, which falls inside the 202 px graphRect that starts at x 284. Each step
		// rounds the time to two decimals; (float) 9.95 lies just below the double 9.95, so the
		// run ends at 10.00.
		if ((float)m_currTime >= (9.95))
			return true;
		return false;
	}
  /**
   * Method is invoked when the mouse is in motion
   * with the button down. Button is enabled.
   */
	public boolean mouseDrag(Event evt, int x, int y) {
		if (backBuffer != null) {
			// Handle mouse clicks on scrollbars.
			m_sdMass.mouseDrag(x,y);
			m_sdLen.mouseDrag(x,y);
			m_sdAng.mouseDrag(x,y);
			m_sdGrav.mouseDrag(x,y);
		}
		return true;
	}
	
	/**
	* Method returns a boolean value signifying whether the initial position has
	* been reached by the virtual pendulum.
	* @return boolean value.
	*/
	protected boolean isLimitStart() {
		if ((float)m_currTime <= 0.0)
			return true;
		return false;
	}
  /**
   * Method is invoked when the mouse moves over
   * the component while the button is up. Button is enabled.
   */
	public boolean mouseMove(Event evt, int x, int y) {
		if (backBuffer != null) {
			// Handle mouse moves thru scrollbars.
			m_sdMass.mouseMove(x,y);
			m_sdLen.mouseMove(x,y);
			m_sdAng.mouseMove(x,y);
			m_sdGrav.mouseMove(x,y);
			
			// Handle mouse moves on buttons.
			Container		parent = getParent();
			// The cursor is changed only when the applet's direct parent is a Frame.
			if (parent instanceof Frame) {
				if (IsChangeCursor(m_sdMass,x,y) ||
            IsChangeCursor(m_sdAng,x,y) || IsChangeCursor(m_sdLen,x,y) ||
            IsChangeCursor(m_sdGrav,x,y) ||
            IsChangeCursor(m_Start,x,y) ||
            IsChangeCursor(m_Init,x,y) ||
            IsChangeCursor(m_Pause,x,y) || IsChangeCursor(m_cleartrace,x,y) ||
            IsChangeCursor(m_bw,x,y) || IsChangeCursor(m_fw,x,y)) {
					((Frame)parent).setCursor(Frame.HAND_CURSOR);
				} else {
					((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
				}
			}
		}
		
		return true;
	}
}
