package com.vallaria.chat.strategy;

import java.io.File;

/**
 * A download listener that ignores every event; callers override the ones they need.
 */
public class OnDownloadListenerImlp implements DownloadUtil.OnDownloadListener {

    @Override
    public void onDownloadSuccess(File file) {
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadFailed(Exception e) {
    }
}
