package app.data;

import ftp.FtpClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Steuerung der Ftp Verbindung
 * fuehrt alle Ftp Befehle aus
 * verarbeitet alle Antworten
 * fuehrt die Fehlerbehandlung durch
 */
public final class CancelHandler
{
	public 	String 			host 			= null;
	private BufferedReader 	reader 			= null;
	private BufferedWriter 	writer 			= null;
	private FtpSettings 	settings 		= null;
	private Socket 			socket 			= null;
	private String 			lastReply 		= null;
	/**
	 * Assumed to be 'S' after resetState. connect runs resetState even when a socket is already
	 * open. setTransferMode sends MODE only for a different mode and stores the mode only when the
	 * server accepts it.
	 */
	private char			transferMode	= 'S';
	private String 			features 		= null;
	/**
	 * volatile because getLastActivity reads lastActivity without taking the lock.
	 */
	private volatile boolean available 		= false;
	private volatile long 	lastActivity 	= System.currentTimeMillis();
	/**
	 * connect rebuilds this from raw bytes, so it carries no host name and getCanonicalHostName
	 * does a reverse lookup.
	 */
	private InetAddress 	address;
	/**
	 * Each sendCommand replaces this vector and readReply fills it, so it holds only the lines
	 * read since the last command.
	 */
	private Vector 			replyBuffer;
	private Vector 			multiLineReplies;
	private volatile boolean loggedIn		= false;
	/**
	 * Set by abort and cleared by the next command, so the end of an aborted transfer awaits no
	 * further reply
	 */
	private volatile boolean aborted		= false;

	/**
	 * Konstruktor
	 */
	public CancelHandler(FtpSettings s)
	{
		settings = s;
		resetState();
	}
	
	/**
	 * Resets transfer mode, feature list
	 */
	private void resetState()
	{
		//Set up transfer mode
		transferMode = 'S';
		 
		//Set up feature request
		features = null;
		loggedIn = false;
	}

	/**
	 * Sends USER and, unless the server logs in without one, PASS
	 */
	public synchronized boolean login(String user, String password)
	{
		loggedIn = sendCommandCheck("USER " + user)
			&& (lastReply.startsWith("230") || sendCommandCheck("PASS " + password));
		return loggedIn;
	}

	/**
	 * @return whether the login succeeded on the open connection
	 */
	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	/**
	 * Turns the read timeout off, for replies that take long such as checksums, and back on
	 */
	public synchronized void setTimeoutEnabled(boolean enabled)
	{
		try
		{
			if (socket != null) socket.setSoTimeout(enabled ? settings.getTimeout() : 0);
		}
		catch (IOException e) { FtpClient.log.exception(e); }
	}

	/**
	 * @return whether ABOR was sent since the last command
	 */
	public boolean isAborted()
	{
		return aborted;
	}

	/**
	 * Local address of the control connection, where active data connections are offered
	 */
	public synchronized InetAddress getLocalAddress()
	{
		return socket.getLocalAddress();
	}


	/**
	 * Checks whether the server lists the given feature in its FEAT reply
	 */
	public synchronized boolean hasFeature(String feature)
	{
		//Send request if not done
		if(features==null)
		{
			// Set to "" before FEAT is sent, so a failed or unsupported FEAT is not retried until
			// resetState clears it.
			features = "";
			// Reading continues on empty lines, on lines with '-' at index 3 such as "211-", and
			// on lines not starting with a digit. The empty test must come first so charAt(0) is
			// safe. Lines are uppercased, so the match ignores case, and it can hit inside a
			// longer word.
			if(sendCommand("FEAT"))
			{
				//Loop over lines
				do
				{
					//Read another line
					try { lastReply = readReply(); }
					catch(Exception e) { FtpClient.log.exception(e); return false; }

					//Log reply
					FtpClient.log.reply(lastReply);

					//Append uppercased last reply
					features += lastReply.toUpperCase() + "\n\r";

				} while(lastReply.length()==0 || lastReply.indexOf("-")==3 || "0123456789".indexOf(lastReply.charAt(0))<0);
			}
		}
		//Return whether the features String contains the desired keyword 
		return features.indexOf(feature.toUpperCase())>-1;
	}

