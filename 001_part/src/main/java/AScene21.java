import java.awt.Color;
import java.awt.Graphics;

// Implements the all graphics of the bar, total interaction between the bar and the forces

class AScene21 {
    // actual data of bar (coordinates of corners, etc.)
    protected ABar m_bar = new ABar(this, 380, 230, 100, -50, 25);

    // contains data of forces - magnitude, angle, etc...
    protected AForce m_force1 = new AForce(this, 1, 0.0, Math.PI / 2, Color.red);

    /**
     * The bar is declared before the forces because each AForce constructor asks for force points
     * and the bar angle through m_bar; setBar has not yet run then, so the constructor below
     * updates the forces again. Force 1 starts at magnitude 0 and shows only an outline.
     */
    protected AForce m_force2 = new AForce(this, 2, 5.0, Math.PI / 2, Color.blue);
    protected double m_torque;

    // constructor
    public AScene21() {
        // setBar first: the arrows are placed at the force points it computes.
        m_bar.setBar();
        m_force1.update();
        m_force2.update();
    }

    // draw our bar, forces, etc
    public void paint(Graphics g) {
        m_bar.paint(g);
        m_force1.paint(g);
        m_force2.paint(g);
    }

    // ask the bar about the coordinates of the nodes to attach the forces vectors
    public int getForceX(int force) {
        return m_bar.getForceX(force);
    }

    public int getForceY(int force) {
        return m_bar.getForceY(force);
    }

    public double getForceAngle(int force) {
        // Unknown ids give 0.
        if (force == 1)
            return m_force1.getAngle();
        else if (force == 2)
            return m_force2.getAngle();
        else
            return 0;
    }

    public double getForceMagnitude(int force) {
        if (force == 1)
            return m_force1.getMagnitude();
        else if (force == 2)
            return m_force2.getMagnitude();
        else
            return 0;
    }

    // calls the bar's reset function
    public void resetTime() {
        m_bar.resetTime();
        m_force1.update();
        m_force2.update();
    }

    // these functions are used for setting the Time
    public boolean increaseTime(boolean mode) {
        // On a rejected step the bar is unchanged, so the arrows are left as they are.
        boolean result = m_bar.increaseTime(mode);
        if (result) {
            m_force1.update();
            m_force2.update();
        }
        return result;
    }

    // update the forces and recompute the torque
    public void updateForces() {
        // Needed after setMagnitude or setAngle, which change values but not the arrow polygons.
        m_force1.update();
        m_force2.update();
        updateTorque();
    }

    // methods used to access the forces and bar's data that are protected
    public double getBarAngle() {
        return m_bar.getAngleDegree();
    }

    public double getBarAngleRad() {
        return m_bar.getAngleRad();
    }

    public void setMagnitude(int force, double magnitude) {
        if (force == 1)
            m_force1.setMagnitude(magnitude);
        if (force == 2)
            m_force2.setMagnitude(magnitude);

    }

    public void setAngle(int force, double angle) {
        // Takes degrees, e.g. 90 becomes PI/2.
        angle = toRadians(angle);
        if (force == 1)
            m_force1.setAngle(angle);
        if (force == 2)
            m_force2.setAngle(angle);
    }

    public void setRadius(int which, double radius) {
        // The bar does not move until setBar runs.
        m_bar.setRadius(which, radius);
    }

    // turn the bar's angle
    public void setBar() {
        m_bar.setBar();
    }


    // degrees to radians
    protected double toRadians(double angle) {
        // (angle * 2) * PI / 360 equals angle * PI / 180.
        return (angle * 2) * Math.PI / 360;
    }

    public double getTime() {
        return m_bar.getTime();
    }

    public double getVelocity() {
        return m_bar.getVelocity();
    }

    // torque of both forces about the axis of the bar
    protected void updateTorque() {
        // Same sum as ABar.setBar, force 1 without a sine and 25 matching m_coef; defaults give 0
        // * (-2) + 5 * 1 * 1 = 5.
        double rad1 = m_bar.getRadius(1);
        double rad2 = m_bar.getRadius(2);
        double mag1 = getForceMagnitude(1);
        double mag2 = getForceMagnitude(2);
        rad1 /= 25;
        rad2 /= 25;

        m_torque = mag1 * rad1;
        m_torque += mag2 * Math.sin(getForceAngle(2)) * rad2;

    }

    public double getTorque() {
        return m_torque;
    }

}
