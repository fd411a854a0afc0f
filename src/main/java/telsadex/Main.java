/*
 * Connects a browser page to a serial port through the jssc library. start stores the page window
 * in jso, open configures the port and attaches a Read listener, and close reports its outcome by
 * calling page functions. Read relies on the static jso and socket, so start and open must run
 * before any data arrives.
 */
package telsadex;

import java.applet.Applet;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

import netscape.javascript.JSObject;

public class Main extends Applet {
    public static JSObject jso;
    public static SerialPort socket;

    @Override
    public void start() {
        try {
            jso = JSObject.getWindow(this);
            String[] portNames = SerialPortList.getPortNames();
            // This throws when no ports exist, but jso is assigned first, so it stays usable after
            // the empty catch.
            System.out.println(portNames[0]);
        } catch (Exception e) {
        }
    }
    
    public void open(String port, Double baud) throws SerialPortException {
        System.out.println(port);
        System.out.println(baud.intValue());
        socket = new SerialPort(port);
        socket.openPort();
        // The baud rate is truncated from Double, so 9600.0 becomes 9600.
        socket.setParams(baud.intValue(), SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        socket.addEventListener(new Read());
    }
    
    public void close(String port) throws SerialPortException {
        try {
            // If open was never called, a new SerialPort for the given name is closed instead.
            if((socket == null ? new SerialPort(port) : socket).closePort()) {
                jso.call("logMessage", new String[]{ "Close successfull" });
            }
        } catch (SerialPortException e) {
            jso.call("_gtconnlog", new String[]{ "Close failed (" + e.getMessage() + ")" });
        }
    }
}