	/**
	 * Sets an extra flag for availability 
	 */
	public synchronized void setAvailable(boolean b) 
	{ 
		available = b;
		// lastActivity is refreshed only when the handler becomes available.
		if(b) lastActivity = System.currentTimeMillis();
		if(FtpClient.debug) FtpClient.log.debug("setAvailable=" + b);
	}

	/**
	 * @return lastActivity
	 */
	public long getLastActivity()
	{
		return lastActivity;
	}

	/**
	 * @return available
	 */
	public synchronized boolean isAvailable()
	{
		return available; 
	}
	
	/**
	 * Set 'transfer mode':
	 * -> "S" 	Stream transfer mode;
	 * -> "B" 	Block transfer mode;
	 * -> "C" 	Compression mode
	 * @param m Transfer mode
	 */
	public synchronized boolean setTransferMode(char m)
	{
		//Uppercase mode
		final char mode = Character.toUpperCase(m);

		//Stop if already defined
		if(mode==transferMode) return true;

		//Execute mode command
		if(sendCommandCheck("MODE " + new Character(mode)))
		{
			//Store transfer mode
			transferMode = mode;
			
			//Return success
			return true;
		}
		
		//Return failure
		return false;
	}

	/**
	 * Liest eine Zeile von der Steuerverbindung
	 * und traegt sie in den Reply Buffer ein
	 * fuer mehrzeilige Antworten: checkMultiReply()
	 * bis zur letzten Zeile: readFinalReply()
	 */
	public synchronized String readReply() throws IOException
	{
		//Reset line
		String line = null; 

		//Is a reader present
		if(reader!=null) 
		{
			// Each line, including the null returned at end of stream, is added to replyBuffer
			// before the null check. Without a reader an IOException is thrown too.
			try 
			{
				//Read line
				line = reader.readLine();

				//Add line to replybuffer
				replyBuffer.add(line); 

				//Update last activity
				lastActivity = System.currentTimeMillis();
			}
			//In case an IO Exception
			catch(IOException e)
			{ 
				//Stack trace only in debug mode 
				if(FtpClient.debug) e.printStackTrace(); 

				//Error message
				throw new IOException("<Ctrl: Read> " + e);
			}

			//In case a null value is returned
			if(line==null)
			{
				//Shutdown connection without any actions
				disconnect();

				//Thrown an error
				throw new IOException("<Ctrl: Read> End Of File!");
			}
		}
		//No reader is present
		else
			//Thrown an error, the callers log it
			throw new IOException("<Ctrl: Read> No connection!");

		//Return line
		return line;
	}

	/**
	 * Haelt eine Ftp Uebertragung unverzueglich an
	 */
	public void abort()
	{
		//No reply available
		String reply = null;
		aborted = true;

		//
		if (writer!=null)
		{
			//Try writing the ABOR
			try
			{ 
				//Write abort command
				writer.write("ABOR\r\n");

				//Force writng
				writer.flush();

				//Write
				FtpClient.log.command("Ftp> ABOR");

				//Update last activity
				lastActivity = System.currentTimeMillis();
			}
			//Just ignore exceptions here
			catch(IOException e) { }

			//
			if (reader!=null)
			{
				// abort takes no lock, so it can run while another thread holds it, and checkReply
				// calls it after a failed read. A failed ABOR write is ignored and the reply is
				// still awaited. Lines are dropped until one contains " ABOR" or starts with "225
				// ". A read timeout from SO_TIMEOUT lands in the catch below.
				while(true)
				{
					//Try reading the reply
					try
					{
						//Read a line
						reply = reader.readLine();

						//Is a line found
						if(reply!=null)
						{
							//Check if reply matches
							if (reply.length() > 0)
							{
								//Write valid lines to log
								FtpClient.log.reply(reply);

								//Abor response from host found?
								if (reply.indexOf(" ABOR")>-1 || reply.startsWith("225 ")) { break; }
							}

							//Update last activity
							lastActivity = System.currentTimeMillis();
						}
						//No reply found
						else 
						{
							//Disconnect channel
							FtpClient.session.disconnect();

							//Quit
							break;
						}
					}
					catch (Exception e)
					{
						//Check if an reply exists
						if (lastReply != null)
						{
							//Check if this is the reply to the abort operation
							if (lastReply.indexOf(" ABOR")>-1) { lastReply = null; break; }
							// This loop never sets lastReply. It is the reply stored before abort
							// began and is cleared when it already is the abort answer.
							if (lastReply.startsWith("225 ")) { lastReply = null; break; }
						}

						//Log error
						FtpClient.log.error("<Ctrl: Read> No reply to ABOR: " + e.toString());

						//Close control socket
						FtpClient.session.disconnect();	

						//Quit
						break;
					}
				}
			}
			else
			{
				//Log error message
				FtpClient.log.error("<Ctrl: Read> No connection!");
			}
		}
		else
			//Log error message
			FtpClient.log.error("<Ctrl Write> No connection!");
	}

