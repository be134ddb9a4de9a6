package app.data;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;

/**
 * Action that passes all properties on to a delegate action;
 * performing it does nothing
 */
public class DelegatingAction implements Action
{
	/**
	 * Every state method forwards to delegate, so it must not be null. actionPerformed does not
	 * forward, so firing this action never runs the delegate's behaviour.
	 */
	public 	Action 					delegate;
	public 	boolean 				suppressed;
	private final FilterableTable 	owner;
	
	/**
	 * @param t owning table
	 * @param a table the action belongs to
	 * @param b action to delegate to
	 */
	public DelegatingAction(FilterableTable t, JTable a, Action b)
	{
		super();
		owner = t;
		suppressed = false;
		delegate = b;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		delegate.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		delegate.removePropertyChangeListener(listener);		
	}
	
	public Object getValue(String key)
	{
		return delegate.getValue(key); 
	}
	
	public void putValue(String key, Object value)
	{
		delegate.putValue(key, value);
	}
	
	public void setEnabled(boolean b)
	{
		delegate.setEnabled(b);
	}

	public boolean isEnabled()
	{
		return delegate.isEnabled();
	}
	 
	/** 
	 * Does nothing.
	 */
	public void actionPerformed(ActionEvent event)
	{
		//Do nothing
		return;
	}
}
