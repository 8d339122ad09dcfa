package com.draterex.btprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 114: connect a Bluetooth printer from the page, print a TSPL order label, report the states back. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothPrintTest {
    static final String MAC = "00:11:22:33:44:55";
    final List<String> toPage = new CopyOnWriteArrayList<>();
    final BlueToothDelegate.OnCallJsHandlerListener page = (json, cb) -> toPage.add(json); // the delegate holds it weakly

    boolean waitFor(String part) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String s : toPage) if (s.contains(part)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void connectsAndPrintsTsplLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothSocket socket = adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);

        BlueToothDelegate blue = BlueToothDelegate.getInstance();
        blue.setParsm(app, page);
        blue.checkConnectPermission("{\"uuid\":\"" + MAC + "\",\"name\":\"P1\",\"type\":\"connect\"}");
        assertTrue(toPage.toString(), waitFor("\"state\":\"connected\""));
        assertEquals(3, DeviceConnFactoryManager.getInstance().getConnectState());

        blue.checkPrintPermission("{\"type\":\"print\",\"name\":\"P1\",\"router\":\"r1\",\"uuid\":\"" + MAC + "\",\"data\":{\"type\":\"tspl\","
                + "\"businessType\":\"other\",\"model\":[{\"page\":{\"x\":\"0\",\"y\":\"0\",\"width\":\"40\",\"height\":\"30\"}},"
                + "{\"text\":{\"x\":\"10\",\"y\":\"10\",\"id\":\"orderNo\",\"value\":\"No:\",\"font\":\"3\",\"xScale\":\"1\",\"yScale\":\"1\"}}],"
                + "\"data\":[{\"orderNo\":\"A42\",\"id\":\"7\"}]}}");
        InputStream sink = shadowSocket.getOutputStreamSink();
        StringBuilder sent = new StringBuilder();
        byte[] buf = new byte[4096];
        for (int i = 0; i < 250 && !sent.toString().contains("PRINT 1,1"); i++) {
            if (sink.available() > 0) sent.append(new String(buf, 0, sink.read(buf), Charset.forName("GBK")));
            else Thread.sleep(20);
        }
        assertTrue(sent.toString(), sent.toString().contains("SIZE 40 mm,30 mm"));
        assertTrue(sent.toString(), sent.toString().contains("TEXT 10,10,\"3\",0,1,1,\"No: A42\""));
        // the printer answers the state query after the page with "ok": the page completes
        String rest = "";
        for (int i = 0; i < 100 && !rest.endsWith("\u001b!?"); i++) { // the TSPL state query follows the page after 1 s
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            if (sink.available() > 0) rest += new String(buf, 0, sink.read(buf), "ISO-8859-1");
        }
        assertTrue(rest, rest.endsWith("\u001b!?"));
        shadowSocket.getInputStreamFeeder().write(0);
        shadowSocket.getInputStreamFeeder().flush();
        assertTrue(toPage.toString(), waitFor("\"type\":\"printComplete\""));
        assertTrue(toPage.toString(), waitFor("\"printStatus\":\"ok\""));
        blue.checkConnectPermission("{\"uuid\":\"" + MAC + "\",\"name\":\"P1\",\"type\":\"cancel\"}");
    }

    /** The ESC receipt template: initialize, page feed, centred bold text with the order value, a dashed rule across the paper. */
    @Test
    public void escReceiptTemplateBytes() throws Exception {
        java.util.Vector<Byte> v = PrinterParse.parsePrinterTemplate("esc", "{\"orderNo\":\"A42\"}",
                "[{\"page\":{\"width\":\"58\"}},{\"text\":{\"id\":\"orderNo\",\"value\":\"No:\",\"font\":\"blod\",\"fontScale\":\"2\",\"alignment\":\"center\"}},"
                        + "{\"line\":{}}]", "P1");
        byte[] b = new byte[v.size()];
        for (int i = 0; i < b.length; i++) b[i] = v.get(i);
        String s = new String(b, Charset.forName("ISO-8859-1"));
        assertTrue(s, s.startsWith("\u001b@\u001bd\u0003"));       // ESC @, ESC d 3
        assertTrue(s, s.contains("\u001b!\u0008\u001d!\u0011\u001ba\u0001No: A42\n")); // bold, double size, centred
        assertTrue(s, s.contains(new String(new char[33]).replace('\0', '-') + "\n"));    // 58 mm paper: 33 dashes
    }

    /** Paper out on page 1 of 2: the page is told, nothing completes; "continue" reprints page 1, then page 2, then completes. */
    @Test
    public void paperOutThenContinue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ShadowBluetoothSocket socket = Shadow.extract(adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID()));
        BlueToothDelegate blue = BlueToothDelegate.getInstance();
        blue.setParsm(app, page);
        blue.checkConnectPermission("{\"uuid\":\"" + MAC + "\",\"name\":\"P1\",\"type\":\"connect\"}");
        assertTrue(toPage.toString(), waitFor("\"state\":\"connected\""));
        blue.checkPrintPermission("{\"type\":\"print\",\"name\":\"P1\",\"data\":{\"type\":\"tspl\",\"businessType\":\"other\","
                + "\"model\":[{\"text\":{\"id\":\"no\",\"font\":\"3\",\"xScale\":\"1\",\"yScale\":\"1\"}}],"
                + "\"data\":[{\"no\":\"A42\"},{\"no\":\"B7\"}]}}");
        String out = readUntil(socket, "\u001b!?");                 // page 1, then the state query
        assertTrue(out, out.contains("\"A42\"") && !out.contains("\"B7\""));
        socket.getInputStreamFeeder().write(0x04);                     // TSPL status: paper out
        socket.getInputStreamFeeder().flush();
        assertTrue(toPage.toString(), waitFor("\"printStatus\":\"paperOut\""));
        assertTrue(!toPage.toString().contains("printComplete"));
        blue.continueTask();                                           // the page's "continue" after loading paper
        out = readUntil(socket, "\"B7\"");
        assertTrue(out, out.indexOf("\"A42\"") >= 0 && out.indexOf("\"A42\"") < out.indexOf("\"B7\""));
        for (int i = 0; i < 60 && !toPage.toString().contains("printComplete"); i++) readUntil(socket, "never");
        assertTrue(toPage.toString(), toPage.toString().contains("printComplete"));
        blue.checkConnectPermission("{\"uuid\":\"" + MAC + "\",\"name\":\"P1\",\"type\":\"cancel\"}");
    }

    /** Reads what the app writes to the printer, letting the app's clock run, until it contains end (at most 5 s of app time). */
    static String readUntil(ShadowBluetoothSocket socket, String end) throws Exception {
        StringBuilder out = new StringBuilder();
        byte[] buf = new byte[4096];
        InputStream sink = socket.getOutputStreamSink();
        for (int i = 0; i < 50 && out.indexOf(end) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
            while (sink.available() > 0) out.append(new String(buf, 0, sink.read(buf), "ISO-8859-1"));
        }
        return out.toString();
    }
}
