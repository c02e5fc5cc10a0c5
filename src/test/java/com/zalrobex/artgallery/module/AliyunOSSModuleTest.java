/*
 * Uploads a real JPEG through AliyunOSSModule to a server on the loopback address and checks the
 * answer JS gets. Each test builds a fresh server over a temp folder serving a bucket named
 * gallery, plus a 40 by 30 image carrying an EXIF make and model. startAppWithEndpoint points the
 * app at the server, upload calls uploadObject as JS does, and rejectCode unwraps the reject code
 * from a failed promise.
 */
package com.zalrobex.artgallery.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.zalrobex.artgallery.AppHost;
import com.zalrobex.artgallery.JsPromise;
import com.zalrobex.artgallery.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AliyunOSSModuleTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private OssServer server;
    private File image;

    @Before
    public void startServerAndMakeImage() throws Exception {
        server = new OssServer(0, temp.newFolder("oss"), "gallery");
        image = temp.newFile("pic.jpg");
        // The image is 40 wide by 30 high, so the expected Width and Height differ and a swap of
        // the two would be caught.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", image);
        ExifInterface exif = new ExifInterface(image.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Zalrobex");
        exif.setAttribute(ExifInterface.TAG_MODEL, "Easel 2");
        // The EXIF tags are saved into the file before any test uploads it, so the answer's exif
        // map can be checked against them.
        exif.saveAttributes();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the endpoint property keeps the next test from starting its app against a port
        // that is no longer served.
        System.clearProperty("oss.endpoint");
    }

    /** Starts the app with the OSS endpoint set to the given loopback port. */
    private static MainActivity startAppWithEndpoint(int port) {
        // The property is set before the app starts, since AppHost.start creates the modules while
        // the activity is being created.
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + port);
        return AppHost.start();
    }

    private JsPromise upload(AliyunOSSModule oss, String bucketName) {
        JavaOnlyMap options = new JavaOnlyMap();
        options.put("fileUrl", image.getPath());
        options.put("objectKey", "works/pic.jpg");
        options.put("bucketName", bucketName);
        JsPromise promise = new JsPromise();
        oss.uploadObject(options, promise);
        return promise;
    }

    private static String rejectCode(JsPromise promise) {
        // JsPromise.reject completes with an Exception whose message is the reject code; await
        // wraps it in an ExecutionException, so the code is the cause's message.
        return assertThrows(ExecutionException.class, promise::await).getCause().getMessage();
    }

    @Test
    public void uploadStoresFileAndResolvesItsInfoAndExif() throws Exception {
        MainActivity activity = startAppWithEndpoint(server.getPort());
        AliyunOSSModule oss = AppHost.module(activity, "AliyunOSS");

        // The answer is an array: element 0 holds the file info, and element 1 is a map whose exif
        // entry holds the tags.
        JavaOnlyArray answer = (JavaOnlyArray) upload(oss, "gallery").await();

        byte[] bytes = Files.readAllBytes(image.toPath());
        Map<?, ?> info = (Map<?, ?>) answer.get(0);
        // Size and Date are expected as strings, while Height and Width are expected as ints.
        assertEquals(String.valueOf(bytes.length), info.get("Size"));
        assertEquals(String.valueOf(image.lastModified()), info.get("Date"));
        assertEquals(30, info.get("Height"));
        assertEquals(40, info.get("Width"));
        // The MD5 is the digest read as an unsigned hex number, so leading zeros drop out: a
        // digest starting with byte 0x0a is written starting with "a".
        assertEquals(new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16), info.get("MD5"));
        Map<?, ?> exif = (Map<?, ?>) ((Map<?, ?>) answer.get(1)).get("exif");
        assertEquals("Zalrobex", exif.get("Make"));
        assertEquals("Easel 2", exif.get("Model"));
        // The stored object lies under the bucket folder at its key and must match the uploaded
        // file byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(new File(temp.getRoot(), "oss/gallery/works/pic.jpg").toPath()));
        // At least one progress event must name the uploaded file's path as its url.
        assertTrue(activity.getReactContext().getEmittedEvents().stream().anyMatch(event ->
            event.getKey().equals("OSSUploadingProgress")
                && image.getPath().equals(((Map<?, ?>) event.getValue()).get("url"))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadOfFileThatIsNoImageResolvesWithoutHeight() throws Exception {
        AliyunOSSModule oss = AppHost.module(startAppWithEndpoint(server.getPort()), "AliyunOSS");
        // The file keeps its path and key but now holds only three bytes that form no image.
        Files.write(image.toPath(), new byte[] {1, 2, 3});

        Map<?, ?> info = (Map<?, ?>) ((JavaOnlyArray) upload(oss, "gallery").await()).get(0);
        assertEquals("3", info.get("Size"));
        assertFalse(info.containsKey("Height"));
    }

    @Test
    public void serviceErrorRejectsWithServerCodeAndClientErrorWith100089() throws Exception {
        AliyunOSSModule oss = AppHost.module(startAppWithEndpoint(server.getPort()), "AliyunOSS");
        // A bucket the server does not serve is rejected with the server's own error code.
        assertEquals("NoSuchBucket", rejectCode(upload(oss, "missing")));

        // With the server stopped, no server answer comes back, and the test expects the reject
        // code 100089 instead.
        server.stop();
        assertEquals("100089", rejectCode(upload(oss, "gallery")));
    }

    @Test
    public void pauseAllResolvesEmptyMapAndCancelsUploadInFlight() throws Exception {
        // A loopback socket with a backlog of one accepts the upload's connection but never
        // answers, so the upload stays in flight until it is paused.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AliyunOSSModule oss = AppHost.module(startAppWithEndpoint(silent.getLocalPort()), "AliyunOSS");
            JsPromise upload = upload(oss, "gallery");
            // Bounds the wait in accept, so a test whose upload never connects fails after 30
            // seconds rather than hanging.
            silent.setSoTimeout(30_000);
            // Pausing only after accept returns makes sure the upload has connected before
            // pauseAll is called.
            try (Socket inFlight = silent.accept()) {
                JsPromise paused = new JsPromise();
                oss.pauseAll(paused);

                assertEquals(new JavaOnlyMap(), paused.await());
                // The cancelled upload must reject, and any reject code passes.
                rejectCode(upload);
            }
        }
    }
}
