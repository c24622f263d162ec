/*
 * Interactive applet that computes three currents from six slider values (m_v1–m_v3 and m_r1–m_r3)
 * and shows them with arrows and a formula strip. Three pairs of radio buttons flip the sign of
 * each current. init reads page parameters and starts a background thread. run loads four images,
 * builds the sliders and radio buttons, computes the currents and only then creates the off-screen
 * buffer. paint and the mouse handlers treat a non-null backBuffer as proof that every control
 * exists; before that, paint shows a growing "Loading media" line. action stores a new slider
 * value or sign, calls CalcState and repaints; paint draws into the buffer and copies it to the
 * screen in one step.
 */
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

public class Sim34 extends Applet implements Runnable
{

//***********************************************************************
//***********************************************************************
// 		starting member list of "Sim34"

protected Color 			m_stringColor= Color.black;

/**
 * Background thread that runs run(); destroy joins it before clearing fields.
 */
protected java.lang.Thread 		m_loadData= null;
	
/**
 * Taken from getGraphics() in init; run only tests it for null before each repaint.
 */
protected Graphics 			m_gr= null;

private Graphics 			backGC= null;
private Image 				backBuffer= null;

/**
 * Counts the images loaded so far, 0 to 4; paint adds one " ." per image to the loading text.
 */
protected int 				m_loadProgress= 0;

private Image 				m_bgImage= null;
private Image 			   	m_sliderImage= null;
private Image			   	m_rbImage= null;
private Image			   	m_formulsImage= null;

private Slider 				m_sdV1= null;
private Slider 				m_sdV2= null;
private Slider 				m_sdV3= null;
private Slider 				m_sdR1= null;
private Slider 				m_sdR2= null;
private Slider 				m_sdR3= null;
private RadioButtons		m_rbCurr1= null;	
private Component 			m_btCurr1UP= null;
private Component 			m_btCurr1DOWN= null;
private RadioButtons		m_rbCurr2= null;	
private Component 			m_btCurr2UP= null;
private Component 			m_btCurr2DOWN= null;
private RadioButtons		m_rbCurr3= null;	
private Component 			m_btCurr3UP= null;
private Component 			m_btCurr3DOWN= null;

/**
 * Drawing colours for the first, second and third current arrows in paint.
 */
private Color				m_color1= new Color(24,198,24);
private Color				m_color2= new Color(8,0,255);
private Color				m_color3= new Color(255,0,0);

private int 				appWidth;
private int 				appHeight;

private Font                font12= null;


private static final Rectangle	bat1Rect= new Rectangle(26,59,46,63);
private static final Rectangle	bat2Rect= new Rectangle(142,59,162,63);
private static final Rectangle	bat3Rect= new Rectangle(257,59,277,63);

private static final Point		arrow1Point= new Point(36,40);
private static final Point		arrow2Point= new Point(152,40);
private static final Point		arrow3Point= new Point(267,40);

private static final Point[]	plusLine1= { new Point(378,39), new Point(378,73) };
private static final Point[]	plusLine2= { new Point(442,39), new Point(422,56) };
private static final Point[]	plusLine3= { new Point(358,56), new Point(422,73) };
	

/**
 * Starting values for the sliders; action replaces them with rounded slider positions, so they
 * always hold whole numbers.
 */
private double		m_v1= 6;
private double		m_v2= 6;
private double		m_v3= 6;
private double		m_r1= 5;
private double		m_r2= 4;
private double		m_r3= 6;
/**
 * Results of CalcState, already multiplied by their sign factors; paint prints them with two
 * decimals.
 */
private double		m_I1;
private double		m_I2;
private double		m_I3;
/**
 * Sign factors of +1 or -1, set by the radio buttons in action and applied at the end of
 * CalcState.
 */
private double		m_mul1= 1;
private double		m_mul2= 1;
private double		m_mul3= 1;


/**
 * Prefix added to each image parameter in run; init sets it to "" when the parameter is absent.
 */
private String		m_mediaBase= null;

	
/**
 * Synchronized; called from run on the loader thread.
 */
private synchronized void newBackBuffer()
{
	// Sized from the applet's width and height, which init reads once; later resizes are not
	// followed.
	backBuffer= getParent().createImage(appWidth,appHeight);
	
	// Uses 11 point on Mac OS under Netscape and 12 point everywhere else.
	if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
		font12= new Font("Arial", Font.PLAIN, 11);
	else
		font12= new Font("Arial", Font.PLAIN, 12);
		
	// If createImage gives null, drawing falls back to the screen Graphics, but paint still needs
	// a non-null backBuffer to draw the full scene.
	if (backBuffer != null)
	{
		backGC= backBuffer.getGraphics();
		backGC.setFont(font12);
	}
	else
		backGC= getGraphics();
}

/**
 * Called directly by update, so the whole scene is redrawn into the buffer on each call.
 */
public void paint(Graphics g)
{
	// Both fields are set only by newBackBuffer, which run calls after all sliders and radio
	// buttons exist, so the null checks below are not needed.
	if (backBuffer != null && backGC != null)
	{
		backGC.drawImage(m_bgImage,0,0,this);
		
		backGC.setColor(m_stringColor);
		// Slider values are printed as rounded whole numbers: voltages on row 234, resistances on
		// row 272, in three columns.
		backGC.drawString(String.valueOf(Math.round(m_v1)),91,234);
		backGC.drawString(String.valueOf(Math.round(m_v2)),259,234);
		backGC.drawString(String.valueOf(Math.round(m_v3)),426,234);
		backGC.drawString(String.valueOf(Math.round(m_r1)),91,272);
		backGC.drawString(String.valueOf(Math.round(m_r2)),259,272);
		backGC.drawString(String.valueOf(Math.round(m_r3)),426,272);

    // draw result values
    backGC.drawString(zUtil.formatDouble(m_I1,2),357,103);
    backGC.drawString(zUtil.formatDouble(m_I2,2),357,120);
    backGC.drawString(zUtil.formatDouble(m_I3,2),357,137);
    
    // Picks one of eight 10-pixel-high strips, from offsets 0–10 up to 70–80, of m_formulsImage
    // for the 70x10 area at 353,19. Example: indices 1, 0 and 1 for the three groups select the
    // strip at 70–80.
    if (m_rbCurr1.GetActiveIndex() == 0)
    {
    	if (m_rbCurr2.GetActiveIndex() == 1)
    	{
    		if (m_rbCurr3.GetActiveIndex() == 0)
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,0,70,10);
		    else
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,10,70,20);
    	} else
    	{
    		if (m_rbCurr3.GetActiveIndex() == 0)
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,20,70,30);
		    else
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,30,70,40);
    	}
    } else
    {
    	if (m_rbCurr2.GetActiveIndex() == 1)
    	{
    		if (m_rbCurr3.GetActiveIndex() == 0)
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,40,70,50);
		    else
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,50,70,60);
    	} else
    	{
    		if (m_rbCurr3.GetActiveIndex() == 0)
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,60,70,70);
		    else
		    	zUtil.drawImage(backGC,m_formulsImage,353,19,423,29,0,70,70,80);
    	}
    	
    }

    // draw arrows
    backGC.setColor(m_color1);
    // Index 0 draws a chevron with its tip at y-4, pointing up the screen; otherwise the tip is at
    // y+4, pointing down. Some states also add short black 4-pixel ticks at the plusLine points.
    if (m_rbCurr1.GetActiveIndex() == 0)
    {
	    backGC.drawLine(arrow1Point.x - 4,arrow1Point.y + 4,arrow1Point.x,arrow1Point.y - 4);
    	backGC.drawLine(arrow1Point.x + 4,arrow1Point.y + 4,arrow1Point.x,arrow1Point.y - 4);
    } else
    {
	    backGC.drawLine(arrow1Point.x - 4,arrow1Point.y - 4,arrow1Point.x,arrow1Point.y + 4);
    	backGC.drawLine(arrow1Point.x + 4,arrow1Point.y - 4,arrow1Point.x,arrow1Point.y + 4);

	    // Switches to black so the ticks do not take the arrow colour.
	    backGC.setColor(Color.black);
	    backGC.drawLine(plusLine1[0].x,plusLine1[0].y,plusLine1[0].x,plusLine1[0].y + 4);
    	backGC.drawLine(plusLine1[1].x,plusLine1[1].y,plusLine1[1].x,plusLine1[1].y + 4);
    }
    
    backGC.setColor(m_color2);
    if (m_rbCurr2.GetActiveIndex() == 0)
    {
	    backGC.drawLine(arrow2Point.x - 4,arrow2Point.y + 4,arrow2Point.x,arrow2Point.y - 4);
    	backGC.drawLine(arrow2Point.x + 4,arrow2Point.y + 4,arrow2Point.x,arrow2Point.y - 4);

	    backGC.setColor(Color.black);
	    backGC.drawLine(plusLine2[0].x,plusLine2[0].y,plusLine2[0].x,plusLine2[0].y + 4);
	} else
    {
	    backGC.drawLine(arrow2Point.x - 4,arrow2Point.y - 4,arrow2Point.x,arrow2Point.y + 4);
    	backGC.drawLine(arrow2Point.x + 4,arrow2Point.y - 4,arrow2Point.x,arrow2Point.y + 4);
	    
	    backGC.setColor(Color.black);
	    backGC.drawLine(plusLine2[1].x,plusLine2[1].y,plusLine2[1].x,plusLine2[1].y + 4);
	}

    backGC.setColor(m_color3);
    if (m_rbCurr3.GetActiveIndex() == 0)
    {
	    backGC.drawLine(arrow3Point.x - 4,arrow3Point.y + 4,arrow3Point.x,arrow3Point.y - 4);
    	backGC.drawLine(arrow3Point.x + 4,arrow3Point.y + 4,arrow3Point.x,arrow3Point.y - 4);

	    backGC.setColor(Color.black);
	    backGC.drawLine(plusLine3[0].x,plusLine3[0].y,plusLine3[0].x,plusLine3[0].y + 4);
	    backGC.drawLine(plusLine3[1].x,plusLine3[1].y,plusLine3[1].x,plusLine3[1].y + 4);
	} else
    {
	    backGC.drawLine(arrow3Point.x - 4,arrow3Point.y - 4,arrow3Point.x,arrow3Point.y + 4);
    	backGC.drawLine(arrow3Point.x + 4,arrow3Point.y - 4,arrow3Point.x,arrow3Point.y + 4);
	}
	
  // Sliders are drawn last, on top of the background image and the labels.
  m_sdV1.draw(backGC);
  m_sdV2.draw(backGC);
  m_sdV3.draw(backGC);
  m_sdR1.draw(backGC);
  m_sdR2.draw(backGC);
  m_sdR3.draw(backGC);
	
		
    // One copy of the finished buffer to the screen, so no half-drawn frame is shown.
    g.drawImage(backBuffer,0,0,this);
  } else
  {
  	// Draw loading string here
    g.setColor(m_stringColor);
  	String s= "Loading media";
  	// Example: after two images have loaded, the text reads "Loading media . .".
  	for (int i=0;i<m_loadProgress;i++)
  		s+= " .";
    
  	g.drawRect(0, 0, appWidth-1, appHeight-1);
    g.drawString(s, 20, 20);
  }
	
}

