import com.maris.ACommon.AButton;

import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.Array;

//The ABP class provides a convenient way of handling a group of buttons
// as a unit.

class ABP49
{
// Constants to define the button states.
final int NORMAL=0;
final int MOUSE_OVER=1;
final int PRESSED=2;
final int DISABLED=3;

// Constants to define button orientation
public static int HOR=0;
public static int VER=1;
protected int m_x;
protected int m_y;
protected int m_button_width;
protected int m_button_height;
protected int m_num;
protected AButton m_button[];
protected Image m_image[];

// ABP - Constructor
public ABP49(int x,int y, Image image[],int mode)
{
	m_x=x;
	m_y=y;
	m_num=Array.getLength(image);
	m_image=image;
	m_button=new AButton[m_num];
	int shift=0;
	if (mode==HOR)
	{
		for (int count=0; count<m_num;count++)
		{
			// These fields are overwritten for each image, so afterwards they hold the last
			// button's size.
			m_button_width=m_image[count].getWidth(null);
			// Each image is split into four equal strips and a button is one strip tall, so an
			// 80-pixel image gives a 20-pixel button.
			m_button_height=m_image[count].getHeight(null)/4;
			m_button[count]=new AButton(m_image[count],m_x+shift,m_y,m_button_width,m_button_height);
			m_button[count].setState(NORMAL);
			// Buttons sit edge to edge: widths of 60 and 70 put the second button at m_x+60.
			shift=shift+m_button_width;
		}
	}
	else
	{
		for (int count=0; count<m_num;count++)
		{
			m_button_width=m_image[count].getWidth(null);
			m_button_height=m_image[count].getHeight(null)/4;
			m_button[count]=new AButton(m_image[count],m_x,m_y+shift,m_button_width,m_button_height);
			m_button[count].setState(NORMAL);
			shift=shift+m_button_height;
		}
	}
	
}

// ABP - Paint the button panel
public void paint(Graphics g)
{
	for (int count=0;count<m_num;count++)
		m_button[count].paint(g);
}

// ABP - MouseDown event handler
public int onMouseDown(int x, int y)
{
	// If several buttons report a hit, the highest index wins; -1 means no button was hit.
	int result=-1;
	for (int count=0;count<m_num;count++)
		if (m_button[count].onMouseDown(x, y))
			result=count;
	
	return result;
}

// ABP - MouseUp event handler
public int onMouseUp(int x, int y)
{
	int result=-1;
	
	for (int count=0;count<m_num;count++)
		if (m_button[count].onMouseUp(x, y))
			result=count;

	return result;
}

// ABP - MouseMove event handler
public boolean onMouseMove(int x, int y)
{
	boolean result=false;
	
	for (int count=0;count<m_num;count++)
		if (m_button[count].onMouseMove(x,y))
			result=true;
	return result;
}

// ABP - Changes a button's state (useful for disabling a button)
public void setButtonState(int button,int state)
{
	// Indexes at or above the button count are ignored.
	if (button>=m_num)
		return;

	m_button[button].setState(state);
}

// ABP - Changes a button's image
public void setButtonImage(int button,Image image)
{
	if (button>=m_num)
		return;

	m_button[button].setImage(image);
}


}
