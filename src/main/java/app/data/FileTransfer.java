/*
 * Copies and deletes trees of FileEntry objects, reporting progress to a TransferListener and
 * collecting messages and counts in a FlaggedVector. downloadFiles walks an array recursively: it
 * creates a same-named child under the target for each entry and hands plain files to
 * downloadFile, which passes both entries to transferFile. transferFile builds a concrete subclass
 * through createTransfer and calls read until it returns -1, adding each returned count to the
 * progress. deleteFiles walks the same way and empties a folder before deleting it. The static
 * monitor field is overwritten by each public entry point and is read back by copyInto.
 */
package app.data;

import ftp.FtpClient;

import java.awt.Frame;
import java.io.IOException;
import java.net.SocketTimeoutException;

//***************************************************************************
// Base class for handling data transfers
//***************************************************************************
public abstract class FileTransfer
{
	/**
	 * Subclass contract: read returns the bytes moved in one step, or -1 at the end, and close
	 * ends the transfer; after a successful copy that moved bytes, an isCancelled result of false
	 * is reported as a CRC failure.
	 */
	public abstract boolean isEmpty();
	public abstract int read() throws IOException;
	public abstract boolean isCancelled() throws IOException;
	public abstract void close() throws IOException;

	/**
	 * Sets the starting progress before the read loop; 0 means the count starts from nothing.
	 */
	public long getOffset() { return 0; }

	/**
	 * Shared by every caller; the casts in the entry points throw ClassCastException if the
	 * listener is not a CopyProgressDialog.
	 */
	public static CopyProgressDialog monitor;
	public StringCallback callback;
	
