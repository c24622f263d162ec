/*
 * Models a boat crossing a river for an AWT display. updateBoat reads boat speed, river speed and
 * heading from ASim44, adds the boat and current vectors into a resultant, and rebuilds three
 * seven-point arrow polygons and a five-point hull polygon around the boat centre. moveBoat steps
 * the centre along the resultant, rejects steps that leave the drawing area, and reruns updateBoat
 * after each accepted step. paint only reads the arrays those methods fill, so every polygon sits
 * at zero coordinates until updateBoat first runs.
 */
import java.awt.Color;
import java.awt.Graphics;

class ABoat {
	
	protected int m_x, m_y;
	/**
	 * Fixed start point; moveBoat always rebuilds m_x, m_y from this origin plus the accumulated
	 * counters rather than stepping the current position.
	 */
	protected int m_x0, m_y0;
	/**
	 * Half of each size is used by moveBoat as the margin between the boat centre and the edge of
	 * the drawing area.
	 */
	protected int m_width = 16;
	protected int m_height = 32;
	protected double[] m_Xd, m_Yd;
	protected double m_speed, m_speedX, m_speedY; // current speeds
	
	/**
	 * Magnitudes stay in the units ASim44 returns; each update method multiplies by 10 to get
	 * pixel lengths and divides back before returning.
	 */
	protected double m_magnitude = 10;
	protected double m_angle; 
	
	/**
	 * No method here assigns m_angle_c, so the current arrow always points along +x.
	 */
	protected double m_magnitude_c = 0;
	protected double m_angle_c = 0;
	
	protected double m_magnitude_r;
	protected double m_angle_r;
	
	protected int m_arrow_side = 12, m_arrow_shift = 4;
	/**
	 * With side 12, a head angle of pi/3 and shift 4, the head is about 10.39 px long, the shaft
	 * is 2*(6-4) = 4 px wide and the head 12 px wide.
	 */
	protected double m_arrow_angle = 1 * Math.PI / 3;
	
	/**
	 * Arrow vertices run a, b, c, d, e, f, g; index 3 is the tip, which paint uses to join the
	 * arrows.
	 */
	protected int[] m_X = new int[7], m_Y = new int[7];
	protected int[] m_Xc = new int[7], m_Yc = new int[7];
	protected int[] m_Xr = new int[7], m_Yr = new int[7];
	
	/**
	 * Hull vertices: stern corners at 0 and 4, shoulders at 1 and 3, bow at 2.
	 */
	protected int[] m_Xb = new int[5], m_Yb = new int[5];
	 
	protected Color m_boat_color = new Color(220, 200, 0);
	protected Color m_color_green = new Color(0, 100, 0);
	
	public ABoat(int x, int y) {
		m_x0 = x; 
		m_x = x;
		m_y0 = y;
		m_y = y;
	}
	
	public void paint(Graphics g) {
		paintBoat(g);
		// The two white lines go from the boat and current tips to the resultant tip, drawing the
		// sides of the vector parallelogram; they are skipped unless both inputs are nonzero.
		if (m_magnitude > 0 && m_magnitude_c > 0) {
			// draw sums of forces
			g.setColor(Color.white);
			//	boat force
			g.drawLine(m_X[3], m_Y[3], m_Xr[3], m_Yr[3]);
			//	current force
			g.drawLine(m_Xc[3], m_Yc[3], m_Xr[3], m_Yr[3]);			
		}	
		if (m_magnitude > 0) {
			// boat force
			g.setColor(Color.red);
			g.fillPolygon(m_X, m_Y, 7);
			// border
			g.setColor(Color.black);
			g.drawPolygon(m_X, m_Y, 7);
		}
		if (m_magnitude_c > 0) {	
			// river current force
			g.setColor(Color.blue);
			g.fillPolygon(m_Xc, m_Yc, 7);
			// border
			g.setColor(Color.black);
			g.drawPolygon(m_Xc, m_Yc, 7);
		}
		if (m_magnitude_r > 0) {
			// sum of forces
			g.setColor(m_color_green);
			g.fillPolygon(m_Xr, m_Yr, 7);
			// border
			g.setColor(Color.black);
			g.drawPolygon(m_Xr, m_Yr, 7);
		}  
		// paint center
		g.setColor(Color.green);
		// A 6 px dot centred on the boat position, drawn last so it sits on top of the arrows.
		g.fillOval(m_x - 3, m_y - 3, 6, 6);
		g.setColor(Color.black);
		g.drawOval(m_x - 3, m_y - 3, 6, 6);
	} // end paint
	
