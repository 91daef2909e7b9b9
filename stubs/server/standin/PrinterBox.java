// Stand-in for the printer's WiFi box in AP mode (ApConfigThread's 192.168.8.1:32000): reads "ssid\0<1|0>\0pwd\0"
// and answers one line; the last credentials stay readable.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PrinterBox {
    /** The last credentials the box accepted. */
    public static volatile String ssid, pwd;

    public static int start() throws Exception {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        PrinterCloud.daemon(() -> { for (;;) { Socket s = ss.accept(); try (Socket c = s) { serve(c); } catch (Exception ignored) { } } });
        return ss.getLocalPort();
    }

    static void serve(Socket s) throws Exception {
        s.setSoTimeout(10000);
        InputStream in = s.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int zeros = 0;
        for (int b; zeros < 3 && (b = in.read()) >= 0; ) { buf.write(b); if (b == 0) zeros++; }
        String[] f = new String(buf.toByteArray(), StandardCharsets.UTF_8).split("\0", -1);
        boolean ok = zeros == 3 && !f[0].isEmpty() && f[1].equals(f[2].isEmpty() ? "0" : "1");
        if (ok) { ssid = f[0]; pwd = f[2]; }
        s.getOutputStream().write((ok ? "OK " + f[0] + "\n" : "ERROR\n").getBytes(StandardCharsets.UTF_8));
    }
}