	/**
	 * ueberprueft ob das Socket der Steuerverbindung aktiv ist
	 */
	public synchronized boolean isSocketOpen()
	{
		//Zero location
		if(socket == null) { return false; }

		//Socket closed?
		if(socket.isClosed()) { return false; }

		//Check whether connected
		return socket.isConnected();
	}

	/**
	 * eine einzelne Antwort wird geprueft
	 */
	public synchronized boolean checkReply(String[] check)
	{
		//No success
		boolean success = false;
		
		//Catch exceptions now
		try
		{
			//Get the final reply
			lastReply = readFinalReply();
			
			//Return responses in check
			success = FtpCommands.matchesReply(lastReply, check);
		}
		//Catch IOExceptions
		catch(IOException e)
		{
			//Log exception
			FtpClient.log.exception(e);
			
			//Abort operation
			abort();
		}
		
		//Return final status
		return success;
	}
	
	/**
	 * ueberprueft eine Liste von Antworten (multiline)
	 */
	public synchronized boolean checkMultiReply(String[] check)
	{
		//WManage reply by create buffer array
		multiLineReplies = new Vector(5); 
		// Uses the same end-of-reply rule as readFinalReply. Every line, the final one included,
		// goes into multiLineReplies. After a failed read the vector keeps the lines read so far.
		do
		{
			//Read one line
			try { lastReply = readReply(); }
			//Catch exceptions
			catch(Exception e)
			{
				//Log exception
				FtpClient.log.exception(e);
				
				//Log reply
				FtpClient.log.reply(lastReply);
				
				//Return failure
				return false;
			}
			
			//Log reply
			FtpClient.log.reply(lastReply);
			
			//Store multi reply
			multiLineReplies.add(lastReply);
			
		} while(lastReply.length()==0 || lastReply.indexOf("-")==3 || "0123456789".indexOf(lastReply.charAt(0))<0);
		
		//Return responses in check
		return FtpCommands.matchesReply(lastReply, check);
	}
	
	/**
	 * Return multireply string list
	 * @return lines of the last multiline reply
	 */
	public Vector getMultiReplyLines()
	{
		// null until checkMultiReply has run; the vector itself is returned, not a copy.
		return multiLineReplies;
	}

	/**
	 * @return replyBuffer
	 */
	public synchronized Vector getReplyBuffer()
	{
		return replyBuffer;
	}

	/**
	 * Hilfsfunktion zur Umwandlung in einen Unsigned Byte Wert
	 */
	private int unsignedByte(byte b)
	{
		// Same as b & 0xFF; for example -56 gives 200.
		return (b<0?(b+256):b);
	}
	
	/**
	 * IP-Adresse der Gegenstelle
	 * @return IP-Address as String, empty if not connected
	 */
	public String getHostAddressString()
	{
		//Does a socket exist
		if(!isSocketOpen())
		{
			return "";
		}
		
		//Else return host address
		return address.getHostAddress();
	}
	
