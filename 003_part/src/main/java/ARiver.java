/*
 * Draws 100 horizontal streaks at random positions and shifts them sideways on each move, wrapping
 * streaks that leave a band two river widths wide so the flow looks endless.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ARiver {
	final int NUM = 100;
	protected int m_x, m_y;
	
	// shifted positions
	protected int[] m_X = new int[NUM];	
	
	// original positions
	protected int[] m_Xo = new int[NUM];
	
	protected int[] m_Y = new int[NUM];
	protected int[] m_L = new int[NUM];
	protected int m_width;
	protected int m_height;
	
	protected Color m_color = new Color(0,0,255);
	
	protected double m_shift = 0.0;
	protected double m_speed = 0.0;
		
	public ARiver(int x, int y, int width, int height) {
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
		
		for (int count = 0; count < NUM; count++ ) {
			// Start x is in [-width, width), y in [0, height) and length in 5 to 24 px.
			m_X[count] = m_Xo[count] = (int)(-width + 2 * width * Math.random());
			m_Y[count] = (int)(height * Math.random());
			m_L[count] = (int)(5 + 20*Math.random());
		}
	} // river constructor
	
	public void paint(Graphics g) {
		
		g.setColor(m_color);
		for (int count = 0; count < NUM; count++) {
			g.drawLine(m_x + m_X[count], m_y + m_Y[count], 
						m_x + m_X[count] + m_L[count], m_y + m_Y[count]); 
		}
	} // river paint
	
	// direction = true -> right, direction = false -> left
	public void move(boolean direction) {
		if (direction) {
			m_shift += m_speed;
		}
		else
			m_shift -= m_speed;
		
		for (int count = 0; count < NUM; count++) {
			// Each position comes from its original plus the shared shift, so drift never
			// accumulates per streak.
			m_X[count] = m_Xo[count] + (int)m_shift;
			// cycling shift
			if ( m_X[count] > m_x + 2 * m_width - m_L[count] )
				m_X[count] -= 2 * m_width;
			if ( m_X[count] < m_x - m_width )
				m_X[count] += 2 * m_width; 
		}
	} // river move
	
	public void setSpeed(int s) {
		// Speed 3 becomes 0.5, and since the shift is truncated, streaks then move one pixel every
		// second call.
		m_speed = s / (double)6;
	}
}