/**
 * Converts x,y to the button's own coordinates before the hit test.
 */
protected boolean IsChangeCursor(zImageButton component, int x, int y)
{
  // check if button is enabled and contains the point
  Point componentLocation= component.location();

  if (component.isEnabled() && component.inside(x - componentLocation.x,y - componentLocation.y))
  {
  	return true;
  }

	return false;

}

/**
 * Passes on to mouseMove so the sliders and the cursor shape are updated on release.
 */
public boolean mouseUp(Event evt, int x, int y)
{
	return mouseMove(evt,x,y);
}

/**
 * Passes the applet coordinates unchanged, unlike the image-button version.
 */
protected boolean IsChangeCursor(Slider component, int x, int y)
{
  if (component.isEnabled() && component.inside(x,y))
  {
  	return true;
  }

	return false;

}

/**
 * inside() is called with no coordinates; x and y are not used.
 */
protected boolean IsChangeCursor(RadioButtons component, int x, int y)
{
  if (component.isEnabled() && component.inside())
  {
  	return true;
  }
	return false;

}

public void destroy()
{
	// Loading is waited for first, so run never reaches the fields cleared below.
	if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
	// Removes any child components before the references are cleared.
	removeAll();

	// NULLing member variable
	m_loadData= null;
	m_stringColor= null;
	m_loadData= null;
	m_gr= null;
	backGC= null;
	backBuffer= null;

	m_bgImage= null;
	m_sliderImage= null;
	m_rbImage= null;
	m_formulsImage= null;

	m_sdV1= null;
	m_sdV2= null;
	m_sdV3= null;
	m_sdR1= null;
	m_sdR2= null;
	m_sdR3= null;
	m_rbCurr1= null;	
	m_btCurr1UP= null;
	m_btCurr1DOWN= null;
	m_rbCurr2= null;	
	m_btCurr2UP= null;
	m_btCurr2DOWN= null;
	m_rbCurr3= null;	
	m_btCurr3UP= null;
	m_btCurr3DOWN= null;

}