	/**
	 * 
	 * @return local, loopback, class-a, class-b, class-c, class-d, class-e
	 */
	public String getAddressClass()
	{
		//Does a socket exist
		if(!isSocketOpen())
		{
			return "";
		}

		//Retrieve class A byte
		int a = unsignedByte(address.getAddress()[0]);
		
		//Class A range
		if(a < 127)
		{
			// The first octet picks the classful range: 0-126 is class A, 127 loopback, 128-191 B,
			// 192-223 C, 224-239 D and 240-255 E. The blocks 10/8, 172.16/12 and 192.168/16 report
			// local.
			if(a==10)
			{
				return "local";
			}
			else
			{
				return "class-a";
			}
		}
		else if(a==127)
		{
			return "loopback";
		}
		else
		{
			//Retrieve class B byte
			int b = unsignedByte(address.getAddress()[1]);
			
			// b is the second octet. For an IPv6 address the first two bytes are classified the
			// same way.
			if(a > 127 && a < 192)
			{
				if(a == 172 && b > 15 && b<32)
				{
					return "local";
				}
				else
				{
					return "class-b";
				}
			}
			else if(a > 191 && a < 224)
			{
				if(a == 192 && b == 168)
				{
					return "local";
				}
				else
				{
					return "class-c";
				}				
			}
			else if(a > 223 && a < 240)
			{
				return "class-d";
			}
			else
			{
				return "class-e";
			}
		}
	}

