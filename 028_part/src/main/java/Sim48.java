import com.maris.awt.RadioButtons;
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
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

public class Sim48 extends Applet implements Runnable 
{		
	protected Color m_stringColor=Color.black;
	protected Thread m_loadData=null;
	protected Graphics m_gr=null;
	private Graphics	backGC 		= null;
	private Image		backBuffer 	= null;
	protected int m_loadProgress=0;

	private Image m_bgImage=null;
	private Image m_rbImage=null;
	private Image m_sliderImage=null;

	private RadioButtons	m_rbMode=null;
	private Component m_btSingle=null;
	private Component m_btDouble=null;

	private Slider m_sdWaveLen=null;
	private Slider m_sdDist=null;
	private Slider m_sdSlitW=null;
	private Slider m_sdSlitS=null;

 	private final static Point sOrigin=new Point(52, 8);
 	private final static int sLineWidth=28;
 	private final static double sFactorX=100000;
 	private final static double sFactorY=240;
 	private final static int sPxStep=1; //ganz
 	private final static int sGraphLen=400;
 	/**
 	 * One pixel stands for 0.00001 m, i.e. 10 micrometres on the screen plane.
 	 */
 	private final static double sRealStep=sPxStep * 0.00001;
 	private final static Rectangle sSdRect=new Rectangle(338, 364, 167, 33);
 	private final static Point sI0=new Point(252, 302);
 	
 	private int m_xI[]=new int[sGraphLen+1];
 	private int m_yI[]=new int[sGraphLen+1];
 	private int m_color[]=new int[sGraphLen+1];
 	
 	private double m_waveLen=0.0000006;
 	private double m_dist=0.5;
 	private double m_slitW=0.0005;
 	private double m_slitS=0.002;
 	
	private int appWidth;
	private int appHeight;

	private Font font12=null;
	
