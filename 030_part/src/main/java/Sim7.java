/*
 * Simulates a block pushed by a constant force along a line, with sliders for force, mass, start
 * position and start velocity, and buttons to start, pause, reset, step forward or back, and clear
 * the graph traces. init starts a thread running run, which loads eight images named by applet
 * parameters, builds the controls, and creates the back buffer and graph buffer; until the back
 * buffer exists, paint shows only a loading message. Forward and Backward compute position,
 * velocity and kinetic energy in closed form for the new time, and CalcCoords moves the plot
 * points. repaint then adds one segment per curve to the graph buffer, which keeps its contents
 * between frames. While running, a zTimer calls timerAction; action handles every button and
 * slider event and enables or disables controls to match the state.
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

public class Sim7 extends Applet implements Runnable, zITimerListener {
	protected Color m_stringColor = Color.black;
	protected Thread m_loadData = null;
	protected Graphics m_gr = null;
	private Graphics backGC = null;
	private Image backBuffer = null;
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
	private advImageButton m_fw = null;
	private advImageButton m_bw = null;
	private Slider m_sdVel = null;
	private Slider m_sdPos = null;
	private Slider m_sdMass = null;
	private Slider m_sdForce = null;
	private zImageButton m_cleartrace = null;
	private boolean m_isRun = false;
	private zTimer timer = null;
	private int appWidth;
	private int appHeight;
	private Font font12 = null;
	/**
	 * Part of the applet covered by the graph buffer; plot points are in applet coordinates, so
	 * each trace segment is shifted by this rectangle's origin before it is drawn into the buffer.
	 */
	private final static Rectangle graphRect =
		new Rectangle(28, 66, 286, 187);
	private Graphics graphGC = null;
	private Image graphBuffer = null;
	private boolean clearTraces = true;
	/**
	 * Pixels per position unit for the block, e.g. position 2 puts the block's centre at 253 + 80
	 * = 333.
	 */
	private final static double factor = 40;
	/**
	 * Pixels per time unit on every graph's x axis; the time limit of 4 gives 128 pixels.
	 */
	private final static double factorX = 32;
	private final static double factorY_P = 8;
	private final static double factorY_F = 8;
	private final static double factorY_V = 2.5;
	private final static double factorY_E = .8;
	/**
	 * xBlock is the block centre's x at position 0; yBlock is the y of the block's bottom edge.
	 */
	private final static int xBlock = 253;
	private final static int yBlock = 29;
	private final static Color blockColor = new Color(192, 192, 192);
	private final static Color borderBlockColor = new Color(0, 0, 0);
	private final static double minBlockMass = .2;
	private final static double maxBlockMass = 10;
	private final static int minBlockSize = 10;
	private final static int maxBlockSize = 26;
	/**
	 * Pixel origins of the position, velocity, energy and force plots; values are drawn upward
	 * from these y values.
	 */
	private final static int x0P = 28;
	private final static int y0P = 106;
	private final static int x0V = 185;
	private final static int y0V = 140;
	private final static int x0E = 28;
	private final static int y0E = 250;
	private final static int x0F = 185;
	private final static int y0F = 250;
	/**
	 * Time step for one Forward or Backward call; 80 steps reach the time limit of 4.
	 */
	private final static double deltat = .05;
	/**
	 * Slider values, which give the starting state of every run; the m_curr* fields hold the state
	 * at m_currTime.
	 */
	private double m_vel = 0;
	private double m_pos = 0;
	private double m_mass = 5;
	private double m_force = 5;
	/**
	 * Default mass 5 gives 10 + 16 * (4.8 / 9.8) ≈ 17.8, truncated to 17 pixels.
	 */
	private int blockSize = BlockSize(m_mass);
	private double m_currTime = 0;
	private double m_currVel = 0;
	private double m_currPos = 0;
	private double m_currEnergy = 0;
	/**
	 * Each pair holds the previous point at [0] and the current point at [1], in applet
	 * coordinates.
	 */
	private Point [] m_P = {new Point(0,0), new Point(0,0)};
	private Point [] m_V = {new Point(0,0), new Point(0,0)};
	private Point [] m_E = {new Point(0,0), new Point(0,0)};
	private Point [] m_F = {new Point(0,0), new Point(0,0)};
	private String m_mediaBase = null;

	
	/**
	 * Creates the off-screen image that paint draws into; if no image can be made, drawing falls
	 * back to the applet's own Graphics. The font is one point smaller on macOS under Netscape.
	 */
	private synchronized void newBackBuffer() {
		backBuffer = getParent().createImage(appWidth, appHeight);
		if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
			font12 = new Font("Arial", Font.PLAIN, 11);
		} else {
			font12 = new Font("Arial", Font.PLAIN, 12);
		}
		if (backBuffer != null) {
			backGC = backBuffer.getGraphics();
		} else {
			backGC = getGraphics();
		}
	}

	/**
	 * With clearTraces set, the buffer is wiped by copying the part of the background under
	 * graphRect (hence the negative offset). Otherwise one segment per curve is appended. Nothing
	 * is appended at time 0, because [0] then still holds a point from the state before InitData.
	 */
	private void drawGraphBuffer() {
		if (graphBuffer != null) {
			if (!clearTraces) {
				if (m_currTime > 0) {
					graphGC.setColor(Color.green.darker());
					graphGC.drawLine(m_P[0].x - graphRect.x, m_P[0].y - graphRect.y, m_P[1].x - graphRect.x, m_P[1].y - graphRect.y);
					graphGC.setColor(Color.blue);
					graphGC.drawLine(m_V[0].x - graphRect.x, m_V[0].y - graphRect.y, m_V[1].x - graphRect.x, m_V[1].y - graphRect.y);
					graphGC.setColor(Color.red);
					graphGC.drawLine(m_F[0].x - graphRect.x, m_F[0].y - graphRect.y, m_F[1].x - graphRect.x, m_F[1].y - graphRect.y);
					graphGC.setColor(Color.orange);
					graphGC.drawLine(m_E[0].x - graphRect.x, m_E[0].y - graphRect.y, m_E[1].x - graphRect.x, m_E[1].y - graphRect.y);
				}
			} else {
				graphGC.drawImage(m_bgImage, -graphRect.x, -graphRect.y, this);
			}
		}
	}

	/**
	 * Builds the whole frame in the back buffer and then copies it to the screen in one drawImage
	 * call.
	 */
	public void paint(Graphics g) {
		if (backBuffer != null && backGC != null) {
			backGC.drawImage(m_bgImage, 0, 0, this);
			m_sdVel.draw(backGC);
			m_sdPos.draw(backGC);
			m_sdMass.draw(backGC);
			m_sdForce.draw(backGC);
			// The Pause branch stops the timer; it is dropped here at the next paint.
			if (!m_isRun && timer != null) {
				timer.stop();
				timer = null;
			}
			drawGraphs(backGC);
			backGC.setFont(font12);
			backGC.setColor(m_stringColor);
			// Current time, position, velocity, energy and force, rounded to two decimals; the
			// four slider values below get one decimal.
			backGC.drawString(zUtil.formatDouble(MMath.round(m_currTime,2),2), 420, 61);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_currPos,2),2), 108, 61);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_currVel,2),2), 273, 61);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_currEnergy,2),2), 123, 165);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_force,2),2), 253, 165);
			backGC.drawString(zUtil.formatDouble(m_vel,1), 430, 246);
			backGC.drawString(zUtil.formatDouble(m_pos,1), 430, 206);
			backGC.drawString(zUtil.formatDouble(m_force,1), 430, 126);
			backGC.drawString(zUtil.formatDouble(m_mass,1), 430, 166);
			int half = blockSize >>> 1;
			// horizontal centre of the block
			int curx = xBlock + (int)(m_currPos*factor);
			// Vertical middle of the block, since its bottom edge sits on yBlock.
			int cury = yBlock - half;
			int left = curx - half;
			int top = yBlock - blockSize;
			backGC.setColor(blockColor);
			backGC.fillRect(left, top, blockSize, blockSize);
			backGC.setColor(borderBlockColor);
			backGC.drawRect(left, top, blockSize, blockSize);
			// Force arrow length is 3 pixels per force unit, so force 5 gives 15 pixels; below 1/3
			// it truncates to 0 and no arrow is drawn.
			int w = (int)(m_force*3);
			if (w != 0) {
				backGC.setColor(Color.red);
				backGC.drawString("F",curx,cury-2);
				Primitive.vectorDraw(backGC, new Point(curx,cury), 
													new Point(curx+w,cury),
													new Dimension(10,6),7);
			}
			g.drawImage(backBuffer,0,0,this);
		} else {
			// Loading screen adds one " ." per image loaded so far, up to eight.
			g.setColor(m_stringColor);
			String str = "Loading media";
			for (int i=0; i<m_loadProgress; i++) {
				str += " .";	
			} 
			g.drawRect(0, 0, appWidth - 1, appHeight - 1);
			g.drawString(str, 20, 20);
		}
	}


	/**
	 * Updates the graph buffer at once, before the asynchronous paint request, so the segment
	 * drawn is the one made by the latest CalcCoords.
	 */
	public void repaint() {
		drawGraphBuffer();
		super.repaint();
	}

	/**
	 * inside takes button-local coordinates, so the button's location is subtracted; the Slider
	 * version below passes applet coordinates unchanged.
	 */
	protected boolean IsChangeCursor(zImageButton b, int x, int y) {						
	 	Point p = b.location();		
		if (b.isEnabled() && b.inside(x - p.x, y - p.y)) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the move handling so sliders and the cursor see the release position.
	 */
	public boolean mouseUp(Event evt, int x, int y) {
		return mouseMove(evt, x, y);
	}

	protected boolean IsChangeCursor(Slider s, int x, int y) {
		if (s.isEnabled() && s.inside(x, y)) {
			return true;
		}
		return false;
	}
	
	private void drawGraphs(Graphics g) {
		g.drawImage(graphBuffer, graphRect.x, graphRect.y, this);
		drawPoints(g);
	}

	/**
	 * All control and image references are cleared after the timer is stopped.
	 */
	public void destroy() {
		// Loading is waited for first, so run never reaches the fields cleared below.
		if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
		removeAll();
		if (timer != null) {
			timer.stop(); 
			timer = null;		
		}
		m_loadData = null;
		backGC = null;
		backBuffer = null;
		graphBuffer = null;
		graphGC = null;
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
		m_sdVel = null;
		m_sdPos = null;
		m_sdMass = null;
		m_sdForce = null;
	}

	/**
	 * Maps mass linearly from 0.2–10 to 10–26 pixels, truncated: mass 0.2 gives 10, mass 10 gives
	 * 26.
	 */
	private static int BlockSize(double mass) {
		return (int) (minBlockSize + (maxBlockSize - minBlockSize)*((mass - minBlockMass)/(maxBlockMass - minBlockMass)));
	}

	/**
	 * Resets the run to time 0 from the slider values, with energy m·v²/2. CalcCoords shifts the
	 * old current points into slot 0, which drawGraphBuffer skips at time 0.
	 */
	protected synchronized void InitData() {
		m_currTime = 0;
		m_currPos = m_pos;
		m_currVel = m_vel;
		m_currEnergy = m_mass * m_currVel * m_currVel * .5;
		CalcCoords();
	}
	
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Uses x = x0 + v0·t + a·t²/2 rather than accumulating steps, and rounds time to two decimals
	 * so repeated steps do not drift. For example, force 5 and mass 5 give a = 1; starting from
	 * rest at 0, one step gives t = 0.05 and x = 0.00125. Traces are re-enabled even when the
	 * limit blocks the step.
	 */
	public synchronized void Forward() {
		if (!isLimitEnd()) {
			m_currTime = MMath.round(m_currTime + deltat, 2);
			double acceler = m_force / m_mass;
			m_currPos = m_pos + m_vel * m_currTime + acceler*m_currTime * m_currTime*.5;
			m_currVel = m_vel + acceler * m_currTime;
			m_currEnergy = m_mass * m_currVel * m_currVel * .5;
			CalcCoords();
		}
		clearTraces = false;
	}

	/**
	 * Graph buffer is sized to graphRect, falling back to the applet's Graphics. Its first fill
	 * comes from drawGraphBuffer while clearTraces is still true.
	 */
	private synchronized void newGraphBuffer() {
		graphBuffer = getParent().createImage(graphRect.width,graphRect.height);
		graphGC = graphBuffer != null ? graphBuffer.getGraphics() : getGraphics();
		graphBuffer = getParent().createImage(graphRect.width,graphRect.height);
		graphGC = graphBuffer != null ? graphBuffer.getGraphics() : getGraphics();
	}

	/**
	 * Same closed-form state at the earlier time; isLimitStart keeps the time from going below 0.
	 */
	public synchronized void Backward() {
		if (!isLimitStart()) {
			m_currTime = MMath.round(m_currTime - deltat, 2);
			double acceler = m_force / m_mass;
			m_currPos = m_pos + m_vel * m_currTime + acceler*m_currTime * m_currTime*.5;
			m_currVel = m_vel + acceler * m_currTime;
			m_currEnergy = m_mass * m_currVel * m_currVel * .5;
			CalcCoords();
		}
		clearTraces = false;
	}

	/**
	 * Once a step reaches the end limit, the run is stopped through the Pause branch, so the timer
	 * and buttons are handled in one place.
	 */
	public void timerAction(zTimer t) {	
		Forward();
		if (!isLimitEnd()) {
			repaint();	
		} else {
			action(null, m_Pause);
		}
	}

	/**
	 * Events are matched by identity against each control; true is returned whether or not any
	 * branch matched.
	 */
	public boolean action(Event evt, Object what) {
		// Sliders and stepping are locked while running, and any existing timer is stopped before
		// a new one with period 50 replaces it.
		if (m_Start == what) {
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdMass.disable();
			m_sdForce.disable();
			m_Start.disable();
			m_Pause.enable();
			m_bw.disable();
			m_fw.disable();
			m_isRun = true;
			if (timer != null) {
				timer.stop();	
			}
			timer = new zTimer(this, 50);
			timer.start();
		} else if (m_Init == what) {
			m_isRun = false;
			if (timer != null) {
				timer.stop();	
			}
			InitData();
			m_sdVel.enable();
			m_sdPos.enable();
			m_sdMass.enable();
			m_sdForce.enable();
			m_Start.enable();
			m_Pause.disable();
			m_bw.disable();
			m_fw.enable();
			repaint();
		} else if (m_Pause == what) {
			if (timer != null) timer.stop();
			m_isRun = false;
			m_Pause.disable();
			m_bw.enable();
			if (!isLimitEnd()) {
				m_Start.enable();
				m_fw.enable();
			}
			repaint();
		} else if (m_fw == what) {
			Forward();
			m_bw.enable();
			if (isLimitEnd()) {
				m_Start.disable();
				m_fw.disable();
				m_fw.stop();
			}
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdMass.disable();
			m_sdForce.disable();
			repaint();
		} else if (m_bw == what) {
			Backward();
			m_Start.enable();
			m_fw.enable();
			if (isLimitStart()) {
				m_bw.disable();
				m_bw.stop();
			}
			m_sdVel.disable();
			m_sdPos.disable();
			m_sdMass.disable();
			m_sdForce.disable();
			repaint();
		} else if (m_cleartrace == what) {
			clearTraces = true;
			repaint();
		} else if (m_sdMass == what) {
			m_mass = ((Slider)what).getAbsolutPosition();
			blockSize = BlockSize(m_mass);
			InitData();
			repaint();
		} else if (m_sdVel == what) {
			m_vel = ((Slider)what).getAbsolutPosition();
			InitData();
			repaint();
		} else if (m_sdPos == what) {
			m_pos = ((Slider)what).getAbsolutPosition();
			InitData();
			repaint();
		} else if (m_sdForce == what) {
			m_force = ((Slider)what).getAbsolutPosition();
			InitData();
			repaint();
		}
		return true;
	}

	/**
	 * Slider events are ignored until run has built the back buffer; the sliders are created
	 * before that point.
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		if (backBuffer != null) {
			m_sdVel.mouseDown(x, y);
			m_sdPos.mouseDown(x, y);
			m_sdMass.mouseDown(x,y);
			m_sdForce.mouseDown(x,y);
		}
		return true;
	}

	/**
	 * Current points are drawn as 4x4 squares on the back buffer each frame, so unlike the
	 * segments they do not stay in the graph buffer.
	 */
	private void drawPoints(Graphics g) {
		g.setColor(Color.green.darker());
		g.fillRect(m_P[1].x - 2, m_P[1].y - 2, 4, 4);
		g.setColor(Color.blue);
		g.fillRect(m_V[1].x - 2, m_V[1].y - 2, 4, 4);
		g.setColor(Color.red);
		g.fillRect(m_F[1].x - 2, m_F[1].y - 2, 4, 4);
		g.setColor(Color.orange);
		g.fillRect(m_E[1].x - 2, m_E[1].y - 2, 4, 4);
	}

	/**
	 * Example: t = 1 and position 0.5 give xc = 32, so P becomes (60, 106 − 4) = (60, 102); screen
	 * y decreases as the value grows.
	 */
	protected void CalcCoords() {
		m_P[0].move(m_P[1].x, m_P[1].y);
		m_V[0].move(m_V[1].x, m_V[1].y);
		m_F[0].move(m_F[1].x, m_F[1].y);
		m_E[0].move(m_E[1].x, m_E[1].y);
		int xc = (int)Math.round(m_currTime*factorX);
		m_P[1].move(x0P + xc, y0P - (int)Math.round(m_currPos*factorY_P));
		m_V[1].move(x0V + xc, y0V - (int)Math.round(m_currVel*factorY_V));
		m_F[1].move(x0F + xc, y0F - (int)Math.round(m_force*factorY_F));
		m_E[1].move(x0E + xc, y0E - (int)Math.round(m_currEnergy*factorY_E));
	}
 
	/**
	 * Loads the images in order, counting progress for the loading screen. m_gr is set in init
	 * before this thread starts.
	 */
	public void run() {
		m_loadProgress = 0;
		m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_startImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_initImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_pauseImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file5"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_fwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file6"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_bwImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file7"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		m_cleartraceImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file8"));
		m_loadProgress++;
		if (m_gr != null) {
			repaint();
		}
		// Each button's height is a quarter of its image's height; buttons stay hidden until
		// everything is built.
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
		m_cleartrace = new zImageButton(m_cleartraceImage);
		add(m_cleartrace);
		m_cleartrace.reshape(382, 80, m_cleartraceImage.getWidth(this), m_cleartraceImage.getHeight(this) >>> 2);
		m_cleartrace.hide();
		m_sdForce = new Slider(m_sliderImage, 345, 136, 495, 136, 20, 0, 10, this); 
		m_sdForce.setAbsolutPosition (m_force);
		m_sdForce.show();
		// The mass slider uses the same mass bounds as BlockSize.
		m_sdMass = new Slider(m_sliderImage, 345, 176, 495, 176, 49, minBlockMass, maxBlockMass, this); 
		m_sdMass.setAbsolutPosition (m_mass);
		m_sdMass.show();
		m_sdPos = new Slider(m_sliderImage, 345, 216, 495, 216, 8, -2, 2, this); 
		m_sdPos.setAbsolutPosition (m_pos);
		m_sdPos.show();
		m_sdVel = new Slider(m_sliderImage, 345, 256, 495, 256, 12, -3, 3, this); 
		m_sdVel.setAbsolutPosition (m_vel);
		m_sdVel.show();
		// State is set from the slider values before the buffers exist, so the first paint has
		// valid points.
		InitData();
		newBackBuffer();
		newGraphBuffer();
		if (zUtil.sysIsMacOS()) {
			try {
				Thread.sleep(500);
			}
			catch (Exception e) {
			}
		}
		// First repaint runs while clearTraces is still true, so the graph buffer is filled with
		// the background.
		repaint();
		m_Start.show();
		m_Init.show();
		m_Pause.show();
		// At time 0 and not running, neither Pause nor Backward applies.
		m_Pause.disable();
		m_fw.show();
		m_bw.show();
		m_bw.disable();
		m_cleartrace.show();
	}


	/**
	 * Null layout keeps the positions set with reshape. Text colour is the inverse of the
	 * background colour, e.g. a white background gives black text.
	 */
	public void init() {
		setLayout(null);
		appHeight = size().height;
		appWidth = size().width;
		m_gr = getGraphics();
		String bkg;
		bkg = getParameter("background");
		if (bkg != null) {
			Color clrbkg = zUtil.parseHTMLColor(bkg);
			if (clrbkg != null) {
				setBackground(clrbkg);
				m_stringColor = new Color(255 - clrbkg.getRed(), 
						255 - clrbkg.getGreen(), 255 - clrbkg.getBlue());
			}
		}
		// Prefix for every image parameter; an empty string if the parameter is absent.
		m_mediaBase = getParameter("mediabase");
		if (m_mediaBase == null) m_mediaBase = "";		
		m_loadData = new Thread(this);
		m_loadData.start();
	}

	protected boolean isLimitEnd() {
		// Each step rounds the time to two decimals, so it reaches 4 exactly. Position ends
		// the run at ±5 units, beyond the ±2 starting range.
		if (m_currPos <= -5 || m_currPos >= 5 || (float)m_currTime >= 4) {  
			return true;
		}
		return false;
	}

	/**
	 * Forwarded to the sliders only once loading is done.
	 */
	public boolean mouseDrag(Event evt, int x, int y) {
		if (backBuffer != null) {
			m_sdVel.mouseDrag(x, y);
			m_sdPos.mouseDrag(x, y);
			m_sdMass.mouseDrag(x,y);
			m_sdForce.mouseDrag(x,y);
		}
		return true;
	}

	protected boolean isLimitStart() {
		// Time 0 counts as the start, so Backward never goes below it.
		if ((float)m_currTime <= 0) {  
			return true;
		}
		return false;
	}
	
 	/**
 	 * The hand cursor can only be set when the parent container is a Frame; otherwise only the
 	 * sliders are updated.
 	 */
 	public boolean mouseMove(Event evt, int x, int y) {
		if (backBuffer != null) {
			m_sdVel.mouseMove(x, y);
			m_sdPos.mouseMove(x, y);
			m_sdMass.mouseMove(x,y);
			m_sdForce.mouseMove(x,y);

			Container fr = getParent();
			if (fr instanceof Frame) {
				if (IsChangeCursor(m_sdVel,x,y) ||
					IsChangeCursor(m_sdPos,x,y) ||
					IsChangeCursor(m_sdMass,x,y) ||
					IsChangeCursor(m_sdForce,x,y)||
					IsChangeCursor(m_Start,x,y)  ||
					IsChangeCursor(m_Init,x,y)   ||
					IsChangeCursor(m_Pause,x,y)  ||
					IsChangeCursor(m_cleartrace,x,y) ||
					IsChangeCursor(m_bw,x,y)     ||
					IsChangeCursor(m_fw,x,y)) {
					((Frame)fr).setCursor(Frame.HAND_CURSOR);
				} else {
					((Frame)fr).setCursor(Frame.DEFAULT_CURSOR);
				}
			}
		}
		return true;
	}
}