	public void updateBoat() {
		// take parameters of system
		m_magnitude = ASim44.getBoatVelocity();		
		m_magnitude_c = ASim44.getRiverVelocity();
		
		// ASim44 supplies the heading in degrees; every trig call below needs radians.
		m_angle = toRadians( ASim44.getBoatAngle() );		
		// y axis directed down
		double mag_cos_r = m_magnitude_c + m_magnitude * Math.cos(m_angle);
		double mag_sin_r = m_magnitude * Math.sin(m_angle);
		m_magnitude_r = Math.sqrt(Math.pow(mag_sin_r, 2) + Math.pow(mag_cos_r, 2));
		// atan returns values in (-pi/2, pi/2); adding pi to negatives keeps the angle in [0, pi),
		// so boat 5 at 180 degrees against current 2 gives cos part -3 and an angle near pi
		// instead of near 0.
		m_angle_r = Math.atan(mag_sin_r / mag_cos_r);
		if (m_angle_r < 0)
			m_angle_r += Math.PI;
		
		// updateForceR must run after updateForce because, with the engine off, it overwrites the
		// hull that updateForce just placed.
		updateForce();
		updateForceC();
		updateForceR();  // resultant force
		
	} // updateBoat
	
	// update boat forces
	double boat_base = 32;
	double boat_width = 16;
	double boat_angle = 2 * Math.PI / 3; // in radians
	/**
	 * Builds the boat arrow from the centre along m_angle and the hull facing the same way; screen
	 * y grows downward, so every y step subtracts the sine term.
	 */
	public void updateForce() {
		// scale factor 10
		m_magnitude *= 10; 
		
		// The arrow's total length is the scaled speed plus the head length, so speed 2 gives 20 +
		// 10.39 px from the centre to the tip.
		double arrow_height = m_arrow_side * Math.cos(m_arrow_angle / 2);
		double arrow_width = 2 * (m_arrow_side * Math.sin(m_arrow_angle / 2) - m_arrow_shift);
		double arrow_length = m_magnitude + arrow_height;
		// Drawing CW, coordinates ref. start of boat
		// Xa, Ya
		int xa = (int)(m_x - (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle));
		// (cos(pi/2-a), sin(pi/2-a)) equals (sin a, cos a), the unit vector perpendicular to the
		// arrow on screen; a and g sit 2 px either side of the centre.
		int ya = (int)(m_y - (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle));
		// Xb, Yb
		int xb = xa + (int)(m_magnitude * Math.cos(m_angle));
		int yb = ya - (int)(m_magnitude * Math.sin(m_angle));
		// Xc, Yc
		int xc = xb - (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle));
		int yc = yb - (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle));
		// Xd, Yd
		int xd = (int)(m_x + arrow_length * Math.cos(m_angle));
		int yd = (int)(m_y - arrow_length * Math.sin(m_angle));
		// Xg, Yg
		int xg = (int)(m_x + (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle));
		int yg = (int)(m_y + (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle));
		// Xf, Yf
		int xf = xg + (int)(m_magnitude * Math.cos(m_angle));
		int yf = yg - (int)(m_magnitude * Math.sin(m_angle));
		// Xe, Ye
		int xe = xf + (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle));
		int ye = yf + (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle));
		
		m_X[0] = xa;
		m_X[1] = xb;
		m_X[2] = xc;
		m_X[3] = xd;
		m_X[4] = xe;
		m_X[5] = xf;
		m_X[6] = xg;
		
		m_Y[0] = ya;
		m_Y[1] = yb;
		m_Y[2] = yc;
		m_Y[3] = yd;
		m_Y[4] = ye;
		m_Y[5] = yf;
		m_Y[6] = yg;
		
		// boat
		double b_arr_height = (boat_width / 2) * 1 / Math.tan(boat_angle / 2);
		double boat_length = boat_base / 2 + b_arr_height;
		
		double x1 = m_x - (boat_base / 2) * Math.cos(m_angle);
		// Stern midpoint, 16 px behind the centre, from which both stern corners are offset
		// sideways.
		double y1 = m_y + (boat_base / 2) * Math.sin(m_angle); 
			
		m_Xb[0] = (int)(x1 - (boat_width / 2) * Math.cos(Math.PI / 2 - m_angle));
		m_Yb[0] = (int)(y1 - (boat_width / 2) * Math.sin(Math.PI / 2 - m_angle));
		
		m_Xb[1] = (int)(m_Xb[0] + boat_base * Math.cos(m_angle));
		m_Yb[1] = (int)(m_Yb[0] - boat_base * Math.sin(m_angle));
		
		m_Xb[2] = (int) (m_x + boat_length * Math.cos(m_angle));
		m_Yb[2] = (int)(m_y - boat_length * Math.sin(m_angle));
		
		m_Xb[4] = (int)(x1 + (boat_width / 2) * Math.cos(Math.PI / 2 - m_angle));
		m_Yb[4] = (int)(y1 + (boat_width / 2) * Math.sin(Math.PI / 2 - m_angle));
		
		m_Xb[3] = (int)(m_Xb[4] + boat_base * Math.cos(m_angle));
		m_Yb[3] = (int)(m_Yb[4] - boat_base * Math.sin(m_angle));
				
		// Restoring the unscaled value matters: paint, the zero test in updateForceR and the next
		// scaling all expect ASim44 units.
		m_magnitude /= 10;
	} // end update boat forces vector
	
	// update for current forces
	public void updateForceC() {
		// scale factor 10
		m_magnitude_c *= 10;
		
		double arrow_height = m_arrow_side * Math.cos(m_arrow_angle / 2);
		double arrow_width = 2 * (m_arrow_side * Math.sin(m_arrow_angle / 2) - m_arrow_shift);
		double arrow_length = m_magnitude_c + arrow_height;
		// Drawing CW, coordinates ref. start of boat
		// Xa, Ya
		int xa = (int)(m_x - (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle_c));
		int ya = (int)(m_y - (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle_c));
		// Xb, Yb
		int xb = xa + (int)(m_magnitude_c * Math.cos(m_angle_c));
		int yb = ya - (int)(m_magnitude_c * Math.sin(m_angle_c));
		// Xc, Yc
		int xc = xb - (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle_c));
		int yc = yb - (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle_c));
		// Xd, Yd
		int xd = (int)(m_x + arrow_length * Math.cos(m_angle_c));
		int yd = (int)(m_y - arrow_length * Math.sin(m_angle_c));
		// Xg, Yg
		int xg = (int)(m_x + (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle_c));
		int yg = (int)(m_y + (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle_c));
		// Xf, Yf
		int xf = xg + (int)(m_magnitude_c * Math.cos(m_angle_c));
		int yf = yg - (int)(m_magnitude_c * Math.sin(m_angle_c));
		// Xe, Ye
		int xe = xf + (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle_c));
		int ye = yf + (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle_c));
		
		m_Xc[0] = xa;
		m_Xc[1] = xb;
		m_Xc[2] = xc;
		m_Xc[3] = xd;
		m_Xc[4] = xe;
		m_Xc[5] = xf;
		m_Xc[6] = xg;
		
		m_Yc[0] = ya;
		m_Yc[1] = yb;
		m_Yc[2] = yc;
		m_Yc[3] = yd;
		m_Yc[4] = ye;
		m_Yc[5] = yf;
		m_Yc[6] = yg;
		
		m_magnitude_c /= 10;
	} // end update current forces vector
	
	// update for resultant of current and boat forces
	public void updateForceR() {
		// scale factor 10
		m_magnitude_r *= 10;
		
		double arrow_height = m_arrow_side * Math.cos(m_arrow_angle / 2);
		double arrow_width = 2 * (m_arrow_side * Math.sin(m_arrow_angle / 2) - m_arrow_shift);
		double arrow_length = m_magnitude_r + arrow_height;
		// Drawing CW, coordinates ref. start of boat
		// Xa, Ya
		int xa = (int)(m_x - (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle_r));
		int ya = (int)(m_y - (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle_r));
		// Xb, Yb
		int xb = xa + (int)(m_magnitude_r * Math.cos(m_angle_r));
		int yb = ya - (int)(m_magnitude_r * Math.sin(m_angle_r));
		// Xc, Yc
		int xc = xb - (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle_r));
		int yc = yb - (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle_r));
		// Xd, Yd
		int xd = (int)(m_x + arrow_length * Math.cos(m_angle_r));
		int yd = (int)(m_y - arrow_length * Math.sin(m_angle_r));
		// Xg, Yg
		int xg = (int)(m_x + (arrow_width / 2) * Math.cos(Math.PI / 2 - m_angle_r));
		int yg = (int)(m_y + (arrow_width / 2) * Math.sin(Math.PI / 2 - m_angle_r));
		// Xf, Yf
		int xf = xg + (int)(m_magnitude_r * Math.cos(m_angle_r));
		int yf = yg - (int)(m_magnitude_r * Math.sin(m_angle_r));
		// Xe, Ye
		int xe = xf + (int)(m_arrow_shift * Math.cos(Math.PI / 2 - m_angle_r));
		int ye = yf + (int)(m_arrow_shift * Math.sin(Math.PI / 2 - m_angle_r));
		
		m_Xr[0] = xa;
		m_Xr[1] = xb;
		m_Xr[2] = xc;
		m_Xr[3] = xd;
		m_Xr[4] = xe;
		m_Xr[5] = xf;
		m_Xr[6] = xg;
		
		m_Yr[0] = ya;
		m_Yr[1] = yb;
		m_Yr[2] = yc;
		m_Yr[3] = yd;
		m_Yr[4] = ye;
		m_Yr[5] = yf;
		m_Yr[6] = yg;
		
		// update boat position angle when engines are off
		if (m_magnitude == 0) {
			// boat
			double b_arr_height = (boat_width / 2) * 1 / Math.tan(boat_angle / 2);
			double boat_length = boat_base / 2 + b_arr_height;
			
			double x1 = m_x - (boat_base / 2) * Math.cos(m_angle_r);
			double y1 = m_y + (boat_base / 2) * Math.sin(m_angle_r); 
				
			m_Xb[0] = (int)(x1 - (boat_width / 2) * Math.cos(Math.PI / 2 - m_angle_r));
			m_Yb[0] = (int)(y1 - (boat_width / 2) * Math.sin(Math.PI / 2 - m_angle_r));
			
			m_Xb[1] = (int)(m_Xb[0] + boat_base * Math.cos(m_angle_r));
			m_Yb[1] = (int)(m_Yb[0] - boat_base * Math.sin(m_angle_r));
			
			m_Xb[2] = (int) (m_x + boat_length * Math.cos(m_angle_r));
			m_Yb[2] = (int)(m_y - boat_length * Math.sin(m_angle_r));
			
			m_Xb[4] = (int)(x1 + (boat_width / 2) * Math.cos(Math.PI / 2 - m_angle_r));
			m_Yb[4] = (int)(y1 + (boat_width / 2) * Math.sin(Math.PI / 2 - m_angle_r));
			
			m_Xb[3] = (int)(m_Xb[4] + boat_base * Math.cos(m_angle_r));
			m_Yb[3] = (int)(m_Yb[4] - boat_base * Math.sin(m_angle_r));
		}
		m_magnitude_r /= 10;
	} // end update resultant forces vector
	
	protected double toRadians(double angle) {
    	// Degrees to radians, e.g. 90 gives pi/2.
    	return (2 * Math.PI * angle) / 360;
    } 
	
	/**
	 * Double accumulators keep sub-pixel movement; truncating a single step would drop any move
	 * shorter than one pixel.
	 */
	protected double m_x_counter = 0;
	protected double m_y_counter = 0;
	// direction = true => forward, direction = false => backward
	public boolean moveBoat(boolean direction) {
		
		boolean result = true;
		int coeff = 1;
		if (!direction) {
			coeff = -1;
		}
		// Each call advances one tenth of the resultant; resultant 5 at angle 0.6435 moves 0.4 px
		// in x and 0.3 px up, so x changes by a pixel about every third call.
		m_x_counter += coeff * m_magnitude_r * Math.cos(m_angle_r) / 10;
		m_x = m_x0 + (int)m_x_counter;
		
		m_y_counter += coeff * m_magnitude_r * Math.sin(m_angle_r) / 10;
		m_y = m_y0 - (int)m_y_counter;
		// The centre must stay within x 18 to 489 and y 26 to 214, the area bounds shrunk by half
		// the boat size.
		if (m_x < (10 + m_width / 2) || m_x > (497 - m_width / 2) || 
												m_y < (10 + m_height / 2) || m_y > 230 - m_height / 2) {
			result = false;
			// A rejected step is undone exactly, so the counters and position match their values
			// before the call, and updateBoat is not run.
			m_x_counter -= coeff * m_magnitude_r * Math.cos(m_angle_r) / 10;
			m_x = m_x0 + (int)m_x_counter;			
			
			m_y_counter -= coeff * m_magnitude_r * Math.sin(m_angle_r) / 10;
			m_y = m_y0 - (int)m_y_counter;
		}
		// fbd update
		if (result)
			updateBoat();
		
		return result;			
	}  // end boat moving procedures

	
	protected int correctX(int x) {
		// Clamps x into 10 to 497, the horizontal bounds also used by moveBoat.
		if (x < 10) return 10;
		if (x > 497) return 497;
		return x;
	}
	
	protected int correctY(int y) {
		// Clamps y into 10 to 230.
		if (y < 10) return 10;
		if (y > 230) return 230;
		return y;	
	}
	
	public double getBoatSpeed() {
		// Resultant speed in ASim44 units, as last computed by updateBoat.
		return m_magnitude_r;
	}
	
	protected void paintBoat(Graphics g) {
		g.setColor(m_boat_color);
		g.fillPolygon(m_Xb, m_Yb, 5);
		g.setColor(Color.black);
		g.drawPolygon(m_Xb, m_Yb, 5);
	}
}
