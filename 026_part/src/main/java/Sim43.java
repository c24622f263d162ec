/*
 * An applet that draws a yellow and a blue vector, and their red sum, on a grid image, and lets
 * the user drag either arrowhead to change it. init reads the parameters and starts a loader
 * thread. run loads four images, builds the buttons and back buffer, then does the first Calculate
 * and repaint. After that, mouseMove hit-tests the arrowheads and mouseDrag edits the components.
 * Every edit goes through Calculate to refresh pixel points and lengths before paint draws them.
 * The back buffer being non-null is the signal, checked by paint and the mouse handlers, that
 * loading has finished.
 */
import com.maris.awt.RadioButtons;
import com.maris.awt.zGenericButton;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.Primitive;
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

public class Sim43 extends Applet implements Runnable
{
	protected Color m_stringColor = Color.black;
	protected Thread m_loadData = null;
	protected Graphics m_gr = null;
	private Graphics backGC = null;
	private Image backBuffer = null;
	/**
	 * Count of images loaded so far, zero to four; paint shows one dot per image on the loading
	 * screen.
	 */
	protected int m_loadProgress = 0;
	private Image m_bgImage = null;
	private Image m_rbImage = null;
	private Image m_showSumImage = null;
	private Image m_showSumImage2 = null;
	private RadioButtons m_rbMode = null;
	private Component m_btTail2Tail = null;
	private Component m_btTip2Tail = null;
	private zImageButton m_showSum = null;
	private zImageButton m_showSum2 = null;
	/**
	 * Pixel position of vector space (0, 0); screen y grows downward, so y components are
	 * subtracted from it.
	 */
	private static final Point sOrigin = new Point(192, 212);
	/**
	 * Pixels per unit of vector length, used both for converting units to pixels and for
	 * converting mouse pixels back to units.
	 */
	private static final double sFactor = 9.0;
	private static final Color sYVecColor = new Color(0xFF, 0xBE, 0x00);
	private static final Color sYVecCompColor = new Color(0xFF, 0xBE, 0x00);
	private static final Color sBVecColor = new Color(0x00, 0x00, 0xFF);
	private static final Color sBVecCompColor = new Color(0x00, 0x00, 0xFF);
	private static final Color sRVecColor = new Color(0xFF, 0x00, 0x00);
	private static final Color sRVecCompColor = new Color(0xFF, 0x00, 0x00);
	/**
	 * Components in vector units with y pointing up; mouseDrag clamps each to [-10, 10].
	 */
	private double m_xYell = 1.0;
	private double m_yYell = 4.0;
	private double m_xBlue = 4.0;
	private double m_yBlue = 2.0;
	private double m_xRed = 0.0;
	private double m_yRed = 0.0;
	private double m_blueLen;
	private double m_yellLen;
	private double m_redLen;
	/**
	 * Position, in units, where the yellow tail sits: zero for tail to tail, the blue components
	 * for tip to tail.
	 */
	private double m_xYellOffset = 0.0;
	private double m_yYellOffset = 0.0;
	/**
	 * Tail and head points in pixels, refreshed by Calculate; the blue and red tails stay at
	 * sOrigin.
	 */
	private Point m_yellTail = new Point(0, 0);
	private Point m_blueTail = new Point(sOrigin.x, sOrigin.y);
	private Point m_redTail = new Point(sOrigin.x, sOrigin.y);
	private Point m_yellHead = new Point(0, 0);
	private Point m_blueHead = new Point(0, 0);
	private Point m_redHead = new Point(0, 0);
	private int appWidth, appHeight;
	private Font font12 = null;
	private String m_mediaBase = null;

	/**
	 * Half-size of the square around an arrowhead that counts as a hit, so a hit box is 17 by 17
	 * pixels.
	 */
	private static final Dimension sHotArea = new Dimension(8, 8);
	private static final int HT_NONE = 0;
	private static final int HT_YELL = 1;
	private static final int HT_BLUE = 2;
	/**
	 * Which arrowhead is under the cursor, set by mouseMove and read by mouseDrag to decide which
	 * vector to edit.
	 */
	private int m_ht = HT_NONE;
	private Point m_mouseDown = new Point(0, 0);

private synchronized void newBackBuffer()
{
	// Sized to the whole applet so paint can compose a full frame before copying it to the screen.
	backBuffer = getParent().createImage(appWidth, appHeight);

	if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape())
		font12 = new Font("Arial", Font.PLAIN, 11);
	else
		font12 = new Font("Arial", Font.PLAIN, 12);

	// If no image could be made, drawing falls back to the applet's own Graphics.
	if (backBuffer != null)
		backGC = backBuffer.getGraphics();
	else
		backGC = this.getGraphics();

