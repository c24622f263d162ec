/*
 * Animates a ballistic pendulum: a ball fired at a fixed speed lodges in a bob hung from two
 * ropes, and the bob then swings up to a height given by momentum conservation. init starts a
 * thread that runs run, which loads seven images, builds the buttons and two mass sliders,
 * computes the swing limits and last creates the back buffer, whose presence switches paint from a
 * loading message to the scene. Forward and Backward step a shared time state by deltat and
 * recompute the ball, bob and centre-of-mass positions. A zTimer drives Forward through
 * timerAction, while action handles buttons and sliders and enables each control according to
 * whether the motion is at its start or its end.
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

public class Sim13 extends Applet
                             implements Runnable,zITimerListener
{
	// Color for String
	protected Color m_stringColor=Color.black;

	// Thread to load add media info
	protected Thread m_loadData=null;
	// Graphics context
	protected Graphics m_gr=null;
    /**
     * Off-screen image and its graphics; paint draws the whole scene here and then copies it in
     * one drawImage call.
     */
    private Graphics backGC=null;
    private Image backBuffer=null;


	// Loading Data
	protected int m_loadProgress=0;
	/**
	 * The seven images loaded in run, in the order of the parameters file1 to file7.
	 */
	private Image m_bgImage=null,
								m_sliderImage=null,
								m_startImage=null,
								m_initImage=null,
								m_pauseImage = null,
								m_fwImage=null,
								m_bwImage=null;
	private zImageButton m_Start=null,
								m_Init=null,
								m_Pause=null;
	/**
	 * Step buttons; m_fw calls Forward and m_bw calls Backward once per action event.
	 */
	private advImageButton m_fw=null,m_bw=null;
	/**
	 * Mass sliders, enabled only while the motion is at its start, so a mass can change only while
	 * the bob hangs at rest.
	 */
	private Slider m_sdBallMass= null,m_sdBobMass=null;
   /**
    * True while the timer is driving the motion; paint discards a stopped timer once this is
    * false.
    */
   private boolean m_isRun=false;
   private zTimer timer=null;

	private int appWidth,appHeight;  //  width and height of the applet
   private Font font12 = null;
    private static final Color colorCM =new Color( 0,150,0),
                             sObjColor =new Color(250, 220, 170),
                             sBordersObjColor=Color.black;

  /**
   * Fixed scene geometry in pixels: the ball's start, the two rope anchors and the bob's outline.
   * Points 0 to 7 outline a block with a slot open to the left between y 152 and 178, which the
   * ball at y 165 enters; point 5 is the slot's back wall and points 8 and 9 are where the ropes
   * attach.
   */
  private static final Point  sBallPos=new Point(50,165),
                              sRope1=new Point(210,17),
                              sRope2=new Point(290,17),
                              sBobPnts[]=new Point[]{
                              new Point(200,137), //[0]
                              new Point(300,137), //[1]
                              new Point(300,193), //[2]
                              new Point(200,193), //[3]
                              new Point(200,178), //[4]
                              new Point(284,178), //[5]
                              new Point(284,152), //[6]
                              new Point(200,152), //[7]
                              new Point(210,136), //[8]
                              new Point(290,136)};//[9]

  /**
   * A small red triangle with its tip at x 469; UpdatePoints sets its y values to follow the
   * ball's height.
   */
  private int[] m_xTrn={469,463,463},
                m_yTrn=new int[3];

   /**
    * factor converts between pixels and model lengths at 40 pixels per unit, so the rope length sL
    * is (165-17)/40 = 3.7.
    */
   private static final double sBallVel=23.0, // m/c
                              factor=40.0,
                              sL = (sBallPos.y-sRope1.y)/factor;
  /**
   * Mass ranges match the slider limits; BallSize and BobSize map them linearly onto pixel sizes.
   */
  private static final double minBallMass = 0.05,
                              maxBallMass = 0.2;

  private static final int minBallSize = 10,
                           maxBallSize = 25;

  private static final double minBobMass = 0.5,
                              maxBobMass = 3.0;

  private static final int minBobSize = 0,
                           maxBobSize = 22;

  /**
   * Current bob outline: sBobPnts moved by m_offset, with the right edge widened by bobSize.
   */
  private int[] xBob=new int[sBobPnts.length],
              yBob=new int[sBobPnts.length];
  private double m_ballMass = 0.1, m_bobMass = 1.0;
  /**
   * With the default masses the ball is (0.05/0.15)*15+10 = 15 pixels wide and the bob is widened
   * by (int)(0.5/2.5*22) = 4 pixels.
   */
  private int ballSize = BallSize(m_ballMass),
               bobSize = BobSize(m_bobMass);
  private  Point ballPos=new Point(sBallPos.x,sBallPos.y);

  private static final double deltat=0.05;
  /**
   * m_currTime is the time since launch and m_currTime2 the time since impact; m_maxH and m_maxA
   * are the bob's peak height and peak angle set by Calculate.
   */
  private double m_currTime=0.0,m_currTime2=0.0,m_maxH=0.0,m_maxA=0.0;
  /**
   * How far the bob has swung, in pixels: x to the right and y upwards.
   */
  private Point m_offset=new Point(0,0);
  private double m_currH;
  private int m_xCM;
  private String m_mediaBase = null;

  /**
   * If the parent cannot create the image, the applet's own graphics are used instead. A slightly
   * smaller font is chosen on Mac OS under Netscape.
   */
  private synchronized void newBackBuffer() {
       backBuffer = (this.getParent()).createImage(appWidth, appHeight);

   		if ((zUtil.sysIsMacOS()) && (zUtil.sysIsNetscape()))
	  		font12 = new java.awt.Font("Arial", 0, 11);
		else
	  		font12 = new java.awt.Font("Arial", 0, 12);

        if (backBuffer != null) {
            backGC = backBuffer.getGraphics();
            backGC.setFont(font12);

        }else {
            backGC = this.getGraphics();

        }
   }
  /**
   * Maps a ball mass from 0.05 to 0.2 linearly onto a diameter from 10 to 25 pixels; for example
   * 0.1 gives 15.
   */
  private static int BallSize(double mass){
      return (int)((mass-minBallMass)/(maxBallMass-minBallMass)*(maxBallSize-minBallSize) + minBallSize);
  }
  /**
   * Speed just after impact is v*m/(m+M) and the bob rises h = v²/2g. For the defaults: 23*0.1/1.1
   * = 2.09, h = 0.223 and the angle is acos((3.7-0.223)/3.7), about 0.35 rad. At the slider
   * extremes h reaches about 2.2, below sL, so the acos argument stays between about 0.4 and 1.
   */
  protected void Calculate()
  {
             double currV=sBallVel*m_ballMass/(m_ballMass+m_bobMass);

            m_maxH=currV*currV/2/9.8;
            m_maxA=Math.acos((sL-m_maxH)/sL);

            m_xCM=GetxCM();

  }
  public void paint(Graphics g)
  {
		if(backBuffer != null && backGC != null) {

            // Pause stops the timer and clears m_isRun; the timer is dropped here on the next repaint.
            if (!m_isRun && timer != null) {
                timer.stop();
                timer = null;
            }

			// Draw background Image and the ball
			backGC.drawImage(m_bgImage,0,0,this);
			backGC.drawString(zUtil.formatDouble(m_ballMass,2),111,240);
			backGC.drawString(zUtil.formatDouble(m_bobMass,1),290,240);
			backGC.drawString(zUtil.formatDouble(m_currH,2),440,240);

			backGC.setColor(Color.black);
            // The ropes run from the fixed anchors to the bob's attachment points, so they tilt as
            // the bob swings.
            backGC.drawLine(sRope1.x,sRope1.y,xBob[8],yBob[8]);
            backGC.drawLine(sRope2.x,sRope2.y,xBob[9],yBob[9]);
            backGC.setColor(Color.gray);
            backGC.fillOval(xBob[8]-2,yBob[8]-2,4,4);
            backGC.fillOval(xBob[9]-2,yBob[9]-2,4,4);
			backGC.setColor(Color.black);
            backGC.drawOval(xBob[8]-2,yBob[8]-2,4,4);
            backGC.drawOval(xBob[9]-2,yBob[9]-2,4,4);

         	backGC.setColor(Color.gray);
            // Only the first eight points form the bob's outline; points 8 and 9 are used for the
            // rope ends.
            backGC.fillPolygon(xBob,yBob,8);
			backGC.setColor(Color.black);
            backGC.drawPolygon(xBob,yBob,8);

			backGC.setColor(sObjColor);
            backGC.fillOval(ballPos.x-(ballSize>>>1),ballPos.y-(ballSize>>>1),ballSize,ballSize);
			backGC.setColor(sBordersObjColor);
            backGC.drawOval(ballPos.x-(ballSize>>>1),ballPos.y-(ballSize>>>1),ballSize,ballSize);
            backGC.fillRect(ballPos.x-1,ballPos.y-1,3,3);

			// Center of Mass
			backGC.setColor(colorCM);
            // The centre-of-mass mark is an X drawn twice, one pixel apart, at the ball's height.
            int x1=m_xCM-5,x2=m_xCM+5;
            backGC.drawLine(x1,ballPos.y-5,x2,ballPos.y+5);
            backGC.drawLine(x1,ballPos.y+5,x2,ballPos.y-5);
            backGC.drawLine(x1,ballPos.y-6,x2,ballPos.y+4);
            backGC.drawLine(x1,ballPos.y+4,x2,ballPos.y-6);
            backGC.setColor(Color.red);
			backGC.fillPolygon(m_xTrn,m_yTrn,3);

			backGC.setColor(Color.black);
			m_sdBallMass.draw(backGC);
			m_sdBobMass.draw(backGC);
			g.drawImage(backBuffer,0,0,this);
		}
		else	{
			// Loading Data process
			String s="Loading media";
			// One dot is added per image loaded so far, up to seven.
			for(int i=0;i<m_loadProgress;i++)
				s=s+" .";
			// Border
			g.drawRect(0,0,appWidth-1,appHeight-1);
			g.setColor(m_stringColor);
			g.drawString(s,20,20);
		}
	}
	protected boolean IsChangeCursor(zImageButton b,int x,int y)
	{
		Point p=b.location();
		// Button hit-testing takes coordinates relative to the button, so the button's location is
		// subtracted first.
		if(b.isEnabled() && b.inside(x-p.x,y-p.y))
			return true;
		else return false;
	}
	public boolean mouseUp(Event evt, int x, int y)
	{
		// Reuses the move handler so the sliders and the cursor update when the mouse button is
		// released.
		mouseMove(evt,x,y);
		return true;
	}
	protected boolean IsChangeCursor(Slider sd,int x,int y)
	{
		// Unlike buttons, sliders are tested in applet coordinates.
		if(sd.isEnabled() && sd.inside(x,y))
			return true;
		else return false;
	}
	public void destroy()
	{
		// Loading is waited for first, so run never reaches the fields cleared below.
		if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
		removeAll();
        if (timer !=null ) {
            timer.stop();
            timer = null;
        }
        m_loadData=null;
       	backGC = null;
	backBuffer = null;
	m_bgImage=null;
	m_sliderImage=null;
	m_startImage=null;
	m_pauseImage=null;
	m_initImage=null;
	m_fwImage=null;
	m_bwImage=null;
	m_sdBallMass=null;
	m_sdBobMass=null;
	m_Start= m_Init= m_Pause=null;
	m_fw=null;
	m_bw=null;


	}
	/**
	 * Returns the animation to launch: both times and the offset go to zero, and UpdatePoints
	 * rebuilds the bob outline before GetxCM reads it.
	 */
	protected synchronized void InitData()
	{
        m_currTime2=0.0;
		m_currTime=0.0;
		m_offset.move(0,0);
        m_currH=0.0;
        ballPos.move(sBallPos.x,sBallPos.y);
        UpdatePoints();
        m_xCM = GetxCM();
	}
	public void update(Graphics g){paint(g);}
	public synchronized void Forward()
	{

		// Time still advances after impact; the ball's x is computed and then replaced by its
		// place inside the slot. With defaults the ball's x is 50+920t, and its right edge (x+7)
		// first reaches 284 at t = 0.25, where x = 280.
		if(!isLimitEnd())	{

            // Calculate current position of the ball
            m_currTime=MMath.round(m_currTime+deltat,2);
            ballPos.x=sBallPos.x+ (int)(sBallVel*m_currTime*factor);

            // Попадание шара в гранку

            if((ballPos.x+(ballSize>>>1))>=sBobPnts[5].x){
                // Calculate current position of the bob
                m_currTime2+=deltat;
                // The swing angle follows a*sin(√(g/L)·t2). The horizontal offset is L·sin(angle)
                // and the rise is L-L·cos(angle). With defaults, at t2 = 0.05 the angle is about
                // 0.028, which gives 4 pixels across and 0 up.
                double a=m_maxA*Math.sin(Math.sqrt(9.8/sL)*m_currTime2),l=sL*Math.cos(a);
                m_offset.x = (int)(Math.sqrt(sL*sL-l*l) *factor);
                m_currH=sL-l;
                m_offset.y = (int)(m_currH *factor);
                UpdatePoints();
                // The ball is carried with the bob, its right edge held at the slot's back wall.
                ballPos.x=xBob[5]-(ballSize>>>1);
            }
            m_xCM=GetxCM();

		}

	}
	public synchronized void Backward()
	{

		if(!isLimitStart())	{
            // Backward repeats the Forward formulas for the earlier time. Once the swing time has
            // returned to zero, the bob is reset to rest and the ball's x again comes only from
            // m_currTime.
            m_currTime=MMath.round(m_currTime-deltat,2);
            ballPos.x=sBallPos.x+ (int)(sBallVel*m_currTime*factor);
            if(m_currTime2>0){
                m_currTime2=MMath.round(m_currTime2-deltat,2);
                double a=m_maxA*Math.sin(Math.sqrt(9.8/sL)*m_currTime2),l=sL*Math.cos(a);
                m_offset.x = (int)(Math.sqrt(sL*sL-l*l) *factor);
                m_currH=sL-l;
                m_offset.y = (int)(m_currH *factor);
                UpdatePoints();
                // Back at swing time 0 the ball has not reached the bob yet.
                if(m_currTime2>0)
                    ballPos.x=xBob[5]-(ballSize>>>1);
            }
            else {
                m_offset.move(0,0);
                UpdatePoints();
            }
            m_xCM=GetxCM();

		}

	}
	protected int GetxCM()
	{
		// Mass-weighted average of the ball's x and the bob's horizontal centre. At launch with
		// defaults: (0.1*50 + 1.0*(200+304)/2)/1.1 = 233.
		return (int)((m_ballMass * ballPos.x  +  m_bobMass *(xBob[0]+ xBob[1])*0.5)/(m_ballMass+m_bobMass));
	}
	public void timerAction(zTimer timer)
	{

		Forward();
		// On reaching the peak, the step is handled as a Pause, which stops the timer and leaves
		// Start and the forward button disabled.
		if(!isLimitEnd())	{
			repaint();
		}	else {
			action(null,m_Pause);
		}
	}
  private static int BobSize(double mass){
      // Maps a bob mass from 0.5 to 3.0 onto an extra width from 0 to 22 pixels; for example 1.0
      // gives 4.
      return (int)((mass-minBobMass)/(maxBobMass-minBobMass)*(maxBobSize-minBobSize));
  }
	public boolean action (Event evt,Object arg)
	{
		// Any existing timer is stopped before a new one is created, so only one timer drives
		// Forward at a time.
		if(m_Start== arg)	{
			m_sdBallMass.disable();
			m_sdBobMass.disable();
			m_Start.disable();
			m_Pause.enable();
			m_bw.disable();
			m_fw.disable();

            m_isRun = true;
                 if (timer !=null ) {
                    timer.stop();


                    }
                    timer = new zTimer(this,50);
                    timer.start();

		}
		else	if(m_Init==arg )	{
			m_isRun = false;

            if (timer !=null ) {
                timer.stop();
                }


			InitData();
			m_sdBallMass.enable();
			m_sdBobMass.enable();
			m_Start.enable();
			m_Pause.disable();
			m_bw.disable();
			m_fw.enable();
			repaint();
		}
		else	if(m_Pause==arg)	{
			if(timer!=null) timer.stop();
			m_isRun=false;

			m_bw.enable();

			// Start and forward are offered again only if the bob has not reached its peak.
			if(!isLimitEnd())	{
				m_Start.enable();
				m_fw.enable();
			}
			repaint();
		}
		else if(m_fw == arg)	{
			Forward();
			m_bw.enable();
			if (isLimitEnd()) {
				m_Start.disable();
				m_fw.disable();
				m_fw.stop();
			}
			m_sdBallMass.disable();
			m_sdBobMass.disable();
			repaint();
		}
		else if(m_bw == arg)	{
			Backward();
			m_Start.enable();
			m_fw.enable();
			if (isLimitStart()) {
				m_bw.disable();
				m_bw.stop();
			}
			m_sdBallMass.disable();
			m_sdBobMass.disable();
			repaint();
		}
		else if(m_sdBallMass==arg)	{
			// Ball position stays the same; only the size and the limits from Calculate change.
			m_ballMass = ((Slider)arg).getAbsolutPosition();
            ballSize = BallSize(m_ballMass);
            Calculate();
			repaint();
		}
		else if(m_sdBobMass==arg)	{
			m_bobMass = ((Slider)arg).getAbsolutPosition();
            bobSize = BobSize(m_bobMass);
            // Widens only the right edge from the rest position; this is valid because the slider
            // is enabled only while the bob is at rest.
            xBob[1]=xBob[2]=sBobPnts[1].x+bobSize;
            Calculate();
			repaint();
		}

		return true;
	}
	public boolean mouseDown(Event evt, int x, int y)
	{
		// Sliders exist only after run has finished loading, and backBuffer is created after them,
		// so it serves as the ready check.
		if(backBuffer!= null){
			m_sdBallMass.mouseDown(x,y);
			m_sdBobMass.mouseDown(x,y);
		}
		return true;
	}
	protected void UpdatePoints(){
        // Adding the offset moves the bob right and up on screen, and the ball and the red
        // triangle rise with it.
        ballPos.y= sBallPos.y- m_offset.y;
        for(int i=0;i<sBobPnts.length;i++){
            xBob[i]=sBobPnts[i].x+m_offset.x;
            yBob[i]=sBobPnts[i].y-m_offset.y;
        }
        // Applied after the copy, so the widening is measured from the moved position.
        xBob[1]=xBob[2]=xBob[1]+bobSize;
        m_yTrn[0]=ballPos.y;
        m_yTrn[1]=ballPos.y+6;
        m_yTrn[2]=ballPos.y-6;

	}
	public void run()
	{
		// Loading Images from server
		m_loadProgress=0;
		String flName;
		// mediabase is prefixed to each file name, and the repaint after each image advances the
		// loading dots.
		flName=m_mediaBase +getParameter("file1");
    m_bgImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file2");
    m_sliderImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file3");
    m_startImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file4");
    m_initImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file5");
    m_pauseImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file6");
    m_fwImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();
		flName=m_mediaBase +getParameter("file7");
    m_bwImage=zUtil.loadImage(this,getCodeBase(),flName);
		m_loadProgress++;
		if(m_gr!=null)	this.repaint();

		// Load and add Buttons
		m_Start = new zImageButton(m_startImage);
		this.add(m_Start);
		// Each button gets a quarter of its image's height.
		m_Start.reshape(7,268,m_startImage.getWidth(this),m_startImage.getHeight(this) >>> 2);
		m_Start.hide();
		m_Pause = new zImageButton(m_pauseImage);
		this.add(m_Pause);
		m_Pause.reshape(106,268,m_pauseImage.getWidth(this),m_pauseImage.getHeight(this) >>> 2);
		m_Pause.hide();
		m_Init = new zImageButton(m_initImage);
		this.add(m_Init);
		m_Init.reshape(205,268,m_initImage.getWidth(this),m_initImage.getHeight(this) >>> 2);
		m_Init.hide();
		// The buttons stay hidden until the scene can be drawn.
		m_bw = new advImageButton(m_bwImage,500,50);
		this.add(m_bw);
		m_bw.reshape(304,268,m_bwImage.getWidth(this),m_bwImage.getHeight(this) >>> 2);
		m_bw.hide();
		m_fw = new advImageButton(m_fwImage,500,50);
		this.add(m_fw);
		m_fw.reshape(403,268,m_fwImage.getWidth(this),m_fwImage.getHeight(this) >>> 2);
		m_fw.hide();

		// Init Slider object

		m_sdBallMass = new Slider(m_sliderImage,10,257,159,257,15,minBallMass,maxBallMass,this);
		m_sdBallMass.setAbsolutPosition( m_ballMass );
		m_sdBallMass.show();
		m_sdBobMass = new Slider(m_sliderImage,178,257,327,257,25,minBobMass,maxBobMass,this);
		m_sdBobMass.setAbsolutPosition( m_bobMass );
		m_sdBobMass.show();
		// Order matters: InitData fills the bob points, Calculate sets the limits and the centre
		// of mass, and newBackBuffer comes last because paint starts using the sliders and images
		// as soon as the buffer exists.
		InitData();
        Calculate();
		newBackBuffer();

        if (zUtil.sysIsMacOS()) {
            try {Thread.sleep(500);} catch (Exception ex) {}
        }
        repaint();

		// Show the Buttons
		m_Start.show();
		m_Init.show();
		m_Pause.show();
		m_Pause.disable();
		m_fw.show();
		m_bw.show();
		m_bw.disable();
	}
	/**
	 * A null layout lets run place the buttons at fixed pixel positions with reshape.
	 */
	public void init()
	{
		// Init Layout manager for the applet
		setLayout(null);

		// Get sizes of the applet
		appHeight=size().height;
		appWidth=size().width;

		// Get graphics context
		m_gr=getGraphics();
        	String bg = getParameter("background");

      		if (bg != null)    	{
         		Color bgc = zUtil.parseHTMLColor(bg);
         		if (bgc != null)  	{
            			setBackground(bgc);
				// Text uses the inverse of the background colour so it stays readable; it stays
				// black without a valid background parameter.
				m_stringColor=new Color(255-bgc.getRed(),255-bgc.getGreen(),255-bgc.getBlue());
			}
		}

		m_mediaBase=getParameter("mediabase");
		if(m_mediaBase==null)	m_mediaBase="";
		// Init Loading Data
		m_loadData=new Thread(this);
		m_loadData.start();
	}
	protected boolean isLimitEnd(){
        // Both heights are rounded to two decimals, so the end counts as reached when the rounded
        // current height meets the rounded peak.
        return MMath.round(m_currH,2)>=MMath.round(m_maxH,2);
    }
	public boolean mouseDrag(Event evt, int x, int y)
	{
		if(backBuffer!= null){
			m_sdBallMass.mouseDrag(x,y);
			m_sdBobMass.mouseDrag(x,y);
		}
		return true;
	}
	protected boolean isLimitStart() {

		// True only at launch time, where Backward does nothing.
		return m_currTime<=0.0;
	}
	public boolean mouseMove(Event evt, int x, int y)
	{
		if(backBuffer != null)	{
			m_sdBallMass.mouseMove(x,y);
			m_sdBobMass.mouseMove(x,y);
			Container p=this.getParent();
			// The cursor changes only when the parent is a Frame, to a hand over any enabled
			// slider or button. m_bw and m_fw are passed as zImageButton.
			if(p instanceof Frame)	{
				if(IsChangeCursor(m_sdBallMass,x,y) || IsChangeCursor(m_sdBobMass,x,y) ||
					IsChangeCursor(m_Start,x,y)|| IsChangeCursor(m_Init,x,y)||
					IsChangeCursor(m_Pause,x,y)|| IsChangeCursor(m_bw,x,y)||
					IsChangeCursor(m_fw,x,y))
					((Frame)p).setCursor(Frame.HAND_CURSOR);
				else
					((Frame)p).setCursor(Frame.DEFAULT_CURSOR);
			}
		}
	return true;
	}
}
