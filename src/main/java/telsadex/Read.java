/*
 * Builds up text from serial port bytes and passes it to the page once it ends with CRLF. Each
 * receive event reads the bytes waiting on Main.socket, decodes them as ASCII and appends them to
 * result. A check on the Swing event thread then forwards and clears the buffer, and any failure
 * is reported to the page.
 */
package telsadex;

import javax.swing.SwingUtilities;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

import netscape.javascript.JSObject;

public class Read implements SerialPortEventListener {

    /**
     * Keeps partial text between events until a CRLF ending arrives.
     */
    private String result = "";
    private String str = "";

    public void serialEvent(SerialPortEvent e) {
        final JSObject jso = Main.jso; 
        if (e.isRXCHAR() || e.isRXFLAG()) {
            // For RXCHAR, the event value is the number of bytes waiting, so a zero count skips
            // the read.
            if (e.getEventValue() > 0) {
                try {
                    str = "";
                    byte buffer[] = Main.socket.readBytes(e.getEventValue());
                    str = new String(buffer, "US-ASCII");
                    result += str;
                    // invokeAndWait blocks the listener until the check finishes, so the next
                    // event cannot append while result is being sent.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        @Override
                        public void run() {
                            // Hand over only complete lines
                            if (result.endsWith("\r\n")) {
                                // Several lines received together go out as one string, so
                                // "A\r\nB\r\n" is sent as "A\r\nB".
                                jso.call("_gtconnread", new String[]{result.trim()});
                                result = "";
                            }
                        }
                    });
                } catch (Exception ex) {
                    jso.call("_gtconnreadfail", new String[]{ex.getMessage()});
                }
            }
        }
    }
}
