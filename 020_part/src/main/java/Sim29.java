/*
 * Simulates the electric field of two point charges on a horizontal axis, drawing it as a grid of
 * shaded arrows, optional radial field lines and a readout under the cursor. init sets up geometry
 * and starts a thread whose run loads four images, builds two charge sliders and two check
 * buttons, computes the grid with CalcState and only then creates the back buffer. paint and the
 * mouse handlers do nothing until that buffer exists, so the widgets they touch are always built
 * first. Slider actions set m_C1 and m_C2 and recompute the grid, mouse moves recompute the cursor
 * field with CalcFieldInPoint, and paint composes everything off screen before copying it out in
 * one draw.
 */
import com.maris.awt.CheckButton;
import com.maris.awt.Slider;
import com.maris.awt.zImageButton;
import com.maris.util.MMath;
import com.maris.util.Primitive;
import com.maris.util.zUtil;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class Sim29 extends Applet implements Runnable
{
	// string color
	protected Color         m_stringColor     = Color.black;
	// thread for load data
	protected Thread        m_loadData        = null;
	// Graphics context
	protected Graphics      m_gr              = null;
	// back buffer
	private   Graphics      backGC            = null;
	/**
	 * Off-screen image sized to the applet; while it is null, paint shows the loading screen and
	 * the mouse handlers ignore input.
	 */
	private   Image         backBuffer        = null;
	/**
	 * Number of images loaded so far, 0 to 4; the loading screen adds one dot per image.
	 */
	protected int           m_loadProgress    = 0;
	// images
	private Image m_bgImage       = null;
	private Image m_sliderImage   = null;
	private Image m_checkImage    = null;
	private Image m_chargesImage  = null;
	// slider Constants --------------------
	private Slider          m_sdCharge1           = null;
	/**
	 * Both charge sliders span -4 to 4 and are created in run, so they stay null until loading
	 * finishes.
	 */
	private Slider          m_sdCharge2           = null;

	/**
	 * Toggles the radial arrows drawn by drawFieldLines; run starts it unchecked.
	 */
	private CheckButton	    m_chShowFieldLines    = null;
	/**
	 * Toggles the shaded grid arrows drawn by drawField.
	 */
	private CheckButton	    m_chShowFieldVectors  = null;

	// Graph area and wires position
	private static final Point  mouseLT   = new Point(28,23);           
	/**
	 * Corners of the plot area; mouseMove counts only points strictly between them, so x runs 29
	 * to 311 and y 24 to 216.
	 */
	private static final Point  mouseRB   = new Point(312,217);           
	/**
	 * Pixel centres of the charges, 100 px apart, matching X1 and X2 at factor 100 around
	 * centerPoint.
	 */
	private static final Point  charge1Point = new Point(120,120);
	private static final Point  charge2Point = new Point(220,120);
	/**
	 * Pixel origin of the model coordinates, midway between the charges.
	 */
	private static final Point  centerPoint       = new Point(170,120);

	/**
	 * Pixels per model unit, used in both directions between screen and model coordinates.
	 */
	private static final double factor            = 100; 	

	// Color Constants ------------------
	private Color          m_colorFieldLines1 = new Color(0, 0, 255);
	/**
	 * Field lines of charge 1 are drawn blue and those of charge 2 red.
	 */
	private Color          m_colorFieldLines2 = new Color(255, 0, 0);
	/**
	 * Applet size read in init; it also sizes the back buffer and the loading frame.
	 */
	private int            appWidth;
	private int            appHeight;
	/**
	 * Created in newBackBuffer, so they are null until the buffer exists.
	 */
	private	Font           font12             = null;
	private	Font           font10             = null;	
	// Color Constants ------------------

	// Constants ------------------
	final static int xArrowMagLine          = 5;
	final static int yArrowMagLine          = 3;

	private static final double X1                 = -0.5;        // координата точки 1
	private static final double X2                 =  0.5;        // координата точки 2
	private static final double Y1                 =  0.0;        // координата точки 1
	private static final double Y2                 =  0.0;        // координата точки 2
	private static final double koeffFld           =  0.15;       // шаг сетки по x и y
	private static final double vectorLength       =  0.05;       // длина вектора направления
	private static final double lineLength         =  80;   	  // длина линий индукции
	private static final double coefLineLength     =  0.125;   	  // начало линии индукции (доля длины)
	/**
	 * InCharge treats any point within this many pixels of a charge centre as on the charge.
	 */
	private static final int    radiusOut          =  8;          // внешний радиус провода
	// Constants ------------------

	// Index into sLineSet for each charge
	private int             m_lineSet1          = 0;
	/**
	 * Each value picks a step from sLineSet: magnitude 1 gives step 12, so 3 of the 36 lines, and
	 * magnitude 4 gives step 3, so 12 lines. A zero charge gives -1, but paint indexes sLineSet
	 * only for a nonzero charge.
	 */
	private int             m_lineSet2          = 0;
	// Step between drawn magnetic lines
	private static final int	sLineSet[]               = {12,6,4,3};
	// Array lines of indukcia
	private Point[]         m_arrLines          = new Point[36];

	// фиксированные размеры массива
	private static final int     iFieldX             = 19;
	/**
	 * At 0.15 units (15 px) per step the grid spans x from -1.35 to 1.35, pixels 35 to 305, and y
	 * from -0.9 to 0.9, pixels 30 to 210.
	 */
	private static final int     iFieldY             = 13;

	// координаты линии вектора E и раскраска точек
	private Point[][][]          m_vField          = new Point[iFieldX][iFieldY][2];
	/**
	 * Grey level 0 to 255 of each grid arrow, from Brightness; m_vField holds each arrow's tail at
	 * [0] and head at [1] in pixels.
	 */
	private int[][]             m_colorField= new int[iFieldX][iFieldY];

	// текущий вектор
	private Point               m_currVecT       = new Point(0,0);
	/**
	 * Tail (m_currVecT) and head of the arrow drawn at the cursor, both written by
	 * CalcFieldInPoint.
	 */
	private Point               m_currVecH       = new Point(0,0);

	// Current value sources
	// Range -4 ... 4
	private int                       m_C1               = 2;		
	/**
	 * Charges stay whole numbers because action rounds the slider position.
	 */
	private int                       m_C2               = 0;		
	// variables for showing current field
	private int                       m_brightness      = 0;
	/**
	 * Signed force set by CalcState; paint shows its magnitude times 1000 and sizes the force
	 * arrows from it.
	 */
	private double                    m_F               = 0.0;
	/**
	 * Field magnitude at the cursor; paint shows it divided by 1000 and reads it only while
	 * m_isField is true.
	 */
	private double                    m_E               = 0.0;
	/**
	 * Cursor position in model units, with y positive upward.
	 */
	private double                    m_mousePosX       = 0.0;
	private double                    m_mousePosY       = 0.0;
	// flag of field in virtual point
	private boolean                   m_isField         = false;
	// flag of mouse position
	private boolean                   m_inGraphic             = false;

	// Interval of Brightness * 10**-9 N/Cl
	private static final double               minField          = 0.0001 *1000000000;
	private static final double               maxField          = 0.0    *1000000000;
	private static final int                  minBrightness     = 0x00;
	private static final int                  maxBrightness     = 0xFF;

	// for custom
	private String      m_mediaBase       = null;

	//-------------------------------------------------------------------------------------
	//-- newBackBuffer ----------------------------------------------------------
	//-------------------------------------------------------------------------------------
	private synchronized void newBackBuffer()
	{
		// The image is made by the parent container; if that yields null, the fallback below draws
		// straight to the applet's screen graphics.
		Container parent = getParent();

		backBuffer = parent.createImage(appWidth, appHeight);

                // On that platform and browser pair each font is one point smaller.
                if (zUtil.sysIsMacOS() && zUtil.sysIsNetscape()) {
		  // font initialization
		  font12 = new Font("Arial", Font.PLAIN, 11);
		  font10 = new Font("Arial", Font.PLAIN, 9);
		} else {
		  // font initialization
		  font12 = new Font("Arial", Font.PLAIN, 12);
		  font10 = new Font("Arial", Font.PLAIN, 10);
		}

		if (backBuffer != null) {
			backGC = backBuffer.getGraphics();
		} else {
			backGC = getGraphics();
		}
	}

	//-------------------------------------------------------------------------------------
	//-- CalcFieldInPoint ----------------------------------------------------------
	//--
	//--
	//--//-------------------------------------------------------------------------------------
	private double CalcFieldInPoint(int x, int y)
	{
		// Converts pixels to model units at 100 px per unit, relative to centerPoint. The charges
		// at X1=-0.5 and X2=0.5 land on pixels 120 and 220, which are charge1Point and charge2Point.
		double  fXA1   = ((double)(x - centerPoint.x))/factor - X1;
		// Offsets in model units from each charge to the point, which give the direction of each
		// charge's contribution.
		double  fYA1   = ((double)(y - centerPoint.y))/factor - Y1;
		double  fXA2   = ((double)(x - centerPoint.x))/factor - X2;
		double  fYA2   = ((double)(y - centerPoint.y))/factor - Y2;
		double  fRA1 = fXA1*fXA1 + fYA1*fYA1;
		double  fRA2 = fXA2*fXA2 + fYA2*fYA2;
		double  fR1=Math.sqrt(fRA1);
		double  fR2=Math.sqrt(fRA2);

		// Coulomb constant scaled to the model units; CalcState uses the same 8990.
		double  kw=8990.0;                                                    

		// Each k is charge over distance cubed, so times the offset it gives a vector of size
		// charge over distance squared, pointing away from a positive charge.
		double  k1 = kw*m_C1/(fRA1 * fR1);
		double  k2 = kw*m_C2/(fRA2 * fR2);
		double  kx = k1*fXA1+k2*fXA2;
		double  ky = k1*fYA1+k2*fYA2;
		// calculate E vector direction
		double  fZo  = Math.sqrt(kx*kx+ky*ky);  
		// The direction is scaled to 0.1 units, a 20 px arrow centred on the cursor. Example:
		// cursor at (170,120), C1=2, C2=0: fXA1=0.5, fRA1=0.25, k1=143840, kx=71920, so the result
		// is 71920, shown as 71.92, and the arrow runs from x 160 to 180.
		double  fUx  = 0.1*kx/fZo;
		double  fUy  = 0.1*ky/fZo;

		// Tail and head return to pixels, half the arrow behind the cursor and half ahead; y keeps
		// screen orientation, as the grid arrows in CalcState do.
		m_currVecT.x = centerPoint.x + (int)(factor*((double)(x - centerPoint.x)/factor-fUx));
		m_currVecT.y = centerPoint.y + (int)(factor*((double)(y - centerPoint.y)/factor-fUy));
		m_currVecH.x = centerPoint.x + (int)(factor*((double)(x - centerPoint.x)/factor+fUx));
		m_currVecH.y = centerPoint.y + (int)(factor*((double)(y - centerPoint.y)/factor+fUy));

		// The magnitude is returned for mouseMove to store in m_E.
		return(fZo);
	}

	//-------------------------------------------------------------------------------------
	//-- paint ----------------------------------------------------------
	//--
	//--
	//--//-------------------------------------------------------------------------------------
	public void paint(Graphics g)
	{
		// Full drawing needs both the buffer and its graphics; until then only the loading message
		// is shown.
		if (backBuffer!=null && backGC!=null) {

			// Each frame starts from the background image, which covers the previous frame.
			backGC.drawImage(m_bgImage, 0, 0, this);

			backGC.setColor(Color.black);
			backGC.setFont(font12);

 			if (m_inGraphic) {
				// mouse position
				backGC.drawString(zUtil.formatDouble(m_mousePosX, 2), 398,120);
				backGC.drawString(zUtil.formatDouble(m_mousePosY, 2), 398,145);

				// значение поля
				if (m_isField) {
					backGC.drawString(zUtil.formatDouble(m_E*0.001,2), 398,209);
				} else {
					backGC.setFont(font10);
					backGC.drawString("is undefined", 398,209);
					backGC.setFont(font12);
				}
			} else {
				// mouse position
				backGC.drawString("-------", 398,120);
				backGC.drawString("-------", 398,145);

				// значение поля
				backGC.setFont(font10);
				backGC.drawString("is undefined", 398,209);
				backGC.setFont(font12);
			}


			// значение токов
			backGC.drawString(String.valueOf(m_C1),159,260);
			backGC.drawString(String.valueOf(m_C2),388,260);

			// вывод сил
			backGC.drawString(zUtil.formatDouble(Math.abs(m_F*1000),2),398,184);

			int     iLen   = 0;

			// добавляем поле
			drawField();

			// добавляем силы движения
			backGC.setColor(Color.green.darker());
			// Arrow length is 500 px per force unit. Example: C1=2, C2=3 give m_F 0.05394 and iLen
			// 26, so charge 1's arrow runs left from 120 to 94 and charge 2's right from 220 to
			// 246; opposite signs make iLen negative and both arrows point inward.
			iLen  = (int)(m_F*500);
			// A zero charge on either side makes m_F zero, and then no force is drawn.
			if(m_F !=0)
			{
				backGC.drawString("F",charge1Point.x-iLen,charge1Point.y-4);
				backGC.drawString("F",charge2Point.x+iLen-5,charge2Point.y-4);
				Primitive.vectorDraw(backGC, charge1Point, new Point(iLen > 0 ? charge1Point.x-iLen : charge1Point.x-iLen,  charge1Point.y),new Dimension(10,6),7);
				Primitive.vectorDraw(backGC, charge2Point, new Point(iLen > 0 ? charge2Point.x+iLen : charge2Point.x+iLen,  charge2Point.y),new Dimension(10,6),7);
			}

			// проводник 1
			if(m_C1>0)
			{
				// Both signs use the same sprite region; only the sign glyph and the field line
				// direction differ.
				zUtil.drawImage(backGC, m_chargesImage,  97, 111, 149, 146, 0,  0, 52, 35);

				backGC.setColor(Color.black);
				backGC.drawString("+",charge1Point.x-3,charge1Point.y+5);

				backGC.setColor(m_colorFieldLines1);
				// false draws the arrows pointing away from the charge.
				drawFieldLines(charge1Point, sLineSet[m_lineSet1], false);
			}
			else if(m_C1<0)
			{
				zUtil.drawImage(backGC, m_chargesImage,  97, 111, 149, 146, 0,  0, 52, 35);

				backGC.setColor(Color.black);
				backGC.drawString("-",charge1Point.x-1,charge1Point.y+4);
				backGC.setColor(m_colorFieldLines1);
				drawFieldLines(charge1Point, sLineSet[m_lineSet1], true);
			}

			// проводник 2
			if(m_C2>0)
			{
				zUtil.drawImage(backGC, m_chargesImage,  197, 111, 249, 146, 0,  35, 52, 70);

				backGC.setColor(Color.black);
				backGC.drawString("+",charge2Point.x-3,charge2Point.y+5);

				backGC.setColor(m_colorFieldLines2);
				drawFieldLines(charge2Point, sLineSet[m_lineSet2], false);
			}
			else if(m_C2<0)
			{
				zUtil.drawImage(backGC, m_chargesImage,  197, 111, 249, 146, 0,  35, 52, 70);

				backGC.setColor(Color.black);
				backGC.drawString("-",charge2Point.x-1,charge2Point.y+4);

				backGC.setColor(m_colorFieldLines2);
				drawFieldLines(charge2Point, sLineSet[m_lineSet2], true);
			}

			// The sliders are painted into the buffer, while the check buttons are added
			// components that draw themselves.
			m_sdCharge1.draw(backGC);
			m_sdCharge2.draw(backGC);

			// One copy per frame means the screen never shows a half-drawn frame.
			g.drawImage(backBuffer, 0, 0, this);
		}
		else {
			// The text colour is the inverse of the background parameter. It stays black when that
			// parameter is absent or cannot be parsed.
			g.setColor(m_stringColor);          

			String  dots = "Loading media";
			// One dot per loaded image, up to four.
			for(int i=0;i<m_loadProgress;i++)
				dots += " .";

			g.drawRect(0, 0, appWidth-1, appHeight-1);
			g.drawString(dots, 20, 20);
		}
	}

	//-------------------------------------------------------------------------------------
	//-- IsChangeCursor ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	protected boolean IsChangeCursor(zImageButton b, int x, int y)
	{
		// inside expects coordinates relative to the button, so the applet point is shifted by the
		// button's location.
		Point comp = b.location();
		if(!b.isEnabled()) return false;

		if(b.inside(x - comp.x, y - comp.y)) return true;

		return false;
	}

	//-------------------------------------------------------------------------------------
	//-- IsChangeCursor ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	protected boolean IsChangeCursor(Slider s, int x, int y)
	{
		// The slider's inside is given applet coordinates unshifted, unlike the button overload.
		if(!s.isEnabled()) return false;

		if(s.inside(x, y)) return true;

		return false;
	}

	//-------------------------------------------------------------------------------------
	//-- mouseMove ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public boolean mouseMove(Event evt, int x, int y)
	{
		// Ignored until loading finishes, since the sliders are null before then.
		if (backBuffer != null) {
			m_sdCharge1.mouseMove(x,y);
			m_sdCharge2.mouseMove(x,y);

			// Strict comparisons leave the border pixels of the plot area outside.
			m_inGraphic=(mouseLT.x < x && mouseRB.x > x) && (mouseLT.y < y && mouseRB.y > y) ? true : false;
			// define cursor
			Container c = getParent();

			// Cursor shapes are changed only when the applet's parent is a Frame.
			if (c instanceof Frame) {
				// The check buttons go through the zImageButton overload.
				if (IsChangeCursor(m_sdCharge1,x,y)       || 
						IsChangeCursor(m_sdCharge2,x,y)       ||
						IsChangeCursor(m_chShowFieldLines,x,y)       ||
						IsChangeCursor(m_chShowFieldVectors,x,y) ) {
					((Frame) c).setCursor(Frame.HAND_CURSOR);
				} else {
					if(m_inGraphic) { 
						((Frame)c).setCursor(Frame.CROSSHAIR_CURSOR);
					} else { 
						((Frame)c).setCursor(Frame.DEFAULT_CURSOR);
					} 
				}
			}

			if(m_inGraphic)
			{
				boolean b1 = MMath.isZero(m_C1);
				// The field is defined only when the cursor is more than 8 px from every nonzero
				// charge and at least one charge is nonzero. Example: with C1=2 and C2=0, a cursor
				// on charge 2 still gets a field, since a zero charge does not block.
				boolean b2 = MMath.isZero(m_C2);

				// define cursor position
				m_isField = (!InCharge(x,y,charge1Point) || b1) && (!InCharge(x,y,charge2Point) || b2) && (!MMath.isZero(m_C1) || !MMath.isZero(m_C2));

				// When undefined, m_E keeps its old value and paint prints "is undefined" instead.
				if(m_isField)
					m_E=CalcFieldInPoint(x,y);

				// Model coordinates of the cursor with y flipped so up is positive; pixel (220,70)
				// gives (0.5, 0.5).
				m_mousePosX = ((double)(x - centerPoint.x))/factor;
				m_mousePosY = ((double)(centerPoint.y-y))/factor;
			}
			else
				m_isField = false;

			// Every move repaints, inside or outside the plot, so the readout turns to dashes on
			// leaving.
			repaint();
		}

		return true;
	}

	//-------------------------------------------------------------------------------------
	//-- mouseDown ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public boolean mouseDown(Event evt, int x, int y)
	{
		// Presses go to both sliders only after loading has created them.
		if (backBuffer != null) {
			m_sdCharge1.mouseDown(x,y);
			m_sdCharge2.mouseDown(x,y);
		}

		return true;
	}

	//-------------------------------------------------------------------------------------
	//-- mouseDrag ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public boolean mouseDrag(Event evt, int x, int y)
	{
		if (backBuffer != null){
			m_sdCharge1.mouseDrag(x,y);
			m_sdCharge2.mouseDrag(x,y);
		}

		return true;
	}

	//-------------------------------------------------------------------------------------
	//-- mouseUp ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public boolean mouseUp(Event evt, int x, int y)
	{
		// A release refreshes the readout and cursor as a move would, e.g. after a slider drag has
		// changed a charge.
		return mouseMove(evt, x, y);
	}

	//-------------------------------------------------------------------------------------
	//-- destroy ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public void destroy() 
	{
		// Loading is waited for first, so run never reaches the fields cleared below.
		if (m_loadData != null) { try { m_loadData.join(); } catch (InterruptedException e) {} }
		// Removes the check buttons that run added.
		this.removeAll();

		font12            = null;
		font10            = null;

		// kill thread
		m_loadData        = null;

		// string color
		m_stringColor     = null;
		// Graphics context
		m_gr              = null;

		// back buffer	
		backGC            = null;
		backBuffer        = null;

			// images	
		m_bgImage        = null;
		m_sliderImage    = null;
		m_checkImage     = null;
		m_chargesImage   = null;
		// slider Constants --------------------
		m_sdCharge1           = null;
		m_sdCharge2           = null;

		m_chShowFieldLines    = null;
		m_chShowFieldVectors  = null;
	}

	//-------------------------------------------------------------------------------------
	//-- drawFieldLines ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	private void drawFieldLines(Point p, int lines, boolean direction)
	{
		// Nothing is drawn while the check is off; the lines are straight radial arrows that
		// ignore the other charge.
		if(m_chShowFieldLines.isCheck()) {
			// Calc position line
			Point   one = new Point();
			Point   two = new Point();

			// For a negative charge the arrow runs from the outer end toward the charge; otherwise
			// it points outward.
			if (direction) {
				for (int i=0; i<36; i+=lines) {
					one.x = p.x + m_arrLines[i].x;
					one.y = p.y + m_arrLines[i].y;

					// The inner end sits at 0.125 of the offset, about 10 px out, so the arrow
					// clears the 8 px charge.
					two.x = p.x + (int)(coefLineLength*m_arrLines[i].x);
					two.y = p.y + (int)(coefLineLength*m_arrLines[i].y);

					// Tail at the outer end, head near the charge.
					Primitive.vectorDraw(backGC, one, two,  new Dimension(8,3));
				} 
			} else {
				for (int i=0; i<36; i+=lines) {
					one.x = p.x + m_arrLines[i].x;
					one.y = p.y + m_arrLines[i].y;

					two.x = p.x + (int)(coefLineLength*m_arrLines[i].x);
					two.y = p.y + (int)(coefLineLength*m_arrLines[i].y);

					// Tail near the charge, head at the outer end.
					Primitive.vectorDraw(backGC, two, one,  new Dimension(8,3));
				} 
			}
		}
	}

	//-----------------------------------------------------------------------------------------
	//-- update ---------------------------------------------------------
	//---------------------------------------------------------------------------
	public void update(Graphics g)
	{
		// Re-direct to paint
		paint(g);
	}

	//-------------------------------------------------------------------------------------
	//-- drawField ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	private void drawField()
	{
		// Each of the 19 by 13 arrows uses the grey level CalcState stored; nothing is recomputed
		// here.
		if(m_chShowFieldVectors.isCheck()) {
			for(int i=0;i<iFieldX;i++){
				for(int j=0;j<iFieldY;j++) {
					Color     bColor = new Color(m_colorField[i][j], m_colorField[i][j], m_colorField[i][j]);

					backGC.setColor(bColor);
					Primitive.vectorDraw(backGC, m_vField[i][j][0], m_vField[i][j][1], new Dimension(5,4));
				}
			}
		}

		// The cursor arrow is drawn on top whether or not the grid is shown.
		if(m_isField) {
			backGC.setColor(Color.gray);

			Primitive.vectorDraw(backGC, m_currVecT, m_currVecH, new Dimension(5,4));
		}
	}

	//-----------------------------------------------------------------------------------------
	//-- action ---------------------------------------------------------
	//---------------------------------------------------------------------------
	public boolean action(Event evt, Object arg)
	{
		// The source is found by comparing the event argument by identity with each widget.
		if(m_sdCharge1 == arg) {
			// The slider position is rounded to a whole charge, e.g. 2.6 becomes 3.
			m_C1 = (int)Math.round(((Slider)arg).getAbsolutPosition());
			
			// Calc parameters vector
			CalcState();
			
			// repaint display
			repaint(); 
		} else if(m_sdCharge2 == arg) {
			m_C2 = (int)Math.round(((Slider)arg).getAbsolutPosition());

			// Calc parameters vector
			CalcState();

			// repaint display
			repaint(); 
		} else if(m_chShowFieldLines == arg || m_chShowFieldVectors == arg) {
			// repaint display
			repaint();
		}

		return true;
	}

	//-------------------------------------------------------------------------------------
	//-- run ----------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	public void run()
	{
		// Runs once, on the thread that init starts.
		m_loadProgress = 0;
		// load back image
		m_bgImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file1"));
		// Each image is named by an applet parameter prefixed with mediabase.
		m_loadProgress++;

		// try to flip image and display
		if (m_gr != null) {
			// A repaint after each image advances the loading dots; it is skipped when init got no
			// graphics context.
			repaint();
		}

		// image knob
		m_sliderImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file2"));
		m_loadProgress++;

		// try to flip image and display
		if (m_gr != null) {
			repaint();
		}

		// check box image
		m_checkImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file3"));
		m_loadProgress++;

		// try to flip image and display
		if (m_gr != null) {
			repaint();
		}

		// image of charges
		m_chargesImage = zUtil.loadImage(this, getCodeBase(), m_mediaBase + getParameter("file4"));
		m_loadProgress++;

		// try to flip image and display
		if (m_gr != null) {
			repaint();
		}

		// Slider First path
		m_sdCharge1 = new Slider(m_sliderImage, 68, 270, 218, 270, 8, -4.0, 4.0, this);
		m_sdCharge1.setAbsolutPosition(m_C1);
		m_sdCharge1.show();   

		// Slider Second path
		m_sdCharge2 = new Slider(m_sliderImage, 298, 270, 448, 270, 8, -4.0, 4.0, this);
		m_sdCharge2.setAbsolutPosition(m_C2);
		m_sdCharge2.show();   


		// show lines checkbox
		m_chShowFieldLines = new CheckButton(m_checkImage);
		add(m_chShowFieldLines);
		// Sized to half the image width and a quarter of its height, and kept hidden until the
		// first full frame.
		m_chShowFieldLines.reshape(322, 43, m_checkImage.getWidth(this) >>> 1, m_checkImage.getHeight(this) >>> 2);
		m_chShowFieldLines.hide();   
		m_chShowFieldLines.SetCheck(0);

		// show vectors checkbox
		m_chShowFieldVectors = new CheckButton(m_checkImage);
		add(m_chShowFieldVectors);
		m_chShowFieldVectors.reshape(322, 26, m_checkImage.getWidth(this) >>> 1, m_checkImage.getHeight(this) >>> 2);
		m_chShowFieldVectors.hide();

		// Calc parameters vector
		CalcState();

		// create back buffer
		newBackBuffer();

		// The buffer is made only after every widget and the grid exist, because paint and the
		// mouse handlers start using them as soon as backBuffer is set.
		if (zUtil.sysIsMacOS()) {
                  try {
                    // On Mac OS the thread pauses half a second before the first full repaint.
                    Thread.sleep(500);
                  } catch (Exception e) { }
                }

		// repaint display
		repaint();

		// The check buttons appear only after the first full frame has been requested.
		m_chShowFieldLines.show();
		m_chShowFieldVectors.show();
	}

	//-------------------------------------------------------------------------------------
	//-- init ----------------------------------------------------------
	//--
	//--//------------------------------------------------------------------------------------
	public void init()
	{
		// A null layout lets run place the check buttons at fixed pixels with reshape.
		setLayout(null);

		appHeight = size().height;
		appWidth  = size().width;

		// Used only by run, to decide whether to repaint during loading.
		m_gr = getGraphics();

		String bgColor = getParameter("background");

		// The background parameter is optional; when it is missing or fails to parse, the default
		// background and black text remain.
		if (bgColor != null) {
			Color bgc = zUtil.parseHTMLColor(bgColor);

			if (bgc != null) {
				setBackground(bgc);

				// set color for the string
				m_stringColor = new Color(255-bgc.getRed(), 255-bgc.getGreen(), 255-bgc.getBlue());
			}
		}

		// Defaults to empty so the image paths are just the file parameters.
		m_mediaBase = getParameter("mediabase");
		if (m_mediaBase == null) {
			m_mediaBase = "";
		}

		// инициализируем массивы
		for(int i=0;i<iFieldX;i++) {
			// Grid points are allocated once here; CalcState only rewrites their coordinates.
			for(int j=0;j<iFieldY;j++){
				for(int b=0;b<2;b++)
					m_vField[i][j][b] = new Point(0,0);
			}
		}

		// 36 lines around a wire, starting at pi/10
		double alpha = Math.PI/10;
		// Directions are 10 degrees apart from 18 degrees. Example: i=0 gives (int)(80 cos 18°)=76
		// and (int)(80 sin 18°)=24, the point (76,24), below and right on screen since y grows
		// downward.
		double step  = Math.PI*2/36;  

		for(int i=0;i<36;i++)
		{
			double a = alpha+i*step;
			m_arrLines[i] = new Point((int)(lineLength*Math.cos(a)),(int)(lineLength*Math.sin(a)));
		}

		// loading thread
		m_loadData = new Thread(this); 
		// Loading runs on its own thread, so init returns before the images exist and paint shows
		// progress meanwhile.
		m_loadData.start();
	}

	//-------------------------------------------------------------------------------------
	//-- CalcState --------------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------------
	protected void CalcState()
	{
		// Signed force between the charges, rounded to 5 places. For example, C1=2 and C2=3 give
		// 0.05394, shown as 53.94. Like signs give a positive value.
		m_F = MMath.round(0.00899*m_C1*m_C2,5);

		// установим выбор размер линия магнитного поля
		m_lineSet1 = Math.abs(m_C1) - 1;
		m_lineSet2 = Math.abs(m_C2) - 1;

		// центр сетки
		int     x0 = 9;
		// Grid index (9,6) is the model origin, the middle of the 19 by 13 grid.
		int     y0 = 6;
		double  x  = 0;  
		double  y  = 0;
		double  x1 = 0;
		double  x2 = 0;

		for(int i=0;i<iFieldX;i++) {
			// Grid x in model units, 0.15 per step.
			x = (double)(i-x0)*koeffFld;

			// фиксированные координаты точки 1 и 2
			x1 = x - X1;
			x2 = x - X2;

			for(int j=0;j<iFieldY;j++){
				// variable coordinate
				y = (double)(j-y0)*koeffFld;

				// расчет поля в точке
				// 1-й проводник (x1 = x - X1, y1 = y - Y1)
				double  h1sq    = x1*x1 + y*y;
				// длина расстояния h
				double  h1      = Math.sqrt(h1sq);

				// Same inverse-cube form as CalcFieldInPoint; Y1 and Y2 are 0, so y is the
				// vertical offset from both charges.
				double  k1      = 8990.0*m_C1/(h1sq*h1);
				double  fxPlus  = k1*x1;
				double  fyPlus  = k1*y;

				// 2-й проводник (x2 = x - X2, y2 = y - Y2)
				double  h2sq    = x2*x2 + y*y;
				// длина расстояния h
				double  h2      = Math.sqrt(h2sq);

				double  k2      = 8990.0*m_C2/(h2sq*h2);
				double  fXMinus = k2*x2;
				double  fYMinus = k2*y;

				double  fXSum   = fxPlus+fXMinus;
				double  fYSum   = fyPlus+fYMinus;
				// Field magnitude at the grid point, which also sets its shade.
				double  f       = Math.sqrt(fXSum*fXSum + fYSum*fYSum);

				// calculate E vector direction
				double  fUx = vectorLength*fXSum/f;  
				// Half-length 0.05 units makes every grid arrow 10 px long whatever the field
				// strength.
				double  fUy = vectorLength*fYSum/f;

				// Screen y grows with model y here; the grid is drawn without flipping.
				m_vField[i][j][0].x = centerPoint.x + (int)(factor*(x-fUx));
				m_vField[i][j][0].y = centerPoint.y + (int)(factor*(y-fUy));
				m_vField[i][j][1].x = centerPoint.x + (int)(factor*(x+fUx));
				m_vField[i][j][1].y = centerPoint.y + (int)(factor*(y+fUy));

				m_colorField[i][j] =  Brightness(f);
			} // end for
		}
	}

	//-------------------------------------------------------------------------------------
	//-- Brightness -------------------------------------------------------------
	//--
	//--//----------------------------------------------------------------------------------
	private static int Brightness(double field)
	{
		int     iColor    = 0;

		// maxField is 0 and minField is 1e5, so this works out to 255*(1 - field/1e5): weaker
		// fields draw lighter and stronger ones darker. For example, 0 gives 255, 5e4 gives 127,
		// and 1e5 or more gives 0.
		iColor = (int)(maxBrightness*((field-minField)/(maxField-minField)));

		// Get color range
		if(iColor >= minBrightness) {         
			// Clamped to 0..255 so the value can be used as a Color component.
			if(iColor <= maxBrightness) {
				return(iColor);
			} else {
				return(maxBrightness);
			}
		} else {
			return(minBrightness);
		}
	}

	//-------------------------------------------------------------------------------------
	//-- InCharge -------------------------------------------------------------------------
	//--
	//--//------------------------------------------------------------------------------------
	private boolean InCharge(int x, int y, Point charge)
	{
		// Pixel distance from the charge centre; a point exactly 8 px away still counts as on the
		// charge.
		int     dx   = x - charge.x;
		int     dy   = y - charge.y;
		double  iLen   = Math.sqrt(dx*dx+dy*dy);

		return(iLen<=radiusOut) ? true : false;
	}

	//-------------------------------------------------------------------------------------
	//-- Ctor -------------------------------------------------------------------------
	//--
	//--//-------------------------------------------------------------------------------
	public Sim29() 
	{
		// All setup happens in init and run, not here.
		super();
	}
}
