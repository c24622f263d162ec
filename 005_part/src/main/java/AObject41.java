/*
 * Base class for the scene's draggable parts, holding the shared axis y, focal and origin
 * positions, colours and drag flags. Its hit tests check whether a point lies within m_fp_radius
 * of a focal or origin marker, and onMouseMove returns true when the cursor is over one.
 */
import java.awt.Color;
import java.awt.Graphics;

class AObject41 {

	// Constructor(s) for class AObject41.
	public AObject41() {
	}

	// Paint method(s) for class AObject41.
	public void paint(Graphics g) {
	}

	// User interaction method(s) for class AObject41.
	public boolean onMouseMove(int x, int y) {
		if (isFocalPoint(x,y) || isOriginPoint(x,y)) return true;
		else return false;
	}

	// Accessor method(s) for class AObject41.
	public void setFocalLength(int length) {
		// This only stores the value. The mirrors call their set method right after so that
		// m_shift and the marker positions follow.
		m_focal_length = length;
	}
	public double getFocalLength() {
		return m_focal_length;
	}

	public int toDegrees(double angle) {
		double coef = Math.PI/180.0;
		// The result is truncated toward zero: 0.2527 rad is about 14.48 degrees and becomes 14.
		return (int)(angle/coef);
	}

	public boolean isFocalPoint(int x, int y) {
		// fp1 is tested first, so a point inside both circles counts as LEFT. m_which_fp changes
		// only on a hit.
		if ((Math.pow(x - m_fp1_x, 2) + Math.pow(y - m_center_y, 2)) <= m_fp_radius*m_fp_radius) {
			m_which_fp = LEFT;
			return true;
		}
		else if ((Math.pow(x - m_fp2_x, 2) + Math.pow(y - m_center_y, 2)) <= m_fp_radius*m_fp_radius) {
			m_which_fp = RIGHT;
			return true;
		}
		else
			return false;
	}

	public boolean isOriginPoint(int x, int y) {
		if ((Math.pow(x - m_origin_x, 2) + Math.pow(y - m_center_y, 2)) <= m_fp_radius*m_fp_radius)
			return true;
		else
			return false;
	}

	// Instance variables for class AObject41.
	final int LEFT = 0;
	final int RIGHT = 1;

	protected int m_center_x, m_center_y;
	protected double m_height;
	protected double m_focal_length;
	protected double m_shift;
	protected int m_origin_x;
	protected Color m_color_black = new Color(0, 0, 0);
	protected Color m_color_red = new Color(255, 0, 0);
	protected Color m_color_green = new Color(0, 255, 0);
	protected Color m_color_greenD = new Color(0, 100, 0);
	protected Color m_color_yellow = new Color(255,255,0);
	protected Color m_cyan_color = new Color(0,255,255);
	protected Color m_color_grey = new Color(192, 192, 192);
	protected Color m_color_greyL = new Color(225,225,225);
	protected Color m_color_2F = new Color(0, 100, 0);
	protected Color m_lens_color = new Color(150, 255, 255);

	protected int m_fp_radius = 4;
	protected int m_which_fp = RIGHT;
	protected int m_fp1_x, m_fp2_x, m_fp3_x, m_fp4_x;
	protected boolean m_fp_hit = false;
	protected boolean m_op_hit = false;
	/**
	 * This shared buffer is returned by the coordinate getters. Each call overwrites it, so
	 * callers must copy any values they keep.
	 */
	protected double m_coord[] = { 0, 0 };

}
