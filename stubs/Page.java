// Stand-in for the web page: starts the applet, then makes one script call a line of standard input,
// "open PORT BAUD" or "close PORT".
import java.util.Scanner;

import telsadex.Main;

public class Page {

    public static void main(String[] args) {
        Main applet = new Main();
        applet.start();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] call = in.nextLine().split("\\s+");
            try {
                if (call[0].equals("open")) {
                    applet.open(call[1], Double.valueOf(call[2]));
                } else if (call[0].equals("close")) {
                    applet.close(call[1]);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }
}
