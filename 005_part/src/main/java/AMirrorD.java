/*
 * Draws a mirror whose face is an arc of a circle of radius twice the focal length, bulging toward
 * the left, with F and 2F markers to its right and an origin marker on the axis. setMirrorD uses
 * the same math as the other mirrors: height and focal length give the arc angles, m_shift and the
 * marker x values, with the origin x held fixed. Dragging a focal marker changes the focal length
 * and dragging the origin moves the mirror. Neither drag may leave m_center_x left of the scene's
 * object point.
 */
import java.awt.Graphics;

class AMirrorD extends AObject41 {

	// Constructor(s) for class AMirrorD.
	public AMirrorD(AScene41 scene, int x, int y, int height, int focal_length) {
		m_scene = scene;

		m_center_x = x;
		m_center_y = y;
		m_height = height;
		m_focal_length = focal_length;
		setMirrorD();
	}

	// Paint method(s) for class AMirrorD.
	public void paint(Graphics g) {
		paintMirror(g);
		paintFocalPoints(g);
		paintOriginPoint(g);
	}

	protected void paintMirror(Graphics g) {
		g.setColor(m_lens_color);
		// The square starts at the origin, so the circle's leftmost point is m_center_x + m_shift
		// and its center lies 2f to the right. Starting at pi - theta and sweeping +2 theta draws
		// the part around nine o'clock, whose tips sit 2*m_shift right of the origin.
		g.drawArc((int)(m_center_x + m_shift) - 1, // Upper left x position.
				(int)(m_center_y - 2*m_focal_length + 1),
				(int)(4*m_focal_length), (int)(4*m_focal_length),
				toDegrees(m_start_angle), toDegrees(m_angle));
		g.drawArc((int)(m_center_x + m_shift) + 1, // Upper left x position.
				(int)(m_center_y - 2*m_focal_length + 1),
				(int)(4*m_focal_length), (int)(4*m_focal_length),
				toDegrees(m_start_angle), toDegrees(m_angle));
		// The caps join the origin x to the arc tips at m_center_x + 3*m_shift. Each cap is
		// doubled one pixel toward the axis.
		g.drawLine((int)(m_center_x + m_shift) , getLensTop(), (int)(m_center_x + 3*m_shift) , getLensTop());
		g.drawLine((int)(m_center_x + m_shift) , getLensTop()+1, (int)(m_center_x + 3*m_shift) , getLensTop()+1);
		g.drawLine((int)(m_center_x + m_shift) , getLensBottom(), (int)(m_center_x + 3*m_shift) , getLensBottom());
		g.drawLine((int)(m_center_x + m_shift) , getLensBottom()-1, (int)(m_center_x + 3*m_shift) , getLensBottom()-1);

		// The axis line is two pixels wide and runs only above and below the mirror, where the
		// arc's vertex takes over.
		g.drawLine((int)(m_center_x + m_shift), AScene41.getUpperY(), (int)(m_center_x + m_shift), getLensTop());
		g.drawLine((int)(m_center_x + m_shift), AScene41.getLowerY(), (int)(m_center_x + m_shift), getLensBottom());
		g.drawLine((int)(m_center_x + m_shift)-1, AScene41.getUpperY(), (int)(m_center_x + m_shift)-1, getLensTop());
		g.drawLine((int)(m_center_x + m_shift)-1, AScene41.getLowerY(), (int)(m_center_x + m_shift)-1, getLensBottom());
	}

	protected void paintFocalPoints(Graphics g) {
		g.setColor(m_color_red);
		g.fillOval(m_fp2_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_fp2_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.drawString("F", m_fp2_x-m_fp_radius, m_center_y + 20);

		// The 2F marker is one pixel smaller. The radius is restored because hit tests and the
		// origin marker read it.
		m_fp_radius--;
		g.setColor(m_color_2F);
		g.fillOval(m_fp4_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_fp4_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.drawString("2F", m_fp4_x-m_fp_radius, m_center_y + 20);
		m_fp_radius++;
	}

	protected void paintOriginPoint(Graphics g) {
		g.setColor(m_color_green);
		g.fillOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_origin_x-m_fp_radius, m_center_y-m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
	}

	// User interaction method(s) for class AMirrorD.
	public boolean onMouseDown(int x, int y) {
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
			// Requiring more than height/2 keeps height/(2f) below 1, so asin stays defined. The
			// new focal length is the cursor's distance from the origin, on either side.
			if (Math.abs(x-m_origin_x) > m_height/2) {
				double point[] = m_scene.getObjectPoint();
				int old_length = (int)getFocalLength();
				setFocalLength(Math.abs(x-m_origin_x));
				setMirrorD();
				// setMirrorD moved m_center_x to hold the origin. If it now lies left of the
				// object point, the old length comes back.
				if (m_center_x < point[0]) {
					setFocalLength(old_length);
					setMirrorD();
				}
			}
		}
		if (m_op_hit) {
			double point[] = m_scene.getObjectPoint();
			if ((int)(x-m_shift) > point[0]) {
				// This keeps the origin under the cursor. The shift is unchanged, so setMirrorD
				// does not move m_center_x again.
				m_center_x = (int)(x-m_shift);
				setMirrorD();
			}
		}
		return false;
	}

	// Other method(s) for class AMirrorD.
	public void setMirrorD() {
		// m_start_angle is pi - theta, where theta = asin(height/(2f)). It is the arc start here
		// and also gives m_shift = f(1 - cos theta).
		m_start_angle=Math.PI+Math.asin(m_height/(-2*m_focal_length));
		m_angle = 2*Math.asin(m_height/(2*m_focal_length));
		int s1 = (int)(m_center_x+m_shift);
		m_shift=m_focal_length+m_focal_length*Math.cos(m_start_angle); // Shift of the convex mirror.
		int s2 = (int)(m_center_x+m_shift);
		m_center_x = m_center_x - (s2 - s1);
		m_start_angle1 = Math.asin(m_height/(2*m_focal_length));
		m_fp1_x = (int)(m_center_x - m_focal_length + m_shift);
		m_fp2_x = (int)(m_center_x + m_focal_length + m_shift);
		m_fp3_x = (int)(m_center_x - 2*m_focal_length + m_shift);
		m_fp4_x = (int)(m_center_x + 2*m_focal_length + m_shift);
		m_origin_x = (int)(m_center_x + m_shift);
	}

	// Other accessor method(s) for class AMirrorD.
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

	// Instance variables for class AMirrorD.
	protected AScene41 m_scene;
	protected double m_start_angle, m_start_angle1;
	protected double m_angle;

}
