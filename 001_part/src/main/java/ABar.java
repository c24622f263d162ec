import java.awt.Color;
import java.awt.Graphics;

// The physical rod: keeps the position and angle of the bar calculated from the forces
// and the coordinates of the points where the forces are attached.

class ABar {
    protected AScene21 m_scene;       // scene that contains the bar

    protected int m_x0, m_y0;        // the center of rotation or origin of the bar

    protected int m_x1, m_y1;        // the coordinates of the force 1
    protected int m_x2, m_y2;        // the coordinates of the force 2

    protected int X1, X2, X3, X4; // variables for the coordinates for the four corners of the bar
    protected int Y1, Y2, Y3, Y4;

    protected int[] m_x_array = new int[4];          // array of x-coords for drawing the bar
    protected int[] m_y_array = new int[4];          // array of y-coords for drawing the bar


    protected double m_time;               // time to reach the situation where the bar lies (according to its angle and forces)
    protected int m_length;          // length of the rod
    protected double m_radius1, m_radius2;  // distance from the axis to force 1 and force 2
    /**
     * Divides a screen radius into the radius used for torque: 25 px is one unit, so the default
     * radius2 of 25 counts as 1. AScene21 and AGraph21 write the same 25 out and must stay equal
     * to this.
     */
    protected int m_coef = 25;       // coefficient to scale the screen radius down to the real radius
    /**
     * Corners sit m_width on each side of the centre line, so the drawn bar is 2 * m_width = 10 px
     * thick.
     */
    protected int m_width = 5;       // width of the bar (distance between coords 1 and 2 and 3 and 4)
    /**
     * Held in degrees; getAngleRad converts it.
     */
    protected double m_angle;              // angle of rotation of the bar
    protected double m_velocity;

    protected Color m_color = new Color(128, 128, 128);     //the color of the bar

    public ABar(AScene21 scene, int x, int y, int length, int radius1, int radius2) {
        // we'll need a reference to scene that keeps the object
        m_scene = scene;
        m_time = 0;
        m_angle = 0;
        // the coordinates of the center of rotation
        m_x0 = x;
        m_y0 = y;
        //the bar parameters
        m_length = length;
        m_radius1 = radius1;
        m_radius2 = radius2;

    }

    // draw the bar

    public void paint(Graphics g) {
        //draw the bar
        g.setColor(m_color);
        g.fillPolygon(m_x_array, m_y_array, 4);
        g.setColor(Color.black);
        g.drawPolygon(m_x_array, m_y_array, 4);

        //draw the axis point
        g.setColor(Color.yellow);
        g.fillOval(m_x0 - 3, m_y0 - 3, 6, 6);
        g.setColor(Color.black);
        g.drawOval(m_x0 - 3, m_y0 - 3, 6, 6);

        //draw the first force point
        g.setColor(Color.green);
        g.fillOval(m_x1 - 3, m_y1 - 3, 6, 6);
        g.setColor(Color.black);
        g.drawOval(m_x1 - 3, m_y1 - 3, 6, 6);
        //draw the second force point
        g.setColor(Color.green);
        g.fillOval(m_x2 - 3, m_y2 - 3, 6, 6);
        g.setColor(Color.black);
        g.drawOval(m_x2 - 3, m_y2 - 3, 6, 6);
    }

    // return the angle the bar currently has
    public int getAngleDegree() {
        // Truncates toward zero, e.g. 12.9 and -12.9 give 12 and -12.
        return (int) m_angle;
    }

    public double getAngleRad() {
        double return_value;
        return_value = (m_angle * Math.PI) / 180;
        // Angles smaller than 0.01 rad (about 0.57 degrees) either way are reported as 0, so the
        // first ticks leave the bar level; 0.005 degrees at t = 0.02 gives 0.
        if ((return_value > 0 && return_value < 0.01) || (return_value < 0 && return_value > -0.01))
            return 0.0;
        else
            return return_value;
    }

    /* change bar's radius
       according to the parameters input
       which = 1 or 2 - which force, radius = user-input*/
    public void setRadius(int which, double radius) {
        // Ids other than 1 and 2 are ignored; the new radius takes effect at the next setBar.
        if (which == 1)
            m_radius1 = radius;
        if (which == 2)
            m_radius2 = radius;
    }

