package com.fenritec.ylxjshop.util;

import android.net.Uri;

import com.fenritec.ylxjshop.common.Contants;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络状态
 */

public class NetWorkUtils {

    private static final int TIMEOUT_MS = 1500;

    /**
     * Tells whether the app's server answers: a TCP connect to the host and port of
     * Contants.H5BASEURL. The connect runs on its own thread, so calling this on the UI thread is
     * allowed; it waits at most about TIMEOUT_MS.
     */
    public static boolean isAvailableByPing() {
        final AtomicBoolean reached = new AtomicBoolean(false);
        Thread ping = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    URL url = new URL(Contants.H5BASEURL);
                    int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
                    socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
                    reached.set(true);
                } catch (IOException e) {
                    reached.set(false);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ping.start();
        try {
            ping.join(TIMEOUT_MS + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return reached.get();
    }

    /**
     * Tells whether a link is one of the app's own H5 pages: http or https on the host of
     * Contants.H5BASEURL. The pay screens keep other links out of their bridge WebViews with it.
     */
    public static boolean isH5Page(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && Uri.parse(Contants.H5BASEURL).getHost().equalsIgnoreCase(uri.getHost());
    }

}
