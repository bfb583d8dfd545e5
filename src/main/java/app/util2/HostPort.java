/*
 * Splits a host string with an optional port suffix into a host and a port, falling back to a
 * default port.
 */
package app.util2;

import java.net.InetSocketAddress;

public final class HostPort{
    private String host;
    private int port;

    public HostPort(String host,int port){
        this.host=host;
        this.port=port;
    }

    public static HostPort parse(String host,int defPort){
        // Splits at the last colon. For example, srv:8080 gives srv and 8080, while srv:abc or
        // srv:0 keep the host srv and use defPort.
        int i=host.lastIndexOf(":");
        int p=defPort;
        if(i!=-1){
            String s=host.substring(0,i);
            String sp=host.substring(i+1);
            try{
                p=Integer.parseInt(sp);
                if(p<=0)p=defPort;
            }catch(NumberFormatException e){
                p=defPort;
            }
            host=s;
        }
        return new HostPort(host,p);
    }

    public static InetSocketAddress toSocketAddress(String host,int defPort){
        HostPort hostPort=parse(host,defPort);
        return new InetSocketAddress(hostPort.getHost(),hostPort.getPort());
    }

    public int getPort(){
        return port;
    }

    public String getHost(){
        return host;
    }

    @Override public String toString(){
        // A port of zero or below is left out of the text.
        return port>0?host+":"+port:host;
    }
}
