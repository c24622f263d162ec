/*
 * Plots the bar's angular position and angular velocity against time as two graphs side by side,
 * reading its inputs from the scene. setGraph fills two arrays of curve heights from the scene's
 * force magnitudes, bar radii and the second force's angle, so it has to run before painting and
 * again after those inputs change. Each paint draws the axes while m_draw_axes is set, writes the
 * current values as text on g1, then plots the point for the scene's current time and joins it to
 * the previous point on g. The position graph reuses the velocity graph's origin by shifting
 * m_start_x left during a call and back before returning.
 */
import java.awt.Color;
import java.awt.Graphics;

// The dynamically updating graphs of the bar's
// angular position and angular velocity

class AGraph21 {
    protected AScene21 m_scene;
    /**
     * paintAxes and paintGraph1 lower this by m_left_shift while drawing the position graph and
     * add it back before returning, so between calls it holds the velocity graph's origin.
     */
    protected int m_start_x;        // the origin of the graph (x = time)
    /**
     * Both graphs share this origin; the position graph is drawn m_left_shift px to its left.
     */
    protected int m_start_y;
    protected double m_step_x;       // step along the axes
    protected double m_step_y;
    protected double m_max_x;      // upper graph limit
    /**
     * Number of samples and also the time axis length in pixels; for example max_x 20 with step_x
     * 0.1 gives 200.
     */
    protected int m_x_axis_length;

    protected int m_left_shift = 260;
    protected Color m_color_black = new Color(0, 0, 0); //color for drawing the axis
    protected Color m_color_red = new Color(255, 0, 0); //color for the curves
    protected Color m_color_blue = new Color(0, 0, 255);
    protected Color m_color_green = new Color(0, 150, 0);
    protected Color m_color_yellow = new Color(255, 200, 0);

    protected double m_y_value[];
    protected double m_y_value1[];

    /**
     * Last plotted screen point of each curve; an x of 0 means there is no earlier point yet, so
     * the first point gets only a marker and no connecting line.
     */
    protected int m_prevX = 0;
    protected int m_prevY = 0;
    protected int m_prevX1 = 0;
    protected int m_prevY1 = 0;
    protected boolean m_draw_axes = true; // axes are drawn only while no curve segment has been drawn


    public AGraph21(AScene21 scene, int x, int y, double step_x, double step_y, double max_x) {
        m_scene = scene;
        m_start_x = x;
        m_start_y = y;
        m_step_x = step_x;
        m_step_y = step_y;
        m_max_x = max_x;
        // The cast truncates, so valid sample indexes run from 0 to m_x_axis_length - 1.
        m_x_axis_length = (int) (m_max_x / m_step_x);
        m_y_value = new double[m_x_axis_length];
        m_y_value1 = new double[m_x_axis_length];
    }

    public void paint(Graphics g, Graphics g1) {
        paintAxes(g, g1);
        paintGraph1(g, g1);
    }

    public void paintAxes(Graphics g, Graphics g1) {
        g.setColor(m_color_black);
        g1.setColor(m_color_black);

        if (m_draw_axes) {
            // velocity axis
            g.drawLine(m_start_x, m_start_y, m_start_x + m_x_axis_length, m_start_y);
            g.drawLine(m_start_x + m_x_axis_length, m_start_y, m_start_x + m_x_axis_length - 6, m_start_y - 3);
            g.drawLine(m_start_x + m_x_axis_length, m_start_y, m_start_x + m_x_axis_length - 6, m_start_y + 3);
            g.drawString("t", m_start_x + m_x_axis_length, m_start_y + 12);
            g.drawLine(m_start_x, m_start_y + 50, m_start_x, m_start_y - 50);
            g.drawLine(m_start_x, m_start_y - 50, m_start_x - 3, m_start_y - 44);
            g.drawLine(m_start_x, m_start_y - 50, m_start_x + 3, m_start_y - 44);

            // A tick every 20 px and a numeric label every 40 px; the labels show the pixel offset
            // along the axis.
            for (int count = 0; count < m_x_axis_length; count++) {
                if (count != 0 && count % 20 == 0) {
                    g.drawLine(m_start_x + count, m_start_y, m_start_x + count, m_start_y - 3);
                    if (count % 40 == 0)
                        g.drawString(String.valueOf(count), m_start_x + count - 5, m_start_y + 15);
                }
            }
            // Marks 27 px above and below the axis, labelled 5 and -5 here and 7 and -7 on the
            // position graph.
            g.drawLine(m_start_x, m_start_y - 27, m_start_x + 3, m_start_y - 27);
            g.drawString("5", m_start_x - 10, m_start_y - 22);
            g.drawLine(m_start_x, m_start_y + 27, m_start_x + 3, m_start_y + 27);
            g.drawString("-5", m_start_x - 15, m_start_y + 32);
        }
        // Written on g1 on every call, whatever m_draw_axes is, so the current value stays visible
        // after the axes stop being redrawn.
        g1.drawString("Angular velocity (rad/s): ".concat(ASim21.cutDouble(String.valueOf(m_scene.getVelocity()))), m_start_x, m_start_y - 50 - 2);

        // Moves to the position graph's origin; the addition at the end of the method restores it.
        m_start_x -= m_left_shift;
        // position axis
        if (m_draw_axes) {
            g.drawLine(m_start_x, m_start_y, m_start_x + m_x_axis_length, m_start_y);
            g.drawLine(m_start_x + m_x_axis_length, m_start_y, m_start_x + m_x_axis_length - 6, m_start_y - 3);
            g.drawLine(m_start_x + m_x_axis_length, m_start_y, m_start_x + m_x_axis_length - 6, m_start_y + 3);
            g.drawString("t", m_start_x + m_x_axis_length, m_start_y + 12);
            g.drawLine(m_start_x, m_start_y + 50, m_start_x, m_start_y - 50);
            g.drawLine(m_start_x, m_start_y - 50, m_start_x - 3, m_start_y - 44);
            g.drawLine(m_start_x, m_start_y - 50, m_start_x + 3, m_start_y - 44);

            for (int count = 0; count < m_x_axis_length; count++) {
                if (count != 0 && count % 20 == 0) {
                    g.drawLine(m_start_x + count, m_start_y, m_start_x + count, m_start_y - 3);
                    if (count % 40 == 0)
                        g.drawString(String.valueOf(count), m_start_x + count - 5, m_start_y + 15);
                }
            }
            g.drawLine(m_start_x, m_start_y - 27, m_start_x + 3, m_start_y - 27);
            g.drawString("7", m_start_x - 10, m_start_y - 22);
            g.drawLine(m_start_x, m_start_y + 27, m_start_x + 3, m_start_y + 27);
            g.drawString("-7", m_start_x - 12, m_start_y + 32);
        }
        g1.drawString("Angular position (rad): ".concat(ASim21.cutDouble(String.valueOf(m_scene.getBarAngleRad()))), m_start_x, m_start_y - 50 - 2);
        m_start_x += m_left_shift;
    }