// ***************************************************************************************
// override 'update(Graphics g)' calls 'paint(Graphics)'
// ***************************************************************************************
public void update(Graphics g)
{
  // Skips AWT's default clearing of the background before paint, which avoids flicker; paint
  // covers the whole area with the background image.
  paint(g);
}

/**
 * Finds the sender by reference comparison. Each branch updates one input, recomputes all three
 * currents and repaints. Returns true for every event, including ones from unknown senders.
 */
public boolean action(Event e, Object o)
{
    if (m_sdV1 == o)
    {
        // Rounding keeps each value a whole number, matching the labels paint draws.
        m_v1= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_sdV2 == o)
    {
        m_v2= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_sdV3 == o)
    {
        m_v3= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_sdR1 == o)
    {
        m_r1= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_sdR2 == o)
    {
        m_r2= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_sdR3 == o)
    {
        m_r3= Math.round(((Slider)o).getAbsolutPosition());
		CalcState();
		repaint();
    } else
    if (m_btCurr1UP == o)
    {
    	// For group 1, UP gives +1 and DOWN gives -1.
    	m_mul1= 1;
		CalcState();
		repaint();
    } else
    if (m_btCurr1DOWN == o)
    {
    	m_mul1= -1;
		CalcState();
		repaint();
    } else
    if (m_btCurr2UP == o)
    {
    	// In group 2 the mapping is the other way round (UP gives -1, DOWN gives +1), which
    	// matches DOWN being the starting choice in run while m_mul2 starts at 1.
    	m_mul2= -1;
		CalcState();
		repaint();
    } else
    if (m_btCurr2DOWN == o)
    {
    	m_mul2= 1;
		CalcState();
		repaint();
    } else
    if (m_btCurr3UP == o)
    {
    	m_mul3= 1;
		CalcState();
		repaint();
    } else
    if (m_btCurr3DOWN == o)
    {
    	m_mul3= -1;
		CalcState();
		repaint();
    }
    // true marks the event as handled, so AWT does not pass it further.
    return true;
}

