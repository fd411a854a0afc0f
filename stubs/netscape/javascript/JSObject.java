// Stand-in for the page window that a browser's Java plug-in hands an applet: each call prints a line.
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object call(String name, Object[] args) {
        System.out.println(name + Arrays.toString(args));
        // Always null here, unlike the plug-in, whose call returns the script function's result.
        return null;
    }
}
