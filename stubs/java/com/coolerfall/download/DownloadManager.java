// Stand-in for the coolerfall android-http-download-manager library's DownloadManager (not served
// by any registry here). Downloads for real through OkHttp on a small thread pool (higher priority
// first), into a temp file renamed on success, with retries, progress at the request's interval,
// cancel and release; every callback runs on the main thread. With no destination path the file
// goes to context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) under the URL's last path
// segment.
package com.coolerfall.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    private final Context context;
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Builder builder) {
        context = builder.context.getApplicationContext();
        downloader = builder.downloader;
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize,
                0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "download");
                    thread.setDaemon(true);
                    return thread;
                });
    }

    /** Queues the request and returns its id. */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId.getAndIncrement(), request);
        tasks.put(task.id, task);
        executor.execute(task);
        return task.id;
    }

    /** Stops the download: its file is not kept and no further callbacks arrive. */
    public void cancel(int downloadId) {
        Task task = tasks.remove(downloadId);
        if (task != null) {
            task.cancel();
        }
    }

    /** Cancels every download and stops the threads; the manager takes no more requests. */
    public void release() {
        for (Integer id : tasks.keySet()) {
            cancel(id);
        }
        executor.shutdownNow();
    }

    public static class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }

    /** An HTTP answer other than 2xx. */
    private static class StatusException extends IOException {
        final int code;

        StatusException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;
        private volatile boolean cancelled;
        private volatile Call call;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        void cancel() {
            synchronized (this) {
                cancelled = true;
                notifyAll();
            }
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public void run() {
            int statusCode = -1;
            String message = "download failed";
            try {
                for (int attempt = 0; attempt <= request.retryTime && !cancelled; attempt++) {
                    if (attempt > 0) {
                        post(() -> request.callback.onRetry(id));
                        synchronized (this) {
                            if (!cancelled && request.retryIntervalMs > 0) {
                                wait(request.retryIntervalMs);
                            }
                        }
                        if (cancelled) {
                            return;
                        }
                    }
                    try {
                        final String path = downloadOnce();
                        if (path != null) {
                            post(() -> request.callback.onSuccess(id, path));
                        }
                        return;
                    } catch (StatusException e) {
                        statusCode = e.code;
                        message = e.getMessage();
                        if (statusCode < 500) {
                            break;
                        }
                    } catch (IOException e) {
                        statusCode = -1;
                        message = String.valueOf(e.getMessage());
                    }
                }
                if (!cancelled) {
                    final int code = statusCode;
                    final String errMsg = message;
                    post(() -> request.callback.onFailure(id, code, errMsg));
                }
            } catch (InterruptedException e) {
                // released while waiting to retry
            } finally {
                tasks.remove(id, this);
            }
        }

        /** One attempt; returns the saved file's path, or null when cancelled. */
        private String downloadOnce() throws IOException {
            HttpUrl url = request.url == null ? null : HttpUrl.parse(request.url);
            if (url == null) {
                throw new StatusException(-1, "bad url: " + request.url);
            }
            call = downloader.client.newCall(new Request.Builder().url(url).build());
            if (cancelled) {
                return null;
            }
            File target = targetFile(url);
            File temp = new File(target.getPath() + ".tmp");
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new StatusException(response.code(), "HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                post(() -> request.callback.onStart(id, total));
                File folder = target.getParentFile();
                if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                long written = 0;
                long reported = 0;
                long lastReport = System.currentTimeMillis();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, count);
                        written += count;
                        long now = System.currentTimeMillis();
                        // The callers divide by totalBytes, so progress is only told when it is known.
                        if (total > 0 && now - lastReport >= request.progressIntervalMs) {
                            reportProgress(written, total);
                            reported = written;
                            lastReport = now;
                        }
                    }
                }
                if (cancelled) {
                    temp.delete();
                    return null;
                }
                if (total > 0 && reported != written) {
                    reportProgress(written, total);
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot move " + temp + " to " + target);
                }
                return target.getPath();
            } catch (IOException e) {
                temp.delete();
                if (cancelled) {
                    return null;
                }
                throw e;
            }
        }

        private void reportProgress(final long written, final long total) {
            post(() -> request.callback.onProgress(id, written, total));
        }

        private File targetFile(HttpUrl url) {
            if (request.destinationFilePath != null) {
                return new File(request.destinationFilePath);
            }
            List<String> segments = url.pathSegments();
            String name = segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download_" + id;
            }
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        }

        /** Runs on the main thread, unless this download was cancelled meanwhile. */
        private void post(final Runnable callback) {
            mainHandler.post(() -> {
                if (!cancelled) {
                    callback.run();
                }
            });
        }
    }
}
