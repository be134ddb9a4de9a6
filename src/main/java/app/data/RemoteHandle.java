/*
 * Marker interface extending RMI Remote, with no methods of its own.
 */
package app.data;

import java.rmi.Remote;

public interface RemoteHandle
        extends Remote {

}
