package app.data;

import java.awt.Event;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A listener delegating the type-ahead autocompletion to the FilterableTable
 */
public final class TableTypeaheadListener
	extends KeyAdapter
{
	private final FilterableTable table;
	
	/**
	 * Initializes type ahead listener
	 * @param aTable Table to add type ahead function to
	 */
	public TableTypeaheadListener(FilterableTable aTable)
	{
		//Store anchor to table
		table = aTable;
	}
	
	/**
	 * Handle key typed events.
	 * The items of the table are scanned for the type-ahead matching item.
	 * Any matching item is selected
	 * @param e the key event
	 */
	public void keyTyped(KeyEvent e)
	{
		//Retrieve char typed by user
		char ch = e.getKeyChar();
		
		//Search matching item
		int[] 	selectedRows = table.getSelectedRows();

		//If not shift key pressed (so forward search)
		if(e.getModifiers() != Event.SHIFT_MASK)
		{
			//Scan for forward lines
			for(int i = selectedRows.length>0? selectedRows[selectedRows.length-1] + 1 : 0; i < FilterableTable.getItems(table).length; i++)
			{
				if(FilterableTable.getItems((FilterableTable)table)[i].startsWithLetter(ch))
				{
					table.selectItem(FilterableTable.getItems((FilterableTable)table)[i]);
					table.selectRow(i);
					return;
				}
			}		
			// Wraps around and scans the whole table again. If nothing matches, the selection is
			// left unchanged.
			for(int i = 0; i < FilterableTable.getItems((FilterableTable)table).length; i++)
			{
				if(FilterableTable.getItems(table)[i].startsWithLetter(ch))
				{
					table.selectItem(FilterableTable.getItems(table)[i]);
					table.selectRow(i);
					return;
				}
			}		
		}
		//If shift key pressed (so reverse search)
		else
		{
			//Scan for backward lines
			for(int i = selectedRows.length>0?selectedRows[selectedRows.length-1] - 1 : 0; i >= 0; i--)
			{
				if(FilterableTable.getItems(table)[i].startsWithLetter(ch))
				{
					table.selectItem(FilterableTable.getItems((FilterableTable)table)[i]);
					table.selectRow(i);
					return;
				}
			}		
			for(int i = FilterableTable.getItems(table).length-1; i >= 0; i--)
			{
				if(FilterableTable.getItems(table)[i].startsWithLetter(ch))
				{
					table.selectItem(FilterableTable.getItems((FilterableTable)table)[i]);
					table.selectRow(i);
					return;
				}
			}		
		}
	}
}
