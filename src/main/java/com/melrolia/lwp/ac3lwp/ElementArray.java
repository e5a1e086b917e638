/*
 * Wraps a list of Elements: query returns null for an out-of-range index, and update appends ele
 * when index is -1 and otherwise removes the element at index, ignoring ele.
 */
package com.melrolia.lwp.ac3lwp;

import java.util.ArrayList;

public class ElementArray
{
	ArrayList<Element>	mElements = new ArrayList<Element>();
	
	int size()
	{
		return mElements.size();
	}
	
	Element query(int index)
	{
		return ( ( index >= 0 ) && 
				 ( index < mElements.size()) 
				? mElements.get(index) 
						: null);
	}
	
	void update(Element ele, int index)
	{
		synchronized(mElements)
		{
			if ( index == -1)
				mElements.add(ele);
			else
			{
				mElements.remove(index);
			}
		}
	}

	public void animate(long mElapsed, int i) {
        mElements.get(i).animate(mElapsed);
		
	}
}