	backGC.setFont(font12);
}

private int HitTest(int x, int y)
{
	int ht;

	// Blue is tested first, so where both hot areas overlap the blue vector wins.
	if (m_blueHead.x - sHotArea.width <= x && x <= m_blueHead.x + sHotArea.width && m_blueHead.y - sHotArea.height <= y && y <= m_blueHead.y + sHotArea.height)
		ht = HT_BLUE;
	else if (m_yellHead.x - sHotArea.width <= x && x <= m_yellHead.x + sHotArea.width && m_yellHead.y - sHotArea.height <= y && y <= m_yellHead.y + sHotArea.height)
		ht = HT_YELL;
	else
		ht = HT_NONE;

	return(ht);
}

private void Calculate()
{
	// The red vector is the sum of the other two, so it must be recomputed before any pixel point
	// is derived.
	m_xRed = m_xYell + m_xBlue;
	m_yRed = m_yYell + m_yBlue;

	// Casts truncate toward zero. For example, blue (4, 2) gives a head at (192 + 36, 212 - 18) =
	// (228, 194), and yellow (1, 4) plus red (5, 6) give heads at (201, 176) and (237, 158).
	m_blueHead.move(sOrigin.x + (int) (sFactor * m_xBlue), sOrigin.y - (int) (sFactor * m_yBlue));
	m_yellHead.move(sOrigin.x + (int) (sFactor * (m_xYell + m_xYellOffset)), sOrigin.y - (int) (sFactor * (m_yYell + m_yYellOffset)));
	m_yellTail.move(sOrigin.x + (int) (sFactor * m_xYellOffset), sOrigin.y - (int) (sFactor * m_yYellOffset));
	m_redHead.move(sOrigin.x + (int) (sFactor * m_xRed), sOrigin.y - (int) (sFactor * m_yRed));

	// Lengths are in units, so blue (4, 2) gives sqrt(20), shown as 4.47.
	m_blueLen = Math.sqrt(m_xBlue * m_xBlue + m_yBlue * m_yBlue);
	m_redLen = Math.sqrt(m_xRed * m_xRed + m_yRed * m_yRed);
	m_yellLen = Math.sqrt(m_xYell * m_xYell + m_yYell * m_yYell);
}

public void paint(Graphics g)
{
	// Until run has made the back buffer, only the loading text and a border are drawn.
	if (backBuffer == null || backGC == null)
	{
		String loadString;
		int i;
		
		g.setColor(m_stringColor);
		loadString = "Loading media";
		for (i = 0; i < m_loadProgress; i++)
			loadString += " .";

		g.drawRect(0, 0, appWidth - 1, appHeight - 1);
		g.drawString(loadString, 20, 20);
	}
	else
	{
		backGC.drawImage(m_bgImage, 0, 0, this);

		backGC.setColor(Color.black);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_blueLen, 2), 2), 424, 90);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_yellLen, 2), 2), 424, 125);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_xBlue, 2), 2), 394, 294);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_yBlue, 2), 2), 464, 294);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_xYell, 2), 2), 394, 328);
		backGC.drawString(zUtil.formatDouble(MMath.round(m_yYell, 2), 2), 464, 328);
		// Each vector's x and y projections are drawn along the axes first, so the full arrows
		// painted later sit on top of them. The yellow projections are shifted 2 pixels so they do
		// not hide the blue ones.
		backGC.setColor(sBVecCompColor);
		Primitive.thickVectorDraw(backGC, new Point(sOrigin.x, m_blueTail.y), new Point(sOrigin.x, m_blueHead.y), new Dimension(6, 6), 2);
		Primitive.thickVectorDraw(backGC, new Point(m_blueTail.x, sOrigin.y), new Point(m_blueHead.x, sOrigin.y), new Dimension(6, 6), 2);
		backGC.setColor(sYVecCompColor);
		Primitive.thickVectorDraw(backGC, new Point(sOrigin.x - 2, m_yellTail.y), new Point(sOrigin.x - 2, m_yellHead.y), new Dimension(6, 6), 2);
		Primitive.thickVectorDraw(backGC, new Point(m_yellTail.x, sOrigin.y + 2), new Point(m_yellHead.x, sOrigin.y + 2), new Dimension(6, 6), 2);

		// The red sum and its readouts appear only while m_showSum2 is visible, that is, after
		// m_showSum has been pressed.
		if (m_showSum2.isVisible())
		{
			backGC.setColor(Color.black);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_redLen, 2), 2), 424, 163);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_xRed, 2), 2), 394, 361);
			backGC.drawString(zUtil.formatDouble(MMath.round(m_yRed, 2), 2), 464, 361);
			backGC.setColor(sRVecCompColor);
			Primitive.thickVectorDraw(backGC, new Point(m_redTail.x + 2, sOrigin.y), new Point(sOrigin.x + 2, m_redHead.y), new Dimension(6, 6), 2);
			Primitive.thickVectorDraw(backGC, new Point(m_redTail.x, sOrigin.y - 2), new Point(m_redHead.x, sOrigin.y - 2), new Dimension(6, 6), 2);
		}

		backGC.setColor(sYVecColor);
		Primitive.thickVectorDraw(backGC, m_yellTail, m_yellHead, new Dimension(10, 8), 4);
		backGC.setColor(sBVecColor);
		Primitive.thickVectorDraw(backGC, m_blueTail, m_blueHead, new Dimension(10, 8), 4);

		if (m_showSum2.isVisible())
		{
			backGC.setColor(sRVecColor);
			Primitive.thickVectorDraw(backGC, m_redTail, m_redHead, new Dimension(10, 8), 4);
		}
		// After everything has been drawn, transfer the backBuffer bitmap to screen.
		g.drawImage(backBuffer, 0, 0, this);
	}
}