    /* change bar's angle
       called when increaseTime() is called
           - physics calculation is done*/
    public boolean setBar() {
        // Angle in degrees = 0.5 * t^2 * torque * 5, torque = mag1 * r1 + mag2 * sin(angle2) * r2
        // with radii divided by m_coef. Defaults give torque 5 * sin(PI/2) * 25/25 = 5, so t = 1
        // gives 12.5 degrees. Returns false and keeps the previous angle once it would reach 360
        // either way, near t = 5.37 with defaults (0.5 * 28.8 * 25 = 360).
        boolean result = true;          // the return value for successful or not.
        double rad1 = m_radius1;        // keeps the value of the radius of the first force vector before coefficient adjustment
        double rad2 = m_radius2;        // keeps the value of the radius of the second force vector before coefficient adjustment
        double old_angle;
        double angle;

        // remember the angle in case the new one is out of range
        old_angle = m_angle;
        // turn the angle of the bar
        m_radius1 = m_radius1 / m_coef;    //modify the radius to get it as the real vector radius
        m_radius2 = m_radius2 / m_coef;
        m_angle = m_time * m_time;
        m_angle *= 0.5;
        double mult = m_scene.getForceMagnitude(1) * m_radius1;
        // Only force 2 is resolved by its angle; force 1 counts with its full magnitude whatever
        // its angle.
        mult += m_scene.getForceMagnitude(2) * Math.sin(m_scene.getForceAngle(2)) * m_radius2;
        m_angle *= mult;
        m_angle *= 5;

        m_radius1 = rad1;                       // restore to the old values
        m_radius2 = rad2;
        angle = getAngleRad();
        // On rejection nothing else is touched, so the force points and corners still match the
        // restored angle.
        if (m_angle >= 360 || m_angle <= -360) {
            m_angle = old_angle;
            return false;
        }
        if (m_time <= 0)
            angle = m_angle = 0;
        // Force points lie along the bar at their screen radius from the axis; screen y grows
        // downward, hence the minus. The default radius1 of -50 puts force 1 at (330, 230), left
        // of the axis.
        m_x1 = (int) (m_x0 + m_radius1 * Math.cos(angle));
        m_y1 = (int) (m_y0 - m_radius1 * Math.sin(angle));
        m_x2 = (int) (m_x0 + m_radius2 * Math.cos(angle));
        m_y2 = (int) (m_y0 - m_radius2 * Math.sin(angle));
        // Since angle = 0.5 * k * t^2, its rate k * t equals 2 * angle / t; it uses the rounded
        // radian angle, so it reads 0 while the bar is shown level.
        if (m_time == 0)                     // angular velocity
            m_velocity = 0;
        else
            m_velocity = angle * 2 / m_time;
        setBarPoints();                            // set the coordinates of the four corners
        return result;
    }

    // reset bar to initial position
    public void resetTime() {
        m_time = 0;
        setBar();
    }

    // increase or decrease the time by one tick of 0.02
    public boolean increaseTime(boolean mode) {
        // mode = true means increase time by tick constant
        // mode = false means decrease time by tick constant
        double old_time = m_time;
        // Stepping down from under 0.02 lands on exactly 0 instead of a negative time.
        if (mode)
            m_time += 0.02;
        else if (m_time >= 0.02)
            m_time -= 0.02;
        else
            // last condition means that user do not allows to become time counter negative
            m_time = 0;
        // If setBar refuses the new angle, time is put back so it still matches the drawn bar.
        boolean result = setBar();
        if (!result)
            m_time = old_time;
        return result;
    }

    // return the coordinates for the forces to be attached to the bar
    public int getForceX(int force) {
        // Any id other than 1 or 2 gives -1.
        if (force == 1)
            return m_x1;
        else if (force == 2)
            return m_x2;
        else
            return -1;
    }

    public int getForceY(int force) {
        if (force == 1)
            return m_y1;
        else if (force == 2)
            return m_y2;
        else
            return -1;
    }

    // set four points of the bar
    // called from setBar()
    protected void setBarPoints() {
        double angle = getAngleRad();    // angle of the bar, alpha
        // End points are m_length from the axis on each side, so the bar spans 2 * m_length = 200
        // px for the default length of 100.
        int xa = (int) (m_x0 + m_length * Math.cos(angle));
        int ya = (int) (m_y0 - m_length * Math.sin(angle));

        // cos(PI/2 - angle) is sin(angle) and sin(PI/2 - angle) is cos(angle): this offsets by
        // m_width at right angles to the bar.
        X1 = (int) (xa + m_width * Math.cos(Math.PI / 2 - angle));
        Y1 = (int) (ya + m_width * Math.sin(Math.PI / 2 - angle));
        X2 = (int) (xa - m_width * Math.cos(Math.PI / 2 - angle));
        Y2 = (int) (ya - m_width * Math.sin(Math.PI / 2 - angle));

        xa = (int) (m_x0 - m_length * Math.cos(angle));
        ya = (int) (m_y0 + m_length * Math.sin(angle));

        X4 = (int) (xa + m_width * Math.cos(Math.PI / 2 - angle));
        Y4 = (int) (ya + m_width * Math.sin(Math.PI / 2 - angle));
        X3 = (int) (xa - m_width * Math.cos(Math.PI / 2 - angle));
        Y3 = (int) (ya - m_width * Math.sin(Math.PI / 2 - angle));

        // The order X1, X2, X3, X4 walks round the rectangle, one end's two sides then the other
        // end's in reverse, so the polygon does not cross itself.
        m_x_array[0] = X1;
        m_x_array[1] = X2;
        m_x_array[2] = X3;
        m_x_array[3] = X4;

        m_y_array[0] = Y1;
        m_y_array[1] = Y2;
        m_y_array[2] = Y3;
        m_y_array[3] = Y4;

    }

    public double getTime() {
        return m_time;
    }

    public double getRadius(int which) {
        // Any id other than 1 returns radius 2.
        if (which == 1)
            return m_radius1;
        else
            return m_radius2;
    }

    public double getVelocity() {
        return m_velocity;
    }


}
