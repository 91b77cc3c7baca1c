/*
 * Stand-in for the vendor's web-bundle update server (the real one can't be had here); used by the
 * tests, the README example and by hand. When it starts it builds, from a folder of placeholder
 * pages, the bundle zip (the pages under html/ plus its version.android.manifest) and the
 * update.android.manifest that describes it, writes both to a work folder, and serves them from
 * there on every request, at the paths that SeltadexSdkEnv.getUpdateURL() names. The host names
 * reach this machine through a hosts file (stubs/update-server/hosts), not through code.
 *
 * Run on its own:  java stubs/update-server/java/com/seltadex/stub/UpdateServer.java [name=value ...]
 * with the settings port, pages, bundle, buildNo, pluginBundleVersion, separateWebView, updateDescribe.
 */
package com.seltadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
	public static final String HOST = "tools.brokerage.example";
	static final String BASE_PATH = "/seltadex_sdk/android/";
	static final String UPDATE_MANIFEST = "update.android.manifest";
	static final String VERSION_MANIFEST = "version.android.manifest";

	public int port = 443;
	/** The stand-in's own key and certificate for the two host names; the build trusts it. */
	public File keystore = new File("stubs/update-server/update-server.p12");
	public String keystorePassword = "update-server";
	public File pages = new File("stubs/update-server/pages");
	/** The consumer's bundle folder: "demo", or "tbj_v4" for a consumer's bundle number above 1. */
	public String bundle = "demo";
	public int buildNo = 1;
	public int pluginBundleVersion = 1;
	/** Written to the version manifest when set; 1 opens local links in stacked web views. */
	public Integer separateWebView;
	public String updateDescribe = "基金交易插件有更新，是否更新？";

	private File workDir;
	private HttpsServer server;

	/** The served update manifest; a test may rewrite it. */
	public File updateManifestFile() {
		return new File(workDir, UPDATE_MANIFEST);
	}

	/** The served bundle zip; a test may alter it. */
	public File bundleZipFile() {
		return new File(workDir, zipName());
	}

	public String updateManifestUrl() {
		return "https://" + HOST + BASE_PATH + bundle + "/" + UPDATE_MANIFEST;
	}

	private String zipName() {
		return "bundle_" + buildNo + ".zip";
	}

	public void start() throws IOException {
		workDir = Files.createTempDirectory("update-server").toFile();
		buildBundle();
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext(BASE_PATH + bundle + "/", this::serve);
		server.start();
	}

	private SSLContext sslContext() throws IOException {
		char[] password = keystorePassword.toCharArray();
		try (FileInputStream in = new FileInputStream(keystore)) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(workDir, path.substring(path.lastIndexOf('/') + 1));
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
		// Each answer closes its connection: the SDK's cancel() also aborts requests this server has
		// already answered, and on a kept-alive connection that abort can shut down the pooled
		// connection that a newer request has taken, failing it.
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void buildBundle() throws IOException {
		File[] files = pages.listFiles();
		if (files == null) {
			throw new IOException("no pages folder: " + pages.getAbsolutePath());
		}
		Arrays.sort(files);
		StringBuilder md5List = new StringBuilder();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		byte[] versionManifest;
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (File page : files) {
				byte[] data = Files.readAllBytes(page.toPath());
				String path = "html/" + page.getName();
				put(out, path, data);
				md5List.append(md5List.length() == 0 ? "" : ",")
						.append(String.format("{\"Path\":%s,\"MD5\":\"%s\"}", quote(path), md5(data)));
			}
			versionManifest = String.format(
					"{\"version\":\"1.0.%d\",\"buildNo\":%d,\"pluginBundleVersion\":%d,%s\"md5List\":[%s]}",
					buildNo, buildNo, pluginBundleVersion,
					separateWebView == null ? "" : "\"separateWebView\":" + separateWebView + ",", md5List)
					.getBytes(StandardCharsets.UTF_8);
			put(out, VERSION_MANIFEST, versionManifest);
		}
		write(zipName(), zip.toByteArray());
		write(UPDATE_MANIFEST, String.format(
				"{\"version\":\"1.0.%d\",\"buildNo\":%d,\"updateDescribe\":%s,\"updateURL\":\"https://%s%s%s/%s\",\"md5\":\"%s\",\"versionManifestMD5\":\"%s\"}",
				buildNo, buildNo, quote(updateDescribe), HOST, BASE_PATH, bundle, zipName(),
				md5(zip.toByteArray()), md5(versionManifest)).getBytes(StandardCharsets.UTF_8));
	}

	private static void put(ZipOutputStream out, String name, byte[] data) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(data);
		out.closeEntry();
	}

	private void write(String name, byte[] data) throws IOException {
		try (FileOutputStream out = new FileOutputStream(new File(workDir, name))) {
			out.write(data);
		}
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer();
		for (String arg : args) {
			String[] kv = arg.split("=", 2);
			switch (kv[0]) {
			case "port": server.port = Integer.parseInt(kv[1]); break;
			case "pages": server.pages = new File(kv[1]); break;
			case "bundle": server.bundle = kv[1]; break;
			case "buildNo": server.buildNo = Integer.parseInt(kv[1]); break;
			case "pluginBundleVersion": server.pluginBundleVersion = Integer.parseInt(kv[1]); break;
			case "separateWebView": server.separateWebView = Integer.valueOf(kv[1]); break;
			case "updateDescribe": server.updateDescribe = kv[1]; break;
			default: throw new IllegalArgumentException("unknown setting: " + arg);
			}
		}
		server.start();
		System.out.println("Serving " + server.updateManifestUrl() + " on 127.0.0.1:" + server.port);
	}
}