/**
 * Hands the press to each of the six sliders; each one checks the coordinates for itself.
 */
public boolean mouseDown(Event evt, int x, int y)
{
	// Skips input until run has created the controls.
	if (backBuffer != null)
	{
	m_sdV1.mouseDown(x,y);
		m_sdV2.mouseDown(x,y);
		m_sdV3.mouseDown(x,y);
		m_sdR1.mouseDown(x,y);
		m_sdR2.mouseDown(x,y);
		m_sdR3.mouseDown(x,y);
	}
	return true;
}

// ***************************************************************************************
// 	thread method for load data
// ***************************************************************************************
public void run() 
{
	// Loads file1 to file4 in order. Each is loaded from the code base and prefixed with
	// m_mediaBase. After each load a repaint advances the loading dots.
	m_loadProgress= 0;
	m_bgImage= zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file1"));
	m_loadProgress++;
	
	// m_gr is set in init before this thread starts, so it is null only if getGraphics returned
	// null.
	if (m_gr != null)
		repaint();
			
	m_sliderImage= zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file2"));
	m_loadProgress++;
	
	if (m_gr != null)
		repaint();
			
	m_rbImage= zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file3"));
	m_loadProgress++;
	
	if (m_gr != null)
		repaint();
	
	m_formulsImage= zUtil.loadImage(this, getCodeBase(), m_mediaBase+getParameter("file4"));
	m_loadProgress++;
	
	if (m_gr != null)
		repaint();
	
	// init sliders
	m_sdV1= new Slider(m_sliderImage, 11, 244, 161, 244, 10L, 0.0, 10.0, this);
	// Sliders need m_sliderImage, so they are built only after all images are loaded. Voltage
	// sliders get 0.0 and 10.0 and a count of 10; resistance sliders get 1.0 and 10.0 and a count
	// of 9.
	m_sdV1.setAbsolutPosition(m_v1);
	m_sdV1.show();
	m_sdV2= new Slider(m_sliderImage, 178, 244, 328, 244, 10L, 0.0, 10.0, this);
	m_sdV2.setAbsolutPosition(m_v2);
	m_sdV2.show();
	m_sdV3= new Slider(m_sliderImage, 345, 244, 495, 244, 10L, 0.0, 10.0, this);
	m_sdV3.setAbsolutPosition(m_v3);
	m_sdV3.show();

	// With every resistance above zero, the denominator in CalcState stays positive.
	m_sdR1= new Slider(m_sliderImage, 11, 282, 161, 282, 9L, 1.0, 10.0, this);
	m_sdR1.setAbsolutPosition(m_r1);
	m_sdR1.show();
	m_sdR2= new Slider(m_sliderImage, 178, 282, 328, 282, 9L, 1.0, 10.0, this);
	m_sdR2.setAbsolutPosition(m_r2);
	m_sdR2.show();
	m_sdR3= new Slider(m_sliderImage, 345, 282, 495, 282, 9L, 1.0, 10.0, this);
	m_sdR3.setAbsolutPosition(m_r3);
	m_sdR3.show();
	
	//init radioboxes
	m_rbCurr1= new RadioButtons();
	// Each group gets an upper button at y=174 and a lower button at y=190, sharing m_rbImage.
	m_btCurr1UP= m_rbCurr1.Add(m_rbImage, 14, 174, this);
	m_btCurr1DOWN= m_rbCurr1.Add(m_rbImage, 14, 190, this);
	// The group is hidden while it is set up and shown at the end of run, after the first full
	// repaint.
	m_rbCurr1.hide();
	m_rbCurr1.SetActive(m_btCurr1UP);

	m_rbCurr2= new RadioButtons();
	m_btCurr2UP= m_rbCurr2.Add(m_rbImage, 183, 174, this);
	m_btCurr2DOWN= m_rbCurr2.Add(m_rbImage, 183, 190, this);
	m_rbCurr2.hide();
	m_rbCurr2.SetActive(m_btCurr2DOWN);
	
	m_rbCurr3= new RadioButtons();
	m_btCurr3UP= m_rbCurr3.Add(m_rbImage, 351, 174, this);
	m_btCurr3DOWN= m_rbCurr3.Add(m_rbImage, 351, 190, this);
	m_rbCurr3.hide();
	m_rbCurr3.SetActive(m_btCurr3UP);
	
	// Results must exist before the back buffer is created, because paint prints them as soon as
	// backBuffer is non-null.
	CalcState();
	
	// Creating the buffer last switches paint from the loading screen to the full scene.
	newBackBuffer();
	// On Mac OS, waits 500 ms before the first full repaint.
	if (zUtil.sysIsMacOS())
		try
		{
			java.lang.Thread.sleep(500L);
		} catch (Exception e1)
		{
		}
	repaint();
	
	// Shown only after the scene has been painted.
	m_rbCurr1.show();
	m_rbCurr2.show();
	m_rbCurr3.show();
	
}