	private String m_mediaBase=null;

/**************************************************************************
 *
 *  private void newBackBuffer()
 *
 *  In: nothing
 *
 *  Out: noting (set the backBuffer and the image GC)
 *
 *  create a new backbuffer and a new graphic context and
 *	initialize the font
 *
 **************************************************************************/
	private synchronized void newBackBuffer()
	{
		backBuffer = getParent().createImage(appWidth,appHeight);
		if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
			font12 = new Font("Arial", Font.PLAIN, 11);
		else
			font12 = new Font("Arial", Font.PLAIN, 12);
		// Without an offscreen image, backGC falls back to the applet's own graphics context.
		if(backBuffer != null)
			backGC = backBuffer.getGraphics();
		else
			backGC = getGraphics();		
		backGC.setFont(font12);
	}	

/**************************************************************************
 *
 *  private void Calculate()
 *
 *  compute the intensity curve and the grey values of the pattern
 *  for the single slit or the double slit
 *
 **************************************************************************/
	private void Calculate()
	{
		int i=0;
		// Sampling starts half the graph left of the centre: 200 * 0.00001 gives -0.002, so the
		// 400 samples run from -0.002 up to just under +0.002.
		double x=sGraphLen/2*-sRealStep;
		
		// Position of the first single-slit minimum, lambda*d/b, in metres. With the defaults 600
		// nm, 0.5 and 0.5 mm this gives 0.0006, which is 60 samples either side of the centre at
		// 10 micrometres per sample.
		double secLimitD=m_waveLen*m_dist/m_slitW;
		
		// Index 0 is the single-slit button, added first and made active in run. Any other index
		// selects the double-slit formula.
		if (!(m_rbMode.GetActiveIndex()==0))
		{
			double z=Math.PI/m_waveLen;
			double k=z*m_slitW;
			double zk=z*m_slitS;
			do{
				double sinX	=Math.sin(x/m_dist);
				double phi	=k*sinX;
				double phis	=zk*sinX;
				double sinPhi=Math.sin(phi);
				double cosPhis=Math.cos(phis);
				// Double-slit intensity: the cos^2 interference term of the slit separation times
				// the sin^2/phi^2 envelope of one slit width.
				double ertrag=cosPhis*cosPhis*sinPhi*sinPhi/(phi*phi);
				// Full intensity 1 lifts the curve sFactorY = 240 pixels above the base line at y
				// 302, to y 62. Zero intensity leaves it on the base line.
				m_yI[i]=sI0.y-(int)(ertrag*sFactorY);
				// Outside the central maximum the grey value is boosted tenfold so the weak side
				// maxima still show in the pattern.
				if (Math.abs(x)>secLimitD)
					m_color[i]=(int)(ertrag*10*255);
				else
					m_color[i]=(int)(ertrag*255);
				x+=sRealStep;
				i++;
			}while(i<sGraphLen);
		}
		else
		{
			double k=Math.PI*m_slitW/m_waveLen;
			do{
				double phi=k*Math.sin(x/m_dist);
				double sinPhi=Math.sin(phi);
				// Single-slit intensity sin^2(phi)/phi^2, which tends to 1 at the centre.
				double ertrag=sinPhi*sinPhi/(phi*phi);
				m_yI[i]=sI0.y-(int)(ertrag*sFactorY);
				if (Math.abs(x)>secLimitD)
					m_color[i]=(int)(ertrag*10*255);
				else
					m_color[i]=(int)(ertrag*255);
				x+=sRealStep;
				i++;
			}while(i<sGraphLen);
		}
	}

/**************************************************************************
 *
 *  public void paint(Graphics g)
 *
 *  In: Graphics g The actual graphic context
 *
 *  Out: noting (draw !)
 *
 **************************************************************************/
	public void paint(Graphics g)
	{
		// backGC is set after backBuffer in newBackBuffer, so both are tested.
		if (backBuffer != null && backGC != null)
		{
			backGC.drawImage(m_bgImage, 0, 0, this);
			
			backGC.setColor(Color.black);
			// Readouts convert metres to display units: wavelength x1e9 to nanometres, slit width
			// and separation x1000 to millimetres.
			backGC.drawString(zUtil.formatDouble(m_waveLen*1e9, 0), 267, 338);
			backGC.drawString(zUtil.formatDouble(m_dist, 1), 269, 376);
			backGC.drawString(zUtil.formatDouble(m_slitW*1000, 2), 431, 338);
			if (!(m_rbMode.GetActiveIndex()==0))
				backGC.drawString(zUtil.formatDouble(m_slitS*1000, 1), 435, 376);
			else
			{
				// In single-slit mode the separation readout area is blanked in white instead of
				// showing a value.
				backGC.setColor(Color.white);
				backGC.fillRect(sSdRect.x, sSdRect.y, sSdRect.width, sSdRect.height);
			}
			
			int i=0;
			int xPos=sOrigin.x;
			do{
				// Each sample is one vertical grey line sLineWidth pixels tall, its brightness
				// taken from m_color.
				backGC.setColor(new Color(m_color[i], m_color[i], m_color[i]));
				backGC.drawLine(xPos, sOrigin.y, xPos, sOrigin.y+sLineWidth);
				i+=sPxStep;
				xPos+=sPxStep;
			}while(i<sGraphLen);
			
			backGC.setColor(Color.red);
			zUtil.drawPolyline(backGC, m_xI, m_yI, sGraphLen);

	  		m_sdWaveLen.draw(backGC);
	  		m_sdDist.draw(backGC);
	  		m_sdSlitW.draw(backGC);
	  		m_sdSlitS.draw(backGC);
			
			g.drawImage(backBuffer, 0, 0, this);
		}
		else
		{
			g.setColor(m_stringColor);
			String n="Loading media";
			int i=1;
			while(i<=m_loadProgress)
			{
				n+=" .";
				i++;
			}
			g.drawRect(0,0,appWidth-1, appHeight-1);
			g.drawString(n, 20,20);
		}
	}
	
/**************************************************************************
 *
 *  protected boolean IsChangeCursor(zImageButton button, int x, int y)
 *
 *  In: zImageButton button to check the actual mouse position
 *
 *  Out: boolean (true if this button is actual hit)
 *
 *  getLocation for the position of the button
 *  show the mouse cursor as "hand" if he hit the button
 *  to see that the button is active
 *
 **************************************************************************/
	protected boolean IsChangeCursor(zImageButton button, int x, int y)
	{
		Point pos=button.location();
		if (button.isEnabled() && button.inside(x-pos.x, y-pos.y))
			return true;
		return false;
	}

/**************************************************************************
 *
 *  public boolean mouseUp(Event ev, int x, int y)
 *
 *  In: Event ev the actual event, int x and y the mouse coordinates
 *  Out: boolean (true if you release a mouse button)
 *
 *  call the MouseMove function to say him that he has to show the cursor
 *  as hand on the radio button (if the cursor is in the radio button range)
 *
 **************************************************************************/
	public boolean mouseUp(Event event, int x,	int y)
	{
		// Repeats the hover test after a release so the cursor matches what now lies under the
		// mouse.
		return mouseMove(event,x,y);
	}	

/**************************************************************************
 *
 *  protected boolean IsChangeCursor(RadioButtons buttons, int x, int y)
 *
 *  In: RadioButtons buttons to check
 *  Out: boolean (true if the radio buttons are enabled and hit)
 *
 **************************************************************************/
	protected boolean IsChangeCursor(RadioButtons buttons, int x, int y)
	{
		if (buttons.isEnabled() && buttons.inside())
			return true;
		return false;
	}

/**************************************************************************
 *
 *  protected boolean IsChangeCursor(Slider slider, int x, int y)
 *
 *  In: Slider slider to check
 *  Out: boolean (true if the slider is enabled, visible and hit)
 *
 *  get the position of the slider and checks if it is hit 
 *  with the actual mouse position
 *
 **************************************************************************/
	protected boolean IsChangeCursor(Slider slider, int x, int y)
	{
		if (slider.isEnabled() && slider.inside(x, y) && slider.isVisible())
			return true;
		return false;
	}

/**************************************************************************
 *
 *  public void destroy()
 *
 *  In: noting
 *
 *  Out: noting
 *
 *  remove all components and release the references
 *
 **************************************************************************/
	public void destroy()
	{
		// Loading is waited for first, so run never calls Calculate on the arrays cleared below.
		if (m_loadData != null)
		{
			try
			{
				m_loadData.join();
			}
			catch (InterruptedException excp)
			{
			}
		}
		removeAll();

		m_loadData=null;
		m_stringColor=null;
		m_gr=null;
		
		m_loadData = null;
		backGC = null;
		backBuffer = null;
		m_bgImage=null;
		m_rbImage=null;
		m_rbMode=null;
		m_btSingle=null;
		m_btDouble=null;
		m_sliderImage=null;
		m_xI=null;
		m_yI=null;
		font12=null;
		m_mediaBase=null;
	}

/**************************************************************************
 *
 *  public void update(Graphics g)
 *
 *  In: Graphics g current graphics context
 *
 *  Out: noting
 *
 **************************************************************************/
	public void update(Graphics g)
	{
		// Skips the default background clear before painting. The back buffer is drawn over the
		// whole area, so clearing first would only flicker.
		paint(g);
	}

/**************************************************************************
 *
 *  public boolean action(Event ev, Object obj)
 *
 *  In: Event ev is the pressed event, Object obj the actual module, which sends this
 *
 *  Out: boolean value - always true
 *
 **************************************************************************/
	public boolean action(Event event, Object arg)
	{
		if (m_sdWaveLen == arg)
		{
			m_waveLen=((Slider)arg).getAbsolutPosition();
			Calculate();
			repaint();
		}
		else if(m_sdDist == arg)
		{
			m_dist=((Slider)arg).getAbsolutPosition();
			Calculate();
			repaint();
		}
		else if(m_sdSlitW == arg)
		{
			m_slitW=((Slider)arg).getAbsolutPosition();
			Calculate();
			repaint();
		}
		else if(m_sdSlitS == arg)
		{
			m_slitS=((Slider)arg).getAbsolutPosition();
			Calculate();
			repaint();
		}
		else if(m_btSingle == arg)
		{
			// A hidden separation slider no longer counts for the hand cursor, since
			// IsChangeCursor also requires it to be visible.
			m_sdSlitS.hide();
			Calculate();
			repaint();
		}
		else if(m_btDouble == arg)
		{
			m_sdSlitS.show();
			Calculate();
			repaint();
		}
		// Every action is reported as handled, including ones from other sources.
		return true;
	}

/**************************************************************************
 *
 *  public boolean mouseDown(Event ev int x int y)
 *
 *  In: mouse event and the mouse position x and y
 *
 *  Out: boolean value
 *
 *  calls the mouseDown function of the sliders 
 *
 **************************************************************************/
	public boolean mouseDown(Event event, int x, int y)
	{
		// Slider events are forwarded only once loading has finished, because before that the
		// sliders do not exist.
		if(backBuffer != null)
		{
 			m_sdWaveLen.mouseDown(x, y);
 			m_sdDist.mouseDown(x, y);
 			m_sdSlitW.mouseDown(x, y);
 			m_sdSlitS.mouseDown(x, y);
		}
		return true;
	}
	
/**************************************************************************
 *
 *  public void run()
 *
 *  In: nothing
 *
 *  Out: nothing - load the media in the extra thread !
 *
 **************************************************************************/
	public void run()
	{
		// Runs on the loader thread started in init. Each finished image adds one dot to the
		// loading text in paint.
		m_loadProgress=0;
		m_bgImage=zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file1"));
		m_loadProgress++;
		// Progress repaints are requested only if init obtained a graphics context.
		if (m_gr != null)
			repaint();	
		m_rbImage=zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file2"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();	
		m_sliderImage=zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file3"));
		m_loadProgress++;
		if (m_gr != null)
			repaint();
		
		m_rbMode=new RadioButtons();
		m_btSingle=m_rbMode.Add(m_rbImage, 25, 355, this);
		m_btDouble=m_rbMode.Add(m_rbImage, 25, 376, this);
		// The radio buttons stay hidden until the first curve has been computed, and are shown at
		// the end of run.
		m_rbMode.hide();
		m_rbMode.SetActive(m_btSingle);
		
		m_sdWaveLen=new Slider(m_sliderImage, 178, 353, 327, 353, 6, 0.0000004, 0.0000007, this);
		m_sdWaveLen.setAbsolutPosition(m_waveLen);
 		m_sdWaveLen.show();
		m_sdDist=new Slider(m_sliderImage, 178, 391, 327, 391, 5, 0.3, 0.8, this);
		m_sdDist.setAbsolutPosition(m_dist);
 		m_sdDist.show();
		m_sdSlitW=new Slider(m_sliderImage, 345, 353, 495, 353, 39, 0.00005, 0.002, this);
		m_sdSlitW.setAbsolutPosition(m_slitW);
 		m_sdSlitW.show();
		m_sdSlitS=new Slider(m_sliderImage, 345, 391, 495, 391, 12, 0.001, 0.007, this);
		m_sdSlitS.setAbsolutPosition(m_slitS);
 		m_sdSlitS.hide();

		// The back buffer is made only after every slider and the radio group exist. paint and the
		// mouse handlers test backBuffer for null, so until this point they neither draw the
		// simulation nor touch these fields.
		newBackBuffer();
		
		if (zUtil.sysIsMacOS())
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception excp)
			{
			}
		}
		Calculate();
		repaint();
		m_rbMode.show();
	}


