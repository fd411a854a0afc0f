/*
 * Tests Main against two linked pseudo-terminals made by socat: Main opens the PORT end while the
 * test writes bytes into the DEVICE end, and System.out is captured so printed lines can be
 * compared. Each test gets a fresh socat pair, and tearDown restores stdout before killing socat.
 */
package telsadex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import jssc.SerialPortException;
import jssc.SerialPortList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

    private static final String PORT = "/dev/ttyUSB0";
    private static final String DEVICE = "/tmp/robot-test";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private Process socat;
    private Main main;

    @Before
    public void setUp() throws Exception {
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + PORT,
                "pty,raw,echo=0,link=" + DEVICE).start();
        waitFor(() -> new File(PORT).exists() && new File(DEVICE).exists());
        main = new Main();
        main.start();
        // Output is redirected only after start, so what start prints in setUp stays out of the
        // buffer.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(stdout);
        socat.destroy();
        socat.waitFor();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms naps, about 5 seconds, then returns quietly; a
        // timeout shows up as a failed assertion instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    private void write(String text) throws Exception {
        try (FileOutputStream device = new FileOutputStream(DEVICE)) {
            device.write(text.getBytes("US-ASCII"));
        }
    }

    @Test
    public void startPrintsFirstPortName() {
        main.start();
        assertEquals(SerialPortList.getPortNames()[0], out.toString().trim());
    }

    @Test
    public void openHandsCompleteLinesToPage() throws Exception {
        main.open(PORT, 9600.0);
        write("hel");
        // The pause splits "hello\r\n" across two writes, yet one _gtconnread[hello] is expected.
        Thread.sleep(300);
        write("lo\r\n");
        waitFor(() -> out.toString().contains("_gtconnread"));
        main.close(PORT);
        assertEquals(PORT + "\n9600\n_gtconnread[hello]\nlogMessage[Close successfull]\n",
                out.toString());
    }

    @Test
    public void closeOfUnopenedPortFails() throws Exception {
        // Main.socket is static and shared across tests, so it is cleared first.
        Main.socket = null;
        main.close(PORT);
        main.open(PORT, 9600.0);
        main.close(PORT);
        main.close(PORT);
        String failed = "_gtconnlog[Close failed (Port name - " + PORT
                + "; Method name - closePort(); Exception type - Port not opened.)]\n";
        // Close fails, open prints port and baud, close succeeds, and the repeat close fails
        // again.
        assertEquals(failed + PORT + "\n9600\nlogMessage[Close successfull]\n" + failed, out.toString());
    }

    @Test(expected = SerialPortException.class)
    public void openOfMissingPortThrows() throws Exception {
        // socat links no /dev/ttyUSB9.
        main.open("/dev/ttyUSB9", 9600.0);
    }
}
