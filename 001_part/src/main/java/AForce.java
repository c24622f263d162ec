import java.awt.Color;
import java.awt.Graphics;

// Class that specifies the forces graphical representation of the bar
// Length, color, direction, magnitude

class AForce {
    protected AScene21 m_scene;
    protected int m_id;                     // that shows which force is it (1 or 2)

    /**
     * Stored at construction only; update() reads the attachment point from the scene each time
     * instead.
     */
    protected int m_x;                      // x start coordinate of force arrow
    protected int m_y;                      // y start coordinate of force arrow

    protected double m_magnitude;           // magnitude of force
    protected double m_angle;               // angle of force direction


    protected int m_arrow_length = 30;      // the length of the arrow that represents the force
    protected Color m_color;
    protected double m_arrow_angle = Math.PI / 3;
    // the angle between two sides of the arrow
    protected int m_arrow_shift = 8;
    // the length from the end of the arrow to the beginning of nearest edge of the arrow head
    protected int[] m_X = new int[7];                // member variables for the drawing the arrow
    protected int[] m_Y = new int[7];


    public AForce(AScene21 scene, int id, double magnitude, double angle, Color color) {
        m_id = id;
        m_scene = scene;
        m_x = m_scene.getForceX(id);
        m_y = m_scene.getForceY(id);
        m_magnitude = magnitude;
        m_angle = angle;
        m_color = color;
        update();
    }

    public void paint(Graphics g) {
        // With magnitude 0 the shaft has no length, so only an outline of the head is drawn.
        if (m_magnitude == 0) {
            g.setColor(m_color);
            g.drawPolygon(m_X, m_Y, 7);
        } else {
            g.setColor(m_color);
            g.fillPolygon(m_X, m_Y, 7);
            g.setColor(Color.black);
            g.drawPolygon(m_X, m_Y, 7);
        }
    }

    /**
     * Does not rebuild the polygon; update() must run afterwards.
     */
    public void setAngle(double angle) {
        m_angle = angle;
    }

    public void setMagnitude(double magnitude) {
        m_magnitude = magnitude;
    }

    public void setX(int x) {
        m_x = x;
    }

    public void setY(int y) {
        m_y = y;
    }

    public double getAngle() {
        return m_angle;
    }

    public double getMagnitude() {
        return m_magnitude;
    }

    public int getX() {
        return m_x;
    }

    public int getY() {
        return m_y;
    }

    public void update() {
        // The force angle is measured from the bar, so angle PI/2 on a level bar gives 0 here and
        // the arrow points up with its shaft below the tip.
        double bar_angle = m_scene.getBarAngleRad() + m_angle - Math.PI / 2;
        // Integer division: for length 30 this is sqrt(900 + 225) = 33.5, truncated to 33.
        int arrow_rad = (int) Math.sqrt(m_arrow_length * m_arrow_length + m_arrow_length * m_arrow_length / 4);
        // set the aim point of the arrow
        int xa = m_scene.getForceX(m_id);
        int ya = m_scene.getForceY(m_id);
        // set the start points of both beams of the arrow
        double ang = bar_angle - m_arrow_angle / 2;
        int xb = (int) (xa + arrow_rad * Math.sin(ang));
        int yb = (int) (ya + arrow_rad * Math.cos(ang));
        int xc = (int) (xb + m_arrow_shift * Math.cos(bar_angle));
        int yc = (int) (yb - m_arrow_shift * Math.sin(bar_angle));
        // set the points of the arrow for the direction
        int arrow_width = m_arrow_length - 2 * m_arrow_shift;
        int xf = (int) (xc + arrow_width * Math.cos(bar_angle));
        int yf = (int) (yc - arrow_width * Math.sin(bar_angle));
        int xg = (int) (xb + m_arrow_length * Math.cos(bar_angle));
        int yg = (int) (yb - m_arrow_length * Math.sin(bar_angle));
        // length of the arrow body based on the force's magnitude
        int arrow_mag = (int) (m_magnitude * 5);
        // set the points of the arrow for the magnitude
        ang = Math.PI / 2 - bar_angle;
        int xd = (int) (xc + arrow_mag * Math.cos(ang));
        int yd = (int) (yc + arrow_mag * Math.sin(ang));
        int xe = (int) (xd + arrow_width * Math.cos(bar_angle));
        int ye = (int) (yd - arrow_width * Math.sin(bar_angle));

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
    }
}