/**************************************************************************
 *
 *  public void init()
 *
 *  In: nothing
 *
 *  Out: nothing
 *
 *  init the size and parameter values
 *  and start the calling of run through a thread
 *
 **************************************************************************/
	public void init() 
	{
		setLayout(null);

		// Size is read once here. The back buffer is created at this size.
		appHeight=size().height;
		appWidth=size().width;

		m_gr=getGraphics();

		String color = getParameter("background");
		if (color != null)
		{
			Color col=zUtil.parseHTMLColor(color);
			if (col!=null)
			{
				setBackground(col);
				// The text colour is the inverse of the background, e.g. white gives black.
				// Without a usable background parameter it stays black.
				m_stringColor=new Color(255-col.getRed(), 255-col.getGreen(), 255-col.getBlue());
			}
		}
		m_mediaBase = getParameter("mediabase");
		if (m_mediaBase == null)
			m_mediaBase = "";
		
		// 252 - 200 gives 52, the same as sOrigin.x, so the red curve lines up with the columns of
		// the grey pattern, one pixel per sample.
		m_xI[0]=sI0.x-(sGraphLen/2)*sPxStep;
		
		int i=1;
		// Only indices 0 to sGraphLen-1 are filled, the same range Calculate writes and
		// drawPolyline is given.
		do{
			m_xI[i]=m_xI[i-1]+sPxStep;
			i++;
		}while(i<sGraphLen);
		
		m_loadData=new Thread(this);
		m_loadData.start();
	}