	/**
	 * ueberprueft die Gueltigkeit von host
	 * eroeffnet das Socket der Steuerverbindung
	 */
	public synchronized boolean connect(String host, int port)
	{
		//Return code
		boolean success = false;
		
		//Reset transfer mode, feature request
		resetState();
		 
		//Is no control socket open
		if(socket == null)
		{
			//Trying to lookup using this DNS server
			try 
			{ 
				//Retrieve assumed address
				address = InetAddress.getByName(host);
				
				//Requery host address by resolving address only
				address = InetAddress.getByAddress(address.getAddress());
				
				//Log connection process
				settings.showMessage("Connecting to host: "+address.getCanonicalHostName() + " ("+address.getHostAddress()+")");
				
				//Instantiate socket using above settings
				socket = settings.createSocket(address, port);

				//Timeout settings
				socket.setSoTimeout(settings.getTimeout());
				
				//Socket linger settings 
				socket.setSoLinger(settings.isSoLinger(), settings.getSoLingerTime());
				
				//Nodelay settings
				socket.setTcpNoDelay(settings.isTcpNoDelay());

				//Connect at customized interface
				socket.connect(new InetSocketAddress(address, port), settings.getTimeout());

				// The encoding is read here, so a later change applies only to the next
				// connection. The SO_TIMEOUT set above bounds every readLine, and the same value
				// bounds connect.
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), FtpClient.config.getCurrent().getEncoding()));
				writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), FtpClient.config.getCurrent().getEncoding()));
				
				//Store host
				this.host = host;
				
				//Init new reply buffer
				replyBuffer = new Vector(5);
				
				//Success
				success = true;
			}
			catch(UnknownHostException uhe) 
			{ 
				// Must stay before the IOException handler because it is a subclass. It does not
				// call disconnect.
				FtpClient.log.error("<Ctrl> Can't resolve host address!"); 
			}
			catch( IOException e )
			{ 
				//Exception here
				FtpClient.log.error("<Ctrl> " + e );
				
				//Then disconnect
				disconnect();
			}
			catch( Exception e )
			{ 
				// Any other exception, such as a SecurityException, is logged as a permission
				// problem without calling disconnect.
				FtpClient.log.error("<Ctrl> Permission denied!"); 
			}

		}
		
		//Return success
		return success;
	}

	/**
	 * schliesst das Socket der Steuerverbindung
	 * dabei werden die Reader und Writer geschlossen
	 * die Member variablen werden zurueckgesetzt
	 */
	public synchronized void disconnect()
	{
		//Try sending QUIT command
		if (writer != null)
		{
			try 
			{
				//Send commands
				writer.write("QUIT\r\n");
				// QUIT is best effort; write errors are ignored so the closing below always runs.
				writer.flush();

				//Log command
				FtpClient.log.command("Ftp> QUIT");
			}
			catch (Exception e) {}
		}
		
		//Reset transfer mode, feature request
		resetState();

		// Each field is cleared before its close, so a failing close is not retried and the loop
		// ends after at most two passes.
		while(reader!=null || writer!=null)
		{
			try
			{
				if(reader != null) { Reader r = reader; reader=null; r.close(); }
				if(writer != null) { Writer w = writer; writer=null; w.close(); }
			}
			catch(IOException e) { FtpClient.log.exception(e); }
		}

		//Close destroy socket
		if (socket != null)
		{
			try 
			{ 
				socket.close(); 
			}
			//Log exception
			catch(IOException e) { FtpClient.log.exception(e); }
			finally
			{
				// Cleared even when close fails, so isSocketOpen reports false and connect can
				// open a new socket.
				socket = null; 
			}
		}
		
		//Reset host
		host = null;
	}
	
	/**
	 * sendet einen FTP Befehl und fuehrt die Antwortpruefung durch
	 * der Rueckgabewert bestimmt, ob die Antwort zufriedenstellend war
	 */
	public synchronized boolean sendCommandCheck(String cmd)
	{
		//Boolean status
		boolean result = false;
		
		//Send a command and if successful
		if(sendCommand(cmd))
		{
			//Check reply for this command 
			result = checkReply(FtpCommands.expectedReplies(cmd));
		}
		
		//Return result 
		return result;
	}


	/**
	 * sendet einen FTP Befehl und liest die Antwort
	 * der Rueckgabewert ist die Antwort
	 */
	public synchronized String sendCommandReply(String cmd)
	{
		//String status
		String result = "";
		
		//Send a command and if successful
		if(sendCommand(cmd))
		{
			//Check reply for this command 
			checkReply(FtpCommands.expectedReplies(cmd));
			
			//Return the last reply
			result=lastReply;
		}
		
		//Return result 
		return result;
	}

	/**
	 * eine Exception wird geworfen, sollte keine gueltige Antwort gespeichert sein
	 */
	public String getLastReply() throws IOException
	{
		// lastReply is null from sendCommand until a final reply is read, and after a failed read.
		// sendCommandReply returns the field directly, so it yields null after a failed read and
		// "" when sending failed.
		if (lastReply == null) throw new IOException("<Ctrl> No reply!");
		return lastReply;
	}

	/**
	 * sendet einen FTP Befehl an den Host
	 */
	public synchronized boolean sendCommand(String command)
	{
		//Create bew reply buffer
		replyBuffer = new Vector(5);
		aborted = false;
		
		//Cover password values
		if (command.startsWith("PASS")) FtpClient.log.command("Ftp> PASS ******");
		else FtpClient.log.command("Ftp> " + command);

		//Check command presence
		if (!FtpCommands.isImplemented(command))
		{
			//Inform user
			FtpClient.log.error("<Ctrl> Command, Not Implemented!");
			
			//Exit error
			return false;
		}

		//Control
		boolean r = true;
		
		// Returns true even without a connection, because writeLine only logs in that case.
		try
		{
			//clear the last receive answer and write the command out
			lastReply = null;
			// Cleared first so a stale reply cannot pass as the answer to this command.
			writeLine(command.trim());
		}
		//sollten die Streams vom Server geschlossen worden sein
		catch(IOException e)
		{ 
			//Set result to failure
			r = false;
			
			//Trace error
			FtpClient.log.exception(e); 
		}
		
		//Return result
		return r;
	}

	/**
	 * liest die Antwort des FTP Befehls und traegt Diagnosen im Log ein
	 * @return Letzte gueltige Antwort
	 */
	private synchronized String readFinalReply() throws IOException
	{
		//Retrieve line
		String s = null;
		
		//Loop over lines
		do
		{
			//Read another line
			s = readReply();
			
			//log the answer
			if (s.length()>0) FtpClient.log.reply(s);
			
		} while( s.length()==0 || s.indexOf("-")==3 || "0123456789".indexOf(s.charAt(0))<0 );

		//Return line
		return s;
	}

	/**
	 * Schreibt einen FTP Befehl an den BufferedWriter des Sockets
	 */
	private synchronized void writeLine(String command) throws IOException
	{
		//
		if (writer != null)
		{
			try
			{ 
				// Each command ends with CRLF and is flushed at once, so the server has it before
				// the reply is awaited.
				writer.write( command + "\r\n");
				
				//Write buffered data to socket.
				writer.flush(); 

				//Update last activity
				lastActivity = System.currentTimeMillis();
			}
			catch(IOException e) { throw e; }
		}
		else
			FtpClient.log.error("<Ctrl Write> No connection!");
	}
}
