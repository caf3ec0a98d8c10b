// Stand-in backend for the tests and the start tour, in place of the app's real hosts.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the stand-in backend on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), serving every
 * path on every host name the app uses. Usage: {@code standin.Main [--data-dir DIR] [--seed FILE]}.
 */
public final class Main {
    /** Every host name the app calls; the https certificate names them all. */
    static final String[] HOSTS = {"server.example", "api.server.example", "api.example", "app-server.example",
            "app.server.example", "login-server.example", "enterprise.server.example", "enterprise.example",
            "service.example", "api.service.example", "app-update.example", "portal.example", "docs.example",
            "oss-cn-hangzhou.aliyuncs.com"};
    static final String PASSWORD = "changeit";

    public static void main(String[] args) throws Exception {
        Path dataDir = Paths.get("target", "standin");
        Path seed = Paths.get("stubs", "server", "seed.json");
        String bind = "127.0.0.1";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--data-dir")) {
                dataDir = Paths.get(args[i + 1]);
            } else if (args[i].equals("--bind")) {
                bind = args[i + 1];
            } else if (args[i].equals("--seed")) {
                seed = Paths.get(args[i + 1]);
            }
        }
        Files.createDirectories(dataDir);
        SSLContext tls = tls(dataDir);
        Store store = new Store(seed);
        store.load();
        Api api = new Api(store);
        HttpServer http = HttpServer.create(new InetSocketAddress(bind, 80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", api);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("standin ready");
        System.out.flush();
    }

    /**
     * Makes DIR/standin-keystore.p12 (key and certificate for all HOSTS) and DIR/standin-truststore.p12
     * (that certificate, for clients; also as PEM in DIR/standin.cer) when missing, and returns the
     * server's TLS context.
     */
    static SSLContext tls(Path dir) throws Exception {
        Path ks = dir.resolve("standin-keystore.p12");
        Path ts = dir.resolve("standin-truststore.p12");
        Path cer = dir.resolve("standin.cer");
        if (!Files.exists(ks) || !Files.exists(ts)) {
            Files.deleteIfExists(ks);
            Files.deleteIfExists(ts);
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : HOSTS) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
            }
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stand-in",
                    "-ext", san.toString(), "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.toString(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", ks.toString(), "-storepass", PASSWORD,
                    "-file", cer.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cer.toString(), "-storetype", "PKCS12",
                    "-keystore", ts.toString(), "-storepass", PASSWORD);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(Api.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + out);
        }
    }
}
