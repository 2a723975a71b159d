// Part of the stand-in back end (not the real server): the https side, for the app's few plain OkHttp calls
// that use https (the netlib has its own plain-http setting). It is the https proxy: a CONNECT opens a tunnel
// whose TLS it ends with a certificate for the host asked for (made with keytool, once per host, signed by the
// stand-in's own CA), then it relays the requests to the HTTP gate. trustStore() holds the CA for the host (the
// device) to trust.
package com.mitenia.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class TlsGate {
    private static final String PASS = "standin";
    private static TlsGate running;
    private final ServerSocket server;
    private final int httpPort;
    private final File dir, ca, trust;
    private final Map<String, SSLContext> contexts = new HashMap<>();

    private TlsGate(int httpPort) throws IOException {
        this.httpPort = httpPort;
        dir = Files.createTempDirectory("standin-tls").toFile();
        ca = new File(dir, "ca.p12");
        trust = new File(dir, "trust.p12");
        try {
            keytool("-genkeypair", "-alias", "ca", "-dname", "CN=stand-in CA", "-ext", "bc:c", "-keyalg", "EC",
                    "-validity", "3650", "-keystore", ca.getPath(), "-storetype", "PKCS12", "-storepass", PASS);
            keytool("-exportcert", "-alias", "ca", "-file", new File(dir, "ca.cer").getPath(), "-keystore", ca.getPath(), "-storepass", PASS);
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("ca", cert("ca"));
            try (OutputStream out = new FileOutputStream(trust)) {
                ts.store(out, PASS.toCharArray());
            }
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "stand-in tls");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the https proxy of the running stand-in (once per JVM). */
    public static synchronized TlsGate start() {
        if (running == null) {
            try {
                running = new TlsGate(StandInServer.start().httpPort());
            } catch (IOException e) {
                throw new IllegalStateException("stand-in tls could not start", e);
            }
        }
        return running;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The PKCS12 trust store (password "standin") with the stand-in's CA. */
    public String trustStore() {
        return trust.getPath();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = server.accept();
                pump(() -> tunnel(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pump(Runnable r) {
        Thread t = new Thread(r, "stand-in tls tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** "CONNECT host:443 HTTP/1.1" and its headers, then TLS as that host, relayed to the HTTP gate. */
    private void tunnel(Socket s) {
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) return;
                head.append((char) c);
            }
            String[] line = head.toString().split(" ");
            if (line.length < 2 || !line[0].equals("CONNECT")) return;
            String host = line[1].replaceFirst(":\\d+$", "");
            SSLContext ctx = context(host);
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) ctx.getSocketFactory().createSocket(s, host, s.getPort(), true);
            tls.setUseClientMode(false);
            Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            pump(() -> copy(tls, http));
            copy(http, tls);
        } catch (IOException | RuntimeException e) {
            close(s);
        }
    }

    private static void copy(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** A key for host and its certificate signed by the stand-in's CA (made with the JDK's keytool). */
    private synchronized SSLContext context(String host) {
        return contexts.computeIfAbsent(host, h -> {
            try {
                String keys = new File(dir, h + ".p12").getPath(), csr = new File(dir, h + ".csr").getPath(), cer = new File(dir, h + ".cer").getPath();
                keytool("-genkeypair", "-alias", h, "-dname", "CN=" + h, "-keyalg", "EC", "-validity", "3650",
                        "-keystore", keys, "-storetype", "PKCS12", "-storepass", PASS);
                keytool("-certreq", "-alias", h, "-file", csr, "-keystore", keys, "-storepass", PASS);
                keytool("-gencert", "-alias", "ca", "-infile", csr, "-outfile", cer, "-ext", "SAN=dns:" + h, "-validity", "3650",
                        "-keystore", ca.getPath(), "-storepass", PASS);
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keys)) {
                    ks.load(in, PASS.toCharArray());
                }
                ks.setKeyEntry(h, ks.getKey(h, PASS.toCharArray()), PASS.toCharArray(), new Certificate[]{cert(h), cert("ca")});
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASS.toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                return ctx;
            } catch (Exception e) {
                throw new IllegalStateException("no certificate for " + h, e);
            }
        });
    }

    private Certificate cert(String name) throws IOException, GeneralSecurityException {
        try (InputStream in = new FileInputStream(new File(dir, name + ".cer"))) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 3];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        cmd[1] = "-J-XX:TieredStopAtLevel=1";
        cmd[2] = "-J-XX:+UseSerialGC";
        System.arraycopy(args, 0, cmd, 3, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
    }
}