/**************************************************************************
 *
 *  public boolean mouseDrag(Event e, int x, int y)
 *
 *  In: Event e and int x and y for the mouseButton and the Position
 *
 *  Out: noting (the event will be handled)
 *
 **************************************************************************/
	public boolean mouseDrag(Event e, int x, int y)
	{
		if(backBuffer != null)
		{
			m_sdWaveLen.mouseDrag(x,y);
			m_sdDist.mouseDrag(x,y);
			m_sdSlitW.mouseDrag(x,y);
			m_sdSlitS.mouseDrag(x,y);
		}
		return true;
	}

/**************************************************************************
 *
 *  public boolean mouseMove(Event e, int x, int y)
 *
 *  In: the actual move event and the x, y mouse position
 *
 *  Out: return true if the event will be handled
 *
 *  pass the position to the sliders, check if the mouse is
 *  over an enabled slider or radio button and change the cursor
 *
 **************************************************************************/
	public boolean mouseMove(Event e, int x, int y)
	{
		if(backBuffer != null)
		{
			m_sdWaveLen.mouseMove(x,y);
			m_sdDist.mouseMove(x,y);
			m_sdSlitW.mouseMove(x,y);
			m_sdSlitS.mouseMove(x,y);
			Container parent=getParent();
			// The cursor is changed only through an enclosing Frame. In any other container it is
			// left as it is.
			if (parent instanceof Frame)
			{
				if(IsChangeCursor(m_sdWaveLen, x, y) || 
					IsChangeCursor(m_sdDist, x, y) || 
					IsChangeCursor(m_sdSlitW, x, y) || 
					IsChangeCursor(m_sdSlitS, x, y) || 
					IsChangeCursor(m_rbMode, x, y))
					((Frame)parent).setCursor(Frame.HAND_CURSOR);
				else
					((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
			}
		}
		return true;
	}

/**************************************************************************/
}
