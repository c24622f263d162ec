import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// The AMessage class provides a means of displaying messages
// within the simulation.

class AMessage
{
protected int m_x;
protected int m_y;
protected int m_width;
protected int m_height;
protected Color m_color_bk=new Color(255,255,200);
protected String m_message;
protected boolean m_active=false;

// AMessage - Constructor
public AMessage(int x, int y,int width,int height)
{
	m_x=x;
	m_y=y;
	m_width=width;
	m_height=height;
}

// AMessage - Paint the message box
public void paint(Graphics g)
{
	if (!m_active)
		return;

	g.setColor(m_color_bk);
	g.fillRoundRect(m_x,m_y,m_width,m_height,10,10);
	g.setColor(Color.black);
	g.drawRoundRect(m_x,m_y,m_width,m_height,10,10);

	String mess1=null;
	String mess2=null;
	int length=m_message.length();
	int index=length/2;
	// Split the message into two lines at the first space from the middle;
	// if there is no such space, nothing is drawn
	split:
	{
	// If the middle character is a space, the first line ends before it and the second starts with
	// it. Otherwise the scan stops one past the next space, so "abcd ef" splits into "abcd " and
	// "ef".
	if (m_message.charAt(index)!=' ')
	{
		do
		{
			if (index>=length) break split;
		}
		while(m_message.charAt(index++)!=' ');
		mess1=m_message.substring(0,index);
		mess2=m_message.substring(index);
	}
	else
	{
		mess1=m_message.substring(0,index);
		mess2=m_message.substring(index);
	}
	}

	int x_start=0;
	if (mess1!=null)
	{
		x_start=m_x+(m_width-calculateNameLength(g,mess1))/2;
		g.drawString(mess1,x_start,m_y+(m_height-calculateNameHeight(g))/2);
	}
	// The second line is 20 pixels lower and uses the first line's x, so only the first line is
	// centred.
	if (mess2!=null)
		g.drawString(mess2,x_start,m_y+(m_height-calculateNameHeight(g))/2+20);
}

// AMessage - Turn the message box on or off
public void setActive(boolean mode,String message)
{
	m_active=mode;
	// Turning the box off keeps the previous text.
	if (mode==true)
		m_message=message;
}

// AMessage - Get the state of the message
public boolean getActive()
{
	return m_active;
}

protected int calculateNameLength(Graphics g,String name)
{
	Font font=g.getFont();
	FontMetrics fm=g.getFontMetrics(font); 
	return fm.stringWidth(name);
}

protected int calculateNameHeight(Graphics g)
{
	Font font=g.getFont();
	FontMetrics fm=g.getFontMetrics(font); 
	return fm.getHeight();
}

}
