/*
 * Draws a mirror whose face is an arc of a circle of radius twice the focal length, hollow side to
 * the left, with F and 2F markers left of it and an origin marker on the axis. setMirrorC turns
 * height and focal length into arc angles, the offset m_shift and the marker x values while
 * holding the origin x fixed. Dragging the F marker changes the focal length and dragging the
 * origin moves the mirror. Neither drag may leave m_center_x left of the scene's object point.
 */
import java.awt.Graphics;

class AMirrorC extends AObject41 {

	// Constructor(s) for class AMirrorC.
	public AMirrorC(AScene41 scene, int x, int y, int height, int focal_length) {
		m_scene = scene;

		m_center_x = x;
		m_center_y = y;
		m_height = height;
		m_focal_length = focal_length;
		// This call comes last because it reads height and focal length. With m_shift still zero,
		// it moves m_center_x left by the truncated shift, so the origin lands on x.
		setMirrorC();
	}

	// Paint method(s) for class AMirrorC.
	public void paint(Graphics g) {
		paintMirror(g);
		paintFocalPoints(g);
		paintOriginPoint(g);
	}

	protected void paintMirror(Graphics g) {
		g.setColor(m_lens_color);
		// The square is 4f wide, so the circle has radius 2f and its rightmost point sits at the
		// origin, m_center_x + m_shift. Starting at +theta and sweeping -2 theta draws the part
		// around three o'clock, with tips 2*m_shift left of the origin. The copies one pixel
		// either side thicken the line.
		g.drawArc((int)(m_center_x - 4*m_focal_length + m_shift + 1), // Upper left x position.
				(int)(m_center_y - 2*m_focal_length),
				(int)(4*m_focal_length), (int)(4*m_focal_length),
				toDegrees(m_start_angle1),
				-toDegrees(m_angle));
		g.drawArc((int)(m_center_x - 4*m_focal_length + m_shift - 1), // Upper left x position.
				(int)(m_center_y - 2*m_focal_length),
				(int)(4*m_focal_length), (int)(4*m_focal_length),
				toDegrees(m_start_angle1),
				 -toDegrees(m_angle));
		g.drawLine((int)(m_center_x - m_shift), getLensTop(), m_center_x + (int)m_shift , getLensTop());
		g.drawLine((int)(m_center_x - m_shift), getLensTop()+1, m_center_x + (int)m_shift , getLensTop()+1);
		g.drawLine((int)(m_center_x - m_shift), getLensBottom(), m_center_x + (int)m_shift , getLensBottom());
		g.drawLine((int)(m_center_x - m_shift), getLensBottom()-1, m_center_x + (int)m_shift , getLensBottom()-1);

		g.drawLine(m_origin_x - 1, AScene41.getUpperY(), m_origin_x - 1, getLensTop());
		g.drawLine(m_origin_x - 1, AScene41.getLowerY(), m_origin_x - 1, getLensBottom());
		g.drawLine(m_origin_x, AScene41.getUpperY(), m_origin_x, AScene41.getLowerY());
	}

	protected void paintFocalPoints(Graphics g) {
		g.setColor(m_color_red);
		g.fillOval(m_fp1_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.setColor(m_color_black);
		g.drawOval(m_fp1_x-m_fp_radius, m_center_y - m_fp_radius, 2*m_fp_radius, 2*m_fp_radius);
		g.drawString("F", m_fp1_x-m_fp_radius, m_center_y + 20);

		// The 2F marker is drawn one pixel smaller. The radius is put back because hit tests and
		// the origin marker read the same field.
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

	// User interaction method(s) for class AMirrorC.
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
			// Needing more than height/2 pixels keeps height/(2f) below 1, so the asin calls in
			// setMirrorC stay defined. With height 50, the cursor must be over 25 pixels from the
			// origin.
			if (Math.abs(x-m_origin_x) > m_height/2) {
				double point[] = m_scene.getObjectPoint();
				int old_length = (int)getFocalLength();
				setFocalLength(Math.abs(x-m_origin_x));
				setMirrorC();
				// Recomputing moves m_center_x left as m_shift grows. If it passes the object
				// point x, the old length is restored.
				if (m_center_x < point[0]) {
					setFocalLength(old_length);
					setMirrorC();
				}
			}
		}
		if (m_op_hit) {
			double point[] = m_scene.getObjectPoint();
			if ((int)(x - m_shift) > point[0]) {
				// This puts the origin under the cursor. setMirrorC then leaves m_center_x alone,
				// since m_shift is unchanged and s1 equals s2.
				m_center_x = (int)(x-m_shift);
				setMirrorC();
			}
		}
		return false;
	}

	// Other method(s) for class AMirrorC.
	public void setMirrorC() {
		// Let theta = asin(height/(2f)). Height 50 and focal length 100 give theta about 0.2527
		// rad, so m_shift = f(1 - cos theta) is about 3.18.
		m_start_angle=Math.PI+Math.asin(m_height/(-2*m_focal_length));
		m_angle = 2*Math.asin(m_height/(2*m_focal_length));
		int s1 = (int)(m_center_x+m_shift);
		m_shift=m_focal_length+m_focal_length*Math.cos(m_start_angle); // Shift of the concave mirror.
		int s2 = (int)(m_center_x+m_shift);
		m_center_x = m_center_x - (s2 - s1);
		m_start_angle1 = Math.asin(m_height/(2*m_focal_length));
		m_fp1_x = (int)(m_center_x - m_focal_length + m_shift);
		m_fp2_x = (int)(m_center_x + m_focal_length + m_shift);
		m_fp3_x = (int)(m_center_x - 2*m_focal_length + m_shift);
		m_fp4_x = (int)(m_center_x + 2*m_focal_length + m_shift);
		m_origin_x = (int)(m_center_x + m_shift);
	}

	// Other accessor method(s) for class AMirrorC.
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

	// Instance variables for class AMirrorC.
	protected AScene41 m_scene;
	protected double m_start_angle, m_start_angle1;
	protected double m_angle;
}
