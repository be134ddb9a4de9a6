package app.data;

import ftp.FtpClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;

public class ActionCollection {

	private HashMap indexByName = new HashMap();
	private Vector actions = new Vector();
	/**
	 * count starts at -1, so the first added action is stored under index 0.
	 */
	private int firstIndex = -1;
	private int count = -1;
	

	public ActionCollection(){
		
	}
	
	
	public Vector getActions(){
		return actions;
	}
	
	/**
	 * Adds new action.
	 */
	public AppAction addAction(AppAction a){
		count++;
		// A duplicate name is only logged. The put below then maps the name to the new index,
		// while the earlier action stays in the vector.
		if(indexByName.containsKey(a.getValue(Action.NAME))){
			System.out.println("ActionsCollection has key: " + a + "!");
		}
		
		// Tooltips are set only when messages are loaded. Without a message text, the action's
		// name is used instead.
		if (FtpClient.messages != null) {
			
			String defDescription = FtpClient.messages.getString("AppAction." + a.getValue(Action.NAME));
			if (defDescription != null) {
				a.putValue(Action.SHORT_DESCRIPTION, defDescription);
			} else {
				a.putValue(Action.SHORT_DESCRIPTION, a.getValue(Action.NAME));
			}
		}
		
		//Index and put to collection
		indexByName.put(a.getValue(Action.NAME), new Integer(count));
		actions.add(a);
		
		return a;
	}
	
	/**
	 * Adds the action like {@link #addAction(AppAction)} and passes <code>flag</code> to it.
	 * @param a
	 * @param flag
	 * @return the added action
	 */
	public AppAction addActionFlagged(AppAction a, boolean flag){
		AppAction newA = addAction(a);
		newA.setFlagged(flag);
		return newA;
	}
	
	/**
	 * Removes an action.
	 * @param actionName
	 */
	public void removeAction(String actionName){
		if(indexByName.containsKey(actionName)){
			int index = ((Integer)indexByName.get(actionName)).intValue();
			try{
				// An out-of-range stored index is ignored, and the name is still unmapped below.
				actions.remove(index);
			}catch(java.lang.ArrayIndexOutOfBoundsException e){
				
			}
			indexByName.remove(actionName);
			// The actions behind the removed one move down one place, so their indexes do too
			for(Iterator i = indexByName.entrySet().iterator(); i.hasNext();){
				Map.Entry entry = (Map.Entry) i.next();
				int stored = ((Integer)entry.getValue()).intValue();
				if(stored > index) entry.setValue(new Integer(stored - 1));
			}
			count--;
			
		} else {
			System.out.println(actionName + " not found!");
		}
	}
	
}