/**
 * Converts the applet coordinates to the button's own coordinates before asking whether the point
 * lies inside it.
 */
protected boolean IsChangeCursor(zImageButton button, int x, int y)
{
	Point location = button.location();

	if (button.isEnabled() && button.inside(x - location.x, y - location.y))
		return(true);
	else
		return(false);
}

public boolean mouseUp(Event e, int x, int y)
{
	// Re-running the hover logic on release refreshes m_ht and the cursor for wherever the button
	// was let go.
	return(mouseMove(e, x, y));
}

protected boolean IsChangeCursor(RadioButtons rb, int x, int y)
{
	if (rb.isEnabled() && rb.inside())
		return(true);
	else
		return(false);
}

public void destroy()
{
	// Loading is waited for first, so run never reaches the fields cleared below.
	if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
	removeAll();
	m_loadData = null;
	m_stringColor = null;
	m_loadData = null;
	m_gr = null;
	backGC = null;
	backBuffer = null;
	m_bgImage = null;
	m_rbImage = null;
	m_showSumImage = null;
	m_showSumImage2 = null;
	m_rbMode = null;
	m_btTail2Tail = null;
	m_btTip2Tail = null;
	m_showSum = null;
	m_showSum2 = null;
	font12 = null;
	m_mediaBase = null;
}

public void update(Graphics g)
{
	// Overridden so the background is not cleared first; paint covers the whole area from the back
	// buffer, which avoids flicker.
	paint(g);
}

public boolean action(Event e, Object o)
{
	// The two sum buttons share one spot and swap visibility, so each press toggles whether the
	// red sum is shown.
	if (m_showSum == o)
	{
		m_showSum2.show();
		m_showSum.hide();
		repaint();
	}
	else if (m_showSum2 == o)
	{
		m_showSum.show();
		m_showSum2.hide();
		repaint();
	}
	else if (m_btTail2Tail == o)
	{
		m_xYellOffset = 0.0;
		m_yYellOffset = 0.0;
		Calculate();
		repaint();
	}
	else if (m_btTip2Tail == o)
	{
		// Moves the yellow tail onto the blue head; Calculate must follow so the pixel points
		// match.
		m_xYellOffset = m_xBlue;
		m_yYellOffset = m_yBlue;
		Calculate();
		repaint();
	}

	return(true);
}

public boolean mouseDown(Event e, int x, int y)
{
	if (backBuffer != null)
	{
		// Ignored until loading is done; mouseDrag measures movement from this point.
		m_mouseDown.move(x, y);
	}
	return(true);
}

public void run()
{
	m_loadProgress = 0;

	m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
	m_loadProgress++;
	// Repaints only when init obtained a Graphics, so the loading dots advance as each image
	// arrives.
	if (m_gr != null)
		repaint();
	
	m_rbImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
	m_loadProgress++;
	if (m_gr != null)
		repaint();
	
	m_showSumImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
	m_loadProgress++;
	if (m_gr != null)
		repaint();
	
	m_showSumImage2 = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
	m_loadProgress++;
	if (m_gr != null)
		repaint();

	m_rbMode = new RadioButtons();
	m_btTail2Tail = m_rbMode.Add(m_rbImage, 34, 9, this);
	m_btTip2Tail = m_rbMode.Add(m_rbImage, 163, 9, this);
	// The controls stay hidden until the first frame has been drawn, and are shown at the end of
	// run.
	m_rbMode.hide();
	m_rbMode.SetActive(m_btTail2Tail);

	m_showSum = new zImageButton(m_showSumImage);
	add(m_showSum);
	// The button's shown height is a quarter of its image's height.
	m_showSum.reshape(351, 10, m_showSumImage.getWidth(this), m_showSumImage.getHeight(this) >>> 2);
	m_showSum.hide();
	m_showSum2 = new zImageButton(m_showSumImage2);
	add(m_showSum2);
	m_showSum2.reshape(351, 10, m_showSumImage2.getWidth(this), m_showSumImage2.getHeight(this) >>> 2);
	m_showSum2.hide();

	// Once this assigns backBuffer, paint and the mouse handlers switch from the loading state to
	// normal operation.
	newBackBuffer();

	if (zUtil.sysIsMacOS())
	{
		// Short pause on Mac OS before the first calculation and repaint.
		try
		{
			Thread.sleep(500);
		}
		catch (Exception e)
		{
		}
	}

	Calculate();
	repaint();

	m_rbMode.show();
	m_showSum.show();
}

