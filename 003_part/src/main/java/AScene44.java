/*
 * Pairs one boat with one river, painting the river first so the boat is drawn over it.
 */
import java.awt.Graphics;

class AScene44 {
	
	protected ABoat m_boat;
	protected ARiver m_river;
	
	public AScene44(int x, int y) {
		m_boat = new ABoat(x, y);
		m_river = new ARiver(0, 21, 507, 209);
	}
	
	public void paint(Graphics g) {
		m_river.paint(g);
		m_boat.paint(g);
	} // end paint
	
	public void updateScene() {
		m_boat.updateBoat();
	} // updateScene()
	
	public boolean moveBoat(boolean direction) {
		// The river moves even when the boat's step is rejected.
		m_river.move(direction);
		return m_boat.moveBoat(direction);
	}
	
	public double getBoatSpeed() {
		return m_boat.getBoatSpeed();
	}
	
	public void setRiverSpeed(int s) {
		m_river.setSpeed(s);
	}
}