/**
 * Starts the loader thread last, so m_mediaBase and the colours are ready before run reads them.
 */
public void init()
{
  // No layout manager, so components keep their fixed pixel positions.
  setLayout(null);
	
	appHeight= size().height;
	appWidth= size().width;
	
  m_gr= getGraphics();

  // get background color
  String param;
  
	param= getParameter("background");
	if (param != null)
	{
	Color c= zUtil.parseHTMLColor(param);
	if (c != null)
  	{
	    setBackground(c);
		// Text uses the inverse of the background colour, so white (255,255,255) gives black text.
		// Without a valid background parameter, m_stringColor stays black.
		m_stringColor= new Color(255-c.getRed(), 255-c.getGreen(), 255-c.getBlue());
  	}
	}


	// Without the null check, string concatenation in run would add the text "null" to every image
	// path.
	m_mediaBase= getParameter("mediabase");
	if (m_mediaBase == null) m_mediaBase= "";
	
 
	// load media in a background thread
  	m_loadData= new Thread(this);
  	m_loadData.start();
}


// ***************************************************************************************
// calculate values
// ***************************************************************************************
protected void CalcState()
{
    // Closed-form solution using the current values. Example with the defaults V=6,6,6 and
    // R=5,4,6: the denominator is 20+30+24=74, so I3=(5·12+4·0)/74≈0.81, I1=(12−10·0.81)/4≈0.97,
    // and I2≈1.78.
    m_I3= (m_r1 * (m_v2 + m_v3) + m_r2 * (m_v3 - m_v1)) / (m_r1 * m_r2 + m_r1 * m_r3 + m_r2 * m_r3);
    m_I1= (m_v2 + m_v3 - (m_r2 + m_r3) * m_I3) / m_r2;
    // I2 is summed before the signs are applied, so a sign change only affects how a current is
    // shown, never the other currents.
    m_I2= m_I1 + m_I3;
    m_I1*= m_mul1;
    m_I2*= m_mul2;
    m_I3*= m_mul3;
}