    public void paintGraph1(Graphics g, Graphics g1) {
        g.setColor(m_color_red);
        // Time maps to a sample index at ten per second, so time 0.5 gives index 5. The bound
        // check keeps the array read in range, and points whose screen y would be 150 or more are
        // skipped.
        int index = (int) (m_scene.getTime() * 10);

        // total velocity

        if (index < m_x_axis_length && m_start_y - (int) m_y_value1[index] < 150) {
            // A segment is drawn only once a previous point exists, and the first segment switches
            // axis drawing off.
            if (m_prevX1 != 0) {
                g.drawLine(m_prevX1, m_prevY1, m_start_x + index, m_start_y - (int) m_y_value1[index]);
                m_draw_axes = false;
            }
            g1.setColor(Color.cyan);
            g1.fillOval(m_start_x + index - 3, m_start_y - (int) m_y_value1[index] - 3, 6, 6);
            g1.setColor(Color.black);
            g1.drawOval(m_start_x + index - 3, m_start_y - (int) m_y_value1[index] - 3, 6, 6);
            m_prevX1 = m_start_x + index;
            m_prevY1 = m_start_y - (int) m_y_value1[index];
        }

        m_start_x -= m_left_shift;
        // total angular position

        if (index < m_x_axis_length && m_start_y - (int) m_y_value[index] < 150) {
            if (m_prevX != 0) {
                g.drawLine(m_prevX, m_prevY, m_start_x + index, m_start_y - (int) m_y_value[index]);
                m_draw_axes = false;
            }
            g1.setColor(Color.cyan);
            g1.fillOval(m_start_x + index - 3, m_start_y - (int) m_y_value[index] - 3, 6, 6);
            g1.setColor(Color.black);
            g1.drawOval(m_start_x + index - 3, m_start_y - (int) m_y_value[index] - 3, 6, 6);
            m_prevX = m_start_x + index;
            m_prevY = m_start_y - (int) m_y_value[index];
        }
        m_start_x += m_left_shift;
    }

    public void setGraph() {
        for (int count = 0; count < m_x_axis_length; count++) {
            // The sample index itself is passed as the time; the divisors 10000 and 100 scale each
            // curve to pixels.
            m_y_value[count] = getFunctionValue(count, 10000);
            m_y_value1[count] = getFunctionValue1(count, 100);
        }
    }

    // angular position at the given time, scaled for the graph
    protected double getFunctionValue(double arg, double coef) {
        // Uses the same sum as the scene's torque, each radius divided by 25, then 0.5 * t² *
        // torque * 5 * 7 / coef. With magnitudes 0 and 5, radii -50 and 25 and force 2 at π/2, the
        // torque is 5, so t = 10 gives 0.5 * 100 * 5 * 5 * 7 / 10000 = 0.875.
        double rad1 = m_scene.m_bar.getRadius(1);
        double rad2 = m_scene.m_bar.getRadius(2);
        double mag1 = m_scene.getForceMagnitude(1);
        double mag2 = m_scene.getForceMagnitude(2);

        double time = arg;
        rad1 = rad1 / 25;
        rad2 = rad2 / 25;
        double angle = time * time;
        angle *= 0.5;
        double mult = mag1 * rad1;
        mult += mag2 * Math.sin(m_scene.getForceAngle(2)) * rad2;
        angle *= mult;
        angle *= 5;
        return 7 * angle / coef;
    }

    // angular velocity at the given time, scaled for the graph
    protected double getFunctionValue1(double arg, double coef) {
        // Velocity is t * torque * 5 / coef, the time derivative of the unscaled position formula;
        // with torque 5, t = 10 and coef 100 it gives 2.5.
        double rad1 = m_scene.m_bar.getRadius(1);
        double rad2 = m_scene.m_bar.getRadius(2);
        double mag1 = m_scene.getForceMagnitude(1);
        double mag2 = m_scene.getForceMagnitude(2);

        double time = arg;
        rad1 = rad1 / 25;
        rad2 = rad2 / 25;
        double angle = time;
        double mult = mag1 * rad1;
        mult += mag2 * Math.sin(m_scene.getForceAngle(2)) * rad2;
        angle *= mult;
        angle *= 5;
        return angle / coef;
    }

    /**
     * Lets the next paint draw the axes again.
     */
    public void uncheck() {
        m_draw_axes = true;
    }

}