public void init()
{
	Color bgcolor;

	this.setLayout(null);
	appHeight = size().height;
	appWidth = size().width;
	m_gr = this.getGraphics();

	// The loading text color is the inverse of the background, so white becomes black.
	String s = this.getParameter("background");
	if (s != null)
	{
		bgcolor = zUtil.parseHTMLColor(s);
		if (bgcolor != null)
		{
			setBackground(bgcolor);
			m_stringColor = new Color(255 - bgcolor.getRed(), 255 - bgcolor.getGreen(), 255 - bgcolor.getBlue());
		}
	}

	// Prefixed to each image file parameter; an absent value becomes empty so the file names are
	// used as given.
	m_mediaBase = this.getParameter("mediabase");
	if (m_mediaBase == null)
		m_mediaBase = "";

	m_loadData = new Thread(this);
	m_loadData.start();
}

public boolean mouseDrag(Event e, int x, int y)
{
	int dx, dy;
	double d;

	if (backBuffer != null)
	{
		dx = x - m_mouseDown.x;
		dy = y - m_mouseDown.y;

		switch (m_ht)
		{
			case HT_YELL:
				// The screen x change in pixels is divided by sFactor to get units. For example, x
				// 4 dragged 9 pixels right becomes 5.
				d = m_xYell + dx / sFactor;
				if (d < -10.0)
					m_xYell = -10.0;
				else if (d > 10.0)
					m_xYell = 10.0;
				else
					m_xYell = d;
				// The sign is flipped because screen y grows downward while vector y grows upward.
				d = m_yYell - dy / sFactor;
				if (d < -10.0)
					m_yYell = -10.0;
				else if (d > 10.0)
					m_yYell = 10.0;
				else
					m_yYell = d;
				// Resets the reference point to the new head pixel, so each later drag step is
				// measured from where the head now is and the head keeps up with the cursor.
				m_mouseDown.move(sOrigin.x + (int) (sFactor * (m_xYellOffset + m_xYell)), sOrigin.y - (int) (sFactor * (m_yYellOffset + m_yYell)));
				Calculate();
				repaint();
			break;
			
			case HT_BLUE:
				d = m_xBlue + dx / sFactor;
				if (d < -10.0)
					m_xBlue = -10.0;
				else if (d > 10.0)
					m_xBlue = 10.0;
				else
					m_xBlue = d;
				d = m_yBlue - dy / sFactor;
				if (d < -10.0)
					m_yBlue = -10.0;
				else if (d > 10.0)
					m_yBlue = 10.0;
				else
					m_yBlue = d;
				// Copies the blue components into the yellow offset, the same step the
				// m_btTip2Tail action takes, so the yellow tail follows the blue head.
				if ((m_rbMode.GetActiveIndex()) == 1)
				{
					m_xYellOffset = m_xBlue;
					m_yYellOffset = m_yBlue;
				}
				m_mouseDown.move(sOrigin.x + (int) (sFactor * m_xBlue), sOrigin.y - (int) (sFactor * m_yBlue));
				Calculate();
				repaint();
			break;
		}
	}
	return(true);
}

public boolean mouseMove(Event e, int x, int y)
{
	Container container;
	
	if (backBuffer != null)
	{
		// Stored so a drag that begins here edits the vector whose head was under the cursor.
		m_ht = HitTest(x, y);

		container = getParent();
		// The cursor is changed only when the parent is a Frame, since the code sets it through
		// Frame.setCursor.
		if (container instanceof Frame)
		{
			if (IsChangeCursor(m_showSum, x, y) || IsChangeCursor(m_rbMode, x, y) || m_ht != HT_NONE)
				((Frame) container).setCursor(Frame.HAND_CURSOR);
			else
				((Frame) container).setCursor(Frame.DEFAULT_CURSOR);
		}
	}
	return(true);
}

}