/**
 * Passes the drag to all six sliders once the controls exist. Slider positions reach this class
 * only through action.
 */
public boolean mouseDrag(Event evt, int x,int y)
{
	if (backBuffer != null)
	{
	m_sdV1.mouseDrag(x,y);
	m_sdV2.mouseDrag(x,y);
	m_sdV3.mouseDrag(x,y);
	m_sdR1.mouseDrag(x,y);
	m_sdR2.mouseDrag(x,y);
	m_sdR3.mouseDrag(x,y);
	}
	return true;
}

/**
 * Updates slider hover state. When the applet sits directly in a Frame, it shows a hand cursor
 * over any enabled slider or radio group.
 */
public boolean mouseMove(Event evt, int x, int y)
{
  if (backBuffer != null)
  {
  Container parent;


	m_sdV1.mouseMove(x,y);
	m_sdV2.mouseMove(x,y);
	m_sdV3.mouseMove(x,y);
	m_sdR1.mouseMove(x,y);
	m_sdR2.mouseMove(x,y);
	m_sdR3.mouseMove(x,y);

  parent= this.getParent();

  // setCursor is called only when the parent is a Frame; otherwise the cursor is left unchanged.
  if (parent instanceof Frame)
	if (	IsChangeCursor(m_sdV1,x,y) ||
				IsChangeCursor(m_sdV2,x,y) ||
				IsChangeCursor(m_sdV3,x,y) ||
				IsChangeCursor(m_sdR1,x,y) ||
				IsChangeCursor(m_sdR2,x,y) ||
				IsChangeCursor(m_sdR3,x,y) ||
				IsChangeCursor(m_rbCurr1,x,y) ||
				IsChangeCursor(m_rbCurr2,x,y) ||
				IsChangeCursor(m_rbCurr3,x,y))
			((Frame)parent).setCursor(Frame.HAND_CURSOR);
	  else
	    ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
  }
	return true;
}
}
