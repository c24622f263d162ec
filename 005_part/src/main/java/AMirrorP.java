/*
 * Draws a flat mirror as a 4-pixel-wide bar on a vertical axis line, plus an origin marker, and
 * lets the user drag it. setMirrorP runs the same focal-length math as the curved mirrors. As a
 * result, m_shift, m_center_x and the focal x values still depend on m_focal_length even though
 * paint draws no focal markers. A focal drag changes the focal length and an origin drag moves the
 * bar. m_center_x is kept from ending up left of the scene's object point.
 */
import java.awt.Graphics;

class AMirrorP extends AObject41 {

	// Constructor(s) for class AMirrorP.
	public AMirrorP(AScene41 scene, int x, int y, int height, int focal_length) {
		m_scene = scene;

		m_center_x = x;
		m_center_y = y;
		m_height = height;
		m_focal_length = focal_length;
		setMirrorP();
	}

	// Paint method(s) for class AMirrorP.
	public void paint(Graphics g) {
		paintMirror(g);
		paintOriginPoint(g);
	}

	protected void paintMirror(Graphics g) {
		g.setColor(m_lens_color);
		int x1, x2, x3, x4, y1, y2, y3, y4;
		x3 = x1 = m_origin_x - 2;
		x4 = x2 = m_origin_x + 2;
		y2 = y1 = getLensTop();
		y3 = y4 = getLensBottom();
		// The rectangle runs from origin - 2 to origin + 2, and from getLensTop to getLensBottom,
		// which is 2*height tall.
		g.fillRect(x1, y1, x2 - x1, y3 - y1);
		// The axis line stops at the bar's ends, above and below it.
		g.drawLine(m_origin_x, AScene41.getUpperY(), m_origin_x, y1);
		g.drawLine(m_origin_x, AScene41.getLowerY(), m_origin_x, y3);
	}

	protected void paintFocalPoints(Graphics g) {
		g.setColor(m_color_red);
		g.fillOval(m_fp1_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_fp1_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.drawString("F", m_fp1_x-m_fp_radius, m_center_y + 20);

		m_fp_radius--;
		g.setColor(m_color_2F);
		g.fillOval(m_fp3_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_fp3_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.drawString("2F", m_fp3_x-m_fp_radius, m_center_y + 20);
		m_fp_radius++;
	}

	protected void paintOriginPoint(Graphics g) {
		g.setColor(m_color_green);
		g.fillOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
	}

	// User interaction method(s) for class AMirrorP.
	public boolean onMouseDown(int x, int y) {
		// isFocalPoint still tests the fp1 and fp2 positions, a focal length either side of the
		// origin, so a press there starts a focal drag although nothing is drawn there.
		if (isFocalPoint(x,y)) m_fp_hit = true;
		if (isOriginPoint(x,y)) m_op_hit = true;
		return false;
	}

	public boolean onMouseUp(int x, int y) {
		m_fp_hit = false;
		m_op_hit = false;
		return false;
	}

	public boolean onMouseDrag(int x, int y) {
		if (m_fp_hit) {

			// This is the same guard as the curved mirrors: more than height/2 keeps the asin
			// calls in setMirrorP defined.
			if (Math.abs(x-m_origin_x) > m_height/2) {
				double point[] = m_scene.getObjectPoint();
				int old_length = (int)getFocalLength();
				setFocalLength(Math.abs(x-m_origin_x));
				setMirrorP();
				if (m_center_x < point[0]) {
					setFocalLength(old_length);
					setMirrorP();
				}
			}

		}
		if (m_op_hit) {
			double point[] = m_scene.getObjectPoint();
			// This compares the new m_center_x, not the origin, with the object point x.
			if ((int)(x - m_shift) > point[0]) {
				m_center_x = (int)(x-m_shift);
				setMirrorP();
			}
		}
		return false;
	}

	// Other method(s) for class AMirrorP.
	public void setMirrorP() {
		// For the drawn bar only m_origin_x matters. Subtracting s2 - s1 keeps it fixed while
		// m_shift changes with the focal length.
		m_start_angle=Math.PI+Math.asin(m_height/(-2*m_focal_length));
		m_angle = 2*Math.asin(m_height/(2*m_focal_length));
		int s1 = (int)(m_center_x+m_shift);
		m_shift=m_focal_length+m_focal_length*Math.cos(m_start_angle); // Shift of the plane mirror.
		int s2 = (int)(m_center_x+m_shift);
		m_center_x = m_center_x - (s2 - s1);
		m_start_angle1 = Math.asin(m_height/(2*m_focal_length));
		m_fp1_x = (int)(m_center_x - m_focal_length + m_shift);
		m_fp2_x = (int)(m_center_x + m_focal_length + m_shift);
		m_fp3_x = (int)(m_center_x - 2*m_focal_length + m_shift);
		m_fp4_x = (int)(m_center_x + 2*m_focal_length + m_shift);
		m_origin_x = (int)(m_center_x + m_shift);
	}

	// Other accessor method(s) for class AMirrorP.
	public double[] getOrigin() {
		m_coord[0] = m_origin_x;
		m_coord[1] = m_center_y;
		return m_coord;
	}

	public double[] getFocalPoint(int which) {
		if (which == LEFT) {
			m_coord[0] = m_fp1_x;
			m_coord[1] = m_center_y;
		}
		else {
			m_coord[0] = m_fp2_x;
			m_coord[1] = m_center_y;
		}
		return m_coord;
	}

	public int getLensTop() {
		return (int)(m_center_y - m_height);
	}

	public int getLensBottom() {
		return (int)(m_center_y + m_height);
	}

	public int getLensStartX() {
		return m_center_x;
	}

	// Instance variables for class AMirrorP.
	protected AScene41 m_scene;
	protected double m_start_angle, m_start_angle1;
	protected double m_angle;
}