	//********************************************************************
	//*********************[ download files ]*****************************
	//********************************************************************
	public static boolean downloadFiles(FileEntry target, FileEntry[] files,
		TransferListener monitor, FlaggedVector includes)
	{
		FileEntry child;
		boolean success = true;

		// A null array counts as success with nothing copied.
		FileTransfer.monitor = (CopyProgressDialog)monitor;
		if (files == null) return success;
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{
				if (monitor.isCancelled()) return false;
				child = target.createChild(files[i].getName());
				monitor.start(child,files[i]);
				success = downloadFile(child,files[i],monitor,includes);
				if (!success) return false;
			}
			else
			{
				// Up-directory entries are skipped so the walk never climbs to the parent.
				if (files[i].isUpDir()) continue;
				if (files[i].isRemote())
				{
					try
					{
						if (monitor.isCancelled()) return false;
						FileEntry[] dirList = files[i].listEntries();
						// A remote entry that returns no listing is copied as a single file.
						if (dirList == null)
						{
							child = target.createChild(files[i].getName());
							monitor.start(child,files[i]);
							success = downloadFile(child,files[i],monitor,includes);
							if (!success) return false;
						}
						else
						{
							child = target.createChild(files[i].getName());
							monitor.start(child,files[i]);
							// The folder is made before recursing, so its contents have a place to
							// land.
							child.mkdir();
							success = downloadFiles(
								target.createChild(files[i].getName()),
									dirList,monitor,includes);
							if (!success) return false;
						}
					}
					catch (SecurityException e) { return false; }
				}
				else if (files[i].isDirectory())
				{
					try
					{
						// Cancellation is checked before each entry, and the first failure or
						// cancel stops the whole walk with false.
						if (monitor.isCancelled()) return false;
						child = target.createChild(files[i].getName());
						monitor.start(child,files[i]);
						child.mkdir();
						success = downloadFiles(
							target.createChild(files[i].getName()),
								files[i].listEntries(),monitor,includes);
						if (!success) return false;
					}
					catch (SecurityException e) { return false; }
				}
			}
		}
		return success;
	}
	//********************************************************************
	//*********************[ copy into folder ]***************************
	//********************************************************************
	/**
	 * Copies source into the folder target, following the shared monitor; the errors go to the log.
	 */
	public static boolean copyInto(FileEntry target, FileEntry source)
	{
		FlaggedVector result = new FlaggedVector();
		boolean success = downloadFiles(target, new FileEntry[] {source}, monitor, result);
		// Errors collected during the copy are logged together after it ends.
		if (!result.isEmpty()) FtpClient.log.error(result.toArray());
		return success;
	}
	//********************************************************************
	//*********************[ download file ]******************************
	//********************************************************************
	public static boolean downloadFile(FileEntry target, FileEntry file,
		TransferListener monitor, FlaggedVector includes)
	{
		boolean success;
		LogConsolePane console = FtpClient.console;

		FileTransfer.monitor = (CopyProgressDialog)monitor;
		success = transferFile(target,file,monitor,console,includes);
		return success;
	}
	//********************************************************************
	//*******************[ transfer single file ]**************************
	//********************************************************************
	public static boolean transferFile(FileEntry source, FileEntry target,
		TransferListener monitor, StringCallback callback, FlaggedVector result)
	{
		FileTransfer transfer = null;
		long filepos = 0;
		boolean success = true;

		// The session control stays unavailable for the whole copy and is set available again at
		// the end, on success and on failure.
		FtpClient.session.getControl().setAvailable(false);
		try
		{
			monitor.updateAnimation(SpinnerAnimator.IDLE);
			// A wait cursor is shown while the transfer is set up.
			FtpClient.mainFrame.setCursor(Frame.WAIT_CURSOR);
			transfer = createTransfer(source,target,callback);
			FtpClient.mainFrame.setCursor(Frame.DEFAULT_CURSOR);
			if (!transfer.isEmpty())
			{
				if (source instanceof LocalFile)
					monitor.updateAnimation(SpinnerAnimator.LOCAL);
				else
					monitor.updateAnimation(SpinnerAnimator.REMOTE);
				// Starts the byte count at the subclass offset, so 500 bytes already present plus
				// 300 read shows 800 done.
				monitor.setBytesDone(transfer.getOffset());

				int bytesRead = 0;
				int i = 0;
				while (i != -1)
				{
					// Cancel is tested before each read, and after the loop, as the server also
					// ends the data on ABOR. Nulling the transfer after closing it keeps the
					// finally block from closing it a second time.
					if (monitor.isCancelled())
					{
						success = false;
						transfer.close();
						transfer = null;
						break;
					}
					try
					{
						i = transfer.read();
					}
					catch (SocketTimeoutException e)
					{
						// A timeout does not end the copy: i becomes 0 and the loop reads again.
						// filepos already holds the bytes of the steps before.
						i = 0;
					}
					catch (IOException e)
					{
						// A read error stores its text in result, ends the loop and fails the
						// copy.
						result.add(e.toString());
						((LogConsolePane)callback).appendException(e);
						// failed marks that result now holds at least one error message.
						result.failed = true;
						bytesRead = 0;
						success = false;
						break;
					}
					if (i != -1)
					{
						monitor.addProgress(i);
						filepos += i;
					}
				}
				// A cancel that arrives during the last read still fails the copy.
				if (monitor.isCancelled()) success = false;
			}
		}
		catch (Exception e)
		{
			// Setup failures land here; the finally block resets the cursor.
			result.add(e.toString());
			result.failed = true;
			success = false;
			FtpClient.mainFrame.setCursor(Frame.WAIT_CURSOR);
		}
		finally
		{
			try
			{
				// Closed here unless the cancel path already closed it and set it to null.
				if (transfer != null) transfer.close();
				FtpClient.mainFrame.setCursor(Frame.DEFAULT_CURSOR);
			}
			catch (Exception e) { FtpClient.mainFrame.setCursor(Frame.DEFAULT_CURSOR); }
		}
		// The log line shows the target name, bytes moved, duration and rate, all formatted by
		// SizeFormatter.
		if (success)
		{
			// fileCount counts transfers that completed.
			result.fileCount++;
			((LogConsolePane)callback).accept(
				"["+target.getName()+"] "+
				SizeFormatter.format((double)filepos,0,2)+" "+
				SizeFormatter.format(monitor.getDurationMillis(),0,1)+" "+
				SizeFormatter.format(filepos,monitor.getDurationMillis(),0,2));
			monitor.updateAnimation(SpinnerAnimator.IDLE);
			try
			{
				// Only checked when bytes were moved; errors from this check are ignored.
				if (filepos > 0 && !transfer.isCancelled())
				{
					((LogConsolePane)callback).appendError(
						"["+target.getName()+"] CRC check failed!");
					result.add("["+target.getName()+"] CRC check failed!");
				}
			}
			catch (Exception e) {}
		}
		FtpClient.session.getControl().setAvailable(true);
		return success;
	}
	//********************************************************************
	//*********************[ delete files ]*******************************
	//********************************************************************
	public static boolean deleteFiles(FileEntry[] files,
		TransferListener monitor, FlaggedVector result, String mask)
	{
		FileTransfer.monitor = (CopyProgressDialog)monitor;
		if (files == null) return true;
		boolean success = true;
		// With XDEL, each remote file is handed to remoteDelete, which skips the mask, the
		// per-entry cancel check and the recursion below.
		boolean xdel = false;

		// files[0] decides XDEL use and the listener for the whole batch; an empty array deletes
		// nothing.
		if (files.length > 0 && files[0] instanceof RemoteFile)
		{
			xdel = ((RemoteFile)files[0]).session.getControl().hasFeature("XDEL");
			FileTransfer.monitor.setControl(((RemoteFile)files[0]).session.getControl());
		}
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isUpDir()) continue;
			if (xdel)
			{
				monitor.setCurrentSource(files[i]);
				if (!((RemoteFile)files[i]).remoteDelete()) success = false;
				// The server reply lines are copied into result after each remote delete.
				result.addAll(FtpClient.session.getControl().getReplyBuffer());
				continue;
			}
			if (!files[i].isDirectory())
			{
				if (monitor.isCancelled()) return false;
				// The mask filters only local files, and String.matches needs a full match:
				// ".*\\.tmp" deletes "a.tmp" but keeps "a.txt". Remote files and a null mask
				// delete everything.
				if ((!(files[i] instanceof LocalFile)) ||
					 mask == null ||files[i].getName().matches(mask) )
				{
					monitor.setCurrentSource(files[i]);
					// The size is read before the delete so the freed space can be added to the
					// result.
					double filepos = files[i].length();
					if (!files[i].delete())
					{
						success = false;
						result.add("Can't delete ["+files[i]+"]");
						result.failed = true;
					}
					else
					{
						result.fileCount++;
						result.space += filepos;
					}
					if (files[i] instanceof RemoteFile)
						result.addAll(FtpClient.session.getControl().getReplyBuffer());
				}
			}
			else if (files[i].isDirectory())
			{
				try
				{
					if (monitor.isCancelled()) return false;
					monitor.setCurrentSource(files[i]);
					// The folder itself is deleted only after its contents were deleted without
					// error.
					if (!deleteFiles(files[i].listEntries(),monitor,result,mask))
					{
						success = false;
					}
					else
					{
						if (!files[i].delete())
						{
							// With a mask, files that do not match stay, so the folder may still
							// hold them and a failed folder delete is not an error.
							if (mask == null)
							{
								success = false;
								result.add("Can't delete ["+files[i]+"]");
								result.failed = true;
							}
						}
						else
						{
							result.folderCount++;
						}
						if (files[i] instanceof RemoteFile)
							result.addAll(FtpClient.session.getControl().getReplyBuffer());
					}
				}
				catch (SecurityException e) 
				{ 
					success = false;
					result.add(e.toString());
					result.failed = true;

					// A security error stops the whole walk rather than only this folder.
					return success;
				}
			}
		}
		return success;
	}
	//********************************************************************
	//***********************[ factory method ]***************************
	//********************************************************************
	public static FileTransfer createTransfer(FileEntry source, FileEntry target, StringCallback callback)
		throws IOException
	{
		// Type code 'A' on either side selects the ASCII transfer; every other case gets a
		// ResumableTransfer.
		if (source.getTypeCode() == 'A' ||
			target.getTypeCode() == 'A')
			return new AsciiTransfer(source,target,callback);

		return new ResumableTransfer(source,target,callback);
	}
}
