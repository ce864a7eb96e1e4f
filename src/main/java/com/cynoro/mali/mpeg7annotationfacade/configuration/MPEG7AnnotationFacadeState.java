/*
 * Value object naming the annotation server by host and port. It builds the base URL that the
 * delegate passes to the DAOs, and it serves as the key in the factory's delegate cache, which is
 * why it defines equals and hashCode.
 */
package com.cynoro.mali.mpeg7annotationfacade.configuration;

import com.cynoro.mali.util.GlobalConstants;
import com.cynoro.util.utils.Utils;

public class MPEG7AnnotationFacadeState {

    private String server;
    private int port;

    public MPEG7AnnotationFacadeState (
            String server,
            int port
    ) {
        this.server=server;
        this.port=port;
    }

    public int getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public String getURL () {
        return GlobalConstants.SERVER_PROTOCOL+server+":"+port+"/";
    }

    public String toString () {

        return new String (
                "Server = "+server+" | "+
                "port = "+port
        );

    }

    public int hashCode() {
        // Dereferences server, so a state used as a map key needs a non-null server. Equal states
        // give equal sums.
        return server.hashCode() + port;
    }

    public boolean equals (Object object) {

        if (!(object instanceof MPEG7AnnotationFacadeState)) {
            return false;
        }
        MPEG7AnnotationFacadeState s = (MPEG7AnnotationFacadeState) object;

        return Utils.equalsOrNull(s.server, server) && s.port==port;

    }

}
